/*
 * Abstract binding holder for the fragment_clock_in layout, exposing ten ImageViews, a ProgressBar
 * and three TextViews. It also holds three bindable variables: a click proxy from ClockInFragment,
 * a GameSkinVM and a ClockInVM. Callers get an instance through the inflate or bind factories,
 * which route to ViewDataBinding with the layout id. They then hand in the proxy and view models
 * through the abstract setters the concrete subclass implements. The getters return the public
 * fields as they stand.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdavik.pifu.R;

import com.galdavik.skin.ui.fragment.ClockInFragment;
import com.galdavik.skin.ui.vm.ClockInVM;
import com.galdavik.skin.ui.vm.GameSkinVM;

public abstract class FragmentClockInBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clockInImage1;

  @NonNull
  public final ImageView clockInImage2;

  @NonNull
  public final ImageView clockInImage3;

  @NonNull
  public final ImageView clockInImage4;

  @NonNull
  public final ImageView clockInImage5;

  @NonNull
  public final ImageView clockInImage6;

  @NonNull
  public final ImageView clockInImage7;

  @NonNull
  public final ImageView clockInImage8;

  @NonNull
  public final ImageView clockInImage9;

  @NonNull
  public final ImageView clockInImage10;

  @NonNull
  public final ProgressBar cashBackProgress;

  @NonNull
  public final TextView cashBackText1;

  @NonNull
  public final TextView cashBackText2;

  @NonNull
  public final TextView cashBackText3;

  /**
   * The bindable fields are public, but writing one directly skips whatever the subclass setter
   * does; update them through setClickProxy, setGameSkinVM and setClockInVM instead.
   */
  @Bindable
  public ClockInFragment.ClickProxy clickProxy;

  @Bindable
  public GameSkinVM gameSkinVM;

  @Bindable
  public ClockInVM clockInVM;

  /**
   * Views arrive in a fixed positional order, and the parameter names follow the layout ids rather
   * than the field names. For example, imageView96, the tenth ImageView argument, becomes
   * clockInImage10, and textView13 becomes cashBackText1. Adding or reordering views means
   * changing this signature and the concrete subclass's call together.
   */
  public FragmentClockInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView23, ImageView imageView25, ImageView imageView37,
      ImageView imageView39, ImageView imageView50, ImageView imageView51,
      ImageView imageView52, ImageView imageView53, ImageView imageView54,
      ImageView imageView96, ProgressBar progressCashBack, TextView textView13,
      TextView textView14, TextView textView15) {
    // _localFieldCount is the number of observable locals the subclass tracks, passed through
    // unchanged to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.clockInImage1 = imageView23;
    this.clockInImage2 = imageView25;
    this.clockInImage3 = imageView37;
    this.clockInImage4 = imageView39;
    this.clockInImage5 = imageView50;
    this.clockInImage6 = imageView51;
    this.clockInImage7 = imageView52;
    this.clockInImage8 = imageView53;
    this.clockInImage9 = imageView54;
    this.clockInImage10 = imageView96;
    this.cashBackProgress = progressCashBack;
    this.cashBackText1 = textView13;
    this.cashBackText2 = textView14;
    this.cashBackText3 = textView15;
  }

  @NonNull
  public static FragmentClockInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentClockInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentClockInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_clock_in, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentClockInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_clock_in, null, false, component);
  }

  public static FragmentClockInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentClockInBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_clock_in instead of inflating a new tree; the
    // cast relies on the library returning this layout's binding class for that id.
    return (FragmentClockInBinding) ViewDataBinding.bind(component, view, R.layout.fragment_clock_in);
  }

  /**
   * Implemented by the subclass; the getter below returns the field as last assigned, with no
   * locking, copy or check.
   */
  public abstract void setClickProxy(@Nullable ClockInFragment.ClickProxy clickProxy);

  @Nullable
  public ClockInFragment.ClickProxy getClickProxy() {
    return clickProxy;
  }

  public abstract void setGameSkinVM(@Nullable GameSkinVM gameSkinVM);

  @Nullable
  public GameSkinVM getGameSkinVM() {
    return gameSkinVM;
  }

  public abstract void setClockInVM(@Nullable ClockInVM clockInVM);

  @Nullable
  public ClockInVM getClockInVM() {
    return clockInVM;
  }
}

/*
 * Abstract binding holder for the fragment_clock_in_choice layout, exposing twenty-five ImageViews
 * and eleven TextViews. It holds three bindable variables: a click proxy from
 * ClockInChoiceFragment and the same GameSkinVM and ClockInVM types that FragmentClockInBinding
 * takes. Instances come from the inflate or bind factories, which pass the layout id to
 * ViewDataBinding. Callers then supply the proxy and view models through the abstract setters the
 * concrete subclass implements, and read them back with the getters. The view fields are final, so
 * they stay fixed for the life of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdavik.pifu.R;

import com.galdavik.skin.ui.fragment.ClockInChoiceFragment;
import com.galdavik.skin.ui.vm.ClockInVM;
import com.galdavik.skin.ui.vm.GameSkinVM;

public abstract class FragmentClockInChoiceBinding extends ViewDataBinding {
  /**
   * Fields are numbered in the order the constructor receives them, not after the layout ids;
   * clockInChoiceImage1 holds the view passed in as imageView23.
   */
  @NonNull
  public final ImageView clockInChoiceImage1;

  @NonNull
  public final ImageView clockInChoiceImage2;

  @NonNull
  public final ImageView clockInChoiceImage3;

  @NonNull
  public final ImageView clockInChoiceImage4;

  @NonNull
  public final ImageView clockInChoiceImage5;

  @NonNull
  public final ImageView clockInChoiceImage6;

  @NonNull
  public final ImageView clockInChoiceImage7;

  @NonNull
  public final ImageView clockInChoiceImage8;

  @NonNull
  public final ImageView clockInChoiceImage9;

  @NonNull
  public final ImageView clockInChoiceImage10;

  @NonNull
  public final ImageView clockInChoiceImage11;

  @NonNull
  public final ImageView clockInChoiceImage12;

  @NonNull
  public final ImageView clockInChoiceImage13;

  @NonNull
  public final ImageView clockInChoiceImage14;

  @NonNull
  public final ImageView clockInChoiceImage15;

  @NonNull
  public final ImageView clockInChoiceImage16;

  @NonNull
  public final ImageView clockInChoiceImage17;

  @NonNull
  public final ImageView clockInChoiceImage18;

  @NonNull
  public final ImageView clockInChoiceImage19;

  @NonNull
  public final ImageView clockInChoiceImage20;

  @NonNull
  public final ImageView clockInChoiceImage21;

  @NonNull
  public final ImageView clockInChoiceImage22;

  @NonNull
  public final ImageView clockInChoiceImage23;

  @NonNull
  public final ImageView clockInChoiceImage24;

  @NonNull
  public final ImageView clockInChoiceImage25;

  /**
   * Text fields follow the same positional scheme: clockInChoiceText1 is textView13, and Text2
   * through Text11 are textView16 through textView25.
   */
  @NonNull
  public final TextView clockInChoiceText1;

  @NonNull
  public final TextView clockInChoiceText2;

  @NonNull
  public final TextView clockInChoiceText3;

  @NonNull
  public final TextView clockInChoiceText4;

  @NonNull
  public final TextView clockInChoiceText5;

  @NonNull
  public final TextView clockInChoiceText6;

  @NonNull
  public final TextView clockInChoiceText7;

  @NonNull
  public final TextView clockInChoiceText8;

  @NonNull
  public final TextView clockInChoiceText9;

  @NonNull
  public final TextView clockInChoiceText10;

  @NonNull
  public final TextView clockInChoiceText11;

  /**
   * Public bindable fields; assigning one directly bypasses the subclass setter, so use
   * setClickProxy, setGameSkinVM and setClockInVM to change them.
   */
  @Bindable
  public ClockInChoiceFragment.ClickProxy clickProxy;

  @Bindable
  public GameSkinVM gameSkinVM;

  @Bindable
  public ClockInVM clockInVM;

  /**
   * Parameter order is the contract with the concrete subclass. The ImageView ids jump twice, so
   * positions and ids don't line up: images 1 to 3 are imageView23, 25 and 37, images 4 to 15 are
   * imageView38 through imageView49, and images 16 to 25 are imageView55 through imageView64.
   * Tracing one case, the sixteenth ImageView argument is imageView55, and it lands in
   * clockInChoiceImage16.
   */
  public FragmentClockInChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView23, ImageView imageView25, ImageView imageView37,
      ImageView imageView38, ImageView imageView39, ImageView imageView40,
      ImageView imageView41, ImageView imageView42, ImageView imageView43,
      ImageView imageView44, ImageView imageView45,
      ImageView imageView46, ImageView imageView47,
      ImageView imageView48, ImageView imageView49,
      ImageView imageView55, ImageView imageView56,
      ImageView imageView57, ImageView imageView58,
      ImageView imageView59, ImageView imageView60,
      ImageView imageView61, ImageView imageView62,
      ImageView imageView63, ImageView imageView64, TextView textView13,
      TextView textView16, TextView textView17, TextView textView18,
      TextView textView19, TextView textView20, TextView textView21,
      TextView textView22, TextView textView23, TextView textView24,
      TextView textView25) {
    // _localFieldCount passes straight through to ViewDataBinding as the number of observable
    // locals the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.clockInChoiceImage1 = imageView23;
    this.clockInChoiceImage2 = imageView25;
    this.clockInChoiceImage3 = imageView37;
    this.clockInChoiceImage4 = imageView38;
    this.clockInChoiceImage5 = imageView39;
    this.clockInChoiceImage6 = imageView40;
    this.clockInChoiceImage7 = imageView41;
    this.clockInChoiceImage8 = imageView42;
    this.clockInChoiceImage9 = imageView43;
    this.clockInChoiceImage10 = imageView44;
    this.clockInChoiceImage11 = imageView45;
    this.clockInChoiceImage12 = imageView46;
    this.clockInChoiceImage13 = imageView47;
    this.clockInChoiceImage14 = imageView48;
    this.clockInChoiceImage15 = imageView49;
    this.clockInChoiceImage16 = imageView55;
    this.clockInChoiceImage17 = imageView56;
    this.clockInChoiceImage18 = imageView57;
    this.clockInChoiceImage19 = imageView58;
    this.clockInChoiceImage20 = imageView59;
    this.clockInChoiceImage21 = imageView60;
    this.clockInChoiceImage22 = imageView61;
    this.clockInChoiceImage23 = imageView62;
    this.clockInChoiceImage24 = imageView63;
    this.clockInChoiceImage25 = imageView64;
    this.clockInChoiceText1 = textView13;
    this.clockInChoiceText2 = textView16;
    this.clockInChoiceText3 = textView17;
    this.clockInChoiceText4 = textView18;
    this.clockInChoiceText5 = textView19;
    this.clockInChoiceText6 = textView20;
    this.clockInChoiceText7 = textView21;
    this.clockInChoiceText8 = textView22;
    this.clockInChoiceText9 = textView23;
    this.clockInChoiceText10 = textView24;
    this.clockInChoiceText11 = textView25;
  }

  @NonNull
  public static FragmentClockInChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // The shortest factory inflates with no parent and the default component, so the root view
    // comes back detached and the caller must add it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentClockInChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentClockInChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the overload below; the layout id decides which binding
    // class the library creates.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_clock_in_choice, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentClockInChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_clock_in_choice, null, false, component);
  }

  public static FragmentClockInChoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentClockInChoiceBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_clock_in_choice instead of inflating a new tree;
    // the cast assumes the library maps that layout id to this class.
    return (FragmentClockInChoiceBinding) ViewDataBinding.bind(component, view, R.layout.fragment_clock_in_choice);
  }

  /**
   * Implemented by the subclass; getClickProxy below returns the field as last assigned, with no
   * copy or check.
   */
  public abstract void setClickProxy(@Nullable ClockInChoiceFragment.ClickProxy clickProxy);

  @Nullable
  public ClockInChoiceFragment.ClickProxy getClickProxy() {
    return clickProxy;
  }

  public abstract void setGameSkinVM(@Nullable GameSkinVM gameSkinVM);

  @Nullable
  public GameSkinVM getGameSkinVM() {
    return gameSkinVM;
  }

  /**
   * ClockInVM follows the same pattern as the other two variables: an abstract setter and a plain
   * getter over the public field.
   */
  public abstract void setClockInVM(@Nullable ClockInVM clockInVM);

  @Nullable
  public ClockInVM getClockInVM() {
    return clockInVM;
  }
}

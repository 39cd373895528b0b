/*
 * Abstract binding holder for the fragment_exchange_details layout, exposing an ImageView, a
 * TextView and a plain divider View, plus one bindable BackClickHandler from
 * ExchangeDetailsFragment. FragmentExchangeDetailsBindingImpl wires imageView's click listener so
 * that each click calls that handler's onBackClick. Callers therefore inflate or bind, then pass
 * the handler to setClickProxy. The factories route the layout id through ViewDataBinding as in
 * the other holders.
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

import com.galdavik.skin.ui.fragment.ExchangeDetailsFragment;

public abstract class FragmentExchangeDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View dividerView;

  /**
   * The Impl copies this field at each click and calls it only when it is non-null. Assigning it
   * directly therefore still takes effect, but it skips the property-change notification that
   * setClickProxy sends.
   */
  @Bindable
  public ExchangeDetailsFragment.BackClickHandler clickProxy;

  /**
   * Parameters follow the layout ids: imageView82 becomes imageView, textView43 becomes textView,
   * and view6 becomes dividerView.
   */
  public FragmentExchangeDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView82, TextView textView43, View view6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView82;
    this.textView = textView43;
    this.dividerView = view6;
  }

  @NonNull
  public static FragmentExchangeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentExchangeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentExchangeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_exchange_details, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentExchangeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_exchange_details, null, false, component);
  }

  public static FragmentExchangeDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentExchangeDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentExchangeDetailsBinding) ViewDataBinding.bind(component, view, R.layout.fragment_exchange_details);
  }

  /**
   * Overridden in FragmentExchangeDetailsBindingImpl, which stores the handler, raises a dirty
   * flag, notifies observers and requests a rebind.
   */
  public abstract void setClickProxy(@Nullable ExchangeDetailsFragment.BackClickHandler clickProxy);

  @Nullable
  public ExchangeDetailsFragment.BackClickHandler getClickProxy() {
    return clickProxy;
  }
}

/*
 * Holds typed references to the ten id-bearing views of the dialog_wish_exchange layout, four
 * images and six texts, and offers the standard static factories for creating or attaching such a
 * binding. Each inflate overload funnels into ViewDataBinding.inflateInternal with the layout id,
 * and each bind overload funnels into ViewDataBinding.bind. Overloads without a component
 * substitute DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdavik.pifu.R;

public abstract class DialogWishExchangeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView76;

  @NonNull
  public final ImageView imageView97;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textExchange;

  @NonNull
  public final TextView textExchangeNumber;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  public DialogWishExchangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageClose, ImageView imageView5, ImageView imageView76, ImageView imageView97,
      TextView textContent, TextView textExchange, TextView textExchangeNumber, TextView textView12,
      TextView textView7, TextView textView8) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageClose = imageClose;
    this.imageView5 = imageView5;
    this.imageView76 = imageView76;
    this.imageView97 = imageView97;
    this.textContent = textContent;
    this.textExchange = textExchange;
    this.textExchangeNumber = textExchangeNumber;
    this.textView12 = textView12;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the caller adds the view later.
   */
  @NonNull
  public static DialogWishExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the caller places the returned root view.
   */
  @NonNull
  public static DialogWishExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogWishExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_wish_exchange, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogWishExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_wish_exchange, null, false, component);
  }

  public static DialogWishExchangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses R.layout.dialog_wish_exchange to pick the binding class, and the cast hands it back
   * typed.
   */
  @Deprecated
  public static DialogWishExchangeBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogWishExchangeBinding)ViewDataBinding.bind(component, view, R.layout.dialog_wish_exchange);
  }
}

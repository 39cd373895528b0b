/*
 * Exposes the views of the dialog_gold_coin_exchange layout as typed final fields, with static
 * factories that either inflate that layout or wrap a view that is already inflated. Each inflate
 * and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.dialog_gold_coin_exchange. The concrete binding registered for that layout id then
 * builds the instance and fills the fields. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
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

public abstract class DialogGoldCoinExchangeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textExchange;

  @NonNull
  public final TextView textGoldCoinBalance;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  /**
   * Receives views the caller has already looked up in the inflated layout. Because every field is
   * final, a binding keeps these same view references for its whole life.
   */
  public DialogGoldCoinExchangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageClose, ImageView imageView11, ImageView imageView5, TextView textContent,
      TextView textExchange, TextView textGoldCoinBalance, TextView textView7, TextView textView8) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageClose = imageClose;
    this.imageView11 = imageView11;
    this.imageView5 = imageView5;
    this.textContent = textContent;
    this.textExchange = textExchange;
    this.textGoldCoinBalance = textGoldCoinBalance;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @NonNull
  public static DialogGoldCoinExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogGoldCoinExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Follows the usual LayoutInflater rules: a non-null root supplies layout params for the
    // dialog's root view, and attachToRoot decides whether that view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGoldCoinExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogGoldCoinExchangeBinding>inflateInternal(inflater, R.layout.dialog_gold_coin_exchange, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogGoldCoinExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view comes back detached and its XML layout
    // params are not resolved against any container.
    return ViewDataBinding.<DialogGoldCoinExchangeBinding>inflateInternal(inflater, R.layout.dialog_gold_coin_exchange, null, false, component);
  }

  public static DialogGoldCoinExchangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGoldCoinExchangeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from dialog_gold_coin_exchange. The cast depends on the
    // library returning the binding registered for that layout id.
    return (DialogGoldCoinExchangeBinding)bind(component, view, R.layout.dialog_gold_coin_exchange);
  }
}

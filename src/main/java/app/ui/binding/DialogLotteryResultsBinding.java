/*
 * Holds typed references to the six images and six text views of the dialog_lottery_results
 * layout, plus static factories that produce the binding. The inflate overloads inflate
 * R.layout.dialog_lottery_results through ViewDataBinding.inflateInternal. The bind overloads wrap
 * a view that was already inflated from that layout. In both cases the concrete binding class
 * registered for the layout id constructs the object and supplies the views. Overloads without a
 * component argument substitute DataBindingUtil.getDefaultComponent(), so they behave like the
 * deprecated forms called with the default component.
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

public abstract class DialogLotteryResultsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView89;

  @NonNull
  public final ImageView imageView90;

  @NonNull
  public final ImageView imageView91;

  @NonNull
  public final ImageView imageView92;

  @NonNull
  public final ImageView imageView93;

  @NonNull
  public final ImageView imageView95;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textContinue;

  @NonNull
  public final TextView textDouble;

  @NonNull
  public final TextView textGoldCoinBalance;

  @NonNull
  public final TextView textView45;

  @NonNull
  public final TextView textView46;

  /**
   * Receives all twelve views already found in the inflated layout, in the same order as the
   * parameters. The final fields keep these references unchanged for the binding's life.
   */
  public DialogLotteryResultsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView89, ImageView imageView90, ImageView imageView91, ImageView imageView92,
      ImageView imageView93, ImageView imageView95, TextView textContent, TextView textContinue,
      TextView textDouble, TextView textGoldCoinBalance, TextView textView45, TextView textView46) {
    // Passes the root and the count of observable local fields on to ViewDataBinding before the
    // view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView89 = imageView89;
    this.imageView90 = imageView90;
    this.imageView91 = imageView91;
    this.imageView92 = imageView92;
    this.imageView93 = imageView93;
    this.imageView95 = imageView95;
    this.textContent = textContent;
    this.textContinue = textContinue;
    this.textDouble = textDouble;
    this.textGoldCoinBalance = textGoldCoinBalance;
    this.textView45 = textView45;
    this.textView46 = textView46;
  }

  @NonNull
  public static DialogLotteryResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the deprecated two-argument form with the default component, which inflates
    // without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogLotteryResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root provides layout params for the inflated root view, and attachToRoot decides
    // whether it is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLotteryResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogLotteryResultsBinding>inflateInternal(inflater, R.layout.dialog_lottery_results, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogLotteryResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the inflated root detached, so its XML layout params are not
    // resolved against a container.
    return ViewDataBinding.<DialogLotteryResultsBinding>inflateInternal(inflater, R.layout.dialog_lottery_results, null, false, component);
  }

  public static DialogLotteryResultsBinding bind(@NonNull View view) {
    // Looks up the binding for this view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLotteryResultsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from dialog_lottery_results. The cast depends on the
    // library returning the binding registered for that layout id.
    return (DialogLotteryResultsBinding)bind(component, view, R.layout.dialog_lottery_results);
  }
}

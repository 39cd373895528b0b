/*
 * Gives typed, non-null handles to the id-bearing views of the dialog_user_agreement layout, so
 * callers need no findViewById. Every static factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with that layout id, and those build the concrete binding. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(). The view fields are
 * final and set once by the constructor, so they point at the same views for the binding's whole
 * life.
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

public abstract class DialogUserAgreementBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView textConfirm;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textExit;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  /**
   * Only a concrete subclass calls this, after it has found the views. _localFieldCount goes to
   * the base class, where it sizes the table of observed fields.
   */
  public DialogUserAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView2, ImageView imageView3, ImageView imageView4, TextView textConfirm,
      TextView textContent, TextView textExit, TextView textView, TextView textView2,
      TextView textView3, TextView textView4, TextView textView5, View view, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.textConfirm = textConfirm;
    this.textContent = textContent;
    this.textExit = textExit;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.view = view;
    this.view2 = view2;
  }

  /**
   * Delegates to the four-argument overload. With attachToRoot true the inflated view is also
   * added to root.
   */
  @NonNull
  public static DialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_user_agreement, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the root view comes out detached and layout params from a parent cannot
   * be applied. The caller must place it in a container itself.
   */
  @Deprecated
  @NonNull
  public static DialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_user_agreement, null, false, component);
  }

  public static DialogUserAgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the layout id to choose the binding class. The view must be the root of a
   * dialog_user_agreement inflation.
   */
  @Deprecated
  public static DialogUserAgreementBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogUserAgreementBinding)ViewDataBinding.bind(component, view, R.layout.dialog_user_agreement);
  }
}

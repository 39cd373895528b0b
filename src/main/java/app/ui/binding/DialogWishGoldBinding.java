/*
 * Declares the typed view holder for the dialog_wish_gold layout: five non-null view references
 * and a set of static factories. A concrete subclass fills the references in from the inflated
 * tree. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout id, and
 * both bind overloads cast the binding of an existing view to this type. The overloads without a
 * component argument pass DataBindingUtil's default component.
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

import com.airbnb.lottie.LottieAnimationView;

import com.galdavik.pifu.R;

public abstract class DialogWishGoldBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView continueImage;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView contentText;

  /**
   * Called by the concrete subclass after it has located each view; the view arguments are stored
   * as given, and the final fields keep them for the binding's lifetime.
   */
  public DialogWishGoldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeImage, ImageView continueImage, ImageView bgImage,
      LottieAnimationView animationView, TextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.continueImage = continueImage;
    this.bgImage = bgImage;
    this.animationView = animationView;
    this.contentText = contentText;
  }

  @NonNull
  public static DialogWishGoldBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload below, so the view is inflated with no parent and is
    // not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogWishGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogWishGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_wish_gold, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogWishGoldBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_wish_gold, null, false, component);
  }

  public static DialogWishGoldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogWishGoldBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a dialog_wish_gold layout.
    return (DialogWishGoldBinding)bind(component, view, R.layout.dialog_wish_gold);
  }
}

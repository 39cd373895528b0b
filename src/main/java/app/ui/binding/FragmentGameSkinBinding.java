/*
 * Typed holder for the fragment_game_skin layout: an image, an animation view and the root
 * ConstraintLayout. Each inflate and bind overload ends in ViewDataBinding with
 * R.layout.fragment_game_skin, with the short ones supplying DataBindingUtil's default component
 * first. FragmentGameSkinBindingImpl finds the views and passes them to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import com.galdavik.pifu.R;

public abstract class FragmentGameSkinBinding extends ViewDataBinding {
    @NonNull
  public final ImageView imageView;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * FragmentGameSkinBindingImpl fills this from bindings[0], which is the layout's root view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Stores views already located by the subclass; the argument order is image, animation, root,
   * and the subclass must match it.
   */
  public FragmentGameSkinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, LottieAnimationView animationView, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.animationView = animationView;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static FragmentGameSkinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGameSkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGameSkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_game_skin, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentGameSkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root to a view
    // hierarchy itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_game_skin, null, false, component);
  }

  public static FragmentGameSkinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGameSkinBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentGameSkinBinding)bind(component, view, R.layout.fragment_game_skin);
  }
}

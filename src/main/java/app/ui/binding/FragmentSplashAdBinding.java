/*
 * Abstract binding holder for the fragment_splash_ad layout, whose one exposed view, root, is the
 * layout's top ConstraintLayout. It declares no variables. The inflate and bind factories pass the
 * layout id to ViewDataBinding, and the non-deprecated ones supply DataBindingUtil's default
 * component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdavik.pifu.R;

public abstract class FragmentSplashAdBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The root parameter is the ConstraintLayout handed in by the subclass and is kept apart from
   * _root, although the subclass passes the mapped top view for both.
   */
  public FragmentSplashAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  @NonNull
  public static FragmentSplashAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSplashAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Here root is the optional parent ViewGroup, not the field of the same name; attachToRoot
    // decides whether the inflated tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSplashAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_splash_ad, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSplashAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_splash_ad, null, false, component);
  }

  public static FragmentSplashAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSplashAdBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSplashAdBinding) ViewDataBinding.bind(component, view, R.layout.fragment_splash_ad);
  }
}

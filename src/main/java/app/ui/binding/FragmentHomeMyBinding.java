/*
 * Binding base for the fragment_home_my layout that pairs its id-bearing views with three
 * data-binding variables: a HomeMyFragment.ClickProxy, a GameSkinVM and a HomeMyVM. The variables
 * are public fields read through plain getters. Their setters are abstract, so the concrete
 * subclass decides how a new value is stored and rebound. Creation follows the usual pattern:
 * inflate overloads reach ViewDataBinding.inflateInternal and bind overloads reach
 * ViewDataBinding.bind with the layout id, and both substitute the default component when none is
 * given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdavik.pifu.R;

import com.galdavik.skin.ui.fragment.HomeMyFragment;
import com.galdavik.skin.ui.vm.GameSkinVM;
import com.galdavik.skin.ui.vm.HomeMyVM;

public abstract class FragmentHomeMyBinding extends ViewDataBinding {
  @Bindable
  public HomeMyFragment.ClickProxy mClickProxy;

  @Bindable
  public GameSkinVM mGameSkinVm;

  @Bindable
  public HomeMyVM mHomeMyVm;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView65;

  @NonNull
  public final ImageView imageView66;

  @NonNull
  public final ImageView imageView67;

  @NonNull
  public final ImageView imageView68;

  @NonNull
  public final ImageView imageView69;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView70;

  @NonNull
  public final ImageView imageView71;

  @NonNull
  public final ImageView imageView72;

  @NonNull
  public final ImageView imageView73;

  @NonNull
  public final ImageView imageView74;

  @NonNull
  public final ImageView imageView75;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView99;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Several arguments share a type, so swapping two of them would still compile but wire the wrong
   * view to a field. The order must match the subclass's call exactly.
   */
  public FragmentHomeMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, ImageView imageView65, ImageView imageView66,
      ImageView imageView67, ImageView imageView68, ImageView imageView69, ImageView imageView7,
      ImageView imageView70, ImageView imageView71, ImageView imageView72, ImageView imageView73,
      ImageView imageView74, ImageView imageView75, ImageView imageView8, ImageView imageView99,
      TextView textView26, TextView textView27, TextView textView28, TextView textView29,
      TextView textView30, TextView textView31, TextView textView32, TextView textView33,
      TextView textView34, TextView textView35, TextView textView36, TextView textView42, View view3,
      View view4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.imageView65 = imageView65;
    this.imageView66 = imageView66;
    this.imageView67 = imageView67;
    this.imageView68 = imageView68;
    this.imageView69 = imageView69;
    this.imageView7 = imageView7;
    this.imageView70 = imageView70;
    this.imageView71 = imageView71;
    this.imageView72 = imageView72;
    this.imageView73 = imageView73;
    this.imageView74 = imageView74;
    this.imageView75 = imageView75;
    this.imageView8 = imageView8;
    this.imageView99 = imageView99;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.textView29 = textView29;
    this.textView30 = textView30;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.textView34 = textView34;
    this.textView35 = textView35;
    this.textView36 = textView36;
    this.textView42 = textView42;
    this.view3 = view3;
    this.view4 = view4;
  }

  /**
   * Delegates with the default component. attachToRoot decides whether the inflated view is added
   * to root.
   */
  @NonNull
  public static FragmentHomeMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_my, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with a null parent and no attach, leaving placement to the caller.
   */
  @Deprecated
  @NonNull
  public static FragmentHomeMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_my, null, false, component);
  }

  public static FragmentHomeMyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id selects the binding class, and the cast returns it as this type.
   */
  @Deprecated
  public static FragmentHomeMyBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeMyBinding)ViewDataBinding.bind(component, view, R.layout.fragment_home_my);
  }

  /**
   * The subclass supplies the body. getClickProxy only returns what ends up in mClickProxy, so it
   * gives null before any assignment.
   */
  public abstract void setClickProxy(@Nullable HomeMyFragment.ClickProxy clickProxy);

  @Nullable
  public HomeMyFragment.ClickProxy getClickProxy() {
    return mClickProxy;
  }

  /**
   * The subclass implements it. getGameSkinVm simply returns mGameSkinVm.
   */
  public abstract void setGameSkinVm(@Nullable GameSkinVM gameSkinVm);

  @Nullable
  public GameSkinVM getGameSkinVm() {
    return mGameSkinVm;
  }

  /**
   * The subclass implements it. getHomeMyVm reads mHomeMyVm without side effects.
   */
  public abstract void setHomeMyVm(@Nullable HomeMyVM homeMyVm);

  @Nullable
  public HomeMyVM getHomeMyVm() {
    return mHomeMyVm;
  }
}

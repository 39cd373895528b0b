/*
 * Holds typed references to the views of the fragment_home_goods layout, including a TabLayout and
 * a ViewPager2. It also holds two bindable variables: a HomeGoodsFragment.ClickProxy and a
 * GameSkinVM. Every inflate and bind overload resolves through ViewDataBinding with
 * R.layout.fragment_home_goods, and the concrete binding for that id constructs the object and
 * supplies the views. Both variables start null and are meant to be set through the abstract
 * setters, which leave storage and rebinding to the subclass. The getters read the fields back.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.galdavik.skin.ui.fragment.HomeGoodsFragment;
import com.galdavik.skin.ui.vm.GameSkinVM;

import com.galdavik.pifu.R;

public abstract class FragmentHomeGoodsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageClockIn;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView94;

  @NonNull
  public final ImageView imageView99;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Null until set. Assigning this public field directly does not go through setClickProxy.
   */
  @Bindable
  public HomeGoodsFragment.ClickProxy mClickProxy;

  /**
   * Null until set. A direct assignment bypasses setVm, so any rebind that setVm would trigger
   * does not happen.
   */
  @Bindable
  public GameSkinVM mVm;

  /**
   * The view arguments arrive already looked up in the inflated layout. The final fields keep them
   * for the binding's life.
   */
  public FragmentHomeGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageClockIn, ImageView imageView6, ImageView imageView8, ImageView imageView94,
      ImageView imageView99, TabLayout tabLayout, TextView textView6, ViewPager2 viewPager2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageClockIn = imageClockIn;
    this.imageView6 = imageView6;
    this.imageView8 = imageView8;
    this.imageView94 = imageView94;
    this.imageView99 = imageView99;
    this.tabLayout = tabLayout;
    this.textView6 = textView6;
    this.viewPager2 = viewPager2;
  }

  @NonNull
  public static FragmentHomeGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root supplies layout params for the fragment's root view, and attachToRoot
    // decides whether it is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeGoodsBinding>inflateInternal(inflater, R.layout.fragment_home_goods, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHomeGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root is returned detached.
    return ViewDataBinding.<FragmentHomeGoodsBinding>inflateInternal(inflater, R.layout.fragment_home_goods, null, false, component);
  }

  public static FragmentHomeGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_home_goods. The cast depends on the binding registered for
    // that layout id.
    return (FragmentHomeGoodsBinding)bind(component, view, R.layout.fragment_home_goods);
  }

  /**
   * Abstract, so the concrete binding decides how the proxy is stored and when views are rebound.
   * getClickProxy reads mClickProxy back.
   */
  public abstract void setClickProxy(@Nullable HomeGoodsFragment.ClickProxy clickProxy);

  @Nullable
  public HomeGoodsFragment.ClickProxy getClickProxy() {
    return mClickProxy;
  }

  /**
   * Abstract, like setClickProxy. getVm returns whatever mVm currently holds, which may be null.
   */
  public abstract void setVm(@Nullable GameSkinVM vm);

  @Nullable
  public GameSkinVM getVm() {
    return mVm;
  }
}

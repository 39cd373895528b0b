/*
 * Declares the typed holder for the fragment_my_backpack layout. It has seven non-null views, two
 * bindable variables (a GameSkinVM view model and the fragment's ClickProxy), and static factories
 * that inflate or bind that layout. The setters are abstract so the concrete subclass can mark its
 * dirty flags and schedule a rebind when either variable changes. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the layout id, and the overloads without a component pass
 * DataBindingUtil's default component.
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
import com.galdavik.skin.ui.fragment.MyBackpackFragment;
import com.galdavik.skin.ui.vm.GameSkinVM;

import com.galdavik.pifu.R;

public abstract class MyBackpackBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageForward;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final ImageView imageBottom;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Read by the concrete binding when it rebinds; assign through setViewModel, not directly, or no
   * rebind is scheduled.
   */
  @Bindable
  public GameSkinVM mViewModel;

  /**
   * Read when a click arrives, so a null value makes the click do nothing.
   */
  @Bindable
  public MyBackpackFragment.ClickProxy mClick;

  public MyBackpackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageBack, ImageView imageForward, ImageView imageTop, ImageView imageBottom,
      TabLayout tabs, TextView titleText, ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageBack = imageBack;
    this.imageForward = imageForward;
    this.imageTop = imageTop;
    this.imageBottom = imageBottom;
    this.tabs = tabs;
    this.titleText = titleText;
    this.pager = pager;
  }

  public abstract void setViewModel(@Nullable GameSkinVM viewModel);

  @Nullable
  public GameSkinVM getViewModel() {
    return mViewModel;
  }

  public abstract void setClick(@Nullable MyBackpackFragment.ClickProxy click);

  @Nullable
  public MyBackpackFragment.ClickProxy getClick() {
    return mClick;
  }

  @NonNull
  public static MyBackpackBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, which inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MyBackpackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyBackpackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my_backpack, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MyBackpackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my_backpack, null, false, component);
  }

  public static MyBackpackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyBackpackBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_my_backpack layout.
    return (MyBackpackBinding)bind(component, view, R.layout.fragment_my_backpack);
  }
}

/*
 * Typed holder for the fragment_goods layout: a header image, a RecyclerView of goods and a
 * refresh layout, plus a bindable GameSkinVM. The inflate and bind overloads all end in
 * ViewDataBinding with R.layout.fragment_goods, with the shorter ones supplying DataBindingUtil's
 * default component. Any concrete subclass must implement setViewModel, and it receives the
 * located views through the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavik.skin.ui.vm.GameSkinVM;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.galdavik.pifu.R;

public abstract class FragmentGoodsBinding extends ViewDataBinding {
    @NonNull
  public final ImageView headerImage;

  @NonNull
  public final RecyclerView goodsList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Holds the model that getViewModel returns.
   */
  @Bindable
  public GameSkinVM viewModel;

  /**
   * Stores the three views; the subclass passes them in header, list, refresh-layout order.
   */
  public FragmentGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView headerImage, RecyclerView goodsList, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerImage = headerImage;
    this.goodsList = goodsList;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Must be implemented by any concrete subclass; getViewModel only sees the value if that
   * implementation assigns the viewModel field.
   */
  public abstract void setViewModel(@Nullable GameSkinVM viewModel);

  @Nullable
  public GameSkinVM getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FragmentGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_goods, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent, so the caller must add the root to its hierarchy.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_goods, null, false, component);
  }

  public static FragmentGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentGoodsBinding)bind(component, view, R.layout.fragment_goods);
  }
}

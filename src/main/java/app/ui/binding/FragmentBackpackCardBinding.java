/*
 * Abstract binding holder for the fragment_backpack_card layout, exposing its RecyclerView and
 * SmartRefreshLayout along with static factories that either inflate the layout or attach to a
 * view already inflated from it. The non-deprecated inflate and bind overloads only add
 * DataBindingUtil's default component and delegate to the deprecated ones. Those pass the layout
 * id to ViewDataBinding so the library builds the matching concrete subclass. The layout declares
 * no variables, so the holder carries views only.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavik.pifu.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentBackpackCardBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Both view fields are final and set only here; the concrete subclass supplies them from the
   * view array it mapped, so they always refer to views of this one inflated tree.
   */
  public FragmentBackpackCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static FragmentBackpackCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBackpackCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBackpackCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_backpack_card, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentBackpackCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned binding's root view is not attached
    // to anything, and the caller has to add it to a hierarchy itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_backpack_card, null, false, component);
  }

  public static FragmentBackpackCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBackpackCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBackpackCardBinding) ViewDataBinding.bind(component, view, R.layout.fragment_backpack_card);
  }
}

/*
 * Declares the typed holder for the fragment_set_up layout: three panels, three icons, a version
 * text view and three dividers, all non-null. It also carries one bindable click handler and
 * static factories. The setter is abstract so the concrete subclass can flag the change and
 * schedule a rebind. Each inflate overload ends in ViewDataBinding.inflateInternal with the
 * fragment_set_up layout id, and the overloads without a component argument use DataBindingUtil's
 * default component.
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

import com.galdavik.skin.ui.fragment.SetUpFragment;

import com.galdavik.pifu.R;

public abstract class SetUpFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout panelOne;

  @NonNull
  public final ConstraintLayout panelTwo;

  @NonNull
  public final ConstraintLayout panelThree;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  /**
   * Assign through setClickHandler rather than directly, so the change is flagged; the concrete
   * binding reads it only when a click arrives.
   */
  @Bindable
  public SetUpFragment.SetUpClickProxy mClickHandler;

  /**
   * The concrete subclass passes views already located by mapBindings; the final fields keep those
   * references for the binding's lifetime.
   */
  public SetUpFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout panelOne, ConstraintLayout panelTwo, ConstraintLayout panelThree,
      ImageView iconOne, ImageView iconTwo, ImageView iconThree, TextView versionText,
      View dividerOne, View dividerTwo, View dividerThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.panelThree = panelThree;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.versionText = versionText;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
  }

  public abstract void setClickHandler(@Nullable SetUpFragment.SetUpClickProxy clickHandler);

  @Nullable
  public SetUpFragment.SetUpClickProxy getClickHandler() {
    return mClickHandler;
  }

  @NonNull
  public static SetUpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, which inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SetUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SetUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_set_up, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SetUpFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_set_up, null, false, component);
  }

  public static SetUpFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SetUpFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_set_up layout.
    return (SetUpFragmentBinding)bind(component, view, R.layout.fragment_set_up);
  }
}

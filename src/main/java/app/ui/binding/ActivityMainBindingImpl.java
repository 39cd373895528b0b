/*
 * Concrete activity_main binding with no variables and no expressions. The public constructor has
 * mapBindings fill a three-slot array (the root plus the two views listed in VIEW_IDS), and the
 * private one hands those views to ActivityMainBinding and marks the binding dirty.
 * executeBindings only clears the dirty flags, so each rebind just makes hasPendingBindings return
 * false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.galdavik.pifu.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES;

  @Nullable
  private static final SparseIntArray VIEW_IDS;
  static {
    INCLUDES = null;
    // Slot numbers follow the superclass call: host_fragment lands in bindings[1] as hostFragment
    // and constraintBannerAd in bindings[2]; bindings[0] is the root ConstraintLayout.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.host_fragment, 1);
    VIEW_IDS.put(R.id.constraintBannerAd, 2);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
  }
  private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (ConstraintLayout) bindings[2]
      , (androidx.fragment.app.FragmentContainerView) bindings[1]
      );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings used to find the root, leaving the view's tag free.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete fragment_game_skin binding with no variables. mapBindings fills a three-slot array, and
 * the private constructor passes the image, animation and root views up, clears the root's tag and
 * marks the binding dirty. executeBindings later only zeroes the dirty flags, after which
 * hasPendingBindings returns false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.galdavik.pifu.R;

public class FragmentGameSkinBindingImpl extends FragmentGameSkinBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES;

  @Nullable
  private static final SparseIntArray VIEW_IDS;
  static {
    INCLUDES = null;
    // imageView goes to bindings[1] and lottieAnimationView to bindings[2]; the root sits in
    // bindings[0] and becomes rootLayout, so no separate root field is kept here.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.imageView, 1);
    VIEW_IDS.put(R.id.lottieAnimationView, 2);
  }

  public FragmentGameSkinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
  }
  private FragmentGameSkinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[1]
      , (com.airbnb.lottie.LottieAnimationView) bindings[2]
      , (ConstraintLayout) bindings[0]
      );
    // rootLayout is already assigned by the superclass constructor, so its binding tag can be
    // cleared through it.
    this.rootLayout.setTag(null);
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

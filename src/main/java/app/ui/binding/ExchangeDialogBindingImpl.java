/*
 * Concrete holder for the exchange dialog layout: mapBindings finds ten views by id plus the root
 * ConstraintLayout. The private constructor passes the ten views to the DialogWishExchangeBinding
 * constructor in that constructor's parameter order, which differs from slot order. Nothing is
 * bound or observed, so the only dirty bit is the invalidate-all bit 0x1, set at construction and
 * cleared by executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galdavik.pifu.R;

public class ExchangeDialogBindingImpl extends DialogWishExchangeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.imageView5, 1);
    sViewsWithIds.put(R.id.imageClose, 2);
    sViewsWithIds.put(R.id.textView7, 3);
    sViewsWithIds.put(R.id.textContent, 4);
    sViewsWithIds.put(R.id.textView8, 5);
    sViewsWithIds.put(R.id.textExchangeNumber, 6);
    sViewsWithIds.put(R.id.textView12, 7);
    sViewsWithIds.put(R.id.textExchange, 8);
    sViewsWithIds.put(R.id.imageView76, 9);
    sViewsWithIds.put(R.id.imageView97, 10);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ExchangeDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ExchangeDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The array is indexed by slot, not by argument position: the first argument is slot 2
    // (imageClose) and the second is slot 1 (imageView5).
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (ImageView) bindings[1]
        , (ImageView) bindings[9]
        , (ImageView) bindings[10]
        , (TextView) bindings[4]
        , (TextView) bindings[8]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets bit 0x1 and requests a rebind, so the first executeBindings finds pending work.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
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
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}

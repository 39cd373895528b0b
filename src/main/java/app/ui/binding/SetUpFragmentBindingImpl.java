/*
 * Binds the settings screen: on a full invalidate it attaches three click listeners and writes a
 * fixed version string. Each click forwards to the SetUpClickProxy in mClickHandler if one is set.
 * The dirty bits are 0x1 for a new click handler and 0x2 for invalidate-all. executeBindings acts
 * only on 0x2, because the callbacks read the handler at click time. The listeners are built once
 * in the constructor with source ids 1 to 3, which onClick maps back to iconOne, panelTwo and
 * panelThree.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galdavik.skin.ui.fragment.SetUpFragment;

import com.galdavik.pifu.R;
import app.skin.SkinPropertyIds;
import app.skin.main.callback.click.OnClickListener;

public class SetUpFragmentBindingImpl extends SetUpFragmentBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.view6, 5);
    sViewsWithIds.put(R.id.textView43, 6);
    sViewsWithIds.put(R.id.constraintLayout2, 7);
    sViewsWithIds.put(R.id.view7, 8);
    sViewsWithIds.put(R.id.imageView83, 9);
    sViewsWithIds.put(R.id.view8, 10);
    sViewsWithIds.put(R.id.imageView84, 11);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  private final TextView mboundView2;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback15;
  @Nullable
  private final android.view.View.OnClickListener mCallback13;
  @Nullable
  private final android.view.View.OnClickListener mCallback14;

  public SetUpFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Twelve slots cover indices 0 through 11.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private SetUpFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent constructor's parameter order, so the slots are not in sequence:
    // panelOne is slot 7 and iconOne is slot 1.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[7]
        , (ConstraintLayout) bindings[3]
        , (ConstraintLayout) bindings[4]
        , (ImageView) bindings[1]
        , (ImageView) bindings[9]
        , (ImageView) bindings[11]
        , (TextView) bindings[6]
        , (View) bindings[5]
        , (View) bindings[8]
        , (View) bindings[10]
        );
    // Views found by their binding tags get the tags cleared once mapping is done.
    this.iconOne.setTag(null);
    this.panelTwo.setTag(null);
    this.panelThree.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // listeners
    mCallback15 = new OnClickListener(this, 3);
    mCallback13 = new OnClickListener(this, 1);
    mCallback14 = new OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Bit 0x2 is the only bit executeBindings tests, so setting it is what gets the listeners
        // and version text applied.
        mDirtyFlags = 0x2L;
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
    // The variable id checked is SkinPropertyIds.click; any other id returns false and changes
    // nothing.
    if (SkinPropertyIds.click == variableId) {
      setClickHandler((SetUpFragment.SetUpClickProxy) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickHandler(@Nullable SetUpFragment.SetUpClickProxy ClickHandler) {
    this.mClickHandler = ClickHandler;
    synchronized(this) {
      // executeBindings never tests bit 0x1, so this flag alone leads to a rebind that updates no
      // views.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(SkinPropertyIds.click);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Everything here is set once per full invalidate; with only bit 0x1 set, the pass just clears
    // the flags.
    if ((dirtyFlags & 0x2L) != 0) {

      this.iconOne.setOnClickListener(mCallback13);
      this.panelThree.setOnClickListener(mCallback15);
      this.panelTwo.setOnClickListener(mCallback14);
      TextViewBindingAdapter.setText(this.mboundView2, "v1.0.0");
    }
  }
  // callback impls
  private void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // android.view.View.OnClickListener (iconOne, mCallback13)
    // localize variables for thread safety
    // clickHandler != null
    boolean clickHandlerJavaLangObjectNull = false;


    // clickHandler
    com.galdavik.skin.ui.fragment.SetUpFragment.SetUpClickProxy clickHandler = mClickHandler;

    clickHandlerJavaLangObjectNull = (clickHandler) != (null);
    // The handler was read into a local above, so a concurrent change cannot make it null between
    // this check and the call.
    if (clickHandlerJavaLangObjectNull) {


      clickHandler.goBack();
    }
  }
  private void _internalCallbackOnClick1(int sourceId , android.view.View callbackArg_0) {
    // android.view.View.OnClickListener (panelTwo, mCallback14)
    // localize variables for thread safety
    // clickHandler != null
    boolean clickHandlerJavaLangObjectNull = false;


    // clickHandler
    com.galdavik.skin.ui.fragment.SetUpFragment.SetUpClickProxy clickHandler = mClickHandler;

    clickHandlerJavaLangObjectNull = (clickHandler) != (null);
    // A null handler makes a tap on panelTwo do nothing.
    if (clickHandlerJavaLangObjectNull) {


      clickHandler.openAgreementPage();
    }
  }
  private void _internalCallbackOnClick2(int sourceId , android.view.View callbackArg_0) {
    // android.view.View.OnClickListener (panelThree, mCallback15)
    // localize variables for thread safety
    // clickHandler != null
    boolean clickHandlerJavaLangObjectNull = false;


    // clickHandler
    com.galdavik.skin.ui.fragment.SetUpFragment.SetUpClickProxy clickHandler = mClickHandler;

    clickHandlerJavaLangObjectNull = (clickHandler) != (null);
    // A null handler makes a tap on panelThree do nothing.
    if (clickHandlerJavaLangObjectNull) {


      clickHandler.openPrivacyPage();
    }
  }
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids 1, 2 and 3 come from mCallback13, mCallback14 and mCallback15; any other id
        // does nothing.
        switch(sourceId) {
            case 1: {
                _internalCallbackOnClick(sourceId, callbackArg_0);
                break;
            }
            case 2: {
                _internalCallbackOnClick1(sourceId, callbackArg_0);
                break;
            }
            case 3: {
                _internalCallbackOnClick2(sourceId, callbackArg_0);
                break;
            }
        }
    }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): clickHandler
      flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds the backpack screen: it shows the user's money from the view model's user-info LiveData in
 * an unnamed text view and routes two image clicks to the ClickProxy. Setters and LiveData change
 * notifications only OR bits into mDirtyFlags and request a rebind. executeBindings later
 * snapshots and clears those bits under the lock and updates only the views they affect. The two
 * listeners are created once in the constructor and call back into onClick with source ids 1 and
 * 2. The callbacks read mClick at click time, so replacing the proxy needs no rebind.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.galdavik.skin.model.vo.UserInfoVO;
import com.galdavik.skin.ui.fragment.MyBackpackFragment;
import com.galdavik.skin.ui.vm.GameSkinVM;

import com.galdavik.pifu.R;
import app.skin.SkinPropertyIds;
import app.skin.main.callback.click.OnClickListener;

public class MyBackpackBindingImpl extends MyBackpackBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.imageView77, 4);
    sViewsWithIds.put(R.id.textView40, 5);
    sViewsWithIds.put(R.id.imageView8, 6);
    sViewsWithIds.put(R.id.tabLayout, 7);
    sViewsWithIds.put(R.id.viewPager2, 8);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  @Nullable
  private final android.view.View.OnClickListener mCallback29;
  @Nullable
  private final android.view.View.OnClickListener mCallback30;

  public MyBackpackBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots: 0 is the root, 1 to 3 are views found by their binding tags, and 4 to 8 are the
    // ids listed above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private MyBackpackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves observable slot 0 for the user-info LiveData that
    // executeBindings registers.
    super(bindingComponent, root, 1
        , (ImageView) bindings[4]
        , (ImageView) bindings[3]
        , (ImageView) bindings[6]
        , (ImageView) bindings[2]
        , (TabLayout) bindings[7]
        , (TextView) bindings[5]
        , (ViewPager2) bindings[8]
        );
    // These views were found by their binding tags, so the tags are cleared once mapping is done.
    this.imageBottom.setTag(null);
    this.imageForward.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // listeners
    mCallback29 = new OnClickListener(this, 1);
    mCallback30 = new OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Bit 0x8 is the invalidate-all bit; it lies inside mask 0xb, so a full rebind also
        // re-reads the money text as well as attaching the listeners.
        mDirtyFlags = 0x8L;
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
    if (SkinPropertyIds.viewModel == variableId) {
      setViewModel((GameSkinVM) variable);
    }
    else if (SkinPropertyIds.click == variableId) {
      setClick((MyBackpackFragment.ClickProxy) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable GameSkinVM ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x2 falls inside mask 0xb, so the next executeBindings fetches the new model's
      // LiveData and re-registers the observer.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(SkinPropertyIds.viewModel);
    super.requestRebind();
  }
  @Override
  public void setClick(@Nullable MyBackpackFragment.ClickProxy Click) {
    this.mClick = Click;
    synchronized(this) {
      // Bit 0x4 is outside both masks 0xb and 0x8, so a new proxy causes no view work; the
      // callbacks pick it up on the next click.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(SkinPropertyIds.click);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeUserLoginResult((MutableLiveData<UserInfoVO>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeUserLoginResult(MutableLiveData<UserInfoVO> UserLoginResult, int fieldId) {
    // Only an all-properties notification marks bit 0x1; returning true lets the base class
    // schedule the rebind, while false drops the notification.
    if (fieldId == SkinPropertyIds.all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    GameSkinVM viewModel = mViewModel;
    java.lang.String viewModelUserLoginResultMoneyJavaLangString = null;
    LiveData<UserInfoVO> viewModelUserLoginResult = null;
    com.galdavik.skin.model.vo.UserInfoVO viewModelUserLoginResultGetValue = null;
    java.lang.Integer viewModelUserLoginResultMoneyJavaLangInteger = null;

    // Mask 0xb is bits 0x1, 0x2 and 0x8: the LiveData value changed, the view model changed, or a
    // full invalidate happened.
    if ((dirtyFlags & 0xbL) != 0) {


      if (viewModel != null) {
        // read viewModel.userLoginResult
        viewModelUserLoginResult = viewModel.getUserInfo();
      }
      // Runs even when the LiveData is null, which drops any observer on a LiveData previously
      // held in slot 0.
      updateLiveDataRegistration(0, viewModelUserLoginResult);


      if (viewModelUserLoginResult != null) {
        // read viewModel.userLoginResult.getValue()
        viewModelUserLoginResultGetValue = viewModelUserLoginResult.getValue();
      }
      if (viewModelUserLoginResultGetValue != null) {
        // read viewModel.userLoginResult.getValue().money
        viewModelUserLoginResultMoneyJavaLangInteger = viewModelUserLoginResultGetValue.getMoney();
      }

      // Any null link in the chain (model, LiveData, value or money) leaves the string null; a
      // money of 250 becomes "250".
      if (viewModelUserLoginResultMoneyJavaLangInteger != null) {
        viewModelUserLoginResultMoneyJavaLangString = viewModelUserLoginResultMoneyJavaLangInteger.toString();
      }
    }
    // Listeners are attached only on a full invalidate, which the constructor triggers; the
    // listener objects themselves never change.
    if ((dirtyFlags & 0x8L) != 0) {

      this.imageBottom.setOnClickListener(mCallback29);
      this.imageForward.setOnClickListener(mCallback30);
    }
    if ((dirtyFlags & 0xbL) != 0) {

      TextViewBindingAdapter.setText(this.mboundView1, viewModelUserLoginResultMoneyJavaLangString);
    }
  }
  // callback impls
  private void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // android.view.View.OnClickListener (imageBottom, mCallback29)
    // localize variables for thread safety
    // click
    MyBackpackFragment.ClickProxy click = mClick;
    // click != null
    boolean clickJavaLangObjectNull = false;



    clickJavaLangObjectNull = (click) != (null);
    // mClick was copied to a local first, so a setClick(null) from another thread between this
    // check and the call cannot cause a null dereference.
    if (clickJavaLangObjectNull) {


      click.showGoldCoinInsufficientDialog();
    }
  }
  private void _internalCallbackOnClick1(int sourceId , android.view.View callbackArg_0) {
    // android.view.View.OnClickListener (imageForward, mCallback30)
    // localize variables for thread safety
    // click
    MyBackpackFragment.ClickProxy click = mClick;
    // click != null
    boolean clickJavaLangObjectNull = false;



    clickJavaLangObjectNull = (click) != (null);
    if (clickJavaLangObjectNull) {


      click.goBack();
    }
  }
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // Unknown source ids fall through with no action.
        switch(sourceId) {
            case 1: {
                _internalCallbackOnClick(sourceId, callbackArg_0);
                break;
            }
            case 2: {
                _internalCallbackOnClick1(sourceId, callbackArg_0);
                break;
            }
        }
    }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.userLoginResult
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): click
      flag 3 (0x8L): null
    flag mapping end*/
}

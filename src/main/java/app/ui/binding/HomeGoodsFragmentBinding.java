/*
 * Implements the home goods binding with a dirty-flag bitmask: 0x1 means the observed user info
 * changed, 0x2 a new vm, 0x4 a new click proxy, 0x8 a full invalidate. executeBindings reads
 * vm.getUserInfo(), registers it as observed field 0 so that later updates come back through
 * onFieldChange, and writes the money value as text. It attaches the three click listeners only on
 * a full invalidate.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galdavik.skin.model.vo.UserInfoVO;

import com.galdavik.pifu.R;
import app.skin.SkinPropertyIds;

/**
 * Binds the home goods layout. The money text comes from GameSkinVM, and three click targets go to
 * ClickProxy through OnClickListener. The source id passed to each listener says which target
 * fired.
 */
public class HomeGoodsFragmentBinding extends FragmentHomeGoodsBinding implements app.skin.main.callback.click.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 0 to 4 are missing from this table: the root is slot 0, and slots 1 to 4 are the
        // views that carry bindings in this class.
        sViewsWithIds.put(R.id.imageView6, 5);
        sViewsWithIds.put(R.id.textView6, 6);
        sViewsWithIds.put(R.id.imageView8, 7);
        sViewsWithIds.put(R.id.tabLayout, 8);
        sViewsWithIds.put(R.id.viewPager2, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView moneyText;

    public HomeGoodsFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root at 0, the four bound views at 1 to 4, and the five table entries at 5
        // to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HomeGoodsFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves one observed-field index, 0, for the user info
        // LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (androidx.viewpager2.widget.ViewPager2) bindings[9]
            );
        this.imageClockIn.setTag(null);
        this.imageView94.setTag(null);
        this.imageView99.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 2 holds the money text, which is kept here rather than passed to the parent.
        this.moneyText = (android.widget.TextView) bindings[2];
        this.moneyText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new app.skin.main.callback.click.OnClickListener(this, 3);
        mCallback1 = new app.skin.main.callback.click.OnClickListener(this, 1);
        mCallback2 = new app.skin.main.callback.click.OnClickListener(this, 2);
        // Sets 0x8, so the first executeBindings both computes the money text and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is inside the 0xb mask, so a full invalidate also recomputes the text.
                mDirtyFlags = 0x8L;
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
        // Any id other than vm or click returns false so that the caller knows the variable was
        // not set.
        if (SkinPropertyIds.vm == variableId) {
            setVm((com.galdavik.skin.ui.vm.GameSkinVM) variable);
        }
        else if (SkinPropertyIds.click == variableId) {
            setClickProxy((com.galdavik.skin.ui.fragment.HomeGoodsFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.galdavik.skin.ui.vm.GameSkinVM Vm) {
        // The field is stored before the flag is set, so the rebind that follows reads the new vm.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(SkinPropertyIds.vm);
        super.requestRebind();
    }
    @Override
    public void setClickProxy(@Nullable com.galdavik.skin.ui.fragment.HomeGoodsFragment.ClickProxy clickProxy) {
        this.mClickProxy = clickProxy;
        synchronized(this) {
            // 0x4 is in neither mask, so this rebind changes no view. Clicks read this.mClickProxy
            // when they happen, so the new proxy applies at once.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(SkinPropertyIds.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Index 0 is the user info LiveData registered in executeBindings; any other index
                // is not observed and returns false.
                return onUserInfoChanged((androidx.lifecycle.MutableLiveData<UserInfoVO>) object, fieldId);
        }
        return false;
    }
    private boolean onUserInfoChanged(androidx.lifecycle.MutableLiveData<UserInfoVO> UserInfo, int fieldId) {
        // Only the all-properties id marks the text dirty; any other fieldId returns false and
        // causes no rebind.
        if (fieldId == SkinPropertyIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galdavik.skin.ui.vm.GameSkinVM vm = this.mVm;
        java.lang.String moneyText1 = null;
        androidx.lifecycle.LiveData<UserInfoVO> userInfo = null;
        java.lang.Integer userInfoMoney = null;
        UserInfoVO vmUserInfoValue = null;

        // 0xb is 0x1 | 0x2 | 0x8: a user info update, a new vm, or a full invalidate. For example,
        // a flag value of 0x4 alone skips this block.
        if ((dirtyFlags & 0xbL) != 0) {
                    if (vm != null) {
                        // read vm.userLoginResult
                        userInfo = vm.getUserInfo();
                    }
                    // This runs even when userInfo is null, so field 0 always follows the current
                    // vm's LiveData and a null stops observing the previous one.
                    updateLiveDataRegistration(0, userInfo);

                    if (userInfo != null) {
                        // read vm.userLoginResult.getValue()
                        vmUserInfoValue = userInfo.getValue();
                    }

                    // Each step of the chain is null-checked, so a null vm, LiveData, value or
                    // money leaves moneyText1 null.
                    if (vmUserInfoValue != null) {
                        // read vm.userLoginResult.getValue().money
                        userInfoMoney = vmUserInfoValue.getMoney();
                    }

                    // A money value of 250 gives the text "250".
                    if (userInfoMoney != null) {
                        // read vm.userLoginResult.getValue().money.toString()
                        moneyText1 = userInfoMoney.toString();
                    }
        }
        // The listeners are attached only on a full invalidate. They never need reattaching
        // because each click reads mClickProxy at the time of the click.
        if ((dirtyFlags & 0x8L) != 0) {
            this.imageClockIn.setOnClickListener(mCallback1);
            this.imageView94.setOnClickListener(mCallback3);
            this.imageView99.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The same mask as the read above, so the text is set only when moneyText1 was
            // evaluated on this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.moneyText, moneyText1);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each listener in the constructor: 1 for imageClockIn, 2
        // for imageView99, 3 for imageView94.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.galdavik.skin.ui.fragment.HomeGoodsFragment.ClickProxy clickProxy = this.mClickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;
                // The field is read once into a local, so a concurrent setClickProxy cannot change
                // it between the null check and the call.
                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {
                    clickProxy.onSignInClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.galdavik.skin.ui.fragment.HomeGoodsFragment.ClickProxy clickProxy = this.mClickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;
                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {
                    // A null proxy makes the click do nothing, in this case and in the others.
                    clickProxy.showGoldCoinDialog();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.galdavik.skin.ui.fragment.HomeGoodsFragment.ClickProxy clickProxy = this.mClickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;
                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {
                    // The same call as case 1, so imageView94 and imageClockIn act the same.
                    clickProxy.onSignInClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    // listener
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

}

/*
 * Shows the user's money, marks one of eight images from a prize index, and forwards taps on one
 * image to the click proxy's startDraw. State moves through the mDirtyFlags bit set: the three
 * setters and the two LiveData change callbacks OR in their bit and ask for a rebind.
 * executeBindings then takes and clears the bits in one locked step and reruns only the blocks
 * whose masks overlap them. Each pass re-registers observers on the current LiveData objects, so
 * replacing a view model moves observation to the new one.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.binding.ViewBindingAdapters;
import com.galdavik.pifu.R;
import app.skin.SkinPropertyIds;
import app.skin.main.callback.click.OnClickListener;

import com.galdavik.skin.model.vo.UserInfoVO;
import com.galdavik.skin.ui.fragment.HomeLuckDrawFragment;
import com.galdavik.skin.ui.vm.GameSkinVM;
import com.galdavik.skin.ui.vm.HomeLuckDrawVM;

public class HomeLuckDrawBindingImpl extends HomeLuckDrawFragmentBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 0 to 10 hold the root and the views that carry expressions. The ids listed here take
     * slots 11 to 32, for 33 slots in all.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageView15, 11);
        sViewsWithIds.put(R.id.imageView28, 12);
        sViewsWithIds.put(R.id.imageView18, 13);
        sViewsWithIds.put(R.id.imageView19, 14);
        sViewsWithIds.put(R.id.imageView20, 15);
        sViewsWithIds.put(R.id.imageView21, 16);
        sViewsWithIds.put(R.id.imageView22, 17);
        sViewsWithIds.put(R.id.imageView24, 18);
        sViewsWithIds.put(R.id.imageView26, 19);
        sViewsWithIds.put(R.id.imageView27, 20);
        sViewsWithIds.put(R.id.imageView8, 21);
        sViewsWithIds.put(R.id.imageView85, 22);
        sViewsWithIds.put(R.id.recyclerView, 23);
        sViewsWithIds.put(R.id.motionLayout, 24);
        sViewsWithIds.put(R.id.imageMoney1, 25);
        sViewsWithIds.put(R.id.imageMoney2, 26);
        sViewsWithIds.put(R.id.imageMoney3, 27);
        sViewsWithIds.put(R.id.imageMoney4, 28);
        sViewsWithIds.put(R.id.imageMoney5, 29);
        sViewsWithIds.put(R.id.imageMoney6, 30);
        sViewsWithIds.put(R.id.imageMoney7, 31);
        sViewsWithIds.put(R.id.imageMoney8, 32);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    /**
     * Kept here rather than in the base class. executeBindings sets its text from the user's
     * money.
     */
    @NonNull
    private final TextView moneyText;
    /**
     * Created once in the constructor and attached to imageView17 only on a full invalidate,
     * because the listener itself never changes. The proxy it reaches is read at tap time.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public HomeLuckDrawBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private HomeLuckDrawBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local fields match the two LiveData registrations made in executeBindings, id 0
        // for user info and id 1 for prize index.
        super(bindingComponent, root, 2
            , (ImageView) bindings[25]
            , (ImageView) bindings[26]
            , (ImageView) bindings[27]
            , (ImageView) bindings[28]
            , (ImageView) bindings[29]
            , (ImageView) bindings[30]
            , (ImageView) bindings[31]
            , (ImageView) bindings[32]
            , (ImageView) bindings[11]
            , (ImageView) bindings[1]
            , (ImageView) bindings[13]
            , (ImageView) bindings[14]
            , (ImageView) bindings[15]
            , (ImageView) bindings[16]
            , (ImageView) bindings[17]
            , (ImageView) bindings[18]
            , (ImageView) bindings[19]
            , (ImageView) bindings[20]
            , (ImageView) bindings[12]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[21]
            , (ImageView) bindings[22]
            , (MotionLayout) bindings[24]
            , (RecyclerView) bindings[23]
            );
        // Clears the tags that mapBindings used to find the views carrying expressions.
        this.imageView17.setTag(null);
        this.imageView29.setTag(null);
        this.imageView30.setTag(null);
        this.imageView31.setTag(null);
        this.imageView32.setTag(null);
        this.imageView33.setTag(null);
        this.imageView34.setTag(null);
        this.imageView35.setTag(null);
        this.imageView36.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.moneyText = (TextView) bindings[10];
        this.moneyText.setTag(null);
        setRootTag(root);
        // Source id 1 is the only click source, so onClick ignores sourceId.
        clickListener = new OnClickListener(this, 1);
        // Must come after clickListener is assigned, since the first pass attaches clickListener
        // to imageView17.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x20 alone enters every block in executeBindings, as 0x26
                // and 0x29 contain it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit means a pass is due, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes the three variable ids to the typed setters. An unknown id returns false, and a
        // value of the wrong type fails at the cast with ClassCastException.
        if (SkinPropertyIds.data == variableId) {
            setLuckDrawVm((HomeLuckDrawVM) variable);
        }
        else if (SkinPropertyIds.viewModel == variableId) {
            setGameSkinVm((GameSkinVM) variable);
        }
        else if (SkinPropertyIds.click == variableId) {
            setClickProxy((HomeLuckDrawFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLuckDrawVm(@Nullable HomeLuckDrawVM LuckDrawVm) {
        // Bit 0x4 lies inside mask 0x26, so the next pass re-reads the prize index from the new
        // view model and re-registers its LiveData.
        this.mLuckDrawVm = LuckDrawVm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(SkinPropertyIds.data);
        super.requestRebind();
    }
    @Override
    public void setGameSkinVm(@Nullable GameSkinVM GameSkinVm) {
        // Bit 0x8 lies inside mask 0x29, so the money text is recomputed from the new view model's
        // user info.
        this.mGameSkinVm = GameSkinVm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(SkinPropertyIds.viewModel);
        super.requestRebind();
    }
    @Override
    public void setClickProxy(@Nullable HomeLuckDrawFragment.ClickProxy ClickProxy) {
        // Bit 0x10 matches no mask in executeBindings. A new proxy still takes effect because
        // onClick reads mClickProxy on every tap.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(SkinPropertyIds.click);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings: 0 for user info, 1
        // for prize index.
        switch (localFieldId) {
            case 0 :
                return onChangeGameSkinVmUserInfo((androidx.lifecycle.MutableLiveData<com.galdavik.skin.model.vo.UserInfoVO>) object, fieldId);
            case 1 :
                return onChangeVmCurrentPrizeIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGameSkinVmUserInfo(MutableLiveData<UserInfoVO> GameSkinVMUserLoginResult, int fieldId) {
        // Only the whole-value change id counts. Flag 0x1 lies in mask 0x29, so the money block
        // reruns, and returning true tells the base class to rebind.
        if (fieldId == SkinPropertyIds.all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCurrentPrizeIndex(MutableLiveData<Integer> vmCurrentPrizeIndex, int fieldId) {
        // Flag 0x2 lies in mask 0x26, so a new prize index recomputes all eight visibility flags.
        if (fieldId == SkinPropertyIds.all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock. A change that arrives mid-pass then sets
        // fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmCurrentState = 0;
        boolean vmCurrentPrizeIndex0 = false;
        boolean vmCurrentPrizeIndex1 = false;
        boolean vmCurrentPrizeIndex2 = false;
        boolean vmCurrentPrizeIndex3 = false;
        boolean vmCurrentPrizeIndex4 = false;
        boolean vmCurrentPrizeIndex5 = false;
        boolean vmCurrentPrizeIndex6 = false;
        boolean vmCurrentPrizeIndex7 = false;
        HomeLuckDrawVM vm = mLuckDrawVm;
        MutableLiveData<Integer> vmCurrentPrizeIndex = null;
        Integer vmCurrentPrizeIndexJavaLangObjectNull = null;
        UserInfoVO gameSkinVmUserInfoValue = null;
        Integer gameSkinVmUserInfoMoney = null;
        String moneyTextJavaLangObjectNullMoneyTextToString = null;
        GameSkinVM gameSkinVm = mGameSkinVm;
        MutableLiveData<UserInfoVO> gameSkinVmUserInfo = null;

        if ((dirtyFlags & 0x26L) != 0) {



                if (vm != null) {
                    // read vm.vmCurrentPrizeIndex
                    vmCurrentPrizeIndex = vm.getCurrentPrizeIndex();
                }
                // Runs even when vm is null. Registering null drops the observer on any earlier
                // LiveData, so a replaced view model stops driving this binding.
                updateLiveDataRegistration(1, vmCurrentPrizeIndex);


                // A null view model, LiveData or value all unbox to 0. In that case the index-0
                // image, imageView30, is the one marked visible.
                if (vmCurrentPrizeIndex != null) {
                    // read vm.vmCurrentPrizeIndex.getValue()
                    vmCurrentPrizeIndexJavaLangObjectNull = vmCurrentPrizeIndex.getValue();
                }


                // read safeUnbox(vm.vmCurrentPrizeIndex.getValue())
                vmCurrentState = ViewDataBinding.safeUnbox(vmCurrentPrizeIndexJavaLangObjectNull);


                // read (safeUnbox(vm.vmCurrentPrizeIndex.getValue())) == (0)
                vmCurrentPrizeIndex0 = (vmCurrentState) == (0);
                // read (safeUnbox(vm.vmCurrentPrizeIndex.getValue())) == (1)
                vmCurrentPrizeIndex1 = (vmCurrentState) == (1);
                // read (safeUnbox(vm.vmCurrentPrizeIndex.getValue())) == (2)
                vmCurrentPrizeIndex2 = (vmCurrentState) == (2);
                // read (safeUnbox(vm.vmCurrentPrizeIndex.getValue())) == (3)
                vmCurrentPrizeIndex3 = (vmCurrentState) == (3);
                // read (safeUnbox(vm.vmCurrentPrizeIndex.getValue())) == (4)
                vmCurrentPrizeIndex4 = (vmCurrentState) == (4);
                // read (safeUnbox(vm.vmCurrentPrizeIndex.getValue())) == (5)
                vmCurrentPrizeIndex5 = (vmCurrentState) == (5);
                // read (safeUnbox(vm.vmCurrentPrizeIndex.getValue())) == (6)
                vmCurrentPrizeIndex6 = (vmCurrentState) == (6);
                // read (safeUnbox(vm.vmCurrentPrizeIndex.getValue())) == (7)
                vmCurrentPrizeIndex7 = (vmCurrentState) == (7);
            }
        if ((dirtyFlags & 0x29L) != 0) {



                if (gameSkinVm != null) {
                    // read gameSkinVm.userLoginResult
                    gameSkinVmUserInfo = gameSkinVm.getUserInfo();
                }
                // Id 0 routes changes to onChangeGameSkinVmUserInfo. As with the prize index,
                // passing null unregisters the old observer.
                updateLiveDataRegistration(0, gameSkinVmUserInfo);


                if (gameSkinVmUserInfo != null) {
                    // read gameSkinVm.userLoginResult.getValue()
                    gameSkinVmUserInfoValue = gameSkinVmUserInfo.getValue();
                }


                // Any null along the chain of view model, LiveData, value and money leaves the
                // string null. Money 150, for example, becomes "150".
                if (gameSkinVmUserInfoValue != null) {
                    // read gameSkinVm.userLoginResult.getValue().money
                    gameSkinVmUserInfoMoney = gameSkinVmUserInfoValue.getMoney();
                }


                if (gameSkinVmUserInfoMoney != null) {
                    // read gameSkinVm.userLoginResult.getValue().money.toString()
                    moneyTextJavaLangObjectNullMoneyTextToString = gameSkinVmUserInfoMoney.toString();
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Only a full invalidate reaches this, because no variable change sets bit 0x20 on its
            // own.
            this.imageView17.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            // For an index from 0 to 7, exactly one image gets true; index 3 sets only
            // imageView36. An index of 8 or -1 passes false to all eight. The image order does not
            // follow the index order: index 7 drives imageView29.
            ViewBindingAdapters.setVisible(this.imageView29, vmCurrentPrizeIndex7);
            ViewBindingAdapters.setVisible(this.imageView30, vmCurrentPrizeIndex0);
            ViewBindingAdapters.setVisible(this.imageView31, vmCurrentPrizeIndex1);
            ViewBindingAdapters.setVisible(this.imageView32, vmCurrentPrizeIndex6);
            ViewBindingAdapters.setVisible(this.imageView33, vmCurrentPrizeIndex5);
            ViewBindingAdapters.setVisible(this.imageView34, vmCurrentPrizeIndex4);
            ViewBindingAdapters.setVisible(this.imageView35, vmCurrentPrizeIndex2);
            ViewBindingAdapters.setVisible(this.imageView36, vmCurrentPrizeIndex3);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // Receives null when any link in the money chain is missing.
            TextViewBindingAdapter.setText(this.moneyText, moneyTextJavaLangObjectNullMoneyTextToString);
        }
    }
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        HomeLuckDrawFragment.ClickProxy clickProxy = mClickProxy;
        // A null proxy makes the tap do nothing. Neither sourceId nor the clicked view is used.
        if (clickProxy != null) {
            clickProxy.startDraw();
        }
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces them with 0x20. Any
     * nonzero value makes hasPendingBindings true.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gameSkinVm.userLoginResult
        flag 1 (0x2L): vm.vmCurrentPrizeIndex
        flag 2 (0x4L): data
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): click
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}

/*
 * Keeps the clock-in views in step with three variables (clickProxy, gameSkinVM, clockInVM) and
 * the two LiveData they expose, using a bit set of dirty flags. Setters and LiveData change
 * callbacks only set flags and request a rebind. executeBindings later takes and clears the flags
 * under the lock, re-reads only the groups whose flags are set, re-registers the LiveData it reads
 * and writes the views. Clicks pass through three OnClickListener wrappers into onClick, which
 * routes them by source id to the current clickProxy. After construction, mDirtyFlags is read and
 * written only under synchronized(this).
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.binding.ImageBindingAdapter;
import app.skin.SkinPropertyIds;
import app.skin.main.callback.click.OnClickListener;
import com.galdavik.pifu.R;
import com.galdavik.skin.model.vo.ClockInVO;
import com.galdavik.skin.model.vo.UserInfoVO;
import com.galdavik.skin.ui.fragment.ClockInFragment;
import com.galdavik.skin.ui.vm.ClockInVM;
import com.galdavik.skin.ui.vm.GameSkinVM;

/**
 * Binding for the clock-in screen: the chosen card, the 7-day progress, today's ad count and the
 * user's money, plus the back, sign-in and change-card clicks.
 */
public class FragmentClockInBindingImpl extends FragmentClockInBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 9 are found by their binding tags; these follow.
        sViewsWithIds.put(R.id.imageView23, 10);
        sViewsWithIds.put(R.id.imageView25, 11);
        sViewsWithIds.put(R.id.imageView37, 12);
        sViewsWithIds.put(R.id.imageView39, 13);
        sViewsWithIds.put(R.id.imageView50, 14);
        sViewsWithIds.put(R.id.imageView51, 15);
        sViewsWithIds.put(R.id.imageView52, 16);
        sViewsWithIds.put(R.id.imageView53, 17);
        sViewsWithIds.put(R.id.imageView54, 18);
        sViewsWithIds.put(R.id.imageView96, 19);
        sViewsWithIds.put(R.id.textView13, 20);
        sViewsWithIds.put(R.id.textView14, 21);
        sViewsWithIds.put(R.id.textView15, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final TextView mboundView9;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;

    public FragmentClockInBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the slot count: slots 0 to 9 found by tag plus 10 to 22 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the views mapBindings found, indexed by slot. The super call hands the views that
     * have ids to the base class, with slot 5 as the progress bar, and the tagged views are kept
     * here.
     */
    private FragmentClockInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed LiveData fields: 0 is gameSkinVM.userInfo, 1 is clockInVM.clockInData.
        super(bindingComponent, root, 2
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (ImageView) bindings[14]
            , (ImageView) bindings[15]
            , (ImageView) bindings[16]
            , (ImageView) bindings[17]
            , (ImageView) bindings[18]
            , (ImageView) bindings[19]
            , (ProgressBar) bindings[5]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            );
        // Clears the binding tag that mapBindings used to find each tagged view.
        this.cashBackProgress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view so that it can later be looked up from that view.
        setRootTag(root);
        // listeners: 1 back, 2 sign in, 3 change card
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        // Marks a full rebind, so the first executeBindings writes every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing; 0x20 alone is enough because both view masks, 0x29
                // and 0x32, include it.
                mDirtyFlags = 0x20L;
        }
        // Schedules a rebind instead of binding now, so several changes can share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the executeBindings that clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a layout variable by its generated id to the typed setter, and returns false for ids
     * this layout does not declare.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (SkinPropertyIds.click == variableId) {
            // Passing an object of another type for this id throws ClassCastException at the cast.
            setClickProxy((ClockInFragment.ClickProxy) variable);
        }
        else if (SkinPropertyIds.viewModel == variableId) {
            setGameSkinVM((GameSkinVM) variable);
        }
        else if (SkinPropertyIds.data == variableId) {
            setClockInVM((ClockInVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 0x4 is in neither 0x29, 0x32 nor 0x20, so a new proxy triggers a pass that writes no
     * view; onClick picks the proxy up at click time.
     */
    @Override
    public void setClickProxy(@Nullable ClockInFragment.ClickProxy ClickProxy) {
        this.clickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding's own properties that the variable changed, before the
        // rebind runs.
        notifyPropertyChanged(SkinPropertyIds.click);
        super.requestRebind();
    }
    /**
     * 0x8 lies inside 0x29, so the next pass re-reads userInfo from the new view model and moves
     * slot 0's registration to it.
     */
    @Override
    public void setGameSkinVM(@Nullable GameSkinVM GameSkinVM) {
        this.gameSkinVM = GameSkinVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(SkinPropertyIds.viewModel);
        super.requestRebind();
    }
    /**
     * 0x10 lies inside 0x32, so the next pass re-reads clockInData and moves slot 1's
     * registration.
     */
    @Override
    public void setClockInVM(@Nullable ClockInVM ClockInVM) {
        this.clockInVM = ClockInVM;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(SkinPropertyIds.data);
        super.requestRebind();
    }

    /**
     * Called when a registered LiveData changes; a true result makes the base class request a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGameSkinVMUserInfo((MutableLiveData<UserInfoVO>) object, fieldId);
            case 1 :
                return onChangeClockInVMClockInData((MutableLiveData<ClockInVO>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGameSkinVMUserInfo(MutableLiveData<UserInfoVO> GameSkinVMUserInfo, int fieldId) {
        // Only a whole-object change counts; any other field id leaves the flags alone and returns
        // false.
        if (fieldId == SkinPropertyIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClockInVMClockInData(MutableLiveData<ClockInVO> ClockInVMClockInData, int fieldId) {
        if (fieldId == SkinPropertyIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the flags under the lock first, so a change that arrives while views are
     * being written sets fresh flags for another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GameSkinVM gameSkinVM = this.gameSkinVM;
        ClockInVM clockInVM = this.clockInVM;
        // Each view write below sits under the same mask as the reads that fill it, so locals of a
        // skipped group are never used.
        MutableLiveData<UserInfoVO> gameSkinVMUserInfo = null;
        UserInfoVO gameSkinVMUserInfoGetValue = null;
        Integer gameSkinVMUserInfoMoney = null;
        String gameSkinVMUserInfoMoneyToString = null;
        MutableLiveData<ClockInVO> clockInVMClockInData = null;
        ClockInVO clockInVMClockInDataGetValue = null;
        String clockInVMClockInDataBigImg = null;
        String clockInVMClockInDataName = null;
        int clockInVMClockInDataDay = 0;
        int clockInVMClockInDataAdCount = 0;
        String daysText = null;
        String todayText = null;

        // 0x29: userInfo changed, a new gameSkinVM or a full rebind.
        if ((dirtyFlags & 0x29L) != 0) {
                // A null gameSkinVM leaves userInfo null, and that null still goes to registration
                // below.
                if (gameSkinVM != null) {
                    // read gameSkinVM.userInfo
                    gameSkinVMUserInfo = gameSkinVM.getUserInfo();
                }
                // Passing null unregisters slot 0, so setting gameSkinVM to null stops listening
                // to the old userInfo.
                updateLiveDataRegistration(0, gameSkinVMUserInfo);
                if (gameSkinVMUserInfo != null) {
                    gameSkinVMUserInfoGetValue = gameSkinVMUserInfo.getValue();
                }
                // A null anywhere along view model, LiveData, value or money leaves the money text
                // null.
                if (gameSkinVMUserInfoGetValue != null) {
                    // For example, money 120 becomes the text "120".
                    gameSkinVMUserInfoMoney = gameSkinVMUserInfoGetValue.getMoney();
                }
                if (gameSkinVMUserInfoMoney != null) {
                    gameSkinVMUserInfoMoneyToString = gameSkinVMUserInfoMoney.toString();
                }
        }
        // 0x32: clockInData changed, a new clockInVM or a full rebind.
        if ((dirtyFlags & 0x32L) != 0) {
                // As above, a null clockInVM leaves clockInData null for registration.
                if (clockInVM != null) {
                    // read clockInVM.clockInData
                    clockInVMClockInData = clockInVM.getClockInData();
                }
                // After setClockInVM, the old view model's clockInData no longer triggers rebinds.
                updateLiveDataRegistration(1, clockInVMClockInData);
                if (clockInVMClockInData != null) {
                    clockInVMClockInDataGetValue = clockInVMClockInData.getValue();
                }
                // Worked case: day 3 and adCount 2 give progress 3 and the two counters formatted
                // with 3 and 2. A null value gives a null image and name and 0 for both counts.
                if (clockInVMClockInDataGetValue != null) {
                    clockInVMClockInDataBigImg = clockInVMClockInDataGetValue.getBigImg();
                    clockInVMClockInDataName = clockInVMClockInDataGetValue.getName();
                    // safeUnbox turns a null Integer into 0 instead of throwing.
                    clockInVMClockInDataDay = ViewDataBinding.safeUnbox(clockInVMClockInDataGetValue.getDay());
                    clockInVMClockInDataAdCount = ViewDataBinding.safeUnbox(clockInVMClockInDataGetValue.getAdCount());
                }
                // @string/clock_in_days(day), @string/clock_in_today(adCount)
                daysText = mboundView6.getResources().getString(R.string.clock_in_days, clockInVMClockInDataDay);
                // Built whenever 0x32 matches, so without data both strings still show 0.
                todayText = mboundView7.getResources().getString(R.string.clock_in_today, clockInVMClockInDataAdCount);
        }
        // Listeners read clickProxy at click time, so only a full rebind attaches them.
        if ((dirtyFlags & 0x20L) != 0) {
            // Each wrapper carries its id 1, 2 or 3, which onClick routes.
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView8.setOnClickListener(mCallback2);
            this.mboundView9.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // Under the same 0x29 mask as its reads, so a clockInData change alone leaves the
            // money text untouched.
            TextViewBindingAdapter.setText(this.mboundView2, gameSkinVMUserInfoMoneyToString);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The raw day count is used as progress; day 4 sets progress 4.
            this.cashBackProgress.setProgress(clockInVMClockInDataDay);
            ImageBindingAdapter.loadImage(this.mboundView3, clockInVMClockInDataBigImg);
            TextViewBindingAdapter.setText(this.mboundView4, clockInVMClockInDataName);
            TextViewBindingAdapter.setText(this.mboundView6, daysText);
            TextViewBindingAdapter.setText(this.mboundView7, todayText);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // Read once, so the null check and the call see the same proxy.
        ClockInFragment.ClickProxy clickProxy = this.clickProxy;
        if (clickProxy == null) {
            return;
        }
        // Any other source id falls through with no action.
        switch(sourceId) {
            case 1:
                clickProxy.goBack();
                break;
            case 2:
                clickProxy.signInClick();
                break;
            case 3:
                clickProxy.cardChangeClick();
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gameSkinVM.userInfo
        flag 1 (0x2L): clockInVM.clockInData
        flag 2 (0x4L): clickProxy
        flag 3 (0x8L): gameSkinVM
        flag 4 (0x10L): clockInVM
        flag 5 (0x20L): null
    flag mapping end*/
}

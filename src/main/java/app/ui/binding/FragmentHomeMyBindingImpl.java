/*
 * Binds the "my" tab layout to three variables: a click proxy, a GameSkinVM and a HomeMyVM.
 * Setters and LiveData change callbacks only OR bits into mDirtyFlags and ask for a rebind.
 * executeBindings later takes those bits and, mask by mask, reads the view models and writes the
 * money, nickname and task texts. Ten OnClickListener objects, built once in the constructor,
 * route every click back into onClick with a source id from 1 to 10. onClick forwards it to
 * whichever proxy is set at click time. Every read or write of the dirty bits happens under the
 * instance lock.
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
import androidx.lifecycle.MutableLiveData;

import app.skin.SkinPropertyIds;
import app.skin.main.callback.click.OnClickListener;
import com.galdavik.pifu.R;
import com.galdavik.skin.model.vo.SkinTaskStatus;
import com.galdavik.skin.model.vo.UserInfoVO;
import com.galdavik.skin.ui.fragment.HomeMyFragment;
import com.galdavik.skin.ui.vm.GameSkinVM;
import com.galdavik.skin.ui.vm.HomeMyVM;

/**
 * Binding for the "my" tab: nickname, money and the two daily task counts, plus the ten click
 * targets of ClickProxy.
 */
public class FragmentHomeMyBindingImpl extends FragmentHomeMyBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no binding tag to their slots in the bindings array; each
     * slot number must match the cast that reads it in the private constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 14 are found by their binding tags; these follow.
        sViewsWithIds.put(R.id.imageView7, 15);
        sViewsWithIds.put(R.id.imageView74, 16);
        sViewsWithIds.put(R.id.textView33, 17);
        sViewsWithIds.put(R.id.textView34, 18);
        sViewsWithIds.put(R.id.textView35, 19);
        sViewsWithIds.put(R.id.textView36, 20);
        sViewsWithIds.put(R.id.textView42, 21);
        sViewsWithIds.put(R.id.constraintLayout, 22);
        sViewsWithIds.put(R.id.textView28, 23);
        sViewsWithIds.put(R.id.view4, 24);
        sViewsWithIds.put(R.id.imageView65, 25);
        sViewsWithIds.put(R.id.textView29, 26);
        sViewsWithIds.put(R.id.view3, 27);
        sViewsWithIds.put(R.id.imageView67, 28);
        sViewsWithIds.put(R.id.textView31, 29);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners, in the order of the sources 1 to 10 handled in onClick
    @NonNull
    private final View.OnClickListener[] mCallbacks = new View.OnClickListener[10];

    public FragmentHomeMyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds all 30 views (slots 0 to 29) in one pass over the tree: slot 0 is the root, tagged
        // views fill 1 to 14, and the ids listed in sViewsWithIds fill 15 to 29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * The argument order must match the field order of FragmentHomeMyBinding; a wrong slot here
     * gives a ClassCastException or puts the wrong view in a field.
     */
    private FragmentHomeMyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed LiveData fields: 0 is gameSkinVm.userInfo, 1 is homeMyVm.skinTaskStatus.
        super(bindingComponent, root, 2
            , (ConstraintLayout) bindings[22]
            , (ImageView) bindings[25]
            , (ImageView) bindings[6]
            , (ImageView) bindings[28]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[15]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (ImageView) bindings[16]
            , (ImageView) bindings[14]
            , (ImageView) bindings[1]
            , (ImageView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[23]
            , (TextView) bindings[26]
            , (TextView) bindings[5]
            , (TextView) bindings[29]
            , (TextView) bindings[7]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (View) bindings[27]
            , (View) bindings[24]
            );
        // Clears the binding tags that mapBindings used to find these views, so the views' tags
        // are free again.
        this.imageView8.setTag(null);
        this.textView26.setTag(null);
        this.textView27.setTag(null);
        this.imageView99.setTag(null);
        this.textView30.setTag(null);
        this.imageView66.setTag(null);
        this.textView32.setTag(null);
        this.imageView68.setTag(null);
        this.imageView69.setTag(null);
        this.imageView70.setTag(null);
        this.imageView71.setTag(null);
        this.imageView72.setTag(null);
        this.imageView73.setTag(null);
        this.imageView75.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Each source id is the array index plus one, so mCallbacks[0] reaches case 1 and
        // mCallbacks[9] reaches case 10 in onClick.
        for (int i = 0; i < mCallbacks.length; i++) {
            mCallbacks[i] = new OnClickListener(this, i + 1);
        }
        // Replaces the all-ones starting mask with 0x20 alone; every mask in executeBindings
        // includes 0x20, so the first pass computes every text and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: any pending bits are dropped because 0x20
                // already covers every branch.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero flags mean a setter or a LiveData change has not yet been applied by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false, which tells the caller this layout does not use that
        // variable; a value of the wrong type for a known id fails the cast.
        boolean variableSet = true;
        if (SkinPropertyIds.click == variableId) {
            setClickProxy((HomeMyFragment.ClickProxy) variable);
        }
        else if (SkinPropertyIds.viewModel == variableId) {
            setGameSkinVm((GameSkinVM) variable);
        }
        else if (SkinPropertyIds.data == variableId) {
            setHomeMyVm((HomeMyVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickProxy(@Nullable HomeMyFragment.ClickProxy ClickProxy) {
        // This sets only bit 0x4, which no mask in executeBindings tests; onClick reads
        // mClickProxy on each click, so a new proxy takes effect without any view being rewritten.
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(SkinPropertyIds.click);
        super.requestRebind();
    }
    @Override
    public void setGameSkinVm(@Nullable GameSkinVM GameSkinVm) {
        // Bit 0x8 is only in mask 0x29, so a new GameSkinVM re-registers userInfo and recomputes
        // the money text but leaves the nickname and task texts alone.
        this.mGameSkinVm = GameSkinVm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(SkinPropertyIds.viewModel);
        super.requestRebind();
    }
    @Override
    public void setHomeMyVm(@Nullable HomeMyVM HomeMyVm) {
        // Bit 0x10 is in masks 0x30 and 0x32, so a new HomeMyVM refreshes the nickname and
        // re-registers skinTaskStatus; the money text is not touched.
        this.mHomeMyVm = HomeMyVm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(SkinPropertyIds.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, 0 for userInfo and 1 for
        // skinTaskStatus; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeGameSkinVmUserInfo((MutableLiveData<UserInfoVO>) object, fieldId);
            case 1 :
                return onChangeHomeMyVmSkinTaskStatus((MutableLiveData<SkinTaskStatus>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGameSkinVmUserInfo(MutableLiveData<UserInfoVO> GameSkinVmUserInfo, int fieldId) {
        // LiveData changes arrive with the all-properties id; returning true makes the base class
        // schedule a rebind.
        if (fieldId == SkinPropertyIds.all) {
            synchronized(this) {
                    // 0x1 is only in mask 0x29, so a userInfo update rewrites only textView27.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeMyVmSkinTaskStatus(MutableLiveData<SkinTaskStatus> HomeMyVmSkinTaskStatus, int fieldId) {
        if (fieldId == SkinPropertyIds.all) {
            synchronized(this) {
                    // 0x2 is only in mask 0x32, so a task status update rewrites only textView30
                    // and textView32.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a bit set while this pass runs
        // survives for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GameSkinVM gameSkinVm = mGameSkinVm;
        HomeMyVM homeMyVm = mHomeMyVm;
        // Each local starts as null or 0, so a missing view model or value falls through to a null
        // text or a count of 0.
        MutableLiveData<UserInfoVO> gameSkinVmUserInfo = null;
        UserInfoVO gameSkinVmUserInfoGetValue = null;
        Integer gameSkinVmUserInfoMoney = null;
        String gameSkinVmUserInfoMoneyToString = null;
        String homeMyVmNickname = null;
        MutableLiveData<SkinTaskStatus> homeMyVmSkinTaskStatus = null;
        SkinTaskStatus homeMyVmSkinTaskStatusGetValue = null;
        int adTask = 0;
        int cardTask = 0;
        String adTaskText = null;
        String cardTaskText = null;

        // 0x29: userInfo changed, a new gameSkinVm or a full rebind.
        if ((dirtyFlags & 0x29L) != 0) {
                if (gameSkinVm != null) {
                    // read gameSkinVm.userInfo
                    gameSkinVmUserInfo = gameSkinVm.getUserInfo();
                }
                // A null LiveData drops the observer held in slot 0; otherwise the new LiveData
                // replaces the old one, so a previous view model no longer triggers rebinds.
                updateLiveDataRegistration(0, gameSkinVmUserInfo);
                if (gameSkinVmUserInfo != null) {
                    gameSkinVmUserInfoGetValue = gameSkinVmUserInfo.getValue();
                }
                if (gameSkinVmUserInfoGetValue != null) {
                    gameSkinVmUserInfoMoney = gameSkinVmUserInfoGetValue.getMoney();
                }
                // Example: a money of 250 becomes "250". A missing view model, value or money
                // leaves the string null, and that null is what textView27 receives.
                if (gameSkinVmUserInfoMoney != null) {
                    gameSkinVmUserInfoMoneyToString = gameSkinVmUserInfoMoney.toString();
                }
        }
        // 0x30: a new homeMyVm or a full rebind; the nickname is not observable.
        if ((dirtyFlags & 0x30L) != 0) {
                if (homeMyVm != null) {
                    // read homeMyVm.nickname
                    homeMyVmNickname = homeMyVm.getNickname();
                }
        }
        // 0x32: skinTaskStatus changed, a new homeMyVm or a full rebind.
        if ((dirtyFlags & 0x32L) != 0) {
                if (homeMyVm != null) {
                    // read homeMyVm.skinTaskStatus
                    homeMyVmSkinTaskStatus = homeMyVm.getSkinTaskStatus();
                }
                // This is slot 1, which onFieldChange routes to onChangeHomeMyVmSkinTaskStatus.
                updateLiveDataRegistration(1, homeMyVmSkinTaskStatus);
                if (homeMyVmSkinTaskStatus != null) {
                    homeMyVmSkinTaskStatusGetValue = homeMyVmSkinTaskStatus.getValue();
                }
                if (homeMyVmSkinTaskStatusGetValue != null) {
                    // safeUnbox turns a null Integer into 0, so a status without counts shows a
                    // progress of 0.
                    adTask = ViewDataBinding.safeUnbox(homeMyVmSkinTaskStatusGetValue.getAdTask());
                    cardTask = ViewDataBinding.safeUnbox(homeMyVmSkinTaskStatusGetValue.getCardTask());
                }
                // @string/task_progress(adTask); a cardTask of -1 means the reward was claimed
                adTaskText = textView30.getResources().getString(R.string.task_progress, adTask);
                // Example: a cardTask of 3 formats task_progress with 3, and a cardTask of -1
                // gives task_claimed; with no status value, cardTask stays 0 and shows a progress
                // of 0.
                cardTaskText = cardTask == -1
                        ? textView32.getResources().getString(R.string.task_claimed)
                        : textView32.getResources().getString(R.string.task_progress, cardTask);
        }
        // Listeners read mClickProxy at click time, so only a full rebind attaches them.
        if ((dirtyFlags & 0x20L) != 0) {
            // Sources in order: 1 is imageView8, 2 is imageView99, 3 is imageView66, 4 is
            // imageView68, and 5 to 10 are imageView69 to imageView73 followed by imageView75.
            this.imageView8.setOnClickListener(mCallbacks[0]);
            this.imageView99.setOnClickListener(mCallbacks[1]);
            this.imageView66.setOnClickListener(mCallbacks[2]);
            this.imageView68.setOnClickListener(mCallbacks[3]);
            this.imageView69.setOnClickListener(mCallbacks[4]);
            this.imageView70.setOnClickListener(mCallbacks[5]);
            this.imageView71.setOnClickListener(mCallbacks[6]);
            this.imageView72.setOnClickListener(mCallbacks[7]);
            this.imageView73.setOnClickListener(mCallbacks[8]);
            this.imageView75.setOnClickListener(mCallbacks[9]);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // Each text is written only when a bit in its own mask is set, so an unrelated change
            // never overwrites it.
            TextViewBindingAdapter.setText(this.textView27, gameSkinVmUserInfoMoneyToString);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.textView26, homeMyVmNickname);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.textView30, adTaskText);
            TextViewBindingAdapter.setText(this.textView32, cardTaskText);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // Read once, so the null check and the call see the same proxy.
        HomeMyFragment.ClickProxy clickProxy = mClickProxy;
        // Clicks that arrive before setClickProxy, or after the proxy is set to null, are ignored.
        if (clickProxy == null) {
            return;
        }
        // Source ids come from the constructor loop; an id outside 1 to 10 matches no case and
        // does nothing.
        switch(sourceId) {
            case 1:
                clickProxy.onSecretTap();
                break;
            case 2:
                clickProxy.showGoldCoinDialog();
                break;
            case 3:
                clickProxy.onAdTaskClick();
                break;
            case 4:
                clickProxy.onCardTaskClaimClick();
                break;
            case 5:
                clickProxy.onClockInClick();
                break;
            case 6:
                clickProxy.onMissionClick();
                break;
            case 7:
                clickProxy.onExchangeDetailsClick();
                break;
            case 8:
                clickProxy.onLuckDrawClick();
                break;
            case 9:
                clickProxy.onBackpackClick();
                break;
            case 10:
                clickProxy.onSetUpClick();
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gameSkinVm.userInfo
        flag 1 (0x2L): homeMyVm.skinTaskStatus
        flag 2 (0x4L): clickProxy
        flag 3 (0x8L): gameSkinVm
        flag 4 (0x10L): homeMyVm
        flag 5 (0x20L): null
    flag mapping end*/
}

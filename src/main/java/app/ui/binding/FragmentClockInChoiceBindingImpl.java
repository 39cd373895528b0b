/*
 * Keeps the card choice views in step with clockInVM through dirty flags. Setters and LiveData
 * callbacks set bits and request a rebind, and executeBindings clears the bits and updates only
 * the matching groups. Group 0x31 loads up to six card images and names from clockInData's list.
 * Group 0x32 shows one check mark, for the index held in cardStatus. Eight OnClickListener
 * wrappers with ids 1 to 8 feed onClick, which maps them to back, the six card selections and
 * claim on the current clickProxy.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.base.ui.binding.ViewBindingAdapters;
import app.binding.ImageBindingAdapter;
import com.galdavik.pifu.R;
import app.skin.SkinPropertyIds;
import app.skin.main.callback.click.OnClickListener;
import com.galdavik.skin.model.vo.CardVO;
import com.galdavik.skin.model.vo.ClockInVO;
import com.galdavik.skin.ui.fragment.ClockInChoiceFragment;
import com.galdavik.skin.ui.vm.ClockInVM;
import com.galdavik.skin.ui.vm.GameSkinVM;

/**
 * Binding for the card choice screen: six cards from clockInVM.clockInData.list, a check on the
 * one at clockInVM.cardStatus, and the back, select and claim clicks.
 */
public class FragmentClockInChoiceBindingImpl extends FragmentClockInChoiceBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 20 are found by their binding tags; these follow.
        sViewsWithIds.put(R.id.imageView23, 21);
        // Every id here gets a slot from 21 up, after the highest tagged slot, 20.
        sViewsWithIds.put(R.id.imageView37, 22);
        sViewsWithIds.put(R.id.imageView55, 23);
        sViewsWithIds.put(R.id.imageView56, 24);
        sViewsWithIds.put(R.id.imageView57, 25);
        sViewsWithIds.put(R.id.imageView58, 26);
        sViewsWithIds.put(R.id.imageView59, 27);
        sViewsWithIds.put(R.id.imageView60, 28);
        sViewsWithIds.put(R.id.imageView61, 29);
        sViewsWithIds.put(R.id.imageView62, 30);
        sViewsWithIds.put(R.id.imageView63, 31);
        sViewsWithIds.put(R.id.textView13, 32);
        sViewsWithIds.put(R.id.textView22, 33);
        sViewsWithIds.put(R.id.textView23, 34);
        sViewsWithIds.put(R.id.textView24, 35);
        sViewsWithIds.put(R.id.textView25, 36);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners: 1 back, 2 to 7 the cards, 8 claim
    @NonNull
    private final View.OnClickListener[] mCallbacks = new View.OnClickListener[8];

    public FragmentClockInChoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 is the slot count: 0 to 20 found by tag plus 21 to 36 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * The super call hands every named view to the base class in its field order, mixing tagged
     * slots (1 to 20) with id slots (21 to 36); only the root, slot 0, is kept here.
     */
    private FragmentClockInChoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed LiveData fields: 0 is clockInVM.clockInData, 1 is clockInVM.cardStatus.
        super(bindingComponent, root, 2
            , (ImageView) bindings[21]
            , (ImageView) bindings[1]
            , (ImageView) bindings[22]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (ImageView) bindings[23]
            , (ImageView) bindings[24]
            , (ImageView) bindings[25]
            , (ImageView) bindings[26]
            , (ImageView) bindings[27]
            , (ImageView) bindings[28]
            , (ImageView) bindings[29]
            , (ImageView) bindings[30]
            , (ImageView) bindings[31]
            , (ImageView) bindings[20]
            , (TextView) bindings[32]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[33]
            , (TextView) bindings[34]
            , (TextView) bindings[35]
            , (TextView) bindings[36]
            );
        // Clears the binding tags of the tagged views that now live in base-class fields.
        this.clockInChoiceImage2.setTag(null);
        this.clockInChoiceImage4.setTag(null);
        this.clockInChoiceImage5.setTag(null);
        this.clockInChoiceImage6.setTag(null);
        this.clockInChoiceImage7.setTag(null);
        this.clockInChoiceImage8.setTag(null);
        this.clockInChoiceImage9.setTag(null);
        this.clockInChoiceImage10.setTag(null);
        this.clockInChoiceImage11.setTag(null);
        this.clockInChoiceImage12.setTag(null);
        this.clockInChoiceImage13.setTag(null);
        this.clockInChoiceImage14.setTag(null);
        this.clockInChoiceImage15.setTag(null);
        this.clockInChoiceText2.setTag(null);
        this.clockInChoiceText3.setTag(null);
        this.clockInChoiceText4.setTag(null);
        this.clockInChoiceText5.setTag(null);
        this.clockInChoiceText6.setTag(null);
        this.clockInChoiceText7.setTag(null);
        this.clockInChoiceImage25.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Array index i carries source id i + 1, so mCallbacks[7] sends id 8, which is claim.
        for (int i = 0; i < mCallbacks.length; i++) {
            mCallbacks[i] = new OnClickListener(this, i + 1);
        }
        // Replaces the all-ones initial flags with 0x20, which every group mask includes, so the
        // first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning drops any pending bits, and 0x20 covers all of them anyway.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an id this layout does not declare, so the caller can try elsewhere.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (SkinPropertyIds.click == variableId) {
            // A value of another type for this id throws ClassCastException here.
            setClickProxy((ClockInChoiceFragment.ClickProxy) variable);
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
     * 0x4 is in no view mask, so the pass it requests writes nothing; onClick reads the proxy when
     * a click happens.
     */
    @Override
    public void setClickProxy(@Nullable ClockInChoiceFragment.ClickProxy ClickProxy) {
        this.clickProxy = ClickProxy;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(SkinPropertyIds.click);
        super.requestRebind();
    }
    @Override
    public void setGameSkinVM(@Nullable GameSkinVM GameSkinVM) {
        // No view reads gameSkinVM, so only its flag is kept.
        this.gameSkinVM = GameSkinVM;
        synchronized(this) {
            // 0x8 is in neither 0x31, 0x32 nor 0x20, so the pass this requests changes no view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(SkinPropertyIds.viewModel);
        super.requestRebind();
    }
    @Override
    public void setClockInVM(@Nullable ClockInVM ClockInVM) {
        // 0x10 lies in both 0x31 and 0x32, so a new clockInVM refreshes the cards and the check
        // marks and moves both LiveData registrations.
        this.clockInVM = ClockInVM;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(SkinPropertyIds.data);
        super.requestRebind();
    }

    /**
     * Slot 0 sets 0x1 and slot 1 sets 0x2, so a list change redraws only the cards and a status
     * change redraws only the check marks.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeClockInVMClockInData((MutableLiveData<ClockInVO>) object, fieldId);
            case 1 :
                return onChangeClockInVMCardStatus((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClockInVMClockInData(MutableLiveData<ClockInVO> ClockInVMClockInData, int fieldId) {
        // Only whole-object changes set the bit; other field ids return false and request nothing.
        if (fieldId == SkinPropertyIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClockInVMCardStatus(MutableLiveData<Integer> ClockInVMCardStatus, int fieldId) {
        if (fieldId == SkinPropertyIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags together under the lock means a change during the view
        // writes sets new bits for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ClockInVM clockInVM = this.clockInVM;
        MutableLiveData<ClockInVO> clockInVMClockInData = null;
        ClockInVO clockInVMClockInDataGetValue = null;
        List<CardVO> clockInVMClockInDataList = null;
        MutableLiveData<Integer> clockInVMCardStatus = null;
        Integer clockInVMCardStatusGetValue = null;
        // New arrays on every pass start at null and false, and slots the loop leaves unfilled
        // keep those values.
        String[] cardSmallImg = new String[6];
        String[] cardName = new String[6];
        boolean[] cardSelected = new boolean[6];

        // 0x31: clockInData changed, a new clockInVM or a full rebind.
        if ((dirtyFlags & 0x31L) != 0) {
                if (clockInVM != null) {
                    // read clockInVM.clockInData
                    clockInVMClockInData = clockInVM.getClockInData();
                }
                // Passing null unregisters slot 0, so a null clockInVM stops updates from the old
                // clockInData.
                updateLiveDataRegistration(0, clockInVMClockInData);
                if (clockInVMClockInData != null) {
                    clockInVMClockInDataGetValue = clockInVMClockInData.getValue();
                }
                if (clockInVMClockInDataGetValue != null) {
                    clockInVMClockInDataList = clockInVMClockInDataGetValue.getList();
                }
                // read clockInVM.clockInData.list[i]; a short or missing list leaves the card empty
                for (int i = 0; i < 6; i++) {
                    // getFromList returns null past the end; with a four-card list, i = 4 and 5
                    // get null, so cards 4 and 5 get a null image and name.
                    CardVO card = clockInVMClockInDataList == null ? null : getFromList(clockInVMClockInDataList, i);
                    // A null entry inside the list is skipped the same way.
                    if (card != null) {
                        cardSmallImg[i] = card.getSmallImg();
                        cardName[i] = card.getName();
                    }
                }
        }
        // 0x32: cardStatus changed, a new clockInVM or a full rebind.
        if ((dirtyFlags & 0x32L) != 0) {
                if (clockInVM != null) {
                    // read clockInVM.cardStatus
                    clockInVMCardStatus = clockInVM.getCardStatus();
                }
                // Passing null unregisters slot 1 in the same way.
                updateLiveDataRegistration(1, clockInVMCardStatus);
                if (clockInVMCardStatus != null) {
                    clockInVMCardStatusGetValue = clockInVMCardStatus.getValue();
                }
                // read clockInVM.cardStatus == i; no card is checked while nothing is picked
                for (int i = 0; i < 6; i++) {
                    // The Integer is unboxed for ==; cardStatus 2 makes only cardSelected[2] true,
                    // while -1 or 6 marks none.
                    cardSelected[i] = clockInVMCardStatusGetValue != null && clockInVMCardStatusGetValue == i;
                }
        }
        // Listeners read clickProxy at click time, so only a full rebind attaches them.
        if ((dirtyFlags & 0x20L) != 0) {
            // clockInChoiceImage2 gets id 1, Image4 to Image9 get ids 2 to 7, and Image25 gets id
            // 8, matching the routing in onClick.
            this.clockInChoiceImage2.setOnClickListener(mCallbacks[0]);
            this.clockInChoiceImage4.setOnClickListener(mCallbacks[1]);
            this.clockInChoiceImage5.setOnClickListener(mCallbacks[2]);
            this.clockInChoiceImage6.setOnClickListener(mCallbacks[3]);
            this.clockInChoiceImage7.setOnClickListener(mCallbacks[4]);
            this.clockInChoiceImage8.setOnClickListener(mCallbacks[5]);
            this.clockInChoiceImage9.setOnClickListener(mCallbacks[6]);
            this.clockInChoiceImage25.setOnClickListener(mCallbacks[7]);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Card i's image goes to clockInChoiceImage(4 + i) and its name to clockInChoiceText(2
            // + i); card 3, for example, fills Image7 and Text5.
            ImageBindingAdapter.loadImage(this.clockInChoiceImage4, cardSmallImg[0]);
            TextViewBindingAdapter.setText(this.clockInChoiceText2, cardName[0]);
            ImageBindingAdapter.loadImage(this.clockInChoiceImage5, cardSmallImg[1]);
            TextViewBindingAdapter.setText(this.clockInChoiceText3, cardName[1]);
            ImageBindingAdapter.loadImage(this.clockInChoiceImage6, cardSmallImg[2]);
            TextViewBindingAdapter.setText(this.clockInChoiceText4, cardName[2]);
            ImageBindingAdapter.loadImage(this.clockInChoiceImage7, cardSmallImg[3]);
            TextViewBindingAdapter.setText(this.clockInChoiceText5, cardName[3]);
            ImageBindingAdapter.loadImage(this.clockInChoiceImage8, cardSmallImg[4]);
            TextViewBindingAdapter.setText(this.clockInChoiceText6, cardName[4]);
            ImageBindingAdapter.loadImage(this.clockInChoiceImage9, cardSmallImg[5]);
            TextViewBindingAdapter.setText(this.clockInChoiceText7, cardName[5]);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Check mark i is clockInChoiceImage(10 + i); false sets GONE, so the mark of an
            // unpicked card takes no space.
            ViewBindingAdapters.setVisible(this.clockInChoiceImage10, cardSelected[0]);
            ViewBindingAdapters.setVisible(this.clockInChoiceImage11, cardSelected[1]);
            ViewBindingAdapters.setVisible(this.clockInChoiceImage12, cardSelected[2]);
            ViewBindingAdapters.setVisible(this.clockInChoiceImage13, cardSelected[3]);
            ViewBindingAdapters.setVisible(this.clockInChoiceImage14, cardSelected[4]);
            ViewBindingAdapters.setVisible(this.clockInChoiceImage15, cardSelected[5]);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // Read once, so the null check and the call see the same proxy.
        ClockInChoiceFragment.ClickProxy clickProxy = this.clickProxy;
        // Clicks are ignored until a proxy is set and whenever it is null.
        if (clickProxy == null) {
            return;
        }
        // Every id except 1 and 8 reaches the default branch; source 4, for example, selects card
        // 2.
        switch(sourceId) {
            case 1:
                clickProxy.goHome();
                break;
            case 8:
                clickProxy.claimReward();
                break;
            default:
                // sources 2 to 7 are the cards 0 to 5
                clickProxy.selectIndex(sourceId - 2);
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clockInVM.clockInData
        flag 1 (0x2L): clockInVM.cardStatus
        flag 2 (0x4L): clickProxy
        flag 3 (0x8L): gameSkinVM
        flag 4 (0x10L): clockInVM
        flag 5 (0x20L): null
    flag mapping end*/
}

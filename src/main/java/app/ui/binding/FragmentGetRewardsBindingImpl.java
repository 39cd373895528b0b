/*
 * Concrete fragment_get_rewards binding that wires three images to one click handler. The
 * constructor maps nine view slots, creates three click listeners numbered 1 to 3 that call back
 * into onClick, and marks flag 0x2 dirty. The first executeBindings sees 0x2 and attaches those
 * listeners to rewardIconOne, rewardIconTwo and okImage. setVariable and setClickListener store
 * the handler that onClick consults when a listener fires.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.galdavik.skin.ui.fragment.GetRewardsFragment;

import com.galdavik.pifu.R;
import app.skin.SkinPropertyIds;

public class FragmentGetRewardsBindingImpl extends FragmentGetRewardsBinding implements app.skin.main.callback.click.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES;

  @Nullable
  private static final SparseIntArray VIEW_IDS;
  static {
    INCLUDES = null;
    // Slots 4 to 8 are found by id, and slots 1 to 3 are the tagged rewardIconOne, rewardIconTwo
    // and okImage. For example, imageGameCard lands in bindings[6], which the constructor passes
    // on as gameCardImage.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.imageView14, 4);
    VIEW_IDS.put(R.id.imageView9, 5);
    VIEW_IDS.put(R.id.imageGameCard, 6);
    VIEW_IDS.put(R.id.imageView16, 7);
    VIEW_IDS.put(R.id.textView9, 8);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  // listeners
  @Nullable
  private final View.OnClickListener mCallback3;
  @Nullable
  private final View.OnClickListener mCallback1;
  @Nullable
  private final View.OnClickListener mCallback2;

  public FragmentGetRewardsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root at 0, three tagged images at 1 to 3 and the five id'd views at 4 to 8.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS));
  }
  private FragmentGetRewardsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[6]
      , (android.widget.ImageView) bindings[3]
      , (android.widget.ImageView) bindings[1]
      , (android.widget.ImageView) bindings[2]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.ImageView) bindings[7]
      , (android.widget.ImageView) bindings[5]
      , (android.widget.TextView) bindings[8]
      );
    // Clears the tags that mapBindings used to find the three clickable images.
    this.okImage.setTag(null);
    this.rewardIconOne.setTag(null);
    this.rewardIconTwo.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new app.skin.main.callback.click.OnClickListener(this, 3);
    // The number given to each OnClickListener is the sourceId later seen in onClick.
    mCallback1 = new app.skin.main.callback.click.OnClickListener(this, 1);
    mCallback2 = new app.skin.main.callback.click.OnClickListener(this, 2);
    // invalidateAll sets 0x2, the only flag executeBindings acts on, so the listeners are attached
    // on the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
    // Only SkinPropertyIds.click (1) is accepted; for example, setVariable(4, x) with the vm id
    // returns false and changes nothing. A value of the wrong type makes the cast throw
    // ClassCastException.
    if (SkinPropertyIds.click == variableId) {
      setClickListener((com.galdavik.skin.ui.fragment.GetRewardsFragment.RewardClickHandler) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setClickListener(@Nullable GetRewardsFragment.RewardClickHandler clickListener) {
    // onClick reads this field on every click, so a new handler applies without reattaching
    // listeners.
    this.clickListener = clickListener;
    synchronized(this) {
        // Sets only 0x1, which executeBindings does not test, so listeners are not reattached.
        mDirtyFlags |= 0x1L;
    }
    // Notifies observers of the click property, then schedules a binding pass.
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
    synchronized(this) {
      // Copies and zeroes the flags under the lock, so a flag set while bindings execute is kept
      // for the next pass rather than lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Each pass with 0x2 set reattaches the same three listener objects created in the
    // constructor.
    if ((dirtyFlags & 0x2L) != 0) {
      this.okImage.setOnClickListener(mCallback3);
      this.rewardIconOne.setOnClickListener(mCallback1);
      this.rewardIconTwo.setOnClickListener(mCallback2);
    }
  }
  // callback impls
  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // 1 is rewardIconOne, 2 is rewardIconTwo and 3 is okImage, per the OnClickListener numbers.
    if (sourceId == 1) {
      // Copies the field to a local once, so a handler cleared on another thread between the null
      // check and the call cannot cause a NullPointerException.
      GetRewardsFragment.RewardClickHandler handler = clickListener;
      if (handler != null) {
        handler.onOkClick();
      }
    } else if (sourceId == 2) {
      GetRewardsFragment.RewardClickHandler handler = clickListener;
      if (handler != null) {
        handler.onRewardIconTwoClick();
      }
    } else if (sourceId == 3) {
      GetRewardsFragment.RewardClickHandler handler = clickListener;
      if (handler != null) {
        handler.onOkClick();
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): click
    flag mapping end*/
}

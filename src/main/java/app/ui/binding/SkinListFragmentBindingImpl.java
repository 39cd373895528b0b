/*
 * Binds a layout containing a title TextView, an image, a SmartRefreshLayout and a RecyclerView to
 * a GameSkinVM. It keeps the title text in step with the LiveData returned by the model's
 * getBroadcastMessage(). setViewModel stores the model, raises flag 0x2 and schedules a rebind.
 * executeBindings then registers that LiveData as observed field 0 and writes its current value
 * into textTitle. When the LiveData later emits, onFieldChange reaches onChangeVmTitle, which
 * raises flag 0x1 so the next pass refreshes the text.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavik.pifu.R;
import app.skin.SkinPropertyIds;
import com.galdavik.skin.ui.vm.GameSkinVM;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SkinListFragmentBindingImpl extends FragmentGoodsBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView86, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final TextView textTitle;

    private long dirtyFlags = -1L;

    public SkinListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses five slots: the root at 0, textTitle at 1 (it has no id entry above), and the three
        // ids above at 2 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SkinListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot, which executeBindings
        // fills with the title LiveData.
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[4]
            , (SmartRefreshLayout) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textTitle = (TextView) bindings[1];
        this.textTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 4L is flag 2, the catch-all bit. It lies inside the 0x7 mask, so the next
                // executeBindings rereads both the model and its LiveData.
                dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeVmTitle((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(MutableLiveData<String> GameSkinVMAwardWinningBroadcast, int fieldId) {
        // Sets flag 0x1 only for the catch-all property id. Returning true tells the parent the
        // change was handled, and the parent then requests a rebind.
        if (fieldId == SkinPropertyIds.all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (SkinPropertyIds.viewModel == variableId) {
            // Any value that is not a GameSkinVM fails this cast with a ClassCastException.
            setViewModel((GameSkinVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GameSkinVM GameSkinVM) {
        // Raising 0x2 before the rebind makes executeBindings see the change. A null model leads
        // to a null LiveData, and the title is then set to null.
        this.viewModel = GameSkinVM;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(SkinPropertyIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Copies the flags and clears them under the lock. Changes that arrive while the views are
        // being updated therefore set fresh bits instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String vmTitleGet = null;
        GameSkinVM viewModel = this.viewModel;
        LiveData<String> viewModelTitle = null;

        // The mask covers all three flags. For example, right after setViewModel the flags are
        // 0x2, and 0x2 & 0x7 is non-zero, so this block runs.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getBroadcastMessage();
                }
                // Runs even when viewModelTitle is null, so switching models stops observing the
                // previous LiveData. LiveData is observed only while a lifecycle owner is set on
                // the binding.
                updateLiveDataRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.getValue()
                    vmTitleGet = viewModelTitle.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.textTitle, vmTitleGet);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

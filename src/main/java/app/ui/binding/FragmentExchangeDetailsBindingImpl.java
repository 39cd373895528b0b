/*
 * Concrete binding for the exchange details layout, whose only expression is a click listener on
 * imageView. The constructor maps four views, wraps itself in an OnClickListener with source id 1
 * and requests a first rebind. executeBindings attaches that listener, and each click runs
 * onClick, which reads the current handler and calls onBackClick. The handler comes in through
 * setClickProxy or through setVariable keyed on SkinPropertyIds.click.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galdavik.pifu.R;
import app.skin.SkinPropertyIds;
import app.skin.main.callback.click.OnClickListener;

public class FragmentExchangeDetailsBindingImpl extends FragmentExchangeDetailsBinding implements OnClickListener.Listener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // imageView has no entry here; mapBindings places it in slot 1 from its binding tag, which
        // is cleared later in the constructor, while the root takes slot 0.
        sViewsWithIds.put(R.id.view6, 2);
        sViewsWithIds.put(R.id.textView43, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener callback;

    public FragmentExchangeDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 slots hold the root, imageView, view6 and textView43.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentExchangeDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[2]
            );
        this.imageView.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.callback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing the flags under the lock means any bits a setter raises
        // during this pass are kept for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The listener is attached only on a full rebind. setClickProxy sets 0x1 alone and never
        // reattaches it, and no reattach is needed because onClick reads the current proxy at
        // click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.imageView.setOnClickListener(callback);
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; the all-ones initial value also carries it, so the
                // first pass attaches the listener either way.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false; a matching id with a value of another type fails the cast
        // with a ClassCastException.
        if (SkinPropertyIds.click == variableId) {
            setClickProxy((com.galdavik.skin.ui.fragment.ExchangeDetailsFragment.BackClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickProxy(@Nullable com.galdavik.skin.ui.fragment.ExchangeDetailsFragment.BackClickHandler Click) {
        // The field is written before the flag is raised. notifyPropertyChanged then reports the
        // click property to observers, and requestRebind schedules a pass that, with only 0x1 set,
        // changes no view.
        this.clickProxy = Click;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(SkinPropertyIds.click);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // Copying the field to a local means the null check and the call see the same handler even
        // if setClickProxy runs in between.
        com.galdavik.skin.ui.fragment.ExchangeDetailsFragment.BackClickHandler clickProxy = this.clickProxy;
        boolean clickProxyJavaLangObjectNull = false;



        clickProxyJavaLangObjectNull = (clickProxy) != (null);
        if (clickProxyJavaLangObjectNull) {


            clickProxy.onBackClick();
        }
    }
    // dirty flag: 0x1L when the click handler is set, 0x2L on a full rebind
    private  long dirtyFlags = 0xffffffffffffffffL;
}

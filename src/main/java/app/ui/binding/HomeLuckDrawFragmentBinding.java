/*
 * Declares the typed view fields and three bindable variables for the fragment_home_luck_draw
 * layout, along with the static ways to create a binding. A concrete subclass supplies the three
 * setters, and the getters here return the stored fields directly. The inflate and bind overloads
 * that take no component pass DataBindingUtil's default component to the overloads that take one.
 * Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id and cast
 * the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galdavik.skin.ui.fragment.HomeLuckDrawFragment;
import com.galdavik.skin.ui.vm.GameSkinVM;
import com.galdavik.skin.ui.vm.HomeLuckDrawVM;

import com.galdavik.pifu.R;

/** 幸运抽奖 */
public abstract class HomeLuckDrawFragmentBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView imageMoney1;
    /**
     * Each view field is assigned once in the constructor and marked non-null; which layout view
     * fills it is decided by the subclass that calls the constructor.
     */
    @NonNull
    public final android.widget.ImageView imageMoney2;
    @NonNull
    public final android.widget.ImageView imageMoney3;
    @NonNull
    public final android.widget.ImageView imageMoney4;
    @NonNull
    public final android.widget.ImageView imageMoney5;
    @NonNull
    public final android.widget.ImageView imageMoney6;
    @NonNull
    public final android.widget.ImageView imageMoney7;
    @NonNull
    public final android.widget.ImageView imageMoney8;
    @NonNull
    public final android.widget.ImageView imageView15;
    @NonNull
    public final android.widget.ImageView imageView17;
    @NonNull
    public final android.widget.ImageView imageView18;
    @NonNull
    public final android.widget.ImageView imageView19;
    @NonNull
    public final android.widget.ImageView imageView20;
    @NonNull
    public final android.widget.ImageView imageView21;
    @NonNull
    public final android.widget.ImageView imageView22;
    @NonNull
    public final android.widget.ImageView imageView24;
    @NonNull
    public final android.widget.ImageView imageView26;
    @NonNull
    public final android.widget.ImageView imageView27;
    @NonNull
    public final android.widget.ImageView imageView28;
    @NonNull
    public final android.widget.ImageView imageView29;
    @NonNull
    public final android.widget.ImageView imageView30;
    @NonNull
    public final android.widget.ImageView imageView31;
    @NonNull
    public final android.widget.ImageView imageView32;
    @NonNull
    public final android.widget.ImageView imageView33;
    @NonNull
    public final android.widget.ImageView imageView34;
    @NonNull
    public final android.widget.ImageView imageView35;
    @NonNull
    public final android.widget.ImageView imageView36;
    @NonNull
    public final android.widget.ImageView imageView8;
    @NonNull
    public final android.widget.ImageView imageView85;
    /**
     * The root of the layout is a MotionLayout, held here like the other views.
     */
    @NonNull
    public final androidx.constraintlayout.motion.widget.MotionLayout motionRoot;
    /**
     * The one list view in the layout; its adapter is not set in this class.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView luckDrawList;
    // variables
    @Bindable
    public HomeLuckDrawFragment.ClickProxy mClickProxy;
    @Bindable
    public GameSkinVM mGameSkinVm;
    @Bindable
    public HomeLuckDrawVM mLuckDrawVm;

    /**
     * _localFieldCount is passed unchanged to ViewDataBinding, which sizes its table of observed
     * fields from it; the views follow in the order the fields are declared.
     */
    public HomeLuckDrawFragmentBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView imageMoney1
        , android.widget.ImageView imageMoney2
        , android.widget.ImageView imageMoney3
        , android.widget.ImageView imageMoney4
        , android.widget.ImageView imageMoney5
        , android.widget.ImageView imageMoney6
        , android.widget.ImageView imageMoney7
        , android.widget.ImageView imageMoney8
        , android.widget.ImageView imageView15
        , android.widget.ImageView imageView17
        , android.widget.ImageView imageView18
        , android.widget.ImageView imageView19
        , android.widget.ImageView imageView20
        , android.widget.ImageView imageView21
        , android.widget.ImageView imageView22
        , android.widget.ImageView imageView24
        , android.widget.ImageView imageView26
        , android.widget.ImageView imageView27
        , android.widget.ImageView imageView28
        , android.widget.ImageView imageView29
        , android.widget.ImageView imageView30
        , android.widget.ImageView imageView31
        , android.widget.ImageView imageView32
        , android.widget.ImageView imageView33
        , android.widget.ImageView imageView34
        , android.widget.ImageView imageView35
        , android.widget.ImageView imageView36
        , android.widget.ImageView imageView8
        , android.widget.ImageView imageView85
        , androidx.constraintlayout.motion.widget.MotionLayout motionRoot
        , androidx.recyclerview.widget.RecyclerView luckDrawList
    ) {
        // super must run first, before any field is assigned, as Java requires.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageMoney1 = imageMoney1;
        this.imageMoney2 = imageMoney2;
        this.imageMoney3 = imageMoney3;
        this.imageMoney4 = imageMoney4;
        this.imageMoney5 = imageMoney5;
        this.imageMoney6 = imageMoney6;
        this.imageMoney7 = imageMoney7;
        this.imageMoney8 = imageMoney8;
        this.imageView15 = imageView15;
        this.imageView17 = imageView17;
        this.imageView18 = imageView18;
        this.imageView19 = imageView19;
        this.imageView20 = imageView20;
        this.imageView21 = imageView21;
        this.imageView22 = imageView22;
        this.imageView24 = imageView24;
        this.imageView26 = imageView26;
        this.imageView27 = imageView27;
        this.imageView28 = imageView28;
        this.imageView29 = imageView29;
        this.imageView30 = imageView30;
        this.imageView31 = imageView31;
        this.imageView32 = imageView32;
        this.imageView33 = imageView33;
        this.imageView34 = imageView34;
        this.imageView35 = imageView35;
        this.imageView36 = imageView36;
        this.imageView8 = imageView8;
        this.imageView85 = imageView85;
        this.motionRoot = motionRoot;
        this.luckDrawList = luckDrawList;
    }

    /**
     * Abstract, so storing the value and any rebind are left to the concrete binding.
     */
    public abstract void setClickProxy(@Nullable HomeLuckDrawFragment.ClickProxy ClickProxy);
    @Nullable
    public HomeLuckDrawFragment.ClickProxy getClickProxy() {
        // Returns null until a setter has stored a proxy.
        return mClickProxy;
    }

    public abstract void setGameSkinVm(@Nullable GameSkinVM GameSkinVm);
    @Nullable
    public GameSkinVM getGameSkinVm() {
        // Returns whatever the subclass last stored, or null.
        return mGameSkinVm;
    }

    public abstract void setLuckDrawVm(@Nullable HomeLuckDrawVM LuckDrawVm);
    @Nullable
    public HomeLuckDrawVM getLuckDrawVm() {
        // Same pattern as the other two getters; no value is computed here.
        return mLuckDrawVm;
    }

    @NonNull
    public static HomeLuckDrawFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HomeLuckDrawFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal returns a ViewDataBinding; the cast holds only when the layout's binding
        // class is a subtype of this one. root and attachToRoot are passed through unchanged.
        return (HomeLuckDrawFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_luck_draw, root, attachToRoot, component);
    }
    @NonNull
    public static HomeLuckDrawFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form inflates with no parent and without attaching.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HomeLuckDrawFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null root and false means the new view is returned detached, and the caller
        // must add it to a parent.
        return (HomeLuckDrawFragmentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_luck_draw, null, false, component);
    }
    public static HomeLuckDrawFragmentBinding bind(@NonNull android.view.View view) {
        // Binds a view that is already inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HomeLuckDrawFragmentBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The layout id tells bind which binding class to build for the given view; the result is
        // cast to this type.
        return (HomeLuckDrawFragmentBinding)androidx.databinding.ViewDataBinding.bind(component, view, R.layout.fragment_home_luck_draw);
    }
}

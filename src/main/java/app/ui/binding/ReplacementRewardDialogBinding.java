/*
 * Declares the four typed views of the dialog_replacement_reward layout and the static ways to
 * create its binding. The layout has no variables, so there are no setters or getters. The
 * overloads without a component use DataBindingUtil's default component and pass it to the
 * overloads that call ViewDataBinding.inflateInternal or bind with this layout id, then cast the
 * result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galdavik.pifu.R;

/** 替换奖励 */
public abstract class ReplacementRewardDialogBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView imageViewOne;
    @NonNull
    public final android.widget.ImageView imageViewTwo;
    @NonNull
    public final android.widget.TextView exitText;
    @NonNull
    public final android.widget.TextView rewardText;

    /**
     * The subclass decides which layout view goes into each parameter; here they are only stored.
     */
    public ReplacementRewardDialogBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView imageViewOne
        , android.widget.ImageView imageViewTwo
        , android.widget.TextView exitText
        , android.widget.TextView rewardText
    ) {
        // _localFieldCount goes straight to ViewDataBinding, which uses it to size its
        // observed-field table.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageViewOne = imageViewOne;
        this.imageViewTwo = imageViewTwo;
        this.exitText = exitText;
        this.rewardText = rewardText;
    }

    @NonNull
    public static ReplacementRewardDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ReplacementRewardDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only when the binding created for this layout is of this type.
        return (ReplacementRewardDialogBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.dialog_replacement_reward, root, attachToRoot, component);
    }
    @NonNull
    public static ReplacementRewardDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ReplacementRewardDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and does not attach, so the caller adds the view.
        return (ReplacementRewardDialogBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.dialog_replacement_reward, null, false, component);
    }
    public static ReplacementRewardDialogBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ReplacementRewardDialogBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Binds a view that is already inflated, choosing the binding by the layout id.
        return (ReplacementRewardDialogBinding)androidx.databinding.ViewDataBinding.bind(component, view, R.layout.dialog_replacement_reward);
    }
}

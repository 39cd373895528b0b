/*
 * Typed holder for the fragment_get_rewards layout, exposing a game card image, an ok image, five
 * reward icons and a text view, plus a bindable click handler. All inflate and bind overloads
 * route to ViewDataBinding with R.layout.fragment_get_rewards, and the component-free ones add
 * DataBindingUtil's default component. FragmentGetRewardsBindingImpl locates the views, implements
 * setClickListener and turns clicks on three of the images into calls on the handler.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdavik.skin.ui.fragment.GetRewardsFragment;

import com.galdavik.pifu.R;

public abstract class FragmentGetRewardsBinding extends ViewDataBinding {
    @NonNull
  public final ImageView gameCardImage;

  @NonNull
  public final ImageView okImage;

  @NonNull
  public final ImageView rewardIconOne;

  @NonNull
  public final ImageView rewardIconTwo;

  @NonNull
  public final ImageView rewardIconThree;

  @NonNull
  public final ImageView rewardIconFour;

  @NonNull
  public final ImageView rewardIconFive;

  @NonNull
  public final TextView rewardText;

  /**
   * Read by FragmentGetRewardsBindingImpl.onClick when a click arrives; when it is null, those
   * clicks do nothing. Set it through setClickListener so that observers of the click property are
   * notified.
   */
  @Bindable
  public GetRewardsFragment.RewardClickHandler clickListener;

  /**
   * Only stores the eight views; FragmentGetRewardsBindingImpl takes them from out-of-order slots
   * of its mapped array, such as gameCardImage from bindings[6].
   */
  public FragmentGetRewardsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView gameCardImage, ImageView okImage, ImageView rewardIconOne, ImageView rewardIconTwo,
      ImageView rewardIconThree, ImageView rewardIconFour, ImageView rewardIconFive,
      TextView rewardText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gameCardImage = gameCardImage;
    this.okImage = okImage;
    this.rewardIconOne = rewardIconOne;
    this.rewardIconTwo = rewardIconTwo;
    this.rewardIconThree = rewardIconThree;
    this.rewardIconFour = rewardIconFour;
    this.rewardIconFive = rewardIconFive;
    this.rewardText = rewardText;
  }

  /**
   * Implemented by FragmentGetRewardsBindingImpl, which stores the handler, sets dirty flag 0x1,
   * notifies observers of SkinPropertyIds.click and requests a rebind.
   */
  public abstract void setClickListener(@Nullable GetRewardsFragment.RewardClickHandler clickListener);

  @Nullable
  public GetRewardsFragment.RewardClickHandler getClickListener() {
    return clickListener;
  }

  @NonNull
  public static FragmentGetRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGetRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGetRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_get_rewards, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentGetRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_get_rewards, null, false, component);
  }

  public static FragmentGetRewardsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGetRewardsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentGetRewardsBinding)bind(component, view, R.layout.fragment_get_rewards);
  }
}

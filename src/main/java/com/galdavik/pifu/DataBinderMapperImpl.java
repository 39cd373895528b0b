/*
 * Turns a layout's root view into its binding object. LAYOUT_IDS maps each root tag to a layout
 * resource id. getDataBinder checks that the requested id is known, then that the view's tag names
 * that same layout, and only then picks a binding class from the tag. getLayoutId exposes the same
 * map for lookups by tag, and convertBrIdToString names the SkinPropertyIds values. The static
 * block fills the map once, and afterwards it is only read.
 */
package com.galdavik.pifu;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

import app.skin.SkinPropertyIds;
import app.ui.binding.*;

/**
 * The app's data binding mapper (what the data binding compiler generates): a layout root's tag
 * "layout/<name>_0" names the layout, and the layout names its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys must match the case labels in getDataBinder exactly; a key without a matching case passes
   * both checks there and still returns null.
   */
  private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();

  static {
    LAYOUT_IDS.put("layout/activity_main_0", R.layout.activity_main);
    LAYOUT_IDS.put("layout/activity_web_view_0", R.layout.activity_web_view);
    LAYOUT_IDS.put("layout/dialog_gold_coin_exchange_0", R.layout.dialog_gold_coin_exchange);
    LAYOUT_IDS.put("layout/dialog_gold_coin_insufficient_0", R.layout.dialog_gold_coin_insufficient);
    LAYOUT_IDS.put("layout/dialog_lottery_results_0", R.layout.dialog_lottery_results);
    LAYOUT_IDS.put("layout/dialog_replacement_reward_0", R.layout.dialog_replacement_reward);
    LAYOUT_IDS.put("layout/dialog_user_agreement_0", R.layout.dialog_user_agreement);
    LAYOUT_IDS.put("layout/dialog_wish_exchange_0", R.layout.dialog_wish_exchange);
    LAYOUT_IDS.put("layout/dialog_wish_gold_0", R.layout.dialog_wish_gold);
    LAYOUT_IDS.put("layout/fragment_backpack_card_0", R.layout.fragment_backpack_card);
    LAYOUT_IDS.put("layout/fragment_clock_in_0", R.layout.fragment_clock_in);
    LAYOUT_IDS.put("layout/fragment_clock_in_choice_0", R.layout.fragment_clock_in_choice);
    LAYOUT_IDS.put("layout/fragment_exchange_details_0", R.layout.fragment_exchange_details);
    LAYOUT_IDS.put("layout/fragment_game_skin_0", R.layout.fragment_game_skin);
    LAYOUT_IDS.put("layout/fragment_get_rewards_0", R.layout.fragment_get_rewards);
    LAYOUT_IDS.put("layout/fragment_goods_0", R.layout.fragment_goods);
    LAYOUT_IDS.put("layout/fragment_home_0", R.layout.fragment_home);
    LAYOUT_IDS.put("layout/fragment_home_goods_0", R.layout.fragment_home_goods);
    LAYOUT_IDS.put("layout/fragment_home_luck_draw_0", R.layout.fragment_home_luck_draw);
    LAYOUT_IDS.put("layout/fragment_home_my_0", R.layout.fragment_home_my);
    LAYOUT_IDS.put("layout/fragment_my_backpack_0", R.layout.fragment_my_backpack);
    LAYOUT_IDS.put("layout/fragment_set_up_0", R.layout.fragment_set_up);
    LAYOUT_IDS.put("layout/fragment_splash_ad_0", R.layout.fragment_splash_ad);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // containsValue scans every entry; an id that is not in the map returns null instead of
    // throwing, which marks the layout as not handled here.
    if (!LAYOUT_IDS.containsValue(layoutId)) {
      return null;
    }
    // A root without a tag cannot be matched to any layout, so this is an error rather than a null
    // result.
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Example: a view tagged "layout/fragment_home_my_0" but requested as R.layout.fragment_home
    // is rejected here; an unknown tag maps to 0 and fails the same way.
    if (getLayoutId(tag.toString()) != layoutId) {
      throw new IllegalArgumentException("The tag for "
          + view.getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
    }
    // The match is on the tag string, not the id. Several binding class names differ from their
    // layout names, for example dialog_lottery_results builds DoubleRewardDialogBinding and
    // fragment_goods builds SkinListFragmentBindingImpl.
    switch (tag.toString()) {
      case "layout/activity_main_0":
        return new ActivityMainBindingImpl(component, view);
      case "layout/activity_web_view_0":
        return new ActivityWebViewBindingImpl(component, view);
      case "layout/dialog_gold_coin_exchange_0":
        return new DialogGoldCoinExchangeBindingImpl(component, view);
      case "layout/dialog_gold_coin_insufficient_0":
        return new DialogGoldCoinInsufficientBindingImpl(component, view);
      case "layout/dialog_lottery_results_0":
        return new DoubleRewardDialogBinding(component, view);
      case "layout/dialog_replacement_reward_0":
        return new ReplacementRewardDialogBindingImpl(component, view);
      case "layout/dialog_user_agreement_0":
        return new DialogUserAgreementBindingImpl(component, view);
      case "layout/dialog_wish_exchange_0":
        return new ExchangeDialogBindingImpl(component, view);
      case "layout/dialog_wish_gold_0":
        return new DialogWishGoldBindingImpl(component, view);
      case "layout/fragment_backpack_card_0":
        return new FragmentBackpackCardBindingImpl(component, view);
      case "layout/fragment_clock_in_0":
        return new FragmentClockInBindingImpl(component, view);
      case "layout/fragment_clock_in_choice_0":
        return new FragmentClockInChoiceBindingImpl(component, view);
      case "layout/fragment_exchange_details_0":
        return new FragmentExchangeDetailsBindingImpl(component, view);
      case "layout/fragment_game_skin_0":
        return new FragmentGameSkinBindingImpl(component, view);
      case "layout/fragment_get_rewards_0":
        return new FragmentGetRewardsBindingImpl(component, view);
      case "layout/fragment_goods_0":
        return new SkinListFragmentBindingImpl(component, view);
      case "layout/fragment_home_0":
        return new FragmentHomeBindingImpl(component, view);
      case "layout/fragment_home_goods_0":
        return new HomeGoodsFragmentBinding(component, view);
      case "layout/fragment_home_luck_draw_0":
        return new HomeLuckDrawBindingImpl(component, view);
      case "layout/fragment_home_my_0":
        // The my-tab binding built here maps 30 views from this root in its constructor and
        // schedules its first full rebind.
        return new FragmentHomeMyBindingImpl(component, view);
      case "layout/fragment_my_backpack_0":
        return new MyBackpackBindingImpl(component, view);
      case "layout/fragment_set_up_0":
        return new SetUpFragmentBindingImpl(component, view);
      case "layout/fragment_splash_ad_0":
        return new FragmentSplashAdBindingImpl(component, view);
      default:
        return null;
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only layouts with a <merge> root bind several views; the app has none.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, or one not in the map, gives 0, which never equals an id accepted by the
    // containsValue check in getDataBinder.
    Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Each known property id maps to its name, and the all-properties id maps to "_all"; any other
    // id gives null.
    if (localId == SkinPropertyIds.all) return "_all";
    if (localId == SkinPropertyIds.click) return "click";
    if (localId == SkinPropertyIds.viewModel) return "viewModel";
    if (localId == SkinPropertyIds.data) return "data";
    if (localId == SkinPropertyIds.vm) return "vm";
    return null;
  }
}

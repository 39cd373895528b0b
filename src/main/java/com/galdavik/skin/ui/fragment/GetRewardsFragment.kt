/*
 * Shows the reward the user has just received. The goods image from the navigation arguments is
 * loaded with Glide into the card image. A click handler bound to the layout either goes back to
 * the previous screen or moves on to the backpack. ShopViewModel errors appear as toasts.
 */
package com.galdavik.skin.ui.fragment

import android.os.Bundle
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.galdavik.pifu.R
import app.ui.binding.FragmentGetRewardsBinding
import com.obnevex.jetpackmvvm.ext.nav
import skin.navigation.GetRewardsFragmentArgs
import com.gyf.immersionbar.ImmersionBar
import com.galdavik.skin.app.base.BaseDbFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import skin.viewmodel.ShopViewModel

/**
 * 领取结果页面 Fragment
 */
class GetRewardsFragment : BaseDbFragment<ShopViewModel, FragmentGetRewardsBinding>() {

    /**
     * Read lazily from the fragment's arguments, so goodsVO must be supplied when navigating here.
     */
    private val navArgs: GetRewardsFragmentArgs by navArgs()

    override fun getLayoutId(): Int = R.layout.fragment_get_rewards

    override fun initVM(): ShopViewModel = getViewModel()

    override fun initObserver() {
        viewModel.errorMessage.observe(this) { message ->
            showToast(message)
        }
    }

    override fun initView(savedInstanceState: android.os.Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentNavigationBar()
            .init()

        // Exposed to the binding as clickListener so bound views can call onOkClick and
        // onRewardIconTwoClick.
        binding.clickListener = RewardClickHandler()
        
        // 加载获得的商品图片
        Glide.with(this)
            .load(navArgs.goodsVO.img)
            .into(binding.gameCardImage)
    }

    override fun lazyLoadData() {}

    /**
     * 点击事件处理器
     */
    inner class RewardClickHandler {
        /**
         * 返回
         */
        fun onOkClick() {
            nav()?.popBackStack()
        }

        /**
         * 跳转到背包
         */
        fun onRewardIconTwoClick() {
            // This action id belongs to the reward destination, so the call works only while this
            // fragment is the current destination.
            nav()
                ?.navigate(R.id.action_getRewardsFragment_to_myBackpackFragment)
        }
    }
}

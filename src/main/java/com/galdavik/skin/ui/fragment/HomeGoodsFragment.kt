/*
 * Shows goods categories as tabs over a ViewPager2 of GoodsFragment pages, with a load-state layer
 * that switches among loading, error, timeout, no-network, empty and content views. Category data
 * comes from HomeGoodsVM.goodsTypes: the first lazy load, a reload tap, or a network recovery with
 * no data yet calls firstLoadData, and the observer then builds the pager adapter and tab mediator
 * from the list. GameSkinVM and ClockInVM come from Koin's sharedViewModel, so their state is
 * shared across the host activity; they supply the bound data, the sign-in card id and the coin
 * balance used by ClickProxy.
 */
package com.galdavik.skin.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galdavik.pifu.R
import app.ui.binding.FragmentHomeGoodsBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.galdavik.skin.app.base.BaseDbFragment
import com.galdavik.skin.custom.EmptyCallback
import com.galdavik.skin.custom.ErrorCallback
import com.galdavik.skin.custom.LoadingCallback
import com.galdavik.skin.custom.NoNetworkCallback
import com.galdavik.skin.custom.TimeoutCallback
import com.galdavik.skin.model.vo.GoodsTypeVO
import com.galdavik.skin.ui.dialog.GoldCoinInsufficientDialog
import com.galdavik.skin.ui.vm.ClockInVM
import com.galdavik.skin.ui.vm.GameSkinVM
import com.galdavik.skin.ui.vm.HomeGoodsVM
import com.umeng.analytics.MobclickAgent
import com.obnevex.jetpackmvvm.ext.nav
import com.obnevex.jetpackmvvm.network.manager.NetworkState
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class HomeGoodsFragment : BaseDbFragment<HomeGoodsVM, FragmentHomeGoodsBinding>() {

    private val gameSkinVM: GameSkinVM by sharedViewModel()
    private val clockInVM: ClockInVM by sharedViewModel()

    override fun getLayoutId() = R.layout.fragment_home_goods

    override fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    override fun showError(errorMsg: String) {
        // Only the error layout is shown; errorMsg is not displayed here.
        loadService.showCallback(ErrorCallback::class.java)
    }

    override fun showTimeout() {
        loadService.showCallback(TimeoutCallback::class.java)
    }

    override fun lazyLoadData() {
        viewModel.firstLoadData()
    }

    override fun onNetworkStateChanged(netState: NetworkState) {
        // When offline, the no-network layout is shown. Back online, a missing list triggers a
        // fresh load, while an existing list only brings the content back.
        if (!netState.isSuccess) {
            loadService.showCallback(NoNetworkCallback::class.java)
        }
        if (netState.isSuccess) {
            if(viewModel.goodsTypes.value == null) {
                lazyLoadData()
            } else {
                loadService.showSuccess()
            }
        }
    }

    override fun onReload(v: View) {
        lazyLoadData()
    }

    override fun initVM(): HomeGoodsVM {
        return getViewModel()
    }

    override fun initObserver() {
        viewModel.errorMessage.observe(this) { message -> showToast(message) }

        viewModel.goodsTypes.observe(this) { goodsTypes: ArrayList<GoodsTypeVO>? ->
            // 空数据
            if (goodsTypes.isNullOrEmpty()) {
                loadService.showCallback(EmptyCallback::class.java)
                return@observe
            }

            loadService.showSuccess()

            // The adapter must be set before the mediator attaches, because
            // TabLayoutMediator.attach throws when the ViewPager2 has no adapter.
            initPagerAdapter(goodsTypes)

            initTabLayout(goodsTypes)
        }
    }

    override fun initListener() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // When tab or its text is null, tab?.text.toString() yields the text "null", so
                // the event is still logged.
                MobclickAgent.onEvent(requireContext(),"home_clici_banner",tab?.text.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            transparentNavigationBar()
            init()
        }

        binding.clickProxy = ClickProxy()
        binding.vm = gameSkinVM

        // 重新分发已有数据
        viewModel.goodsTypes.value?.let {
            // Assigning the current value back to the LiveData notifies observers again, so a
            // recreated view gets its pager and tabs rebuilt from the cached list without a new
            // request.
            viewModel.goodsTypes.value = it
        }
    }

    private fun initPagerAdapter(goodsTypes: ArrayList<GoodsTypeVO>) {
        val pagerAdapter = GoodsTypePagerAdapter(goodsTypes, this)
        binding.viewPager2.adapter = pagerAdapter
    }

    private fun initTabLayout(goodsTypes: ArrayList<GoodsTypeVO>) {
        // With autoRefresh set to true, tabs are repopulated when the adapter reports data
        // changes; each tab title comes from the category at the same index.
        TabLayoutMediator(binding.tabLayout, binding.viewPager2,
            true) { tab, position ->
            tab.text = goodsTypes[position].name
        }.attach()
    }

    /**
     * Creates one GoodsFragment per category. For example, types with ids 3 and null give position
     * 0 arguments holding typeId 3 and position 1 an empty Bundle, since a null id is skipped.
     */
    class GoodsTypePagerAdapter(private val types: ArrayList<GoodsTypeVO>, fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        override fun getItemCount() = types.size

        override fun createFragment(position: Int): Fragment {
            return GoodsFragment().apply {
                arguments = Bundle().apply {
                    types[position].id?.let { putInt("typeId", it) }
                }
            }
        }
    }

    inner class ClickProxy {
        fun onSignInClick() {
            MobclickAgent.onEvent(requireContext(), "home_clici_qd")
            // Returns without navigating when the clock-in data or its cardId is not yet present.
            val cardId = clockInVM.clockInData.value?.cardId ?: return
            // 判断是否选择卡
            if (cardId == 0) {
                // A cardId of 0 leads to the card choice screen and any other value to the
                // clock-in screen; the safe call skips navigation when nav() returns null.
                this@HomeGoodsFragment.nav()
                    ?.navigate(R.id.action_homeFragment_to_clockInChoiceFragment)
            }else{
                this@HomeGoodsFragment.nav()
                    ?.navigate(R.id.action_homeFragment_to_clockInFragment)
            }

        }

        fun showGoldCoinDialog() {

            XPopup.Builder(requireContext())
                .autoDismiss(false)
                .autoOpenSoftInput(false)
                .asCustom(GoldCoinInsufficientDialog(requireContext())
                    .apply {
                        this@HomeGoodsFragment.gameSkinVM.run {
                            // The balance is null when userInfo has no value yet, and it is passed
                            // to setData as it is.
                            setData(userInfo.value?.money)
                        }
                        setOnExchangeClickListener {
                            MobclickAgent.onEvent(requireContext(), "jbdh_yebz-qwcj")
                            // HomeFragment observes this key and selects its luck item, which
                            // switches to its second page and shows an ad.
                            LiveEventBus.get<Any>("openHomeLuckDrawFragment").post(null)
                        }
                    }).show()
        }
    }
}

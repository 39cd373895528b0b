/*
 * Shows the user's backpack as tabs of goods types above a ViewPager2. A lazy load asks
 * homeGoodsVm for the goods types, and the result comes back through the goodsTypes observer, not
 * as a return value. An empty result shows the empty screen. Any other result shows success, gets
 * an extra "all" entry from withAllOption, builds a new pager adapter, and attaches a fresh tab
 * mediator over the same list. The loading, timeout and error hooks each switch loadService to a
 * matching screen, and a reload runs the lazy load again. ClickProxy is bound to the layout and
 * handles going back and the gold-coin dialog.
 */
package com.galdavik.skin.ui.fragment

import android.os.Bundle
import android.view.View

import com.obnevex.jetpackmvvm.ext.nav
import com.galdavik.pifu.R
import app.ui.binding.MyBackpackBinding

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.galdavik.skin.app.base.BaseDbFragment
import com.galdavik.skin.custom.EmptyCallback
import com.galdavik.skin.custom.ErrorCallback
import com.galdavik.skin.custom.LoadingCallback
import com.galdavik.skin.custom.TimeoutCallback
import com.galdavik.skin.model.vo.GoodsTypeVO
import com.galdavik.skin.ui.dialog.GoldCoinInsufficientDialog
import com.galdavik.skin.ui.vm.GameSkinVM
import com.galdavik.skin.ui.vm.HomeGoodsVM
import com.galdavik.skin.ui.vm.MyBackpackVM
import com.umeng.analytics.MobclickAgent

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** 我的背包 */

class MyBackpackFragment : BaseDbFragment<MyBackpackVM, MyBackpackBinding>() {

    /** 游戏皮肤通用VM */
    private val gameSkinVm by sharedViewModel<GameSkinVM>()

    /** 处理商品和类型的VM */
    private val homeGoodsVm by viewModel<HomeGoodsVM>()

    override fun getLayoutId() = R.layout.fragment_my_backpack

    /** The tab mediator attached last, detached before the next one attaches. */
    private var tabMediator: TabLayoutMediator? = null

    override fun lazyLoadData() {
        // The goods-type query runs inside the view model's firstLoadData. Its outcome is seen
        // only by the goodsTypes observer set up in initObserver.
        viewModel.firstLoadData {
            homeGoodsVm.queryGoodsType() // 获取类型
        }
    }

    override fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    override fun showTimeout() {
        loadService.showCallback(TimeoutCallback::class.java)
    }

    /**
     * The error text is dropped here; only the error screen is shown.
     */
    override fun showError(errorMessage: String) {
        loadService.showCallback(ErrorCallback::class.java)
    }

    /**
     * Retrying from the error or timeout screen runs the same load path as the first visit.
     */
    override fun onReload(v: View) {
        lazyLoadData()
    }

    /**
     * The screen's own view model comes from Koin. gameSkinVm is shared with the activity, and
     * homeGoodsVm is scoped to this fragment.
     */
    override fun initVM() = getViewModel<MyBackpackVM>()

    /**
     * Both observers use this fragment as lifecycle owner, so they stop getting updates once it is
     * destroyed.
     */
    override fun initObserver() {
        // 错误消息
        viewModel.errorMessage.observe(this) { showToast(it) }
        // 商品类型
        homeGoodsVm.goodsTypes.observe(this) { goodsTypes ->
            // 为空
            if (goodsTypes.isNullOrEmpty()) {
                // 加载为空
                loadService.showCallback(EmptyCallback::class.java)
                // This stops before the pager and tabs are rebuilt, so a null or empty list leaves
                // any earlier pages in place behind the empty screen.
                return@observe
            }
            // 数据回来
            loadService.showSuccess()
            // 获取带有全部的logo文和商品
            val source = viewModel.withAllOption(goodsTypes)
            // 设置ViewPager里面的内容
            setupPager(source)
            // 设置顶部的Tab
            setupTabLayout(source)
        }
    }

    /**
     * The click proxy and the shared game-skin view model are bound to the layout here, so the
     * layout's click expressions and data reach these objects.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 沉浸式透明
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            transparentNavigationBar()
            // The bar settings above take effect only when init is called, so they must come
            // first.
            init()
        }
        // 设置 Click点击事件委托
        binding.click = ClickProxy()
        // 设置 绑定VM
        binding.viewModel = gameSkinVm
    }

    private fun setupPager(data: ArrayList<GoodsTypeVO>) {
        // A new adapter is made on every emission. The adapter and the tab titles index the same
        // list, so tab n and page n always describe the same goods type.
        binding.pager.adapter = BackpackPagerAdapter(data, this@MyBackpackFragment)
    }

    private fun setupTabLayout(data: ArrayList<GoodsTypeVO>) {
        // The previous mediator is detached before a new one is attached. Otherwise its listeners
        // would stay registered on the tabs and pager. The true argument makes the tabs refresh
        // when the adapter's data changes.
        tabMediator?.detach()
        // 设置Tab标题名称
        tabMediator = TabLayoutMediator(
            binding.tabs,
            binding.pager,
            true,
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = data[position].name
        }.apply { attach() }
    }

    /**
     * The layout calls these methods through binding.click.
     */
    inner class ClickProxy {

        /** 返回上一级 */
        fun goBack() {
            // If nav() returns null, nothing happens.
            nav()?.popBackStack()
        }

        /** 展示金币不足的弹框 */
        fun showGoldCoinInsufficientDialog() {
            // 弹框
            XPopup.Builder(requireContext())
                // 点击外部是否可以关闭
                .dismissOnTouchOutside(false)
                // 按返回键是否关闭
                .dismissOnBackPressed(false)
                // 组件添加
                .asCustom(GoldCoinInsufficientDialog(requireContext())
                    .apply {
                        // 传递用户余额
                        setData(gameSkinVm.userInfo.value?.money)
                        // Exchange records an analytics event and then pops this screen. After
                        // that it posts the openHomeLuckDrawFragment event with a 500 ms delay and
                        // a null payload.
                        setOnExchangeClickListener {
                            // 统计
                            MobclickAgent.onEvent(requireContext(), "jbdh_yebz-qwcj")
                            // 返回
                            goBack()
                            // 发送到首页打开幸运抽奖页面通知
                            LiveEventBus.get<Any>("openHomeLuckDrawFragment").postDelay(null, 500)
                        }
                    })
                .show()
        }
    }
}

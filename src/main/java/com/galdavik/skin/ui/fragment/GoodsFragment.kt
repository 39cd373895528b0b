/*
 * Shows a paginated list of goods inside a pull-to-refresh layout and lets the user either buy an
 * item with gold coins or make a wish on it after watching a reward video. GoodsVM does the
 * loading and exchanging, and its LiveData results come back through the observers registered in
 * initObserver. The activity-scoped GameSkinVM supplies the user's uid and coin balance and is
 * written back after each exchange or wish. Paging depends on viewModel.currentPage: the refresh
 * and load-more callbacks set it before loading, and onPageLoaded reads it to decide whether to
 * replace or append the list and which indicator to stop.
 */
package com.galdavik.skin.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.galdavik.pifu.R
import app.ui.binding.FragmentGoodsBinding
import skin.navigation.HomeFragmentDirections
import com.obnevex.jetpackmvvm.ext.nav

import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout

import com.pelvonia.ad.video.VideoManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galdavik.skin.app.base.BaseDbFragment
import com.galdavik.skin.custom.EmptyCallback
import com.galdavik.skin.custom.ErrorCallback
import com.galdavik.skin.custom.LoadingCallback
import com.galdavik.skin.custom.TimeoutCallback
import com.galdavik.skin.model.dto.ExchangeGoodsDTO
import com.galdavik.skin.model.dto.WishingResultDTO
import com.galdavik.skin.model.vo.GoodsVO
import com.galdavik.skin.model.vo.PageVO
import com.galdavik.skin.ui.adapter.GoodsAdapter
import com.galdavik.skin.ui.dialog.GoldCoinExchangeDialog
import com.galdavik.skin.ui.dialog.GoldCoinInsufficientDialog
import com.galdavik.skin.ui.dialog.WishExchangeDialog
import com.galdavik.skin.ui.dialog.WishGoldDialog
import com.galdavik.skin.ui.vm.GameSkinVM
import com.galdavik.skin.ui.vm.GoodsVM
import com.umeng.analytics.MobclickAgent

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 商品列表Fragment
 */
class GoodsFragment : BaseDbFragment<GoodsVM, FragmentGoodsBinding>() {

    /**
     * Obtained from Koin at activity scope, so the uid and money it holds are shared with other
     * fragments, and writes to userInfo here are seen by them.
     */
    private val skinViewModel: GameSkinVM by sharedViewModel()
    //分类id
    private var typeId: Int? = null

    override fun getLayoutId() = R.layout.fragment_goods

    override fun initObserver() {
        // All five results from GoodsVM arrive only through these observers; the fragment never
        // reads them back directly.
        viewModel.errorMessage.observe(this) {
            showErrorMessage(it)
        }
        viewModel.pageResult.observe(this) {
            onPageLoaded(it)
        }
        viewModel.exchangeResult.observe(this) {
            onExchangeResult(it)
        }
        viewModel.wishingResult.observe(this) {
            onWishResult(it)
        }
        // Fires when a single goods item changes, so only that row is redrawn instead of the whole
        // list.
        viewModel.selectedGoods.observe(this) {
            onGoodsChanged(it)
        }
    }

    /**
     * Starts empty and is filled only by applyPage; its data list is changed in place, so each
     * change must be followed by a notify call.
     */
    private val adapter: GoodsAdapter = GoodsAdapter(arrayListOf())
    // 是否还有下一页
    private var hasNextPage = true

    override fun initView(savedInstanceState: Bundle?) {
        // Bundle.getInt returns 0 when the key is missing, so typeId is null only when the
        // fragment has no arguments at all.
        typeId = arguments?.getInt("typeId")
        binding.setViewModel(skinViewModel)
        // 设置SmartRefreshLayout
        binding.refreshLayout.run {
            setEnableRefresh(true)
            // hasNextPage is still its initial true here, so load-more starts enabled; later
            // changes to the field do not call this again, and setNoMoreData in applyPage controls
            // the footer afterwards.
            setEnableLoadMore(hasNextPage)
        }
        // 设置RecyclerView
        binding.goodsList.adapter = adapter
        binding.goodsList.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun initListener() {
        // 下拉刷新
        binding.refreshLayout.setOnRefreshListener {
            onRefresh(it)
        }
        // 加载更多
        binding.refreshLayout.setOnLoadMoreListener {
            onLoadMore(it)
        }
        adapter.setOnOkClickListener {
            MobclickAgent.onEvent(
                requireContext(),
                "fl_detail_clici_sucai",
                it.name.toString()
            )
            // giveType picks the flow: true opens the wish dialog, false opens the gold-coin
            // dialog, and null does nothing.
            when (it.giveType) {
                //许愿
                true -> showWishExchangeDialog(it)
                //直接兑换
                false -> showGoldCoinExchangeDialog(it)
                null -> {}
            }
        }
    }

    override fun lazyLoadData() {
        // Always asks for page 1 and is also used by onReload, so a retry from the error or
        // timeout view starts the list over.
        viewModel.firstLoadData(
            uid = skinViewModel.userInfo.value?.uid,
            typeId = typeId,
            pageNo = 1
        )
    }

    /**
     * The message text is not shown; only the error page is switched in.
     */
    override fun showError(errorMessage: String) {
        loadService?.showCallback(ErrorCallback::class.java)
    }

    override fun showLoading() {
        loadService?.showCallback(LoadingCallback::class.java)
    }

    override fun showTimeout() {
        loadService?.showCallback(TimeoutCallback::class.java)
    }

    override fun onReload(view: View) {
        lazyLoadData()
    }

    override fun initVM(): GoodsVM {
        return getViewModel<GoodsVM>()
    }

    /**
     * 下拉刷新回调
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Must be reset before loadData, because onPageLoaded compares currentPage with 1 to
        // decide whether to replace the list or append to it.
        viewModel.currentPage = 1
        viewModel.loadData(uid = skinViewModel.userInfo.value?.uid, typeId)
    }

    /**
     * 加载更多回调
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advanced before the request; if the request fails, onPageLoaded steps it back, so the
        // next load-more asks for the same page again.
        viewModel.currentPage++
        viewModel.loadData(uid = skinViewModel.userInfo.value?.uid, typeId)
    }

    /**
     * 页面数据加载回调
     */
    private fun onPageLoaded(result: Result<PageVO<GoodsVO>>) {
        // The success and failure branches are separate checks; a Result is exactly one of the
        // two, so only one branch runs.
        if (result.isSuccess) {
            val pageVO = result.getOrNull()
            // A null or empty first page shows the empty state and leaves the adapter contents as
            // they are; an empty later page only ends the load-more.
            if (pageVO?.list.isNullOrEmpty() && viewModel.currentPage == 1) {
                loadService?.showCallback(EmptyCallback::class.java)
                binding.refreshLayout.finishRefresh(true)
            } else {
                loadService?.showSuccess()
                applyPage(pageVO)
            }
        }
        // On failure, currentPage decides which indicator to stop; after a load-more it is already
        // past 1, so the load-more footer is closed and the page is stepped back to load again.
        if (result.exceptionOrNull() != null) {
            if (viewModel.currentPage == 1) {
                binding.refreshLayout.finishRefresh(false)
            } else {
                binding.refreshLayout.finishLoadMore(false)
                viewModel.currentPage--
            }
        }
    }

    /**
     * 处理分页数据，更新UI
     */
    private fun applyPage(pageVO: PageVO<GoodsVO>?) {
        //实现分页数据加载
        if (viewModel.currentPage == 1) {
            // Page 1 replaces everything, so a refresh after many appended pages goes back to a
            // single page of rows.
            adapter.data.clear()
            adapter.data.addAll(pageVO?.list ?: arrayListOf())
            binding.refreshLayout.finishRefresh(true)
        } else {
            adapter.data.addAll(pageVO?.list ?: arrayListOf())
            binding.refreshLayout.finishLoadMore(true)
        }
        //更新适配器数据
        adapter.notifyDataSetChanged()
        //处理分页状态
        pageVO ?: return
        // A null hasNextPage counts as the last page; for example a response with hasNextPage =
        // null shows the no-more-data footer and blocks further load-more.
        if (pageVO.hasNextPage == true) {
            hasNextPage = true
            binding.refreshLayout.setNoMoreData(false)
        } else {
            hasNextPage = false
            binding.refreshLayout.setNoMoreData(true)
        }
    }

    /**
     * 是否可以加载广告
     */
    var adReady = true
    /**
     * adReady guards against starting a second ad while one is running: it is cleared here and set
     * again only in onClose or onError.
     */
    private fun showRewardAd(onRewarded: () -> Unit, onFailed: () -> Unit) {
        if (!adReady) return
        adReady = false
        // The loading overlay stays up until the ad is shown or fails to load.
        showLoading("广告加载中")
        VideoManager.loadAd(activity, "shipin-xuyuan", object : VideoManager.VideoListener {
            override fun onAdShow() {
                dismissLoading()
            }

            // The reward callback runs when the ad closes, and each close counts as a completed
            // view.
            override fun onClose() {
                MobclickAgent.onEvent(requireContext(), "sp_success")
                adReady = true
                onRewarded.invoke()
            }

            override fun onAdClicked() {
            }

            override fun onError() {
                dismissLoading()
                adReady = true
                MobclickAgent.onEvent(requireContext(), "sp_failure\u3000")
                onFailed.invoke()
            }

            override fun adInfo(name: String?, adId: String?) {
            }

        })
    }


    /**
     * 显示金币兑换弹窗
     */
    private fun showGoldCoinExchangeDialog(goodsVO: GoodsVO) {
        MobclickAgent.onEvent(requireContext(), "home_clici_jbdh")
        XPopup
            .Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(GoldCoinExchangeDialog(requireContext()).apply {
                setData(goodsVO, skinViewModel.userInfo.value?.money)
                setOnExchangeClickListener {
                    // A missing price or balance counts as 0. For example, price 500 with balance
                    // 300 opens the insufficient-gold dialog and sends no request, while price 300
                    // with balance 300 goes ahead.
                    if ((goodsVO.price ?: 0) > (skinViewModel.userInfo.value?.money
                            ?: 0)
                    ) {
                        showInsufficientGoldDialog()
                        return@setOnExchangeClickListener
                    }
                    viewModel.exchangeGoods(
                        skinViewModel.userInfo.value?.uid,
                        typeId,
                        goodsVO
                    )
                }
            })
            .show()
    }

    /**
     * 显示金币不足弹窗
     */
    private fun showInsufficientGoldDialog() {
        XPopup
            .Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(GoldCoinInsufficientDialog(requireContext()).apply {
                setData(skinViewModel.userInfo.value?.money)
                setOnExchangeClickListener {
                    MobclickAgent.onEvent(requireContext(), "jbdh_yebz-qwcj")
                    // Posts a null payload on this bus key so any subscriber can open the
                    // lucky-draw screen; this fragment does not navigate itself.
                    LiveEventBus
                        .get<Any>("openHomeLuckDrawFragment")
                        .post(null)
                }
            })
            .show()
    }

    /**
     * 处理兑换结果
     */
    private fun onExchangeResult(dto: ExchangeGoodsDTO?) {
        // A null result is ignored, so neither the balance nor the navigation changes.
        dto ?: return
        skinViewModel.userInfo.run {
            //取旧值，通过setValue通知更新
            val user = value
            // Changing the user object alone does not notify observers; assigning it back to value
            // afterwards is what pushes the new balance to the UI. If the user is null, null is
            // simply assigned again.
            user?.money = (user?.money ?: 0) + (dto.goldCoin ?: 0)
            value = user
            //跳转商品详情
            val action = HomeFragmentDirections.toGetRewardsFragment(dto.goodsVO)
            // Navigates with the goods from the response rather than the item that was tapped.
            nav()?.navigate(action)
        }
    }

    /**
     * 显示许愿兑换弹窗
     */
    private fun showWishExchangeDialog(goodsVO: GoodsVO) {
        MobclickAgent.onEvent(requireContext(), "home_clici_xsxy")
        //许愿功能
        XPopup
            .Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(WishExchangeDialog(requireContext()).apply {
                setData(goodsVO)
                onExchangeClickListener = {
                    MobclickAgent.onEvent(requireContext(), "xydh_clici_ex")
                    showRewardAd({
                        // Uses the value the dialog passes to its listener, not the goodsVO
                        // captured in this method; the wish request is sent only after the ad
                        // closes.
                        viewModel.goodsWishing(skinViewModel.userInfo.value?.uid, it)
                    },
                        {
                            showErrorMessage("广告加载失败")
                        })
                }
            })
            .show()
    }

    /**
     * 处理许愿结果
     */
    private fun onWishResult(wishingResultDTO: WishingResultDTO?) {
        // Only a non-null result opens the gold dialog.
        wishingResultDTO?.also {
            showWishGoldDialog(it)
        }
    }

    /**
     * 显示许愿金币弹窗
     */
    private fun showWishGoldDialog(wishingResultDTO: WishingResultDTO) {
        XPopup
            .Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(WishGoldDialog(requireContext()).apply {
                setData(wishingResultDTO.gold)
                setOnCloseClickListener {
                    //关闭
                    skinViewModel.userInfo.run {
                        val user = value
                        // The balance is credited only when this dialog is closed, using the same
                        // read-modify-assign pattern as onExchangeResult so that observers are
                        // notified.
                        user?.money = (user?.money ?: 0) + (wishingResultDTO.gold ?: 0)
                        value = user
                    }
                }
                setOnContinueClickListener {
                    //继续许愿
                    MobclickAgent.onEvent(requireContext(), "xyjl_clici_jxxy")
                    // Continuing starts another reward ad and then repeats the wish for the same
                    // goods that this result refers to.
                    showRewardAd({
                        viewModel.goodsWishing(
                            skinViewModel.userInfo.value?.uid,
                            wishingResultDTO.goodsVO
                        )
                    },
                        {
                            showErrorMessage("广告加载失败")
                        })


                }
            })
            .show()
    }

    /**
     * 刷新变更的商品条目
     */
    private fun onGoodsChanged(vo: GoodsVO) {
        // The row position is found with indexOf, which uses GoodsVO equality, so the changed
        // object must equal an entry already in the adapter's data.
        adapter.notifyItemChanged(adapter.data.indexOf(vo))
    }

}

/*
 * Runs a lottery screen in which each draw is paid for by a rewarded video ad. A tap on
 * ClickProxy.startDraw shows the ad, and closing the ad requests gold through
 * viewModel.goldLottery. The goldResult observer maps that gold to a prize index and starts the
 * lottery, and the ultimatePrize observer then shows the result dialog. Every button in that
 * dialog plays the MotionLayout transition, and the transition listener runs whatever was stored
 * in onTransitionCompleted. adLoadable and onTransitionCompleted are the shared state that links
 * these steps, while a separate coroutine keeps scrolling the winner notice list.
 */
package com.galdavik.skin.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ui.binding.ViewBindingAdapters.setVisible
import com.obnevex.jetpackmvvm.network.manager.NetworkState
import com.lxj.xpopup.XPopup
import com.galdavik.pifu.R
import app.constant.RewardMapping
import app.ui.binding.HomeLuckDrawFragmentBinding
import app.ui.adapter.HomeLuckDrawAdapter
import com.pelvonia.ad.video.VideoManager
import com.gyf.immersionbar.ImmersionBar
import com.galdavik.skin.app.base.BaseDbFragment
import com.galdavik.skin.custom.NoNetworkCallback
import com.galdavik.skin.ui.dialog.LotteryResultsDialog
import com.galdavik.skin.ui.vm.GameSkinVM
import com.galdavik.skin.ui.vm.HomeLuckDrawVM
import com.galdavik.skin.ui.vm.SoundViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class HomeLuckDrawFragment :
    BaseDbFragment<HomeLuckDrawVM, HomeLuckDrawFragmentBinding>() {

    /** 0. ViewModel 成员 */
    private val gameSkinVm: GameSkinVM by sharedViewModel()

    private val soundVm: SoundViewModel by sharedViewModel()

    /** 1. 内部字段 */
    private val cashBackAdapter = HomeLuckDrawAdapter(mutableListOf())
    /**
     * Set to false once an ad load starts and back to true in onClose or onError. While it is
     * false, showAdThenCallback returns without calling either callback, so repeated taps are
     * ignored.
     */
    var adLoadable: Boolean = true

    /**
     * Transition 结束后执行的回调，默认为空实现
     */
    private var onTransitionCompleted: () -> Unit = {}

    /**
     * 2. 布局与懒加载
     */
    override fun getLayoutId(): Int = R.layout.fragment_home_luck_draw


    override fun lazyLoadData() { }

    /**
     * The two checks are independent. Losing the network swaps the page for NoNetworkCallback, and
     * reconnecting restores the content.
     */
    override fun onNetworkStateChanged(netState: NetworkState) {
        if (!netState.isConnected) {
            loadService.showCallback(NoNetworkCallback::class.java)
        }
        if (netState.isConnected) {
            loadService.showSuccess()
        }
    }

    /**
     * 3. 订阅 ViewModel LiveData
     */
    override fun initObserver() {
        // userNameList belongs to the shared GameSkinVM, but its list is only handed to
        // viewModel.showWinnerNotices. The adapter itself is filled only from winnerNotices.
        with(viewModel) {
            /* 错误信息 */
            errorMessage.observe(this@HomeLuckDrawFragment) { message ->
                showMessage(message)
            }

            /* 抽奖结果 */
            ultimatePrize.observe(this@HomeLuckDrawFragment) { showLotteryResult(it) }

            /* 返回金币数（普通单次抽奖） */
            goldResult.observe(this@HomeLuckDrawFragment) { applyPrizeReward(it) }

            /* 返回金币数（双倍奖励） */
            doubleGoldResult.observe(this@HomeLuckDrawFragment) { playRewardAnimation(it) }

            /* 获取奖品列表 */
            gameSkinVm.userNameList.observe(this@HomeLuckDrawFragment) { list ->
                sendPrizeList(list)
            }

            /* 返利播报 */
            winnerNotices.observe(this@HomeLuckDrawFragment) { report ->
                updateReportList(report)
            }

            /* 播放音效 */
            ticker.observe(this@HomeLuckDrawFragment) { action ->
                playSoundEffect(action)
            }
        }
    }

    /**
     * 提示信息
     */
    private fun showMessage(s: String) {
        showToast(s)
    }

    /**
     * 加载奖品列表
     */
    private fun sendPrizeList(list: ArrayList<String>) {
        viewModel.showWinnerNotices(list)
    }

    /**
     * 更新返利播报列表
     */
    private fun updateReportList(list: ArrayList<String>) {
        // Clearing and then adding replaces the whole list instead of merging it. No diff is
        // computed, so every row is rebound.
        cashBackAdapter.data.clear()
        cashBackAdapter.data.addAll(list)
        cashBackAdapter.notifyDataSetChanged()
    }

    /**
     * 播放音效（音效 ID = 2）
     */
    private fun playSoundEffect(action: Any?) {
        // The action value is ignored, so every ticker emission plays sound 2.
        soundVm.playSound(2)
    }

    /**
     * 展示抽奖结果
     */
    private fun showLotteryResult(resultId: Int) {
        //更新本地金币显示
        val live = gameSkinVm.userInfo
        // money?.plus leaves a null balance null, and an index missing from indexToAmount adds 0.
        // For example, if the mapped amount is 50 and money is 100, money becomes 150.
        live.value?.run {
            money = money?.plus(RewardMapping.indexToAmount[resultId] ?: 0)
        }
        // The object was changed in place, so assigning the same value again is what makes
        // LiveData notify userInfo observers.
        live.value = live.value

        // Back presses and outside taps do not dismiss the dialog. Continue plays the animation
        // and queues startDraw, so the next draw shows another ad. Double shows an ad and then
        // requests the doubled amount. Close only plays the animation.
        XPopup.Builder(requireContext())
            .autoDismiss(false)
            .dismissOnBackPressed(false)
            .asCustom(
                LotteryResultsDialog(requireContext()).apply {
                    // The dialog receives the won amount and the balance that already includes it.
                    setResultData(
                        RewardMapping.indexToAmount[resultId] ?: 0,
                        gameSkinVm.userInfo.value?.money
                    )

                    /* 点继续：播放动画，结束后再开始一次抽奖 */
                    onContinueClickListener = {
                        setVisible(binding.motionRoot, true)
                        binding.motionRoot.transitionToEnd()
                        onTransitionCompleted = { binding.clickProxy?.startDraw() }
                    }

                    /* 点双倍：广告 → 根据奖项金额调相应双倍接口 */
                    onDoubleClickListener = {
                        showAdThenCallback(
                            onSuccess = {
                                val uid = gameSkinVm.userInfo.value?.uid
                                val amount = RewardMapping.indexToAmount[resultId] ?: 0
                                viewModel.goldDoubleReceive(uid, amount)
                            },
                            onFailure = { showToast("广告加载失败") }
                        )
                    }

                    /* 点关闭：只播放动画 */
                    onCloseClickListener = {
                        setVisible(binding.motionRoot, true)
                        binding.motionRoot.transitionToEnd()
                        onTransitionCompleted = {}
                    }
                }
            )
            .show()
    }

    /**
     * 根据金币数找到对应奖项并开始抽奖
     */
    private fun applyPrizeReward(goldResult: Int?) {
        // A null goldResult is passed on as it is. If no prize matches, only a toast is shown and
        // no lottery runs.
        val prizeIndex = viewModel.mapGoldToPrize(goldResult)
        if (prizeIndex == null) {
            showToast("没有找到对应奖励")
            return
        }
        viewModel.startTheLottery(prizeIndex)
    }

    /**
     * 双倍奖励到账后：更新本地金币视图 + 播放动画
     */
    private fun playRewardAnimation(goldResult: Int?) {
        //更新本地金币显示
        val live = gameSkinVm.userInfo
        // Adds the doubled gold, with null counting as 0. The store-back line below triggers the
        // observers for the same reason as in showLotteryResult.
        live.value?.run {
            money = money?.plus(goldResult ?: 0)
        }
        live.value = live.value

        setVisible(binding.motionRoot, true)
        binding.motionRoot.transitionToEnd()
        // Clears any queued startDraw, so a doubled reward never chains another draw.
        onTransitionCompleted = {}
    }

    /**
     * 4. UI 子流程
     */
    /** 初始化返利播报 RecyclerView */
    private fun initRecyclerCashBackReport() {
        binding.luckDrawList.adapter = cashBackAdapter
        binding.luckDrawList.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean = true
        }

        // 每 2 秒向下滚动一条，滚到末尾后回到顶部
        viewLifecycleOwner.lifecycleScope.launch(viewModel.createCoroutineContext()) {
            // Scrolling starts at position 5. With 8 items, each 2-second tick scrolls to 5, then
            // 6, then 7. When index reaches 8 it is reset to 5, the list jumps to 0, and the same
            // tick scrolls to 5 again. With five or fewer items the list never scrolls.
            var index = 5
            delay(2000)
            // The loop is tied to viewLifecycleOwner's scope, so it stops when the view is
            // destroyed.
            while (true) {
                if (cashBackAdapter.data.isNotEmpty() && index >= cashBackAdapter.data.size) {
                    index = 5
                    binding.luckDrawList.scrollToPosition(0)
                }
                if (cashBackAdapter.data.size > index) {
                    binding.luckDrawList.smoothScrollToPosition(index)
                    index++
                }
                delay(2000)
            }
        }
    }


    /**
     * 5. 其他工具方法
     */
    /**
     * 统一处理激励视频逻辑
     *
     * @param onSuccess 广告播放完成后的回调
     * @param onFailure 加载或播放出错回调
     */
    private fun showAdThenCallback(onSuccess: () -> Unit, onFailure: () -> Unit) {
        if (!adLoadable) return
        adLoadable = false
        // The loading dialog is dismissed in onAdShow or onError.
        showLoading("广告加载中")

        // 使用 VideoManager 加载激励视频广告
        VideoManager.loadAd(
            activity,
            "shipin-zhuanpanchoujiang",
            object : VideoManager.VideoListener {
                override fun onAdShow() {
                    // 广告界面展示隐藏加载框
                    dismissLoading()
                }
                // Closing the ad counts as success and runs onSuccess.
                override fun onClose() {
                    MobclickAgent.onEvent(requireContext(),"sp_success")
                    // 允许再次点击
                    adLoadable = true
                    onSuccess()
                }

                // Re-enables the button and runs the failure callback, which shows the
                // load-failure toast.
                override fun onError() {
                    // 出错隐藏加载框并允许再次点击
                    dismissLoading()
                    adLoadable = true
                    MobclickAgent.onEvent(requireContext(),"sp_failure　")
                    onFailure()
                }

                // 其他回调不做处理
                override fun onAdClicked() = Unit
                override fun adInfo(name: String?, adId: String?) = Unit
            })
    }


    /**
     * Obtained through Koin's getViewModel.
     */
    override fun initVM(): HomeLuckDrawVM = getViewModel()

    override fun initListener() {
        binding.motionRoot.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float,
            ) {

            }
            override fun onTransitionStarted(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
            ) {
                // Sound 1 plays at the start of every MotionLayout transition. Sound 2 is used for
                // ticker.
                soundVm.playSound(1)
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float,
            ) {
                // 不需要处理的中间过程
            }

            // The layout is reset and hidden before the stored callback runs. This lets a queued
            // startDraw begin from the start state, and the next transitionToEnd can play again.
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                // 重置动画状态
                binding.motionRoot.progress = 0f
                binding.motionRoot.transitionToStart()
                binding.motionRoot.visibility = View.INVISIBLE
                this@HomeLuckDrawFragment.onTransitionCompleted()
            }
        })
    }

    /**
     * clickProxy must be bound here, because the dialog's continue action calls it through
     * binding.clickProxy.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .transparentNavigationBar()
            .init()

        binding.luckDrawVm = viewModel
        binding.gameSkinVm = gameSkinVm
        binding.clickProxy = ClickProxy()
        initRecyclerCashBackReport()
    }

    /**
     * 6. 事件代理
     */
    inner class ClickProxy {
        /*================= 主按钮点击 =================*/
        fun startDraw() {
            // No new ad or draw starts while the view model reports that a draw is running.
            if (viewModel.running) return
            showAdThenCallback(
                onSuccess = {
                    viewModel.goldLottery(
                        gameSkinVm.userInfo.value?.uid,
                    )
                },
                onFailure = { showToast("广告加载失败") }
            )
        }
    }
}

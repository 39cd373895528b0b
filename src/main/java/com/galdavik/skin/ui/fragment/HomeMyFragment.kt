/*
 * Shows the user's profile page: it binds the shared skin view model, its own page view model and
 * a click proxy to the layout, and routes every tap through that proxy. A tap either navigates,
 * posts a bus event, opens a web view, or plays a rewarded video ad. When that ad closes, a task
 * is submitted to the page view model. When the view model reports coins earned, the fragment adds
 * them to the shared user's money and re-queries task status, so the task buttons refresh after
 * each reward. View model errors appear as toasts.
 */
package com.galdavik.skin.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.obnevex.jetpackmvvm.ext.nav
import com.lxj.xpopup.XPopup
import com.galdavik.pifu.R
import app.ui.binding.FragmentHomeMyBinding
import com.pelvonia.ad.video.VideoManager
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galdavik.skin.app.base.BaseDbFragment
import com.galdavik.skin.ui.activity.WebViewActivity
import com.galdavik.skin.ui.dialog.GoldCoinInsufficientDialog
import com.galdavik.skin.ui.vm.ClockInVM
import com.galdavik.skin.ui.vm.GameSkinVM
import com.galdavik.skin.ui.vm.HomeMyVM
import com.umeng.analytics.AnalyticsConfig
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 *首页-我的
 */
class HomeMyFragment : BaseDbFragment<HomeMyVM, FragmentHomeMyBinding>() {
    /**
     * Both view models come from the activity scope, so money changed here is seen by other
     * screens that use the same instances.
     */
    private val gameSkinVm by sharedViewModel<GameSkinVM>()
    private val clockInVm by sharedViewModel<ClockInVM>()

    override fun initVM(): HomeMyVM {
        return getSharedViewModel()
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_home_my
    override fun lazyLoadData() {
        // The uid is read from shared user info and may be null if that info is not set yet; the
        // query is issued anyway.
        viewModel.querySkinTaskStatus(gameSkinVm.userInfo.value?.uid)
    }

    override fun initObserver() {
        viewModel.errorMessage.observe(this) {
            showToast(it)
        }
        // The emitted value is the number of coins a completed task awarded.
        viewModel.skinTaskCount.observe(this) {
            onCoinsEarned(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .transparentNavigationBar()
            .init()
        binding.gameSkinVm = gameSkinVm
        binding.homeMyVm = viewModel
        binding.clickProxy = ClickProxy()
    }

    // 防止重复加载广告
    var canLoadAd = true

    private fun onCoinsEarned(coins: Int?) {
        // `apply` returns the same instance, and reassigning it to value notifies user-info
        // observers. If user info is null, nothing changes. A null coin count adds 0; for example,
        // money 100 with coins 30 becomes 130.
        gameSkinVm.userInfo.value = gameSkinVm.userInfo.value.apply {
            this?.money = this?.money?.plus(coins ?: 0)
        }
        showToast("获得${coins}金币")
        // Re-querying refreshes task counts so a finished task shows as completed.
        viewModel.querySkinTaskStatus(gameSkinVm.userInfo.value?.uid)
    }

    private fun loadRewardAd(onRewarded: () -> Unit, onFailed: () -> Unit) {
        // A tap while an ad is in flight returns at once, and neither callback is called.
        if (!canLoadAd) return
        canLoadAd = false
        showLoading("广告加载中")

        VideoManager.loadAd(activity, "shipin-chuangyishipin", object : VideoManager.VideoListener {
            override fun onAdShow() {
                dismissLoading()
            }

            override fun onAdClicked() {}
            // The reward is granted on close, and canLoadAd is reopened before onRewarded runs.
            override fun onClose() {
                MobclickAgent.onEvent(requireContext(), "sp_success")
                canLoadAd = true
                onRewarded()
            }

            override fun onError() {
                dismissLoading()
                canLoadAd = true
                MobclickAgent.onEvent(requireContext(), "sp_failure　")
                onFailed()
            }

            override fun adInfo(name: String?, adId: String?) {}
        })
    }


    inner class ClickProxy {
        // 连续点击8次提示用户ID与渠道
        fun onSecretTap() {
            // Taps are counted inside a three-second window that starts at the first tap. Eight
            // taps inside it show the uid and channel and reset the count; otherwise the timer
            // zeroes the count.
            clickCount++
            if (clickCount >= 8) {
                Toast.makeText(
                    requireContext(),
                    "${gameSkinVm.userInfo.value?.uid} ${AnalyticsConfig.getChannel(requireContext())}",
                    Toast.LENGTH_LONG
                ).show()
                clickCount = 0
            } else {
                startCountDown()
            }
        }

        var clickCount = 0
        var isClickable = true  // 标志位，表示当前是否可以点击

        private fun startCountDown() {
            // Later taps in the window return here, so only one timer runs and the window is
            // measured from the first tap rather than the latest.
            if (!isClickable) return
            isClickable = false  // 设置标志位，表示当前不可点击

            viewLifecycleOwner.lifecycleScope.launch(viewModel.createCoroutineContext()) {
                delay(3000)  // 延迟 3 秒
                clickCount = 0  // 重置计数器
                isClickable = true  // 设置标志位，表示现在可以点击
            }
        }


        fun onAdTaskClick() {
            val skinTaskStatus = viewModel.skinTaskStatus.value
            // A missing status defaults to 10, which counts as done, so no ad is offered until
            // status loads. With adTask 3, the ad plays.
            val adTaskCount = skinTaskStatus?.adTask ?: 10
            if (adTaskCount >= 10) {
                showToast("已完成奖励，不可重复完成")
            } else {
                MobclickAgent.onEvent(requireContext(), "rcrw_clici_gkcysp")
                loadRewardAd(
                    onRewarded = {
                        // 广告关闭后提交广告任务
                        viewModel.skinTask(gameSkinVm.userInfo.value?.uid, "adTask")
                    },
                    onFailed = {
                        // 广告失败时提示用户
                        showToast("广告加载失败")
                    }
                )
            }
        }


        fun onClockInClick() {
            MobclickAgent.onEvent(requireContext(), "mine_clici_dkqd")
            val data = clockInVm.clockInData.value
            // Navigation needs both clock-in data and a cardId. A cardId of 0 opens the choice
            // screen and any other value opens the clock-in screen; without either, the tap only
            // logs the event.
            if (data != null) {
                val cardId = data.cardId
                if (cardId != null) {
                    if (cardId == 0) {
                        nav()
                            ?.navigate(R.id.action_homeFragment_to_clockInChoiceFragment)
                    } else {
                        nav()
                            ?.navigate(R.id.action_homeFragment_to_clockInFragment)
                    }
                }
            }
        }

        fun onMissionClick() {
            MobclickAgent.onEvent(requireContext(), "mine_clici_cjrw")
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            // The web view reads its page address from the "webUrl" extra.
            intent.putExtra(
                "webUrl",
                "http://cooperation.partner.example/ad/YOUR_AD_ID"
            )
            requireContext().startActivity(intent)
        }

        fun onExchangeDetailsClick() {
            MobclickAgent.onEvent(requireContext(), "mine_clici_dhxq")
            nav()
                ?.navigate(R.id.action_homeFragment_to_exchangeDetailsActivity)
        }

        fun onLuckDrawClick() {
            MobclickAgent.onEvent(requireContext(), "mine_clici_hqjb")
            // This fragment does not navigate here; whatever subscribes to this channel decides
            // what opens.
            LiveEventBus.get<Any>("openHomeLuckDrawFragment").post(null)
        }

        fun onBackpackClick() {
            MobclickAgent.onEvent(requireContext(), "mine_clici_knapsack")
            nav()
                ?.navigate(R.id.action_homeFragment_to_myBackpackFragment)
        }

        fun onSetUpClick() {
            nav()
                ?.navigate(R.id.action_homeFragment_to_setUpFragment)

        }

        fun onCardTaskClaimClick() {
            val skinTaskStatus = viewModel.skinTaskStatus.value
            // A cardTask of -1 means the reward was claimed, 10 or more submits the claim, and
            // anything lower (including the default 0) opens clock-in through onClockInClick,
            // which logs its own event as well. With cardTask 4, the user goes to clock-in.
            val cardTaskCount = skinTaskStatus?.cardTask ?: 0
            if (cardTaskCount == -1) {
                showToast("已领取该奖励，不可重复领取")
            } else {
                MobclickAgent.onEvent(requireContext(), "rcrw_clici_dkqd")
                if (cardTaskCount >= 10) {
                    viewModel.skinTask(gameSkinVm.userInfo.value?.uid, "cardTask")
                } else {

                    onClockInClick()
                }
            }

        }

        fun showGoldCoinDialog() {
            // Back press and outside touches are disabled, so only the dialog's own controls close
            // it. It shows the current money, and its exchange action posts the same bus event as
            // onLuckDrawClick.
            val dialog = XPopup.Builder(requireContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    GoldCoinInsufficientDialog(requireContext()).apply {
                        setData(gameSkinVm.userInfo.value?.money)
                        setOnExchangeClickListener {
                            MobclickAgent.onEvent(requireContext(), "jbdh_yebz-qwcj")
                            LiveEventBus.get<Any>("openHomeLuckDrawFragment").post(null)

                        }
                    }
                )
            dialog.show()
        }
    }
}

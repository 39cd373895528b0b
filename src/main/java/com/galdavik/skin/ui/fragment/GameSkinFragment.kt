/*
 * Runs the main game skin screen, driven by view model events. lazyLoadData checks permissions,
 * then logs in with a device id and fetches random user names. A user info event reports a login
 * with the uid and app channel, then starts data setup. In that setup the shared clock-in model
 * queries by uid before goods names are queried. A dataLoaded signal loads the splash ad, and a
 * game list event starts the award broadcast.
 */
package com.galdavik.skin.ui.fragment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galdavik.pifu.R
import app.ui.binding.FragmentGameSkinBinding
import com.obnevex.jetpackmvvm.ext.nav
import app.util.DeviceInfo
import com.pelvonia.ad.s.SplashManager
import com.gyf.immersionbar.ImmersionBar
import com.galdavik.skin.app.base.BaseDbFragment
import com.galdavik.skin.ui.vm.ClockInVM
import com.galdavik.skin.ui.vm.GameSkinVM
import com.umeng.analytics.MobclickAgent
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 游戏皮肤主界面 Fragment
 */
class GameSkinFragment : BaseDbFragment<GameSkinVM, FragmentGameSkinBinding>() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments there use the
     * same clock-in instance.
     */
    private val clockInViewModel: ClockInVM by sharedViewModel()

    override fun getLayoutId(): Int = R.layout.fragment_game_skin

    override fun initVM(): GameSkinVM = getSharedViewModel()

    override fun initObserver() {
        viewModel.errorMessage.observe(this) { message ->
            showToast(message)
        }
        // 监听用户信息
        viewModel.userInfo.observe(this) { userInfo ->
            com.pelvonia.ad.AmJyManager.afterLoginEvent(
                userInfo?.uid.toString(),
                com.umeng.analytics.AnalyticsConfig.getChannel(requireContext())
            )
            // The same userInfo, possibly null, goes on to setup; a null user gives a null uid to
            // both queries.
            initData(userInfo)
        }
        // 监听是否显示开屏弹窗
        viewModel.dataLoaded.observe(this) {
            // Every dataLoaded emission loads a splash ad, whatever value it carries.
            loadSplashAd()
        }
        // 监听游戏列表加载完成
        viewModel.goodsNameList.observe(this) { gameList ->
            viewModel.startAwardWinningBroadcast(gameList)
        }
    }

    /**
     * Both callbacks do the same work, so the announcement and game list load whichever one
     * checkPermissions invokes.
     */
    override fun lazyLoadData() {
        viewModel.checkPermissions(this, {
            val phoneId = DeviceInfo.getPhoneId()
            // getPhoneId prefers the saved id and derives one only when none has been saved.
            val deviceId = if (phoneId.isEmpty()) DeviceInfo.getPhoneId() else phoneId
            viewModel.userLogin(deviceId)
            viewModel.randomUserNameList()
        }) {
            val phoneId = DeviceInfo.getPhoneId()
            // A second read is made only when the first returns an empty string; otherwise the
            // first value is kept.
            val deviceId = if (phoneId.isEmpty()) DeviceInfo.getPhoneId() else phoneId
            viewModel.userLogin(deviceId)
            viewModel.randomUserNameList()
        }
    }

    private fun initData(userInfo: com.galdavik.skin.model.vo.UserInfoVO?) {
        viewModel.initGameSkinData {
            clockInViewModel.initQueryClockIn(uid = userInfo?.uid)
            // Runs only after initQueryClockIn has returned.
            viewModel.queryGoodsName(userInfo?.uid)
        }
    }

    /**
     * The host context is cast to AppCompatActivity, so any other host makes this call throw; the
     * ad is placed in binding.rootLayout.
     */
    private fun loadSplashAd() {
        SplashManager.loadAd(
            requireContext() as AppCompatActivity,
            binding.rootLayout,
            R.id.root,
            object : SplashManager.SplashListener {
                override fun onNoAd() {
                    nav()
                        ?.navigate(R.id.homeFragment)
                }

                override fun onError(errorMessage: String?) {
                    // A failure is logged as ad_splash_failure, but the user still moves on to the
                    // home fragment.
                    MobclickAgent.onEvent(requireContext(), "ad_splash_failure")
                    nav()
                        ?.navigate(R.id.homeFragment)
                }

                override fun onClose() {
                    MobclickAgent.onEvent(requireContext(), "ad_splash")
                    nav()
                        ?.navigate(R.id.homeFragment)
                }

                // The ad info, show and click callbacks do nothing; only no ad, error and close
                // lead to home.
                override fun adInfo(platform: String?, adId: String?) {
                }

                override fun onAdShow() {
                }

                override fun onAdClicked() {
                }
            }
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Light status bar text, unlike the dark text on the exchange and reward screens.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .transparentNavigationBar()
            .init()
    }
}

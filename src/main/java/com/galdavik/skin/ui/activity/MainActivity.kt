/*
 * Hosts the navigation host fragment and sets up app-wide behaviour: ad caching, global exception
 * reporting with a toast, banner reloads driven by an event bus, and replaying the splash ad after
 * the app returns from the background. onStop records in showSplashAd whether the app left the
 * foreground. The next onResume uses that flag to navigate to the splash destination and then
 * clears it. Share results arriving in onActivityResult are passed on to the share SDK.
 */
package com.galdavik.skin.ui.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import com.galdavik.pifu.R
import app.ui.binding.ActivityMainBinding
import skin.viewmodel.SetUpViewModel
import com.obnevex.jetpackmvvm.ext.setOnAppThrowableListener
import com.pelvonia.ad.AmJyManager
import com.pelvonia.ad.b.BannerManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galdavik.skin.app.base.BaseDbActivity
import com.umeng.commonsdk.internal.crash.UMCrashManager
import com.umeng.socialize.UMShareAPI
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MainActivity : BaseDbActivity<SetUpViewModel, ActivityMainBinding>() {

    /**
     * Set only in onStop and cleared in onResume, and only after the splash destination has
     * actually been navigated to.
     */
    private var showSplashAd = false

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initVM(): SetUpViewModel {
        return getViewModel<SetUpViewModel>()
    }

    override fun initData() {
        viewModel.errorMessage.observe(this, Observer {
            showErrorMessage(it)
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 隐藏虚拟按键
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)

        AmJyManager.cacheAd(this)

        setOnAppThrowableListener {
            //TODO 自定义默认处理全局异常日志上传至友盟
            UMCrashManager.reportCrash(this, it)
            if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                // Posted through runOnUiThread so the toast is shown on the main thread whichever
                // thread calls the listener; it is skipped once the activity is destroyed.
                runOnUiThread {
                    Toast.makeText(
                        this,
                        "好像出现了一点问题，日志正在上传中",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        observeBannerRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // 从后台回到前台时重新展示开屏广告
        if (showSplashAd) {
            // The check avoids pushing a second splash copy when it is already the current
            // destination; in that case the flag stays true.
            if (mDataBinding.hostFragment.findNavController().currentDestination?.id != R.id.splashAdFragment) {
                mDataBinding.hostFragment.findNavController().navigate(R.id.splashAdFragment)
                showSplashAd = false
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Evaluated after this activity stops, so opening another screen of the same app keeps the
        // process in the foreground and gives false, while pressing Home gives true.
        showSplashAd = !isAppInForeground()
    }

    private fun loadBannerAd() {
        BannerManager.loadAd(this, mDataBinding.constraintBannerAd, BannerCallback())
    }

    private fun observeBannerRefresh() {
        // Any post on the "refreshBannerAd" key reloads the banner into constraintBannerAd; the
        // observer is bound to this activity's lifecycle.
        LiveEventBus.get<Any>("refreshBannerAd").observe(this) {
            loadBannerAd()
        }
    }

    /**
     * Banner 广告加载回调
     */
    class BannerCallback : BannerManager.BannerListener {
        override fun onAdShow() {
        }

        override fun onAdClicked() {
        }

        override fun onClose() {
        }

        override fun onError(message: String?) {
            message.toString()
        }

        override fun adInfo(name: String?, adId: String?) {
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        super.onSupportNavigateUp()
        // The result comes from the host_fragment controller's navigateUp, not from the super
        // call.
        return Navigation.findNavController(this, R.id.host_fragment).navigateUp()
    }

    /**
     * 应用是否位于前台
     */
    private fun isAppInForeground(): Boolean {
        val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null or empty process list, or no process named after the package with foreground
        // importance, gives false.
        val appProcesses = activityManager.runningAppProcesses
        if (appProcesses != null && appProcesses.isNotEmpty()) {
            for (appProcess in appProcesses) {
                if (appProcess.processName == this.packageName) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return true
                }
            }
        }
        return false
    }
}

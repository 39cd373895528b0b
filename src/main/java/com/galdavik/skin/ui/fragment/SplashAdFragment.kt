/*
 * Shows a splash ad when the fragment first loads lazily. SplashManager gets the host activity,
 * this fragment's root view and the root id. Error, close and no-ad results all pop this screen,
 * so every ending path leaves it. The error and close paths also record their own analytics events
 * first. Show, click and ad-info callbacks do nothing.
 */
package com.galdavik.skin.ui.fragment

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.obnevex.jetpackmvvm.ext.nav
import com.galdavik.pifu.R
import app.ui.binding.FragmentSplashAdBinding
import skin.viewmodel.GameSkinViewModel

import com.pelvonia.ad.s.SplashManager
import com.gyf.immersionbar.ImmersionBar
import com.galdavik.skin.app.base.BaseDbFragment
import com.umeng.analytics.MobclickAgent

import org.koin.androidx.viewmodel.ext.android.getViewModel

/** 开屏广告 */
class SplashAdFragment : BaseDbFragment<GameSkinViewModel, FragmentSplashAdBinding>() {

    override fun getLayoutId() = R.layout.fragment_splash_ad

    override fun lazyLoadData() {
        loadSplashAd()
    }

    override fun initVM() = getViewModel<GameSkinViewModel>()

    override fun initObserver() {
        // 错误消息
        viewModel.errorMessage.observe(this) { showToast(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 沉浸式透明
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            transparentNavigationBar()
            init()
        }
    }

    private fun loadSplashAd() {
        // The context is cast to AppCompatActivity, so the host activity must be one.
        SplashManager.loadAd(requireContext() as AppCompatActivity, binding.root, R.id.root, object : SplashManager.SplashListener {
            override fun onError(message: String?) {
                // 统计
                MobclickAgent.onEvent(requireContext(), "ad_splash_failure")
                // 出现异常关闭
                nav()?.popBackStack()
            }

            // Showing or clicking the ad triggers nothing here.
            override fun onAdShow() {

            }

            override fun onAdClicked() {

            }

            override fun onClose() {
                // 统计
                MobclickAgent.onEvent(requireContext(), "ad_splash")
                // 关闭
                nav()?.popBackStack()
            }

            // The no-ad path leaves without recording any analytics event.
            override fun onNoAd() {
                // 无广告
                nav()?.popBackStack()
            }

            // The platform and ad id passed in are ignored.
            override fun adInfo(platform: String?, adId: String?) {
                
            }
        })
    }
}

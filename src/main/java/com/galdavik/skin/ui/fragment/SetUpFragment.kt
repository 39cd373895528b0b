/*
 * Settings screen. It makes the bars transparent with dark status-bar text and binds
 * SetUpClickProxy to the layout. The proxy either pops the back stack or starts WebViewActivity
 * with a fixed address in the "webUrl" extra, for the service agreement or the privacy policy.
 * Nothing is loaded lazily; the only observer shows error messages as toasts.
 */
package com.galdavik.skin.ui.fragment

import android.content.Intent
import android.os.Bundle

import com.obnevex.jetpackmvvm.ext.nav
import com.galdavik.pifu.R
import app.ui.binding.SetUpFragmentBinding
import skin.viewmodel.ExchangeViewModel

import com.gyf.immersionbar.ImmersionBar
import com.galdavik.skin.app.base.BaseDbFragment
import com.galdavik.skin.ui.activity.WebViewActivity

import org.koin.androidx.viewmodel.ext.android.getViewModel

/** 设置 */
class SetUpFragment : BaseDbFragment<ExchangeViewModel, SetUpFragmentBinding>() {

    override fun getLayoutId() = R.layout.fragment_set_up

    /**
     * No data is loaded for this screen, so this is left empty.
     */
    override fun lazyLoadData() {

    }

    override fun initVM() = getViewModel<ExchangeViewModel>()

    override fun initObserver() {
        // 错误消息
        viewModel.errorMessage.observe(this) { showToast(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 沉浸式透明
        ImmersionBar.with(this).apply {
            // Dark status-bar text is used here, while the backpack and splash screens use light
            // text.
            statusBarDarkFont(true)
            transparentNavigationBar()
            init()
        }
        // 点击事件委托
        binding.clickHandler = SetUpClickProxy()
    }

    inner class SetUpClickProxy {

        /** 返回 */
        fun goBack() {
            nav()?.popBackStack()
        }

        /** 跳转到服务协议页 */
        fun openAgreementPage() {
            // Each document page opens as a WebViewActivity started from this fragment's context,
            // with its address under the "webUrl" extra key.
            requireContext().startActivity(Intent(requireContext(), WebViewActivity::class.java).apply {
                putExtra("webUrl", "http://docs.example/ad/a30dc8ebfa4240049a4da2a74fc5223d ")
            })
        }

        /** 跳转到隐私政策页 */
        fun openPrivacyPage() {
            requireContext().startActivity(Intent(requireContext(), WebViewActivity::class.java).apply {
                putExtra("webUrl", "http://docs.example/ad/dc55c54becc0423f9acc1be1f3f0405b")
            })
        }
    }
}

/*
 * Shows an exchange details screen with dark status bar text and a transparent navigation bar, and
 * turns ClockInViewModel error messages into toasts. The layout binding gets a BackClickHandler,
 * whose one action pops the navigation back stack. lazyLoadData is empty, so this screen loads no
 * data.
 */
package com.galdavik.skin.ui.fragment

import android.os.Bundle
import com.galdavik.pifu.R
import app.ui.binding.FragmentExchangeDetailsBinding
import com.obnevex.jetpackmvvm.ext.nav
import com.gyf.immersionbar.ImmersionBar
import com.galdavik.skin.app.base.BaseDbFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import skin.viewmodel.ClockInViewModel

class ExchangeDetailsFragment : BaseDbFragment<ClockInViewModel, FragmentExchangeDetailsBinding>() {
    
    override fun getLayoutId(): Int = R.layout.fragment_exchange_details
    
    override fun initVM(): ClockInViewModel = getViewModel()
    
    override fun initObserver() {
        viewModel.errorMessage.observe(this) { message ->
            showToast(message)
        }
    }
    
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentNavigationBar()
            .init()
        
        binding.clickProxy = BackClickHandler()
    }
    
    override fun lazyLoadData() {}
    
    inner class BackClickHandler {
        fun onBackClick() {
            // If nav() yields null, the safe call skips the pop and nothing happens.
            nav()?.popBackStack()
        }
    }
}

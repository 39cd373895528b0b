package com.galdavik.skin.ui.fragment

import android.os.Bundle
import app.skin.ResourceIds
import app.ui.binding.FragmentExchangeDetailsBinding
import com.mvvm.base.ext.NavigationExt
import com.gyf.immersionbar.ImmersionBar
import com.galdavik.skin.app.base.BaseDbFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import skin.viewmodel.ClockInViewModel

/**
 * Screen with no loading of its own (lazyLoadData is empty); it only shows view-model errors and
 * offers a back action.
 */
class ExchangeDetailsFragment : BaseDbFragment<ClockInViewModel, FragmentExchangeDetailsBinding>() {
    
    override fun getLayoutId(): Int = ResourceIds.Layout.fragment_exchange_details
    
    override fun initVM(): ClockInViewModel = getViewModel()
    
    override fun observeLiveData() {
        mViewModel.errorMessage.observe(this) { message ->
            showMessage(message)
        }
    }
    
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentNavigationBar()
            .init()
        
        // Exposed to the binding as clickProxy so bound views can call onBackClick.
        mDataBinding.clickProxy = BackClickHandler()
    }
    
    override fun lazyLoadData() {}
    
    inner class BackClickHandler {
        fun onBackClick() {
            // When nav() returns null, the tap does nothing.
            NavigationExt.nav(this@ExchangeDetailsFragment)?.popBackStack()
        }
    }
}

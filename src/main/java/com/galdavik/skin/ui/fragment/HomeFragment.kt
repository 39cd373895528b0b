/*
 * Hosts three pages in a ViewPager2 with swiping turned off, so the bottom navigation is the only
 * way to move among HomeGoodsFragment, HomeLuckDrawFragment and HomeMyFragment. Each navigation
 * selection moves the pager to the matching index and then shows an ad through ChapingManager,
 * with a callback that ignores every result. Other screens switch pages by posting to the
 * openHomeGoodsFragment, openHomeLuckDrawFragment or openHomeMy keys on LiveEventBus, which set
 * the selected item and so run the same listener.
 */
package com.galdavik.skin.ui.fragment

import android.os.Bundle
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galdavik.pifu.R
import app.ui.binding.FragmentHomeBinding
import skin.viewmodel.BackpackViewModel
import com.pelvonia.ad.c.ChapingManager
import com.pelvonia.ad.d.DatuManager
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galdavik.skin.app.base.BaseDbFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeFragment : BaseDbFragment<BackpackViewModel, FragmentHomeBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun lazyLoadData() {
        // Posts an event with no payload under refreshBannerAd each time the lazy load hook runs;
        // this fragment does not listen to that key itself.
        LiveEventBus.get<Any>("refreshBannerAd").post(null)
    }

    override fun initVM(): BackpackViewModel {
        return getViewModel()
    }

    override fun initObserver() {
        viewModel.errorMessage.observe(this) { message -> showToast(message) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            transparentNavigationBar()
            init()
        }
        initViewPager()
    }

    override fun initListener() {
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.home -> {
                    binding.viewPager.setCurrentItem(0)
                    showChapingAd()
                }
                R.id.luck -> {
                    binding.viewPager.setCurrentItem(1)
                    showChapingAd()
                }
                R.id.my -> {
                    binding.viewPager.setCurrentItem(2)
                    showChapingAd()
                }
            }
            // Returning true marks the tapped item as selected, even for an id not matched above,
            // in which case the pager stays where it is.
            true
        }

        // The empty callback is tied to this fragment's lifecycle, so while the fragment is
        // started, back presses are consumed and do nothing.
        requireActivity().onBackPressedDispatcher.addCallback(this) {}

        LiveEventBus.get<Any>("openHomeGoodsFragment")
            .observe(this) {
                // Setting selectedItemId runs the listener above, so an event also moves the pager
                // and shows an ad.
                binding.bottomNavigation.selectedItemId = R.id.home
            }

        LiveEventBus.get<Any>("openHomeLuckDrawFragment")
            .observe(this) {
                binding.bottomNavigation.selectedItemId = R.id.luck
            }

        LiveEventBus.get<Any>("openHomeMy").observe(this) {
            binding.bottomNavigation.selectedItemId = R.id.my
        }
    }

    private fun showChapingAd() {
        ChapingManager.showChaping(activity, AdCallback())
    }

    private fun initViewPager() {
        // Pages change only through setCurrentItem in the navigation listener.
        binding.viewPager.setUserInputEnabled(false)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 3
            override fun createFragment(position: Int): Fragment {
                // Positions map one to one onto the three navigation items; an item count of 3
                // keeps the throwing branch from being reached.
                return when (position) {
                    0 -> HomeGoodsFragment()
                    1 -> HomeLuckDrawFragment()
                    2 -> HomeMyFragment()
                    else -> throw RuntimeException("没有更多Fragment")
                }
            }
        }
    }

    /**
     * 插屏广告回调, 不做处理
     */
    internal class AdCallback : ChapingManager.AdListener, DatuManager.AdListener {
        override fun onNoAd(reason: String) {}

        override fun adInfo(platform: String, adId: String) {}
    }
}

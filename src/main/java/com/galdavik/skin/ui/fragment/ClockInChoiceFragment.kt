/*
 * Shows a choice screen for clock-in rewards, backed by a ClockInVM and a GameSkinVM that are
 * shared with the activity and handed to data binding. Picking an item stores its index in
 * cardStatus. Claiming sends the user's uid and the chosen entry's id through cardReceive. Each
 * cardReceiveMessage emission then queries clock-in data again, which moves the user on once a
 * non-zero cardId arrives.
 */
package com.galdavik.skin.ui.fragment

import android.os.Bundle
import androidx.activity.addCallback
import com.obnevex.jetpackmvvm.ext.nav
import com.galdavik.pifu.R
import app.ui.binding.FragmentClockInChoiceBinding
import com.gyf.immersionbar.ImmersionBar
import com.galdavik.skin.app.base.BaseDbFragment
import com.galdavik.skin.ui.vm.ClockInVM
import com.galdavik.skin.ui.vm.GameSkinVM
import com.umeng.analytics.MobclickAgent
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ClockInChoiceFragment : BaseDbFragment<ClockInVM, FragmentClockInChoiceBinding>() {

    private val gameSkinVm: GameSkinVM by sharedViewModel()

    override fun getLayoutId(): Int = R.layout.fragment_clock_in_choice

    /**
     * Fetching ClockInVM as a shared view model lets the clock-in screen reached from here read
     * the same state.
     */
    override fun initVM(): ClockInVM = getSharedViewModel()

    override fun initObserver() {
        viewModel.errorMessage.observe(this) { showToast(it) }
        // A cardId of 0 (or no data yet) keeps this choice screen open; any other value moves on
        // to the clock-in screen.
        viewModel.clockInData.observe(this) { data ->
            if ((data?.cardId ?: 0) != 0) {
                nav()?.navigate(R.id.action_clockInChoiceFragment_to_clockInFragment)
            }
        }
        viewModel.cardReceiveMessage.observe(this) {
            // Any receive message, whatever its content, triggers the query with the current uid,
            // which is null while user info is unset.
            viewModel.queryClockIn(gameSkinVm.userInfo.value?.uid)
        }
    }

    override fun initListener() {
        // The callback is tied to this fragment's lifecycle and sends back presses home instead of
        // doing the default pop.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            binding.clickProxy?.goHome()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .transparentNavigationBar()
            .init()

        binding.clickProxy = ClickProxy()
        binding.clockInVM = viewModel
        binding.gameSkinVM = gameSkinVm
    }

    inner class ClickProxy {

        fun goHome() {
            // Passing false keeps homeFragment on the stack and removes only the screens above it.
            nav()?.popBackStack(R.id.homeFragment, false)
        }

        fun claimReward() {
            val index = viewModel.cardStatus.value
            if (index == null) {
                showToast("请先选择奖励")
                return
            }

            MobclickAgent.onEvent(requireContext(), "qd_clici_ljlq")

            // The stored index is a position in clockInData's list; for example, selectIndex(2)
            // makes the third entry's id the one sent.
            viewModel.cardReceive(gameSkinVm.userInfo.value?.uid, viewModel.clockInData.value?.list?.get(index)?.id)
        }

        fun selectIndex(index: Int) {
            viewModel.cardStatus.value = index
        }
    }

    override fun lazyLoadData() {

    }

}

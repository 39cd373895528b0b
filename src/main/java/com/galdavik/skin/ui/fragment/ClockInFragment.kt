/*
 * Runs the daily check-in screen. Tapping sign-in plays a reward video, and closing it calls
 * cardPunch on ClockInVM. ClockInVM, GameSkinVM and HomeMyVM are Koin shared view models, so their
 * state is shared with other screens. initView binds ClickProxy and two of them to the layout, and
 * initObserver reacts to each LiveData. A punch result updates clockInData and task status, and on
 * day 7 it also adds coins.
 */
package com.galdavik.skin.ui.fragment

import android.os.Bundle

import androidx.activity.addCallback

import com.obnevex.jetpackmvvm.ext.nav
import com.galdavik.pifu.R
import app.ui.binding.FragmentClockInBinding

import com.lxj.xpopup.XPopup

import com.pelvonia.ad.video.VideoManager
import com.gyf.immersionbar.ImmersionBar
import com.galdavik.skin.app.base.BaseDbFragment
import com.galdavik.skin.ui.dialog.ReplacementRewardDialog
import com.galdavik.skin.ui.vm.ClockInVM
import com.galdavik.skin.ui.vm.GameSkinVM
import com.galdavik.skin.ui.vm.HomeMyVM
import com.umeng.analytics.MobclickAgent

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

//打卡的界面
class ClockInFragment : BaseDbFragment<ClockInVM, FragmentClockInBinding>() {

    // false while a reward ad is loading or showing
    var adIdle = true

    /**
     * Runs plus only from onClose and failure only from onError. A second call made while adIdle
     * is false returns at once.
     */
    private fun loadRewardAd(plus: () -> Unit, failure: () -> Unit) {
        if (!adIdle) return
        adIdle = false
        showLoading("广告加载中")
        VideoManager.loadAd(activity, "shipin-dakaqiandao", object : VideoManager.VideoListener{
            override fun adInfo(name: String?, adId: String?) {
            }

            override fun onAdClicked() {
            }

            override fun onAdShow() {
                dismissLoading()
            }

            override fun onClose() {
                MobclickAgent.onEvent(requireContext(), "sp_success")
                adIdle = true
                plus()
            }

            override fun onError() {
                dismissLoading()
                adIdle = true
                MobclickAgent.onEvent(requireContext(), "sp_failure　")
                failure()
            }
        })
    }

    private val gameSkinVM: GameSkinVM by sharedViewModel()

    private val homeMyVM: HomeMyVM by sharedViewModel()


    override fun getLayoutId(): Int {
        return R.layout.fragment_clock_in
    }

    override fun initVM(): ClockInVM = getSharedViewModel()

    override fun initObserver() = with(viewModel) {
        errorMessage.observe(this@ClockInFragment) {
            showToast(it)
        }

        clockInData.observe(this@ClockInFragment) {
            // Navigates only when a record is loaded with cardId exactly 0. A null record gives
            // null here, not 0, so the screen stays.
            if (it?.cardId == 0) {
                nav()?.navigate(R.id.action_clockInFragment_to_clockInChoiceFragment)
            }
        }

        cardChangeMessage.observe(this@ClockInFragment){
            // Any change message re-queries the check-in record with the current uid, which may be
            // null.
            viewModel.queryClockIn(gameSkinVM.userInfo.value?.uid)
        }

        cardPunchResult.observe(this@ClockInFragment) {
            showToast("打卡成功")
            val day = it?.day?:0
            // Mutates the record, then assigns it back so observers fire again. Missing result
            // fields become 0.
            clockInData.value = clockInData.value?.apply {
                adCount = (it?.adCount?:0)
                this.day = (it?.day?:0)
            }
            // Only day 7 credits addMoney to the local balance; if money is null it stays null.
            if (day == 7){
                gameSkinVM.userInfo.value = gameSkinVM.userInfo.value?.apply {
                    money = money?.plus((it?.addMoney?:0))
                }
               // The callback reloads the check-in record after the completion message.
               showSuccessMessage("打卡任务已完成，获得金币${(it?.addMoney?:0)}"){
                   viewModel.queryClockIn(gameSkinVM.userInfo.value?.uid)
               }
            }
            homeMyVM.querySkinTaskStatus(gameSkinVM.userInfo.value?.uid)
        }

    }

    override fun lazyLoadData() {

    }

    override fun initListener() {
        // Registered with this fragment as owner, so the back handler lasts only as long as the
        // fragment.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            binding.clickProxy?.goBack()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(false)
            transparentNavigationBar()
            init()
        }
        binding.clickProxy = ClickProxy()
        binding.clockInVM = viewModel
        binding.gameSkinVM = gameSkinVM
    }

    inner class ClickProxy {

        fun cardChangeClick(){
            // Back press and outside taps cannot close the dialog, and only its exit listener
            // calls cardChange.
            XPopup.Builder(requireContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
                ReplacementRewardDialog(requireContext()).apply {
                    onExitClickListener = {
                        viewModel.cardChange(gameSkinVM.userInfo.value?.uid)
                    }
                }
            ).show()
        }

        fun goBack() {
            // Pops back to homeFragment and keeps it, since inclusive is false.
            nav()?.popBackStack(R.id.homeFragment, false)
        }

        fun signInClick(){
            // Missing data counts as day 0, so only a loaded day of 7 is blocked.
            if ((viewModel.clockInData.value?.day?:0) == 7){
                showToast("打卡已完成，不能再次打卡")
                return
            }
            // A null adCount defaults to 10, so sign-in is blocked until data loads. For example,
            // 9 passes and 10 stops.
            if((viewModel.clockInData.value?.adCount?:10) >= 10){
                showToast("今天打卡任务已完成")
                return
            }
            MobclickAgent.onEvent(requireContext(),"qd_clici_dkqd")
            loadRewardAd(plus = {
                viewModel.cardPunch(gameSkinVM.userInfo.value?.uid)
            },failure = {
                showToast("广告加载失败")
            })
        }

    }
}

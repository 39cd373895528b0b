/*
 * Gates entry to the app on the stored user-agreement answer. onCreate styles the status and
 * navigation bars and then observes the view model's agreement flow as LiveData, so each emitted
 * value goes to onAgreementChanged. A true value posts "initSdk" on the event bus, opens
 * MainActivity and finishes this screen. A null value shows a modal agreement dialog whose open
 * button saves true through the view model.
 */
package com.galdavik.skin.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.asLiveData
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.galdavik.skin.ui.dialog.UserAgreementDialog
import com.galdavik.skin.ui.vm.DataStoreVM
import org.koin.androidx.viewmodel.ext.android.viewModel

class WelcomeActivity : AppCompatActivity() {
    private val viewModel by viewModel<DataStoreVM>()

    private fun observeAgreement() {
        viewModel.isAgreeUserAgreementFlow.asLiveData().observe(this) { onAgreementChanged(it) }
    }

    // No stored answer yet: ask the user to accept the agreement first
    private fun onAgreementChanged(agree: Boolean?) {
        // A stored false falls through with no action, because run returns Unit rather than null,
        // so the elvis branch is skipped.
        agree?.run {
            if (this) {
                LiveEventBus.get<Any>("initSdk").post(null)
                startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                finish()
            }
        } ?: XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(UserAgreementDialog(this).apply {
            onOpenClickListener = {
                viewModel.saveIsAgreeUserAgreement(true)
            }
        }).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(false).transparentNavigationBar().init()
        observeAgreement()
    }
}

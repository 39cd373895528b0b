/*
 * Full-screen popup with two ways out: the close image just dismisses it, while the exit text
 * dismisses it and then runs onExitClickListener, so only the exit path notifies the caller.
 */
package com.galdavik.skin.ui.dialog

import android.content.Context
import android.view.View
import androidx.databinding.DataBindingUtil
import com.galdavik.pifu.R
import app.ui.binding.ReplacementRewardDialogBinding
import com.lxj.xpopup.impl.FullScreenPopupView

class ReplacementRewardDialog(context: Context) : FullScreenPopupView(context) {

    private var binding: ReplacementRewardDialogBinding? = null

    var onExitClickListener:() -> Unit = {}

    /**
     * Closing through the image never invokes the exit listener.
     */
    private fun onImageClose(it: View) {
        dismiss()
    }

    private fun onExitClick(it: View) {
        dismissWith {
            invokeExitListener()
        }
    }

    private fun invokeExitListener() {
        onExitClickListener.invoke()
    }

    override fun getImplLayoutId(): Int =  R.layout.dialog_replacement_reward

    override fun onCreate() {
        super.onCreate()

        binding = DataBindingUtil.bind(popupImplView)

        binding?.imageViewTwo?.setOnClickListener(this::onImageClose)
        binding?.exitText?.setOnClickListener(this::onExitClick)

    }


}

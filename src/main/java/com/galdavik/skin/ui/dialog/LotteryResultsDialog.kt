/*
 * Shows a full-screen popup with the gold won in a draw and the coin balance after it, plus close,
 * continue and double buttons. setResultData and the three listener properties must be set before
 * creation, because onCreate reads the amounts once and wires each button to dismiss the popup and
 * then run its listener.
 */
package com.galdavik.skin.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.databinding.DataBindingUtil
import com.galdavik.pifu.R
import app.ui.binding.DialogLotteryResultsBinding
import com.pelvonia.ad.d.DatuManager
import com.lxj.xpopup.impl.FullScreenPopupView

class LotteryResultsDialog(context: Context) : FullScreenPopupView(context) {

    private var binding: DialogLotteryResultsBinding? = null
    private var lotteryGold: Int? = null
    private var goldCoinBalance: Int? = null
    private var datuManager: DatuManager?=null

    /**
     * Default no-op listeners, so a button still dismisses the popup when the caller assigns
     * nothing.
     */
    var onContinueClickListener:() -> Unit = {}
    var onDoubleClickListener:() -> Unit = {}
    var onCloseClickListener:() -> Unit = {}

    /**
     * The listener runs in the dismissWith callback, after the popup is gone; continue and double
     * work the same way.
     */
    private fun onCloseClick(it: View) {
        dismissWith {
            invokeCloseListener()
        }
    }

    private fun invokeCloseListener() {
        onCloseClickListener.invoke()
    }

    private fun onContinueClick(it: View) {
        dismissWith {
            invokeContinueListener()
        }
    }

    private fun invokeContinueListener() {
        onContinueClickListener.invoke()
    }

    private fun onDoubleClick(it: View) {
        dismissWith {
            invokeDoubleListener()
        }
    }

    private fun invokeDoubleListener() {
        onDoubleClickListener.invoke()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_lottery_results

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()

        binding = DataBindingUtil.bind(popupImplView)

        binding?.textView45?.text = (lotteryGold ?: 0).toString()

        // The same amount fills the number view and the congratulation line, e.g. 50 gives "50"
        // and a line ending in "*50".
        binding?.textContent?.text = "恭喜获得金币*${lotteryGold ?: 0}"

        // A missing amount or balance is shown as 0.
        binding?.textGoldCoinBalance?.text = (goldCoinBalance ?: 0).toString()

        binding?.imageView90?.setOnClickListener(this::onCloseClick)

        binding?.textContinue?.setOnClickListener(this::onContinueClick)

        binding?.textDouble?.setOnClickListener(this::onDoubleClick)

    }


    override fun onDismiss() {
        super.onDismiss()
        datuManager?.hide()
    }

    fun setResultData(lotteryGold: Int?, goldCoinBalance: Int?) {
        this.lotteryGold = lotteryGold
        this.goldCoinBalance = goldCoinBalance
    }


}

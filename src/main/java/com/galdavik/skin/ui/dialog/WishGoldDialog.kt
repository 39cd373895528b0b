package com.galdavik.skin.ui.dialog

import android.content.Context
import androidx.databinding.DataBindingUtil
import com.galdavik.pifu.R
import app.ui.binding.DialogWishGoldBinding
import com.pelvonia.ad.d.DatuManager
import com.lxj.xpopup.impl.FullScreenPopupView

class WishGoldDialog(context: Context) : FullScreenPopupView(context) {

    private var binding: DialogWishGoldBinding? = null

    /**
     * setData must run before onCreate builds the text, because the text is set only once there; a null
     * gold prints as "null".
     */
    private var gold: Int? = null
    private var datuManager: DatuManager? = null
    /**
     * Defaults are empty lambdas, so a click with no listener set still works and does nothing.
     */
    private var onCloseClickListener: () -> Unit = {}
    private var onContinueClickListener: () -> Unit = {}

    fun setData(goldCoin: Int?) {
        this.gold = goldCoin
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_wish_gold

    override fun onCreate() {
        super.onCreate()
        // If bind returns null, the safe calls below skip the text and both click handlers.
        binding = DataBindingUtil.bind(popupImplView)
        binding?.contentText?.text = "很遗憾，您未抽中该卡片\n" +
                "${gold}金币安慰奖请收下！"
        // The listener is taken when clicked and runs once the dialog has been dismissed
        binding?.closeImage?.setOnClickListener {
            dismissWith(onCloseClickListener)
        }
        binding?.continueImage?.setOnClickListener {
            dismissWith(onContinueClickListener)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        datuManager?.hide()
    }

    fun setOnCloseClickListener(onCloseClickListener: () -> Unit) {
        this.onCloseClickListener = onCloseClickListener
    }

    fun setOnContinueClickListener(onContinueClickListener: () -> Unit) {
        this.onContinueClickListener = onContinueClickListener
    }
}

/*
 * Full-screen popup telling the user their gold coins are short, showing the balance passed to
 * setData, or 0 when it is null. setData has to come before creation, since onCreate reads the
 * balance only once. The exchange button dismisses the popup first and then runs the no-argument
 * callback, while the close image only dismisses.
 */
package com.galdavik.skin.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.DataBindingUtil
import com.galdavik.pifu.R
import app.ui.binding.DialogGoldCoinInsufficientBinding
import com.lxj.xpopup.impl.FullScreenPopupView

class GoldCoinInsufficientDialog(context: Context) : FullScreenPopupView(context) {
    private var binding: DialogGoldCoinInsufficientBinding? = null
    private var goldCoinBalance: Int? = null
    /**
     * A no-op until setOnExchangeClickListener replaces it.
     */
    private var onExchangeClickListener: () -> Unit = {}

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(getPopupImplView())
        binding?.textGoldCoinBalance?.text = (goldCoinBalance ?: 0).toString()
        binding?.textExchange?.setOnClickListener { dismissWith(onExchangeClickListener) }
        binding?.imageClose?.setOnClickListener { dismiss() }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_gold_coin_insufficient

    fun setData(goldCoinBalance: Int?) {
        this.goldCoinBalance = goldCoinBalance
    }

    fun setOnExchangeClickListener(onExchangeClickListener: () -> Unit) {
        this.onExchangeClickListener = onExchangeClickListener
    }
}

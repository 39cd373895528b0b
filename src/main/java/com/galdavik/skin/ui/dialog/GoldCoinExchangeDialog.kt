/*
 * Full-screen popup asking the user to confirm spending gold coins on one GoodsVO. setData must
 * run before the popup is created, because onCreate reads the lateinit goodsVO to build the prompt
 * and shows the balance as 0 when it is null. The exchange button dismisses the popup and runs the
 * callback with the goods once dismissal finishes, while the close image only dismisses.
 */
package com.galdavik.skin.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.DataBindingUtil
import com.galdavik.pifu.R
import app.ui.binding.DialogGoldCoinExchangeBinding
import com.pelvonia.ad.d.DatuManager
import com.lxj.xpopup.impl.FullScreenPopupView
import com.galdavik.skin.model.vo.GoodsVO

class GoldCoinExchangeDialog(context: Context) : FullScreenPopupView(context) {
    private lateinit var goodsVO: GoodsVO
    private var goldCoinBalance: Int? = null
    private var binding: DialogGoldCoinExchangeBinding? = null
    private var datuManager: DatuManager? = null
    private var onExchangeClickListener: (GoodsVO) -> Unit = {}

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // Attaches the generated binding to the view already inflated from getImplLayoutId.
        binding = DataBindingUtil.bind(getPopupImplView())
        binding?.textContent?.text = "是否花费" + goodsVO.price + "金币兑换" + goodsVO.name
        binding?.textGoldCoinBalance?.text = (goldCoinBalance ?: 0).toString()
        binding?.textExchange?.setOnClickListener { dismissWith { onExchangeClickListener(goodsVO) } }
        binding?.imageClose?.setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        super.onDismiss()
        datuManager?.hide()
    }

    fun setData(goodsVO: GoodsVO, goldCoinBalance: Int?) {
        this.goodsVO = goodsVO
        this.goldCoinBalance = goldCoinBalance
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_gold_coin_exchange

    fun setOnExchangeClickListener(onExchangeClickListener: (GoodsVO) -> Unit) {
        this.onExchangeClickListener = onExchangeClickListener
    }
}

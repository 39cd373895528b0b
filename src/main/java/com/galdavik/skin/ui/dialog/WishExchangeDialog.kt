/*
 * Full-screen popup asking whether to redeem a goods item through wishing, showing its name and
 * its adCount. setData must supply the GoodsVO before the popup is created, since onCreate reads
 * the lateinit field and would throw if it were unset.
 */
package com.galdavik.skin.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.databinding.DataBindingUtil
import com.galdavik.pifu.R
import app.ui.binding.DialogWishExchangeBinding
import com.pelvonia.ad.d.DatuManager
import com.lxj.xpopup.impl.FullScreenPopupView
import com.galdavik.skin.model.vo.GoodsVO

class WishExchangeDialog(context: Context) : FullScreenPopupView(context) {

    private var binding: DialogWishExchangeBinding? = null

    /**
     * Defaults to a no-op, so exchanging still closes the popup when no listener is set.
     */
    var onExchangeClickListener:(GoodsVO) -> Unit = {}

    private lateinit var goodsVO: GoodsVO

    private var datuManager: DatuManager?=null

    /**
     * The exchange listener receives the stored goodsVO only after the popup has dismissed; the
     * close image just dismisses without calling it.
     */
    private fun onExchangeClick(it: View) {
        dismissWith {
            invokeExchangeListener()
        }
    }

    private fun invokeExchangeListener() {
        onExchangeClickListener.invoke(goodsVO)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_wish_exchange

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()

        binding = DataBindingUtil.bind(popupImplView)

        binding?.textContent?.text = "是否通过许愿兑换兑换${goodsVO.name}"

        binding?.textExchangeNumber?.text = goodsVO.adCount.toString()

        binding?.textExchange?.setOnClickListener(this::onExchangeClick)

        binding?.imageClose?.setOnClickListener(this::onCloseClick)

    }

    private fun onCloseClick(view: View) {
        dismiss()
    }


    override fun onDismiss() {
        super.onDismiss()
        datuManager?.hide()
    }

    fun setData(goodsVO: GoodsVO) {
        this.goodsVO=goodsVO
    }


}

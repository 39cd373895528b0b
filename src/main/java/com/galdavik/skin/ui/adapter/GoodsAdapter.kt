/*
 * Binds GoodsVO items into item_goods rows for a quick-adapter list. convert switches each row
 * between two looks by giveType, loads the image through Glide with 8-pixel rounded corners, and
 * fills the count, title, price and probability texts. It also wires the wish image to a callback
 * that the host supplies with setOnOkClickListener.
 */
package com.galdavik.skin.ui.adapter

import android.widget.ImageView
import com.galdavik.pifu.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galdavik.skin.model.vo.GoodsVO

class GoodsAdapter(data: MutableList<GoodsVO>) :
    BaseQuickAdapter<GoodsVO, BaseViewHolder>(R.layout.item_goods,data) {
    /**
     * A no-op by default, so taps made before a listener is set do nothing.
     */
    private var onOkClickListener: (GoodsVO) -> Unit = {}

    override fun convert(holder: BaseViewHolder, item: GoodsVO) {
        // Only true shows the remaining-count and probability views with th_but_xy; false or null
        // hides them and uses th_but_jb.
        if (item.giveType == true) {
            holder.setVisible(R.id.imageSurplus,true)
            holder.setVisible(R.id.textSurplus,true)
            holder.setVisible(R.id.textView11,true)
            holder.setVisible(R.id.textProbability,true)
            holder.setImageResource(R.id.imageWish,R.drawable.th_but_xy)
        }else{
            holder.setVisible(R.id.imageSurplus,false)
            holder.setVisible(R.id.textSurplus,false)
            holder.setVisible(R.id.textView11,false)
            holder.setVisible(R.id.textProbability,false)
            holder.setImageResource(R.id.imageWish,R.drawable.th_but_jb)
        }
        Glide.with(context).load(item.img).apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
            .into(holder.getView<ImageView>(R.id.imageHead))
        holder.setText(R.id.textGiveNumber, "已送出：" + item.giveNumber + "份")
        // Remaining count is 3 minus adCount, with null read as 0; for example, adCount 1 gives 2.
        holder.setText(R.id.textSurplus, "剩余" + (3 - (item.adCount ?: 0)) + "次")
        holder.setText(R.id.textTitle, item.name)
        holder.setText(R.id.textPrice, item.price.toString())
        holder.setText(R.id.textProbability, "${item.probability}%")
        // The listener is set again on every bind, so after holders are recycled a tap still
        // reports this row's item.
        holder.getView<ImageView>(R.id.imageWish).setOnClickListener {
            onOkClickListener(item)
        }
    }

    fun setOnOkClickListener(okClickListener: (GoodsVO) -> Unit) {
        onOkClickListener = okClickListener
    }
}

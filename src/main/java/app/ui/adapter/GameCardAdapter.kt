/*
 * Binds each GameCardVO to an item_game_card row, showing its image through Glide and its name as
 * text.
 */
package app.ui.adapter

import android.widget.ImageView
import com.galdavik.pifu.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galdavik.skin.model.vo.GameCardVO

// 游戏卡片适配器
class GameCardAdapter(data: MutableList<GameCardVO>) :
    BaseQuickAdapter<GameCardVO, BaseViewHolder>(R.layout.item_game_card, data) {

    override fun convert(holder: BaseViewHolder, item: GameCardVO) {
        // Each bind starts a new Glide load into the recycled ImageView, which replaces any
        // pending load for that view.
        Glide.with(context).load(item.img).into(holder.getView<ImageView>(R.id.imageView))
        holder.setText(R.id.name, item.name)
    }
}

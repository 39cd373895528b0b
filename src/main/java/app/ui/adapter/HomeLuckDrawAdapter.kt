/*
 * Renders a plain string list, setting each string as the text of one item_home_luck_draw row with
 * no other per-item state.
 */
package app.ui.adapter

import com.galdavik.pifu.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

// 主页抽奖适配器
class HomeLuckDrawAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_luck_draw, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.textContent, item)
    }
}

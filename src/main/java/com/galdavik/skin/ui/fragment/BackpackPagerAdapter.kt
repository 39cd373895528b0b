/*
 * Builds one BackpackCardFragment page for each goods type in the list. Each page gets that type's
 * id in its arguments under "typeId", so it knows which type to show.
 */
package com.galdavik.skin.ui.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.galdavik.skin.model.vo.GoodsTypeVO

class BackpackPagerAdapter(
    private val list: ArrayList<GoodsTypeVO>,
    fragment: MyBackpackFragment
) : FragmentStateAdapter(fragment) {

    /**
     * The page count follows the list size, so an empty list yields no pages.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        // 传递商品类型
        return BackpackCardFragment().apply { arguments = bundleOf("typeId" to list[position].id) }
    }
}

/*
 * Supplies layout_empty as the LoadSir state layout for empty content.
 */
package com.galdavik.skin.custom

import com.galdavik.pifu.R
import com.kingja.loadsir.callback.Callback

/**
 * 加载空布局
 */
class EmptyCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_empty
    }
}

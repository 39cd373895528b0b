/*
 * Supplies layout_error as the LoadSir state layout for load failures.
 */
package com.galdavik.skin.custom

import com.galdavik.pifu.R
import com.kingja.loadsir.callback.Callback

/**
 * 加载错误布局
 */
class ErrorCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_error
    }
}

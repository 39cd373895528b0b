/*
 * Supplies layout_timeout as the LoadSir state layout for timed-out loads.
 */
package com.galdavik.skin.custom

import com.galdavik.pifu.R
import com.kingja.loadsir.callback.Callback

/**
 * 加载超时布局
 */
class TimeoutCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_timeout
    }

}

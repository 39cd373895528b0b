/*
 * Supplies layout_no_network as the LoadSir state layout without network.
 */
package com.galdavik.skin.custom

import com.galdavik.pifu.R
import com.kingja.loadsir.callback.Callback

/**
 * 加载无网络布局
 */
class NoNetworkCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_no_network
    }
}

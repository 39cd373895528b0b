package com.galdavik.skin.custom

import app.skin.ResourceIds
import com.kingja.loadsir.callback.Callback

/**
 * 加载无网络布局
 */
class NoNetworkCallback : Callback() {

    /**
     * Layout that LoadSir shows when there is no network.
     */
    override fun onCreateView(): Int {
        return ResourceIds.Layout.layout_no_network
    }
}

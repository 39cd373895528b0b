package com.galdavik.skin.custom

import app.skin.ResourceIds
import com.kingja.loadsir.callback.Callback

/**
 * 加载超时布局
 */
class TimeoutCallback : Callback() {

    /**
     * Layout that LoadSir shows when loading times out.
     */
    override fun onCreateView(): Int {
        return ResourceIds.Layout.layout_timeout
    }

}

package com.galdavik.skin.custom

import app.skin.ResourceIds
import com.kingja.loadsir.callback.Callback

/**
 * 加载空布局
 */
class EmptyCallback : Callback() {

    /**
     * Layout that LoadSir shows for the empty state.
     */
    override fun onCreateView(): Int {
        return ResourceIds.Layout.layout_empty
    }
}

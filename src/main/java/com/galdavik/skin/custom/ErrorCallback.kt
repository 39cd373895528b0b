package com.galdavik.skin.custom

import app.skin.ResourceIds
import com.kingja.loadsir.callback.Callback

/**
 * 加载错误布局
 */
class ErrorCallback : Callback() {

    /**
     * Layout that LoadSir shows for the error state.
     */
    override fun onCreateView(): Int {
        return ResourceIds.Layout.layout_error
    }
}

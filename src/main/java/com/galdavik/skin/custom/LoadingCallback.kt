package com.galdavik.skin.custom

import android.content.Context
import android.view.View
import com.galdavik.pifu.R
import com.kingja.loadsir.callback.Callback

/**
 * 自定义默认加载view
 */
class LoadingCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_loading
    }

    /**
     * Returning true consumes the click, so onReload is not called while loading.
     */
    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }
}

/*
 * Runs work supplied by the caller through layoutDataLaunch, and puts an "all" entry at the front
 * of goods type lists.
 */
package com.galdavik.skin.ui.vm

import android.app.Application
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel
import com.galdavik.skin.model.vo.GoodsTypeVO

class MyBackpackVM(app: Application) : BaseViewModel(app) {

    fun firstLoadData(block: suspend () -> Unit) = layoutDataLaunch { block() }

    fun withAllOption(data: ArrayList<GoodsTypeVO>): ArrayList<GoodsTypeVO> {
        return ArrayList<GoodsTypeVO>().apply {
            // A new list is built, so the caller's list is not changed; for [A, B] the result is
            // [全部(0), A, B].
            add(GoodsTypeVO(0, "全部"))
            addAll(data)
        }
    }
}

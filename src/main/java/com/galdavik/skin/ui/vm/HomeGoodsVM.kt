/*
 * Fetches the goods type list from the repository and publishes it through goodsTypes, while
 * failures go to the inherited errorMessage instead.
 */
package com.galdavik.skin.ui.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel
import com.galdavik.skin.model.repository.GoodsRepository
import com.galdavik.skin.model.vo.GoodsTypeVO
import kotlinx.coroutines.Job

class HomeGoodsVM(app: Application, private val goodsRepository: GoodsRepository) : BaseViewModel(app) {
    val goodsTypes = MutableLiveData<ArrayList<GoodsTypeVO>>()

    fun loadData(): Job = launch { queryGoodsType() }
    /**
     * Runs the same query as loadData, but starts it through layoutDataLaunch rather than launch,
     * for the first load.
     */
    fun firstLoadData(): Job = layoutDataLaunch { queryGoodsType() }

    suspend fun queryGoodsType() {
        goodsRepository.queryGoodsType(
            { goodsTypes.value = it },
            { errorMessage.value = it }
        )
    }
}

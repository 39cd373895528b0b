package com.galdavik.skin.ui.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel
import com.galdavik.skin.model.repository.UserRepository
import com.galdavik.skin.model.vo.GameCardVO
import com.galdavik.skin.model.vo.PageVO
import kotlinx.coroutines.Job

/**
 * 背包皮肤卡Vm
 */
class BackpackCardVM(application: Application, private val userRepository: UserRepository) :
    BaseViewModel(application) {

    /**
     * Carries each page request's outcome: success holds the page, and failure wraps the error
     * message in a RuntimeException, so observers handle both cases from one stream.
     */
    val pageLiveData: MutableLiveData<Result<PageVO<GameCardVO>>> = MutableLiveData()


    /**
     * 加载页码
     */
    var pageNo: Int = 1;

    /**
     * 加载背包皮肤/游戏卡列表
     * @param uid Int 用户id
     * @param typeId Int 类型id
     * @param pageNo Int 加载页码
     */
    fun firstLoadData(uid: Int?, typeId: Int?, pageNo: Int = this.pageNo): Job {
        return layoutDataLaunch(
            block = { requestBackpack(uid, typeId, pageNo) }
        )
    }

    /**
     * Runs the same request as firstLoadData, but through launch with its own error handler
     * instead of layoutDataLaunch.
     */
    fun loadData(uid: Int?, typeId: Int?, pageNo: Int = this.pageNo): Job {
        return launch({ requestBackpack(uid, typeId, pageNo) }, {
            // Errors thrown by the request take the same path as the repository's failure
            // callback, so observers see one failure shape either way.
            errorMessage.value = it
            pageLiveData.value = Result.failure(RuntimeException(it))
        })
    }

    /**
     * Nothing in this class changes pageNo, so callers must update it themselves before requesting
     * the next page.
     */
    private suspend fun requestBackpack(uid: Int?, typeId: Int?, pageNo: Int = this.pageNo) {
        // The fourth parameter of myBackpack keeps its default value
        userRepository.myBackpack(uid, typeId, pageNo, success = {
            pageLiveData.value = Result.success(it)
        }, failure = {
            errorMessage.value = it
            pageLiveData.value = Result.failure(RuntimeException(it))
        })
    }
}

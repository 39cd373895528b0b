/*
 * Holds the state for the "My" screen: a nickname built once, the skin task status, and the result
 * of claiming a skin task. Repository callbacks write each success into the matching LiveData
 * field and each failure into the inherited errorMessage.
 */
package com.galdavik.skin.ui.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.common.core.livedata.EventLiveData
import app.kit.account.data.UserInfoUtils
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel
import com.galdavik.skin.model.repository.UserRepository
import com.galdavik.skin.model.vo.SkinTaskStatus

/**
 * 「我的」页面 ViewModel。
 *
 * 负责：
 * - 拼装用户昵称（以"零氪玩家"开头）
 * - 查询/领取皮肤任务（[skinTaskStatus] / [skinTaskCount]）
 */
class HomeMyVM(app: Application, private val userRepository: UserRepository) : BaseViewModel(app) {
    /** 领取皮肤任务成功后返回的结果。 */
    val skinTaskCount = EventLiveData<Int>()

    /** 皮肤任务状态。 */
    val skinTaskStatus = MutableLiveData<SkinTaskStatus>()

    /** 格式化后的用户昵称，为空时使用默认名称。 */
    val nickname = with(UserInfoUtils.getNickname()) {
        "零氪玩家" + this.ifEmpty {
            // This initializer runs only when the view model is created, so a nickname change made
            // later does not show until a new instance is built.
            UserInfoUtils.getFallbackName(context)
        }
    }

    /** 查询当前用户的皮肤任务状态。 */
    fun querySkinTaskStatus(uid: Int?) = launch {
        userRepository.querySkinTaskStatus(uid,
            { skinTaskStatus.value = it },
            { errorMessage.value = it })
    }

    /** 领取皮肤任务，成功后由 [skinTaskCount] 通知 UI。 */
    fun skinTask(uid: Int?, type: String) = loadingBackLaunch {
        // The uid may be null and is passed to the repository unchanged.
        userRepository.skinTask(uid, type,
            { skinTaskCount.value = it },
            { errorMessage.value = it })
    }
}

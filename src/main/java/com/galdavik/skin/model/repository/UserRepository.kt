/*
 * Wraps SkinApiService calls for backpack cards, task status, task completion and device login.
 * Each method first checks its required id and throws before any request if it is missing.
 * Otherwise it passes the service response and the caller's success and failure callbacks to the
 * imported handleResult. The class keeps no state beyond the injected service.
 */
package com.galdavik.skin.model.repository

import app.network.SkinApiService
import com.obnevex.jetpackmvvm.CustomException
import com.galdavik.skin.extensions.handleResult
import com.galdavik.skin.model.vo.GameCardVO
import com.galdavik.skin.model.vo.PageVO
import com.galdavik.skin.model.vo.SkinTaskStatus
import com.galdavik.skin.model.vo.UserInfoVO

class UserRepository(private val apiService: SkinApiService) : BaseRepository() {

    /**
     * current and pageSize go to queryGameCards unchecked; pageSize defaults to 8.
     */
    suspend fun myBackpack(
        uid: Int?,
        typeId: Int?,
        current: Int,
        pageSize: Int = 8,
        success: (PageVO<GameCardVO>) -> Unit,
        failure: (String) -> Unit
    ) {
        // Both ids are nullable but required; a null throws a RuntimeException out of the suspend
        // call and never reaches failure.
        uid ?: throw RuntimeException("at UserRepository.myBackpack: uid is null")
        typeId ?: throw RuntimeException("at UserRepository.myBackpack: typeId is null")
        handleResult(
            apiService.queryGameCards(uid, current, pageSize, typeId),
            success,
            failure
        )
    }

    suspend fun querySkinTaskStatus(
        uid: Int?,
        success: (SkinTaskStatus) -> Unit,
        failure: (String) -> Unit
    ) {
        uid ?: throw RuntimeException("at UserRepository.myBackpack: uid is null")
        handleResult(
            apiService.queryTaskStatus(uid),
            success,
            failure
        )
    }

    suspend fun skinTask(uid: Int?, type: String, success: (Int) -> Unit, failure: (String) -> Unit) {
        uid ?: throw RuntimeException("at UserRepository.myBackpack: uid is null")
        handleResult(
            apiService.completeGoldTask(mapOf("uid" to uid, "type" to type)),
            success,
            failure
        )
    }

    suspend fun userLogin(deviceId: String?, success: (UserInfoVO) -> Unit, failure: (String) -> Unit) {
        // A null or empty device id is rejected with a CustomException, not the RuntimeException
        // the other methods throw.
        if (deviceId.isNullOrEmpty()) {
            throw CustomException("未获取到设备号")
        }
        handleResult(
            apiService.login(mapOf("deviceId" to deviceId)),
            success,
            failure
        )
    }
}

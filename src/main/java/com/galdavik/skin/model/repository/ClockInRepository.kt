/*
 * Wraps the clock-in endpoints of SkinApiService as suspend calls that check identifiers, build
 * request arguments and pass each API result, with the caller's success and failure callbacks, to
 * handleResult. Every method throws before any network call when uid is null, so callers must
 * resolve the user id first. The query passes uid directly, while punch, receive and change send
 * it in a string-keyed map.
 */
package com.galdavik.skin.model.repository

import app.network.SkinApiService
import com.obnevex.jetpackmvvm.CustomException
import com.galdavik.skin.extensions.handleResult
import com.galdavik.skin.model.vo.CardPunchVO
import com.galdavik.skin.model.vo.ClockInVO

class ClockInRepository(private val apiService: SkinApiService) : BaseRepository() {
    suspend fun queryClockIn(
        uid: Int?,
        success: (ClockInVO) -> Unit,
        failure: (String) -> Unit
    ) {
        if (uid == null) throw RuntimeException("at ClockInRepository.queryClockIn: uid is null")
        handleResult(apiService.queryClockIn(uid), success, failure)
    }

    suspend fun cardPunch(
        uid: Int?,
        success: (CardPunchVO) -> Unit,
        failure: (String) -> Unit
    ) {
        if (uid == null) throw RuntimeException("at ClockInRepository.cardPunch: uid is null")
        val map = mapOf("uid" to uid)
        handleResult(apiService.punchCard(map), success, failure)
    }

    suspend fun cardReceive(
        uid: Int?,
        cardId: Int?,
        success: (String) -> Unit,
        failure: (String) -> Unit
    ) {
        if (uid == null) throw RuntimeException("at ClockInRepository.cardReceive: uid is null")
        // A missing cardId raises CustomException rather than the RuntimeException used for a
        // missing uid.
        if (cardId == null) throw CustomException("没有获取到卡片数据，请重试")
        val map = mapOf("uid" to uid, "cardId" to cardId)
        handleResult(apiService.receiveCard(map), success, failure)

    }

    suspend fun cardChange(
        uid: Int?,
        success: (String) -> Unit,
        failure: (String) -> Unit
    ) {
        if (uid == null) throw RuntimeException("at ClockInRepository.cardChange: uid is null")
        val map = mapOf("uid" to uid)
        handleResult(apiService.changeCard(map), success, failure)
    }
}

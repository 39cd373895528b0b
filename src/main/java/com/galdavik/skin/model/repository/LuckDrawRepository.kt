/*
 * Sends a gold lottery draw request for a user and passes the Int result or the failure message to
 * the caller's callbacks through handleResult.
 */
package com.galdavik.skin.model.repository

import app.network.SkinApiService
import com.galdavik.skin.extensions.handleResult

class LuckDrawRepository(
    private val apiService: SkinApiService
): BaseRepository() {

    /**
     * 彩金转盘
     */
    suspend fun goldLottery(uid: Int?, addMoney: Int? = null, success: (Int) -> Unit, failure: (String?) -> Unit){
        if (uid == null) throw RuntimeException("at LuckDrawRepository.goldLottery: uid is null")
        // The addMoney key is only included when it is given. For example, addMoney = 5 sends uid
        // and addMoney, while null sends uid alone.
        val body = if (addMoney == null) mapOf("uid" to uid) else mapOf("uid" to uid, "addMoney" to addMoney)
        val result = apiService.lotteryDraw(body)
        handleResult(result, success, failure)
    }

}

/*
 * Forwards card change, punch and receive requests and clock-in queries to the repository from
 * coroutines started by the inherited launch. Each success is published to its own LiveData, while
 * every failure message goes to the inherited errorMessage. The query also exists as a suspend
 * function, so callers can await its data.
 */
package com.galdavik.skin.ui.vm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import app.common.core.livedata.EventLiveData

import com.obnevex.jetpackmvvm.CustomException
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel
import com.galdavik.skin.model.repository.ClockInRepository
import com.galdavik.skin.model.vo.CardPunchVO
import com.galdavik.skin.model.vo.ClockInVO

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ClockInVM(application: Application, private val clockInRepository: ClockInRepository) :
    BaseViewModel(application) {

    /** 更換卡片反饋 */
    val cardChangeMessage = EventLiveData<String>()

    /** 領取卡片反饋 */
    val cardReceiveMessage = EventLiveData<String>()

    /** 打卡結果 */
    val cardPunchResult = EventLiveData<CardPunchVO>()

    val cardStatus = MutableLiveData<Int>()

    /** 打卡數據 */
    val clockInData = MutableLiveData<ClockInVO>()

    fun cardChange(uid: Int?) = launch {
        clockInRepository.cardChange(uid, {
            cardChangeMessage.value = it
        }, {
            errorMessage.value = it
        })
    }

    fun cardPunch(uid: Int?) = launch {
        clockInRepository.cardPunch(uid, {
            cardPunchResult.value = it
        }, {
            errorMessage.value = it
        })
    }

    fun cardReceive(uid: Int?, cardId: Int?) = launch {
        clockInRepository.cardReceive(uid, cardId, {
            cardReceiveMessage.value = it
        }, {
            errorMessage.value = it
        })
    }

    /**
     * Bridges the repository callbacks to a suspend result: success stores clockInData and then
     * resumes with true, while both the repository error and the launch error post the message
     * first and then throw CustomException to the awaiting caller.
     */
    suspend fun initQueryClockIn(uid: Int?) = suspendCoroutine<Boolean> { cont ->
        launch({
            clockInRepository.queryClockIn(uid, {
                clockInData.value = it
                cont.resume(true)
            }, {
                errorMessage.value = it
                cont.resumeWithException(CustomException(it))
            })
        }, {
            errorMessage.value = it
            cont.resumeWithException(CustomException(it))
        })
    }

    /**
     * Fire-and-forget form for callers that only observe clockInData and errorMessage; the Boolean
     * result is dropped.
     */
    fun queryClockIn(uid: Int?) = launch {
        initQueryClockIn(uid)
    }
}

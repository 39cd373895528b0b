/*
 * Animates a prize wheel and fetches gold lottery results. startTheLottery runs three timed
 * stepping phases in turn, cancelling each after a random delay, then a final phase that steps
 * until the index matches the target and publishes it to ultimatePrize. Every phase advances the
 * shared currentPrizeIndex and fires ticker on each step. The running flag blocks a second spin
 * until the final phase resumes. Network calls go through the repository inside needLoadingLaunch
 * and post to goldResult, doubleGoldResult or errorMessage.
 */
package com.galdavik.skin.ui.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.constant.RewardMapping
import app.common.core.livedata.EventLiveData
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel
import com.galdavik.skin.model.repository.LuckDrawRepository
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class HomeLuckDrawVM(application: Application, private val repository: LuckDrawRepository) :
    BaseViewModel(application) {
    /**
     * Set true when a spin starts and cleared only after startUltimateLottery returns, so repeated
     * taps during a spin are ignored.
     */
    var running = false
    val ultimatePrize: MutableLiveData<Int> = MutableLiveData()
    val goldResult: MutableLiveData<Int> = MutableLiveData()
    val doubleGoldResult: MutableLiveData<Int> = MutableLiveData()
    val winnerNotices: MutableLiveData<ArrayList<String>> = MutableLiveData()
    val ticker: EventLiveData<Any?> = EventLiveData()
    /**
     * Starts at 0 so that the !! reads in every phase have a value on the first step.
     */
    val currentPrizeIndex: MutableLiveData<Int> = MutableLiveData(0)

    // Index at which the wheel wraps back to 0
    private val prizeCount = 7

    // 初始欲拟启动抽奖阶段的抽奖速度
    private fun startPreludeLottery(): Job = launch {
        // The interval starts at 500 ms and drops by 100 ms per step down to the 100 ms floor:
        // 400, 300, 200, 100, 100 and so on.
        var time: Long = 500
        var minTime: Long = 100
        delay(time)
        while (true) {
            time =
                if (time <= minTime) minTime else time - 100
            ticker.call()
            // advance the prize index, wrapping back to 0
            if (currentPrizeIndex.value!! >= prizeCount) {
                // The reset happens only once the index already equals prizeCount, so the values
                // run from 0 through 7, which is eight positions per lap.
                currentPrizeIndex.value = 0
            } else {
                currentPrizeIndex.value = currentPrizeIndex.value!! + 1
            }
            delay(time)
        }
    }

    // 中间抽奖阶段的抽奖速度
    private fun startMidLottery(): Job = launch {
        // Fixed 100 ms steps, the fastest speed, held until startTheLottery cancels this job.
        val time: Long = 100
        delay(time)
        while (true) {
            ticker.call()
            // advance the prize index, wrapping back to 0
            if (currentPrizeIndex.value!! >= prizeCount) {
                currentPrizeIndex.value = 0
            } else {
                currentPrizeIndex.value = currentPrizeIndex.value!! + 1
            }
            delay(time)
        }
    }

    // 结末抽奖阶段的抽奖速度
    private fun startEpilogueLottery(): Job = launch {
        // After the first 200 ms wait, the interval grows by 200 ms per step (400, 600, 800) and
        // stays capped at 800 ms.
        var time: Long = 200
        val maxTime: Long = 800
        delay(time)
        while (true) {
            time =
                if (time >= maxTime) maxTime else time + 200
            ticker.call()
            // advance the prize index, wrapping back to 0
            if (currentPrizeIndex.value!! >= prizeCount) {
                currentPrizeIndex.value = 0
            } else {
                currentPrizeIndex.value = currentPrizeIndex.value!! + 1
            }
            delay(time)
        }
    }

    // 最终抽奖结果
    private suspend fun startUltimateLottery(prizeIndex: Int): Boolean = suspendCoroutine<Boolean> { continuation ->
        launch({
            // The check runs before each step, so the wheel stops at the first match. Each step
            // waits 100 ms longer than the last: 800, 900, 1000 ms and so on.
            var time: Long = 700
            delay(time)
            while (true) {
                if (currentPrizeIndex.value!! == prizeIndex) {
                    break
                }

                time += 100
                ticker.call()
                // advance the prize index, wrapping back to 0
                if (currentPrizeIndex.value!! >= prizeCount) {
                    currentPrizeIndex.value = 0
                } else {
                    currentPrizeIndex.value = currentPrizeIndex.value!! + 1
                }

                delay(time)
            }
            // The result is published before the caller resumes. A failure in the launched block
            // resumes the caller with a RuntimeException instead.
            ultimatePrize.value = prizeIndex
            continuation.resume(true)
        }, { it ->
            continuation.resumeWithException(RuntimeException(it))
        })
    }

    fun goldLottery(uid: Int?) = needLoadingLaunch {
        repository.goldLottery(
            uid,
            success = { goldResult.value = it },
            failure = { errorMessage.value = it }
        )
    }

    fun goldDoubleReceive(uid: Int?, addMoney: Int?) = needLoadingLaunch {
        // The two lambdas post to doubleGoldResult and errorMessage respectively.
        repository.goldLottery(
            uid,
            addMoney,
            { doubleGoldResult.value = it },
            { errorMessage.value = it }
        )
    }

    /**
     * Maps a gold coin amount to its prize index.
     */
    fun mapGoldToPrize(goldCoin: Int?): Int? {
        // A null amount skips the lookup and returns null.
        if (goldCoin == null) return null
        return RewardMapping.amountToIndex[goldCoin]
    }

    // 开始抽奖的完整逻辑
    // 先让抽奖进入初始阶段；延时片刻；
    // 然后进入中间阶段；延时片刻；
    // 接着进入末尾阶段；延时片刻；
    // 最后结算抽奖结果。
    fun startTheLottery(prizeIndex: Int) {
        // Re-entrancy guard: a call made while a spin is in progress returns at once.
        if (running) return
        running = true
        launch {
            val preludeJob = startPreludeLottery()
            // The upper bounds are exclusive, so the phases last 1000–2000 ms, 2000–3500 ms and
            // 500–1000 ms.
            delay(Random.nextLong(1000, 2001))
            // Each job is cancelled before the next starts, so only one loop writes
            // currentPrizeIndex at a time.
            preludeJob.cancel()

            val midJob = startMidLottery()
            delay(Random.nextLong(2000, 3501))
            midJob.cancel()

            val epilogueJob = startEpilogueLottery()
            delay(Random.nextLong(500, 1001))
            epilogueJob.cancel()

            // Suspends until the wheel lands on prizeIndex.
            startUltimateLottery(prizeIndex)
            running = false // 清除防抖锁
        }
    }

    fun showWinnerNotices(userNameList: ArrayList<String>) {
        val winnerNotices: ArrayList<String> = ArrayList()
        for (userName in userNameList) {
            // Each user gets an independently drawn amount.
            winnerNotices.add("恭喜用户" + userName + "通过抽奖获得奖励" + randomRewardAmount())
        }
        this.winnerNotices.value = winnerNotices
    }

    private fun randomRewardAmount(): Int {
        // nextInt(0, 8) yields 0 through 7 with equal odds, so the else branch is never taken.
        return when (Random.nextInt(0, 8)) {
            0 -> 50
            1 -> 100
            2 -> 200
            3 -> 300
            4 -> 800
            5 -> 1500
            6 -> 3000
            7 -> 99999
            else -> 800
        }
    }
}

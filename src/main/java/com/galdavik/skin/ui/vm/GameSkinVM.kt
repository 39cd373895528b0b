/*
 * Holds the LiveData state for the skin-sharing page and fills it from the user and goods
 * repositories or from random data. queryGoodsName can be suspended on, so a block passed to
 * initGameSkinData can wait for the goods names before dataLoaded turns true. randomUserNameList
 * and startAwardWinningBroadcast both build random masked names. startAwardWinningBroadcast keeps
 * posting until its coroutine is cancelled. checkPermissions runs one of two callbacks depending
 * on whether READ_PHONE_STATE is granted.
 */
package com.galdavik.skin.ui.vm

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.afollestad.assent.Permission
import com.afollestad.assent.isAllGranted
import com.afollestad.assent.askForPermissions
import com.obnevex.jetpackmvvm.CustomException
import com.obnevex.jetpackmvvm.base.viewmodel.BaseViewModel
import com.galdavik.skin.model.repository.GoodsRepository
import com.galdavik.skin.model.repository.UserRepository
import com.galdavik.skin.model.vo.UserInfoVO
import kotlinx.coroutines.delay
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random

class GameSkinVM(
    application: Application,
    private val userRepository: UserRepository,
    private val goodsRepository: GoodsRepository
) : BaseViewModel(application) {

    val userInfo = MutableLiveData<UserInfoVO>()
    val userNameList = MutableLiveData<ArrayList<String>>()
    val dataLoaded = MutableLiveData<Boolean>()
    val goodsNameList = MutableLiveData<ArrayList<String>>()
    val broadcastMessage = MutableLiveData<String>()

    val maskLength = 8

    //随机生成字符串
    private fun randomString(): String {
        val seeds = arrayOf(
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
        )
        val randomString = StringBuffer()
        // nextInt(1, 3) yields 1 or 2, and the inclusive range runs the loop 2 or 3 times, so the
        // result is always 2 or 3 characters long.
        for (i in 0..Random.nextInt(1, 3)) {
            val num = Random.nextInt(0, 36)
            randomString.append(seeds[num])
        }

        return randomString.toString()
    }

    /**
     * 生成带掩码的用户名
     */
    private fun maskedUserName(): String {
        val userName = randomString()
        val mask = randomString()
        val userNameBuffer = StringBuffer()
        userNameBuffer.append(userName)
        // With parts of 2 to 3 characters, the inclusive range adds maskLength - sum + 1 stars, so
        // 2 + 3 characters get 4 stars and every name ends up nine characters long.
        for (i in 0..maskLength - (userName.length + mask.length)) {
            userNameBuffer.append("*")
        }
        userNameBuffer.append(mask)

        return userNameBuffer.toString()
    }

    /**
     * 初始化瓜分皮肤页面数据
     */
    fun initGameSkinData(block: suspend () -> Unit) = launch{
        block()
        // Set only after the block returns normally, so a block that throws leaves dataLoaded
        // unset.
        dataLoaded.value = true
    }
    /**
     * 用户登录
     */
    fun userLogin(deviceId: String?) = launch {
        // A successful login sets userInfo, and a failure posts its message to errorMessage.
        userRepository.userLogin(deviceId, {
            userInfo.value = it
        }, {
            errorMessage.value = it
        })
    }

    /**
     * 查询商品名称
     */
    suspend fun queryGoodsName(uid: Int?) = suspendCoroutine<Boolean> { result ->
        launch({
            // The coroutine resumes with true only after goodsNameList is set. A repository
            // failure or a launch error both resume with CustomException, which is rethrown to the
            // caller.
            goodsRepository.queryGoodsName(uid, {
                goodsNameList.value = it
                result.resume(true)
            }, {
                result.resumeWithException(CustomException(it))
            })
        }, {
            result.resumeWithException(CustomException(it))
        })
    }

    /**
     * 随机生成用户名列表
     */
    fun randomUserNameList() = launch {
        val nameList = ArrayList<String>()
        // nextInt(20, 41) gives 20 to 40, and the inclusive range makes that 21 to 41 names.
        for (i in 0..Random.nextInt(20, 41)) {
            nameList.add(maskedUserName())
        }
        userNameList.value = nameList
    }

    /**
     * 滚动中奖播报
     */
    fun startAwardWinningBroadcast(goodsNameList: ArrayList<String>) = launch {
        // Expects a non-empty goodsNameList, since nextInt(0, 0) throws. It posts one message
        // every 1350 ms.
        while (true) {
            broadcastMessage.value = "恭喜用户${
                maskedUserName()
            }获得${goodsNameList[Random.nextInt(0, goodsNameList.size)]}*1"

            delay(1350)
        }
    }

    fun checkPermissions(fragment: Fragment, success: () -> Unit, failure: () -> Unit) {
        val permission = Permission.READ_PHONE_STATE
        if (!getApplication<Application>().isAllGranted(permission)) {
            fragment.askForPermissions(permission) {
                // The grant is checked again after the request returns, and the result picks
                // success or failure.
                if (getApplication<Application>().isAllGranted(permission)) {
                    success()
                } else {
                    failure()
                }
            }
        } else {
            success()
        }
    }

}

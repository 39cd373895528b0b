/*
 * Runs a ViewModel that is also a coroutine scope on the main dispatcher, tied to a SupervisorJob
 * that onCleared cancels. Each launcher gets a CoroutineExceptionHandler from
 * coroutineExceptionHandler and passes it to launch, where it replaces the scope's default handler
 * that posts to errorMessage. The launchers differ in which observable events they fire around the
 * block: layoutDataLaunch drives LayoutDataChange, needLoadingLaunch drives UiLoadingChange, and
 * loadingBackLaunch only calls the caller's callbacks. layoutDataLaunch and loadingBackLaunch
 * first skip the block when the network state reports failure.
 */
package com.obnevex.jetpackmvvm.base.viewmodel

import android.app.Application
import android.content.Context
import androidx.annotation.CallSuper
import androidx.lifecycle.AndroidViewModel
import app.common.core.config.LoadingTitle
import app.common.core.livedata.EventLiveData
import com.obnevex.jetpackmvvm.ext.formatThrowable
import com.obnevex.jetpackmvvm.network.manager.NetworkStateManager
import java.util.concurrent.TimeoutException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import retrofit2.HttpException

open class BaseViewModel(application: Application) : AndroidViewModel(application),
        CoroutineScope {

    /** 作用域的父 Job，onCleared 时取消 */
    private var job: Job = SupervisorJob()

    /**
     * The getter builds a fresh handler on each read; because the parent is a SupervisorJob, a
     * failing child leaves its sibling coroutines running.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + CoroutineExceptionHandler { _, throwable ->
            //默认异常处理均发送错误消息
            errorMessage.value = throwable.formatThrowable(getApplication())
        }

    /**
     * Builds the handler every launcher uses: on each uncaught exception the formatted message
     * goes first to onException, then to errorMessage when isSendError is true, then to onError.
     */
    fun coroutineExceptionHandler(isSendError: Boolean = false,
                                  onError: (String) -> Unit = {},
                                  onException: (Throwable, errorMsg: String) -> Unit = { _: Throwable, _: String -> }): CoroutineContext {
        return CoroutineExceptionHandler { _, throwable ->
            val message = throwable.formatThrowable(getApplication())
            onException.invoke(throwable, message)
            if (isSendError) {
                errorMessage.value = message
            }
            onError.invoke(message)
        }
    }

    /** UI相关*/
    /** 弹出对话框 加载框*/
    val loadingChange by lazy { UiLoadingChange() }
    /** 多布局 加载框*/
    val layoutDataChange by lazy { LayoutDataChange() }
    /** 应用程序*/
    val context: Context by lazy { getApplication<Application>() }

    /** 错误消息发送 */
    var errorMessage = EventLiveData<String>()

    /** 启动协程，没有 onError 时错误消息发送到 errorMessage */
    fun launch(block: suspend CoroutineScope.() -> Unit, onError: ((String) -> Unit)? = null): Job {
        // errorMessage gets the message only when no onError is given: launch(block) posts it
        // there, while launch(block) { msg -> } hands it just to the callback.
        return launch(coroutineExceptionHandler(onError == null, { onError?.invoke(it) })) { block() }
    }

    /** 只传 block 的启动方式，错误消息发送到 errorMessage */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launch(block, null)

    /** 不带 Job 的异常处理上下文，错误消息发送到 errorMessage */
    fun createCoroutineContext(): CoroutineContext = coroutineExceptionHandler(true)

    /** 请求api 数据交给多布局处理*/
    fun layoutDataLaunch(isNetworkJob: Boolean = true, block: suspend CoroutineScope.() -> Unit): Job {
        // isSendError keeps its false default here, so failures reach only the layout events and
        // never errorMessage.
        return launch(coroutineExceptionHandler(onException = { it: Throwable, errorMessage ->
            when (it) {
                is HttpException -> if (it.code() == 408) {
                    // An HTTP 408 is handled like a timeout; any other status posts the formatted
                    // message to layoutDataError.
                    layoutDataChange.layoutDataTimeout.call()
                } else
                    layoutDataChange.layoutDataError.value = errorMessage

                is TimeoutException,
                is TimeoutCancellationException -> layoutDataChange.layoutDataTimeout.call()

                else -> layoutDataChange.layoutDataError.value = errorMessage
            }
        })) {
            if (isNetworkJob) {
                // Only an explicit false skips the block; a null state value gives null == false,
                // which is false, so the block runs.
                if (NetworkStateManager.instance.mNetworkStateCallback.value?.isSuccess == false) {
                    // Returns before layoutDataLoading fires, so observers see no event at all for
                    // a skipped request.
                    return@launch
                }
            }
            // Fired before the block so the loading layout shows while the request runs.
            layoutDataChange.layoutDataLoading.call()
            block.invoke(this)
        }
    }

    /** 背景请求不更新UI */
    fun loadingBackLaunch(onError: ((String) -> Unit)? = null,
                          isNetworkJob: Boolean = true,
                          startLoading: () -> Unit = {},
                          finishLoading: () -> Unit = {},
                          block: suspend CoroutineScope.() -> Unit): Job {
        // Same rule as launch: with no onError the message is posted to errorMessage.
        return launch(coroutineExceptionHandler(onError == null, {
            onError?.invoke(it)
            // A thrown block skips the finishLoading after it, so the error path calls it here.
            finishLoading()
        })) {
            if (isNetworkJob) {
                if (NetworkStateManager.instance.mNetworkStateCallback.value?.isSuccess == false) {
                    return@launch
                }
            }
            // Called only after the network check passes, so a skipped block calls neither
            // startLoading nor finishLoading.
            startLoading()
            block.invoke(this)
            finishLoading()
        }
    }

    /**显示加载框 展示loading*/
    fun needLoadingLaunch(onError: ((String) -> Unit)? = null, loadingTitle: String = LoadingTitle.defaultTitle(), block: suspend CoroutineScope.() -> Unit): Job {
        // Dismisses the dialog on failure as well, because the dismiss after a thrown block never
        // runs.
        return launch(coroutineExceptionHandler(onError == null, {
            onError?.invoke(it)
            loadingChange.dismissDialog.call()
        })) {
            // Shows the dialog with the given title; this launcher does no network check before
            // running the block.
            loadingChange.showDialog.value = loadingTitle
            block.invoke(this)
            loadingChange.dismissDialog.call()
        }
    }

    @CallSuper
    override fun onCleared() {
        // Cancels every coroutine started in this scope; the resulting cancellation is not passed
        // to the exception handlers.
        job.cancel()
        super.onCleared()
    }

    /**
     * Holds the events a multi-state layout observes: loading, error carrying the message, and
     * timeout.
     */
    class LayoutDataChange {
        /**
         * 多布局加载
         */
        val layoutDataLoading by lazy { EventLiveData<Void>() }
        /**
         * 多布局加载 错误提示
         */
        val layoutDataError by lazy { EventLiveData<String>() }

        /**
         * 网络请求超时
         */
        val layoutDataTimeout by lazy { EventLiveData<Void>() }
    }

    /**
     * Holds the events for the modal loading dialog; the String sent to showDialog is the dialog
     * title.
     */
    class UiLoadingChange {
        /**
         * 显示加载框
         */
        val showDialog by lazy { EventLiveData<String>() }

        /**
         * 隐藏
         */
        val dismissDialog by lazy { EventLiveData<Void>() }
    }

}

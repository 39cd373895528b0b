/*
 * Checks how BaseViewModel turns a failing coroutine into text. HttpException gives the error
 * type's title and message. Timeouts and JSON errors give the type's code and message, joined by
 * two spaces. A CustomException gives its own message. The tests also check that layout and
 * loading launches end their states on failure. A last test shows that errorMessage delivers only
 * values set after an observer was added.
 */
package com.obnevex.jetpackmvvm.base.viewmodel

import android.app.Application
import android.os.Looper
import com.google.gson.JsonSyntaxException
import com.obnevex.jetpackmvvm.CustomException
import com.obnevex.jetpackmvvm.network.ApiErrorType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException

/** A coroutine that fails in a view model leaves a readable text in errorMessage, which goes out as an event. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseViewModelErrorTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * A new view model for each call, so one throwable's message can't hide another's.
     */
    private fun errorMessageFor(throwable: Throwable): String? {
        val vm = BaseViewModel(app)
        vm.launch { throw throwable }
        // The failure is handled through the main looper, which Robolectric keeps paused until it
        // is idled.
        shadowOf(Looper.getMainLooper()).idle()
        return vm.errorMessage.value
    }

    @Test
    fun throwablesAreMappedToMessages() {
        val serverError = ApiErrorType.INTERNAL_SERVER_ERROR.getDetail(app)
        // A 500 reply maps to INTERNAL_SERVER_ERROR: title and message, with two spaces between
        // them.
        assertEquals("${serverError.title}  ${serverError.message}",
            errorMessageFor(HttpException(Response.error<Any>(500, "".toResponseBody(null)))))

        val timeout = ApiErrorType.CONNECTION_TIMEOUT
        // Here the error code comes first instead of a title.
        assertEquals("${timeout.getCode()}  ${timeout.getDetail(app).message}",
            errorMessageFor(SocketTimeoutException("timeout")))

        val json = ApiErrorType.JSON_ERROR
        assertEquals("${json.getCode()}  ${json.getDetail(app).message}",
            errorMessageFor(JsonSyntaxException("bad json")))

        // A CustomException's own message passes through unchanged.
        assertEquals("未获取到设备号", errorMessageFor(CustomException("未获取到设备号")))
    }

    @Test
    fun layoutAndBackgroundLaunchesEndTheirStatesOnFailure() {
        val vm = BaseViewModel(app)
        // A failure in layoutDataLaunch ends in layoutDataError with the same text errorMessage
        // would get.
        vm.layoutDataLaunch { throw HttpException(Response.error<Any>(500, "".toResponseBody(null))) }
        val steps = arrayListOf<String>()
        // finishLoading runs even though the block throws, so a loading indicator can't stay on.
        vm.loadingBackLaunch(startLoading = { steps += "start" }, finishLoading = { steps += "finish" }) {
            throw IllegalStateException("boom")
        }
        // One idle runs both launches' failure handling.
        shadowOf(Looper.getMainLooper()).idle()
        val serverError = ApiErrorType.INTERNAL_SERVER_ERROR.getDetail(app)
        assertEquals("${serverError.title}  ${serverError.message}", vm.layoutDataChange.layoutDataError.value)
        assertEquals(listOf("start", "finish"), steps)
    }

    @Test
    fun errorMessageGoesOnlyToObserversRegisteredWhenSet() {
        val vm = BaseViewModel(app)
        vm.errorMessage.value = "before"
        val seen = arrayListOf<String?>()
        vm.errorMessage.observeForever { seen += it }
        vm.errorMessage.value = "after"
        // "before" was set before the observer was added and is never delivered; only later values
        // reach it, as with an event.
        assertEquals(listOf("after"), seen)
    }
}

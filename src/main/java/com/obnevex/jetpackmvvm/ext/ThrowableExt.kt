/*
 * Turns any Throwable into a display string through a replaceable formatter. formatThrowable calls
 * onFormatThrowable, which by default runs resolveErrorMessage; setOnFormatThrowable swaps it out.
 * In the default path, exceptions matching no known type go to onAppThrowableListener (a no-op
 * until setOnAppThrowableListener is called) and are shown as SYSTEM_ERROR. Both hooks are
 * file-level mutable variables shared by all callers, so a setter affects every later call.
 */
package com.obnevex.jetpackmvvm.ext

import android.content.Context
import com.obnevex.jetpackmvvm.CustomException
import com.obnevex.jetpackmvvm.network.ApiErrorType
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import java.io.EOFException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.TimeoutCancellationException
import retrofit2.HttpException

/**
 *
 * 异常信息国际化管理类
 *
 */

private var onAppThrowableListener: (Throwable) -> Unit = {}

/**
 * Once setOnFormatThrowable replaces this, formatThrowable no longer reaches resolveErrorMessage,
 * and the unknown-error listener fires only if the new formatter triggers it.
 */
private var onFormatThrowable: (Throwable, Context) -> String = { throwable, context ->
     resolveErrorMessage(throwable, context)
}


/**
 * Reached only from the fallback branch, so the listener sees just the exceptions that no listed
 * type matched.
 */
private fun reportUnknownError(throwable: Throwable): ApiErrorType {
    onAppThrowableListener.invoke(throwable)
    return ApiErrorType.SYSTEM_ERROR
}


/**
 * 格式化接口错误信息
 */
fun Throwable.formatThrowable(context: Context) :String {
    return onFormatThrowable.invoke(this, context)
}

/**
 * 显示具体错误信息  友好解析错误
 */
private fun resolveErrorMessage(throwable: Throwable, context: Context): String {
    // CustomException is checked first, so its own message wins over any other mapping.
    return when (throwable) {
        is CustomException -> {
            // A null message comes out as the text "null".
            throwable.message.toString()
        }
        is HttpException -> {
            // A status is mapped only if it equals one of these types' getCode(); any other status
            // gives null.
            val errorType: ApiErrorType? = when (throwable.code()) {
                ApiErrorType.INTERNAL_SERVER_ERROR.getCode() -> ApiErrorType.INTERNAL_SERVER_ERROR
                ApiErrorType.BAD_GATEWAY.getCode() -> ApiErrorType.BAD_GATEWAY
                ApiErrorType.NOT_FOUND.getCode() -> ApiErrorType.NOT_FOUND
                ApiErrorType.CONNECTION_TIMEOUT.getCode() -> ApiErrorType.CONNECTION_TIMEOUT
                ApiErrorType.NETWORK_NOT_CONNECT.getCode() -> ApiErrorType.NETWORK_NOT_CONNECT
                ApiErrorType.NOT_LOGIN.getCode() -> ApiErrorType.NOT_LOGIN
                ApiErrorType.SERVICE_FORBIDDEN.getCode() -> ApiErrorType.SERVICE_FORBIDDEN
                ApiErrorType.GATEWAY_TIMEOUT.getCode() -> ApiErrorType.GATEWAY_TIMEOUT
                else -> null
            }
            // For an unmapped status such as 418, the output is "418", two spaces, then the
            // exception's message.
            if (errorType == null) {
                "${throwable.code()}  ${throwable.message}"
            } else {
                // A mapped status shows the type's title and message instead of the numeric code.
                val detail = errorType.getDetail(context)
                "${detail.title}  ${detail.message}"
            }
        }
        else -> {
            // Types are tested top to bottom, and any type not listed falls to reportUnknownError.
            val errorType: ApiErrorType = when (throwable) {
                //网络不可用
                is UnknownHostException -> ApiErrorType.NETWORK_NOT_CONNECT
                //服务器拒绝连接
                is ConnectException -> ApiErrorType.SERVICE_FORBIDDEN
                //网络请求超时
                is SocketTimeoutException -> ApiErrorType.CONNECTION_TIMEOUT
                //json格式化错误
                is JsonSyntaxException -> ApiErrorType.JSON_ERROR

                is MalformedJsonException -> ApiErrorType.JSON_ERROR
                is EOFException -> ApiErrorType.EOF_ERROR
                //请求超时
                is TimeoutException,
                is TimeoutCancellationException -> ApiErrorType.TIME_OUT

                //其他
                else -> reportUnknownError(throwable)
            }
            // Unlike the HTTP branch, this prints the type's code followed by the detail message,
            // not its title.
            val detail = errorType.getDetail(context)
            "${errorType.getCode()}  ${detail.message}"
        }
    }
}


/**
 * 设置未知异常的监听
 */
fun setOnAppThrowableListener(listener: (Throwable) -> Unit) {
    // Replaces the single shared listener, so only the most recent one is called.
    onAppThrowableListener = listener
}

/*
 * 自定义接口错误
 */
fun setOnFormatThrowable(listener: (Throwable, Context) -> String) {
    // The last call wins for all later formatThrowable calls.
    onFormatThrowable = listener
}

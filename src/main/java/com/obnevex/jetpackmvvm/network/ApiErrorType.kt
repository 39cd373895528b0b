/*
 * Maps each error kind to a numeric code plus a title and message for the user. getCode exposes
 * the private code, and getDetail pairs the title and message into an ErrorDetail.
 */
package com.obnevex.jetpackmvvm.network

import android.content.Context

/**
 * 接口错误类型：错误码与提示文字
 */
enum class ApiErrorType(private val code: Int, private val title: String, private val message: String) {
    INTERNAL_SERVER_ERROR(500, "服务器错误", "服务器开小差了，请稍后再试"),
    BAD_GATEWAY(502, "网关错误", "服务器网关错误，请稍后再试"),
    NOT_FOUND(404, "请求地址不存在", "请求的资源不存在"),
    CONNECTION_TIMEOUT(408, "连接超时", "网络连接超时，请检查网络后重试"),
    NETWORK_NOT_CONNECT(499, "网络不可用", "网络未连接，请检查网络设置"),
    NOT_LOGIN(401, "未登录", "登录已失效，请重新登录"),
    SERVICE_FORBIDDEN(403, "拒绝访问", "服务器拒绝了请求"),
    GATEWAY_TIMEOUT(504, "网关超时", "服务器响应超时，请稍后再试"),
    /**
     * Codes from 1000 up lie outside the HTTP status range and mark parsing, reading, timeout and
     * other failures.
     */
    JSON_ERROR(1001, "数据错误", "数据解析错误"),
    EOF_ERROR(1002, "数据错误", "数据读取不完整"),
    TIME_OUT(1003, "请求超时", "请求超时，请稍后再试"),
    SYSTEM_ERROR(1000, "未知错误", "系统异常，请稍后再试");

    fun getCode(): Int = code

    fun getDetail(context: Context): ErrorDetail = ErrorDetail(title, message)

    data class ErrorDetail(val title: String, val message: String)
}

/*
 * Sends a ResponseWrapper to one of the two callbacks. The data is read into a local so the null
 * check can smart-cast it. A failure without msg reads like 请求失败(500) for code 500.
 */
package com.galdavik.skin.extensions

import com.galdavik.skin.model.http.ResponseWrapper

/** 接口成功的状态码 */
private const val SUCCESS_CODE = 200

/**
 * 处理接口返回：code 为 200 且有数据时回调 success，否则回调 failure
 */
fun <T : Any> handleResult(result: ResponseWrapper<out T?>, success: (T) -> Unit, failure: (String) -> Unit) {
    val data = result.data
    if (result.code == SUCCESS_CODE && data != null) {
        success(data)
    } else {
        failure(result.msg ?: "请求失败(${result.code})")
    }
}

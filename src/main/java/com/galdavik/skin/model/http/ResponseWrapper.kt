/*
 * Generic envelope pairing a nullable status code and message with a typed, nullable payload.
 */
package com.galdavik.skin.model.http

data class ResponseWrapper<T>(
    var code: Int?,
    var data: T?,
    var msg: String?
)

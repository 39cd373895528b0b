/*
 * Open runtime exception whose message resolveErrorMessage shows as-is; every constructor just
 * forwards to RuntimeException.
 */
package com.obnevex.jetpackmvvm

/**
 * 自定义异常
 */
open class CustomException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}

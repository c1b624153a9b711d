/*
 * Base exception for live-streaming errors; its five constructors pass the message, the cause and
 * the suppression and stack-trace flags straight to Exception and add no state.
 */
package com.obrevex.live.exceptions

/**
 * 直播异常类-基类
 */
open class XqmLiveException : Exception {
    constructor() : super()

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(cause: Throwable?) : super(cause)

    constructor(
        message: String?,
        cause: Throwable?,
        enableSuppression: Boolean,
        writableStackTrace: Boolean
    ) : super(message, cause, enableSuppression, writableStackTrace)
}

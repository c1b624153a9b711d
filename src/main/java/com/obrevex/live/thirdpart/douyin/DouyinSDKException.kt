/*
 * Live exception that carries a numeric SDK error code, which codeDescriptions turns into a
 * user-facing message using the constants declared in DouyinSDKExceptionKt.
 */
package com.obrevex.live.thirdpart.douyin

import com.obrevex.live.exceptions.XqmLiveException

class DouyinSDKException: XqmLiveException {

    var code :Int = 0

    @JvmOverloads
    constructor(message: String?, code:Int = 0) : super(message) {
       this.code = code

    }

    constructor(code: Int = 0) : super() {
        this.code = code
    }

    constructor(message: String?, cause: Throwable?,code: Int = 0) : super(message, cause) {

        this.code = code
    }

    /**
     * Building from a cause alone leaves code at 0.
     */
    constructor(cause: Throwable?) : super(cause)

    constructor(
        message: String?,
        cause: Throwable?,
        enableSuppression: Boolean,
        writableStackTrace: Boolean,
        code: Int = 0
    ) : super(message, cause, enableSuppression, writableStackTrace) {
        this.code = code
    }

    /**
     * 将内部状态转换为信息
     */
    val codeDescriptions: String get(){
        // Example: code 10011 (SERVICE_BUSY) gives the retry-later text, while 0 or any unlisted
        // code gives the unknown-error text.
        return when (this.code) {
            UNAUTHORIZED ->
                "未授权"

            ROOM_DOSNT_EXIST ->
                "该直播室不存在"

            SERVICE_BUSY ->
                "当前服务繁忙，请稍后重试"

            SERVICE_ERROR ->
                "服务器打瞌睡了, 请稍后刷新"

            USER_BLOCKED ->
                "账号异常"
            else -> {
                "未知错误，请联系客服"
            }
         }
    }



}

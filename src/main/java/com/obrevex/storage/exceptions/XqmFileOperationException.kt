/*
 * Checked exception for storage file operations; its five constructors each pass their arguments
 * unchanged to the matching Exception constructor and add no state.
 */
package com.obrevex.storage.exceptions

class XqmFileOperationException : Exception {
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

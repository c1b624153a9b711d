/*
 * Unchecked exception that NewVersionChecker returns inside a failed Result when a version request
 * throws or comes back empty. Each constructor only forwards to the matching RuntimeException one.
 */
package com.vallerel.update

class CheckNewVersionException : RuntimeException {
    constructor() : super() {}
    constructor(message: String?) : super(message) {}
    constructor(message: String?, cause: Throwable?) : super(message, cause) {}
    constructor(cause: Throwable?) : super(cause) {}
    constructor(
        message: String?,
        cause: Throwable?,
        enableSuppression: Boolean,
        writableStackTrace: Boolean
    ) : super(message, cause, enableSuppression, writableStackTrace) {
    }
}

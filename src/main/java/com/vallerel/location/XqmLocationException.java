/*
 * Unchecked exception for location failures, offering the same five constructors as
 * RuntimeException. SysLocationEngin hands it to onLocationError when no location service or
 * provider is available.
 */
package com.vallerel.location;

public class XqmLocationException extends RuntimeException {

    public XqmLocationException() {
    }

    public XqmLocationException(String message) {
        super(message);
    }

    public XqmLocationException(String message, Throwable cause) {
        super(message, cause);
    }

    public XqmLocationException(Throwable cause) {
        super(cause);
    }

    public XqmLocationException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}

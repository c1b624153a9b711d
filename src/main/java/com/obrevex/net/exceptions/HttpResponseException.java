/*
 * Exception carrying a result code and message; the one-argument constructor uses code 0.
 */
package com.obrevex.net.exceptions;

import org.xutils.ex.HttpException;

/**
 * 接口请求返回码异常
 */
public class HttpResponseException extends HttpException {

    public HttpResponseException(String message) {
        this(0, message);
    }

    public HttpResponseException(int code, String message) {
        super(code, message);
    }
}

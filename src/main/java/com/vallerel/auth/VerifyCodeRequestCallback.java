package com.vallerel.auth;

/**
 * Result of a VerifyCodeRequester request: the server's message once the code was sent, or the
 * code and cause of the failure.
 */
public interface VerifyCodeRequestCallback {

    /**
     * message is the server's msg from a response whose code was SUCCESS.
     */
    void onVerifyCodeRequested(String message);

    /**
     * result is the server's code, or -1 when there was no response or the request itself failed.
     */
    void onVerifyCodeRequestFailed(int result, Throwable cause);
}

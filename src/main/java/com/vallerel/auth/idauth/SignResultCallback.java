/*
 * Receives an IDAuth run's outcome: a result, or error code and message.
 */
package com.vallerel.auth.idauth;

public interface SignResultCallback {

    void onSucceed(IDAuthResult result);

    void onFailed(String errorCode, String errorMsg);
}

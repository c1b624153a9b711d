/*
 * Receives a sign result: an int error code and message, or the sign with its mode.
 */
package com.vallerel.user.auth;

public interface SignResultCallback {
     void onFailed(int code, String msg);
     void onSucceed(String sign, String modeType);
}

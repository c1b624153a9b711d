// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth): results of environment checks and token requests, as JSON (see TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

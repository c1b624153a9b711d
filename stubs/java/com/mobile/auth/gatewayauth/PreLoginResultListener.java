// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth): result of pre-fetching the phone number.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}

// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth): the SDK's log switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable = true;

    public void setLoggerEnable(boolean enable) {
        // Only the flag is stored in this stub; the SDK's switch turns its own logging on or off.
        loggerEnable = enable;
    }
}

// Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss): an error answered by the OSS service.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    private final String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}

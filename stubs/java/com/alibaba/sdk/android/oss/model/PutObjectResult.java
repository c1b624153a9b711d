// Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss.model): the outcome of an upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final String requestId;
    private final String eTag;
    private final String serverCallbackReturnBody;

    public PutObjectResult(String requestId, String eTag, String serverCallbackReturnBody) {
        this.requestId = requestId;
        this.eTag = eTag;
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    public String getRequestId() {
        return requestId;
    }

    /** The upper-case hex MD5 of the stored content, as OSS reports it. */
    public String getETag() {
        return eTag;
    }

    /** The body of the upload callback, null when no callback is configured. */
    public String getServerCallbackReturnBody() {
        return serverCallbackReturnBody;
    }
}

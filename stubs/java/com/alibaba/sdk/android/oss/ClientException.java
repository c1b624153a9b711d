// Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss): a local failure (file, network, cancel).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.base): an error of a video request.
package com.bytedance.android.dy.sdk.api.base;

public class CommonErrorInfo {
    public int code;
    public String msg;
}

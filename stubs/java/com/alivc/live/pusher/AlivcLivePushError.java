// Stand-in for the Aliyun live pusher SDK (com.alivc.live.pusher): the pusher's error values (the codes are the
// stand-in's own).
package com.alivc.live.pusher;

public enum AlivcLivePushError {
    ALIVC_COMMON_RETURN_SUCCESS(0, "success"),
    ALIVC_PUSHER_ERROR_SDK_CAPTURE_CAMERA_OPEN_FAILED(-101, "open camera failed"),
    ALIVC_PUSHER_ERROR_SDK_CAPTURE_MIC_OPEN_FAILED(-102, "open microphone failed"),
    ALIVC_PUSHER_ERROR_SDK_PUSH_CONNECT_FAILED(-201, "connect to push server failed");

    private final int code;
    private final String msg;

    AlivcLivePushError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "code:" + code + " msg:" + msg;
    }
}

// Stand-in for the Tencent Huiyan face SDK (com.tencent.cloud.huiyansdkface.facelight.api.result): the outcome of a face check.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceVerifyResult {
    private boolean success;
    private String orderNo;
    private WbFaceError error;

    public WbFaceVerifyResult(boolean success, String orderNo, WbFaceError error) {
        this.success = success;
        this.orderNo = orderNo;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public WbFaceError getError() {
        return error;
    }
}

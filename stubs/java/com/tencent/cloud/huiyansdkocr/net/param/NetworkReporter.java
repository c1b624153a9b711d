// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.net.param): the order number, side and OCR id of the running scan.
package com.tencent.cloud.huiyansdkocr.net.param;

public class NetworkReporter {
    private static String orderNo;
    private static String side;
    private static String ocrId;

    public static String getOrderNo() {
        return orderNo;
    }

    public static void setOrderNo(String value) {
        orderNo = value;
    }

    public static String getSide() {
        return side;
    }

    public static void setSide(String value) {
        side = value;
    }

    public static void setOcrId(String value) {
        ocrId = value;
    }
}

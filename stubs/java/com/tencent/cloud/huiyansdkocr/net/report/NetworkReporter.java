// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.net.report): the device description sent with reports.
package com.tencent.cloud.huiyansdkocr.net.report;

public class NetworkReporter {
    private static String deviceInfo;

    public static void setDeviceInfo(String info) {
        deviceInfo = info;
    }
}

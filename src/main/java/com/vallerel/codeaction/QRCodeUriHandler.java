/*
 * Builds the query URL that encodes a QR action, and reads a QRCodeActionInfo back out of an
 * intent extra stored under RESULT_DATA. Both methods are static and the class keeps no state.
 */
package com.vallerel.codeaction;

import android.content.Intent;

import java.util.Locale;

public class QRCodeUriHandler {
    /**
     * 二维码数据
     */
    public final static String RESULT_DATA = "QRCodeResultInfo";

    private final static String QRCODE_URL = "http://www.scoreapp.example";

    /**
     * Returns the extra only when it is present and is a QRCodeActionInfo; otherwise it returns
     * null. The intent itself must not be null.
     */
    public static QRCodeActionInfo obtainQRCodeInfo(Intent intent) {
        if (intent.hasExtra(QRCodeUriHandler.RESULT_DATA) && intent.getSerializableExtra(QRCodeUriHandler.RESULT_DATA) instanceof QRCodeActionInfo) {
            return (QRCodeActionInfo) intent.getSerializableExtra(QRCodeUriHandler.RESULT_DATA);
        }

        return null;
    }

    /**
     * @param sourceType 来源类型
     * @param id         数据库id
     * @param actionType 行为类型
     * @param token      密钥
     * @param configFlag 辅助配置
     */
    public static String getQRCodeActionUrl(int sourceType, String id,
                                            @QRCodeActInt int actionType, String token, int configFlag) {
        // Locale.US keeps the numbers in ASCII digits; for example, stype 2, id "7", act 32, tk
        // "t", cf 0 gives QRCODE_URL followed by "?stype=2&id=7&act=32&tk=t&cf=0", and a null id
        // or token is written as "null".
        return String.format(Locale.US, "%s?stype=%d&id=%s&act=%d&tk=%s&cf=%d",
                QRCODE_URL, sourceType, id, actionType, token, configFlag);
    }
}

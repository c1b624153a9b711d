// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.tools): helpers of the scan.
package com.tencent.cloud.huiyansdkocr.tools;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /**
     * The SDK encrypts the request key with the OCR service's RSA public key. That key belongs to the service and
     * is not in this stand-in, so encryption is refused.
     */
    public static String encryptClientRandomKey(byte[] key) throws Exception {
        throw new IllegalStateException("no OCR service public key in this stand-in");
    }

    public static double distanceOf2Points(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** "WIFI", the mobile subtype name (e.g. "LTE"), or "NONE". */
    public static String getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return info.getSubtypeName() == null || info.getSubtypeName().isEmpty() ? info.getTypeName() : info.getSubtypeName();
    }
}

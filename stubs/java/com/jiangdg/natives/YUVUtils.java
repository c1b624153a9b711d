// Stand-in for AndroidUSBCamera's native YUV helpers (com.jiangdg.natives), done in plain Java.
package com.jiangdg.natives;

public class YUVUtils {

    /** Rewrites an NV21 frame (Y plane, then interleaved V/U) in place as I420 (Y, U plane, V plane). */
    public static void nv21ToYuv420p(byte[] data, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        byte[] u = new byte[quarter];
        byte[] v = new byte[quarter];
        for (int i = 0; i < quarter; i++) {
            v[i] = data[ySize + 2 * i];
            u[i] = data[ySize + 2 * i + 1];
        }
        System.arraycopy(u, 0, data, ySize, quarter);
        System.arraycopy(v, 0, data, ySize + quarter, quarter);
    }
}

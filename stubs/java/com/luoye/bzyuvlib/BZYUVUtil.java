// Stand-in for bzyuvlib (com.luoye.bzyuvlib): its native YUV conversions, done as plain arithmetic in Java.
package com.luoye.bzyuvlib;

import android.graphics.Bitmap;

public class BZYUVUtil {

    /**
     * Converts an ARGB bitmap to I420 (Y plane, then U and V planes at half width and height) with the BT.601
     * integer formulas; each chroma sample is taken from the top-left pixel of its 2x2 block.
     *
     * @return 0 on success, -1 when the buffer is too small
     */
    public static int bitmapToYUV420(Bitmap bitmap, byte[] yuv) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int ySize = width * height;
        int cw = width / 2;
        int ch = height / 2;
        if (yuv == null || yuv.length < ySize + 2 * cw * ch) {
            return -1;
        }
        int[] argb = new int[ySize];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        int uIndex = ySize;
        int vIndex = ySize + cw * ch;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                yuv[j * width + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((j & 1) == 0 && (i & 1) == 0 && j / 2 < ch && i / 2 < cw) {
                    yuv[uIndex++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[vIndex++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return 0;
    }

    /** Reorders I420 (Y, U plane, V plane) into NV21 (Y, then interleaved V/U). */
    public static int yuvI420ToNV21(byte[] i420, byte[] nv21, int width, int height) {
        int ySize = width * height;
        int quarter = (width / 2) * (height / 2);
        if (i420 == null || nv21 == null || i420.length < ySize + 2 * quarter || nv21.length < ySize + 2 * quarter) {
            return -1;
        }
        System.arraycopy(i420, 0, nv21, 0, ySize);
        for (int k = 0; k < quarter; k++) {
            nv21[ySize + 2 * k] = i420[ySize + quarter + k];
            nv21[ySize + 2 * k + 1] = i420[ySize + k];
        }
        return 0;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}

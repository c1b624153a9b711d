// Stand-in for the Tencent Youtu image refiner (com.tencent.youtu.sdk.ocr.imagerefiner.jni), whose natives check a
// card image: the cropped NV21 frame is turned into a luma crop; blur is the variance of the Laplacian scaled to
// 0..1 (1 = sharp); frame detection finds no card border (the border array stays zero), as the stand-in has no
// card-shape model.
package com.tencent.youtu.sdk.ocr.imagerefiner.jni;

public class ImageRefinerNative {
    private static int[] luma = new int[0];
    private static int lumaWidth;
    private static int lumaHeight;

    public static void nativeInit() {
        luma = new int[0];
        lumaWidth = 0;
        lumaHeight = 0;
    }

    public static void nativeYUV2RGB(byte[] nv21, int width, int height, int left, int top, int right, int bottom) {
        int l = Math.max(0, left);
        int t = Math.max(0, top);
        int r = Math.min(width, right);
        int b = Math.min(height, bottom);
        lumaWidth = Math.max(0, r - l);
        lumaHeight = Math.max(0, b - t);
        luma = new int[lumaWidth * lumaHeight];
        for (int y = 0; y < lumaHeight; y++) {
            for (int x = 0; x < lumaWidth; x++) {
                luma[y * lumaWidth + x] = nv21[(t + y) * width + l + x] & 0xff;
            }
        }
    }

    public static double nativeBlurDetect() {
        if (lumaWidth < 3 || lumaHeight < 3) {
            return 0;
        }
        double sum = 0;
        double sumSq = 0;
        int n = 0;
        for (int y = 1; y < lumaHeight - 1; y++) {
            for (int x = 1; x < lumaWidth - 1; x++) {
                int i = y * lumaWidth + x;
                int lap = luma[i - 1] + luma[i + 1] + luma[i - lumaWidth] + luma[i + lumaWidth] - 4 * luma[i];
                sum += lap;
                sumSq += (double) lap * lap;
                n++;
            }
        }
        double mean = sum / n;
        double variance = sumSq / n - mean * mean;
        return Math.min(1.0, variance / 1000.0);
    }

    /** Fills border with the four corners (x, y) of a detected card; without a card model none is found. */
    public static void nativeDetectFrame(int[] border, double a, double b, int mode) {
        java.util.Arrays.fill(border, 0);
    }
}

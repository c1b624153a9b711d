/*
 * Rotates NV21 frames clockwise by 90, 180 or 270 degrees into a new array of the same size. Each
 * helper writes the full-size Y plane first, then the half-resolution interleaved chroma plane in
 * two-byte pairs whose inner byte order is kept, so both dimensions must be even.
 */
package com.vallerel.utils;

public class NV21RotateUtil {

    /**
     * YUV 顺时针旋转角度 按顺时针旋转 0，90，180，270角度 不旋转或角度不匹配直接返回
     */
    public static byte[] rotaYUV420(byte[] data, int width, int height, int degree) {
        switch (degree) {
            case 90:
                // For 90 and 270, height goes in as the helper's imageWidth, which is the row
                // stride it reads the source with, and width goes in as imageHeight. Any other
                // degree, including 0, returns the input array itself.
                return rotate90(data, height, width);
            case 180:
                return rotate180(data, width, height);
            case 270:
                return rotate270(data, height, width);
            default:
                break;
        }
        return data;
    }

    /**
     * 顺时针旋转90度
     */
    private static byte[] rotate90(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int i = 0;
        // Each source column, read bottom to top, becomes one output row: a 2x2 plane a b / c d
        // becomes c a / d b.
        for (int x = 0; x < imageWidth; x++) {
            for (int y = imageHeight - 1; y >= 0; y--) {
                yuv[i++] = data[y * imageWidth + x];
            }
        }
        int m = imageWidth * imageHeight;
        // Chroma is filled from the end backwards, rightmost pair column first, so each pair's two
        // bytes still end up in their original order.
        i = m * 3 / 2 - 1;
        for (int x = imageWidth - 1; x > 0; x = x - 2) {
            for (int y = 0; y < imageHeight / 2; y++) {
                yuv[i] = data[m + y * imageWidth + x];
                i--;
                yuv[i] = data[m + y * imageWidth + (x - 1)];
                i--;
            }
        }
        return yuv;
    }

    /**
     * 顺时针旋转180度
     */
    private static byte[] rotate180(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int i = 0;
        int count = imageWidth * imageHeight;
        for (i = count - 1; i >= 0; i--) {
            yuv[count - i - 1] = data[i];
        }
        int k = count;
        for (i = count * 3 / 2 - 1; i >= count; i -= 2) {
            yuv[k++] = data[i - 1];
            yuv[k++] = data[i];
        }
        return yuv;
    }

    /**
     * 顺时针旋转270度
     */
    private static byte[] rotate270(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int wh = imageWidth * imageHeight;
        int uvHeight = imageHeight >> 1;
        //旋转Y
        int k = 0;
        for (int i = 0; i < imageWidth; i++) {
            // Output row i is source column imageWidth-1-i read top to bottom, with nPos stepping
            // down one row at a time.
            int nPos = imageWidth - 1;
            for (int j = 0; j < imageHeight; j++) {
                yuv[k] = data[nPos - i];
                k++;
                nPos += imageWidth;
            }
        }
        //旋转UV
        for (int i = 0; i < imageWidth - 1; i += 2) {
            int nPos = wh + imageWidth - 2;
            for (int j = 0; j < uvHeight; j++) {
                yuv[k] = data[nPos - i];
                yuv[k + 1] = data[nPos - i + 1];
                k += 2;
                nPos += imageWidth;
            }
        }
        return yuv;
    }
}

// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.camera.bean): a preview size.
package com.jiangdg.ausbc.camera.bean;

/**
 * Compared by identity here; the library compares width and height.
 */
public class PreviewSize {
    private int width;
    private int height;

    public PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "PreviewSize(width=" + width + ", height=" + height + ")";
    }
}

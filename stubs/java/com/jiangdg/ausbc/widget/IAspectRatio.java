// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.widget): a preview view that keeps an aspect ratio.
package com.jiangdg.ausbc.widget;

public interface IAspectRatio {
    void setAspectRatio(int width, int height);

    int getSurfaceWidth();

    int getSurfaceHeight();
}

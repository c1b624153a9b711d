// Stand-in for PictureSelector (com.luck.picture.lib): title bar look of the selector.
package com.luck.picture.lib.style;

/**
 * Values are only stored; PictureSelector's real title bar applies them.
 */
public class TitleBarStyle {
    private int titleBackgroundColor;
    private int titleLeftBackResource;
    private int titleTextSize;
    private int titleCancelTextSize;

    public void setTitleBackgroundColor(int color) {
        titleBackgroundColor = color;
    }

    public void setTitleLeftBackResource(int resource) {
        titleLeftBackResource = resource;
    }

    public void setTitleTextSize(int size) {
        titleTextSize = size;
    }

    public void setTitleCancelTextSize(int size) {
        titleCancelTextSize = size;
    }
}

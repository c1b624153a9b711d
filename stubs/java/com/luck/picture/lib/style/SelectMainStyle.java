// Stand-in for PictureSelector (com.luck.picture.lib): main panel look of the selector.
package com.luck.picture.lib.style;

/**
 * The values are stored only, with no getters; unlike PictureSelector's, they never style the
 * selector.
 */
public class SelectMainStyle {
    private int statusBarColor;
    private boolean darkStatusBarBlack;
    private String selectNormalText;
    private int selectNormalTextColor;
    private String selectText;
    private int selectTextColor;
    private int selectBackground;

    public void setStatusBarColor(int color) {
        statusBarColor = color;
    }

    public void setDarkStatusBarBlack(boolean dark) {
        darkStatusBarBlack = dark;
    }

    public void setSelectNormalText(String text) {
        selectNormalText = text;
    }

    public void setSelectNormalTextColor(int color) {
        selectNormalTextColor = color;
    }

    public void setSelectText(String text) {
        selectText = text;
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
    }

    public void setSelectBackground(int resource) {
        selectBackground = resource;
    }
}

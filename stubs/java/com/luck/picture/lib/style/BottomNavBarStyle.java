// Stand-in for PictureSelector (com.luck.picture.lib): bottom bar look of the selector.
package com.luck.picture.lib.style;

/**
 * The values are stored only and have no getters, so unlike in PictureSelector they never style a
 * screen.
 */
public class BottomNavBarStyle {
    private int bottomNarBarBackgroundColor;
    private int bottomSelectNumResources;
    private int bottomPreviewNormalTextColor;
    private int bottomPreviewSelectTextColor;
    private int bottomSelectNumTextColor;

    public void setBottomNarBarBackgroundColor(int color) {
        bottomNarBarBackgroundColor = color;
    }

    public void setBottomSelectNumResources(int resource) {
        bottomSelectNumResources = resource;
    }

    public void setBottomPreviewNormalTextColor(int color) {
        bottomPreviewNormalTextColor = color;
    }

    public void setBottomPreviewSelectTextColor(int color) {
        bottomPreviewSelectTextColor = color;
    }

    public void setBottomSelectNumTextColor(int color) {
        bottomSelectNumTextColor = color;
    }
}

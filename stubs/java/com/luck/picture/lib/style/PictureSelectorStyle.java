// Stand-in for PictureSelector (com.luck.picture.lib): the selector's look.
package com.luck.picture.lib.style;

/**
 * The values are stored only, with no getters, unlike PictureSelector's style.
 */
public class PictureSelectorStyle {
    private TitleBarStyle titleBarStyle = new TitleBarStyle();
    private SelectMainStyle selectMainStyle = new SelectMainStyle();
    private BottomNavBarStyle bottomBarStyle = new BottomNavBarStyle();

    public void setTitleBarStyle(TitleBarStyle style) {
        titleBarStyle = style;
    }

    public void setSelectMainStyle(SelectMainStyle style) {
        selectMainStyle = style;
    }

    public void setBottomBarStyle(BottomNavBarStyle style) {
        bottomBarStyle = style;
    }
}

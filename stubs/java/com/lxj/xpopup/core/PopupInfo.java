// Stand-in for XPopup (com.lxj.xpopup): the options a popup is shown with.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public View atView;
    public boolean hasShadowBg = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public int offsetX;
    public int offsetY;
    public PopupAnimation popupAnimation;
}

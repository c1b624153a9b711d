// Stand-in for XPopup (com.lxj.xpopup): the show/dismiss animation names.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter,
    TranslateAlphaFromLeft,
    TranslateAlphaFromRight,
    TranslateAlphaFromTop,
    TranslateAlphaFromBottom,
    TranslateFromBottom,
    ScrollAlphaFromTop,
    ScrollAlphaFromBottom,
    ScrollAlphaFromLeftTop,
    ScrollAlphaFromRightTop,
    NoAnimation
}

/*
 * Gives AndroidAutoSize a design size for each screen: layouts scale from the width, using a
 * design width of 810 dp in landscape and 375 dp in portrait.
 */
package com.vallerel.utils;

import me.jessyan.autosize.internal.CustomAdapt;

public class AutoSizeAdapter implements CustomAdapt {

    private boolean landscape;

    public AutoSizeAdapter(boolean landscape) {
        this.landscape = landscape;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return landscape ? 810 : 375;
    }
    /**
     * 用来判断是否为横屏的
     */
    public boolean isLandscape() {
        return landscape;
    }


    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}

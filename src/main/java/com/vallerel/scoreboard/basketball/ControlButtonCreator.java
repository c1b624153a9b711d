package com.vallerel.scoreboard.basketball;

import co.vallerel.common.CommonAppConfig;

import java.util.List;

/**
 * Builds the buttons of a control panel.
 */
public interface ControlButtonCreator {

    List<ButtonInfo> createInfo();

    /**
     * CommonAppConfig.appContext must be set before any creator calls this.
     */
    default String getText(int resId) {
        return CommonAppConfig.appContext.getResources().getString(resId);
    }
}

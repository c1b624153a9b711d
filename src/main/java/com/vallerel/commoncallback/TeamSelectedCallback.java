package com.vallerel.commoncallback;

import android.app.Dialog;

/**
 * 描述：选择队伍回调
 */

public interface TeamSelectedCallback {

    /**
     * 选择队伍后回调
     */
    void onTeamSelected(Dialog dialog, String teamId, String teamName, int teamType);
}

/*
 * Callback receiving the dialog, the chosen MyTeamBean and an int team type when a team is
 * selected.
 */
package com.vallerel.commoncallback;

import android.app.Dialog;

import com.vallerel.commonbean.MyTeamBean;

public interface TeamsSelectCallback {
    /**
     * 选中的队伍回调
     */
    void onTeamSelected(Dialog dialog, MyTeamBean teamBean, int teamType);
}

/*
 * Shared extra keys and request codes for the scoreboard screens; several keys equal the literal
 * strings ScoreboardLauncher passes to ARouter.
 */
package com.vallerel.scoreboard;

public interface ScoreboardParamConst {
    String MATCH_DATA = "matchBean";
    String MATCH_PAUSE_TYPE = "matchPauseType";
    String PUSH_URL = "pushUrl";
    String IS_REMOVE = "isRemove";
    String IS_RESET = "isReset";
    String EDIT_MODE = "isEditMode";
    String MATCH_STATE = "matchState";

    String ENABLE_PUSHER = "isEnablePusher";
    String PUSH_SETTINGS = "pushSettings";
    String SHOW_TIPS = "showTips";
    String SHOW_MEMBER_TIPS = "showMemberTips";

    /**
     * 0x3f2 is 1010 and 0x3fc is 1020, the request codes ScoreboardLauncher uses for starting a
     * scoreboard and for a finished football match.
     */
    int REQUEST_CODE = 0x3f2;
    int REQUEST_END_MODIFY = 0x3fc;
    int REQUEST_PARTICIPATING = 0xf232;
}

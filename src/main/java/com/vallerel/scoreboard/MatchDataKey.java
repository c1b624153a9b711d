/*
 * String keys for the reset and remove result flags, the match state and the match data entry.
 */
package com.vallerel.scoreboard;

public class MatchDataKey {

    //是否重置
    public final static String RESULT_IS_RESET = "isReset";
    //是否移除
    public final static String RESULT_IS_REMOVE = "isRemove";
    public final static String RESULT_MATCH_STATE = "matchState";
    //比赛数据
    public final static String DATA_MATCH_INFO = "matchBean";
}

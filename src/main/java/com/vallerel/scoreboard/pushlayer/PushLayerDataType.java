/*
 * Holds the numeric data type codes for layer animations, which are used as the dataType of layer
 * commands, and maps a few of them to display names.
 */
package com.vallerel.scoreboard.pushlayer;

public final class PushLayerDataType {
    /**
     * 动画类型-未知
     */
    public static final int UNKNOWN = -1;

    /**
     * 动画类型-队名对比
     */
    public static final int TEAMS_STATS_COMPAR = 1;

    /**
     * 动画类型-队内数据对比
     */
    public static final int TEAMS_STAT_COMPAR = 2;

    /**
     * 动画类型-球员卡片
     */
    public static final int PLAYER_STATS_VIEW = 3;

    /**
     * 动画类型-球员数据对比
     */
    public static final int PLAYER_STATS_COMPAR = 4;

    /**
     * 动画类型-战队信息
     */
    public static final int TEAMS_COMPAR = 5;

    /**
     * 动画类型-对阵信息
     */
    public static final int MATCH_PREVIEW = 6;

    /**
     * 动画类型-擂台赛对阵说明
     */
    public static final int CHALLENGE_PREVIEW = 7;

    /**
     * 动画类型-擂台赛数据一览
     */
    public static final int CHALLENGE_DATAGRAM = 8;

    /**
     * 动画类型-比分条
     */
    public static final int SCORE_BAR = 5000;

    /**
     * Returns a display name only for MATCH_PREVIEW, CHALLENGE_PREVIEW, CHALLENGE_DATAGRAM and
     * SCORE_BAR. Every other code, including 1 to 5 and UNKNOWN, returns an empty string, e.g. 3
     * gives "".
     */
    public static String getOriginName(int dataType) {
        switch (dataType) {
            case MATCH_PREVIEW:
                return "对阵信息";
            case CHALLENGE_PREVIEW:
                return "擂台赛对阵说明";
            case CHALLENGE_DATAGRAM:
                return "擂台赛数据一览";
            case SCORE_BAR:
                return "比分条";
            default:
                return "";
        }
    }
}

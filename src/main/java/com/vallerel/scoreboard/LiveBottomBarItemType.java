/*
 * Integer keys that name each bottom-bar button; create switches on them, and every item it builds
 * stores its key as type.
 */
package com.vallerel.scoreboard;

public final class LiveBottomBarItemType {

    /**
     * The values must stay distinct, because they are case labels of one switch in create and a
     * duplicate would not compile. 17 has no constant, so create(17) returns null.
     */
    public final static int SCORE = 1;
    public final static int GREAT_MOMENT = 2;
    public final static int LAYER_CONTROL = 3;
    //分享比赛
    public final static int SHARE = 4;

    //计分模式 -- 开始/暂停
    public final static int PAUSED = 5;
    public final static int RING_MATCH = 6;
    public final static int CAMERA = 7;
    public final static int CAMERA_ROTATE = 8;
    public final static int CLEAR_MATCH = 9;
    public final static int AUDIO_MODE = 10;
    public final static int TEMPLATE_SETTING = 11;
    public final static int PUSH_STATISTICS = 12;
    public final static int PLAYER_CONFIG = 13;
    public final static int ADD_PLAYER = 14;
    public final static int ROLL_BACK = 15;
    public final static int FOUL = 16;
    public final static int AUDIO_CONTROL = 18;
    public final static int REFRESH_MODE = 19;
    public final static int EVENT_TIME = 20;
    public final static int MATCH_POINT = 21;
    public final static int ROUND_POINT = 22;
    //计分模式
    public final static int SCORE_MODE = 23;
    //下一局
    public final static int NEXT_ROUND = 24;
    /**
     * Keys from 111 upward form a range apart from 1 to 24; the home and away score buttons get
     * their icons from the caller, not from create.
     */
    public final static int SCORE_HOME = 111;
    public final static int SCORE_AWAY = 112;
    //隐藏功能按钮
    public final static int HIDE_ALL = 113;
    //第三方平台直播
    public final static int THIRD_PART_LIVE = 114;
    public final static int OTHER_PLATFORM_LIVE = 115;
    public final static int MULTI_PLATFORM_PUSH = 116;

}

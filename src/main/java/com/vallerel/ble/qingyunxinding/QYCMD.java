package com.vallerel.ble.qingyunxinding;

/**
 * 控制命令码
 */
public class QYCMD {
    /**
     * 设置队名
     */
    public final static int SET_TEAM_NAME = 0x01;
    /**
     * 设置时间
     */
    public final static int SET_TIME = 0x02;
    /**
     * 菜单
     */
    public final static int MENU = 0x03;
    /**
     * 添加节数
     */
    public final static int ADD_QUARTER = 0x04;
    /**
     * 减少节数
     */
    public final static int QUARTER_REDUCE = 0x45;

    /**
     * 本方分数加1
     */
    public final static int HOME_SCORE_ADD = 0x07;
    /**
     * 本方分数加2
     */
    public final static int HOME_SCORE_ADD_2 = 0x08;
    /**
     * 本方分数加3
     */
    public final static int HOME_SCORE_ADD_3 = 0x09;
    /**
     * 本方分数复位 / 减一分
     */
    public final static int HOME_SCORE_REDUCE = 0x12;

    /**
     * 对方分数加1
     */
    public final static int AWAY_SCORE_ADD = 0x16;
    /**
     * 对方分数加2
     */
    public final static int AWAY_SCORE_ADD_2 = 0x17;
    /**
     * 对方分数加3
     */
    public final static int AWAY_SCORE_ADD_3 = 0x18;
    /**
     * 对方分数复位 / 减一分
     */
    public final static int AWAY_SCORE_REDUCE = 0x21;

    /**
     * 本方犯规加一
     */
    public final static int HOME_FOUL_ADD = 0x10;
    /**
     * 本方犯规复位 / 减一分
     */
    public final static int HOME_FOUL_REDUCE = 0x41;

    /**
     * 对方犯规加一
     */
    public final static int AWAY_FOUL_ADD = 0x19;
    /**
     * 对方犯规复位 / 减一分
     */
    public final static int AWAY_FOUL_REDUCE = 0x43;

    /**
     * 本方暂停加一
     */
    public final static int HOME_PAUSED_ADD = 0x11;
    /**
     * 本方暂停复位 / 减一分
     */
    public final static int HOME_PAUSED_REDUCE = 0x42;

    /**
     * 对方暂停加一
     */
    public final static int AWAY_PAUSED_ADD = 0x20;
    /**
     * 对方暂停复位 / 减一分
     */
    public final static int AWAY_PAUSED_REDUCE = 0x44;


    /**
     * 计时器开停切换
     */
    public final static int TIME_START_STOP = 0x13;
    /**
     * 计时器复位
     */
    public final static int TIME_RESET = 0x14;
    /**
     * 时间清屏
     */
    public final static int TIME_SCREEN_CLEAN = 0x15;
    /**
     * 比分清零
     */
    public final static int SCORE_CLEAN = 0x06;
    /**
     * 24S清屏
     */
    public final static int TIME_24S_SCREEN_CLEAR = 0x36;
    /**
     * 24S复位到14S
     */
    public final static int TIME_24S_RESET_14S = 0x37;
    /**
     * 24S标准复位
     */
    public final static int TIME_24S_RESET = 0x38;
    /**
     * 24S计时器开停切换
     */
    public final static int TIME_24S_START_STOP = 0x39;
    /**
     * 球权
     */
    public final static int BALL_RATE = 0x05;
    /**
     * 打铃
     */
    public final static int RING_MANUALLY = 0x22;
}

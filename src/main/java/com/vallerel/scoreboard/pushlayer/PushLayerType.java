package com.vallerel.scoreboard.pushlayer;

/**
 * 图层类型
 */
public class PushLayerType {
    /**
     * 广告
     */
    public static final int AD = 1;
    /**
     * 比赛数据
     */
    public static final int MATCH_DATA = 2;
    /**
     * 固定元素
     */
    public static final int FIXED_ELEMENT = 0;
}

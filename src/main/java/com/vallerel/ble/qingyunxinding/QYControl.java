/*
 * Byte values written into SyncDataModel slots for toggles, time-setting state and ball
 * possession.
 */
package com.vallerel.ble.qingyunxinding;

/**
 * Several constants share a value: NONE, DISABLE and BALL_RATE_AWAY are all 0x00, and CONFIG_TIME
 * equals BALL_RATE_HOME at 0xff.
 */
public class QYControl {
    /**
     * 设置/非设置状态
     */
    public final static int NONE = 0x00;
    /**
     * 设置时间状态
     */
    public final static int CONFIG_TIME = 0xff;
    /**
     * 显示开启
     */
    public final static int ENABLE = 0xf0;
    /**
     * 显示关闭
     */
    public final static int DISABLE = 0x00;
    /**
     * 球权禁用
     */
    public final static int BALL_RATE_DISABLE = 0xaa;
    /**
     * 球权主队
     */
    public final static int BALL_RATE_HOME = 0xff;
    /**
     * 球权客队
     */
    public final static int BALL_RATE_AWAY = 0x00;
}

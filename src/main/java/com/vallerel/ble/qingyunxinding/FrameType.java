/*
 * Frame kinds, each holding the leading byte that QingYunDataPack writes first.
 */
package com.vallerel.ble.qingyunxinding;

/**
 * 数据帧类型
 */
public enum FrameType {
    /**
     * 控制命令
     */
    CONTROL(0xab),
    /**
     * 队名帧
     */
    TEAM_NAME(0xad),
    /**
     * 时间命令
     */
    TIME(0xae);


    int type;

    FrameType(int i) {
        this.type = i;
    }
}

/*
 * Holds five time values, each setter writing one fixed index, and hands them back as the payload.
 */
package com.vallerel.ble.qingyunxinding;

import java.io.Serializable;

/**
 * 动态显示屏比赛时间同步数据模型
 */
public class MatchTimeModel implements Serializable, DataModel {

    private final int[] timeData = new int[5];

    public MatchTimeModel() {
    }

    public void setMin(int min) {
        this.timeData[0] = min;
    }

    public void setS(int s) {
        this.timeData[1] = s;
    }

    public void setsOfTen(int sOfTen) {
        this.timeData[2] = sOfTen;
    }

    public void setS24(int s24) {
        this.timeData[3] = s24;
    }

    public void setS24OfTen(int s24OfTen) {
        this.timeData[4] = s24OfTen;
    }

    @Override
    public int[] build() {
        // Returns the backing array itself, so later setter calls change an array already handed
        // out.
        return timeData;
    }
}

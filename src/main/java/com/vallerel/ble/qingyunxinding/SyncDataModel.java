/*
 * Fluent builder for a 20-slot sync payload: each setter writes one fixed slot and returns this so
 * calls can chain, and build() stamps slot 9 and returns the array. Slots never set stay 0, which
 * matches QYControl.DISABLE and NONE.
 */
package com.vallerel.ble.qingyunxinding;

/**
 * 动态显示屏同步数据模型
 */
public class SyncDataModel implements DataModel {

    private static final int MAX_DATA_COUNT = 20;
    /**
     * The same array is returned by every build(), so a model reused after building changes what
     * was handed out earlier.
     */
    private final int[] data = new int[MAX_DATA_COUNT];

    public SyncDataModel() {
    }

    public SyncDataModel minute(int minute) {
        this.data[0] = minute;
        return this;
    }

    public SyncDataModel seconds(int seconds) {
        this.data[1] = seconds;
        return this;
    }

    public SyncDataModel secondsOfTen(int secondsOfTen) {
        this.data[2] = secondsOfTen;
        return this;
    }

    public SyncDataModel second24(int second24) {
        this.data[3] = second24;
        return this;
    }

    public SyncDataModel second24OfTen(int second24OfTen) {
        this.data[4] = second24OfTen;
        return this;
    }

    /**
     * The toggle setters for slots 5 to 8 store QYControl.ENABLE (0xf0) for true and DISABLE
     * (0x00) for false.
     */
    public SyncDataModel showDot(boolean enable) {
        this.data[5] = enable ? QYControl.ENABLE : QYControl.DISABLE;
        return this;
    }

    public SyncDataModel ring(boolean enable) {
        this.data[6] = enable ? QYControl.ENABLE : QYControl.DISABLE;
        return this;
    }

    public SyncDataModel light1(boolean enable) {
        this.data[7] = enable ? QYControl.ENABLE : QYControl.DISABLE;
        return this;
    }

    public SyncDataModel light2(boolean enable) {
        this.data[8] = enable ? QYControl.ENABLE : QYControl.DISABLE;
        return this;
    }

    /**
     * Slots 10 to 16 take counts stored exactly as given, with no range check.
     */
    public SyncDataModel homeScore(int score) {
        this.data[10] = score;
        return this;
    }

    public SyncDataModel awayScore(int score) {
        this.data[11] = score;
        return this;
    }

    public SyncDataModel homeFoul(int foul) {
        this.data[12] = foul;
        return this;
    }

    public SyncDataModel awayFoul(int foul) {
        this.data[13] = foul;
        return this;
    }

    public SyncDataModel homePaused(int paused) {
        this.data[14] = paused;
        return this;
    }

    public SyncDataModel awayPaused(int paused) {
        this.data[15] = paused;
        return this;
    }

    public SyncDataModel quarter(int quarter) {
        this.data[16] = quarter;
        return this;
    }

    /**
     * Maps 1 to BALL_RATE_HOME (0xff) and 2 to BALL_RATE_AWAY (0x00); any other input writes NONE,
     * which is also 0x00.
     */
    public SyncDataModel ballRate(int ballRate) {
        switch (ballRate) {
            case 1:
                this.data[17] = QYControl.BALL_RATE_HOME;
                break;
            case 2:
                this.data[17] = QYControl.BALL_RATE_AWAY;
                break;
            default:
                this.data[17] = QYControl.NONE;
                break;
        }
        return this;
    }

    public SyncDataModel configTime(boolean config) {
        this.data[18] = config ? QYControl.CONFIG_TIME : QYControl.NONE;
        return this;
    }

    /**
     * A null mode throws NullPointerException when its type is read.
     */
    public SyncDataModel mode(GameMode mode) {
        this.data[19] = mode.type;
        return this;
    }

    @Override
    public int[] build() {
        // Slot 9 has no setter and is fixed to 0xef on each build.
        this.data[9] = 0xef;

        return data;
    }
}

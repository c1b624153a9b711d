/*
 * Packs a scoreboard sync message into a fixed 21-slot int array. A Builder collects the fields,
 * and the private constructor passes each one through its setter, which writes one fixed slot.
 * Slots 0–2 hold the command and two state codes, slots 3–6 and 7–10 hold the two times as four
 * big-endian bytes each, and slots 11–20 hold one value apiece. The public setters can rewrite
 * slots after building, and buildData hands back the array itself.
 */
package com.vallerel.ble.jinling;

import java.io.Serializable;

/**
 * 同步数据模型
 */
public class SyncDataModel implements Serializable {

    /**
     * 数据解析的基数（16进制）
     */
    private static final int RADIX = 16;

    /**
     * Number of array slots each time value fills, one byte per slot, so the hex string is padded
     * to twice this many digits.
     */
    private static final int TIME_DATA_BYTE_COUNT = 4;

    /**
     * Backing message; it has 21 slots because the last setter writes index 20. Slots hold
     * whatever int a setter receives, and only the time slots are narrowed to 0–255.
     */
    private final int[] dataArr = new int[21];

    public static final int MATCH_TIME_STATE_IDLE = 0;
    public static final int MATCH_TIME_STATE_RUNNING = 1;
    public static final int MATCH_TIME_STATE_PAUSE = 2;

    public static final int ATTACK_TIME_STATE_IDLE = 0;
    public static final int ATTACK_TIME_STATE_RUNNING = 1;
    public static final int ATTACK_TIME_STATE_PAUSE = 2;

    public static final int EXCHANGE_A_LEFT_B_RIGHT = 0;
    public static final int EXCHANGE_A_RIGHT_B_LEFT = 1;

    public static final int TIME_24S_ENABLE = 1;
    public static final int TIME_24S_DISABLE = 0;

    /**
     * Copies every Builder field, so unset fields are written as 0 and both times encode as four
     * zero bytes.
     */
    private SyncDataModel(Builder builder) {
        setCmd(builder.cmd);
        setMatchTimeState(builder.matchTimeState);
        setAttackTimeState(builder.attackTimeState);
        setMatchTime(builder.matchTime);
        setAttackTime(builder.attackTime);
        setScoreA(builder.scoreA);
        setScoreB(builder.scoreB);
        setSection(builder.section);
        setFoulA(builder.foulA);
        setFoulB(builder.foulB);
        setPauseA(builder.pauseA);
        setPauseB(builder.pauseB);
        setBallRate(builder.ballRate);
        setAttackTimeEnable(builder.attackTimeEnable);
        setExchange(builder.exchange);
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    public void setCmd(int cmd) {
        dataArr[0] = cmd;
    }

    public void setMatchTimeState(int state) {
        dataArr[1] = state;
    }

    public void setAttackTimeState(int state) {
        dataArr[2] = state;
    }

    public void setMatchTime(long time) {
        setTime(3, time);
    }

    public void setAttackTime(long time) {
        setTime(7, time);
    }

    public void setScoreA(int score) {
        dataArr[11] = score;
    }

    public void setScoreB(int score) {
        dataArr[12] = score;
    }

    public void setSection(int section) {
        dataArr[13] = section;
    }

    public void setFoulA(int foul) {
        dataArr[14] = foul;
    }

    public void setFoulB(int foul) {
        dataArr[15] = foul;
    }

    public void setPauseA(int pause) {
        dataArr[16] = pause;
    }

    public void setPauseB(int pause) {
        dataArr[17] = pause;
    }

    public void setBallRate(int ballNum) {
        dataArr[18] = ballNum;
    }

    public void setAttackTimeEnable(int enable) {
        dataArr[19] = enable;
    }

    public void setExchange(int exchange) {
        dataArr[20] = exchange;
    }

    /**
     * Splits the low 32 bits of time into four bytes, most significant first, at offset through
     * offset+3. Example: 1000 gives hex "3e8", padded to "000003e8" and stored as 0, 0, 3, 232.
     * Values above 32 bits lose their high bits in the int cast, and a negative value yields eight
     * hex digits with no padding.
     */
    private void setTime(int offset, long time) {
        String s = Integer.toHexString((int) time);
        // Integer.toHexString gives at most eight digits, so place is never negative, and zero
        // means no padding is needed.
        int place = TIME_DATA_BYTE_COUNT * 2 - s.length();
        if (place > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < place; i++) {
                sb.append(0);
            }
            s = sb.append(s).toString();
        }
        // byteIndex walks the padded string two digits at a time, and each pair is parsed as one
        // byte from 0 to 255.
        for (int i = 0, byteIndex = 0; i < TIME_DATA_BYTE_COUNT; i++) {
            int index = byteIndex + 2;
            dataArr[offset + i] = Integer.parseInt(s.substring(byteIndex, index), RADIX);
            byteIndex = index;
        }
    }


    public static final class Builder {
        private int cmd;
        private int matchTimeState;
        private int attackTimeState;
        private long matchTime;
        private long attackTime;
        private int scoreA;
        private int scoreB;
        private int section;
        private int foulA;
        private int foulB;
        private int pauseA;
        private int pauseB;
        private int ballRate;
        private int attackTimeEnable;
        private int exchange;

        private Builder() {
        }

        public Builder cmd(int val) {
            cmd = val;
            return this;
        }

        public Builder matchTimeState(int val) {
            matchTimeState = val;
            return this;
        }

        public Builder attackTimeState(int val) {
            attackTimeState = val;
            return this;
        }

        public Builder matchTime(long val) {
            matchTime = val;
            return this;
        }

        public Builder attackTime(long val) {
            attackTime = val;
            return this;
        }

        public Builder scoreA(int val) {
            scoreA = val;
            return this;
        }

        public Builder scoreB(int val) {
            scoreB = val;
            return this;
        }

        public Builder section(int val) {
            section = val;
            return this;
        }

        public Builder foulA(int val) {
            foulA = val;
            return this;
        }

        public Builder foulB(int val) {
            foulB = val;
            return this;
        }

        public Builder pauseA(int val) {
            pauseA = val;
            return this;
        }

        public Builder pauseB(int val) {
            pauseB = val;
            return this;
        }

        public Builder ballRate(int val) {
            ballRate = val;
            return this;
        }

        public Builder attackTimeEnable(int val) {
            attackTimeEnable = val;
            return this;
        }

        public Builder exchange(int val) {
            exchange = val;
            return this;
        }

        public SyncDataModel build() {
            return new SyncDataModel(this);
        }

        /**
         * Shortcut that builds a fresh model and returns only its array; the model object itself
         * is not kept.
         */
        public int[] buildData() {
            return build().dataArray();
        }
    }

    /**
     * Returns the backing array, not a copy. Later setter calls on this model change what a caller
     * already holds, and a caller's writes change the model.
     */
    public int[] dataArray() {
        return dataArr;
    }

}

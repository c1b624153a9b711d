/*
 * Holds the running match state (period scores and totals, timeouts, fouls, clocks, possession and
 * timer states) and turns it into a MATCH_SYNC command frame. The Builder collects values, and the
 * private constructor copies them through the setters. newBuilder(copy) lets a caller derive a new
 * snapshot from an existing one by changing a few fields. generate appends all 25 int fields to
 * the DataGenerator buffer, each with width 2, in declaration order, and assemble wraps that
 * payload in the instance's SRDataPack. No method checks ranges or the relations between fields.
 */
package com.vallerel.hardware.srcmd.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/*
 *   2.1.3. 比赛同步数据
 *   应用程序-->下位机：
 */

final public class MatchSyncData extends DataGenerator implements DataPack, Serializable {
    /**比赛阶段*/
    @JSONField(name = "status")
    private int status;
    /**一节比分（主）*/
    @JSONField(name = "ScoreOneH")
    private int scoreOneH;
    /**一节比分（客）*/
    @JSONField(name = "ScoreOneA")
    private int scoreOneA;
    /**二节比分（主）*/
    @JSONField(name = "ScoreTwoH")
    private int scoreTwoH;
    /**二节比分（客）*/
    @JSONField(name = "ScoreTwoA")
    private int scoreTwoA;
    /**三节比分（主）*/
    @JSONField(name = "ScoreThreeH")
    private int scoreThreeH;
    /**三节比分（客）*/
    @JSONField(name = "ScoreThreeA")
    private int scoreThreeA;
    /**四节比分（主）*/
    @JSONField(name = "ScoreFourH")
    private int scoreFourH;
    /**四节比分（客）*/
    @JSONField(name = "scoreFourA")
    private int scoreFourA;
    /**加时比分（主）*/
    @JSONField(name = "ScoreOTH")
    private int scoreOTH;
    /**加时比分（客）*/
    @JSONField(name = "ScoreOTA")
    private int scoreOTA;
    /**总比分（主）*/
    @JSONField(name = "ScoreAllH")
    private int scoreAllH;
    /**总比分（客）*/
    @JSONField(name = "scoreAllA")
    private int scoreAllA;
    /**暂停（主）*/
    @JSONField(name = "SuspendedH")
    private int suspendedH;
    /**暂停（客）*/
    @JSONField(name = "SuspendedA")
    private int suspendedA;
    /**犯规（主）*/
    @JSONField(name = "foulH")
    private int foulH;
    /**犯规（客）*/
    @JSONField(name = "foulA")
    private int foulA;
    /**总犯规（主）*/
    @JSONField(name = "foulAllH")
    private int foulAllH;
    /**总犯规（客）*/
    @JSONField(name = "foulAllA")
    private int foulAllA;
    /**总时间(秒)*/
    @JSONField(name = "time")
    private int time;
    /**进攻时间*/
    @JSONField(name = "attackTime")
    private int attackTime;
    /**球权（主 客 不判）*/
    @JSONField(name = "prossession")
    private int prossession;
    /**错误时时，传递参考值*/
    @JSONField(name = "pausedType")
    private int pausedType;
    /**比赛时间状态*/
    @JSONField(name = "timeStatus")
    private int timeStatus;
    /**进攻时间状态 用于开始和暂停**/
    @JSONField(name = "attackTimeStatus")
    private int attackTimeStatus;

    /**
     * Created once per instance with MATCH_SYNC and kept final, so repeated assemble calls reuse
     * one packet object. The JSONField annotations above take effect only when fastjson serialises
     * this object, and nothing in this class does so itself.
     */
    private final SRDataPack srDataPack = new SRDataPack().setCmd(SRCMD.MATCH_SYNC);

    @Override
    public byte[] assemble() {
        // The data comes from a fresh generate call, and the command is set again before
        // assembling, so the frame carries MATCH_SYNC whatever the packet held before.
        return srDataPack.setData(generate()).setCmd(SRCMD.MATCH_SYNC).assemble();
    }

    @Override
    public byte[] generate() {
        checkBao();
        // Wire layout: status, then home and away pairs for periods one to four and overtime, then
        // home and away totals, timeouts, period fouls and total fouls, then time, attackTime,
        // prossession, pausedType, timeStatus and attackTimeStatus. The receiver reads by
        // position, so adding, removing or moving a write shifts every later value.
        writeInt(status, 2);
        writeInt(scoreOneH, 2);
        writeInt(scoreOneA, 2);
        writeInt(scoreTwoH, 2);
        writeInt(scoreTwoA, 2);
        writeInt(scoreThreeH, 2);
        writeInt(scoreThreeA, 2);
        writeInt(scoreFourH, 2);
        writeInt(scoreFourA, 2);
        writeInt(scoreOTH, 2);
        writeInt(scoreOTA, 2);
        // The totals are written as stored, and nothing here sums the period scores into them, so
        // a caller that changes a period score must update the total itself. Example: home periods
        // of 20 and 18 go out beside whatever scoreAllH holds, not a computed 38.
        writeInt(scoreAllH, 2);
        writeInt(scoreAllA, 2);
        writeInt(suspendedH, 2);
        writeInt(suspendedA, 2);
        writeInt(foulH, 2);
        writeInt(foulA, 2);
        writeInt(foulAllH, 2);
        writeInt(foulAllA, 2);
        // time and attackTime go out as plain ints with width 2, and no unit conversion is done
        // here.
        writeInt(time, 2);
        writeInt(attackTime, 2);
        writeInt(prossession, 2);
        writeInt(pausedType, 2);
        writeInt(timeStatus, 2);
        writeInt(attackTimeStatus, 2);
        return super.generate();
    }

     /**
      * Uses the setters, so any check or conversion later added to a setter also applies to built
      * instances; today each setter only stores its argument.
      */
     private MatchSyncData(Builder builder) {
        setStatus(builder.status);
        setScoreOneH(builder.scoreOneH);
        setScoreOneA(builder.scoreOneA);
        setScoreTwoH(builder.scoreTwoH);
        setScoreTwoA(builder.scoreTwoA);
        setScoreThreeH(builder.scoreThreeH);
        setScoreThreeA(builder.scoreThreeA);
        setScoreFourH(builder.scoreFourH);
        setScoreFourA(builder.scoreFourA);
        setScoreOTH(builder.scoreOTH);
        setScoreOTA(builder.scoreOTA);
        setScoreAllH(builder.scoreAllH);
        setScoreAllA(builder.scoreAllA);
        setSuspendedH(builder.suspendedH);
        setSuspendedA(builder.suspendedA);
        setFoulH(builder.foulH);
        setFoulA(builder.foulA);
        setFoulAllH(builder.foulAllH);
        setFoulAllA(builder.foulAllA);
        setTime(builder.time);
        setAttackTime(builder.attackTime);
        setProssession(builder.prossession);
        setPausedType(builder.pausedType);
        setTimeStatus(builder.timeStatus);
        setAttackTimeStatus(builder.attackTimeStatus);
    }

    /**
     * Leaves every field at 0, so generate on a fresh instance writes 25 zero values.
     */
    public MatchSyncData() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies all 25 fields, including timeStatus and attackTimeStatus.
     */
    public static Builder newBuilder(MatchSyncData copy) {
        // The assignment order here differs from generate; that is harmless because each copy is
        // independent, but a new field must be added both here and in generate.
        Builder builder = new Builder();
        builder.status = copy.getStatus();
        builder.scoreOneH = copy.getScoreOneH();
        builder.scoreOneA = copy.getScoreOneA();
        builder.scoreTwoH = copy.getScoreTwoH();
        builder.scoreTwoA = copy.getScoreTwoA();
        builder.scoreThreeH = copy.getScoreThreeH();
        builder.scoreThreeA = copy.getScoreThreeA();
        builder.scoreFourH = copy.getScoreFourH();
        builder.scoreFourA = copy.getScoreFourA();
        builder.scoreOTH = copy.getScoreOTH();
        builder.scoreOTA = copy.getScoreOTA();
        builder.scoreAllH = copy.getScoreAllH();
        builder.scoreAllA = copy.getScoreAllA();
        builder.suspendedH = copy.getSuspendedH();
        builder.suspendedA = copy.getSuspendedA();
        builder.foulH = copy.getFoulH();
        builder.foulA = copy.getFoulA();
        builder.foulAllH = copy.getFoulAllH();
        builder.foulAllA = copy.getFoulAllA();
        builder.time = copy.getTime();
        builder.attackTime = copy.getAttackTime();
        builder.prossession = copy.getProssession();
        builder.timeStatus = copy.getTimeStatus();
        builder.attackTimeStatus = copy.getAttackTimeStatus();
        builder.pausedType = copy.getPausedType();

        return builder;
    }

    /**
     * Getters return the stored ints unchanged, and newBuilder(copy) reads every field through
     * them.
     */
    public int getAttackTime() {
        return attackTime;
    }

    public int getAttackTimeStatus() {
        return attackTimeStatus;
    }

    public int getFoulA() {
        return foulA;
    }

    public int getFoulAllA() {
        return foulAllA;
    }

    public int getFoulAllH() {
        return foulAllH;
    }

    public int getFoulH() {
        return foulH;
    }

    public int getPausedType() {
        return pausedType;
    }

    public int getProssession() {
        return prossession;
    }

    public int getScoreAllA() {
        return scoreAllA;
    }

    public int getScoreAllH() {
        return scoreAllH;
    }

    public int getScoreFourA() {
        return scoreFourA;
    }

    public int getScoreFourH() {
        return scoreFourH;
    }

    public int getScoreOTA() {
        return scoreOTA;
    }

    public int getScoreOTH() {
        return scoreOTH;
    }

    public int getScoreOneA() {
        return scoreOneA;
    }

    public int getScoreOneH() {
        return scoreOneH;
    }

    public int getScoreThreeA() {
        return scoreThreeA;
    }

    public int getScoreThreeH() {
        return scoreThreeH;
    }

    public int getScoreTwoA() {
        return scoreTwoA;
    }

    public int getScoreTwoH() {
        return scoreTwoH;
    }

    public int getStatus() {
        return status;
    }

    public int getSuspendedA() {
        return suspendedA;
    }

    public int getSuspendedH() {
        return suspendedH;
    }

    public int getTime() {
        return time;
    }

    public int getTimeStatus() {
        return timeStatus;
    }

    /**
     * Setters store the argument with no range check, so a negative or large value reaches
     * writeInt exactly as given.
     */
    public void setAttackTime(int attackTime) {
        this.attackTime = attackTime;
    }

    public void setAttackTimeStatus(int attackTimeStatus) {
        this.attackTimeStatus = attackTimeStatus;
    }

    public void setFoulA(int foulA) {
        this.foulA = foulA;
    }

    public void setFoulAllA(int foulAllA) {
        this.foulAllA = foulAllA;
    }

    public void setFoulAllH(int foulAllH) {
        this.foulAllH = foulAllH;
    }

    public void setFoulH(int foulH) {
        this.foulH = foulH;
    }

    public void setPausedType(int pausedType) {
        this.pausedType = pausedType;
    }

    public void setProssession(int prossession) {
        this.prossession = prossession;
    }

    public void setScoreAllA(int scoreAllA) {
        this.scoreAllA = scoreAllA;
    }

    public void setScoreAllH(int scoreAllH) {
        this.scoreAllH = scoreAllH;
    }

    public void setScoreFourA(int scoreFourA) {
        this.scoreFourA = scoreFourA;
    }

    public void setScoreFourH(int scoreFourH) {
        this.scoreFourH = scoreFourH;
    }

    public void setScoreOTA(int scoreOTA) {
        this.scoreOTA = scoreOTA;
    }

    public void setScoreOTH(int scoreOTH) {
        this.scoreOTH = scoreOTH;
    }

    public void setScoreOneA(int scoreOneA) {
        this.scoreOneA = scoreOneA;
    }

    public void setScoreOneH(int scoreOneH) {
        this.scoreOneH = scoreOneH;
    }

    public void setScoreThreeA(int scoreThreeA) {
        this.scoreThreeA = scoreThreeA;
    }

    public void setScoreThreeH(int scoreThreeH) {
        this.scoreThreeH = scoreThreeH;
    }

    public void setScoreTwoA(int scoreTwoA) {
        this.scoreTwoA = scoreTwoA;
    }

    public void setScoreTwoH(int scoreTwoH) {
        this.scoreTwoH = scoreTwoH;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuspendedA(int suspendedA) {
        this.suspendedA = suspendedA;
    }

    public void setSuspendedH(int suspendedH) {
        this.suspendedH = suspendedH;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimeStatus(int timeStatus) {
        this.timeStatus = timeStatus;
    }

    /**
     * Mirrors the 25 fields, each starting at 0, so anything not set on the builder is sent as 0.
     * Example: newBuilder().status(2).scoreOneH(12).build() yields a payload whose first value is
     * 2, second is 12, and remaining 23 values are 0.
     */
    public static final class Builder {
        private int status;
        private int scoreOneH;
        private int scoreOneA;
        private int scoreTwoH;
        private int scoreTwoA;
        private int scoreThreeH;
        private int scoreThreeA;
        private int scoreFourH;
        private int scoreFourA;
        private int scoreOTH;
        private int scoreOTA;
        private int scoreAllH;
        private int scoreAllA;
        private int suspendedH;
        private int suspendedA;
        private int foulH;
        private int foulA;
        private int foulAllH;
        private int foulAllA;
        private int time;
        private int attackTime;
        private int prossession;
        private int pausedType;
        private int timeStatus;
        private int attackTimeStatus;

        /**
         * Private, so builders come only from newBuilder, either empty or seeded from an existing
         * object.
         */
        private Builder() {
        }

        /**
         * Each method overwrites the value for its field and returns the same builder, so calls
         * chain and the last call for a field wins.
         */
        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Builder scoreOneH(int scoreOneH) {
            this.scoreOneH = scoreOneH;
            return this;
        }

        public Builder scoreOneA(int scoreOneA) {
            this.scoreOneA = scoreOneA;
            return this;
        }

        public Builder scoreTwoH(int scoreTwoH) {
            this.scoreTwoH = scoreTwoH;
            return this;
        }

        public Builder scoreTwoA(int scoreTwoA) {
            this.scoreTwoA = scoreTwoA;
            return this;
        }

        public Builder scoreThreeH(int scoreThreeH) {
            this.scoreThreeH = scoreThreeH;
            return this;
        }

        public Builder scoreThreeA(int scoreThreeA) {
            this.scoreThreeA = scoreThreeA;
            return this;
        }

        public Builder scoreFourH(int scoreFourH) {
            this.scoreFourH = scoreFourH;
            return this;
        }

        public Builder scoreFourA(int scoreFourA) {
            this.scoreFourA = scoreFourA;
            return this;
        }

        public Builder scoreOTH(int scoreOTH) {
            this.scoreOTH = scoreOTH;
            return this;
        }

        public Builder scoreOTA(int scoreOTA) {
            this.scoreOTA = scoreOTA;
            return this;
        }

        public Builder scoreAllH(int scoreAllH) {
            this.scoreAllH = scoreAllH;
            return this;
        }

        public Builder scoreAllA(int scoreAllA) {
            this.scoreAllA = scoreAllA;
            return this;
        }

        public Builder suspendedH(int suspendedH) {
            this.suspendedH = suspendedH;
            return this;
        }

        public Builder suspendedA(int suspendedA) {
            this.suspendedA = suspendedA;
            return this;
        }

        public Builder foulH(int foulH) {
            this.foulH = foulH;
            return this;
        }

        public Builder foulA(int foulA) {
            this.foulA = foulA;
            return this;
        }

        public Builder foulAllH(int foulAllH) {
            this.foulAllH = foulAllH;
            return this;
        }

        public Builder foulAllA(int foulAllA) {
            this.foulAllA = foulAllA;
            return this;
        }

        public Builder time(int time) {
            this.time = time;
            return this;
        }

        public Builder attackTime(int attackTime) {
            this.attackTime = attackTime;
            return this;
        }

        public Builder prossession(int prossession) {
            this.prossession = prossession;
            return this;
        }

        public Builder pausedType(int pausedType) {
            this.pausedType = pausedType;
            return this;
        }

        public Builder timeStatus(int timeStatus) {
            this.timeStatus = timeStatus;
            return this;
        }

        public Builder attackTimeStatus(int attackTimeStatus) {
            this.attackTimeStatus = attackTimeStatus;
            return this;
        }

        /**
         * Can be called repeatedly; each call yields a separate MatchSyncData with its own packet
         * object, since srDataPack is created per instance.
         */
        public MatchSyncData build() {
            return new MatchSyncData(this);
        }
    }
}

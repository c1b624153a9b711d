/*
 * Holds one scoreboard snapshot: clock text, status, team colours, pause state and per-team
 * scores, with a Builder for assembling or copying it. Scores exist twice: as scalar fields that
 * fastjson skips, and as six-slot arrays (total, quarters 1–4, overtime) that the private
 * constructor derives from those scalars. The builder(BasketballScoreData) factory copies a bean's
 * scalar state into a Builder, and its build() goes through that constructor, so the arrays are
 * rebuilt. toString() serialises through mFilter, which defers to a caller-supplied filter when
 * one is set and otherwise to the inherited NoDBFieldsFilter behaviour.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.List;

import org.litepal.annotation.Column;

public class BasketballScoreData extends LyBaseBean<BasketballScoreData> {

    // 命令参数部分.
    @JSONField(serialize = false)
    private String commandID;
    /**
     * 状态.
     */
    private int status;
    /**
     * 计时时间格式为MM:SS.
     */
    private String time;
    /**
     * Kept alongside the int homeColor and awayColor fields; the Builder and the copying factory
     * still carry both string colours.
     */
    @Deprecated
    private String homeClothesColor;
    @Deprecated
    private String awayClothesColor;
    /**
     * 主队颜色
     */
    private int homeColor;
    /**
     * 客队颜色
     */
    private int awayColor;
    /**
     * 是否暂停
     */
    @JSONField(name = "paused")
    private boolean paused;
    /**
     * 暂停类型
     */
    @JSONField(name = "pausedType")
    private int pausedType;

    /**
     * 加时赛节次
     */
    @JSONField(name = "otQuarter")
    private int otQuarter;
    /**
     * 主队加时赛分数
     */
    @JSONField(name = "aScoreOT")
    private List<Integer> aScoreOT;
    /**
     * 客队加时赛分数
     */
    @JSONField(name = "bScoreOT")
    private List<Integer> bScoreOT;


    /**
     * The scalar per-period scores are hidden from fastjson output, so the JSON carries scores
     * only through the aScore and bScore arrays built from them.
     */
    @JSONField(serialize = false)
    private int aScoreAll;
    @JSONField(serialize = false)
    private int aScore1;
    @JSONField(serialize = false)
    private int aScore2;
    @JSONField(serialize = false)
    private int aScore3;
    @JSONField(serialize = false)
    private int aScore4;
    @JSONField(serialize = false)
    private int aScoreOverTime;

    /**
     * Team b mirrors team a: total, quarters 1–4 and overtime, all kept out of the JSON.
     */
    @JSONField(serialize = false)
    private int bScoreAll;
    @JSONField(serialize = false)
    private int bScore1;
    @JSONField(serialize = false)
    private int bScore2;
    @JSONField(serialize = false)
    private int bScore3;
    @JSONField(serialize = false)
    private int bScore4;
    @JSONField(serialize = false)
    private int bScoreOverTime;
    // 显示部分
    private transient PropertyFilter filter;
    /**
     * This is the filter that toString() hands to toJson. It is built once per instance but reads
     * the filter field on every apply call, so a later setFilter takes effect on the next toString
     * without rebuilding anything.
     */
    private final transient PropertyFilter mFilter = new NoDBFieldsFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            // With no custom filter, the decision falls back to NoDBFieldsFilter's own apply. A
            // non-null filter replaces that logic entirely rather than being combined with it.
            if (filter == null) {
                return super.apply(object, name, value);
            } else {
                return filter.apply(object, name, value);
            }
        }
    };
    /**
     * Marked ignore for LitePal, so no column is mapped. The layout is index 0 total, 1–4
     * quarters, 5 overtime, matching Builder.aScore(int...).
     */
    @Column(ignore = true)
    private int[] aScore;
    @Column(ignore = true)
    private int[] bScore;

    /**
     * Leaves every score at zero and both score arrays null. The arrays are filled only by the
     * Builder path or by setaScore and setbScore.
     */
    public BasketballScoreData() {

    }


    private BasketballScoreData(Builder builder) {
        setCommandID(builder.commandID);
        setStatus(builder.status);
        setTime(builder.time);
        setHomeClothesColor(builder.homeClothesColor);
        setAwayClothesColor(builder.awayClothesColor);
        setHomeColor(builder.homeColor);
        setAwayColor(builder.awayColor);
        setPaused(builder.paused);
        setPausedType(builder.pausedType);
        setOtQuarter(builder.otQuarter);
        setAScoreOT(builder.aScoreOT);
        setBScoreOT(builder.bScoreOT);
        setaScoreAll(builder.aScoreAll);
        setaScore1(builder.aScore1);
        setaScore2(builder.aScore2);
        setaScore3(builder.aScore3);
        setaScore4(builder.aScore4);
        setaScoreOverTime(builder.aScoreOverTime);
        setbScoreAll(builder.bScoreAll);
        setbScore1(builder.bScore1);
        setbScore2(builder.bScore2);
        setbScore3(builder.bScore3);
        setbScore4(builder.bScore4);
        setbScoreOverTime(builder.bScoreOverTime);
        // Must run after the scalar setters above, because the arrays are read from the fields
        // just assigned. For example, aScore(80, 20, 18, 22, 20, 0) on the builder yields aScore =
        // {80, 20, 18, 22, 20, 0}. The total slot is taken as given, not summed from the quarters.
        setaScore(new int[]{aScoreAll, aScore1, aScore2, aScore3, aScore4, aScoreOverTime});
        setbScore(new int[]{bScoreAll, bScore1, bScore2, bScore3, bScore4, bScoreOverTime});
        // A null builder filter leaves filter null, so toString uses the NoDBFieldsFilter
        // fallback.
        setFilter(builder.propertyFilter);
    }

    /**
     * Starts a Builder pre-filled from an existing bean, so a caller can change a few values and
     * build a new instance. Scalars are copied by value, but the overtime lists and the filter are
     * the same references as in the source, so mutating a list affects both beans.
     */
    public static Builder builder(BasketballScoreData scoreData) {
        Builder builder = new Builder();
        builder.commandID = scoreData.getCommandID();
        builder.status = scoreData.getStatus();
        builder.time = scoreData.getTime();
        builder.homeClothesColor = scoreData.getHomeClothesColor();
        builder.awayClothesColor = scoreData.getAwayClothesColor();
        builder.homeColor = scoreData.getHomeColor();
        builder.awayColor = scoreData.getAwayColor();
        builder.paused = scoreData.isPaused();
        builder.pausedType = scoreData.getPausedType();
        builder.otQuarter = scoreData.getOtQuarter();
        builder.aScoreOT = scoreData.getAScoreOT();
        builder.bScoreOT = scoreData.getBScoreOT();
        // The aScore and bScore arrays are not copied. build() regenerates them from these
        // scalars, so values set only through setaScore or setbScore are lost in the copy.
        builder.aScoreAll = scoreData.getaScoreAll();
        builder.aScore1 = scoreData.getaScore1();
        builder.aScore2 = scoreData.getaScore2();
        builder.aScore3 = scoreData.getaScore3();
        builder.aScore4 = scoreData.getaScore4();
        builder.aScoreOverTime = scoreData.getaScoreOverTime();
        builder.bScoreAll = scoreData.getbScoreAll();
        builder.bScore1 = scoreData.getbScore1();
        builder.bScore2 = scoreData.getbScore2();
        builder.bScore3 = scoreData.getbScore3();
        builder.bScore4 = scoreData.getbScore4();
        builder.bScoreOverTime = scoreData.getbScoreOverTime();
        builder.propertyFilter = scoreData.filter;
        return builder;
    }

    @Override
    public String toString() {
        return toJson(mFilter);
    }

    /**
     * Returns an empty Builder: zero scores, null strings and lists, and paused false.
     */
    public static Builder builder() {
        return new Builder();
    }

    public List<Integer> getAScoreOT() {
        return aScoreOT;
    }

    public String getAwayClothesColor() {
        return awayClothesColor;
    }

    public int getAwayColor() {
        return awayColor;
    }

    public List<Integer> getBScoreOT() {
        return bScoreOT;
    }

    public String getCommandID() {
        return commandID;
    }

    public PropertyFilter getFilter() {
        return filter;
    }

    public String getHomeClothesColor() {
        return homeClothesColor;
    }

    public int getHomeColor() {
        return homeColor;
    }

    public int getOtQuarter() {
        return otQuarter;
    }

    public int getPausedType() {
        return pausedType;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns the stored array itself, not a copy. It is null on instances made with the
     * no-argument constructor until setaScore is called.
     */
    public int[] getaScore() {
        return aScore;
    }

    public int getaScore1() {
        return aScore1;
    }


    public int getaScore2() {
        return aScore2;
    }


    public int getaScore3() {
        return aScore3;
    }


    public int getaScore4() {
        return aScore4;
    }


    public int getaScoreAll() {
        return aScoreAll;
    }


    public int getaScoreOverTime() {
        return aScoreOverTime;
    }


    public int[] getbScore() {
        return bScore;
    }

    public int getbScore1() {
        return bScore1;
    }


    public int getbScore2() {
        return bScore2;
    }


    public int getbScore3() {
        return bScore3;
    }


    public int getbScore4() {
        return bScore4;
    }


    public int getbScoreAll() {
        return bScoreAll;
    }


    public int getbScoreOverTime() {
        return bScoreOverTime;
    }


    public boolean isPaused() {
        return paused;
    }

    public void setAScoreOT(List<Integer> aScoreOT) {
        this.aScoreOT = aScoreOT;
    }


    public void setAwayClothesColor(String awayClothesColor) {
        this.awayClothesColor = awayClothesColor;
    }


    public void setAwayColor(int awayColor) {
        this.awayColor = awayColor;
    }

    public void setBScoreOT(List<Integer> bScoreOT) {
        this.bScoreOT = bScoreOT;
    }

    public void setCommandID(String commandID) {
        this.commandID = commandID;
    }


    /**
     * Changes what toString() emits from the next call on; pass null to restore the default
     * filter.
     */
    public void setFilter(PropertyFilter filter) {
        this.filter = filter;
    }


    public void setHomeClothesColor(String homeClothesColor) {
        this.homeClothesColor = homeClothesColor;
    }


    public void setHomeColor(int homeColor) {
        this.homeColor = homeColor;
    }

    public void setOtQuarter(int otQuarter) {
        this.otQuarter = otQuarter;
    }


    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPausedType(int pausedType) {
        this.pausedType = pausedType;
    }


    public void setStatus(int status) {
        this.status = status;
    }


    public void setTime(String time) {
        this.time = time;
    }


    /**
     * Replaces only the array; aScoreAll and the quarter fields keep their old values, so the two
     * score forms can disagree until both are set.
     */
    public void setaScore(int[] aScore) {
        this.aScore = aScore;
    }


    public void setaScore1(int aScore1) {
        this.aScore1 = aScore1;
    }


    public void setaScore2(int aScore2) {
        this.aScore2 = aScore2;
    }


    public void setaScore3(int aScore3) {
        this.aScore3 = aScore3;
    }


    public void setaScore4(int aScore4) {
        this.aScore4 = aScore4;
    }


    /**
     * Updates only the scalar; any aScore array built earlier is not touched.
     */
    public void setaScoreAll(int aScoreAll) {
        this.aScoreAll = aScoreAll;
    }


    public void setaScoreOverTime(int aScoreOverTime) {
        this.aScoreOverTime = aScoreOverTime;
    }


    public void setbScore(int[] bScore) {
        this.bScore = bScore;
    }


    public void setbScore1(int bScore1) {
        this.bScore1 = bScore1;
    }


    public void setbScore2(int bScore2) {
        this.bScore2 = bScore2;
    }


    public void setbScore3(int bScore3) {
        this.bScore3 = bScore3;
    }


    public void setbScore4(int bScore4) {
        this.bScore4 = bScore4;
    }


    public void setbScoreAll(int bScoreAll) {
        this.bScoreAll = bScoreAll;
    }


    public void setbScoreOverTime(int bScoreOverTime) {
        this.bScoreOverTime = bScoreOverTime;
    }

    /**
     * Collects values in mutable fields and hands itself to the private BasketballScoreData
     * constructor in build(). One Builder can build repeatedly, and each call produces a new bean
     * that shares the same list and filter references.
     */
    public static final class Builder {

        /**
         * Unset fields keep their Java defaults, so an unset score builds as 0.
         */
        private int aScoreAll;
        private int aScore1;
        private int aScore2;
        private int aScore3;
        private int aScore4;
        private int aScoreOverTime;
        private int bScoreAll;
        private int bScore1;
        private int bScore2;
        private int bScore3;
        private int bScore4;
        private int bScoreOverTime;

        private String commandID;
        private int status;
        private String time;
        private String homeClothesColor;
        private String awayClothesColor;
        private int homeColor;
        private int awayColor;
        private boolean paused;
        private int pausedType;
        private int otQuarter;
        private List<Integer> aScoreOT;
        private List<Integer> bScoreOT;
        private PropertyFilter propertyFilter;

        /**
         * Private, so Builders come only from BasketballScoreData.builder() or
         * builder(BasketballScoreData).
         */
        private Builder() {
        }

        /**
         * Reads exactly six values in the order total, quarters 1–4, overtime. A null array leaves
         * the current values and extra entries are ignored. Fewer than six throws
         * ArrayIndexOutOfBoundsException, and that includes a call with no arguments, which passes
         * an empty array rather than null.
         */
        public Builder aScore(int... score) {
            if (score != null) {
                aScoreAll = score[0];
                aScore1 = score[1];
                aScore2 = score[2];
                aScore3 = score[3];
                aScore4 = score[4];
                aScoreOverTime = score[5];
            }
            return this;
        }

        /**
         * Same six-slot layout and length rule as aScore(int...), applied to team b.
         */
        public Builder bScore(int... score) {
            if (score != null) {
                bScoreAll = score[0];
                bScore1 = score[1];
                bScore2 = score[2];
                bScore3 = score[3];
                bScore4 = score[4];
                bScoreOverTime = score[5];
            }
            return this;
        }

        /**
         * Each call creates a fresh bean, so later scalar changes to this Builder do not alter
         * beans already built.
         */
        public BasketballScoreData build() {
            return new BasketballScoreData(this);
        }

        public Builder aScore1(int val) {
            aScore1 = val;
            return this;
        }

        public Builder aScore3(int val) {
            aScore3 = val;
            return this;
        }

        public Builder aScore4(int val) {
            aScore4 = val;
            return this;
        }

        public Builder aScoreAll(int val) {
            aScoreAll = val;
            return this;
        }


        public Builder aScoreOT(List<Integer> val) {
            aScoreOT = val;
            return this;
        }

        public Builder aScoreOverTime(int val) {
            aScoreOverTime = val;
            return this;
        }

        /**
         * Sets aScore2; besides aScore(int...), it is the only Builder method that does.
         */
        public Builder aSore2(int val) {
            aScore2 = val;
            return this;
        }

        public Builder awayClothesColor(String val) {
            awayClothesColor = val;
            return this;
        }

        public Builder awayColor(int val) {
            awayColor = val;
            return this;
        }

        public Builder bScore1(int val) {
            bScore1 = val;
            return this;
        }

        public Builder bScore3(int val) {
            bScore3 = val;
            return this;
        }

        public Builder bScore4(int val) {
            bScore4 = val;
            return this;
        }

        public Builder bScoreAll(int val) {
            bScoreAll = val;
            return this;
        }

        public Builder bScoreOT(List<Integer> val) {
            bScoreOT = val;
            return this;
        }

        public Builder bScoreOverTime(int val) {
            bScoreOverTime = val;
            return this;
        }

        /**
         * Sets bScore2, the team-b counterpart of aSore2.
         */
        public Builder bSore2(int val) {
            bScore2 = val;
            return this;
        }

        public Builder commandID(String val) {
            commandID = val;
            return this;
        }

        public Builder homeClothesColor(String val) {
            homeClothesColor = val;
            return this;
        }

        public Builder homeColor(int val) {
            homeColor = val;
            return this;
        }

        public Builder otQuarter(int val) {
            otQuarter = val;
            return this;
        }

        public Builder paused(boolean val) {
            paused = val;
            return this;
        }

        public Builder pausedType(int val) {
            pausedType = val;
            return this;
        }

        /**
         * Becomes the built bean's filter field, which toString() consults through mFilter.
         */
        public Builder propertiesFilter(PropertyFilter val) {
            propertyFilter = val;
            return this;
        }

        public Builder status(int val) {
            status = val;
            return this;
        }

        public Builder time(String val) {
            time = val;
            return this;
        }
    }
}

/*
 * Request parameters for updating a match, mapped to capitalised JSON keys by fastjson @JSONField
 * annotations. An instance is filled either through the public no-argument constructor and setters
 * or through builder(). The Builder collects values and hands them to a private constructor, which
 * copies each one through the matching setter. toString serialises through the inherited
 * toString(PropertyFilter), using a filter that drops null values and drops MatchRules and
 * WinOutCount unless they are above zero.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

public class UpdateRoundMatchParam extends BaseParam {

    /**
     * 主队队伍ID
     */
    @JSONField(name = "HomeTeamID")
    private String homeTeamID;

    /**
     * 主队队伍名称
     */
    @JSONField(name = "HomeTeamName")
    private String homeTeamName;

    /**
     * 客队队伍ID
     */
    @JSONField(name = "AwayTeamID")
    private String awayTeamID;

    /**
     * 客队队伍名称
     */
    @JSONField(name = "AwayTeamName")
    private String awayTeamName;

    /**
     * 比赛时间
     */
    @JSONField(name = "Date")
    private String date;

    /**
     * Read through isPrivate() and written through setPrivate(boolean). Being a primitive, it is
     * never null, so the toString filter always keeps it.
     */
    @JSONField(name = "IsPrivate")
    private boolean isPrivate;

    /**
     * 主队球衣颜色
     */
    @JSONField(name = "HomeClothesColor")
    private int homeClothesColor;

    /**
     * 客队球衣颜色
     */
    @JSONField(name = "AwayClothesColor")
    private int awayClothesColor;

    /**
     * 比赛球场
     */
    @JSONField(name = "Stadium")
    private String stadium;

    /**
     * 城市ID
     */
    @JSONField(name = "CityID")
    private String cityID;

    /**
     * 组织单位名称
     */
    @JSONField(name = "CompetitionName")
    private String competitionName;

    /**
     * 是否为“约战”
     */
    @JSONField(name = "IsChallengeMatch")
    private boolean isChallengeMatch;

    /**
     * 连胜场数限制
     */
    @JSONField(name = "WinOutCount")
    private int winOutCount;

    /**
     * 连胜队
     */
    @JSONField(name = "WinOutTeamID")
    private String winOutTeamID;

    /**
     * 足球赛制规则
     * 0不限制 1十一人赛制 2七人赛制 3五人赛制
     */
    @JSONField(name = "MatchRules")
    private int matchRules;

    /**
     * 比赛时长规则
     */
    @JSONField(name = "RulesTitle")
    private String rulesTitle;

    /**
     * 起始半场
     */
    @JSONField(name = "CurrentQuarter")
    private int currentQuarter;

    /**
     * 比赛ID
     */
    @JSONField(name = "MatchID")
    private String matchID;

    /**
     * Copies every Builder field, so fields never set on the builder arrive as null, 0 or false.
     * Later changes to the builder do not reach an object already built, because each value is
     * copied when this constructor runs.
     */
    private UpdateRoundMatchParam(Builder builder) {
        setHomeTeamID(builder.homeTeamID);
        setHomeTeamName(builder.homeTeamName);
        setAwayTeamID(builder.awayTeamID);
        setAwayTeamName(builder.awayTeamName);
        setDate(builder.date);
        setPrivate(builder.isPrivate);
        setHomeClothesColor(builder.homeClothesColor);
        setAwayClothesColor(builder.awayClothesColor);
        setStadium(builder.stadium);
        setCityID(builder.cityID);
        setCompetitionName(builder.competitionName);
        setChallengeMatch(builder.isChallengeMatch);
        setWinOutCount(builder.winOutCount);
        setWinOutTeamID(builder.winOutTeamID);
        setMatchRules(builder.matchRules);
        setRulesTitle(builder.rulesTitle);
        setCurrentQuarter(builder.currentQuarter);
        setMatchID(builder.matchID);
    }

    /**
     * Leaves every field at its Java default (null, 0 or false) for callers that fill the object
     * through setters.
     */
    public UpdateRoundMatchParam() {
    }

    /**
     * Each call returns a fresh Builder, so values set for one build do not carry into a builder
     * obtained by a separate call.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        // The filter compares property names against the @JSONField key strings, so those strings
        // must be kept matching the annotations.
        return toString(new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                // 赛制规则和连胜场数只在大于0时输出
                if ("MatchRules".equals(name) || "WinOutCount".equals(name)) {
                    // Both fields are primitive int, so the value arrives as a non-null Integer.
                    // matchRules 0 is left out and 2 is written; winOutCount 0 or -1 is left out
                    // and 3 is written.
                    return (Integer)value > 0;
                }
                // Every other property is kept unless it is null. Null Strings are therefore
                // omitted, while primitive fields such as HomeClothesColor or IsPrivate pass this
                // filter even at 0 or false.
                return value != null;
            }
        });
    }

    public String getHomeTeamID() {
        return homeTeamID;
    }

    public void setHomeTeamID(String homeTeamID) {
        this.homeTeamID = homeTeamID;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getAwayTeamID() {
        return awayTeamID;
    }

    public void setAwayTeamID(String awayTeamID) {
        this.awayTeamID = awayTeamID;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    /**
     * 比赛日期及时间
     * @return 格式为：yyyy-MM-dd HH:mm
     */
    public String getDate() {
        return date;
    }

    /**
     * No parsing or format check happens here; a string in any form is stored.
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return 是否私密赛事 true：私密 false：公开
     */
    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public int getHomeClothesColor() {
        return homeClothesColor;
    }

    public void setHomeClothesColor(int homeClothesColor) {
        this.homeClothesColor = homeClothesColor;
    }

    public int getAwayClothesColor() {
        return awayClothesColor;
    }

    public void setAwayClothesColor(int awayClothesColor) {
        this.awayClothesColor = awayClothesColor;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    /**
     * @return 是否为“约战”
     */
    public boolean isChallengeMatch() {
        return isChallengeMatch;
    }

    /**
     * A second getter over the same field as isChallengeMatch(). In the same way, both
     * setChallengeMatch and setIsChallengeMatch write that field.
     */
    public boolean isIsChallengeMatch() {
        return isChallengeMatch;
    }

    public void setChallengeMatch(boolean challengeMatch) {
        isChallengeMatch = challengeMatch;
    }

    public int getWinOutCount() {
        return winOutCount;
    }

    /**
     * Any int is stored. toString leaves WinOutCount out when it is 0 or below.
     */
    public void setWinOutCount(int winOutCount) {
        this.winOutCount = winOutCount;
    }

    public String getWinOutTeamID() {
        return winOutTeamID;
    }

    public void setWinOutTeamID(String winOutTeamID) {
        this.winOutTeamID = winOutTeamID;
    }

    /**
     * 足球赛制规则
     * 0不限制 1十一人赛制 2七人赛制 3五人赛制
     */
    public int getMatchRules() {
        return matchRules;
    }

    /**
     * Stored without checking against the listed rule codes. toString leaves it out at 0, which is
     * also the default for a new or builder-made object when not set.
     */
    public void setMatchRules(int matchRules) {
        this.matchRules = matchRules;
    }

    public String getRulesTitle() {
        return rulesTitle;
    }

    public void setRulesTitle(String rulesTitle) {
        this.rulesTitle = rulesTitle;
    }

    public int getCurrentQuarter() {
        return currentQuarter;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setCurrentQuarter(int currentQuarter) {
        this.currentQuarter = currentQuarter;
    }

    public void setIsChallengeMatch(boolean isChallengeMatch) {
        this.isChallengeMatch = isChallengeMatch;
    }

    public String getMatchID() {
        return matchID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    /**
     * Mirrors every field of the outer class. Each method assigns one value and returns this
     * Builder, so calls can be chained before build().
     */
    public static final class Builder {
        private String homeTeamID;
        private String homeTeamName;
        private String awayTeamID;
        private String awayTeamName;
        private String date;
        private boolean isPrivate;
        private int homeClothesColor;
        private int awayClothesColor;
        private String stadium;
        private String cityID;
        private String competitionName;
        private boolean isChallengeMatch;
        private int winOutCount;
        private String winOutTeamID;
        private int matchRules;
        private String rulesTitle;
        private int currentQuarter;
        private String matchID;

        /**
         * Private, so a Builder can be obtained only through UpdateRoundMatchParam.builder().
         */
        private Builder() {
        }

        public Builder homeTeamID(String val) {
            homeTeamID = val;
            return this;
        }

        public Builder homeTeamName(String val) {
            homeTeamName = val;
            return this;
        }

        public Builder awayTeamID(String val) {
            awayTeamID = val;
            return this;
        }

        public Builder awayTeamName(String val) {
            awayTeamName = val;
            return this;
        }


        /**
         * 开赛时间
         * @param val 格式为：yyyy-MM-dd HH:mm
         * @return Builder
         */
        public Builder date(String val) {
            // Stored without validation, the same as setDate.
            date = val;
            return this;
        }

        /**
         * 是否私密赛事
         * @param val true 私密
         * @return Builder
         */
        public Builder isPrivate(boolean val) {
            isPrivate = val;
            return this;
        }

        public Builder homeClothesColor(int val) {
            homeClothesColor = val;
            return this;
        }

        public Builder awayClothesColor(int val) {
            awayClothesColor = val;
            return this;
        }

        public Builder stadium(String val) {
            stadium = val;
            return this;
        }

        public Builder cityID(String val) {
            cityID = val;
            return this;
        }

        public Builder competitionName(String val) {
            competitionName = val;
            return this;
        }

        /**
         * 是否为“约战”
         * @param val true 为约战
         * @return Builder
         */
        public Builder isChallengeMatch(boolean val) {
            isChallengeMatch = val;
            return this;
        }

        public Builder winOutCount(int val) {
            winOutCount = val;
            return this;
        }

        public Builder winOutTeamID(String val) {
            winOutTeamID = val;
            return this;
        }

        public Builder matchRules(int val) {
            matchRules = val;
            return this;
        }

        public Builder rulesTitle(String val) {
            rulesTitle = val;
            return this;
        }

        public Builder currentQuarter(int val) {
            currentQuarter = val;
            return this;
        }

        public Builder matchID(String val) {
            matchID = val;
            return this;
        }

        /**
         * Can be called more than once. Each call makes a new param from the Builder's current
         * values, so changing the Builder and building again gives a second, independent object.
         */
        public UpdateRoundMatchParam build() {
            return new UpdateRoundMatchParam(this);
        }
    }
}

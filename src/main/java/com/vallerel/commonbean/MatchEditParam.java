/*
 * Holds the fields of a match create-or-edit request and picks the endpoint and the property
 * filter used to send them. Fields are filled through the public setters or through Builder, whose
 * build() passes every collected value to the private constructor, which copies them in through
 * the same setters. isEdit(), inherited from BaseMatchEditParam, drives both getApiPath() and
 * toString(), so the path and the filter always agree: edit mode gets EditMatchFilter, otherwise
 * CreateMatchFilter. Both filters fall back on CommonMatchFilter.commonHandle, and they match
 * properties by the @JSONField names (such as "HomeTeamID"), not by the Java field names.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.ParamFilterUtil;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.List;

/**
 * The setters and getters are plain assignments and reads with no checks; every decision about
 * which values go out is made in the filters at the end of the class.
 */
public class MatchEditParam extends BaseMatchEditParam {
    /**
     * Like the other int fields, an unset color stays 0; no filter names AwayColor, so the boxed 0
     * is not null and commonHandle keeps it.
     */
    @JSONField(name = "AwayColor")
    private int awayColor;

    /**
     * Along with HomeTeamID, this key skips the final null check in commonHandle, so whether a
     * null or any other value is kept rests entirely on ParamFilterUtil.filterZeroNumStrValue.
     */
    @JSONField(name = "AwayTeamID")
    private String awayID;

    @JSONField(name = "AwayTeamName")
    private String awayName;

    /**
     * CityId, Stadium and AccessPassword are decided by ParamFilterUtil.filterEmptyStrValue rather
     * than by the plain null check.
     */
    @JSONField(name = "CityId")
    private String cityId;

    /**
     * Both filters return false for CompetitionID and ScheduleID before reaching commonHandle, so
     * these values are never kept in create or edit mode, whatever they hold.
     */
    @JSONField(name = "CompetitionID")
    private String competitionId;

    @JSONField(name = "Date")
    private String date;

    @JSONField(name = "HomeColor")
    private int homeColor;

    @JSONField(name = "HomeTeamID")
    private String homeID;

    @JSONField(name = "HomeTeamName")
    private String homeName;

    /**
     * Dropped unconditionally by CreateMatchFilter; in edit mode it is kept or dropped by
     * filterZeroNumStrValue.
     */
    @JSONField(name = "MatchID")
    private String matchId;

    /**
     * Stored by reference, so later changes to the caller's list are what gets serialized; a null
     * list is dropped by the null check, while an empty non-null list passes it.
     */
    @JSONField(name = "ProtectionTypes")
    private List<Integer> protectionTypes;

    /**
     * Decided by ParamFilterUtil.filterZero, which matters because an unset int here is 0, not
     * null.
     */
    @JSONField(name = "Quarter")
    private int quarter;

    /**
     * Builder.rule and Builder.matchRules both write this field.
     */
    @JSONField(name = "Rule")
    private String rule;

    @JSONField(name = "ScheduleID")
    private String scheduleId;

    @JSONField(name = "SportType")
    private int sportType;

    @JSONField(name = "Stadium")
    private String stadium;

    @JSONField(name = "Time")
    private String time;

    @JSONField(name = "Title")
    private String title;

    /**
     * A primitive boolean is never null and no filter names it, so both true and false pass
     * commonHandle.
     */
    @JSONField(name = "IsPrivate")
    private boolean isPrivate;

    @JSONField(name = "AccessPassword")
    private String accessPassword;

    @JSONField(name = "OverQuarterTime")
    private String overQuarterTime;

    /**
     * The key begins with a lower-case letter, unlike the other keys; as a Boolean it stays null
     * unless set, and the null check then drops it.
     */
    @JSONField(name = "isMatchTimeDown")
    private Boolean matchTimeDown;

    /**
     * Boxed like matchTimeDown, so null (the Builder default) means the key is left out, while
     * false is kept.
     */
    @JSONField(name = "IsChallengeMatch")
    private Boolean challengeMatch;

    @JSONField(name = "ScoringCommandMode")
    private int scoringCommandMode;

    private int winOutCount;

    /**
     * Leaves every field at its default: null Strings, Booleans and list, 0 for ints and false for
     * isPrivate.
     */
    public MatchEditParam() {
    }

    @Override
    public String getApiPath() {
        // Because this getter reads like a property, commonHandle excludes the name apiPath so the
        // path itself does not end up among the sent values.
        return isEdit() ? "/MatchInfoUpdate" : "/MatchCreate";
    }

    @Override
    public String toString() {
        // Reads isEdit() the same way as getApiPath(); for example, in edit mode the request goes
        // to /MatchInfoUpdate and MatchID may be kept, while in create mode it goes to
        // /MatchCreate and MatchID is always dropped.
        return toString(isEdit() ? new EditMatchFilter() : new CreateMatchFilter());
    }

    /**
     * This is the only way to obtain a Builder, since its constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies each of the twenty-five Builder fields through its setter; rule arrives here from
     * whichever of rule() or matchRules() was called last.
     */
    private MatchEditParam(Builder builder) {
        setMatchId(builder.matchId);
        setCompetitionId(builder.competitionId);
        setScheduleId(builder.scheduleId);
        setHomeID(builder.homeID);
        setHomeName(builder.homeName);
        setAwayID(builder.awayID);
        setAwayName(builder.awayName);
        setSportType(builder.sportType);
        setCityId(builder.cityId);
        setDate(builder.date);
        setStadium(builder.stadium);
        setRule(builder.rule);
        setTitle(builder.title);
        setHomeColor(builder.homeColor);
        setAwayColor(builder.awayColor);
        setTime(builder.time);
        setOverQuarterTime(builder.overQuarterTime);
        setQuarter(builder.quarter);
        setPrivate(builder.isPrivate);
        // The same list instance is shared by the builder, this object and whoever supplied it.
        setProtectionTypes(builder.protectionTypes);
        setAccessPassword(builder.accessPassword);
        setChallengeMatch(builder.challengeMatch);
        setMatchTimeDown(builder.matchTimeDown);
        setScoringCommandMode(builder.scoringCommandMode);
        setWinOutCount(builder.winOutCount);
    }

    public String getAccessPassword() {
        return accessPassword;
    }

    public int getAwayColor() {
        return awayColor;
    }

    public String getAwayID() {
        return awayID;
    }

    public String getAwayName() {
        return awayName;
    }

    /**
     * May return null, because the field is a Boolean that starts unset.
     */
    public Boolean getChallengeMatch() {
        return challengeMatch;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String getDate() {
        return date;
    }

    public int getHomeColor() {
        return homeColor;
    }

    public String getHomeID() {
        return homeID;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getMatchId() {
        return matchId;
    }

    /**
     * May return null for the same reason as getChallengeMatch.
     */
    public Boolean getMatchTimeDown() {
        return matchTimeDown;
    }

    public String getOverQuarterTime() {
        return overQuarterTime;
    }

    public List<Integer> getProtectionTypes() {
        return protectionTypes;
    }

    public int getQuarter() {
        return quarter;
    }

    public String getRule() {
        return rule;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public int getScoringCommandMode() {
        return scoringCommandMode;
    }

    public int getSportType() {
        return sportType;
    }

    public String getStadium() {
        return stadium;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getWinOutCount() {
        return winOutCount;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setAccessPassword(String accessPassword) {
        this.accessPassword = accessPassword;
    }

    public void setAwayColor(int awayColor) {
        this.awayColor = awayColor;
    }

    public void setAwayID(String awayID) {
        this.awayID = awayID;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public void setChallengeMatch(Boolean challengeMatch) {
        this.challengeMatch = challengeMatch;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHomeColor(int homeColor) {
        this.homeColor = homeColor;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchTimeDown(Boolean matchTimeDown) {
        this.matchTimeDown = matchTimeDown;
    }

    public void setOverQuarterTime(String overQuarterTime) {
        this.overQuarterTime = overQuarterTime;
    }

    /**
     * The parameter name avoids the keyword; it writes isPrivate.
     */
    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setProtectionTypes(List<Integer> protectionTypes) {
        this.protectionTypes = protectionTypes;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setScoringCommandMode(int scoringCommandMode) {
        this.scoringCommandMode = scoringCommandMode;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWinOutCount(int winOutCount) {
        this.winOutCount = winOutCount;
    }

    /**
     * Mirrors the outer fields with the same defaults; every setter method returns this for
     * chaining, and build() can be called repeatedly, each time making a new MatchEditParam from
     * the current values.
     */
    public static final class Builder {
        private String matchId;
        private String competitionId;
        private String scheduleId;
        private String homeID;
        private String homeName;
        private String awayID;
        private String awayName;
        private int sportType;
        private String cityId;
        private String date;
        private String stadium;
        private String rule;
        private String title;
        private int homeColor;
        private int awayColor;
        private String time;
        private String overQuarterTime;
        private int quarter;
        private boolean isPrivate;
        private List<Integer> protectionTypes;
        private String accessPassword;
        private Boolean challengeMatch;
        private Boolean matchTimeDown;
        private int scoringCommandMode;
        private int winOutCount;

        private Builder() {
        }

        public Builder accessPassword(String val) {
            accessPassword = val;
            return this;
        }

        public Builder awayColor(int val) {
            awayColor = val;
            return this;
        }

        public Builder awayID(String val) {
            awayID = val;
            return this;
        }

        public Builder awayName(String val) {
            awayName = val;
            return this;
        }

        public Builder challengeMatch(Boolean challengeMatch) {
            this.challengeMatch = challengeMatch;
            return this;
        }

        public Builder cityId(String val) {
            cityId = val;
            return this;
        }

        public Builder competitionId(String val) {
            competitionId = val;
            return this;
        }

        public Builder date(String val) {
            date = val;
            return this;
        }

        public Builder homeColor(int val) {
            homeColor = val;
            return this;
        }

        public Builder homeID(String val) {
            homeID = val;
            return this;
        }

        public Builder homeName(String val) {
            homeName = val;
            return this;
        }

        public Builder isPrivate(boolean val) {
            isPrivate = val;
            return this;
        }

        public Builder matchId(String val) {
            matchId = val;
            return this;
        }

        /**
         * Writes the same rule field as rule(), so the later call wins: matchRules("a").rule("b")
         * ends with rule "b".
         */
        public Builder matchRules(String val) {
            rule = val;
            return this;
        }

        /**
         * Passing null, or never calling this, leaves the key out of the filtered output.
         */
        public Builder matchTimeDown(Boolean matchTimeDown) {
            this.matchTimeDown = matchTimeDown;
            return this;
        }

        public Builder overQuarterTime(String val) {
            overQuarterTime = val;
            return this;
        }

        /**
         * The list reference is kept, not copied.
         */
        public Builder protectionTypes(List<Integer> val) {
            protectionTypes = val;
            return this;
        }

        public Builder quarter(int val) {
            quarter = val;
            return this;
        }

        public Builder rule(String val) {
            rule = val;
            return this;
        }

        public Builder scheduleId(String val) {
            scheduleId = val;
            return this;
        }

        public Builder scoringCommandMode(int scoringCommandMode) {
            this.scoringCommandMode = scoringCommandMode;
            return this;
        }

        public Builder sportType(int val) {
            sportType = val;
            return this;
        }

        public Builder stadium(String val) {
            stadium = val;
            return this;
        }

        public Builder time(String val) {
            time = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder winOutCount(int winOutCount) {
            this.winOutCount = winOutCount;
            return this;
        }

        public MatchEditParam build() {
            return new MatchEditParam(this);
        }
    }

    /**
     * Holds the checks both modes share; each subclass runs its own exclusions first and returns
     * commonHandle's answer for everything else.
     */
    private static abstract class CommonMatchFilter implements PropertyFilter {
        /**
         * Returns true to keep a property. Checks run in a fixed order: apiPath, team IDs,
         * Quarter, three text keys, then null. For example, AwayColor 0 matches none of the names,
         * is non-null and is kept.
         */
        protected boolean commonHandle(String name, Object propertyValue) {

            //排除方法参数
            if ("apiPath".equals(name)) {
                return false;
            }

            //球队ID
            if ("HomeTeamID".equals(name) || "AwayTeamID".equals(name) || "winOutTeamID".equals(name)) {
                return ParamFilterUtil.filterZeroNumStrValue(propertyValue);
            }

            //过滤无效的赛制数量
            if ("Quarter".equals(name) || "currentQuarter".equals(name)) {
                return ParamFilterUtil.filterZero(propertyValue);
            }

            if ("Stadium".equals(name) || "AccessPassword".equals(name) || "CityId".equals(name)) {
                return ParamFilterUtil.filterEmptyStrValue(propertyValue);
            }

            // Reached for every name not listed above, so only null Strings, Booleans and the
            // protectionTypes list are dropped here; boxed primitives always pass.
            if (propertyValue != null) {
                return true;
            }
            return false;
        }
    }

    /**
     * Used by toString() when isEdit() is false.
     */
    public static class CreateMatchFilter extends CommonMatchFilter implements PropertyFilter {
        @Override
        public boolean apply(Object o, String name, Object propertyValue) {

            //排除在更新时需要用到的参数
            if ("CompetitionID".equals(name) || "ScheduleID".equals(name) || "MatchID".equals(name)) {
                // These IDs are dropped even when set.
                return false;
            }

            return commonHandle(name, propertyValue);

        }
    }

    /**
     * Used by toString() when isEdit() is true.
     */
    public static class EditMatchFilter extends CommonMatchFilter implements PropertyFilter {
        @Override
        public boolean apply(Object o, String name, Object propertyValue) {

            //排除更新时不需要的参数
            if ("CompetitionID".equals(name) || "ScheduleID".equals(name)) {
                return false;
            }

            // commonHandle does not list MatchID, so this check must come first; otherwise any
            // non-null MatchID, including one filterZeroNumStrValue would reject, would be kept.
            if ("MatchID".equals(name)) {
                return ParamFilterUtil.filterZeroNumStrValue(propertyValue);

            }

            return commonHandle(name, propertyValue);
        }
    }
}

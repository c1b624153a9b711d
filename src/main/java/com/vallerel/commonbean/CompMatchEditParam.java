/*
 * Carries the parameters of a schedule-edit request for one competition match and turns them into
 * a string through the parent class's toString(PropertyFilter). Instances come only from Builder:
 * builder() gives an empty Builder, its chained methods fill it, and build() hands it to the
 * private constructor, which copies each value through the public setters. Each field has a
 * fastjson JSONField key. The anonymous filter in toString decides, key by key, whether a property
 * is written: it drops the API path and hands the ids and two string keys to ParamFilterUtil.
 * getApiPath fixes the endpoint path for this request type.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.ParamFilterUtil;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.List;

/**
 * Fields left unset in the builder keep Java defaults: null for the String, List and Boolean
 * fields, false for isPrivate, and 0 for both int fields.
 */
public class CompMatchEditParam extends BaseMatchEditParam {
    //赛程id
    @JSONField(name = "ScheduleID")
    private String scheduleId;
    @JSONField(name = "CompetitionID")
    private String competitionId;
    @JSONField(name = "MatchDate")
    private String matchDate;
    @JSONField(name = "HomeTeamID")
    private String homeId;
    /**
     * This key is serialized as "AwayTeamID", matching the home key.
     */
    @JSONField(name = "AwayTeamID")
    private String awayId;
    @JSONField(name = "MatchID")
    private String matchId;
    @JSONField(name = "HomeTeamName")
    private String homeName;
    @JSONField(name = "AwayTeamName")
    private String awayName;

    @JSONField(name = "Stadium")
    private String stadium;

    /**
     * This is a primitive, so it is never null, and the final value != null check in toString
     * always keeps it, false included.
     */
    @JSONField(name = "IsPrivate")
    private boolean isPrivate;

    @JSONField(name = "ProtectionTypes")
    private List<Integer> protectionTypes;

    @JSONField(name = "AccessPassword")
    private String accessPassword;

    /**
     * This is a boxed Boolean. It stays null when the builder never set it, and the toString
     * filter then omits the key.
     */
    @JSONField(name = "IsChallengeMatch")
    private Boolean challengeMatch;

    /**
     * It is serialized under the key isMatchTimeDown exactly as written, with its lower-case first
     * letter. toString compares keys case-sensitively, and this key only reaches the generic null
     * check.
     */
    @JSONField(name = "isMatchTimeDown")
    private Boolean matchTimeDown;

    /**
     * Like SportType, this int defaults to 0. toString always writes it, because a boxed int is
     * never null.
     */
    @JSONField(name = "ScoringCommandMode")
    private int scoringCommandMode;

    @JSONField(name = "SportType")
    private int sportType;

    /**
     * The constructor is private, so builder()...build() is the only way to create one. The
     * Builder itself is not kept, so changing it after build() leaves this object alone, but
     * protectionTypes still shares the same List instance.
     */
    private CompMatchEditParam(Builder builder) {
        setSportType(builder.sportType);
        setCompetitionId(builder.competitionId);
        setScheduleId(builder.scheduleId);
        setMatchDate(builder.matchDate);
        setHomeId(builder.homeId);
        setAwayId(builder.awayId);
        setMatchId(builder.matchId);
        setHomeName(builder.homeName);
        setAwayName(builder.awayName);
        setStadium(builder.stadium);
        setPrivate(builder.isPrivate);
        setProtectionTypes(builder.protectionTypes);
        setAccessPassword(builder.accessPassword);
        setChallengeMatch(builder.challengeMatch);
        setMatchTimeDown(builder.matchTimeDown);
        setScoringCommandMode(builder.scoringCommandMode);
    }

    /**
     * Passes an inline fastjson PropertyFilter to the parent's toString overload. In fastjson,
     * apply returning true keeps a property and false drops it. The name argument is the
     * serialized key, which is why the checks use JSONField names such as ScheduleID rather than
     * the Java field names.
     */
    public String toString() {
        return super.toString(new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                // apiPath comes from the getApiPath getter, not from a field. Returning false
                // keeps the endpoint path out of the output.
                if ("apiPath".equals(name)) { // 排除指定字段
                    return false;
                }

                // Whether an id key is kept is decided by ParamFilterUtil.filterZeroNumStrValue,
                // and its answer is returned unchanged.
                if ("ScheduleID".equals(name)
                        || "CompetitionID".equals(name)
                        || "MatchID".equals(name)) {
                    return ParamFilterUtil.filterZeroNumStrValue(value);
                }

                // The team ids get the same check as the ids above. Only the branch is separate;
                // the outcome is identical.
                if ("HomeTeamID".equals(name)
                        || "AwayTeamID".equals(name)) {
                    return ParamFilterUtil.filterZeroNumStrValue(value);
                }

                // Stadium and AccessPassword are decided by ParamFilterUtil.filterEmptyStrValue
                // instead of the id check.
                if ("Stadium".equals(name) || "AccessPassword".equals(name)) {
                    return ParamFilterUtil.filterEmptyStrValue(value);
                }

                // Every other key, including MatchDate, the team names, ProtectionTypes and the
                // Boolean flags, is written only when it is non-null. An empty list or an empty
                // string still passes.
                return value != null;
            }
        });
    }

    /**
     * Each call returns a fresh Builder, so values set for one request never carry into another.
     */
    public static Builder builder() {
        return new Builder();
    }

    public String getAccessPassword() {
        return accessPassword;
    }

    /**
     * Returns a constant path for this request type, whatever the field values are.
     */
    @Override
    public String getApiPath() {
        return "/CompRoundScheduleEdit";
    }

    public String getAwayId() {
        return awayId;
    }

    public String getAwayName() {
        return awayName;
    }

    public Boolean getChallengeMatch() {
        return challengeMatch;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getMatchId() {
        return matchId;
    }

    public Boolean getMatchTimeDown() {
        return matchTimeDown;
    }

    public List<Integer> getProtectionTypes() {
        return protectionTypes;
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

    /**
     * The getter uses the boolean isX form, while the setter is setPrivate and the Builder method
     * is named isPrivate.
     */
    public boolean isPrivate() {
        return isPrivate;
    }

    public void setAccessPassword(String accessPassword) {
        this.accessPassword = accessPassword;
    }

    public void setAwayId(String awayId) {
        this.awayId = awayId;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public void setChallengeMatch(Boolean challengeMatch) {
        this.challengeMatch = challengeMatch;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchTimeDown(Boolean matchTimeDown) {
        this.matchTimeDown = matchTimeDown;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    /**
     * Stores the caller's List reference as given, so later edits to that list show up here and in
     * toString.
     */
    public void setProtectionTypes(List<Integer> protectionTypes) {
        this.protectionTypes = protectionTypes;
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

    /**
     * Each method sets one field and returns this for chaining. Fields start at Java defaults
     * until they are set.
     */
    public static final class Builder {
        private String scheduleId;
        private String competitionId;
        private String matchDate;
        private String homeId;
        private String awayId;
        private String matchId;
        private String homeName;
        private String awayName;
        private String stadium;
        private boolean isPrivate;
        private List<Integer> protectionTypes;
        private String accessPassword;
        private Boolean challengeMatch;
        private Boolean matchTimeDown;
        private int scoringCommandMode;
        private int sportType;

        /**
         * The constructor is private, so callers must go through CompMatchEditParam.builder().
         */
        private Builder() {
        }

        /**
         * Calling build() again after more chained calls gives a separate object built from the
         * current values. Objects built earlier keep their own values.
         */
        public CompMatchEditParam build() {
            return new CompMatchEditParam(this);
        }

        public Builder accessPassword(String accessPassword) {
            this.accessPassword = accessPassword;
            return this;
        }

        public Builder awayId(String awayId) {
            this.awayId = awayId;
            return this;
        }

        public Builder awayName(String awayName) {
            this.awayName = awayName;
            return this;
        }

        public Builder challengeMatch(Boolean challengeMatch) {
            this.challengeMatch = challengeMatch;
            return this;
        }

        public Builder competitionId(String competitionId) {
            this.competitionId = competitionId;
            return this;
        }

        public Builder homeId(String homeId) {
            this.homeId = homeId;
            return this;
        }

        public Builder homeName(String homeName) {
            this.homeName = homeName;
            return this;
        }

        public Builder isPrivate(boolean isPrivate) {
            this.isPrivate = isPrivate;
            return this;
        }

        public Builder matchDate(String matchDate) {
            this.matchDate = matchDate;
            return this;
        }

        public Builder matchId(String matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder matchTimeDown(Boolean matchTimeDown) {
            this.matchTimeDown = matchTimeDown;
            return this;
        }

        public Builder protectionTypes(List<Integer> protectionTypes) {
            this.protectionTypes = protectionTypes;
            return this;
        }

        public Builder scheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
            return this;
        }

        public Builder scoringCommandMode(int scoringCommandMode) {
            this.scoringCommandMode = scoringCommandMode;
            return this;
        }

        public Builder sportType(int sportType) {
            this.sportType = sportType;
            return this;
        }

        public Builder stadium(String stadium) {
            this.stadium = stadium;
            return this;
        }
    }
}

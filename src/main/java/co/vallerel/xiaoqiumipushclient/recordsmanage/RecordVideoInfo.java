/*
 * Holds the data for one recorded video as a serializable, mutable value, with optional activity
 * and match details kept in two nested value types. Each of the three classes has a private
 * constructor and a nested Builder, so code outside them gets instances only through
 * Builder.builder() followed by chained setters and build(), or by deserialization. build() passes
 * the builder to the private constructor, which copies every field through the public setters
 * without any checks. The setters stay public after building, so any holder of the object can
 * still change it.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 视频信息
 */
public class RecordVideoInfo implements Serializable {

    /**
     * Both nested types implement Serializable as well, which Java serialization of this object
     * needs whenever either of them is set; a null value serializes without them.
     */
    private ActivityInfo activityInfo;
    private String coverUrl;
    private MatchInfo matchInfo;
    private int sportType;
    private String title;
    private String videoId;
    private int videoType;
    /**
     * This initializer never decides the final value, because the constructor always overwrites it
     * with the builder's linkJump, which also defaults to false when never set.
     */
    private boolean linkJump = false;

    /**
     * Copies every builder field in turn. Nothing is validated, so unset strings arrive as null
     * and unset ints as 0. The builder itself is not kept, so changing it after build() does not
     * affect this instance.
     */
    private RecordVideoInfo(@NonNull Builder builder) {
        this.setVideoId(builder.videoId);
        this.setVideoType(builder.videoType);
        this.setTitle(builder.title);
        this.setCoverUrl(builder.coverUrl);
        this.setSportType(builder.sportType);
        this.setLinkJump(builder.linkJump);
        this.setActivityInfo(builder.activityInfo);
        this.setMatchInfo(builder.matchInfo);
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public int getSportType() {
        return sportType;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public boolean isLinkJump() {
        return linkJump;
    }

    /**
     * The public setters leave a built instance mutable; the constructor relies on them too, so
     * any logic added to a setter also runs during build().
     */
    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setLinkJump(boolean linkJump) {
        this.linkJump = linkJump;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Chained builder for the outer class. Each setter stores its value and returns this, so a
     * call such as Builder.builder().videoId("v1").title("t").build() produces an object with
     * those two fields, sportType and videoType at 0, linkJump false and the rest null.
     */
    public static final class Builder {

        private ActivityInfo activityInfo;
        private String coverUrl;
        private MatchInfo matchInfo;
        private int sportType;
        private String title;
        private String videoId;
        private int videoType;
        private boolean linkJump;

        /**
         * Private, so the static builder() factory is the only way to get a builder.
         */
        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several objects. They receive the same ActivityInfo and MatchInfo references,
         * and a setter called on a shared nested object is seen through all of them.
         */
        public RecordVideoInfo build() {
            return new RecordVideoInfo(this);
        }

        public Builder activityInfo(ActivityInfo activityInfo) {
            this.activityInfo = activityInfo;
            return this;
        }

        public Builder coverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder linkJump(boolean linkJump) {
            this.linkJump = linkJump;
            return this;
        }

        public Builder matchInfo(MatchInfo matchInfo) {
            this.matchInfo = matchInfo;
            return this;
        }

        public Builder sportType(int sportType) {
            this.sportType = sportType;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder videoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder videoType(int videoType) {
            this.videoType = videoType;
            return this;
        }
    }

    /**
     * Serializable activity details made of four plain strings. startTime is stored as given and
     * is never parsed or checked for format.
     */
    public static class ActivityInfo implements Serializable {

        private String activityId;
        private String address;
        private String roomId;
        private String startTime;

        /**
         * Like the outer constructor, this copies each builder value through its setter, so any
         * value left unset stays null.
         */
        private ActivityInfo(@NonNull Builder builder) {
            this.setActivityId(builder.activityId);
            this.setRoomId(builder.roomId);
            this.setStartTime(builder.startTime);
            this.setAddress(builder.address);
        }

        public String getActivityId() {
            return activityId;
        }

        public String getAddress() {
            return address;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * Shadows the outer Builder inside this class, so outside code has to write
         * RecordVideoInfo.ActivityInfo.Builder to reach it.
         */
        public static final class Builder {

            private String activityId;
            private String address;
            private String roomId;
            private String startTime;

            private Builder() {
            }

            public static Builder builder() {
                return new Builder();
            }

            /**
             * Each call returns a new ActivityInfo built from the builder's current four values.
             */
            public ActivityInfo build() {
                return new ActivityInfo(this);
            }

            public Builder activityId(String activityId) {
                this.activityId = activityId;
                return this;
            }

            public Builder address(String address) {
                this.address = address;
                return this;
            }

            public Builder roomId(String roomId) {
                this.roomId = roomId;
                return this;
            }

            public Builder startTime(String startTime) {
                this.startTime = startTime;
                return this;
            }
        }
    }

    /**
     * Serializable match details with home and away sides, competition and round. The two scores
     * are primitive ints that default to 0, so a match built without scores reads 0:0, the same as
     * a real 0:0 result.
     */
    public static class MatchInfo implements Serializable {

        private String awayLogo;
        private String awayName;
        private int awayScore;
        private String compLogo;
        private String compName;
        private String competitionId;
        private String date;
        private String homeLogo;
        private String homeName;
        private int homeScore;
        private String matchId;
        private String roundName;

        /**
         * Copies all twelve builder fields through the setters in one pass. The order does not
         * matter, because no setter reads another field.
         */
        private MatchInfo(@NonNull Builder builder) {
            this.setMatchId(builder.matchId);
            this.setHomeLogo(builder.homeLogo);
            this.setAwayLogo(builder.awayLogo);
            this.setHomeName(builder.homeName);
            this.setAwayName(builder.awayName);
            this.setHomeScore(builder.homeScore);
            this.setAwayScore(builder.awayScore);
            this.setDate(builder.date);
            this.setCompetitionId(builder.competitionId);
            this.setCompName(builder.compName);
            this.setCompLogo(builder.compLogo);
            this.setRoundName(builder.roundName);
        }

        public String getAwayLogo() {
            return awayLogo;
        }

        public String getAwayName() {
            return awayName;
        }

        public int getAwayScore() {
            return awayScore;
        }

        public String getCompLogo() {
            return compLogo;
        }

        public String getCompName() {
            return compName;
        }

        public String getCompetitionId() {
            return competitionId;
        }

        public String getDate() {
            return date;
        }

        public String getHomeLogo() {
            return homeLogo;
        }

        public String getHomeName() {
            return homeName;
        }

        public int getHomeScore() {
            return homeScore;
        }

        public String getMatchId() {
            return matchId;
        }

        public String getRoundName() {
            return roundName;
        }

        public void setAwayLogo(String awayLogo) {
            this.awayLogo = awayLogo;
        }

        public void setAwayName(String awayName) {
            this.awayName = awayName;
        }

        public void setAwayScore(int awayScore) {
            this.awayScore = awayScore;
        }

        public void setCompLogo(String compLogo) {
            this.compLogo = compLogo;
        }

        public void setCompName(String compName) {
            this.compName = compName;
        }

        public void setCompetitionId(String competitionId) {
            this.competitionId = competitionId;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setHomeLogo(String homeLogo) {
            this.homeLogo = homeLogo;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public void setHomeScore(int homeScore) {
            this.homeScore = homeScore;
        }

        public void setMatchId(String matchId) {
            this.matchId = matchId;
        }

        public void setRoundName(String roundName) {
            this.roundName = roundName;
        }

        /**
         * Same pattern as the other builders: a private constructor, a static builder() factory,
         * and setters that return this so calls can be chained.
         */
        public static final class Builder {

            private String awayLogo;
            private String awayName;
            private int awayScore;
            private String compLogo;
            private String compName;
            private String competitionId;
            private String date;
            private String homeLogo;
            private String homeName;
            private int homeScore;
            private String matchId;
            private String roundName;

            private Builder() {
            }

            public static Builder builder() {
                return new Builder();
            }

            /**
             * Each call creates a separate MatchInfo from the builder's current values.
             */
            public MatchInfo build() {
                return new MatchInfo(this);
            }

            public Builder awayLogo(String awayLogo) {
                this.awayLogo = awayLogo;
                return this;
            }

            public Builder awayName(String awayName) {
                this.awayName = awayName;
                return this;
            }

            /**
             * Plain int with no range check, so negative scores are stored exactly as given.
             */
            public Builder awayScore(int awayScore) {
                this.awayScore = awayScore;
                return this;
            }

            public Builder compLogo(String compLogo) {
                this.compLogo = compLogo;
                return this;
            }

            public Builder compName(String compName) {
                this.compName = compName;
                return this;
            }

            public Builder competitionId(String competitionId) {
                this.competitionId = competitionId;
                return this;
            }

            public Builder date(String date) {
                this.date = date;
                return this;
            }

            public Builder homeLogo(String homeLogo) {
                this.homeLogo = homeLogo;
                return this;
            }

            public Builder homeName(String homeName) {
                this.homeName = homeName;
                return this;
            }

            public Builder homeScore(int homeScore) {
                this.homeScore = homeScore;
                return this;
            }

            public Builder matchId(String matchId) {
                this.matchId = matchId;
                return this;
            }

            public Builder roundName(String roundName) {
                this.roundName = roundName;
                return this;
            }
        }
    }
}

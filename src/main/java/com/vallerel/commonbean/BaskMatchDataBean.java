/*
 * Holds the data for a basketball match view: a home and an away TeamBean plus one MatchInfoBean,
 * filled by JSON parsing or by setters and read through getters. Each team carries its coach, a
 * per-player stat list and team totals. The match info carries competition and season ids, status,
 * period, pause state, and the total and per-quarter scores. No method computes anything, so every
 * value read is exactly what was last set or parsed.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BaskMatchDataBean extends LyBaseBean<BaskMatchDataBean> {
    private TeamBean away;
    private TeamBean home;

    private MatchInfoBean matchInfo;

    /**
     * 客队
     *
     * @return
     */
    public TeamBean getAway() {
        return away;
    }

    /**
     * 主队
     *
     * @return
     */
    public TeamBean getHome() {
        return home;
    }

    /**
     * 比赛信息
     *
     * @return
     */
    public MatchInfoBean getMatchInfo() {
        return matchInfo;
    }

    public void setAway(TeamBean away) {
        this.away = away;
    }

    public void setHome(TeamBean home) {
        this.home = home;
    }

    public void setMatchInfo(MatchInfoBean matchInfo) {
        this.matchInfo = matchInfo;
    }

    /**
     * One side of the match: its id, name and logo, its coach, an album id, per-player stats and
     * team totals. The teamID here is a String.
     */
    public static class TeamBean {
        private LeaderBean leader;
        /**
         * Starts as an empty list, so getPlayerStatList returns a usable list when no players are
         * set. setPlayerStatList can still replace it with null.
         */
        private List<PlayerBasketDataBean> playerStatList = new ArrayList<>();
        private String     teamID;
        private String     teamLogo;
        private String     teamName;
        /**
         * Despite the List suffix, this field holds a single TeamBasketDataBean, not a collection.
         */
        private TeamBasketDataBean teamStatList;
        /**
         * Primitive int, so a missing value reads as 0 rather than null.
         */
        private int        albumID;

        public int getAlbumID() {
            return albumID;
        }

        /**
         * 教练
         *
         * @return
         */
        public LeaderBean getLeader() {
            return leader;
        }

        /**
         * 球员基础数据
         *
         * @return
         */
        public List<PlayerBasketDataBean> getPlayerStatList() {
            // Returns the stored list itself, not a copy, so changes made by the caller show up in
            // this bean.
            return playerStatList;
        }

        public String getTeamID() {
            return teamID;
        }

        public String getTeamLogo() {
            return teamLogo;
        }

        public String getTeamName() {
            return teamName;
        }

        /**
         * 球队合计(投篮命中率) 数据
         *
         * @return
         */
        public TeamBasketDataBean getTeamStatList() {
            return teamStatList;
        }

        public void setAlbumID(int albumID) {
            this.albumID = albumID;
        }

        public void setLeader(LeaderBean leader) {
            this.leader = leader;
        }

        public void setPlayerStatList(List<PlayerBasketDataBean> playerStatList) {
            // Stores the given reference as is; passing null here makes getPlayerStatList return
            // null.
            this.playerStatList = playerStatList;
        }

        public void setTeamID(String teamID) {
            this.teamID = teamID;
        }

        public void setTeamLogo(String teamLogo) {
            this.teamLogo = teamLogo;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public void setTeamStatList(TeamBasketDataBean teamStatList) {
            this.teamStatList = teamStatList;
        }

        public static class LeaderBean {
            private String contact;
            /**
             * Primitive int, so an absent coach id reads as 0.
             */
            private int    id;
            private String name;

            public String getContact() {
                return contact;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Match-wide state: competition and season ids, start date and time, jersey colors, court and
     * referee info, live status with period and pause, the scores, and the winner.
     */
    public static class MatchInfoBean {
        private int     awayClothesColor; //客队球衣颜色
        private String  compName; //比赛名称简写
        private String  compNameTitle; //比赛名称
        private String  competitionID; //赛事id
        private int     competitionRules; //赛制类型 1=4节  2=2半场
        private CourtBean court; //球场信息
        private String  date; //开赛时间
        private int     homeClothesColor; //主队球衣颜色
        /**
         * Boolean field named isPaused, with accessors isPaused() and setPaused(...). Gson keys by
         * field name, so its JSON key is isPaused.
         */
        private boolean isPaused; //是否暂停中
        private String  matchID; //比赛id
        private int     pausedType; //中场暂停的类型 1=中场休息 2=赛制暂停
        /**
         * Per the zero-based numbering in the comment, a value of 3 means the fourth quarter and 4
         * or more means overtime. Overtime points sit in the single scoreOT field, not in one
         * field per overtime period.
         */
        private int     quarter; //第几节，0=第一节 1=第二节 2=第三节 3=第四节  4=第一个加时 5=第二个加时
        /**
         * The total and each quarter's score are separate objects. Nothing here keeps scoreAll
         * equal to the sum of the quarter scores, so whoever sets them must keep them consistent.
         */
        private ScoreBean scoreAll; //总比分
        private ScoreBean scoreFour; //第四节比分
        private ScoreBean scoreOT; //加时赛比分
        private ScoreBean scoreOne; //第一节比分
        private ScoreBean scoreThree; //第三节比分
        private ScoreBean scoreTwo; //第二节比分
        private String  seasonID; //赛季id
        private StaffUmpireBean staffUmpire; //技术裁判
        /**
         * The wire key is "status" for both Gson and fastjson; only the Java field and its
         * accessors use the name statusX.
         */
        @SerializedName("status")
        @JSONField(name = "status")
        private int    statusX;
        /**
         * This numeric time sits next to the string date, and the class does not convert between
         * the two.
         */
        private long   time;
        /**
         * This is an int while TeamBean.teamID is a String, so matching the winner to a team needs
         * a conversion, such as String.valueOf on this value.
         */
        private int    winningParty; //球队ID

        public int getAwayClothesColor() {
            return awayClothesColor;
        }

        public String getCompName() {
            return compName;
        }

        public String getCompNameTitle() {
            return compNameTitle;
        }

        public String getCompetitionID() {
            return competitionID;
        }

        public int getCompetitionRules() {
            return competitionRules;
        }

        public CourtBean getCourt() {
            return court;
        }

        public String getDate() {
            return date;
        }

        public int getHomeClothesColor() {
            return homeClothesColor;
        }

        public String getMatchID() {
            return matchID;
        }

        public int getPausedType() {
            return pausedType;
        }

        public int getQuarter() {
            return quarter;
        }

        public ScoreBean getScoreAll() {
            return scoreAll;
        }

        public ScoreBean getScoreFour() {
            return scoreFour;
        }

        public ScoreBean getScoreOT() {
            return scoreOT;
        }

        public ScoreBean getScoreOne() {
            return scoreOne;
        }

        public ScoreBean getScoreThree() {
            return scoreThree;
        }

        public ScoreBean getScoreTwo() {
            return scoreTwo;
        }

        public String getSeasonID() {
            return seasonID;
        }

        public StaffUmpireBean getStaffUmpire() {
            return staffUmpire;
        }

        /**
         * Callers read the wire "status" value through this getter.
         */
        public int getStatusX() {
            return statusX;
        }

        public long getTime() {
            return time;
        }

        public int getWinningParty() {
            return winningParty;
        }

        public boolean isPaused() {
            return isPaused;
        }

        public void setAwayClothesColor(int awayClothesColor) {
            this.awayClothesColor = awayClothesColor;
        }

        public void setCompName(String compName) {
            this.compName = compName;
        }

        public void setCompNameTitle(String compNameTitle) {
            this.compNameTitle = compNameTitle;
        }

        public void setCompetitionID(String competitionID) {
            this.competitionID = competitionID;
        }

        public void setCompetitionRules(int competitionRules) {
            this.competitionRules = competitionRules;
        }

        public void setCourt(CourtBean court) {
            this.court = court;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setHomeClothesColor(int homeClothesColor) {
            this.homeClothesColor = homeClothesColor;
        }

        public void setMatchID(String matchID) {
            this.matchID = matchID;
        }

        /**
         * Assigns the isPaused field; the setter name drops the "is" prefix while the field keeps
         * it.
         */
        public void setPaused(boolean paused) {
            isPaused = paused;
        }

        public void setPausedType(int pausedType) {
            this.pausedType = pausedType;
        }

        public void setQuarter(int quarter) {
            this.quarter = quarter;
        }

        public void setScoreAll(ScoreBean scoreAll) {
            this.scoreAll = scoreAll;
        }

        public void setScoreFour(ScoreBean scoreFour) {
            this.scoreFour = scoreFour;
        }

        public void setScoreOT(ScoreBean scoreOT) {
            this.scoreOT = scoreOT;
        }

        public void setScoreOne(ScoreBean scoreOne) {
            this.scoreOne = scoreOne;
        }

        public void setScoreThree(ScoreBean scoreThree) {
            this.scoreThree = scoreThree;
        }

        public void setScoreTwo(ScoreBean scoreTwo) {
            this.scoreTwo = scoreTwo;
        }

        public void setSeasonID(String seasonID) {
            this.seasonID = seasonID;
        }

        public void setStaffUmpire(StaffUmpireBean staffUmpire) {
            this.staffUmpire = staffUmpire;
        }

        public void setStatusX(int statusX) {
            this.statusX = statusX;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setWinningParty(int winningParty) {
            this.winningParty = winningParty;
        }
    }
}

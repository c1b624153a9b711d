/*
 * Serializable holder for one match's live technical statistics. It holds a list of FootTechnology
 * entries, each with a stat code, name, value, team side and id, and home and away control times.
 * The nested Stat interface lists the integer codes for the kinds of statistic, such as goals,
 * cards, corners and ball control. The getters return the stored list as is, so dataList stays
 * null until setDataList is called.
 */
package com.vallerel.commonbean;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：足球实时技术统计
 */
public class FootTechStatBean implements Serializable {

    private long MatchID;

    private List<FootTechnology> dataList;
    private long homeCtrlTime;
    private long awayCtrlTime;

    public long getAwayCtrlTime() {
        return awayCtrlTime;
    }

    public List<FootTechnology> getDataList() {
        return dataList;
    }

    public long getHomeCtrlTime() {
        return homeCtrlTime;
    }

    /**
     * Accessor names use matchId while the field is MatchID; bean tools that go by getters and
     * setters see the property as matchId.
     */
    public long getMatchId() {
        return MatchID;
    }

    public void setAwayCtrlTime(long awayCtrlTime) {
        this.awayCtrlTime = awayCtrlTime;
    }

    public void setDataList(List<FootTechnology> dataList) {
        this.dataList = dataList;
    }

    public void setHomeCtrlTime(long homeCtrlTime) {
        this.homeCtrlTime = homeCtrlTime;
    }

    public void setMatchId(long MatchID) {
        this.MatchID = MatchID;
    }

    // 足球技术统计类型
    public interface Stat {
        /**
         * Codes are listed out of numeric order and leave gaps (6, 7, 15 to 17, 25 to 31, 33 to
         * 103). Every code must stay unique, since they share one int space.
         */
        int Score = 0, // 进球
                Own = 2, // 乌龙球
                Penalty = 1, // 点球
                RedCard = 4, // 红牌
                TwoYellowRed = 5, // 两黄变一红
                YellowCard = 3, // 黄牌
                CornerKick = 10, // 角球
                FreeKick = 11, // 任意球
                GoalBall = 12, // 球门球
                Shepian = 19, // 射偏
                Shooting = 18, // 射门
                PenaltyMissed = 8, // 点球被扑
                OutsideBall = 9, // 界外球
                Substitution = 13, GameStart = 14, Attack = 20,
                DangerousOffense = 21, // 危险进攻
                BallControlRate = 22, // 控球率
                Injured = 23, // 受伤
                OvertimeEnds = 24, // 加时赛结束
                Foul = 32, BallControl = 104; // 控球
    }

    /**
     * 单项技术统计
     */
    public static class FootTechnology {
        /**
         * One statistic entry: Stat holds the code, StatValue the count or value, and TeamType the
         * team side, all stored exactly as set.
         */
        private String StatName;
        private int StatValue;
        private int TeamType;
        private String id;
        private int Stat;

        public String getId() {
            return id;
        }

        public int getStat() {
            return Stat;
        }

        public String getStatName() {
            return StatName;
        }

        public int getStatValue() {
            return StatValue;
        }

        public int getTeamType() {
            return TeamType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStat(int Stat) {
            this.Stat = Stat;
        }

        public void setStatName(String StatName) {
            this.StatName = StatName;
        }

        public void setStatValue(int StatValue) {
            this.StatValue = StatValue;
        }

        public void setTeamType(int TeamType) {
            this.TeamType = TeamType;
        }
    }
}

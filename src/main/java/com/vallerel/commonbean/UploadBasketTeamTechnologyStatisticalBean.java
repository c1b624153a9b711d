/*
 * Groups one match's uploaded basketball statistics: a numeric match id plus, for each side, an
 * UploadHomeBean that carries the list of player stat rows and a single team stat object. Home and
 * away share the same nested type, and every accessor reads or writes the stored reference
 * directly.
 */
package com.vallerel.commonbean;

import java.util.List;

public class UploadBasketTeamTechnologyStatisticalBean  {
    /**
     * 主队
     */
    private UploadHomeBean homeTeam;

    /**
     * 客队
     */
    private UploadHomeBean awayTeam;

    /**
     * 比赛id
     */
    private long matchId;

    public UploadHomeBean getAwayTeam() {
        return awayTeam;
    }

    public UploadHomeBean getHomeTeam() {
        return homeTeam;
    }

    /**
     * matchId is a primitive long, so it reads 0 rather than null until set.
     */
    public long getMatchId() {
        return matchId;
    }

    public void setAwayTeam(UploadHomeBean awayTeam) {
        this.awayTeam = awayTeam;
    }

    public void setHomeTeam(UploadHomeBean homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    /**
     * Static nested class, so instances are created without an outer bean and can be reused for
     * either side.
     */
    public static class UploadHomeBean {
        /**
         * 球员列表
         */
        private List<PlayerBasketDataBean> PlayerStatList;

        /**
         * 球队技术统计列表
         */
        private TeamBasketDataBean TeamStatList;

        /**
         * Returns the stored list itself, possibly null; changes a caller makes to it change this
         * bean.
         */
        public List<PlayerBasketDataBean> getPlayerStatList() {
            return PlayerStatList;
        }

        public TeamBasketDataBean getTeamStatList() {
            return TeamStatList;
        }

        public void setPlayerStatList(List<PlayerBasketDataBean> playerStatList) {
            PlayerStatList = playerStatList;
        }

        public void setTeamStatList(TeamBasketDataBean teamStatList) {
            TeamStatList = teamStatList;
        }
    }
}

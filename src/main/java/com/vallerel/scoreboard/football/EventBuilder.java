package com.vallerel.scoreboard.football;

import co.vallerel.common.constants.MatchState;
import co.vallerel.common.utils.XqmTimeUtil;

import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamFootBallBean;

/**
 * Builds football match events: build() takes a snapshot of the match for a new event of one team,
 * apply() fills in what happened.
 */
public final class EventBuilder {

    private EventBuilder() {
    }

    /**
     * A new event at the given match time for the home (team type 0) or away (team type 1) team.
     * The id and command id are the creation time, and the sort key is the next event order of the
     * match.
     */
    public static EventFootBallBean build(MatchListDataBean matchData, TeamFootBallBean home, TeamFootBallBean away,
                                          int time, boolean isHome) {
        EventFootBallBean bean = new EventFootBallBean();
        long now = System.currentTimeMillis();
        // Both ids come from one clock read, so they always match each other.
        bean.setId(String.valueOf(now));
        bean.setCommandId(String.valueOf(now));
        // trueTime uses network time while the ids use the local clock, so the two can differ.
        bean.setTrueTime(XqmTimeUtil.getNetTimeMillis());
        bean.setStatus(matchData.getStatus());
        bean.setStatusName(MatchState.Football.getStatusName(matchData.getStatus()));
        bean.setmUploadStatus(0);
        bean.setMatchID(matchData.getMatchID());
        bean.setTime(time);
        // Score, cards, corners and penalties are totals at build time, and apply() does not touch
        // them, so build the event before the counts change.
        bean.setCurrentScoreAll(matchData.getHomeScoreAll() + matchData.getAwayScoreAll());
        bean.setCurrentHomeScore(matchData.getHomeScoreAll());
        bean.setCurrentAwayScore(matchData.getAwayScoreAll());
        bean.setCurrentCornerKick(home.getCornerKick() + away.getCornerKick());
        bean.setCurrentRedCard(home.getRedCard() + away.getRedCard());
        bean.setCurrentYellowCard(home.getYellowCard() + away.getYellowCard());
        bean.setCurrentHomePenalty(home.getPenalty());
        bean.setCurrentHomePenaltyMissed(home.getPenaltyMissed());
        bean.setCurrentAwayPenalty(away.getPenalty());
        bean.setCurrentAwayPenaltyMissed(away.getPenaltyMissed());
        TeamFootBallBean team = isHome ? home : away;
        bean.setTeamId(team.getTeamID());
        bean.setTeamName(team.getTeamName());
        bean.setTeamType(isHome ? 0 : 1);
        // Each call uses up an order number from the match even if the event is dropped. For
        // example, a max order of 7 gives this event sort 8.
        matchData.setMaxEventOrder(matchData.getMaxEventOrder() + 1);
        bean.setSort(matchData.getMaxEventOrder());
        return bean;
    }

    /**
     * Event with a main player only.
     */
    public static EventFootBallBean apply(EventFootBallBean bean, PlayerPatingBean player, int time,
                                          String typeName, int type, boolean reqNiceTime) {
        // The second player is passed as null, so no sub-player fields are set.
        return apply(bean, player, null, time, typeName, type, reqNiceTime);
    }

    /**
     * Event with a main player and a second one (the assist of a goal, the player coming on in a
     * substitution...). Either player may be null.
     */
    public static EventFootBallBean apply(EventFootBallBean bean, PlayerPatingBean player, PlayerPatingBean subPlayer,
                                          int time, String typeName, int type, boolean reqNiceTime) {
        bean.setTypeName(typeName);
        bean.setType(type);
        // This overwrites the time given to build().
        bean.setTime(time);
        bean.setReqNiceTime(reqNiceTime);
        // A null player leaves any player fields already on the bean unchanged.
        if (player != null) {
            bean.setPlayerID(player.getPlayerID());
            bean.setPlayerName(player.getPlayerName());
            bean.setPlayerPating(player.isIsStart());
        }
        if (subPlayer != null) {
            bean.setSubPlayerId(subPlayer.getPlayerID());
            bean.setSubPlayerName(subPlayer.getPlayerName());
            bean.setSubPlayerPating(subPlayer.isIsStart());
        }
        return bean;
    }
}

/*
 * Builds EventBasketDataBean objects for basketball scoring events from match, team and player
 * data supplied through chained setters. A caller gets a fresh instance from get(), sets the match
 * data, both teams, the action type, the side and the other fields, then calls create(). create()
 * fills the event bean and attaches a score snapshot taken from the same match and team objects.
 * Match data and both teams must be set before create(), because each is dereferenced whichever
 * side is chosen; the player may be left null.
 */
package com.vallerel.scoreboard.event;

import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.MatchEvent;
import co.vallerel.common.utils.XqmTimeUtil;

import com.vallerel.commonbean.BasketballScoreData;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;

public class BasketballEventCreator {

    private int actionType;
    private MatchListDataBean matchData;
    private PlayerBasketDataBean player;
    private String roomID;
    private int status;
    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;
    private long time;
    private boolean requestNiceTime;
    /**
     * false selects team A and true selects team B, whose name, ID and type go into the event.
     */
    private boolean isRight;

    /**
     * Each call returns a new creator, so values never carry over between events.
     */
    public static BasketballEventCreator get() {
        return new BasketballEventCreator();
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed.
     */
    public BasketballEventCreator isRight(Boolean b) {
        isRight = b;
        return this;
    }

    public EventBasketDataBean create() {
        // All fields are read at this point, so setters called afterwards do not affect the
        // returned bean.
        return createBasketballData(player, isRight, actionType, requestNiceTime);
    }

    private EventBasketDataBean createBasketballData(PlayerBasketDataBean player, boolean isRight, int action, boolean niceTime) {
        final EventBasketDataBean item = new EventBasketDataBean();
        item.setReqNiceTime(niceTime);
        item.setRight(isRight);
        // The current time in milliseconds is the event ID and, as a string, also the command ID
        // inside the score snapshot.
        item.setEventId(System.currentTimeMillis());
        item.setMatchId(matchData.getMatchID());
        item.setActionTitle(MatchEvent.Basketball.getActionNameByType(action));
        item.setActionType(action);
        item.setCommandType(CommandConverter.basketballEventToCommand(action));
        final TeamBasketDataBean teamBasketDataBean = isRight ? teamB : teamA;
        // Side effect: the chosen team's own update time is stamped, so the caller's team object
        // changes.
        teamBasketDataBean.setUpdateTime(XqmTimeUtil.getNetDateText());
        item.setHomeOrAway(teamBasketDataBean.getTeamType());
        item.setTeamName(teamBasketDataBean.getTeamName());
        item.setTeamID(teamBasketDataBean.getTeamID());

        // 0 is the not-yet-uploaded state; BasketballCommandManager sets 1 after a successful
        // post.
        item.setmUploadStatus(0);
        // One timestamp is used for both create and update time so the two match.
        final String dateText = XqmTimeUtil.getNetDateText();
        item.setCreateTime(dateText);
        item.setUpdateTime(dateText);
        item.setStatus(matchData.getStatus());
        // With no player, the player ID, name and shirt number stay unset.
        if (player != null) {
            item.setPlayerID(player.getPlayerID());
            item.setPlayerName(player.getPlayerName());
            item.setShirtNo(player.getShirtNo());
        }
        item.setTime(time);
        item.setLiveID(roomID);
        item.setScoreData(getUploadScoreData(String.valueOf(item.getEventId())));

        return item;
    }

    private BasketballScoreData getUploadScoreData(final String commandID) {
        // Both teams' scores are included whichever side triggered the event.
        int aOvertime = teamA.getOverTimeScore();
        int bOvertime = teamB.getOverTimeScore();
        // Totals come from the match data, while per-quarter and overtime scores come from the
        // team objects, so both must be current before create(). Clothes colours are sent twice:
        // once as a string and once as the raw value.
        return BasketballScoreData.builder()
                .commandID(commandID)
                .status(matchData.getStatus())
                .time(String.valueOf(matchData.getTimerTime()))
                .paused(matchData.isPaused())
                .pausedType(matchData.getPausedType())
                .homeClothesColor(String.valueOf(matchData.getHomeClothesColor()))
                .homeColor(matchData.getHomeClothesColor())
                .awayClothesColor(String.valueOf(matchData.getAwayClothesColor()))
                .awayColor(matchData.getAwayClothesColor())
                .otQuarter(matchData.getOtQuarter())
                .aScore(matchData.getHomeScoreAll(),
                        teamA.getFirstPeriodScore(),
                        teamA.getSecondPeriodScore(),
                        teamA.getThirdPeriodScore(),
                        teamA.getFourPeriodScore(),
                        aOvertime)
                .bScore(matchData.getAwayScoreAll(),
                        teamB.getFirstPeriodScore(),
                        teamB.getSecondPeriodScore(),
                        teamB.getThirdPeriodScore(),
                        teamB.getFourPeriodScore(),
                        bOvertime)
                .build();
    }

    public BasketballEventCreator actionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public MatchListDataBean getMatchData() {
        return matchData;
    }

    public String getRoomID() {
        return roomID;
    }

    /**
     * Returns what status() set; create() takes the event status from the match data instead.
     */
    public int getStatus() {
        return status;
    }

    public TeamBasketDataBean getTeamA() {
        return teamA;
    }

    public TeamBasketDataBean getTeamB() {
        return teamB;
    }

    public long getTime() {
        return time;
    }

    public BasketballEventCreator matchData(MatchListDataBean match) {
        this.matchData = match;
        return this;
    }

    public BasketballEventCreator player(PlayerBasketDataBean player) {
        this.player = player;
        return this;
    }

    public BasketballEventCreator requestNiceTime(boolean requestNiceTime) {
        this.requestNiceTime = requestNiceTime;
        return this;
    }

    public BasketballEventCreator roomID(String roomID) {
        this.roomID = roomID;
        return this;
    }

    public BasketballEventCreator status(int status) {
        this.status = status;
        return this;
    }

    public BasketballEventCreator teamA(TeamBasketDataBean teamA) {
        this.teamA = teamA;
        return this;
    }

    public BasketballEventCreator teamB(TeamBasketDataBean teamB) {
        this.teamB = teamB;
        return this;
    }

    public BasketballEventCreator time(long time) {
        this.time = time;
        return this;
    }

}

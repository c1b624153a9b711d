/*
 * Holds one basketball match event, covering the action, team, player and substitute player,
 * timing and a nested BasketballScoreData, and exposes it through MatchEventModel. The interface
 * methods are thin mappings: match state comes from status, event type from actionType, the event
 * name from getTypeNameWithPlayer, and the team and time line joins teamName with a formatted
 * time. statusName is marked for LitePal to ignore as a column and is rebuilt from status whenever
 * getStatusName runs. Two getters write back to their fields: getButtonName trims the stored name,
 * and getStatusName overwrites statusName.
 */
package com.vallerel.commonbean;

import android.text.TextUtils;

import co.vallerel.common.bean.LyBaseBean;
import co.vallerel.common.constants.MatchEvent;
import co.vallerel.common.utils.TimeFormater;

import com.vallerel.scoreboard.event.MatchEventModel;

import org.litepal.annotation.Column;

public class EventBasketDataBean extends LyBaseBean<EventBasketDataBean> implements MatchEventModel {
    private String actionTitle;
    private int actionType;
    private String buttonName;
    private String commandId;
    private int commandType;
    private String commandTypeName;
    private String date;
    private long eventId;
    private int homeOrAway;
    private String liveID;
    private String matchId;
    private boolean reqNiceTime;
    private BasketballScoreData scoreData;
    private int status;
    /**
     * LitePal does not persist this as a column. Its value is rebuilt from status in
     * getStatusName.
     */
    @Column(ignore = true)
    private String statusName;
    private String subTitle;
    private String teamID;
    private String totalText;
    private String teamName;
    /**
     * getTeamNTimeInfo multiplies this by 1000 before passing it to TimeFormater.formatMs.
     */
    private long time;
    private String otherTitle;
    private int otQuarter;
    private int sort;
    private boolean isRight;

    private String playerID;
    private String shirtNo;
    private String playerName;
    private String position;
    private boolean isPlayerData;
    private String subPlayerID;
    private String subShirtNo;
    private String subPlayerName;
    private boolean isStaff;

    public String getButtonName() {
        // Trims in place, so the first call changes the stored field. For example, " Foul "
        // becomes "Foul", and later reads return the trimmed value. A null name stays null.
        if (buttonName != null) {
            buttonName = buttonName.trim();
        }

        return this.buttonName;
    }

    /**
     * Builds the display label. A substitution gets its wording from which of the two player names
     * is present; any other action gets the player name followed by actionTitle.
     */
    public String getTypeNameWithPlayer() {
        // 13: 换人
        if (getActionType() == MatchEvent.Basketball.EXCHANGE) {
            // Only the incoming sub player is named, so the label reports that player coming on.
            if ((TextUtils.isEmpty(getPlayerName())) && (!TextUtils.isEmpty(getSubPlayerName()))) {
                return String.format("%s 换上", new Object[]{getSubPlayerName()});
            }
            // Only the outgoing player is named, so the label reports that player going off.
            if ((!TextUtils.isEmpty(getPlayerName())) && (TextUtils.isEmpty(getSubPlayerName()))) {
                return String.format("%s 换下", new Object[]{getPlayerName()});
            }
            // When both players are named, the sub player comes first. For example, playerName A
            // and subPlayerName B give "B 替换 A".
            if ((!TextUtils.isEmpty(getPlayerName())) && (!TextUtils.isEmpty(getSubPlayerName()))) {
                return String.format("%s 替换 %s", new Object[]{getSubPlayerName(), getPlayerName()});
            }
            // Reached when neither name is present. TextUtils.isEmpty treats null and empty alike,
            // so both cases land here.
            return "换人";
        }
        // A null player name becomes empty, which leaves a leading space before the title. A null
        // actionTitle is printed by String.format as the text null.
        return String.format("%s %s", new Object[]{this.getPlayerName() == null ? "" : this.getPlayerName(), this.getActionTitle()});
    }

    @Override
    public int getEventMatchState() {
        return getStatus();
    }

    @Override
    public String getEventName() {
        return getTypeNameWithPlayer();
    }

    @Override
    public String getTeamNTimeInfo() {
        // A null team name returns an empty string and skips the time entirely. Otherwise a time
        // of 125 becomes 125000 before formatMs, and the result follows the team name after one
        // space.
        return getTeamName() == null ? "" : getTeamName() + " " + TimeFormater.formatMs(getTime() * 1000);
    }

    @Override
    public int getEventType() {
        return getActionType();
    }

    /**
     * Returns a constant, the same for every instance and independent of any field.
     */
    @Override
    public int getSportType() {
        return 1;
    }

    public String getActionTitle() {
        return this.actionTitle;
    }

    public int getActionType() {
        return this.actionType;
    }

    public String getCommandId() {
        return this.commandId;
    }

    public int getCommandType() {
        return this.commandType;
    }

    public String getCommandTypeName() {
        return this.commandTypeName;
    }

    public String getDate() {
        return this.date;
    }

    public long getEventId() {
        return this.eventId;
    }

    public int getHomeOrAway() {
        return this.homeOrAway;
    }

    public String getLiveID() {
        return this.liveID;
    }

    public String getMatchId() {
        return this.matchId;
    }

    public int getOtQuarter() {
        return this.otQuarter;
    }

    public String getOtherTitle() {
        return this.otherTitle;
    }

    public String getPlayerID() {
        return this.playerID;
    }

    public String getPlayerName() {
        return this.playerName;
    }

    public String getPosition() {
        return this.position;
    }

    public BasketballScoreData getScoreData() {
        return scoreData;
    }

    public String getShirtNo() {
        return this.shirtNo;
    }

    public int getSort() {
        return this.sort;
    }

    public int getStatus() {
        return this.status;
    }

    public String getStatusName() {
        // Covers status 0 through 17. Any other value matches no case, so the last stored
        // statusName is returned, whether it came from setStatusName or an earlier call, or null
        // if none was ever set.
        switch (status) {
            case 0:
                statusName = "未开始";
                break;
            case 1:
                statusName = "第一节";
                break;
            case 2:
                statusName = "第一节完";
                break;
            case 3:
                statusName = "第二节";
                break;
            case 4:
                statusName = "第二节完";
                break;
            case 5:
                statusName = "第三节";
                break;
            case 6:
                statusName = "第三节完";
                break;
            case 7:
                statusName = "第四节";
                break;
            case 8:
                statusName = "第四节完";
                break;
            case 9:
                statusName = "完场";
                break;
            // For example, status 10 stores and returns 加时, replacing any value set earlier by
            // setStatusName.
            case 10:
                statusName = "加时";
                break;
            case 11:
                statusName = "即时（完）";
                break;
            case 12:
                statusName = "中断";
                break;
            case 13:
                statusName = "取消";
                break;
            case 14:
                statusName = "延期";
                break;
            case 15:
                statusName = "腰斩";
                break;
            case 16:
                statusName = "待定";
                break;
            case 17:
                statusName = "比赛异常";
                break;
        }
        return statusName;
    }

    public String getSubPlayerID() {
        return this.subPlayerID;
    }

    public String getSubPlayerName() {
        return this.subPlayerName;
    }

    public String getSubShirtNo() {
        return this.subShirtNo;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTeamID() {
        return this.teamID;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public long getTime() {
        return this.time;
    }

    public String getTotalText() {
        return this.totalText;
    }

    public boolean isPlayerData() {
        return this.isPlayerData;
    }

    public boolean isReqNiceTime() {
        return this.reqNiceTime;
    }

    public boolean isRight() {
        return this.isRight;
    }

    public boolean isStaff() {
        return this.isStaff;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public void setCommandTypeName(String commandTypeName) {
        this.commandTypeName = commandTypeName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setHomeOrAway(int homeOrAway) {
        this.homeOrAway = homeOrAway;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setOtQuarter(int otQuarter) {
        this.otQuarter = otQuarter;
    }

    public void setOtherTitle(String otherTitle) {
        this.otherTitle = otherTitle;
    }

    public void setPlayerData(boolean isPlayerData) {
        this.isPlayerData = isPlayerData;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setReqNiceTime(boolean reqNiceTime) {
        this.reqNiceTime = reqNiceTime;
    }

    public void setRight(boolean isRight) {
        this.isRight = isRight;
    }

    public void setScoreData(BasketballScoreData scoreData) {
        this.scoreData = scoreData;
    }

    public void setShirtNo(String shirtNo) {
        this.shirtNo = shirtNo;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStaff(boolean isStaff) {
        this.isStaff = isStaff;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The value survives only while status is outside 0 to 17; otherwise the next getStatusName
     * call overwrites it.
     */
    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setSubPlayerID(String subPlayerID) {
        this.subPlayerID = subPlayerID;
    }

    public void setSubPlayerName(String subPlayerName) {
        this.subPlayerName = subPlayerName;
    }

    public void setSubShirtNo(String subShirtNo) {
        this.subShirtNo = subShirtNo;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTotalText(String totalText) {
        this.totalText = totalText;
    }
}

/*
 * Holds one football match event with its type code, time, team, players, status and running
 * tallies, and builds the text shown for it in event lists and live text. getTypeNameWithPlayer
 * picks a format by type code and by which player names are present, using noSubPlayerEvent,
 * getSubPlayerInfo and getShownPlayerName, and the MatchEventModel getEventName returns that text.
 * Time is handled as seconds here: setTimeFromServer multiplies a server value by 60,
 * getTimeToServer divides it back for upload, and getTeamNTimeInfo formats it as seconds.
 * getJsonFromInfos turns a list of events into an org.json array for sending.
 */
package com.vallerel.commonbean;

import android.text.TextUtils;

import co.vallerel.common.bean.LyBaseBean;
import co.vallerel.common.constants.MatchEvent;
import co.vallerel.common.utils.TimeFormater;

import com.alibaba.fastjson.JSON;
import com.vallerel.scoreboard.event.MatchEventModel;
import com.vallerel.utils.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 足球赛事事件
 */
public class EventFootBallBean extends LyBaseBean<EventFootBallBean> implements MatchEventModel {

    public static final int ID_UNKNOWN = -1;

    public static final String KEY_ADD = "adddataList";

    public static final String KEY_DEL = "deldataList";

    private String id;
    private int type;
    private String typeName;
    private String score;
    /**
     * Event time; getTeamNTimeInfo multiplies it by 1000 to get milliseconds, and
     * setTimeFromServer converts a value in minutes into this unit in place.
     */
    private int time;
    private int teamType;
    private String teamId;
    private String teamName;
    private String matchID;
    private String liveID;
    /**
     * Stays null unless set; getLiveTextPlayerName and getLiveTextSubPlayerName test this field,
     * so null hides both names in live text.
     */
    private String playerID = null;
    private String playerName;
    private String subPlayerId = null;
    private String subPlayerName;
    /**
     * Status code; formatInfoToJsonobj sends it only for 1, 3, 4, 8, 9 and 11, and 11 makes
     * getTimeToServer return 0.
     */
    private int status;
    private int sort;
    private long trueTime;

    private FootballScoreData scoreData;

    private String commandId;

    private int commandType;

    private int currentHomeScore;

    private int currentAwayScore;

    private int currentScoreAll;

    private int currentHomePenalty;

    private int currentAwayPenalty;

    private int currentHomePenaltyMissed;

    private int currentAwayPenaltyMissed;

    private int currentCornerKick;

    private int currentYellowCard;

    private int currentRedCard;

    private String statusName;

    /**
     * These four count setters clamp negative input to 0, e.g. -1 is stored as 0. The score and
     * penalty setters further down store values unchanged.
     */
    public void setCurrentScoreAll(int currentScoreAll) {
        this.currentScoreAll = Math.max(0, currentScoreAll);
    }

    public void setCurrentCornerKick(int currentCornerKick) {
        this.currentCornerKick = Math.max(0, currentCornerKick);
    }

    public void setCurrentYellowCard(int currentYellowCard) {
        this.currentYellowCard = Math.max(0, currentYellowCard);
    }

    public void setCurrentRedCard(int currentRedCard) {
        this.currentRedCard = Math.max(0, currentRedCard);
    }

    /**
     * Integer division with a floor of 1 unless status is 11: time 30 gives 30/60 = 0, raised to
     * 1; time 150 gives 2; status 11 gives 0 whatever the time.
     */
    public int getTimeToServer() {
        if (status == 11) {
            return 0;
        }
        return Math.max(1,time / 60);
    }

    public EventFootBallBean() {

    }

    /**
     * Fields not passed in keep their defaults, so playerID stays null and live text shows no
     * player names until setPlayerID is called.
     */
    public EventFootBallBean(String id, String matchID, int type,
                             String typeName, int time, int status) {
        super();
        this.id = id;
        this.matchID = matchID;
        this.type = type;
        this.typeName = typeName;
        this.time = time;
        this.status = status;
    }

    /**
     * Joins playerName and info with no space, e.g. "A" and "x" give "Ax"; a null or empty
     * playerName leaves info alone.
     */
    public void setTypeNameWithPlayer(String info, String playerName) {
        if (TextUtils.isEmpty(playerName)) {
            setTypeName(info);
        } else {
            setTypeName(playerName + info);
        }
    }

    /**
     * 没有替换球员的事件
     */
    public boolean noSubPlayerEvent() {
        // True for every type code except the four goal and penalty codes; only those four reach
        // the assist or drawn-penalty formatting in getTypeNameWithPlayer.
        return getEventType() != MatchEvent.Football.SCORE && getEventType() != MatchEvent.Football.SCORE_BY_HEADER &&
                getEventType() != MatchEvent.Football.SCORE_BY_FREE_KICK && getEventType() != MatchEvent.Football.PENALTY;
    }

    /**
     * 通过输入的eventType显示助攻人的信息
     */
    private String getSubPlayerInfo(int eventType) {
        // Returns " (name造点)" for PENALTY and " (name助攻)" for SCORE or SCORE_BY_HEADER;
        // SCORE_BY_FREE_KICK and any other code get "", as does an empty subPlayerName.
        String sub = TextUtils.isEmpty(getSubPlayerName()) ? "" :
                eventType == MatchEvent.Football.PENALTY ?
                        " (" + getSubPlayerName() + "造点)" :
                        (eventType == MatchEvent.Football.SCORE || eventType == MatchEvent.Football.SCORE_BY_HEADER) ?
                                " (" + getSubPlayerName() + "助攻)" :
                                "";
        return sub;
    }

    public String getTypeNameWithPlayer() {
        return getTypeNameWithPlayer(false);
    }

    /**
     * Starts from typeName and changes it only for the listed codes and for 13; any other type
     * returns typeName as is, even when it is null.
     */
    public String getTypeNameWithPlayer(boolean liveText) {
        String info = getTypeName();

        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 18:
            case 19:
            case 20:
            case 21:
            case 5016:
            case 5017:
            case 5018:
            case 5019:
            case 5020:
            case 5021:
            case 5022:
            case 5023:
            case 5024:
            case 5025:
            case 5026:
            case 5027:
            case 5028:
            case 5029:
            case 5030:
                // Live text depends on playerID being set, not on playerName, so an event with a
                // name but no id shows only the type name.
                if (liveText) {
                    if (!TextUtils.isEmpty(getLiveTextPlayerName())) {
                        info = getLiveTextPlayerName() + " " + info;
                    }
                } else {
                    // Non-goal events put the shown name and a space before the text. Goal events
                    // put playerName before it with no space, e.g. playerName "A", typeName "G",
                    // subPlayerName "B", type SCORE gives "AG (B助攻)". If both names are empty,
                    // info is unchanged.
                    if (noSubPlayerEvent()) {
                        if (!TextUtils.isEmpty(getShownPlayerName())) {
                            info = getShownPlayerName() + " " + info;
                        }
                    } else if (StringUtil.isNotEmpty(playerName) && StringUtil.isNotEmpty(subPlayerName)) {
                        info = playerName + info + getSubPlayerInfo(this.type);
                    } else if (StringUtil.isEmpty(playerName) && StringUtil.isNotEmpty(subPlayerName)) { // 比赛事件没有主
                        // 球员信息, 只有助攻人信息的时候
                        info = info + getSubPlayerInfo(this.type);
                    } else if (StringUtil.isNotEmpty(playerName) && StringUtil.isEmpty(subPlayerName)) { // 比赛事件只有主球员信息, 没有助攻的信息
                        info = playerName + info;
                    }
                }
                break;
            // Substitution: both names give "P 换 S 上场", only the sub name gives "S 换下", only the
            // player name gives "P 换上", and no names keep typeName.
            case 13:
                if (!TextUtils.isEmpty(getPlayerName()) && !TextUtils.isEmpty(getSubPlayerName())) {
                    info = getPlayerName() + " 换 " + getSubPlayerName() + " 上场";
                } else if (TextUtils.isEmpty(getPlayerName()) && !TextUtils.isEmpty(getSubPlayerName())) {
                    info = getSubPlayerName() + " 换下";
                } else if (!TextUtils.isEmpty(getPlayerName()) && TextUtils.isEmpty(getSubPlayerName())) {
                    info = getPlayerName() + " 换上";
                }
                break;
        }
        return info;
    }

    /**
     * Returns getPlayerName, which maps a null name to "", so the result is never null.
     */
    public String getLiveTextPlayerName() {
        if (playerID == null) {
            return "";
        } else {
            return getPlayerName();
        }
    }

    /**
     * Gated on playerID rather than subPlayerId. It returns getSubPlayerName directly, so the
     * result can be null.
     */
    public String getLiveTextSubPlayerName() {
        if (playerID == null) {
            return "";
        } else {
            return getSubPlayerName();
        }
    }

    /**
     * The three branches cover every time value, so the initial 0 is never returned: 45 gives 1,
     * 46 gives 3, 90 gives 3, 91 gives 7.
     */
    public int getStatusByTime() {
        int status = 0;
        if (getTime() < 46) { // 45分钟以内就是上半场
            status = 1;
        } else if (getTime() > 45 && getTime() <= 90) { // 大于45分钟小于90分钟就是下半场
            status = 3;
        } else if (getTime() > 90) {
            status = 7;
        }
        return status;
    }

    /**
     * json格式转化
     */
    public static JSONArray getJsonFromInfos(List<EventFootBallBean> mList) {
        // Always returns an array. A null or empty list gives an empty one, and null items or
        // items whose conversion failed are dropped, so the array can be shorter than the list.
        JSONArray jsonArray = new JSONArray();
        if (mList != null && !mList.isEmpty()) {
            for (EventFootBallBean item : mList) {
                JSONObject jobj = formatInfoToJsonobj(item);
                if (jobj != null) {
                    jsonArray.put(jobj);
                }
            }
        }
        return jsonArray;
    }

    /**
     * 单个转化。在json时间信息转化中调用
     */
    private static JSONObject formatInfoToJsonobj(EventFootBallBean item) {
        if (item == null) {
            return null;
        }
        JSONObject jobj = new JSONObject();
        // The status key is written only for these six codes; for any other status the key is left
        // out.
        boolean needSendStatus = false;
        switch (item.getStatus()) {
            case 1:
            case 3:
            case 8:
            case 9:
            case 11:
            case 4:
                needSendStatus = true;
                break;
        }

        try {
            // With org.json, put with a null value removes the key, so a null id, typeName, score,
            // teamId, teamName or matchID leaves that key out.
            jobj.put("id", item.getId());
            jobj.put("type", item.getType());
            jobj.put("typeName", item.getTypeName());
            jobj.put("score", item.getScore());
            // 秒转化成分钟
            jobj.put("time", item.getTimeToServer());
            jobj.put("teamType", item.getTeamType());
            jobj.put("teamId", item.getTeamId());
            jobj.put("teamName", item.getTeamName());
            jobj.put("matchID", item.getMatchID());
            jobj.put("sort", item.getSort());
            if (needSendStatus) {
                jobj.put("status", item.getStatus());
            }

            // Player keys are added only when non-empty, so the receiver sees a missing key rather
            // than an empty string.
            if (StringUtil.isNotEmpty(item.getPlayerID())) {
                jobj.put("playerID", item.getPlayerID());
            }
            if (!TextUtils.isEmpty(item.getPlayerName())) {
                jobj.put("playerName", item.getPlayerName());
            }
            if (StringUtil.isNotEmpty(item.getSubPlayerId())) {
                jobj.put("subPlayerId", item.getSubPlayerId());
            }
            if (!TextUtils.isEmpty(item.getSubPlayerName())) {
                jobj.put("subPlayerName", item.getSubPlayerName());
            }
            return jobj;
        } catch (JSONException e) {
            return null;
        }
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
        // A null team name gives "" whatever the time. Otherwise time is read as seconds, turned
        // into milliseconds for TimeFormater.formatMs, and trimmed.
        return getTeamName() == null ? "" : getTeamName() + " " + TimeFormater.formatMs(getTime() * 1000L).trim();
    }

    /**
     * 用于显示在UI上的人名
     */
    private String getShownPlayerName() {
        // Falls back from playerName to subPlayerName and then to "", so it never returns null.
        String shownPlayerName = playerName;
        if (TextUtils.isEmpty(shownPlayerName)) {
            shownPlayerName = subPlayerName;
        }
        if (TextUtils.isEmpty(shownPlayerName)) {
            shownPlayerName = "";
        }
        return shownPlayerName;
    }

    public EventFootBallBean deepCopy() {
        // Builds the copy from fastjson's JSON form of this bean, so nested objects such as
        // scoreData are new instances rather than shared ones, and values pass back through the
        // setters, including the clamping count setters.
        return JSON.parseObject(JSON.toJSONString(this), EventFootBallBean.class);
    }

    @Override
    public int getEventType() {
        return getType();
    }

    public String getCommandId() {
        return commandId;
    }

    public int getCommandType() {
        return commandType;
    }

    public int getCurrentAwayPenalty() {
        return currentAwayPenalty;
    }

    public int getCurrentAwayPenaltyMissed() {
        return currentAwayPenaltyMissed;
    }

    public int getCurrentAwayScore() {
        return currentAwayScore;
    }

    public int getCurrentCornerKick() {
        return currentCornerKick;
    }

    public int getCurrentHomePenalty() {
        return currentHomePenalty;
    }

    public int getCurrentHomePenaltyMissed() {
        return currentHomePenaltyMissed;
    }

    public int getCurrentHomeScore() {
        return currentHomeScore;
    }

    public int getCurrentRedCard() {
        return currentRedCard;
    }

    public int getCurrentScoreAll() {
        return currentScoreAll;
    }

    public int getCurrentYellowCard() {
        return currentYellowCard;
    }

    public String getId() {
        return id;
    }

    public String getLiveID() {
        return liveID;
    }

    public String getMatchID() {
        return matchID;
    }

    public String getPlayerID() {
        return playerID;
    }

    public String getPlayerName() {
        if (playerName == null) {
            return "";
        }
        return playerName;
    }

    public String getScore() {
        return score;
    }

    public FootballScoreData getScoreData() {
        return scoreData;
    }

    public int getSort() {
        return sort;
    }

    @Override
    public int getSportType() {
        // Fixed at 0 for every football event.
        return 0;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getSubPlayerId() {
        return subPlayerId;
    }

    public String getSubPlayerName() {
        return subPlayerName;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getTeamType() {
        return teamType;
    }

    public int getTime() {
        return time;
    }

    public long getTrueTime() {
        return trueTime;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public boolean isPlayerPating() {
        return playerPating;
    }

    public boolean isReqNiceTime() {
        return reqNiceTime;
    }

    public boolean isScoreRelative() {
        // True only for type codes 0, 1 and 2.
        return type == 0 || type == 1 || type == 2;
    }

    public boolean isSubPlayerPating() {
        return subPlayerPating;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public void setCurrentAwayPenalty(int currentAwayPenalty) {
        this.currentAwayPenalty = currentAwayPenalty;
    }

    public void setCurrentAwayPenaltyMissed(int currentAwayPenaltyMissed) {
        this.currentAwayPenaltyMissed = currentAwayPenaltyMissed;
    }

    public void setCurrentAwayScore(int currentAwayScore) {
        this.currentAwayScore = currentAwayScore;
    }

    public void setCurrentHomePenalty(int currentHomePenalty) {
        this.currentHomePenalty = currentHomePenalty;
    }

    public void setCurrentHomePenaltyMissed(int currentHomePenaltyMissed) {
        this.currentHomePenaltyMissed = currentHomePenaltyMissed;
    }

    public void setCurrentHomeScore(int currentHomeScore) {
        this.currentHomeScore = currentHomeScore;
    }

    /** 非协议字段, 用以区分事件来自服务器还是自己插入 */
    private boolean fromServer;

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerPating(boolean playerPating) {
        this.playerPating = playerPating;
    }

    /** 请求一次nice时间 */
    private boolean reqNiceTime;

    public void setReqNiceTime(boolean reqNiceTime) {
        this.reqNiceTime = reqNiceTime;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScoreData(FootballScoreData scoreData) {
        this.scoreData = scoreData;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setSubPlayerId(String subPlayerId) {
        this.subPlayerId = subPlayerId;
    }

    public void setSubPlayerName(String subPlayerName) {
        this.subPlayerName = subPlayerName;
    }

    public void setSubPlayerPating(boolean subPlayerPating) {
        this.subPlayerPating = subPlayerPating;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Converts in place and is not idempotent. Calling it once turns 23 into 1380, which
     * getTimeToServer turns back into 23; a second call gives 82800.
     */
    public void setTimeFromServer() {
        this.time = time * 60;
    }

    public void setTrueTime(long trueTime) {
        this.trueTime = trueTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /** 主球员和副球员是否在场 */
    private boolean playerPating;
    private boolean subPlayerPating;
}

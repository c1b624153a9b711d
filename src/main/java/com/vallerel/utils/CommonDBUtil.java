/*
 * Wraps LitePal queries and writes for locally stored match data: match lists, basketball and
 * football events with their score data, teams, players, player states, pin, hide and rule
 * records, tickets, push settings, layer configs, live-source configs and display data. Nearly
 * every method builds a where clause with positional ? arguments and passes ids through
 * handledIDString, so a null or blank id becomes DEFAULT_ID_STRING. Most methods wrap the database
 * call in a try that catches any exception, so a failure shows only as log output and a null,
 * empty or default result. Writes use saveOrUpdate with a key clause, which updates every matching
 * row or inserts the bean when none match. The Async variants report through the shared
 * mSaveCallback or mUpdateOrDeleteCallback unless the caller passes its own callback.
 */
package com.vallerel.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import co.vallerel.common.bean.LyBaseBean;
import co.vallerel.common.utils.LogUtils;

import com.vallerel.commonbean.BasketballScoreData;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.EventTimeMode;
import com.vallerel.commonbean.FootballScoreData;
import com.vallerel.commonbean.LocalMatchRecordBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.scoreboard.anchor.ScoreboardLiveSourceConfig;
import com.vallerel.scoreboard.basketball.BLEDeviceShownData;
import com.vallerel.scoreboard.event.BSEventFilterType;
import com.vallerel.scoreboard.pushlayer.LayerConfigBean;
import com.vallerel.scoreboard.ticket.TicketStateBean;
import com.vallerel.scoreboard.ticket.TicketsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.FluentQuery;
import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class CommonDBUtil {

    /**
     * Log tag for most LogUtils calls here; some calls use their own tag, such as "DB", "FIND
     * BEVENT" or the class name.
     */
    private static final String TAG = "CommonDBUtil";
    /**
     * Value that handledIDString returns for a null or whitespace-only id, so a missing id still
     * gives a non-null query argument.
     */
    private static final String DEFAULT_ID_STRING = "";

    /**
     * Saves the player asynchronously, updating every row with the same matchId and playerID or
     * inserting one when none matches. listen(null) registers no callback, so the result is not
     * reported. The key leaves out teamID, so a row with the same playerID under another team of
     * the same match also matches and is overwritten.
     */
    public static void saveUpdateBasketPlayer(PlayerBasketDataBean bean) {
        try {
            bean.saveOrUpdateAsync(
                    "matchId=? and playerID=?",
                    handledIDString(bean.getMatchId()),
                    String.valueOf(bean.getPlayerID())
            ).listen(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first matching row (LitePal findFirst) for this user, match and sport, or null
     * when none matches or the query throws. sportType is passed as its decimal string, for
     * example 1 becomes "1".
     */
    public static MatchListDataBean findMatch(String userId, String matchId, int sportType) {
        try {
            return LitePal.where("userId=? AND matchID=? AND sportType=?",
                    handledIDString(userId), handledIDString(matchId), sportType + "")
                    .findFirst(MatchListDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists a user's matches for a tab. tabType 2 selects matchStatus 2 or 3; any other tab
     * selects 0 or 1. sportType -1 means every sport and a null filterStr means no keyword, and
     * the four branches below cover each combination. A keyword is matched as a substring of the
     * home team, away team or competition name, so "cup" becomes "%cup%". Returns null if the
     * query throws.
     */
    public static List<MatchListDataBean> findMatch(
            String userId,
            int sportType,
            int tabType,
            String filterStr) {
        try {
            userId = handledIDString(userId);
            String statusMin = String.valueOf(0);
            String statusMax = String.valueOf(1);
            if (tabType == 2) {
                statusMin = String.valueOf(2);
                statusMax = String.valueOf(3);
            }
            if (sportType == -1 && filterStr == null) {
                //全部比赛类型
                LogUtils.d(TAG, "比赛类型为“全部”，且搜索关键字为空，按比赛状态来查找");
                return LitePal.where(
                        "(matchStatus=? OR matchStatus=?) AND userId=?",
                        statusMin,
                        statusMax,
                        userId)
                        .find(MatchListDataBean.class);
            } else if (sportType != -1
                    && filterStr != null) {
                //不是“全部”，且搜索关键字不为空，按比赛类型、比赛状态、 关键字 查找
                LogUtils.d(TAG, "比赛类型不为”全部“，且搜索关键字不为空， " +
                        "按 比赛类型、比赛状态、关键字 查找");
                // An empty, non-null filterStr also takes a LIKE branch, where "%%" matches any
                // non-null name, so it filters out only rows whose three names are all null.
                return LitePal.where(
                        "(matchStatus=? OR matchStatus=?) AND userId=? AND sportType=?  " +
                                "AND (homeTeamName LIKE ? OR awayTeamName LIKE ? OR competitionName LIKE ?)",
                        statusMin,
                        statusMax,
                        userId,
                        sportType + "",
                        "%" + filterStr + "%",
                        "%" + filterStr + "%",
                        "%" + filterStr + "%")
                        .find(MatchListDataBean.class);
            } else if (sportType == -1) {
                //全部比赛类型 , 且搜索关键字不为空
                LogUtils.d(TAG, "比赛类型为”全部“，且搜索关键字不为空， " +
                        "按 比赛状态、搜索关键字 查找");
                // Reached with sportType -1 and a non-null filterStr, because the first branch
                // already took sportType -1 without a keyword.
                return LitePal.where(
                        "(matchStatus=? OR matchStatus=?) AND userId=? " +
                                "AND (homeTeamName LIKE ? OR awayTeamName LIKE ? OR competitionName LIKE ?)",
                        statusMin,
                        statusMax,
                        userId,
                        "%" + filterStr + "%",
                        "%" + filterStr + "%",
                        "%" + filterStr + "%")
                        .find(MatchListDataBean.class);
            } else {
                //关键字为空， 且 比赛类型不为 ”全部“ ， 按 比赛类型、比赛状态 查找
                LogUtils.d(TAG, "索关键字为空，且 比赛类型不为 ”全部“ ， " +
                        "按 比赛类型、比赛状态 查找");
                // Reached with a specific sport and a null filterStr.
                return LitePal.where(
                        "(matchStatus=? OR matchStatus=?) AND userId=? AND sportType=?",
                        statusMin,
                        statusMax,
                        userId,
                        sportType + "")
                        .find(MatchListDataBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts the bean's match, team and player ids to strings and delegates to the four-argument
     * overload. If a getter returns a null object, String.valueOf yields the text "null", which
     * handledIDString then keeps as it is.
     */
    public static void saveOrUpdateBasketPlayers(PlayerBasketDataBean bean) {
        String matchId = String.valueOf(bean.getMatchId());
        String teamId = String.valueOf(bean.getTeamID());
        String playerId = String.valueOf(bean.getPlayerID());
        saveOrUpdateBasketPlayers(bean, matchId, teamId, playerId);
    }

    /**
     * Inserts every bean in one LitePal.saveAll call without any key check, so calling it twice
     * with the same beans stores duplicate rows. A failure is logged at error level.
     */
    public static void saveBasketballPlayers(List<PlayerBasketDataBean> list) {
        try {
            LitePal.saveAll(list);
        } catch (Exception e) {
            LogUtils.showLog(TAG, e.getMessage(), LogUtils.LogType.E);
        }
    }

    /**
     * Updates every player row that matches the match, team and player id, or inserts the bean
     * when none matches. matchId and teamId go through handledIDString; playerId is used as given.
     */
    public static void saveOrUpdateBasketPlayers(
            PlayerBasketDataBean bean,
            String matchId,
            String teamId,
            String playerId) {
        try {
            bean.saveOrUpdate(
                    "matchId=? and teamID=? and playerID=?",
                    handledIDString(matchId),
                    handledIDString(teamId),
                    playerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the event stored last for the match (LitePal findLast), whatever its command id or
     * upload state, or null on no match or failure.
     */
    public static EventBasketDataBean getLatestBasketballCommand(String matchId) {
        try {
            return LitePal.where("matchId=?", handledIDString(matchId))
                    .findLast(EventBasketDataBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Writes the command's fields onto existing rows with the same match and command id. Unlike
     * saveOrUpdateBasketballCommand it never inserts a row and does not touch BasketballScoreData.
     * commandId is passed as given.
     */
    public static void updateBasketballCommand(EventBasketDataBean command) {
        try {
            command.updateAll("matchId=? and commandId=?",
                    handledIDString(command.getMatchId()),
                    command.getCommandId());
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * Uploaded commands of the match (commandId set and isUpload=1), ordered by sort descending.
     * Returns an empty list, not null, when the query throws.
     */
    public static List<EventBasketDataBean> getBasketballEventList(String matchId) {
        try {
            return LitePal.where("matchId=? and commandId is not null and isUpload=1", handledIDString(matchId))
                    .order("sort desc")
                    .find(EventBasketDataBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return new ArrayList<EventBasketDataBean>();
    }

    /**
     * Looks up one command by match and command id. The true argument to findLast makes LitePal
     * also load the associated models eagerly.
     */
    public static EventBasketDataBean getBasketballCommand(String matchId, String commandId) {
        try {
            return LitePal.where("matchId=? and commandId=?",
                    handledIDString(matchId),
                    handledIDString(commandId))
                    .findLast(EventBasketDataBean.class, true);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Deletes the command's event rows. Only when at least one row was deleted does it also remove
     * the BasketballScoreData rows keyed by that commandID, so score data stays when no event
     * matched.
     */
    public static void removeBasketballCommand(String matchId, String commandId) {
        try {
            if (LitePal.deleteAll(
                    EventBasketDataBean.class,
                    "matchId=? and commandId=?",
                    handledIDString(matchId),
                    handledIDString(commandId)) > 0) {
                removeBasketballScoreData(commandId);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * Deletes every event of the match, with or without a command id. Score data rows are not
     * removed here.
     */
    public static void removeAllBasketballCommand(String matchId) {
        try {
            LitePal.deleteAll(EventBasketDataBean.class, "matchId=?", handledIDString(matchId));
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * Removes the match's commands the server holds (with a command id); those not yet uploaded
     * stay for their upload.
     */
    public static void removeUploadedBasketballCommand(String matchId) {
        try {
            LitePal.deleteAll(EventBasketDataBean.class, "matchId=? and commandId is not null", handledIDString(matchId));
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * Stores the command's score data first, keyed by commandID, then saves or updates the command
     * by match and command id. saveOrUpdateBasketballScoreData swallows its own errors, so the
     * command is still saved when that step fails, for example when getScoreData returns null.
     */
    public static void saveOrUpdateBasketballCommand(EventBasketDataBean command) {
        try {
            saveOrUpdateBasketballScoreData(command.getCommandId(), command.getScoreData());
            command.saveOrUpdate("matchId=? and commandId=?",
                    handledIDString(command.getMatchId()),
                    handledIDString(command.getCommandId()));
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * Deletes all score rows of the command. Errors are dropped without a log.
     */
    public static void removeBasketballScoreData(String commandId) {
        try {
            LitePal.deleteAll(BasketballScoreData.class, "commandID=?", handledIDString(commandId));
        } catch (Exception e) {
        }
    }

    /**
     * Updates every score row with this commandID or inserts scoreData. The commandId argument
     * decides which rows match, not the bean's own field.
     */
    public static void saveOrUpdateBasketballScoreData(String commandId, BasketballScoreData scoreData) {
        try {
            scoreData.saveOrUpdate("commandID=?", handledIDString(commandId));
        } catch (Exception e) {
        }
    }

    /**
     * Lists the match's events, highest sort first, narrowed by side and event kind. homeOrAway -1
     * means both sides; any other value is appended as an integer literal. SCORE and FOUL each add
     * a fixed set of commandType values, and any other filterType adds nothing. For example
     * homeOrAway 0 with FOUL gives "matchId=? AND homeOrAway=0 AND (commandType=6 OR
     * commandType=15 OR commandType=18 OR commandType=14)". An exception or a null result becomes
     * an empty list.
     */
    public static List<EventBasketDataBean> findBasketballCommand(String matchId, BSEventFilterType filterType,
                                                                  int homeOrAway) {
        List<EventBasketDataBean> list;
        try {
            StringBuilder where = new StringBuilder("matchId=?");
            if (homeOrAway != -1) {
                where.append(" AND homeOrAway=");
                where.append(homeOrAway);
            }
            switch (filterType) {
                case SCORE:
                    where.append(" AND (commandType=16 OR commandType=2 OR commandType=0 OR commandType=3)");
                    break;
                case FOUL:
                    where.append(" AND (commandType=6 OR commandType=15 OR commandType=18 OR commandType=14)");
                    break;
                default:
                    break;
            }
            LogUtils.e("FIND BEVENT", where.toString());
            list = LitePal.where(where.toString(), handledIDString(matchId))
                    .order("sort desc")
                    .find(EventBasketDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list == null ? new ArrayList<EventBasketDataBean>() : list;
    }

    /**
     * Local events that were never sent (no command id and isUpload=0), newest eventId first.
     * matchId is passed without handledIDString, and the method returns null, not an empty list,
     * if the query throws.
     */
    public static List<EventBasketDataBean> getDisUploadedEvents(String matchId) {
        try {
            return LitePal.where("matchId=? and commandId is null and isUpload=0", matchId)
                    .order("eventId desc")
                    .find(EventBasketDataBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Returns the team row stored last for this match and team id, or null.
     */
    public static TeamBasketDataBean getBasketTeam(String matchId, String teamId) {
        try {
            return LitePal.where("matchId=? and teamID=?",
                    handledIDString(matchId), handledIDString(teamId))
                    .findLast(TeamBasketDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes every basketball player row of the match, across all teams and sides.
     */
    public static void clearBasketPlayer(String matchId) {
        try {
            LitePal.deleteAll(PlayerBasketDataBean.class, "matchId=?", handledIDString(matchId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the basketball player rows of one team in the match.
     */
    public static void clearBasketPlayer(String matchId, String teamId) {
        try {
            LitePal.deleteAll(PlayerBasketDataBean.class, "matchId=? and teamID=?",
                    handledIDString(matchId), handledIDString(teamId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Players of one team in the match, in stored order. Returns an empty list on failure.
     */
    public static List<PlayerBasketDataBean> getBasketMatchPlayers(String matchId, String teamId) {
        try {
            return LitePal.where("matchId=? and teamID=?", handledIDString(matchId), handledIDString(teamId))
                    .find(PlayerBasketDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<PlayerBasketDataBean>();
    }

    /**
     * Players of the team whose numeric playerID is at least minId; the placeholder players use
     * the ids below it.
     */
    public static List<PlayerBasketDataBean> getBasketRangePlayers(String matchId, String teamId, long minId) {
        try {
            return LitePal.where("matchId=? and teamID=? and CAST(playerID AS INTEGER)>=?",
                    handledIDString(matchId), handledIDString(teamId), String.valueOf(minId))
                    .find(PlayerBasketDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<PlayerBasketDataBean>();
    }

    /**
     * Synchronous save keyed by the team's own teamId and matchId, through
     * saveBasketballTeamData(TeamBasketDataBean).
     */
    public static void saveUpdateBasketTeam(TeamBasketDataBean team) {
        saveBasketballTeamData(team);
    }

    /**
     * The event stored last for the match in the given status, or null.
     */
    public static EventBasketDataBean getLatestBasketballEvent(String matchId, int status) {
        try {
            return LitePal.where("matchId=? and status=?", handledIDString(matchId), String.valueOf(status))
                    .findLast(EventBasketDataBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Deletes the match's event rows with this eventId. The id is matched as its decimal string,
     * for example 42 becomes "42".
     */
    public static void deleteBasketballEvent(String matchId, long eventId) {
        try {
            LitePal.deleteAll(EventBasketDataBean.class, "matchId=? and eventId=?",
                    handledIDString(matchId), String.valueOf(eventId));
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * Removes the local basketball match (sportType 1) with its events, teams and players.
     */
    public static void clearBMatchById(long matchId) {
        String id = String.valueOf(matchId);
        // Removes rows in this order: the match-list row with sportType 1, every event, every
        // player, then the team rows. Each step catches its own error, so a failure in one step
        // still lets the later ones run.
        clearMatchData(id, 1);
        removeAllBasketballCommand(id);
        clearBasketPlayer(id);
        try {
            LitePal.deleteAll(TeamBasketDataBean.class, "matchId=?", id);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * Saves the team asynchronously, keyed by match, team id, competition id and team name, and
     * reports through mSaveCallback. A null team is ignored. Because teamName is part of the key,
     * a team saved under a new name inserts a new row rather than updating the old one.
     */
    public static void saveBasketballTeamData(String matchId, TeamBasketDataBean team) {
        if (team == null) {
            return;
        }
        try {
            team.saveOrUpdateAsync(
                    "matchId=? and teamID=? and competitionID=? and teamName=?",
                    handledIDString(matchId),
                    handledIDString(team.getTeamID()),
                    handledIDString(team.getCompetitionID()),
                    team.getTeamName())
                    .listen(mSaveCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous save keyed only by the team id and match id held in the bean, so a team saved
     * under a new name updates its existing row. A null team is ignored.
     */
    public static void saveBasketballTeamData(TeamBasketDataBean team) {
        if (team == null) {
            return;
        }
        try {
            team.saveOrUpdate("teamId=? and matchId=?",
                    handledIDString(team.getTeamID()),
                    handledIDString(team.getMatchId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous form of the four-part key save. The team and competition ids are converted with
     * String.valueOf and string concatenation instead of handledIDString, and errors are dropped
     * without a log.
     */
    public static void saveBasketballTeamDataSync(String matchId, TeamBasketDataBean team) {
        if (team == null) {
            return;
        }
        try {
            team.saveOrUpdate(
                    "matchId=? and teamID=? and competitionID=? and teamName=?",
                    handledIDString(matchId),
                    String.valueOf(team.getTeamID()),
                    team.getCompetitionID() + "",
                    team.getTeamName());
        } catch (Exception e) {
        }
    }

    /**
     * Ignores a null or empty matchId, then deletes the football event rows whose id column equals
     * the given value.
     */
    public static void deleteAllEventById(String matchId) {
        if (TextUtils.isEmpty(matchId)) {
            return;
        }
        try {
            LitePal.deleteAll(EventFootBallBean.class, "id=?", handledIDString(matchId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the match's local football events, those without a command id; command events
     * stay.
     */
    public static void removeAllFootballEvent(String matchId) {
        try {
            LitePal.deleteAll(EventFootBallBean.class, "matchID=? and commandId is null", handledIDString(matchId));
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    /**
     * Deletes the command's event rows and, only if some were deleted, the FootballScoreData rows
     * with that commandID. commandId is used as given, without handledIDString, and errors are
     * dropped.
     */
    public static void removeFootballCommand(String matchId, String commandId) {
        try {
            if (LitePal.deleteAll(
                    EventFootBallBean.class,
                    "matchID=? and commandId=?",
                    handledIDString(matchId),
                    commandId) > 0) {
                removeAllFootballScoreData(commandId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes all FootballScoreData rows of the command; errors are dropped without a log.
     */
    public static void removeAllFootballScoreData(String commandId) {
        try {
            LitePal.deleteAll(FootballScoreData.class, "commandID=?", commandId);
        } catch (Exception ex) {
        }
    }

    /**
     * Updates or inserts score data keyed by the commandID the bean carries. A null scoreData
     * throws inside the try and is dropped.
     */
    public static void saveFootballScoreData(FootballScoreData scoreData) {
        try {
            scoreData.saveOrUpdate("commandID=?", handledIDString(scoreData.getCommandID()));
        } catch (Exception ex) {
        }
    }

    /**
     * Saves the event's score data first, then writes the event onto existing rows with the same
     * match and command id. It never inserts a row; the logged result is the number of rows
     * updated, 0 when nothing matched.
     */
    public static void updateFootballCommandEvent(EventFootBallBean event) {
        try {
            saveFootballScoreData(event.getScoreData());
            int result = event.updateAll("matchID=? and commandId=?", handledIDString(event.getMatchID()), event.getCommandId());
            LogUtils.i(TAG, "updateFootballCommandEvent result=" + result);
        } catch (Exception ex) {
        }
    }

    /**
     * Deletes one event of the match by its id column; id is passed as given.
     */
    public static void removeFootballEvent(String matchId, String id) {
        try {
            LitePal.deleteAll(EventFootBallBean.class, "matchID=? and id=?", handledIDString(matchId), id);
        } catch (Exception e) {
        }
    }

    /**
     * Updates or inserts a local event (one without a command id), keyed by match and id. A stored
     * command with the same id does not match the key, so it is left alone.
     */
    public static void saveFootballEvent(EventFootBallBean event) {
        try {
            event.saveOrUpdate("matchID=? and id=? and commandId is null", handledIDString(event.getMatchID()), event.getId());
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * Replaces a command event: saves its score data, deletes any rows with the same match and
     * command id, then inserts the event with save(). Deleting first leaves a single row for the
     * command, even when earlier saves left several.
     */
    public static void saveFootballCommandEvent(EventFootBallBean event) {
        try {
            saveFootballScoreData(event.getScoreData());

            String matchId = handledIDString(event.getMatchID());
            String commandID = event.getCommandId();
            String where = "matchID=? and commandId=?";
            // The lookup only decides whether the delete runs; its rows are not used otherwise.
            List<EventFootBallBean> existing = LitePal.where(where, matchId, commandID).find(EventFootBallBean.class);
            if (existing != null && !existing.isEmpty()) {
                LitePal.deleteAll(EventFootBallBean.class, where, matchId, commandID);
            }
            event.save();
        } catch (Exception e) {
        }
    }

    /**
     * Saves a football team keyed by team id, match, competition id and team name. The ids other
     * than matchId are concatenated to strings without handledIDString. A null team is ignored.
     */
    public static void saveUpdateFootballTeam(TeamFootBallBean team, String matchId) {
        if (team == null) {
            return;
        }
        try {
            team.saveOrUpdate(
                    "teamID=? and matchId=? and competitionID=? and teamName=?",
                    team.getTeamID() + "",
                    handledIDString(matchId),
                    team.getCompetitionID() + "",
                    team.getTeamName());
        } catch (Exception e) {

        }
    }


    /**
     * Returns the last stored row for this team in the match, or null.
     */
    public static TeamFootBallBean getTeamFootBallBean(String teamId, String matchId) {
        try {
            return LitePal.where(
                    "teamID=? and matchId=?",
                    handledIDString(teamId), handledIDString(matchId))
                    .findLast(TeamFootBallBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Events for display: every event of the match except types 106 and -100, latest time first.
     * find with true also loads their associated models eagerly. Returns an empty list on failure.
     */
    public static List<EventFootBallBean> getMatchEventShowList(String matchId) {
        try {
            return LitePal.where(
                    "matchID=? and type!=? and type!=?",
                    handledIDString(matchId),
                    String.valueOf(106),
                    String.valueOf(-100))
                    .order("time desc")
                    .find(EventFootBallBean.class, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<EventFootBallBean>();
    }

    /**
     * Every event of the match, including the types the display list leaves out, latest time
     * first, without eager loading.
     */
    public static List<EventFootBallBean> getMatchEventList(String matchId) {
        try {
            return LitePal.where("matchID=?", handledIDString(matchId))
                    .order("time desc")
                    .find(EventFootBallBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<EventFootBallBean>();
    }


    /**
     * Uploaded commands of the match, ordered by sort descending. Unlike the two-argument
     * overload, it keeps types 106 and -100.
     */
    public static List<EventFootBallBean> getFootballCommandList(String matchId) {
        try {
            return LitePal.where("matchID=? and commandId is not null and isUpload=1", handledIDString(matchId))
                    .order("sort desc")
                    .find(EventFootBallBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<EventFootBallBean>();
    }

    /**
     * Commands of the match with the given upload flag, types 106 and -100 excluded, ordered by
     * sort descending. isUpload true matches 1 and false matches 0.
     */
    public static List<EventFootBallBean> getFootballCommandList(String matchId, boolean isUpload) {
        try {
            return LitePal.where("matchID=? and commandId is not null and type!=? and type!=? and isUpload=?",
                    handledIDString(matchId),
                    String.valueOf(106),
                    String.valueOf(-100),
                    String.valueOf(isUpload ? 1 : 0))
                    .order("sort desc")
                    .find(EventFootBallBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<EventFootBallBean>();
    }

    /**
     * Up to limitCount commands by latest time, types 106 and -100 excluded. uploaded true adds
     * isUpload=1; false adds no upload condition, so both uploaded and pending commands come back.
     */
    public static List<EventFootBallBean> getLatestFootballCommandList(String matchId, int limitCount, boolean uploaded) {
        try {
            StringBuilder where = new StringBuilder("matchID=? and commandId is not null and type!=? and type!=?");
            if (uploaded) where.append(" and isUpload=1");
            return LitePal.where(where.toString(),
                    handledIDString(matchId),
                    String.valueOf(106),
                    String.valueOf(-100))
                    .order("time desc")
                    .limit(limitCount)
                    .find(EventFootBallBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<EventFootBallBean>();
    }

    /**
     * Commands that are not yet uploaded (isUpload=0), through getFootballCommandList with false.
     */
    public static List<EventFootBallBean> getFailedCommandList(String matchId) {
        return getFootballCommandList(matchId, false);
    }

    /**
     * Normalizes ids for query arguments. Null or whitespace-only input becomes DEFAULT_ID_STRING;
     * any other input is returned unchanged, surrounding spaces included. For example " 12 " stays
     * " 12 ", while "   " becomes DEFAULT_ID_STRING.
     */
    private static String handledIDString(String str) {
        if (str == null) {
            return DEFAULT_ID_STRING;
        }
        if (TextUtils.isEmpty(str.trim())) {
            return DEFAULT_ID_STRING;
        }
        return str;
    }


    /**
     * Deletes every match-list row of the activity, for any user or sport; errors are dropped.
     */
    public void removeActivity(String activityId) {
        try {
            LitePal.deleteAll(MatchListDataBean.class, "activityID=?", handledIDString(activityId));
        } catch (Exception e) {
        }
    }

    /**
     * True when the match has at least one stored command outside types 106 and -100, uploaded or
     * not. False when none exist or when the count fails.
     */
    public static boolean hasRollbackAbleFootballCommand(String matchId) {
        try {
            int count = LitePal.where("matchID=? and commandId is not null and type!=? and type!=?", handledIDString(matchId),
                    String.valueOf(106),
                    String.valueOf(-100))
                    .count(EventFootBallBean.class);
            return count > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes every football event of the match, both local events and commands.
     */
    public static void clearFootMatchEvent(String matchId) {
        try {
            LitePal.deleteAll(EventFootBallBean.class, "matchID=?", handledIDString(matchId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes only the match's events that carry a command id; local events stay.
     */
    public static void removeAllFootballCommand(String matchId) {
        try {
            LitePal.deleteAll(EventFootBallBean.class, "matchID=? and commandId is not null", handledIDString(matchId));
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * The newest event (by time) that can be revoked, i.e. not of type 106 or -100.
     */
    public static EventFootBallBean getLastRevokableEvent(String matchId) {
        try {
            return LitePal.where("matchID=? and type!=? and type!=?",
                    handledIDString(matchId),
                    String.valueOf(106),
                    String.valueOf(-100))
                    .order("time desc")
                    .findFirst(EventFootBallBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Deletes every football team row of the match.
     */
    public static void clearTeamScoreInfo(String matchId) {
        try {
            LitePal.deleteAll(TeamFootBallBean.class, "matchId=?", handledIDString(matchId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All player states of the match. Returns null, not an empty list, if the query throws.
     */
    public static List<PlayerStateBean> getAllPlayerState(String matchId) {
        try {
            return LitePal.where(" matchId=? ", handledIDString(matchId)).find(PlayerStateBean.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * First state row keyed by team, match and player id. Unlike Football.Player.state, the key
     * has no teamType.
     */
    public static PlayerStateBean getPlayerState(String matchId, String teamId, String playerId) {
        try {
            return LitePal.where(
                    "teamId=? and matchId=? and playerID=?",
                    handledIDString(teamId),
                    handledIDString(matchId),
                    handledIDString(playerId))
                    .findFirst(PlayerStateBean.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same key as getPlayerState.
     */
    public static void saveOrUpdatePlayerState(PlayerStateBean state) {
        try {
            state.saveOrUpdate("teamId=? and matchId=? and playerID=?",
                    handledIDString(state.getTeamId()),
                    handledIDString(state.getMatchId()),
                    handledIDString(state.getPlayerID()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Counts the player's local events (no command id) of type 4 in the match. Returns 0 when none
     * exist or when counting fails. playerId is used as given.
     */
    public static int countFootPlayerRedCardNum(String matchId, String teamId, String playerId) {
        int num = 0;
        try {
            num = LitePal.where("matchID=? and teamId=? and playerID=? and type=? and commandId is null", handledIDString(matchId), handledIDString(teamId), playerId, String.valueOf(4))
                    .count(EventFootBallBean.class);
        } catch (Exception ex) {
            LogUtils.e(TAG, ex.getMessage());
        }
        return num;
    }

    /**
     * Same count as countFootPlayerRedCardNum, for type 5.
     */
    public static int countFootPlayerTwoYellowNum(String matchId, String teamId, String playerId) {
        int num = 0;
        try {
            num = LitePal.where("matchID=? and teamId=? and playerID=? and type=? and commandId is null", handledIDString(matchId), handledIDString(teamId), playerId, String.valueOf(5))
                    .count(EventFootBallBean.class);
        } catch (Exception ex) {
            LogUtils.e(TAG, ex.getMessage());
        }
        return num;
    }

    /**
     * Same count as countFootPlayerRedCardNum, for type 3.
     */
    public static int countFootPlayerYellowCardNum(String matchId, String teamId, String playerId) {
        int num = 0;
        try {
            num = LitePal.where("matchID=? and teamId=? and playerID=? and type=? and commandId is null", handledIDString(matchId), handledIDString(teamId), playerId, String.valueOf(3))
                    .count(EventFootBallBean.class);
        } catch (Exception ex) {
            LogUtils.e(TAG, ex.getMessage());
        }
        return num;
    }

    /**
     * Deletes every player-state row of the match.
     */
    public static void clearPlayerState(String matchId) {
        try {
            LitePal.deleteAll(PlayerStateBean.class, "matchId=?", handledIDString(matchId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the card counts of every player state of the match back to 0; the rows are kept.
     */
    public static void resetPlayerStateByMatch(String matchId) {
        cleanAllPlayerStateCardValue(handledIDString(matchId));
    }

    /**
     * Sets yellowCard and redCard to 0 on every state row whose matchID equals matchId, which is
     * used as given; other columns keep their values. SQLite column names are case-insensitive, so
     * matchID here is the same column as matchId in the other state queries.
     */
    public static void cleanAllPlayerStateCardValue(String matchId) {
        ContentValues values = new ContentValues();
        values.put("yellowCard", 0);
        values.put("redCard", 0);
        try {
            LitePal.updateAll(PlayerStateBean.class, values, "matchID=?", matchId);
        } catch (Exception ex) {
            LogUtils.e(TAG, ex.getMessage());

        }
    }

    /**
     * Synchronous save keyed by matchID alone, so it overwrites the rows of every user and sport
     * that share that id. Errors are dropped.
     */
    public static void saveMatchDataSync(MatchListDataBean match) {
        try {
            match.saveOrUpdate("matchID=?", handledIDString(match.getMatchID()));
        } catch (Exception ex) {

        }
    }

    /**
     * Inserts the match without any key check; repeating the call stores duplicate rows.
     */
    public static void saveMatchListSync(MatchListDataBean match) {
        try {
            match.save();
        } catch (Exception e) {

        }
    }

    /**
     * Saves asynchronously, keyed by user, match and sport, and reports through mSaveCallback. The
     * sport comes from the argument, not from the bean, and userId is passed without
     * handledIDString.
     */
    public static void saveOrUpdateMatchData(MatchListDataBean match, int sportType) {
        try {
            match.saveOrUpdateAsync(
                    "userId=? AND matchID=? AND sportType=?",
                    match.getUserId(),
                    handledIDString(match.getMatchID()),
                    String.valueOf(sportType))
                    .listen(mSaveCallback);
        } catch (Exception e) {

        }
    }

    /**
     * Synchronous twin of saveOrUpdateMatchData, with the same key.
     */
    public static void saveOrUpdateMatchDataSync(MatchListDataBean match, int sportType) {
        try {
            match.saveOrUpdate(
                    "userId=? AND matchID=? AND sportType=?",
                    match.getUserId(),
                    handledIDString(match.getMatchID()),
                    String.valueOf(sportType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the numeric id to its decimal string and delegates.
     */
    public static void clearMatchData(long matchID, int sportType) {
        clearMatchData(String.valueOf(matchID), sportType);
    }

    /**
     * Deletes the match-list rows of the match and sport for all users.
     */
    public static void clearMatchData(String matchID, int sportType) {
        try {
            LitePal.deleteAll(MatchListDataBean.class, "matchID=? and sportType=?", handledIDString(matchID), sportType + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the match-list row stored last for the match and sport, whatever its user, or null.
     */
    public static MatchListDataBean getMatch(String matchID, int sportType) {
        try {
            return LitePal.where("matchID=? and sportType=?", handledIDString(matchID), String.valueOf(sportType))
                    .findLast(MatchListDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same key as getMatch.
     */
    public static void saveUpdateMatch(MatchListDataBean match) {
        try {
            match.saveOrUpdate("matchID=? and sportType=?", handledIDString(match.getMatchID()),
                    String.valueOf(match.getSportType()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the numeric id to its decimal string and delegates.
     */
    public static void clearDataByMatchId(long matchID) {
        clearDataByMatchId(String.valueOf(matchID));
    }

    /**
     * Clears a football match in this order: its match-list row with sportType 0, every event,
     * every player state and every team row. Each step catches its own error.
     */
    public static void clearDataByMatchId(String matchID) {
        CommonDBUtil.clearMatchData(matchID, 0);
        CommonDBUtil.clearFootMatchEvent(matchID);
        CommonDBUtil.clearPlayerState(matchID);
        CommonDBUtil.clearTeamScoreInfo(matchID);
    }

    /**
     * Saves a playing-list player keyed by match, team and player id; playerID is converted with
     * String.valueOf.
     */
    public static void saveOrUpdatePlayer(PlayerPatingBean player) {
        try {

            player.saveOrUpdate(
                    "matchId=? and teamId=? and playerID=?",
                    handledIDString(player.getMatchId()),
                    handledIDString(player.getTeamID()), String.valueOf(player.getPlayerID()));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts both numeric ids to decimal strings and delegates.
     */
    public static void clearPlayerPatingByMatchTeam(long matchId, long teamId) {
        clearPlayerPatingByMatchTeam(String.valueOf(matchId), String.valueOf(teamId));
    }

    /**
     * Deletes the team's player rows in the match, of any teamType.
     */
    public static void clearPlayerPatingByMatchTeam(String matchId, String teamId) {
        try {
            LitePal.deleteAll(
                    PlayerPatingBean.class,
                    "teamId=? and matchId=?",
                    handledIDString(teamId), handledIDString(matchId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The team's player rows in the match, of any teamType. Returns an empty list on failure.
     */
    public static List<PlayerPatingBean> getPlayerPatingByMatchTeam(String matchId, String teamId) {
        try {

            return LitePal.where("matchId=? and teamId=? ", handledIDString(matchId), handledIDString(teamId)).find(PlayerPatingBean.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<PlayerPatingBean>();
    }

    /**
     * Deletes every football match-list row (sportType 0) and every row of the football event,
     * player, player-state and team tables, for all matches and users. Each delete has its own
     * try, so one failing table does not stop the rest.
     */
    public static void clearAllFootballMatchData() {
        try {
            LitePal.deleteAll(MatchListDataBean.class, "sportType=?", String.valueOf(0));
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }

        try {
            LitePal.deleteAll(EventFootBallBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }

        try {
            LitePal.deleteAll(PlayerPatingBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }

        try {
            LitePal.deleteAll(PlayerStateBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        try {
            LitePal.deleteAll(PlayerStateBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        try {
            LitePal.deleteAll(TeamFootBallBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * True when a record of type 1, the type addPinedRecord writes, exists for the user, match and
     * sport. matchId is used as given here.
     */
    public static boolean isMatchPined(String myUserId, String matchId, int sportType) {
        boolean result = false;

        try {
            result = LitePal.where("userId=? and matchId=? and sportType=? and type=?", myUserId, matchId, String.valueOf(sportType), String.valueOf(1)).count(LocalMatchRecordBean.class) > 0;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return result;
    }

    /**
     * Same check as isMatchPined for type 3, the type addHideRecord writes.
     */
    public static boolean isMatchHide(String myUserId, String matchId, int sportType) {
        boolean result = false;

        try {
            result = LitePal.where("userId=? and matchId=? and sportType=? and type=?", myUserId, matchId, String.valueOf(sportType), String.valueOf(3)).count(LocalMatchRecordBean.class) > 0;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return result;
    }

    /**
     * Returns the last type 1 record for the user, match and sport, or null.
     */
    public static LocalMatchRecordBean findPinedRecord(String myUserId, String matchId, int sportType) {
        try {
            return LitePal.where("userId=? and matchId=? and sportType=? and type=?", myUserId, matchId, String.valueOf(sportType), String.valueOf(1)).findLast(LocalMatchRecordBean.class);
        } catch (Exception e) {
            LogUtils.e(CommonDBUtil.class.getName(), e.getMessage());
        }
        return null;
    }

    /**
     * Builds a type 1 record and saves it under the same four-part key it holds, so repeating the
     * call updates the one row instead of adding another. matchId is stored and matched as given.
     */
    public static void addPinedRecord(String myUserId, String matchId, int sportType) {
        try {
            LocalMatchRecordBean item = new LocalMatchRecordBean();
            item.setUserId(myUserId);
            item.setMatchId(matchId);
            item.setSportType(sportType);
            item.setType(1);
            item.saveOrUpdate("userId=? and matchId=? and sportType=? and type=?", myUserId, matchId, String.valueOf(sportType), String.valueOf(1));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Type 3 counterpart of addPinedRecord, with the same key shape.
     */
    public static void addHideRecord(String myUserId, String matchId, int sportType) {
        try {
            LocalMatchRecordBean item = new LocalMatchRecordBean();
            item.setUserId(myUserId);
            item.setMatchId(matchId);
            item.setSportType(sportType);
            item.setType(3);
            item.saveOrUpdate("userId=? and matchId=? and sportType=? and type=?", myUserId, matchId, String.valueOf(sportType), String.valueOf(3));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Deletes the type 1 record. matchId goes through handledIDString here, whereas addPinedRecord
     * stores it as given.
     */
    public static void removePinedRecord(String myUserId, String matchId, int sportType) {
        try {

            LitePal.deleteAll(LocalMatchRecordBean.class, "userId=? and matchId=? and sportType=? and type=?", myUserId, handledIDString(matchId), String.valueOf(sportType), String.valueOf(1));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Type 3 counterpart of removePinedRecord.
     */
    public static void removeHideRecord(String myUserId, String matchId, int sportType) {
        try {
            LitePal.deleteAll(LocalMatchRecordBean.class, "userId=? and matchId=? and sportType=? and type=?", myUserId, handledIDString(matchId), String.valueOf(sportType), String.valueOf(3));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Saves a bean as a hidden record. The key fixes type 3 whatever type the bean holds, and the
     * logged value is the boolean result of saveOrUpdate. A null item is ignored.
     */
    public static void saveUpdateHideRecord(LocalMatchRecordBean item) {
        if (item == null) {
            return;
        }
        try {

            LogUtils.e("DB", "" + item.saveOrUpdate("userId=? and matchId=? and sportType=? and type=?", item.getUserId(), handledIDString(item.getMatchId()), String.valueOf(item.getSportType()), String.valueOf(3)));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Type 1 counterpart of saveUpdateHideRecord.
     */
    public static void saveUpdatePinedRecord(LocalMatchRecordBean item) {
        if (item == null) {
            return;
        }
        try {

            LogUtils.e("DB", "" + item.saveOrUpdate("userId=? and matchId=? and sportType=? and type=?", item.getUserId(), handledIDString(item.getMatchId()), String.valueOf(item.getSportType()), String.valueOf(1)));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Deletes every match-list row of the user, across sports and matches; userId is used as
     * given.
     */
    public static void clearAllMatch(String userId) {
        try {
            LitePal.deleteAll(MatchListDataBean.class, "userId=?", userId);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * Deletes the user's type 1 records except those with sportType 200.
     */
    public static void removeAllMatchPinedRecord(String myUserId) {
        try {
            LitePal.deleteAll(LocalMatchRecordBean.class, "userId=? and type=? and  sportType <> 200", myUserId, String.valueOf(1));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Deletes all the user's type 1 records, sportType 200 included.
     */
    public static void removeAllPinedRecord(String myUserId) {
        try {
            LitePal.deleteAll(LocalMatchRecordBean.class, "userId=? and type=?", myUserId, String.valueOf(1));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Deletes only the user's type 1 records with sportType 200, the ones
     * removeAllMatchPinedRecord keeps.
     */
    public static void rmAllPinedLiveProgram(String myUserId) {
        try {
            LitePal.deleteAll(LocalMatchRecordBean.class, "userId=? and type=? and  sportType=200", myUserId, String.valueOf(1));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }


    /**
     * True when a type 2 record exists for the user, match and sport.
     */
    public static boolean isMatchRulesConfig(String myUserId, String matchId, int sportType) {
        boolean result = false;

        try {
            result = LitePal
                    .where("userId=? and matchId=? and sportType=? and type=?",
                            myUserId, handledIDString(matchId),
                            String.valueOf(sportType),
                            String.valueOf(2)).count(LocalMatchRecordBean.class) > 0;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return result;
    }

    /**
     * Returns the last type 2 record for the user, match and sport, or null.
     */
    public static LocalMatchRecordBean findConfiguredMatchRules(String myUserId, String matchId, int sportType) {
        try {
            return LitePal
                    .where("userId=? and matchId=? and sportType=? and type=? ",
                            myUserId, handledIDString(matchId),
                            String.valueOf(sportType),
                            String.valueOf(2)).findLast(LocalMatchRecordBean.class);
        } catch (Exception e) {
            LogUtils.e(CommonDBUtil.class.getName(), e.getMessage());
        }
        return null;
    }

    /**
     * Deletes the user's type 2 records for the match and sport.
     */
    public static void removeMatchRulesConfig(String myUserId, String matchId, int sportType) {
        try {
            LitePal.deleteAll(LocalMatchRecordBean.class,
                    "userId=? and matchId=? and sportType=? and type=?",
                    myUserId, handledIDString(matchId),
                    String.valueOf(sportType),
                    String.valueOf(2));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 创建更新比赛规则的配置信息
     *
     * @param rules 配置内容
     */
    public static void saveUpdateMatchRulesConfig(LocalMatchRecordBean rules) {
        if (rules == null) {
            return;
        }
        try {
            // Only a bean with an empty createTime is stamped with the current local time; a bean
            // that already carries a time keeps it through the update.
            if (TextUtils.isEmpty(rules.getCreateTime())) {
                rules.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(Calendar.getInstance().getTime()));
            }
            // The key uses type 2 and the matchId as given, without handledIDString, while the
            // other type 2 methods normalize it.
            LogUtils.e("DB", "" + rules.saveOrUpdate(
                    "userId=? and matchId=? and sportType=? and type=?",
                    rules.getUserId(),
                    rules.getMatchId(),
                    String.valueOf(rules.getSportType()),
                    String.valueOf(2)));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Delegates to Push; the wrappers below do the same for the other push-setting calls.
     */
    public static void saveMatchPushSetting(String matchId, PushSettingBean setting) {
        Push.saveMatchPushSetting(matchId, setting);
    }

    public static void saveMatchPushSettingSync(String matchId, PushSettingBean setting) {
        Push.saveMatchPushSettingSync(matchId, setting);
    }

    public static PushSettingBean getMatchPushSetting(String matchId) {
        return Push.getMatchPushSetting(matchId);
    }

    public static void saveActivityPushSettingSync(String activityId, String roomId, PushSettingBean setting) {
        Push.saveActivityPushSettingSync(activityId, roomId, setting);
    }

    public static PushSettingBean getActivitySetting(String activityId, String roomId) {
        return Push.getActivitySetting(activityId, roomId);
    }

    public static void cleanMatchPushSetting(String matchId) {
        Push.cleanMatchPushSetting(matchId);
    }

    /**
     * Ticket rows and per-match ticket state, both keyed by match id and sport type with match ids
     * passed as given. clearUnSyncTickets removes pending tickets and resets the state's unsynced
     * count.
     */
    public static final class Ticket {

        /**
         * Updates or inserts the state row keyed by match and sport.
         */
        public static void saveState(TicketStateBean stateBean) {
            try {
                stateBean.saveOrUpdate("matchId=? and sportType=?",
                        stateBean.getMatchID(), stateBean.getSportType() + "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Inserts all tickets asynchronously without a key check. A null saveCallback falls back
         * to mSaveCallback.
         */
        public static void saveTickets(List<TicketsModel> ts, MyDBSaveCallback saveCallback) {
            try {
                LitePal.saveAllAsync(ts).listen(saveCallback == null ? mSaveCallback : saveCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Asynchronously deletes the match's tickets for the sport. A null callback falls back to
         * mUpdateOrDeleteCallback, which logs the deleted row count.
         */
        public static void clear(String matchId, int sportType, MyUpdateOrDeleteCallback updateOrDeleteCallback) {
            try {
                LitePal.deleteAllAsync(TicketsModel.class,
                        "matchID=? and sportType=?",
                        matchId, sportType + "")
                        .listen(updateOrDeleteCallback == null ? mUpdateOrDeleteCallback :
                                updateOrDeleteCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Asynchronously deletes every ticket row, with the same callback fallback.
         */
        public static void clearAll(MyUpdateOrDeleteCallback updateOrDeleteCallback) {
            try {
                LitePal
                        .deleteAllAsync(TicketsModel.class)
                        .listen(updateOrDeleteCallback == null ? mUpdateOrDeleteCallback :
                                updateOrDeleteCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Saves asynchronously, keyed by match, sport and ticket id; a null callback falls back to
         * mSaveCallback.
         */
        public static void saveTicket(TicketsModel tm, MyDBSaveCallback callback) {
            try {
                tm.saveOrUpdateAsync("matchID=? and sportType=? and ticketID=?",
                        tm.getMatchID(), tm.getSportType() + "", tm.getTicketID())
                        .listen(callback == null ? mSaveCallback : callback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Synchronous form of saveTicket with the same key.
         */
        public static void saveTicket(TicketsModel tm) {
            try {
                tm.saveOrUpdate("matchID=? and sportType=? and ticketID=?",
                        tm.getMatchID(), tm.getSportType() + "", tm.getTicketID());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Returns a list in every case: a failed query, including a null result passed to addAll,
         * leaves it empty.
         */
        public static List<TicketsModel> find(String matchId, int sportType) {
            List<TicketsModel> tms = new ArrayList<>();
            try {
                tms.addAll(LitePal.where(
                        "matchID=? and sportType=?",
                        matchId, sportType + "")
                        .find(TicketsModel.class));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return tms;
        }

        /**
         * Tickets of the match and sport with isUpload=0 and state "2". Returns an empty list on
         * failure.
         */
        public static List<TicketsModel> findUnSync(String matchID, int sportType) {
            List<TicketsModel> tms = new ArrayList<>();
            try {
                tms.addAll(LitePal.where(
                        "matchID=? and sportType=? and isUpload=0 and state=?",
                        matchID, sportType + "", "2")
                        .find(TicketsModel.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tms;
        }

        /**
         * Starts the asynchronous delete of the match's tickets that are not uploaded. callback
         * goes straight to listen, without the default fallback.
         */
        public static void clearUnSyncTickets(String matchId, int sportType,
                                              MyUpdateOrDeleteCallback callback) {
            try {
                LitePal.deleteAllAsync(TicketsModel.class,
                        "matchId=? and sportType=? and isUpload=0",
                        matchId, sportType + "")
                        .listen(callback);
                // Runs right after starting the delete, without waiting for it, and sets the
                // stored state's unSyncCount to 0.
                TicketStateBean tsb = getTicketState(matchId, sportType);
                if (tsb != null) {
                    tsb.setUnSyncCount(0);
                    saveState(tsb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Loads every ticket with a match id and a sportType other than -1 and runs
         * clearUnSyncTickets for each one. A match with three tickets is therefore handled three
         * times; the later passes delete nothing more and set the count to 0 again.
         */
        public static void clearAllUnSyncTickets(MyUpdateOrDeleteCallback callback) {
            try {
                List<TicketsModel> ts = LitePal.where("matchId is not null and sportType!=-1")
                        .find(TicketsModel.class);
                if (ts != null) {
                    for (TicketsModel t : ts) {
                        clearUnSyncTickets(t.getMatchID(), t.getSportType(), callback);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Returns the last stored state row, or null when none exists or the query throws.
         */
        public static TicketStateBean getTicketState(String matchId, int sportType) {
            TicketStateBean stateBean = null;
            try {
                stateBean =
                        LitePal.where("matchId=? and sportType=?", matchId, sportType + "")
                                .findLast(TicketStateBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return stateBean;
        }
    }

    /**
     * Layer config rows keyed by type, match, competition, challenge, user and sport. getCondition
     * builds the where clause that delete, save and find all share.
     */
    public static class LayerControl {

        public static void remove(LayerConfigBean bean) {
            if (bean == null) return;
            remove(bean.getType(), bean.getMatchId(), bean.getCompetitionId(), bean.getChallengeId(), bean.getUserId(), bean.getSportType());
        }

        /**
         * type is concatenated to a string, so any int, 0 included, adds a type condition.
         */
        public static void remove(int type, String matchId, String competitionId, String challengeId, String userId, int sportType) {
            try {
                LitePal.deleteAll(
                        LayerConfigBean.class,
                        getCondition(
                                type + "",
                                matchId, competitionId, challengeId, userId, sportType
                        ).mConditions
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Deletes the user's layer configs of every type for the match. challengeId is taken only
         * for a challenge match; otherwise it stays empty and the clause asks for challengeId is
         * null.
         */
        public static void removeAll(MatchListDataBean bean, String userId) {
            try {
                String matchId = handledIDString(bean.getMatchID());
                String competitionId = handledIDString(bean.getCompetitionID());
                String challengeId = bean.isChallengeMatch() ? bean.getChallengeMatchID() : "";
                LitePal.deleteAll(
                        LayerConfigBean.class,
                        getCondition(
                                null,
                                matchId, competitionId, challengeId, userId, bean.getSportType()
                        ).mConditions
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Updates or inserts by the bean's own key fields. An empty competition or challenge id
         * matches rows where that column is null.
         */
        public static void saveOrUpdate(LayerConfigBean bean) {
            try {
                bean.saveOrUpdate(
                        getCondition(
                                bean.getType() + "",
                                bean.getMatchId(),
                                bean.getCompetitionId(),
                                bean.getChallengeId(),
                                bean.getUserId(),
                                bean.getSportType()
                        ).mConditions
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * All configs of any type for the key, ordered by sort ascending. Returns an empty list on
         * failure.
         */
        public static List<LayerConfigBean> findAll(String matchId, String competitionId,
                                                    String challengeId, String userId,
                                                    int sportType) {
            List<LayerConfigBean> confs = new ArrayList<>();
            try {
                confs.addAll(
                        getCondition(
                                null,
                                handledIDString(matchId),
                                competitionId,
                                challengeId,
                                userId,
                                sportType
                        ).order("sort asc")
                                .find(LayerConfigBean.class)
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            return confs;
        }

        /**
         * Builds the query for the key. An empty type leaves the type test out, an empty
         * competitionId or challengeId becomes an IS NULL test, and matchId goes through
         * handledIDString. For example type "1", matchId "5", no competition, challenge "9", user
         * "u" and sport 0 give "type=? and matchId=? and competitionId is null and challengeId=?
         * and userId=? and sportType=?" with arguments 1, 5, 9, u, 0.
         */
        private static FluentQuery getCondition(String type, String matchId, String competitionId,
                                                String challengeId, String userId, int sportType) {
            List<String> params = new ArrayList<>();
            StringBuilder condition = new StringBuilder();
            if (!TextUtils.isEmpty(type)) {
                condition.append("type=? and ");
                params.add(type);
            }
            condition.append("matchId=? and ");
            params.add(handledIDString(matchId));
            if (!TextUtils.isEmpty(competitionId)) {
                condition.append("competitionId=? and ");
                params.add(competitionId);
            }else {
                condition.append("competitionId is null and ");
            }
            if (!TextUtils.isEmpty(challengeId)) {
                condition.append("challengeId=? and ");
                params.add(challengeId);
            }else {
                condition.append("challengeId is null and ");
            }
            condition.append("userId=? and sportType=?");
            params.add(userId);
            params.add(String.valueOf(sportType));
            // The clause goes to index 0 because LitePal.where takes the SQL first and then its
            // arguments in order.
            params.add(0, condition.toString());

            return LitePal.where(params.toArray(new String[]{}));
        }

    }

    /**
     * Live-source configs, one row per match, sport and user.
     */
    public static class ScoreboardLiveConf {
        /**
         * Updates or inserts keyed by match, sport and user, so a new live id replaces the stored
         * one for that key. A null conf is ignored.
         */
        public static void save(ScoreboardLiveSourceConfig conf) {
            if (conf == null) return;
            try {
                conf.saveOrUpdate(
                        "matchId=? and sportType=? and userId=?",
                        handledIDString(conf.getMatchId()),
                        String.valueOf(conf.getSportType()),
                        handledIDString(conf.getUserId())
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Deletes only when the liveId also matches, so a config already switched to another live
         * id stays.
         */
        public static void remove(ScoreboardLiveSourceConfig conf) {
            if (conf == null) return;
            try {
                LitePal.deleteAll(
                        ScoreboardLiveSourceConfig.class,
                        "matchId=? and sportType=? and userId=? and liveId=?",
                        handledIDString(conf.getMatchId()),
                        String.valueOf(conf.getSportType()),
                        handledIDString(conf.getUserId()),
                        handledIDString(conf.getLiveId())
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the last config for the user, match and sport, or null.
         */
        public static ScoreboardLiveSourceConfig find(String userId, String matchId,
                                                      int sportType) {
            try {
                return LitePal.where(
                        "userId=? and matchId=? and sportType=?",
                        handledIDString(userId),
                        handledIDString(matchId),
                        String.valueOf(sportType)
                ).findLast(ScoreboardLiveSourceConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Returns the live id of that config, or null when none is stored.
         */
        public static String findLiveId(String userId, String matchId, int sportType) {
            ScoreboardLiveSourceConfig conf = find(userId, matchId, sportType);
            if (conf == null) return null;
            return conf.getLiveId();
        }

        /**
         * Builds a config and saves it asynchronously under the same key as save. Null ids become
         * empty strings before they are set on the row and used in the key.
         */
        public static void saveOrUpdate(String matchId, String liveId, String userId, int sportType) {
            if (matchId == null) matchId = "";
            if (userId == null) userId = "";
            ScoreboardLiveSourceConfig conf = new ScoreboardLiveSourceConfig();
            conf.setLiveId(liveId);
            conf.setMatchId(matchId);
            conf.setUserId(userId);
            conf.setSportType(sportType);
            try {
                conf.saveOrUpdateAsync(
                        "matchId=? and userId=? and sportType=?",
                        handledIDString(matchId),
                        userId,
                        String.valueOf(sportType)
                ).listen(mSaveCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Basketball player rows split by side, plus device and hardware display rows keyed by match
     * and user.
     */
    public static class Basketball {
        public static class Player {

            /**
             * Takes the team id and side from the player bean and delegates.
             */
            public static void saveUpdate(String matchId, PlayerBasketDataBean player) {
                saveUpdate(handledIDString(matchId), String.valueOf(player.getTeamID()),
                        player.getHomeOrAway(), player);
            }

            /**
             * The key includes playerID, so each player of the same match, team and side keeps
             * its own row.
             */
            public static void saveUpdate(String matchId, String teamId,
                                           int homeOrAway, PlayerBasketDataBean player) {
                try {
                    player.saveOrUpdate("matchId=? and teamID=? and homeOrAway=? and playerID=?",
                            handledIDString(matchId),
                            handledIDString(teamId),
                            homeOrAway + "",
                            String.valueOf(player.getPlayerID()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Deletes the players of one team on one side of the match.
             */
            public static void remove(String matchId, String teamId, int homeOrAway) {
                try {
                    LitePal.deleteAll(PlayerBasketDataBean.class,
                            "matchId=? and teamID=? and homeOrAway=?",
                            handledIDString(matchId), handledIDString(teamId), homeOrAway + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Players of one team on one side, ordered by shirtNo ascending. Returns an empty list
             * on failure.
             */
            public static List<PlayerBasketDataBean> find(String matchId, String teamId, int homeOrAway) {
                try {
                    return LitePal.where("matchId=? and teamID=? and homeOrAway=?",
                            handledIDString(matchId), handledIDString(teamId), homeOrAway + "")
                            .order("shirtNo asc")
                            .find(PlayerBasketDataBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

        }

        /**
         * Device display data, one row per match and user.
         */
        public static class BLEDevice {

            /**
             * Updates or inserts keyed by match and user; userId is used as given.
             */
            public static void saveUpdate(String matchId, String userId,
                                           BLEDeviceShownData shownData) {
                try {
                    shownData.saveOrUpdate("matchId=? and userId=?",
                            handledIDString(matchId), userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Returns the last display row for the match and user, or null.
             */
            public static BLEDeviceShownData getShownData(String matchId, String userId) {
                try {
                    return LitePal.where("matchId=? and userId=?",
                            handledIDString(matchId),
                            userId)
                            .findLast(BLEDeviceShownData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Deletes the display rows for the match and user.
             */
            public static void delete(String matchId, String userId) {
                try {
                    LitePal.deleteAll(BLEDeviceShownData.class,
                            "matchId=? and userId=?",
                            handledIDString(matchId),
                            userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Same pattern as BLEDevice for any LyBaseBean subclass. The caller passes the class,
         * which selects the table for reading and deleting.
         */
        public static class Hardware {
            public static void saveUpdate(String matchId, String userId, LyBaseBean shownData) {
                try {
                    shownData.saveOrUpdate("matchId=? and userId=?",
                            handledIDString(matchId), userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Returns the last row of that class for the match and user, typed as T, or null.
             */
            public static <T extends LyBaseBean> T getShownData(String matchId, String userId,
                                                                Class<T> clazz) {
                try {
                    return LitePal.where("matchId=? and userId=?",
                            handledIDString(matchId),
                            userId)
                            .findLast(clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static <T extends LyBaseBean> void delete(String matchId, String userId,
                                                             Class<T> clazz) {
                try {
                    LitePal.deleteAll(clazz,
                            "matchId=? and userId=?",
                            handledIDString(matchId),
                            userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Football events, plus playing-list players and player states split by teamType.
     */
    public static class Football {

        /**
         * Removes the match's playing-list players, player states, push settings and its sportType
         * 0 match-list row. Events and team rows stay.
         */
        public static void clearMatchRelativeData(String matchId) {
            Player.removeForMatch(matchId);
            Player.removeStateOfMatch(matchId);
            Push.cleanMatchPushSetting(matchId);
            CommonDBUtil.clearMatchData(matchId, 0);
        }

        /**
         * Uses the same key as saveFootballEvent: local events without a command id, by match and
         * id.
         */
        public static void saveEvent(EventFootBallBean event) {
            try {
                event.saveOrUpdate("matchID=? and id=? and commandId is null",
                        handledIDString(event.getMatchID()),
                        event.getId());
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }

        public static class Player {

            /**
             * Inserts asynchronously without a key, so repeated calls add rows.
             */
            public static void save(PlayerPatingBean player) {
                try {
                    player.saveAsync().listen(mSaveCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Takes the team id and teamType from the bean. A null player is ignored.
             */
            public static void saveUpdate(String matchId, PlayerPatingBean player) {
                if (player == null) {
                    return;
                }
                saveUpdate(matchId, player.getTeamID(), player.getTeamType(), player);
            }

            /**
             * Saves asynchronously, keyed by team, match, player id and teamType, so the same
             * player under another teamType keeps a separate row.
             */
            public static void saveUpdate(String matchId, String teamId, int teamType,
                                           PlayerPatingBean player) {
                if (player == null) {
                    return;
                }
                try {
                    player.saveOrUpdateAsync(
                            "teamId=? and matchId=? and playerID=? and teamType=?",
                            handledIDString(teamId),
                            handledIDString(matchId),
                            String.valueOf(player.getPlayerID()),
                            teamType + "")
                            .listen(mSaveCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Takes the match, team and teamType from the bean. If a getter returns a null object,
             * String.valueOf yields the text "null", which handledIDString keeps.
             */
            public static void saveUpdateState(PlayerStateBean player) {
                if (player == null) {
                    return;
                }
                saveUpdateState(String.valueOf(player.getMatchId()), String.valueOf(player.getTeamId()), player.getTeamType(), player);
            }

            /**
             * Uses the given matchId and teamType together with the bean's team id.
             */
            public static void saveUpdateState(String matchId, int teamType, PlayerStateBean player) {
                if (player == null) {
                    return;
                }
                saveUpdateState(handledIDString(matchId), String.valueOf(player.getTeamId()), teamType, player);
            }

            /**
             * Saves asynchronously, keyed by team, match, player id and teamType, and reports
             * through mSaveCallback.
             */
            public static void saveUpdateState(String matchId, String teamId, int teamType,
                                                PlayerStateBean player) {
                if (player == null) {
                    return;
                }
                try {
                    player.saveOrUpdateAsync("teamId=? and matchId=? and playerID=? and teamType=?",
                            handledIDString(teamId),
                            handledIDString(matchId),
                            String.valueOf(player.getPlayerID()),
                            teamType + "")
                            .listen(mSaveCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Players of one team and teamType in the match. The + "" after handledIDString leaves
             * the value unchanged.
             */
            public static List<PlayerPatingBean> list(String matchId, String teamId, int teamType) {
                try {
                    return LitePal.where(
                            "matchId=? and teamId=? and teamType=?",
                            handledIDString(matchId),
                            handledIDString(teamId) + "",
                            teamType + "")
                            .find(PlayerPatingBean.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return new ArrayList<>();
            }

            /**
             * Returns the last player for the key, or null; teamId and playerId are used as given.
             */
            public static PlayerPatingBean find(String matchId, String teamId, String playerId,
                                                int teamType) {
                try {
                    return LitePal.where(
                            "matchId=? and teamId=? and playerId=? and teamType=?",
                            handledIDString(matchId),
                            teamId, playerId, teamType + "")
                            .findLast(PlayerPatingBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Takes the team id, player id and teamType from the bean.
             */
            public static void remove(String matchId, PlayerPatingBean player) {
                remove(matchId, player.getTeamID(), String.valueOf(player.getPlayerID()), player.getTeamType());
            }

            /**
             * Deletes the player's rows for that team and teamType.
             */
            public static void remove(String matchId, String teamId, String playerId, int teamType) {
                try {
                    LitePal.deleteAll(PlayerPatingBean.class,
                            "playerId=? and matchId=? and teamId=? and teamType=?",
                            playerId + "",
                            handledIDString(matchId),
                            handledIDString(teamId) + "",
                            teamType + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Deletes all playing-list players of the match.
             */
            public static void removeForMatch(String matchId) {
                try {
                    LitePal.deleteAll(PlayerPatingBean.class, "matchId=?", handledIDString(matchId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Returns the first state row for the team, match, player and teamType, or null.
             */
            public static PlayerStateBean state(String matchId, String teamId,
                                                String playerId, int teamType) {
                try {
                    return LitePal.where("teamId=? and matchId=? and playerID=? and teamType=?",
                            handledIDString(teamId),
                            handledIDString(matchId),
                            playerId + "",
                            teamType + "")
                            .findFirst(PlayerStateBean.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            /**
             * Deletes the state rows matching team, match, player and teamType.
             */
            public static void removeState(String matchId, String teamId, String playerId,
                                            int teamType) {
                try {
                    LitePal.deleteAll(PlayerStateBean.class,
                            "teamId=? and matchId=? and playerID=? and teamType=?",
                            handledIDString(teamId),
                            handledIDString(matchId),
                            playerId + "",
                            teamType + "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            /**
             * Deletes all player states of the match.
             */
            public static void removeStateOfMatch(String matchId) {
                try {
                    LitePal.deleteAll(PlayerStateBean.class, "matchId=?", handledIDString(matchId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Default save callback: logs at error level whether the async save succeeded.
     */
    public static class MyDBSaveCallback implements SaveCallback {
        @Override
        public void onFinish(boolean success) {
            LogUtils.e("[" + CommonDBUtil.class.getName() +
                    "] DB Save Callback Result: " + success);
        }
    }

    /**
     * Shared instance used wherever no save callback is given.
     */
    protected static final SaveCallback mSaveCallback = new MyDBSaveCallback();

    /**
     * Default update or delete callback: logs the number of affected rows.
     */
    public static class MyUpdateOrDeleteCallback implements UpdateOrDeleteCallback {
        @Override
        public void onFinish(int rowsAffected) {
            LogUtils.e("[" + CommonDBUtil.class.getName() +
                    "] DB UpdateOrDelete Callback Result: " + rowsAffected);
        }
    }

    protected static final UpdateOrDeleteCallback mUpdateOrDeleteCallback = new MyUpdateOrDeleteCallback();

    /**
     * Timing-mode rows keyed by confId.
     */
    public static class EventTime {

        /**
         * Updates or inserts keyed by confId, which is used as given. A null mode is ignored.
         */
        public static void saveOrUpdate(EventTimeMode eventTimeMode,String confId) {
            if (eventTimeMode == null) return;
            try {
                eventTimeMode.saveOrUpdate("confId=?", confId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 是否为倒计时模式
         *
         * @return true 倒计时模式
         */
        public static boolean isEventDownMode(String confId) {
            // Starts as true, so every case other than a stored row with isCountDown false reports
            // count-down: a missing confId, no row, or a failed query.
            boolean isDown = true;
            if(confId == null || confId.isEmpty()) return isDown;
            EventTimeMode mode = null;
            try {
                mode = LitePal.where("confId=?", confId).findLast(EventTimeMode.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mode != null && !mode.isCountDown()) isDown = false;
            return isDown;
        }

    }

    /**
     * Push settings, stored per match or per activity and room.
     */
    public static class Push {

        /**
         * Saves asynchronously, keyed by matchId; errors are dropped without a log.
         */
        public static void saveMatchPushSetting(String matchId, PushSettingBean setting) {
            try {
                setting.saveOrUpdateAsync("matchId=?", handledIDString(matchId))
                        .listen(mSaveCallback);
            } catch (Exception e) {

            }
        }

        /**
         * Synchronous form of saveMatchPushSetting, with the same key.
         */
        public static void saveMatchPushSettingSync(String matchId, PushSettingBean setting) {
            try {
                setting.saveOrUpdate("matchId=?", handledIDString(matchId));
            } catch (Exception e) {

            }
        }

        /**
         * Returns the last setting of the match, or null. matchId is not passed through
         * handledIDString here.
         */
        public static PushSettingBean getMatchPushSetting(String matchId) {
            try {
                return LitePal.where("matchId=?", matchId).findLast(PushSettingBean.class);
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Saves synchronously, keyed by activity id and room id, both used as given.
         */
        public static void saveActivityPushSettingSync(String activityId, String roomId,
                                                        PushSettingBean setting) {
            try {
                setting.saveOrUpdate("activityId=? and roomId=?", activityId, roomId);
            } catch (Exception e) {

            }
        }

        /**
         * Returns the last setting for the activity and room, or null.
         */
        public static PushSettingBean getActivitySetting(String activityId, String roomId) {
            try {
                return LitePal.where("activityId=? and roomId=? ", activityId, roomId)
                        .findLast(PushSettingBean.class);
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Deletes the match's push settings.
         */
        public static void cleanMatchPushSetting(String matchId) {
            try {
                LitePal.deleteAll(PushSettingBean.class, "matchId=?", handledIDString(matchId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Reads and writes match, team, player, push-setting and penalty records through LitePal, in a
 * separate database named "livepusher". LitePal queries run against one active database at a time.
 * I() and switchToCurrentDB make this database active, and backToDefault makes the default one
 * active, so every query here goes to whichever is active. syncBBMatchDataToScoreBoard relies on
 * this to copy scores from this database into the default one and then switch back. Most methods
 * catch exceptions, and reads then return null or an empty list. Async saves report only a logged
 * success flag, through one shared callback.
 */
package com.vallerel.utils;

import android.text.TextUtils;

import co.vallerel.common.utils.LogUtils;
import co.vallerel.log.WebSocketLogModel;

import com.vallerel.commonbean.FootballPenaltyBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commonbean.TeamFootBallBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.litepal.crud.callback.SaveCallback;

public class LivePusherDBUtil {
    public static final String DB_NAME = "livepusher";
    /**
     * The schema version passed to LitePalDB together with DB_NAME.
     */
    public static final int VERSION = 209;
    /**
     * Replaces null or blank ids in handledIDString.
     */
    private static final String DEFAULT_ID_STRING = "";
    /**
     * The configuration is built on the first switchToCurrentDB and reused after that.
     */
    private static LitePalDB db;

    //单例
    private LivePusherDBUtil() {
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first access to Instance.db.
     */
    private static class Instance {
        static LivePusherDBUtil db = new LivePusherDBUtil();
    }

    /**
     * Every call makes this database active before returning the singleton. Instance-method
     * queries made after I() run here until backToDefault is called.
     */
    public static LivePusherDBUtil I() {
        switchToCurrentDB();
        return Instance.db;
    }

    //设置需要使用的数据库
    public static void switchToCurrentDB() {
        //只初始化LitePalDB一次,做缓存
        if (null == db) {
            // The registered classes define the tables this database holds.
            db = new LitePalDB(DB_NAME, VERSION);
            db.addClassName(MatchListDataBean.class.getName());
            db.addClassName(PushSettingBean.class.getName());

            db.addClassName(TeamFootBallBean.class.getName());
            db.addClassName(FootballPenaltyBean.class.getName());

            db.addClassName(TeamBasketDataBean.class.getName());
            db.addClassName(PlayerBasketDataBean.class.getName());

            db.addClassName(WebSocketLogModel.class.getName());
        }

        // Runs on every call, even when db was cached, so this database becomes active again.
        LitePal.use(db);
    }

    /**
     * Returns one team's players in one match, filtered by isEnterTheField and sorted by shirtNo
     * ascending. The numeric ids are passed as strings because LitePal's where arguments are
     * strings. On error it returns an empty list, never null. It is static and does not switch
     * databases.
     */
    public static List<PlayerBasketDataBean> getBasketPlayers(long matchID, long teamID, int isEnterTheField) {
        final String where = "matchId=? and teamID=? and isEnterTheField=?";
        final String order = "shirtNo asc";
        List<PlayerBasketDataBean> matchesPlayers;
        try {
            matchesPlayers = LitePal
                    .where(where, "" + matchID, "" + teamID, "" + isEnterTheField)
                    .order(order)
                    .find(PlayerBasketDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            matchesPlayers = new ArrayList<>();
        }
        return matchesPlayers;
    }

    /**
     * Later queries, including this class's own, go to the default database until
     * switchToCurrentDB runs.
     */
    public static void backToDefault() {
        LitePal.useDefault();
    }

    /**
     * Updates the row with the same matchID, or inserts one if none matches. Exceptions are
     * swallowed.
     */
    public void saveMatchDataSync(MatchListDataBean dataBean) {
        try {
            dataBean.saveOrUpdate("matchID=?", String.valueOf(dataBean.getMatchID()));
        } catch (Exception e) {
        }
    }

    public void saveMatchPushSettingSync(String matchID, PushSettingBean pushSettingBean) {
        try {
            pushSettingBean.saveOrUpdate("matchId=?", matchID);
        } catch (Exception e) {
        }
    }

    /**
     * Returns at once on null. The match key includes the team name, so a team whose name changed
     * is inserted as a new row rather than updated.
     */
    public void saveBasketballTeamDataSync(String matchID, TeamBasketDataBean basketTeam) {
        if (null == basketTeam) {
            return;
        }
        try {
            basketTeam.saveOrUpdate("matchId=? and teamID=? and competitionID=? and teamName=?",
                    matchID,
                    String.valueOf(basketTeam.getTeamID()),
                    basketTeam.getCompetitionID() + "",
                    basketTeam.getTeamName());
        } catch (Exception e) {
        }
    }

    /**
     * Always inserts a new row, unlike saveOrUpdateMatchData, which matches on matchID and
     * sportType.
     */
    public void saveMatchData(MatchListDataBean dataBean) {
        try {
            dataBean.saveAsync().listen(mSaveCallback);
        } catch (Exception e) {
        }
    }

    /**
     * sportType comes from the argument, not from the bean.
     */
    public void saveOrUpdateMatchData(MatchListDataBean dataBean, int sportTYPE) {
        try {
            dataBean.saveOrUpdateAsync("matchID=? and sportType=?",
                    String.valueOf(dataBean.getMatchID()),
                    String.valueOf(sportTYPE))
                    .listen(mSaveCallback);
        } catch (Exception e) {
        }
    }

    /**
     * findLast returns the matching row with the highest id when several match. It returns null
     * when nothing matches or on error.
     */
    public MatchListDataBean getMatchData(String matchID, int sportTYPE) {
        try {
            return LitePal
                    .where("matchId=? and sportType=?", matchID, String.valueOf(sportTYPE))
                    .findLast(MatchListDataBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void saveMatchPushSetting(String matchID, PushSettingBean pushSettingBean) {
        try {
            pushSettingBean.saveOrUpdateAsync("matchId=?", matchID)
                    .listen(mSaveCallback);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the newest setting row for the match, or null.
     */
    public PushSettingBean getMatchPushSetting(String matchID) {
        try {
            return LitePal.where("matchId=?", matchID)
                    .findLast(PushSettingBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null or blank ids are normalised through handledIDString before the query. On error it
     * prints the stack trace and returns null.
     */
    public TeamBasketDataBean getBasketTeam(String matchID, String teamID) {
        try {
            return LitePal.where("matchId=? and teamID=?", handledIDString(matchID), handledIDString(teamID))
                    .findLast(TeamBasketDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The same key as saveBasketballTeamDataSync, but asynchronous; the result is only logged.
     */
    public void saveBasketballTeamData(String matchID, TeamBasketDataBean basketTeam) {
        if (null == basketTeam) {
            return;
        }
        try {
            basketTeam.saveOrUpdateAsync("matchId=? and teamID=? and competitionID=? and teamName=?",
                    matchID,
                    String.valueOf(basketTeam.getTeamID()),
                    basketTeam.getCompetitionID() + "",
                    basketTeam.getTeamName())
                    .listen(mSaveCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each delete has its own try, so a failure in one still lets the others run. Basketball match
     * rows are matched with sportType 1.
     */
    public void clearBasketballMatchData(String matchID) {
        //删除球队信息
        try {
            LitePal.deleteAll(TeamBasketDataBean.class, "matchId=?", matchID);
        } catch (Exception ignored) {
        }
        try {
            //删除赛程
            LitePal.deleteAll(MatchListDataBean.class, "matchID=? and sportType=?", matchID, String.valueOf(1));
        } catch (Exception ignored) {
        }
        try {
            //删除推送设置
            LitePal.deleteAll(PushSettingBean.class, "matchId=?", handledIDString(matchID));
        } catch (Exception ignored) {

        }
    }

    /**
     * The football version of getBasketTeam, with the same id handling and the same null on error.
     */
    public TeamFootBallBean getFootballTeam(String matchID, String teamID) {
        try {
            return LitePal.where("matchId=? and teamID=?", handledIDString(matchID), handledIDString(teamID))
                    .findLast(TeamFootBallBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveFootballTeamData(String matchID, TeamFootBallBean footBallTeam) {
        if (null == footBallTeam) {
            return;
        }
        try {
            footBallTeam.saveOrUpdateAsync("matchId=? and teamID=? and competitionID=? and teamName=?",
                    matchID,
                    String.valueOf(footBallTeam.getTeamID()),
                    footBallTeam.getCompetitionID() + "",
                    footBallTeam.getTeamName())
                    .listen(mSaveCallback);
        } catch (Exception e) {
        }
    }

    public void saveFootballTeamDataSync(String matchID, TeamFootBallBean footBallTeam) {
        if (null == footBallTeam) {
            return;
        }
        try {
            footBallTeam.saveOrUpdate("matchId=? and teamID=? and competitionID=? and teamName=?",
                    matchID,
                    String.valueOf(footBallTeam.getTeamID()),
                    footBallTeam.getCompetitionID() + "",
                    footBallTeam.getTeamName());
        } catch (Exception e) {
        }
    }

    /**
     * Only rows with position >= 0 are returned. On error it returns null, not an empty list.
     */
    public List<FootballPenaltyBean> getFootballPenaltyList(String matchID, String teamID) {
        try {
            final String where = "matchId=? and teamId=? and position>=?";
            return LitePal.where(where, matchID, teamID, "0").find(FootballPenaltyBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keyed by match, team and penalty id, so saving the same penalty again updates its row.
     */
    public void saveFootballPenaltyInfo(FootballPenaltyBean dataBean) {
        if (null == dataBean) {
            return;
        }
        try {
            dataBean.saveOrUpdateAsync("matchId=? and teamId=? and penaltyId=?",
                    dataBean.getMatchId(),
                    dataBean.getTeamId(),
                    dataBean.getPenaltyId()).listen(mSaveCallback);
        } catch (Exception e) {
        }
    }

    /**
     * Football match rows use sportType 0. Penalty rows for the match are removed as well.
     */
    public void clearFootballMatchData(String matchID) {
        //删除球队信息
        try {
            LitePal.deleteAll(TeamFootBallBean.class, "matchId=?", matchID);
        } catch (Exception ignored) {
        }
        try {
            //删除赛程
            LitePal.deleteAll(MatchListDataBean.class, "matchID=? and sportType=?", matchID, String.valueOf(0));
        } catch (Exception ignored) {
        }
        try {
            //删除推送设置
            LitePal.deleteAll(PushSettingBean.class, "matchId=?", matchID);
        } catch (Exception ignored) {
        }
        try {
            //删除点球信息
            LitePal.deleteAll(FootballPenaltyBean.class, "matchId=?", matchID);
        } catch (Exception ignored) {
        }
    }

    //获取所有的球员
    public static List<PlayerBasketDataBean> getBasketMatchPlayers(long matchID) {
        // Returns players from both teams of the match, sorted by shirt number, or an empty list
        // on error.
        final String where = "matchId=? ";
        final String order = "shirtNo asc";
        List<PlayerBasketDataBean> matchesPlayers;
        try {
            matchesPlayers = LitePal
                    .where(where, "" + matchID)
                    .order(order)
                    .find(PlayerBasketDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            matchesPlayers = new ArrayList<>();
        }
        return matchesPlayers;
    }

    /**
     * Deletes every player row of the match in whichever database is active, since this static
     * method does not switch.
     */
    public static void clearBasketPlayer(long matchID) {
        try {
            LitePal.deleteAll(PlayerBasketDataBean.class, "matchId=?", "" + matchID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //以下是数据同步到记分板 (默认库) 使用的方法
    public void syncBBMatchDataToScoreBoard(String matchID, int sportType) {
        //先从当前库读取
        final MatchListDataBean matchListData = getMatchData(matchID, sportType);
        // The first read uses whichever database is active, which is this one after I(). Returning
        // here leaves the active database unchanged.
        if (null == matchListData) {
            return;
        }
        TeamBasketDataBean basketTeamHost = getBasketTeam(matchID, matchListData.getHomeTeamID());
        TeamBasketDataBean basketTeamAway = getBasketTeam(matchID, matchListData.getAwayTeamID());
        // From here on, getMatchData and getBasketTeam read the default (scoreboard) database.
        backToDefault();
        final MatchListDataBean scoreboardMatchData = getMatchData(matchID, sportType);
        // Returning here must first call switchToCurrentDB, or LitePal stays on the default database.
        if (null == scoreboardMatchData) {
            switchToCurrentDB();
            return;
        }
        // The team ids come from the scoreboard's own match row, so home and away are paired by
        // role.
        TeamBasketDataBean scoreboardTeamHost = getBasketTeam(matchID, scoreboardMatchData.getHomeTeamID());
        TeamBasketDataBean scoreboardTeamAway = getBasketTeam(matchID, scoreboardMatchData.getAwayTeamID());

        //数据同步
        syncMatchData(scoreboardMatchData, matchListData);
        if (null != scoreboardTeamHost && null != basketTeamHost) {
            // A missing livepusher team (null from) would fail inside syncBasketballTeamData, so
            // both sides are null-checked.
            syncBasketballTeamData(scoreboardTeamHost, basketTeamHost);
        }
        if (null != scoreboardTeamAway && null != basketTeamAway) {
            syncBasketballTeamData(scoreboardTeamAway, basketTeamAway);
        }

        //回写
        saveMatchDataSync(scoreboardMatchData);
        // Write-back happens while the default database is active, so the saves land there. A null
        // team is skipped by the null check in saveBasketballTeamDataSync.
        saveBasketballTeamDataSync(matchID, scoreboardTeamHost);
        saveBasketballTeamDataSync(matchID, scoreboardTeamAway);
        // Makes this database active again for later callers.
        switchToCurrentDB();
    }

    /**
     * Copies only the total scores, status and time; every other field of the scoreboard row keeps
     * its value.
     */
    private void syncMatchData(MatchListDataBean to, MatchListDataBean from) {
        //赛程
        to.setHomeScoreAll(from.getHomeScoreAll());
        to.setAwayScoreAll(from.getAwayScoreAll());
        to.setStatus(from.getStatus());
        to.setTime(from.getTime());
    }

    /**
     * Copies the total, the four period scores and the overtime score.
     */
    private void syncBasketballTeamData(TeamBasketDataBean to, TeamBasketDataBean from) {
        to.setScore(from.getScore());
        to.setFirstPeriodScore(from.getFirstPeriodScore());
        to.setSecondPeriodScore(from.getSecondPeriodScore());
        to.setThirdPeriodScore(from.getThirdPeriodScore());
        to.setFourPeriodScore(from.getFourPeriodScore());
        to.setOverTimeScore(from.getOverTimeScore());
    }

    /**
     * Null, empty or whitespace-only ids become DEFAULT_ID_STRING. Other ids come back untrimmed,
     * so " 12 " stays " 12 ".
     */
    private static String handledIDString(String id) {
        if (null == id) {
            return DEFAULT_ID_STRING;
        }
        if (TextUtils.isEmpty(id.trim())) {
            return DEFAULT_ID_STRING;
        }
        return id;
    }

    /**
     * Only logs the success flag, so callers of the async saves never learn of a failure.
     */
    private static class MyDBSaveCallback implements SaveCallback {

        @Override
        public void onFinish(boolean success) {
            LogUtils.e("[" + LivePusherDBUtil.class.getName() + "] DB Save Callback Result: " + success);
        }

    }

    /**
     * One instance field, shared by every async save, since the class has a single instance.
     */
    private final SaveCallback mSaveCallback = new MyDBSaveCallback();

}

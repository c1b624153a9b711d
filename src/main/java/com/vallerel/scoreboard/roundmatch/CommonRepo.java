/*
 * Persists score commands and their score snapshots with LitePal and answers the lookups
 * CommandManager needs. A command row is matched by its command ID, or the lack of one, together
 * with its request, match and team IDs. Its TMatchScoreData row and TMatchQuarterScoreModel rows
 * are stored under the command's request ID in their commandID column, and deleting a command
 * removes them too. Every method catches exceptions and prints them; methods with a result then
 * return false, null or an empty list instead of throwing.
 */
package com.vallerel.scoreboard.roundmatch;

import co.vallerel.common.utils.LogUtils;

import com.vallerel.commonbean.TMatchQuarterScoreModel;
import com.vallerel.commonbean.TMatchScoreData;
import com.vallerel.utils.CommonDBUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.FluentQuery;
import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;

public class CommonRepo {

    private static final String TAG = "CommonDBUtil";
    protected static final SaveCallback mSaveCallback = new MyDBSaveCallback();

    public static boolean save(CommandBean bean) {
        return save(bean, null);
    }

    /**
     * With commandId "88" the condition is "commandID=? and requestID=? and matchID=? and
     * teamID=?" with four arguments; a null or blank ID gives "commandID is null and ..." with
     * three. LitePal's saveOrUpdate updates every matching row, or inserts when none match. Score
     * data is saved only after the command row succeeds.
     */
    public static boolean save(CommandBean bean, String commandId) {
        if (bean == null) return false;
        try {

            // 根据提交的参数进行DB查询
            boolean hasCommandId = commandId != null && !"".equals(commandId.trim());
            String condition = hasCommandId ? "commandID=?" : "commandID is null";
            condition = condition
                    .concat(" and requestID=? and matchID=? and teamID=?");

            boolean save = hasCommandId
                    ? bean.saveOrUpdate(
                    condition,
                    commandId,
                    bean.getRequestID(),
                    bean.getMatchID(),
                    bean.getTeamID()
            )
                    : bean.saveOrUpdate(
                    condition,
                    bean.getRequestID(),
                    bean.getMatchID(),
                    bean.getTeamID()
            );
            if (save) {
                saveTMatchScore(bean.getRequestID(), bean.getScoreData());
            }
            return save;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Score rows are keyed by the requestID passed in, stored in their commandID column, and each
     * quarter row also by its quarterID; a null data argument is caught and nothing is saved.
     */
    public static void saveTMatchScore(String requestID, TMatchScoreData data) {
        try {
            // Quarter rows are saved first, each matched by request ID and quarter number; a null
            // list skips them.
            if (data.getQuarterScores() != null) {
                for (TMatchQuarterScoreModel scoreModel : data.getQuarterScores()) {
                    scoreModel.saveOrUpdate(
                            "commandID=? and quarterID=?",
                            requestID,
                            String.valueOf(scoreModel.getQuarterID())
                    );
                }
            }
            // 再记录主表
            data.saveOrUpdate("commandID=?",
                    requestID
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<CommandBean> findAllFailedUploadCommand(String matchID) {
        List<CommandBean> commandBeans = new ArrayList<>();
        try {
            // Passing true loads associated models eagerly; a null or empty result yields an empty
            // list, never null.
            List<CommandBean> list = LitePal
                    .where("matchID=? and isUpload=0", matchID)
                    .find(CommandBean.class, true);
            if (list == null || list.isEmpty()) return commandBeans;
            commandBeans.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commandBeans;
    }

    public static boolean delete(String matchID, String commandID) {
        try {
            // Rows are read before deletion because their request IDs are needed to remove the
            // score rows; those rows are removed only when at least one command row was deleted.
            List<CommandBean> beans = LitePal
                    .where("matchID=? and commandID=?", matchID, commandID)
                    .find(CommandBean.class);
            boolean save = LitePal.deleteAll(CommandBean.class,
                    "matchID=? and commandID=?",
                    matchID,
                    commandID) != 0;
            if (save) {
                for (CommandBean b : beans) {
                    deleteTMatchScore(b.getRequestID());
                }
            }
            return save;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The argument is compared with the commandID column of both score tables; delete passes a
     * request ID here, which matches how saveTMatchScore stored them.
     */
    public static void deleteTMatchScore(String commandID) {
        try {
            LitePal.deleteAll(TMatchQuarterScoreModel.class, "commandID=?", commandID);
            LitePal.deleteAll(TMatchScoreData.class, "commandID=?", commandID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the command rows of one match and returns true if at least one was deleted.
     */
    public static boolean deleteAll(String matchID) {
        try {
            return LitePal.deleteAll(CommandBean.class,
                    "matchID=?",
                    matchID) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static CommandBean find(String matchID, String commandID) {
        // A null match ID returns null without a query. A null command ID selects rows whose
        // commandID is null. findLast returns the matching row with the highest id, loaded
        // eagerly.
        if (matchID == null) {
            return null;
        }
        try {
            FluentQuery extraQuery;
            if (commandID == null) {
                extraQuery = LitePal
                        .where("matchID=? and commandID is null", matchID);
            } else {
                extraQuery = LitePal
                        .where("matchID=? and commandID=?", matchID, commandID);
            }
            return extraQuery
                    .findLast(CommandBean.class, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static CommandBean findLatest(String matchID, String teamId, int currentQuarter) {
        try {
            FluentQuery extraQuery;
            // Only uploaded rows that have a command ID and match this team and quarter qualify;
            // the quarter is passed as a string because the where arguments are strings.
            extraQuery = LitePal
                    .where("matchID=? and commandID is not null and isUpload=1 and teamID=? and currentQuarter=?",
                            matchID,
                            teamId,
                            String.valueOf(currentQuarter));
            return extraQuery
                    .findLast(CommandBean.class, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs each save result under CommonDBUtil's class name.
     */
    protected static class MyDBSaveCallback implements SaveCallback {
        @Override
        public void onFinish(boolean success) {
            LogUtils.e("[" + CommonDBUtil.class.getName() + "] DB Save Callback Result: " + success);
        }
    }
}

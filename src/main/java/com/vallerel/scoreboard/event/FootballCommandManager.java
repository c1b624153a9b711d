/*
 * Queues football match event commands and uploads them one at a time on the main looper, and
 * keeps a small cache of recent events that can be revoked. postCommand deep-copies an event onto
 * the head of commandQueue. When the queue was empty and proceed was true, it also posts a
 * CommandPostRunnable. Each run takes the tail item, converts it with getCommandParam, sends it,
 * and posts the next run whatever the outcome. Successful uploads update the database row and
 * enter mEventList through insertNewCommand, while failures go to the head of failedList to be
 * resent by rePostFailedCommand. The proceed flag is shared with removeCommand, which sends
 * nothing while it is false.
 */
package com.vallerel.scoreboard.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.TeamType;
import co.vallerel.common.net.RequestService;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootballCommandBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.camerapush.ui.scoreboard.FixedLinkedList;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.Callback;

public class FootballCommandManager {

    private static final long playerServerID = 100000;
    /**
     * Number of recent events loaded from the database into mEventList on each refill.
     */
    private static final int CACHE_ITEM_COUNT = 10;
    private final Handler mainHandler;

    private final Context mContext;
    private final LinkedList<EventFootBallBean> commandQueue; // 准备上传命令的队列
    private final LinkedList<EventFootBallBean> failedList; // 上传失败命令队列

    private final FixedLinkedList<EventFootBallBean> mEventList;// 事件列表，用于撤回可以撤回命令

    /**
     * True while no upload is running; run sets it false before a request, and every network
     * callback sets it back to true.
     */
    private boolean proceed;
    private OnPostCallback mPostCallback;
    /**
     * Highest sort value seen among cached or posted events, returned by maxSort.
     */
    private int currentMaxSort;

    public FootballCommandManager(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        proceed = true;
        currentMaxSort = 0;
        mContext = context;

        commandQueue = new LinkedList<>();
        failedList = new LinkedList<>();
        mEventList = new FixedLinkedList<>(CACHE_ITEM_COUNT);
    }

    /**
     * Loads the latest CACHE_ITEM_COUNT events for matchId into the revoke cache, then appends the
     * commands stored as failed to failedList so rePostFailedCommand can resend them.
     */
    public void init(String matchId) {
        // 初始化只获取前面有限几个事件
        cacheLatestEvent(matchId, CACHE_ITEM_COUNT, false);
        // 获取上传失败的命令
        List<EventFootBallBean> failedList = CommonDBUtil.getFailedCommandList(matchId);
        this.failedList.addAll(failedList);
    }

    public void postCommand(EventFootBallBean eventFootBallBean) {
        postCommand(eventFootBallBean, false);
    }

    /**
     * runIfNeed is read before anything is added, so only a call that finds the queue empty and
     * idle starts the chain; later calls just enqueue, and the running chain reaches them. A null
     * event with retryFailed true only moves failed commands into the queue.
     */
    public void postCommand(EventFootBallBean eventFootBallBean, boolean retryFailed) {
        boolean runIfNeed = commandQueue.isEmpty() && proceed;
        if (eventFootBallBean != null) {
            // 进队列前深拷贝一份，以免别处修改了
            commandQueue.addFirst(eventFootBallBean.deepCopy());
        }
        if (retryFailed) {
            int failedCount = failedList.size();
            // Taking the newest failure first and appending each at the tail puts the oldest
            // failure at the tail, so the failed commands are sent in order before the new command
            // and anything already queued.
            for (int i = 0; i < failedCount; i++) {
                commandQueue.addLast(failedList.pollFirst());
            }
        }
        if (runIfNeed) {
            // 队列为空且空闲时，在主线程开始执行命令
            mainHandler.post(new CommandPostRunnable());
            // Set at once so that a second call made before the runnable runs does not post
            // another one.
            proceed = false;
        }
    }

    /**
     * Null or empty lists are ignored; other lists are appended after the failures already held,
     * without starting an upload.
     */
    public void fillFailedList(List<EventFootBallBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        failedList.addAll(list);
    }

    /**
     * Moves every failed command into the upload queue through postCommand(null, true); does
     * nothing when there are none.
     */
    public void rePostFailedCommand() {
        if (failedList.isEmpty()) {
            return;
        }
        postCommand(null, true);
    }

    public boolean hasFailedCommand() {
        return !failedList.isEmpty();
    }

    /**
     * Adds an event to the tail of the revoke cache and raises currentMaxSort: with a current max
     * of 5, an event of sort 3 leaves it at 5, and one of sort 7 raises it to 7.
     */
    public void insertNewCommand(EventFootBallBean eventFootBallBean) {
        mEventList.offerLast(eventFootBallBean);
        currentMaxSort = Math.max(eventFootBallBean.getSort(), currentMaxSort);
    }

    /**
     * Drops all queued uploads and marks the manager idle; failedList and the revoke cache are
     * kept.
     */
    public void clean() {
        mainHandler.removeCallbacks(new CommandPostRunnable());
        commandQueue.clear();
        proceed = true;
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on mainHandler, and clearing
     * mPostCallback stops further results from reaching the caller.
     */
    public void release() {
        clean();
        mPostCallback = null;
        // 移除尚未执行的runnable
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * True when the cache holds an event or, with an empty cache, when the database reports a
     * revocable command.
     */
    public boolean hasRollbackEvent(String matchID) {
        return !mEventList.isEmpty() || mEventList.isEmpty() && CommonDBUtil.hasRollbackAbleFootballCommand(matchID);
    }

    // 获取最后一条可撤回命令，事件列表为空时才从数据库重新获取
    // 注意：是同步代码
    public EventFootBallBean getLatestCommand(String matchId) {
        if (mEventList.isEmpty()) {
            if (!CommonDBUtil.hasRollbackAbleFootballCommand(matchId)) {
                return null;
            }
            // Refills the cache only; the stored failed commands are already in the failed list.
            cacheLatestEvent(matchId, CACHE_ITEM_COUNT, false);
        }
        // peekLast returns the tail, the entry most recently added by offer or offerLast.
        return mEventList.peekLast();
    }

    // 实际是从event列表中移除命令，不是直接从数据库移除，
    public void removedCachedCommand(String matchId, String commandId) {
        if (!mEventList.isEmpty()) {
            Iterator<EventFootBallBean> iterator = mEventList.iterator();
            while (iterator.hasNext()) {
                EventFootBallBean bean = iterator.next();
                if (bean.getCommandId().equals(commandId)) {
                    iterator.remove();
                }
            }
        }
        if (mEventList.isEmpty()) {
            cacheLatestEvent(matchId, CACHE_ITEM_COUNT, false);
        }
    }

    // 从服务端移除最近一条命令，成功会删除数据库的命令
    public boolean removeLatestCommand(String matchID, CommandRemoveCallback mRemoveCallback) {
        // Returns false only when no revocable command exists in the cache or the database; true
        // means removeCommand was called, and that call sends nothing while proceed is false.
        EventFootBallBean latestCommand = getLatestCommand(matchID);
        if (latestCommand == null) {
            return false;
        }
        removeCommand(matchID, latestCommand.getCommandId(), mRemoveCallback);
        return true;
    }

    /**
     * Asks the server to delete commandID, and returns without a request while proceed is false,
     * that is while an upload is running. Results go to mRemoveCallback, and proceed is set to
     * true on success, on a server error and on a network failure.
     */
    public void removeCommand(final String matchID, final String commandID, final CommandRemoveCallback mRemoveCallback) {
        if (!proceed) {
            return;
        }
        NetworkFactory.footballRemoveCommand(mContext, matchID, commandID, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> baseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> baseBean) {
                if (baseBean.getCode() == 200) {
                    // Takes the cached event with the requested commandID; the database
                    // row is deleted only when its id and match both match.
                    EventFootBallBean bean = null;
                    Iterator<EventFootBallBean> iterator = mEventList.iterator();
                    while (iterator.hasNext()) {
                        EventFootBallBean item = iterator.next();
                        if (item.getCommandId().equals(commandID)) {
                            bean = item;
                            iterator.remove();
                            break;
                        }
                    }
                    if (mRemoveCallback != null) {
                        // bean is null when commandID was not in the cache; the callback still
                        // runs with null, and the database row is then left alone.
                        mRemoveCallback.onRemoved(bean);
                    }
                    if (bean != null) {
                        if (bean.getCommandId().equals(commandID) && matchID.equals(String.valueOf(bean.getMatchID()))) {
                            CommonDBUtil.removeFootballCommand(matchID, commandID);
                        }
                    }
                } else {
                    // A non-200 code shows the server message as a toast and reports the code; the
                    // cache and the database are unchanged.
                    ToastUtils.show(baseBean.getMsg());
                    if (mRemoveCallback != null) {
                        mRemoveCallback.onRemoveFailed(baseBean.getCode(), baseBean.getMsg());
                    }
                }
                proceed = true;
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                if (mRemoveCallback != null) {
                    // Network failures report code 0 with the exception message.
                    mRemoveCallback.onRemoveFailed(0, throwable.getMessage());
                }
                proceed = true;
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    private class CommandPostRunnable implements Runnable {

        @Override
        public void run() {
            // 从队列取出一条命令上传到服务端（异步网络请求），成功后更新数据库，失败放入失败队列，然后继续下一条
            final EventFootBallBean uploadBean = commandQueue.pollLast();
            if (uploadBean == null) {
                proceed = true;
                if (!commandQueue.isEmpty()) {
                    // 队列中还有命令，继续执行
                    mainHandler.post(new CommandPostRunnable());
                }
                return;
            }
            FootballCommandBean bean = getCommandParam(uploadBean);
            // Blocks removeCommand until this upload's callback resets it.
            proceed = false;
            NetworkFactory.footballAddCommand(mContext, bean, new RequestService.ObjectCallBack<CommandResultBean>() {
                @Override
                public boolean onObjectCache(BaseBean<CommandResultBean> baseBean) {
                    return false;
                }

                @Override
                public void onWin(BaseBean<CommandResultBean> baseBean) {
                    if (baseBean.getCode() == 200) {
                        // When the server returns no id, the stored row is not updated, but the
                        // event is still cached and reported.
                        if (!TextUtils.isEmpty(baseBean.getData().getCommandID())) {
                            // The where clause is built from the local id before setCommandId
                            // replaces it with the server id, so updateAll still finds the stored
                            // row, which is then marked with upload status 1.
                            String[] where = {"commandId=?", uploadBean.getCommandId()};
                            uploadBean.setCommandId(baseBean.getData().getCommandID());
                            uploadBean.setmUploadStatus(1);
                            uploadBean.updateAll(where);
                        }
                        insertNewCommand(uploadBean);
                        if (mPostCallback != null) {
                            mPostCallback.onCommandPosted(uploadBean, baseBean.getData());
                        }
                    } else {
                        // 加入失败列表
                        failedList.addFirst(uploadBean);
                        if (mPostCallback != null) {
                            mPostCallback.onFailed(baseBean.getCode(), baseBean.getMsg());
                        }
                    }
                    proceed = true;
                    // 执行下一条命令
                    mainHandler.post(new CommandPostRunnable());
                }

                @Override
                public void onFailed(Throwable throwable, boolean b) {
                    if (mPostCallback != null) {
                        mPostCallback.onFailed(0, throwable.getMessage());
                    }
                    // 加入失败列表
                    failedList.addFirst(uploadBean.deepCopy());
                    proceed = true;
                    // 执行下一条命令命令
                    mainHandler.post(new CommandPostRunnable());
                }

                @Override
                public void onCancel(Callback.CancelledException e) {
                }

                @Override
                public void onDone() {
                }
            });
        }
    }

    /**
     * Builds the request body from an event, with the current time in milliseconds as requestId.
     */
    private FootballCommandBean getCommandParam(EventFootBallBean bean) {
        if (bean == null) {
            return null;
        }
        FootballCommandBean commandBean = new FootballCommandBean();
        commandBean.setScoreData(bean.getScoreData());
        commandBean.setLiveID(bean.getLiveID());
        commandBean.setRequestId(String.valueOf(System.currentTimeMillis()));
        int status = bean.getStatus();
        commandBean.setMatchID(String.valueOf(bean.getMatchID()));
        commandBean.setCommandTypeInt(CommandConverter.footballEventTypeToCommand(bean.getType()));
        // For status 11, command types 2 and 3 are sent as 14 and 15; other types are unchanged.
        if (status == 11) {
            if (commandBean.getCommandTypeInt() == 2) {
                commandBean.setCommandTypeInt(14);
            } else if (commandBean.getCommandTypeInt() == 3) {
                commandBean.setCommandTypeInt(15);
            }
        }
        commandBean.setTeamID(bean.getTeamId());
        int oldTeamType = TeamType.toCommandTeamType(bean.getTeamType());
        int teamType;
        // For event type 2, team codes 1 and 2 are swapped; any other code is sent unchanged,
        // because the final setTeamType below writes oldTeamType.
        if (bean.getType() == 2) {
            // 主客队互换
            if (oldTeamType == 1) {
                teamType = 2;
            } else if (oldTeamType == 2) {
                teamType = 1;
            } else {
                teamType = 0;
                commandBean.setTeamType(String.valueOf(teamType));
                teamType = oldTeamType;
            }
        } else {
            teamType = oldTeamType;
        }
        commandBean.setTeamType(String.valueOf(teamType));
        // Player ids are sent only when StringUtil.toLong gives a positive value.
        if (StringUtil.toLong(bean.getPlayerID()) > 0) {
            commandBean.setmPlayerIDorName(bean.getPlayerID());
        }
        if (StringUtil.toLong(bean.getSubPlayerId()) > 0) {
            commandBean.setsPlayerIDorName(bean.getSubPlayerId());
        }
        // Time is divided by 60 and rounded up, with a floor of 1: 125 gives 2.08, which rounds to
        // 3, and 0 gives 1.
        commandBean.setTime(String.valueOf(Math.max(1, (int) Math.ceil(bean.getTime() / 60f))));
        return commandBean;
    }

    /**
     * Appends the latest cacheItemCount commands for the match from the database to mEventList,
     * passing b to the query. A null result adds nothing, and currentMaxSort changes only when the
     * cache has a tail afterwards.
     */
    private void cacheLatestEvent(String matchId, int cacheItemCount, boolean b) {
        List<EventFootBallBean> latestList = CommonDBUtil.getLatestFootballCommandList(matchId, cacheItemCount, b);
        if (latestList != null) {
            for (EventFootBallBean eventFootBallBean : latestList) {
                mEventList.offer(eventFootBallBean);
            }
        }
        if (mEventList.peekLast() != null) {
            // Sort is taken from the last cached item, the newest one.
            currentMaxSort = mEventList.peekLast().getSort();
        }
    }

    public void editCommand() {

    }

    /**
     * Returns 0 until an event has been cached or posted.
     */
    public int maxSort() {
        return currentMaxSort;
    }

    public void setPostCallback(OnPostCallback postCallback) {
        this.mPostCallback = postCallback;
    }

    /**
     * Receives upload results; onFailed gets code 0 for network failures and the server code
     * otherwise.
     */
    public interface OnPostCallback {
        void onCommandPosted(EventFootBallBean bean, CommandResultBean data);

        void onFailed(int code, String msg);
    }

    /**
     * Receives removal results; onRemoved may get null when the command was not cached.
     */
    public interface CommandRemoveCallback {

        void onRemoved(EventFootBallBean eventBean);

        void onRemoveFailed(int code, String msg);
    }
}

/*
 * Queues football match events for upload one at a time, caches recent events for rollback, and
 * keeps failed uploads for a later resend. postCommand queues the result of deepCopy and, when
 * idle, posts a CommandPostRunnable on the main-looper handler. That runnable sends the oldest
 * item, and its network callback posts the next runnable, so one upload is in flight at a time.
 * The proceed flag is shared with removeCommand, which refuses to start while it is false.
 * Successful uploads enter mEventList and update currentMaxSort, and failures wait in failedList
 * until rePostFailedCommand requeues them.
 */
package com.vallerel.livepusher.camerapush.ui.scoreboard;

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
import com.vallerel.utils.CommonDBUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.Callback;

public class FootballCommandManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private OnPostCallback mPostCallback;
    /**
     * New commands enter at the head and CommandPostRunnable takes from the tail, so ordinary
     * commands upload in arrival order.
     */
    private final LinkedList<EventFootBallBean> commandQueue;
    /**
     * Both upload failure paths use addFirst, so the newest failure sits at the head; init and
     * fillFailedList append stored entries at the end instead.
     */
    private final LinkedList<EventFootBallBean> failedList;
    private FixedLinkedList<EventFootBallBean> mEventList;
    /**
     * True when no upload is in flight; postCommand starts a new runnable chain only when this is
     * true and the queue was empty beforehand.
     */
    private boolean proceed = true;
    /**
     * Highest sort value seen among cached or posted events, read by callers through maxSort.
     */
    private int currentMaxSort = 0;
    private static final int CACHE_ITEM_COUNT = 10;

    public FootballCommandManager(Context context) {
        mContext = context;
        commandQueue = new LinkedList<>();
        failedList = new LinkedList<>();
        mEventList = new FixedLinkedList<>(CACHE_ITEM_COUNT);
    }

    /**
     * Call before posting: caches up to CACHE_ITEM_COUNT latest stored events for the match and
     * loads its stored failed commands into failedList.
     */
    public void init(String matchId) {
        cacheLatestEvent(matchId, CACHE_ITEM_COUNT, false);

        List<EventFootBallBean> failedCommandList = CommonDBUtil.getFailedCommandList(matchId);
        failedList.addAll(failedCommandList);
    }

    public void postCommand(EventFootBallBean beanLive) {
        postCommand(beanLive, false);
    }

    public void postCommand(EventFootBallBean beanLive, boolean withFailedItems) {
        // shouldPost is read before the new item is added; if the queue already held items, a
        // running chain will reach this one without another post.
        boolean shouldPost = commandQueue.isEmpty() && proceed;
        if (beanLive != null) {
            commandQueue.addFirst(beanLive.deepCopy());
        }
        if (withFailedItems) {
            int failedCount = failedList.size();
            // Taking failed items with pollFirst and appending each with addLast keeps their
            // relative order and places them at the tail, so they post before the new command
            // and any queued ones.
            for (int i = 0; i < failedCount; i++) {
                EventFootBallBean event = failedList.pollFirst();
                commandQueue.addLast(event);
            }
        }
        if (shouldPost) {
            handler.post(new CommandPostRunnable());
            // Clearing proceed right after posting means a second postCommand before the runnable
            // runs only queues its item.
            proceed = false;
        }
    }

    private final static long playerServerID = 100000;

    private class CommandPostRunnable implements Runnable {

        @Override
        public void run() {
            final EventFootBallBean uploadBean = commandQueue.pollLast();
            // An empty queue ends the chain and marks the manager idle, so the next postCommand
            // starts a fresh chain.
            if (uploadBean == null) {
                proceed = true;
                if (!commandQueue.isEmpty()) {
                    handler.post(new CommandPostRunnable());
                }
                return;
            }

            FootballCommandBean joinMatchBean = getCommandParam(uploadBean);
            proceed = false;

            NetworkFactory.footballAddCommand(mContext, joinMatchBean, new RequestService.ObjectCallBack<CommandResultBean>() {
                @Override
                public boolean onObjectCache(BaseBean<CommandResultBean> objectBaseBean) {
                    return false;
                }

                @Override
                public void onWin(BaseBean<CommandResultBean> objectBaseBean) {
                    // On code 200, a returned command ID replaces the local one, and stored rows
                    // matching the old ID are updated to the new ID with upload status 1; the bean
                    // then joins the recent-event cache.
                    if (objectBaseBean.getCode() == 200) {
                        if (!TextUtils.isEmpty(objectBaseBean.getData().getCommandID())) {
                            String originId = uploadBean.getCommandId();
                            uploadBean.setCommandId(objectBaseBean.getData().getCommandID());
                            uploadBean.setmUploadStatus(1);
                            uploadBean.updateAll("commandId=?", originId);
                        }
                        insertNewCommand(uploadBean);
                        if (mPostCallback != null) {
                            mPostCallback.onCommandPosted(uploadBean, objectBaseBean.getData());
                        }
                    } else {
                        // A non-200 reply puts this same bean object on failedList, and the chain
                        // still moves on to the next queued command.
                        failedList.addFirst(uploadBean);
                        if (mPostCallback != null) {
                            mPostCallback.onFailed(objectBaseBean.getCode(), objectBaseBean.getMsg());
                        }
                    }
                    proceed = true;
                    handler.post(new CommandPostRunnable());

                }

                @Override
                public void onCancel(Callback.CancelledException e) {

                }

                @Override
                public void onFailed(Throwable ex, boolean b) {
                    if (mPostCallback != null) {
                        mPostCallback.onFailed(0, ex.getMessage());
                    }
                    // A transport failure stores the result of deepCopy rather than the bean
                    // itself, then continues the chain just like a rejected reply.
                    failedList.addFirst(uploadBean.deepCopy());
                    proceed = true;
                    handler.post(new CommandPostRunnable());
                }

                @Override
                public void onDone() {

                }
            });
        }

    }

    public void setPostCallback(OnPostCallback postCallback) {
        this.mPostCallback = postCallback;
    }

    /**
     * Null or empty lists are ignored; entries go after any failures already held.
     */
    public void fillFailedList(List<EventFootBallBean> list) {
        if (list != null && !list.isEmpty()) {
            failedList.addAll(list);
        }
    }

    /**
     * Nothing is queued when there are no failures; otherwise every failed item moves to
     * commandQueue and a chain starts if the manager is idle.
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

    public interface OnPostCallback {
        void onCommandPosted(EventFootBallBean originBean, CommandResultBean resultBean);

        void onFailed(int code, String msg);
    }

    /**
     * currentMaxSort only rises here: adding a bean with sort 7 when the maximum is 9 leaves it at
     * 9.
     */
    public void insertNewCommand(EventFootBallBean bean) {
        mEventList.offerLast(bean);
        currentMaxSort = Math.max(bean.getSort(), currentMaxSort);
    }

    /**
     * Drops queued commands and marks the manager idle; failedList and the event cache are kept,
     * so failures can still be resent.
     */
    public void clean() {
        handler.removeCallbacks(new CommandPostRunnable());
        commandQueue.clear();
        proceed = true;
    }

    public void release() {
        clean();
        mPostCallback = null;
        // Passing null clears every pending message and runnable on this handler, including any
        // queued CommandPostRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * An empty cache falls back to asking the database whether the match has a command that can be
     * rolled back.
     */
    public boolean hasRollbackEvent(String matchId) {
        boolean has = !mEventList.isEmpty();
        if (!has && mEventList.isEmpty()) {
            has = CommonDBUtil.hasRollbackAbleFootballCommand(matchId);
        }
        return has;
    }

    public EventFootBallBean getLatestCommand(String matchId) {
        if (mEventList.isEmpty()) {
            boolean hasCommand = CommonDBUtil.hasRollbackAbleFootballCommand(matchId);
            if (hasCommand) {
                // An empty cache is refilled from the database.
                cacheLatestEvent(matchId, CACHE_ITEM_COUNT, false);
            } else {
                return null;
            }
        }
        return mEventList.peekLast();
    }

    /**
     * Removes every cached event with this command ID; cached events need non-null command IDs. An
     * emptied cache is reloaded from the database.
     */
    public void removedCachedCommand(String matchId, String commandId) {
        if (!mEventList.isEmpty()) {
            Iterator<EventFootBallBean> iterator = mEventList.iterator();
            while (iterator.hasNext()) {
                EventFootBallBean eventFootBallBean = iterator.next();
                if (eventFootBallBean.getCommandId().equals(commandId)) {
                    iterator.remove();
                }
            }
        }
        if (mEventList.isEmpty()) {
            cacheLatestEvent(matchId, CACHE_ITEM_COUNT, false);
        }
    }

    /**
     * Returns true once a latest event exists, whether or not removeCommand goes on to send the
     * request.
     */
    public boolean removeLatestCommand(String matchId, CommandRemoveCallback callback) {
        EventFootBallBean latest = getLatestCommand(matchId);
        if (latest == null) {
            return false;
        }
        removeCommand(matchId, latest.getCommandId(), callback);
        return true;
    }

    public void removeCommand(String matchId, final String commandId, final CommandRemoveCallback mRemoveCallback) {
        // A removal is ignored while an upload is in flight, since proceed is false then. The
        // local rollback takes the cached event named by commandId.
        if (!proceed) {
            return;
        }
        NetworkFactory.footballRemoveCommand(mContext, matchId, commandId, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                // Only the first cached event with a matching ID is taken out; poll stays null
                // when the event is not cached, and the callback still receives that null.
                if (objectBaseBean.getCode() == 200) {
                    EventFootBallBean poll = null;
                    Iterator<EventFootBallBean> iterator = mEventList.iterator();
                    while (iterator.hasNext()) {
                        EventFootBallBean eventFootBallBean = iterator.next();
                        if (eventFootBallBean.getCommandId().equals(commandId)) {
                            poll = eventFootBallBean;
                            iterator.remove();
                            break;
                        }
                    }
                    if (mRemoveCallback != null) {
                        mRemoveCallback.onRemoved(poll);
                    }
                    // The stored row is deleted only when the event was found in the cache and its
                    // match ID, as a string, equals matchId.
                    if (poll != null && poll.getCommandId().equals(commandId) && matchId.equals(String.valueOf(poll.getMatchID()))) {
                        CommonDBUtil.removeFootballCommand(matchId, commandId);
                    }
                } else {
                    ToastUtils.show(objectBaseBean.getMsg());
                    if (mRemoveCallback != null) {
                        mRemoveCallback.onRemoveFailed(objectBaseBean.getCode(), objectBaseBean.getMsg());
                    }
                }
                // Both callback paths set proceed back to true even though this method never
                // cleared it.
                proceed = true;
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onFailed(Throwable ex, boolean b) {
                if (mRemoveCallback != null) {
                    mRemoveCallback.onRemoveFailed(0, ex.getMessage());
                }
                proceed = true;
            }

            @Override
            public void onDone() {

            }
        });
    }

    public int maxSort() {
        return currentMaxSort;
    }

    public interface CommandRemoveCallback {
        void onRemoved(EventFootBallBean poll);
        void onRemoveFailed(int code, String msg);
    }

    /**
     * byProxy is passed straight to the database query, and each caller here passes false. Loaded
     * events are appended after anything already cached.
     */
    private void cacheLatestEvent(String matchId, int itemCount, boolean byProxy) {
        List<EventFootBallBean> list = CommonDBUtil.getLatestFootballCommandList(matchId, itemCount, byProxy);
        if (list != null) {
            for (EventFootBallBean bean :
                    list) {
                mEventList.offer(bean);
            }
        }
        // Taking the sort of the last element assumes the list arrives newest-last. mEventList
        // is a FixedLinkedList capped at 10 items.
        if (mEventList.peekLast() != null) {
            currentMaxSort = mEventList.peekLast().getSort();
        }
    }

    private FootballCommandBean getCommandParam(EventFootBallBean uploadBean) {
        if (uploadBean == null) {
            return null;
        }
        FootballCommandBean command = new FootballCommandBean();

        // The request ID is the current time in milliseconds as a decimal string.
        command.setRequestId(String.valueOf(System.currentTimeMillis()));
        command.setMatchID(String.valueOf(uploadBean.getMatchID()));
        command.setCommandTypeInt(CommandConverter.footballEventTypeToCommand(uploadBean.getType()));
        // For an event with status 11, converted command types 2 and 3 become 14 and 15; any other
        // type is left as converted.
        if (uploadBean.getStatus() == 11) {
            if (command.getCommandTypeInt() == 2) {
                command.setCommandTypeInt(14);
            } else if (command.getCommandTypeInt() == 3) {
                command.setCommandTypeInt(15);
            }
        }
        command.setTeamID(String.valueOf(uploadBean.getTeamId()));
        int commandTeamType = TeamType.toCommandTeamType(uploadBean.getTeamType());
        // For event type 2, team types 1 and 2 swap; any other converted value is sent unchanged.
        if (uploadBean.getType() == 2) {
            // event type 2 is credited to the opposite team
            if (commandTeamType == 1) {
                commandTeamType = 2;
            } else if (commandTeamType == 2) {
                commandTeamType = 1;
            } else {
                command.setTeamType(String.valueOf(0));
            }
        }
        command.setTeamType(String.valueOf(commandTeamType));
        // Player and substitute IDs are sent only when positive, so zero leaves those fields
        // unset.
        if (uploadBean.getPlayerID() > 0) {
            command.setmPlayerIDorName(String.valueOf(uploadBean.getPlayerID()));
        }

        if (uploadBean.getSubPlayerId() > 0) {
            command.setsPlayerIDorName(String.valueOf(uploadBean.getSubPlayerId()));
        }

        // Integer division drops the seconds, and zero is raised to one: 45 seconds gives 0 and is
        // sent as 1, while 150 seconds is sent as 2.
        int min = uploadBean.getTime() / 60;
//        客户端计算的时间由秒转换为分钟，最小为1
        command.setTime(String.valueOf(Math.max(1, min)));
        return command;
    }

}

/*
 * Sends basketball scoring commands to the server and keeps a retry queue of commands that failed.
 * Each event bean is converted to a request parameter and posted. On success, the server's command
 * ID and an uploaded status are saved to the local database and the post callback is told. A
 * server rejection or a network failure pushes a copy of the event onto the front of the in-memory
 * queue instead. The queue can be seeded from the database with loadFailedCommands and drained
 * with retryFailedCommand, which reposts entries oldest first; deletion goes to the server first
 * and removes the local copy only after it succeeds.
 */
package com.vallerel.scoreboard.event;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.MatchCommand;
import co.vallerel.common.constants.TeamType;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.vallerel.commonbean.BasketballCommandParam;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.IDChecker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.Callback;

public class BasketballCommandManager {
    public interface OnPostCallback {
        void onCommandPosted(EventBasketDataBean item, CommandResultBean result);

        void onFailed(int code, String msg);
    }

    public interface CommandRemoveCallback {
        void onRemoveFailed(int code, String msg);

        void onRemoved(EventBasketDataBean removedCommand);
    }

    private static final String TAG = "BasketballCommandManager";
    private final Context mContext;
    /**
     * Retry queue: new failures are added at the head and retries take from the tail, so the tail
     * holds the oldest entry.
     */
    private final LinkedList<EventBasketDataBean> paramLinkedList;

    /**
     * Optional listener; null is allowed, and every notification checks for it first.
     */
    private OnPostCallback mPostCallback;

    public BasketballCommandManager(Context context) {
        this.mContext = context;
        this.paramLinkedList = new LinkedList<>();
    }

    public void loadFailedCommands(String matchId) {
        // Events stored locally as not uploaded are appended at the tail, so they are retried
        // before failures added later at the head. Calling this twice for the same match queues
        // those events twice.
        List<EventBasketDataBean> list = CommonDBUtil.getDisUploadedEvents(matchId);
        if (!(list == null || list.isEmpty())) {
            paramLinkedList.addAll(list);
        }
    }

    public boolean hasFailedCommands() {
        return !paramLinkedList.isEmpty();
    }

    public void postCommand(final EventBasketDataBean event) {
        // Plain post that does not go on to retry the queue.
        postCommand(event, false);
    }

    /**
     * 提交命令
     *
     * @param event 命令
     */
    public void postCommand(final EventBasketDataBean event, final boolean failCache) {
        // A null event is ignored, and no callback fires.
        if (event == null) {
            return;
        }
        final BasketballCommandParam postParam = convertToCommandParam(event);
        // 提交命令
        NetworkFactory.basketballAddCommand(mContext, postParam.toString(), new RequestService.ObjectCallBack<CommandResultBean>() {
            @Override
            public boolean onObjectCache(BaseBean<CommandResultBean> result) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onWin(BaseBean<CommandResultBean> result) {
                // A post counts as done only when the result is a success and carries a non-empty
                // command ID. A success with an empty ID saves nothing, queues nothing and
                // notifies no one.
                if (result.isSuccess()) {
                    final String commandID = result.getData().getCommandID();
                    if (!TextUtils.isEmpty(commandID)) {
                        event.setCommandId(commandID);
                        // Upload status 1 replaces the 0 set by BasketballEventCreator, and the
                        // update is saved before the listener sees the event.
                        event.setmUploadStatus(1);
                        CommonDBUtil.saveOrUpdateBasketballCommand(event);
                        if (mPostCallback != null) {
                            mPostCallback.onCommandPosted(event, result.getData());
                        }
                    }
                } else {
                    // A server rejection is queued just like a network failure. The fastjson round
                    // trip queues a separate object, so later changes to the caller's bean do not
                    // alter the queued copy.
                    paramLinkedList.addFirst(JSON.parseObject(JSON.toJSONString(event), EventBasketDataBean.class));
                    if (mPostCallback != null) {
                        mPostCallback.onFailed(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                LogUtils.e(TAG, ex.getMessage());
                // 失败后加入重试队列
                paramLinkedList.addFirst(JSON.parseObject(JSON.toJSONString(event), EventBasketDataBean.class));
                if (mPostCallback != null) {
                    // Transport failures report code 0 because there is no server code.
                    mPostCallback.onFailed(0, ex.getMessage());
                }
            }

            @Override
            public void onDone() {

            }
        });
        // With failCache set, previously queued failures are reposted once this event's request
        // has been started.
        if (failCache) {
            retryFailedCommand();
        }
    }

    public void removeCommand(final String matchId, final String commandId, final CommandRemoveCallback callback) {
        NetworkFactory.removeBasketballCommand(
                mContext,
                matchId,
                commandId,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onWin(BaseBean<Object> result) {
                        if (result.isSuccess()) {
                            // The stored bean is read before the local delete, so the callback can
                            // still receive it.
                            EventBasketDataBean removeCommand = CommonDBUtil.getBasketballCommand(matchId, commandId);
                            if (callback != null) {
                                callback.onRemoved(removeCommand);
                            }
                            // 删除本地命令
                            CommonDBUtil.removeBasketballCommand(matchId, commandId);
                        } else {
                            // A server rejection shows its message as a toast and also reaches the
                            // callback; a transport failure only reaches the callback.
                            ToastUtils.show(result.getMsg());
                            if (callback != null) {
                                callback.onRemoveFailed(result.getCode(), result.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        if (callback != null) {
                            callback.onRemoveFailed(0, ex.getMessage());
                        }
                    }

                    @Override
                    public void onDone() {

                    }
                }
        );
    }

    public void retryFailedCommand() {
        if (!hasFailedCommands()) {
            return;
        }
        // Without a network, nothing is dequeued, so the queue stays intact for a later call.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            List<EventBasketDataBean> list = new ArrayList<>();
            // The whole queue is drained into a list before any post, so events re-queued by
            // failures during this pass wait for the next call. Example: failures A, then B, then
            // C leave the queue as C, B, A, and polling from the tail gives A, B, C.
            while (paramLinkedList.peekLast() != null) {
                EventBasketDataBean element = paramLinkedList.pollLast();
                if (element == null) {
                    continue;
                }
                list.add(element);
            }
            for (EventBasketDataBean eventBasketDataBean : list) {
                // The one-argument form is used, so a repost does not start another drain.
                postCommand(eventBasketDataBean);
            }
        } else {
            ToastUtils.show(mContext.getResources().getString(R.string.res_command_failed_by_no_net));
        }
    }

    /**
     * 将EventBasketDataBean数据转换为提交命令的数据对象
     *
     * @param data 篮球赛事数据
     *
     * @return 提交命令参数对象
     */
    private BasketballCommandParam convertToCommandParam(EventBasketDataBean data) {
        BasketballCommandParam param = new BasketballCommandParam();
        // The request ID is the current time in milliseconds, so two conversions in the same
        // millisecond share an ID.
        param.setRequestId(String.valueOf(System.currentTimeMillis()));
        final int commandType = CommandConverter.basketballEventToCommand(data.getActionType());
        param.setCommandType(String.valueOf(commandType));
        param.setMatchID(data.getMatchId());
        // Staff keep their raw player ID; other players, and the sub player ID on the next line,
        // go through IDChecker.getBBNoneLocalID.
        param.setPlayerID(data.isStaff() ? data.getPlayerID() : IDChecker.getBBNoneLocalID(data.getPlayerID()));
        param.setsPlayerID(IDChecker.getBBNoneLocalID(data.getSubPlayerID()));
        param.setTeamID(data.getTeamID());
        // The team side is converted to the command's team-type code and sent as a string.
        param.setTeamType(String.valueOf(TeamType.toCommandTeamType(data.getHomeOrAway())));
        param.setTime(String.valueOf(data.getTime()));
        param.setCommandTypeName(MatchCommand.Basketball.getName(commandType));
        param.setLiveID(data.getLiveID());
        param.setScoreData(data.getScoreData());
        return param;
    }

    /**
     * Replaces any earlier listener; pass null to stop notifications.
     */
    public void setPostCallback(OnPostCallback callback) {
        this.mPostCallback = callback;
    }
}

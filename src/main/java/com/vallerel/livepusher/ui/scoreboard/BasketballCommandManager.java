/*
 * Sends basketball scoring events to the server as commands and keeps an in-memory queue of events
 * whose upload failed so they can be resent. postCommand turns an event into a request parameter
 * and posts it. On success it stores the returned command ID with upload status 1 in the local
 * database and notifies the post callback. On a server error or network failure it puts a copy of
 * the event at the head of the queue. loadFailedCommands fills the queue from the database,
 * retryFailedCommand empties it and reposts each event when the network is up, and removeCommand
 * deletes an uploaded command on the server and then locally.
 */
package com.vallerel.livepusher.ui.scoreboard;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.TeamType;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.vallerel.commonbean.BasketballCommandParam;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.IDChecker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.Callback;

public class BasketballCommandManager {

    private static final String TAG = "BasketballCommandManager";

    /**
     * Failed posts are added at the head and retryFailedCommand drains from the tail, so the
     * earliest failure is reposted first.
     */
    private final LinkedList<EventBasketDataBean> paramLinkedList;

    private final Context mContext;

    /**
     * Optional; when null, outcomes only show up in the queue and the database.
     */
    private OnPostCallback mPostCallback;

    public BasketballCommandManager(Context context) {
        mContext = context;
        paramLinkedList = new LinkedList<>();
    }

    /**
     * 加载上传失败的指令
     */
    public void loadFailedCommands(String matchID) {
        // Stored events for this match are appended at the tail, so they are retried before
        // failures queued later at the head; a null or empty result leaves the queue unchanged.
        List<EventBasketDataBean> list = CommonDBUtil.getDisUploadedEvents(matchID);
        if (list == null || list.isEmpty()) return;
        paramLinkedList.addAll(list);
    }

    /**
     * True while the queue holds any event, whether loaded from the database or queued by a failed
     * post.
     */
    public boolean hasFailedCommands() {
        return !paramLinkedList.isEmpty();
    }

    public void postCommand(EventBasketDataBean commandEvent) {
        postCommand(commandEvent, false);
    }

    /**
     * 上传指令
     *
     * @param commandEvent 指令
     */
    public void postCommand(EventBasketDataBean commandEvent, final boolean isOnNetworkChange) {
        if (commandEvent == null) {
            return;
        }

        // Built on every call, so each resend of the same event carries a new time-based request
        // ID.
        final BasketballCommandParam commandParams = convertToCommandParam(commandEvent);

        NetworkFactory.basketballAddCommand(mContext, commandParams.toString(), new RequestService.ObjectCallBack<CommandResultBean>() {

            @Override
            public boolean onObjectCache(BaseBean<CommandResultBean> baseJson) {
                return false;
            }

            @Override
            public void onWin(BaseBean<CommandResultBean> result) {
                if (result.isSuccess()) {
                    // A success without a command ID leaves the event unsaved and unqueued, and
                    // the callback is not called.
                    if (!TextUtils.isEmpty(result.getData().getCommandID())) {
                        commandEvent.setCommandId(result.getData().getCommandID());
                        commandEvent.setmUploadStatus(1);
                        // 保存到数据库
                        CommonDBUtil.saveOrUpdateBasketballCommand(commandEvent);
                        if (mPostCallback != null) {
                            mPostCallback.onCommandPosted(commandEvent, result.getData());
                        }
                    }
                } else {
                    // 上传失败, 重新加入失败队列
                    paramLinkedList.addFirst(JSON.parseObject(JSON.toJSONString(commandEvent), EventBasketDataBean.class));
                    if (mPostCallback != null) {
                        mPostCallback.onFailed(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // 网络异常, 重新加入失败队列
                LogUtils.e(TAG, ex.getMessage());
                // The JSON round trip queues a new object rather than the caller's instance.
                paramLinkedList.addFirst(JSON.parseObject(JSON.toJSONString(commandEvent), EventBasketDataBean.class));
                if (mPostCallback != null) {
                    // Network failures are reported with code 0 and the exception message.
                    mPostCallback.onFailed(0, ex.getMessage());
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });

        // The retry starts right after this post is issued, not from its callbacks, so a failure
        // of this post joins the queue only when its callback runs.
        if (isOnNetworkChange) {
            retryFailedCommand();
        }

    }

    /**
     * 删除上传过的指令
     *
     * @param matchID   比赛id
     * @param commandID 指令id
     */
    public void removeCommand(String matchID, final String commandID, final CommandRemoveCallback callback) {
        NetworkFactory.removeBasketballCommand(mContext, matchID, commandID, new RequestService.ObjectCallBack<Object>() {

            @Override
            public boolean onObjectCache(BaseBean<Object> baseJson) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                if (result.isSuccess()) {
                    // The local record is read before it is deleted so the callback can receive
                    // the removed event.
                    EventBasketDataBean dataBean = CommonDBUtil.getBasketballCommand(matchID, commandID);
                    if (callback != null) {
                        callback.onRemoved(dataBean);
                    }
                    // 从数据库中删除该指令
                    CommonDBUtil.removeBasketballCommand(matchID, commandID);
                } else {
                    // 删除失败
                    ToastUtils.show(result.getMsg());
                    // A server refusal shows the message as a toast, passes code and message to
                    // the callback and keeps the local record.
                    if (callback != null) {
                        callback.onRemoveFailed(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    // A network failure also keeps the local record.
                    callback.onRemoveFailed(0, ex.getMessage());
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    public void retryFailedCommand() {
        if (!hasFailedCommands()) {
            return;
        }
        boolean isConnected = NetworkUtil.isNetworkAvailable(mContext);
        if (isConnected) {
            // Emptying the queue into tmpList before posting keeps events re-queued by
            // postCommand's failure callbacks out of this pass.
            List<EventBasketDataBean> tmpList = new ArrayList<>();

            // Polling the tail takes the oldest failure first: failures A then B sit in the queue
            // as [B, A], and tmpList becomes [A, B].
            while (paramLinkedList.peekLast() != null) {
                EventBasketDataBean item = paramLinkedList.pollLast();
                if (item == null) {
                    continue;
                }
                tmpList.add(item);
            }

            for (EventBasketDataBean commandEvent : tmpList) {
                // Passing false keeps postCommand from calling this method again.
                postCommand(commandEvent, false);
            }
        } else {
            // Without a network the queue stays as it is and the user gets a toast.
            ToastUtils.show(mContext.getResources().getString(R.string.res_command_failed_by_no_net));
        }
    }

    private BasketballCommandParam convertToCommandParam(EventBasketDataBean dataBean) {
        BasketballCommandParam commandParams = new BasketballCommandParam();
        // The request ID is the current time in milliseconds as a string.
        commandParams.setRequestId(String.valueOf(System.currentTimeMillis()));
        commandParams.setCommandType(String.valueOf(CommandConverter.basketballEventToCommand(dataBean.getActionType())));
        commandParams.setMatchID(dataBean.getMatchId());
        // Player and substitute IDs both go through the same IDChecker mapping before sending.
        commandParams.setPlayerID(IDChecker.getBBNoneLocalID(dataBean.getPlayerID()));
        commandParams.setsPlayerID(IDChecker.getBBNoneLocalID(dataBean.getSubPlayerID()));
        commandParams.setTeamID(dataBean.getTeamID());
        // Action type and home-or-away side are mapped by shared converters to command codes and
        // sent as strings.
        commandParams.setTeamType(String.valueOf(TeamType.toCommandTeamType(dataBean.getHomeOrAway())));
        commandParams.setTime(String.valueOf(dataBean.getTime()));
        commandParams.setCommandTypeName(dataBean.getActionTitle());
        return commandParams;
    }

    /**
     * Results of removeCommand; onRemoved receives the event read from the database before it was
     * deleted.
     */
    public interface CommandRemoveCallback {

        void onRemoved(EventBasketDataBean commandEvent);

        void onRemoveFailed(int code, String msg);
    }

    /**
     * Results of postCommand; onFailed receives the server code, or 0 with the exception message
     * on a network failure.
     */
    public interface OnPostCallback {
        void onCommandPosted(EventBasketDataBean commandEvent, CommandResultBean commandResultBean);

        void onFailed(int code, String msg);
    }

    /**
     * Replaces any earlier callback; passing null stops notifications.
     */
    public void setPostCallback(OnPostCallback onPostCallback) {
        mPostCallback = onPostCallback;
    }
}

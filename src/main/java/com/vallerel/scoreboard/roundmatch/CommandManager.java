/*
 * Sends score commands for a match to the server, queues failed ones in memory for later retry,
 * and undoes accepted ones. postCommand serializes a bean; on an accepted reply with a command ID
 * it records the ID, marks the bean uploaded and saves it through CommonRepo. On a rejected reply
 * or a request error, a parsed copy goes to the head of the queue. loadFailedCommands fills the
 * queue from the database, retryFailedCommand drains it, and release persists unsent entries after
 * dropping the context and callback.
 */
package com.vallerel.scoreboard.roundmatch;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.LyBaseBean;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ThreadUtils;
import com.hjq.toast.ToastUtils;
import com.vallerel.ble.lib.core.Releasable;
import com.vallerel.commonbean.CommandResultBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 提交赛事分数命令
 */
public class CommandManager implements Releasable {
    private static final String TAG = "BasketballCommandManager";
    /**
     * Newest failure sits at the head because failures use addFirst, while loaded rows are
     * appended at the tail; retryFailedCommand takes from the tail.
     */
    private final LinkedList<CommandBean> paramLinkedList;
    private Context mContext;
    private OnPostCallback mPostCallback;

    public CommandManager(Context context) {
        this.mContext = context;
        paramLinkedList = new LinkedList<>();
    }

    /**
     * Appends this match's rows whose isUpload column is 0, so call it before retryFailedCommand;
     * calling it twice queues the same commands twice.
     */
    public void loadFailedCommands(String matchID) {
        List<CommandBean> list = CommonRepo.findAllFailedUploadCommand(matchID);
        if (!list.isEmpty())
            paramLinkedList.addAll(list);
    }


    @Override
    public void release() {
        // With the callback cleared first, replies that arrive after release no longer reach the
        // old listener.
        mPostCallback = null;
        mContext = null;
        while (paramLinkedList.peek() != null) {
            CommandBean commandBean = paramLinkedList.poll();
            // Only entries with no command ID and upload status 0 are written to the database; the
            // rest are dropped as the queue empties.
            if (commandBean.getCommandID() == null && TextUtils.isEmpty(commandBean.getCommandID()) && commandBean.getmUploadStatus() == 0) {
                CommonRepo.save(commandBean);
            }
        }
        paramLinkedList.clear();
    }

    /**
     * 返回是否有过往提交失败的命令
     *
     * @return boolean
     */
    public boolean hasFailedCommands() {
        return !paramLinkedList.isEmpty();
    }

    /**
     * 提交本次命令
     *
     * @param event 分数命令
     */
    public void postCommand(final CommandBean event) {
        postCommand(event, false);
    }


    /**
     * 提交本次命令
     *
     * @param event 分数命令
     */
    public void postCommand(final CommandBean event, final boolean isCheckErrCommand) {
        if (event == null) return;

        // The body is the bean's JSON built with the filter from LyBaseBean.NoDBFieldsFilter.
        NetworkFactory.tMatchAddScore(mContext, event.toJson(LyBaseBean.NoDBFieldsFilter.get()), new RequestService.ObjectCallBack<CommandResultBean>() {
            @Override
            public boolean onObjectCache(BaseBean<CommandResultBean> o) {
                return false;
            }

            @Override
            public void onWin(BaseBean<CommandResultBean> o) {
                if (o.isSuccess()) {
                    // A successful reply with an empty command ID changes nothing: the bean is not
                    // saved, not queued, and no callback runs.
                    if (!TextUtils.isEmpty(o.getData().getCommandID())) {
                        event.setCommandID(o.getData().getCommandID());
                        event.setmUploadStatus(1);
                        // Called without a command ID, save matches a stored row whose commandID
                        // is still null and that has the same request, match and team IDs. Such a
                        // row is updated with the new ID; if none exists, a new row is inserted.
                        CommonRepo.save(event);
                        if (mPostCallback != null) {
                            mPostCallback.onCommandPosted(event, o.getData());
                        }
                    }
                } else {
                    // The queue holds a new object parsed from the bean's JSON, not the caller's
                    // instance, so later changes to the event do not alter what is retried.
                    CommandBean copyEvent = JSON.parseObject(JSON.toJSONString(event), CommandBean.class);
                    paramLinkedList.addFirst(copyEvent);
                    if (mPostCallback != null) {
                        mPostCallback.onFailed(o.getCode(), o.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable e, boolean ioError) {
                LogUtils.e(TAG, e.getMessage());
                // Request errors are queued the same way and reported to the callback with code 0
                // and the exception message.
                CommandBean copyEvent = JSON.parseObject(event.toJson(), CommandBean.class);
                paramLinkedList.addFirst(copyEvent);
                if (mPostCallback != null) {
                    mPostCallback.onFailed(0, e.getMessage());
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
        // The retry runs once this request has been issued; this event is in the queue at that
        // point only if its failure callback has already run.
        if (isCheckErrCommand) {
            retryFailedCommand();
        }
    }


    /************************************************************** 回退比分 **************************************************************/

    /**
     * 回退最近一条比分
     *
     * @param matchID        matchID
     * @param teamId         teamId
     * @param currentQuarter currentQuarter
     * @param callback       callback CommandRemoveCallback
     */
    public void removeLastCommand(String matchID, String teamId, int currentQuarter, CommandRemoveCallback callback) {


        // The lookup runs on ThreadUtils' IO pool. A null result means no uploaded command exists
        // for that team and quarter, and it reports failure with code 0 without calling the
        // server.
        ThreadUtils.executeByIo(new ThreadUtils.Task<CommandBean>() {
            @Override
            public CommandBean doInBackground() throws Throwable {
                return CommonRepo.findLatest(matchID, teamId, currentQuarter);
            }

            @Override
            public void onSuccess(CommandBean result) {
                if (result == null) {
                    if (callback != null) {
                        callback.onRemoveFailed(0, "暂无可撤销的比分记录");
                    }
                    return;
                }
                // Deletes on the server using the match and command IDs from the stored row.
                removeCommand(result.getMatchID(), result.getCommandID(), callback);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                if (callback != null) {
                    callback.onRemoveFailed(0, "撤销失败:" + t.getMessage());
                }
            }
        });
    }


    /**
     * 回退本次比分
     *
     * @param matchId   matchId
     * @param commandId commandId
     * @param callback  回调
     */
    public void removeCommand(final String matchId, final String commandId, final CommandRemoveCallback callback) {

        NetworkFactory.tMatchScoreDelete(mContext, commandId, matchId, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> o) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> o) {
                if (o.isSuccess()) {
                    // The local row is read before it is deleted so the callback can receive it,
                    // and it may be null if no row matches; the callback runs before the local
                    // delete.
                    CommandBean commandBean = CommonRepo.find(matchId, commandId);
                    if (callback != null) {
                        callback.onRemoved(commandBean, o.getMsg());
                    }
                    CommonRepo.delete(matchId, commandId);

                } else {
                    // A server rejection shows its message as a toast and also passes the code and
                    // message to the callback.
                    ToastUtils.show(o.getMsg());
                    if (callback != null) {
                        callback.onRemoveFailed(o.getCode(), o.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable e, boolean ioError) {
                if (callback != null) {
                    callback.onRemoveFailed(0, e.getMessage());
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


    /**
     * 重试失败请求的命令
     */
    public void retryFailedCommand() {
        if (!hasFailedCommands()) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            List<CommandBean> poll = new ArrayList<>();
            // Drains from the tail, so the oldest failure goes out first: if A, B and C fail in
            // that order, the queue is [C, B, A] and pollLast yields A, B, C. Because the queue is
            // emptied before sending, resends that fail again land at the head but are not retried
            // in this pass.
            while (paramLinkedList.peekLast() != null) {
                CommandBean pojo = paramLinkedList.pollLast();
                if (pojo == null) continue;
                poll.add(pojo);
            }
            for (CommandBean commandBean : poll) {
                postCommand(commandBean, false);
            }

        } else {
            // Without a network the queue is left untouched and only a toast is shown.
            ToastUtils.show(mContext.getResources().getString(R.string.res_command_failed_by_no_net));
        }
    }


    public void setPostCallback(OnPostCallback callback) {
        this.mPostCallback = callback;
    }

    public interface OnPostCallback {
        void onCommandPosted(CommandBean bean, CommandResultBean event);

        void onFailed(int code, String msg);
    }

    public interface CommandRemoveCallback {
        void onRemoved(CommandBean event, String msg);

        void onRemoveFailed(int code, String msg);
    }

}

/*
 * Sends basketball scoreboard events to a server as commands, keeps an in-memory queue of events
 * whose upload failed, and asks the server to remove commands. postCommand turns an event into a
 * request parameter. On success it stores the returned command id and upload status 1 through
 * CommonDBUtil, then notifies the OnPostCallback. On a server rejection or a network failure it
 * pushes a copy of the event onto the front of the queue. retryFailedCommand empties that queue
 * and reposts each event, and any that fail again are queued once more. Stored events are only
 * resent if loadFailedCommands has first added them to the queue.
 */
package com.vallerel.livepusher.camerapush.ui.scoreboard;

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

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.Callback;

public class BasketballCommandManager {

    /**
     * Failures are added at the front and retries take from the back, so the oldest failure is
     * resent first.
     */
    private final LinkedList<EventBasketDataBean> paramLinkedList;
    private OnPostCallback mPostCallback;
    private static final String TAG = "BasketballCommandManager";
    private Context mContext;

    public BasketballCommandManager(Context context){
        this.mContext = context;
        paramLinkedList = new LinkedList<>();
    }

    /**
     * 加载未上传成功的命令
     */
    public void loadFailedCommands(String matchId){
        // A null or empty result leaves the queue unchanged; nothing here filters out events that
        // are already queued.
        final List<EventBasketDataBean> disUploadedEvents = CommonDBUtil.getDisUploadedEvents(matchId);
        if (disUploadedEvents == null || disUploadedEvents.isEmpty()){
            return;
        }
        paramLinkedList.addAll(disUploadedEvents);
    }

    public boolean hasFailedCommands(){
        return !paramLinkedList.isEmpty();
    }


    /**
     * 上传事件命令
     * @param event 命令
     */
    public void postCommand(EventBasketDataBean event){
        // Posts without starting a retry of queued commands.
        postCommand(event,false);
    }

    /**
     * 上传事件命令
     * @param event 命令
     */
    public void postCommand(EventBasketDataBean event,boolean syncRetry){
        // A null event is ignored and no callback fires.
        if (event == null) return;
        final BasketballCommandParam param = convertToCommandParam(event);
        // The request body is the param's toString output; when syncRetry is true, the retry below
        // starts right after this request is issued.
        NetworkFactory.basketballAddCommand(mContext, param.toString(), new RequestService.ObjectCallBack<CommandResultBean>() {
            @Override
            public void onWin(BaseBean<CommandResultBean> baseBean) {
                if (baseBean.isSuccess()){//上传成功
                    // A successful response with an empty command id neither saves nor notifies,
                    // and the event is not queued for retry either.
                    if (!TextUtils.isEmpty(baseBean.getData().getCommandID())){//服务器存放命令成功
                        event.setCommandId(baseBean.getData().getCommandID());
                        // Status 1 marks the stored record as uploaded.
                        event.setmUploadStatus(1);
                        CommonDBUtil.saveOrUpdateBasketballCommand(event);
                        if (mPostCallback != null){
                            mPostCallback.onCommandPosted(event,baseBean.getData());
                        }
                    }
                }else {//服务器存放命令失败
                    // Queues a separate object built by a JSON round trip, so the queue holds its
                    // own instance rather than the caller's event object.
                    final EventBasketDataBean bean = JSON.parseObject(JSON.toJSONString(event), EventBasketDataBean.class);
                    paramLinkedList.addFirst(bean);
                    if (mPostCallback != null){
                        mPostCallback.onFailed(baseBean.getCode(),baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // Transport failures reach the listener with code 0 and the exception message.
                LogUtils.e(TAG, ex.getMessage());
                final EventBasketDataBean bean = JSON.parseObject(JSON.toJSONString(event), EventBasketDataBean.class);
                paramLinkedList.addFirst(bean);
                if (mPostCallback != null){
                    mPostCallback.onFailed(0,ex.getMessage());
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<CommandResultBean> baseBean) {
                return false;
            }
        });
        if (syncRetry){
            retryFailedCommand();
        }
    }

    /**
     * 命令删除回调
     */
    public interface CommandRemoveCallback{
        /**
         * 删除成功
         * @param command 删除的命令对象
         */
        void onRemoved(EventBasketDataBean command);

        /**
         * 删除失败
         * @param code 错误码
         * @param message 错误消息
         */
        void onRemoveFailed(int code,String message);
    }

    /**
     * 上传命令回调
     */
    public interface OnPostCallback{
        /**
         * 成功回调
         * @param command 命令对象
         */
        void onCommandPosted(EventBasketDataBean command, CommandResultBean result);

        /**
         * 失败回调
         * @param code 错误码
         * @param message 错误消息
         */
        void onFailed(int code,String message);
    }

    /**
     * 设置上传命令回调监听
     */
    public void setPostCallback(OnPostCallback mPostCallback) {
        this.mPostCallback = mPostCallback;
    }

    /**
     * 删除命令
     * @param matchId 比赛id
     * @param commandId 命令id
     * @param callback 删除回调
     */
    public void removeCommand(final String matchId, final String commandId, final CommandRemoveCallback callback){
        NetworkFactory.removeBasketballCommand(mContext, matchId, commandId, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> baseBean) {
                if (baseBean.isSuccess()){
                    // The local record is read before it is deleted below, so the callback
                    // receives the event being removed.
                    final EventBasketDataBean basketballCommand = CommonDBUtil.getBasketballCommand(matchId, commandId);
                    if (callback != null){
                        callback.onRemoved(basketballCommand);
                    }
                    CommonDBUtil.removeBasketballCommand(matchId,commandId);
                }else {
                    // A server rejection shows its message as a toast and then notifies the
                    // callback.
                    ToastUtils.show(baseBean.getMsg());
                    if (callback != null){
                        callback.onRemoveFailed(baseBean.getCode(),baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // A transport failure reports code 0 and shows no toast.
                if (callback != null){
                    callback.onRemoveFailed(0,ex.getMessage());
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> baseBean) {
                return false;
            }
        });
    }

    /**
     * 网络正常时重传
     */
    public void retryFailedCommand(){
        // An empty queue does nothing; with no network a toast is shown and the queue is kept as
        // it is.
        if (hasFailedCommands()) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                final List<EventBasketDataBean> datas = new ArrayList<>();
                EventBasketDataBean bean ;
                // Drains the whole queue into a list before posting, so events that fail during
                // these posts are queued for a later retry instead of being picked up again in
                // this loop. For example, if A, B and C fail in that order, the queue is [C, B,
                // A], and they are posted as A, B, C.
                while ((bean = paramLinkedList.peekLast()) != null) {//倒取
                    bean = paramLinkedList.pollLast();
                    if (bean == null) {
                        continue;
                    }
                    datas.add(bean);
                }
                for (EventBasketDataBean data:datas) {
                    // Passing false stops each repost from starting another retry.
                    postCommand(data,false);
                }
            }else {
                ToastUtils.show(mContext.getResources().getString(R.string.res_command_failed_by_no_net));
            }
        }
    }

    /**
     * 向服务器提交数据模型
     *
     * @param event 命令传输对象
     */
    private BasketballCommandParam convertToCommandParam(EventBasketDataBean event) {
        final BasketballCommandParam param = new BasketballCommandParam();
        // The request id is the current time in milliseconds, so params built within the same
        // millisecond share an id.
        param.setRequestId(String.valueOf(System.currentTimeMillis()));
        param.setCommandType(String.valueOf(CommandConverter.basketballEventToCommand(event.getActionType())));
        // Zero ids for match, player and team are sent as null, so matchId 0 sends no match id
        // while 42 sends "42"; the sub-player id is passed through unchanged.
        param.setMatchID(event.getMatchId() == 0 ? null : String.valueOf(event.getMatchId()));
        param.setPlayerID(event.getPlayerID() == 0 ? null : String.valueOf(event.getPlayerID()));
        param.setsPlayerID(event.getSubPlayerID());
        param.setTeamID(event.getTeamID() == 0 ? null : String.valueOf(event.getTeamID()));
        // Home/away and, above, the action type are mapped to command codes through TeamType and
        // CommandConverter before being turned into strings.
        param.setTeamType(String.valueOf(TeamType.toCommandTeamType(event.getHomeOrAway())));
        param.setTime(String.valueOf(event.getTime()));
        param.setCommandTypeName(event.getActionTitle());
        return param;
    }

}

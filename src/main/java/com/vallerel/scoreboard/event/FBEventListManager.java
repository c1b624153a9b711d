/*
 * Keeps the football event list for one match in step with the server and the local database. load
 * fetches the command list and merges each remote command into local storage through
 * handleCommandListData, createEventBean and updateEventData. It then rebuilds mDataList from the
 * database and reports through the callback. remove, removeEvent and update change one event
 * remotely or locally, and getEventList serves filtered views of mDataList. release clears the
 * shared fields, after which the success handlers in load and remove return early because
 * matchData is null.
 */
package com.vallerel.scoreboard.event;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.Releasable;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.EventRollbackEvent;
import com.vallerel.commonbean.FootballCommandBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

// 足球事件列表管理器
public class FBEventListManager implements EventListManager<EventFootBallBean>, Releasable {
    private Context mContext;
    private MatchListDataBean matchData;
    /**
     * Cached events; during load it is the lookup set for matching remote commands by command ID,
     * and afterwards it is replaced by the database contents.
     */
    private final List<EventFootBallBean> mDataList = new ArrayList<>();
    private EventListLoadCallback<EventFootBallBean> mCallback;
    private final FootballCommandManager commandManager;
    /**
     * Largest sort value seen from remote commands over this instance's lifetime; it feeds the
     * match's max event order.
     */
    private int maxSort = 0;

    public FBEventListManager(Context context, MatchListDataBean matchData) {
        this.mContext = new SoftReference<>(context).get();
        this.matchData = matchData;
        commandManager = new FootballCommandManager(context);
    }

    @Override
    public void setCallback(EventListLoadCallback<EventFootBallBean> callback) {
        this.mCallback = callback;
    }

    @Override
    public void load(final boolean refresh) {
        NetworkFactory.getFootballCommandList(mContext, String.valueOf(matchData.getMatchID()), new RequestService.ListCallBack<FootballCommandBean>() {
            @Override
            public void onWin(BaseListBean<FootballCommandBean> bean) {
                // Guards against a response that arrives after release().
                if (matchData == null) return;
                if (bean.getCode() == 200) {
                    // Clearing before the merge means findLocalEventBean matches nothing, so every
                    // remote command is rebuilt by createEventBean and saved anew.
                    if (refresh) {
                        mDataList.clear();
                    }
                    handleCommandListData(bean.getData());
                    // The merge writes to the database, so the list is reloaded from it; the final
                    // list is the stored events, not the raw response.
                    mDataList.clear();
                    mDataList.addAll(CommonDBUtil.getFootballCommandList(matchData.getMatchID()));
                    if (mCallback != null) {
                        mCallback.onLoadSucceed(bean.getMsg(), refresh);
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onLoadFailed(bean.getCode(), bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                if (mCallback != null) {
                    // Transport failures report code 0, while server errors report the server's
                    // own code.
                    mCallback.onLoadFailed(0, "事件列表获取失败:" + e.getMessage());
                }
            }

            @Override
            public boolean onObjectCache(BaseListBean<FootballCommandBean> bean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onSuccessWithParams(String data, RequestParams params, RequestService.LoggerCacheCallback callback) {
            }
        });
    }

    @Override
    public List<EventFootBallBean> getEventList(int teamType) {
        // Type 0 returns the live list itself, so callers see later reloads; 1 and 2 get a
        // filtered copy, and any other value gets an empty list.
        if (teamType == 0) {
            return mDataList;
        }
        List<EventFootBallBean> data = new ArrayList<>();
        for (EventFootBallBean b : mDataList) {
            if ((teamType == 1 && b.getTeamType() == 1)
                    || (teamType == 2 && b.getTeamType() == 2)) {
                data.add(b);
            }
        }
        return data;
    }

    @Override
    public void remove(final EventFootBallBean bean, final int adapterPos) {
        // Only the remote removal and the rollback event happen here; mDataList and the database
        // are left unchanged.
        commandManager.removeCommand(String.valueOf(matchData.getMatchID()), bean.getCommandId(), new FootballCommandManager.CommandRemoveCallback() {
            @Override
            public void onRemoved(EventFootBallBean b) {
                if (matchData == null) return;
                // Steps the next event order back by one but never below zero.
                if (matchData.getMaxEventOrder() > 0) {
                    matchData.setMaxEventOrder(matchData.getMaxEventOrder() - 1);
                }
                // Carries the bean passed in and its adapter position, not the bean handed back by
                // the command manager.
                EventRollbackEvent event = new EventRollbackEvent(bean);
                event.setAdapterPosition(adapterPos);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onRemoveFailed(int errorCode, String errorMessage) {
                ToastUtils.show(errorMessage);
            }
        });
    }

    @Override
    public void removeEvent(String commandId, int adapterPos) {
        if (TextUtils.isEmpty(commandId)) return;
        // Deletes the stored command before pruning the cached list.
        CommonDBUtil.removeFootballCommand(String.valueOf(matchData.getMatchID()), commandId);

        // Iterator removal allows deleting while looping, and it drops every entry sharing the ID,
        // not just the first.
        Iterator<EventFootBallBean> iterator = mDataList.iterator();
        while (iterator.hasNext()) {
            EventFootBallBean item = iterator.next();
            if (commandId.equals(item.getCommandId())) {
                iterator.remove();
            }
        }
    }

    @Override
    public void update(final EventFootBallBean event, final EventUpdateCallback callback) {
        // Player IDs are sent only when they convert to a number above zero; otherwise an empty
        // string is sent.
        EditFBCommandParam param = new EditFBCommandParam(String.valueOf(matchData.getMatchID()),
                event.getCommandId(),
                StringUtil.toLong(event.getPlayerID()) > 0 ? event.getPlayerID() : "",
                StringUtil.toLong(event.getSubPlayerId()) > 0 ? event.getSubPlayerId() : "");
        NetworkFactory.fMatchScoreboardUpdateCommand(mContext, param.toString(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> baseBean) {
                // The local record is updated whenever the server answers, even with a non-200
                // code; the callback reports success only for code 200.
                CommonDBUtil.updateFootballCommandEvent(event);
                if (callback == null) return;

                callback.onEventUpdateDone(event, baseBean.getCode() == 200, baseBean.getMsg());
            }

            @Override
            public void onFailed(Throwable t, boolean isOnCallback) {
                if (callback != null) {
                    callback.onEventUpdateDone(event, false, "操作失败：" + t.getMessage());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> baseBean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {

            }
        });
    }

    @Override
    public void release() {
        // Nulling matchData is what makes the pending load and remove success handlers return
        // early.
        matchData = null;
        mContext = null;
        mDataList.clear();
        mCallback = null;
        commandManager.release();
    }

    private void handleCommandListData(List<FootballCommandBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Remote commands are matched to cached ones by command ID: unmatched ones are created and
        // saved, and matched ones are updated in place and saved.
        for (FootballCommandBean remoteBean : list) {
            EventFootBallBean localBean = findLocalEventBean(remoteBean.getCommandID());
            if (localBean == null) {
                localBean = createEventBean(remoteBean);
                // The remote time is scaled by 60 only for new events, e.g. 45 becomes 2700;
                // updated events keep their stored time.
                localBean.setTime(localBean.getTime() * 60);
                CommonDBUtil.saveFootballCommandEvent(localBean);
            } else {
                updateEventData(localBean, remoteBean);
            }
        }
    }

    /**
     * 查找本地事件数据
     */
    private EventFootBallBean findLocalEventBean(String commandID) {
        if (TextUtils.isEmpty(commandID) || mDataList.isEmpty()) {
            return null;
        }

        for (EventFootBallBean bean : mDataList) {
            if (commandID.equals(bean.getCommandId())) {
                return bean;
            }
        }

        return null;
    }

    private EventFootBallBean createEventBean(FootballCommandBean remoteBean) {
        EventFootBallBean bean = new EventFootBallBean();
        bean.setStatus(remoteBean.getMatchStatus());
        bean.setStatusName(MatchState.Football.getStatusName(remoteBean.getMatchStatus()));
        bean.setId(remoteBean.getMatchGoalID());
        bean.setMatchID(matchData.getMatchID());
        int teamType = remoteBean.getTeamTypeInt();
        if (remoteBean.getCommandTypeInt() == 0) {
            // For command type 0 the team side is swapped, 1 to 2 and 2 to 1; any other value is
            // kept.
            teamType = teamType == 1 ? 2 : (teamType == 2 ? 1 : teamType);
        }
        bean.setTeamId(remoteBean.getTeamID());
        bean.setTeamType(teamType);
        // Team name is set only when the team ID matches the home or away team; otherwise it stays
        // unset.
        if (StringUtil.equaled(bean.getTeamId(), matchData.getHomeTeamID())) {
            bean.setTeamName(matchData.getHomeTeamName());
        } else if (StringUtil.equaled(bean.getTeamId(), matchData.getAwayTeamID())) {
            bean.setTeamName(matchData.getAwayTeamName());
        }
        bean.setTypeName(remoteBean.getCommandTypeName());
        // A non-numeric command type is passed to the converter as -1000.
        bean.setType(CommandConverter.footballCommandToEvent(TextUtils.isDigitsOnly(remoteBean.getCommandType()) ? Integer.parseInt(remoteBean.getCommandType()) : -1000));
        bean.setCommandId(remoteBean.getCommandID());
        bean.setCommandType(remoteBean.getCommandTypeInt());
        // IDs that do not convert to a number above zero are stored as null, while each name falls
        // back to the raw ID-or-name value when no name is given.
        bean.setPlayerID(StringUtil.toLong(remoteBean.getmPlayerIDorName()) > 0 ? remoteBean.getmPlayerIDorName() : null);
        bean.setSubPlayerId(StringUtil.toLong(remoteBean.getsPlayerIDorName()) > 0 ? remoteBean.getsPlayerIDorName() : null);
        bean.setPlayerName(remoteBean.getmPlayerName() == null ? remoteBean.getmPlayerIDorName() : remoteBean.getmPlayerName());
        bean.setSubPlayerName(remoteBean.getsPlayerName() == null ? remoteBean.getsPlayerIDorName() : remoteBean.getsPlayerName());
        bean.setmUploadStatus(1);
        bean.setStatus(remoteBean.getMatchStatus());
        // Empty or non-numeric time becomes 0.
        bean.setTime(!TextUtils.isEmpty(remoteBean.getTime()) && TextUtils.isDigitsOnly(remoteBean.getTime()) ? Integer.parseInt(remoteBean.getTime()) : 0);
        // The next event order is one past the largest sort seen, e.g. sorts 3, 7 and 5 give
        // maxSort 7 and max event order 8.
        maxSort = Math.max(remoteBean.getSort(), maxSort);
        matchData.setMaxEventOrder(maxSort + 1);
        bean.setSort(remoteBean.getSort());
        return bean;
    }

    /**
     * Refreshes only IDs, sort, upload status and player fields; time, team and type keep their
     * local values.
     */
    private void updateEventData(EventFootBallBean local, FootballCommandBean remote) {
        if (remote == null) {
            return;
        }
        local.setId(remote.getMatchGoalID());
        local.setCommandId(remote.getCommandID());
        local.setSort(remote.getSort());
        local.setmUploadStatus(1);
        local.setPlayerID(StringUtil.toLong(remote.getmPlayerIDorName()) > 0 ? remote.getmPlayerIDorName() : null);
        local.setSubPlayerId(StringUtil.toLong(remote.getsPlayerIDorName()) > 0 ? remote.getsPlayerIDorName() : null);
        local.setPlayerName(remote.getmPlayerName() == null ? remote.getmPlayerIDorName() : remote.getmPlayerName());
        local.setSubPlayerName(remote.getsPlayerName() == null ? remote.getsPlayerIDorName() : remote.getsPlayerName());
        CommonDBUtil.saveFootballCommandEvent(local);
    }
}

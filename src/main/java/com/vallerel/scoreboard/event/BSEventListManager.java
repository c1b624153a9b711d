/*
 * Keeps a basketball match's event (command) list in step between the server and the local
 * database, and hands it to a view through EventListLoadCallback. A refresh load fetches the
 * server's commands, replaces the already-uploaded rows in the database on an IO thread, and then
 * reports success. The view reads the rows back through getEventList, filtered by filterType and
 * team. Removal first re-saves the match info, then deletes the command through
 * BasketballCommandManager and posts an EventRollbackEvent so the view drops the row. The shared
 * matchData also carries the next event order, which loading raises and removal lowers.
 */
package com.vallerel.scoreboard.event;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.TeamType;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.Releasable;

import com.blankj.utilcode.util.ThreadUtils;
import com.hjq.toast.ToastUtils;
import com.vallerel.commonbean.BasketballCommandBean;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.EventRollbackEvent;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.SaveBasketballMatchParam;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class BSEventListManager implements EventListManager<EventBasketDataBean>, Releasable {
    private final Context mContext;
    private EventListLoadCallback<EventBasketDataBean> mCallback;
    /**
     * Holds the rows last read by getEventList; load, getEventList and release clear it, and
     * removeEvent deletes matching rows from it.
     */
    private final List<EventBasketDataBean> mDataList = new ArrayList<>();
    private boolean loading = false;
    /**
     * Highest command sort seen by createEventBean in this instance; nothing in this class lowers
     * it, so it only grows across loads.
     */
    private int maxSort = 0;
    private final MatchListDataBean matchData;
    private final BasketballCommandManager commandManager;
    /**
     * Passed to the database query in getEventList; it starts as DETAIL and changes only through
     * setFilterType.
     */
    private BSEventFilterType filterType;

    public BSEventListManager(Context context, MatchListDataBean matchData) {
        mContext = context;
        this.matchData = matchData;
        this.commandManager = new BasketballCommandManager(context);
        this.filterType = BSEventFilterType.DETAIL;
    }

    @Override
    public void setCallback(EventListLoadCallback<EventBasketDataBean> callback) {
        this.mCallback = callback;
    }

    @Override
    public void load(final boolean refresh) {
        mDataList.clear();
        // Without refresh nothing is fetched: success is reported at once with an empty message,
        // and the view then rereads the local database through getEventList.
        if (!refresh) {
            if (mCallback != null) {
                mCallback.onLoadSucceed("", refresh);
            }
            return;
        }

        NetworkFactory.getBasketballCommandList(mContext, String.valueOf(matchData.getMatchID()), new RequestService.ListCallBack<BasketballCommandBean>() {
            @Override
            public void onWin(BaseListBean<BasketballCommandBean> result) {
                if (result.getCode() == 200) {
                    // handleCommandListData returns false for a null or empty list, so success is
                    // reported here directly; for a non-empty list it reports success itself once
                    // the database write finishes.
                    if (!handleCommandListData(result.getData(), result.getMsg(), refresh)) {
                        if (mCallback != null) {
                            mCallback.onLoadSucceed(result.getMsg(), refresh);
                        }
                    }
                } else {
                    // A non-200 server code is passed through to the callback unchanged as the
                    // failure code.
                    if (mCallback != null) {
                        mCallback.onLoadFailed(result.getCode(), result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if (mCallback != null) {
                    // Transport failures use code 0, which keeps them apart from server codes and
                    // from the -1 used for database write failures.
                    mCallback.onLoadFailed(0, "事件列表获取失败:" + ex.getMessage());
                }
            }

            @Override
            public void onDone() {}

            @Override
            public boolean onObjectCache(BaseListBean<BasketballCommandBean> result) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onSuccessWithParams(String result, RequestParams params, RequestService.LoggerCacheCallback loggerCacheCallback) {

            }

        });
    }

    @Override
    public List<EventBasketDataBean> getEventList(int teamType) {
        // Rebuilds mDataList from the local database on every call, so repeated reads return no
        // duplicates.
        mDataList.clear();
        // TeamType.toEventTeamType maps the view's team type to the value stored on each event (as
        // createEventBean does), so the team filter is applied by the query itself.
        mDataList.addAll(CommonDBUtil.findBasketballCommand(String.valueOf(matchData.getMatchID()), filterType, TeamType.toEventTeamType(teamType)));
        return mDataList;
    }

    @Override
    public void removeEvent(String eventID, int adapterPos) {
        if (TextUtils.isEmpty(eventID)) {
            return;
        }
        // The database row is deleted first so the next getEventList cannot bring the event back;
        // the loop then drops every cached row with this command id, not only the first one.
        CommonDBUtil.removeBasketballCommand(String.valueOf(matchData.getMatchID()), eventID);
        // 删除所有相关事件
        Iterator<EventBasketDataBean> iterator = mDataList.iterator();
        while (iterator.hasNext()) {
            EventBasketDataBean eventData = iterator.next();
            if (eventID.equals(eventData.getCommandId())) {
                iterator.remove();
            }
        }
    }

    @Override
    public void remove(EventBasketDataBean bean, int adapterPos) {
        // 先确保比赛信息存在
        uploadMatchInfoFirst(() -> {
            String ommandId = bean.getCommandId();
            String matchId = String.valueOf(bean.getMatchId());
            // 然后删除命令
            commandManager.removeCommand(matchId, ommandId, new BasketballCommandManager.CommandRemoveCallback() {
                @Override
                public void onRemoved(EventBasketDataBean eventBasketDataBean) {
                    // Keeps the next event order from going below zero: for example, 1 becomes 0,
                    // but 0 stays 0.
                    if (matchData.getMaxEventOrder() > 0) {
                        matchData.setMaxEventOrder(matchData.getMaxEventOrder() - 1);
                    }
                    // The rollback event carries the removed bean and its row position;
                    // BSEventListView handles it on the main thread and removes the row from the
                    // cache and the adapter.
                    EventRollbackEvent rollback = new EventRollbackEvent(bean);
                    rollback.setAdapterPosition(adapterPos);
                    EventBus.getDefault().post(rollback);
                }

                @Override
                public void onRemoveFailed(int code, String msg) {
                    ToastUtils.show(msg);
                }
            });
        });
    }

    @Override
    public void update(EventBasketDataBean event, EventUpdateCallback callback) {
        // Sends the command id, match id and player name, plus the player id only when it is a
        // server id; a local player id goes as null, and shirt number and position are always
        // null.
        EditBSCommandParam params = new EditBSCommandParam.Builder().commandId(event.getCommandId())
                .matchId(String.valueOf(matchData.getMatchID()))
                .playerId(IDChecker.notLocalBasketballPlayer(event.getPlayerID()) ? event.getPlayerID() : null)
                .playerName(event.getPlayerName())
                .shirtNo(null)
                .position(null)
                .build();

        NetworkFactory.btbMatchScoreboardUpdateCommand(mContext, params.toString(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> baseBean) {
                if (callback == null) {
                    return;
                }

                // Success means the server code is 200; the caller gets the same event object back
                // in either case.
                callback.onEventUpdateDone(event, baseBean.getCode() == 200, baseBean.getMsg());
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onEventUpdateDone(event, false, "操作失败：" + ex.getMessage());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onDone() {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

        });
    }

    @Override
    public void release() {
        mDataList.clear();
    }

    /**
     * Returns whether this method took over reporting: true means the callback is invoked later
     * from the IO task, and false means the caller must report.
     */
    private boolean handleCommandListData(List<BasketballCommandBean> commandList, final String msg, final boolean refresh) {
        if (commandList == null || commandList.isEmpty()) {
            return false;
        }

        final String matchId = String.valueOf(matchData.getMatchID());
        ThreadUtils.executeByIo(new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // 先清空本地已上传的数据，未上传的留待重传
                CommonDBUtil.removeUploadedBasketballCommand(matchId);

                // Each server command is converted and saved in list order; createEventBean also
                // updates maxSort and the match's next event order as a side effect, here on the
                // IO thread.
                for (BasketballCommandBean commandBean : commandList) {
                    EventBasketDataBean eventBean = createEventBean(commandBean);
                    eventBean.setTime(eventBean.getTime());
                    // 保存到数据库
                    CommonDBUtil.saveOrUpdateBasketballCommand(eventBean);
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                if (mCallback != null) {
                    mCallback.onLoadSucceed(msg, refresh);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {
                // A failed database write is reported with code -1.
                if (mCallback != null) {
                    mCallback.onLoadFailed(-1, "数据加载失败：" + t.getMessage());
                }
            }
        });

        return true;
    }

    /**
     * Copies one server command into a local event bean marked as uploaded (upload status 1),
     * ready to be saved.
     */
    private EventBasketDataBean createEventBean(BasketballCommandBean commandBean) {
        EventBasketDataBean eventBean = new EventBasketDataBean();
        eventBean.setStatus(commandBean.getMatchStatus());
        eventBean.setStatusName(MatchState.Football.getStatusName(commandBean.getMatchStatus()));
        eventBean.setMatchId(matchData.getMatchID());
        int teamType = TeamType.toEventTeamType(commandBean.getTeamType());
        eventBean.setTeamID(commandBean.getTeamID());
        eventBean.setHomeOrAway(teamType);
        // The team name is taken from matchData by comparing team ids; a team id that matches
        // neither side leaves the name unset.
        if (StringUtil.equaled(eventBean.getTeamID(), matchData.getHomeTeamID())) {
            eventBean.setTeamName(matchData.getHomeTeamName());
        } else if (StringUtil.equaled(eventBean.getTeamID(), matchData.getAwayTeamID())) {
            eventBean.setTeamName(matchData.getAwayTeamName());
        }
        eventBean.setActionTitle(commandBean.getCommandTypeName());
        eventBean.setCommandTypeName(commandBean.getCommandTypeName());
        eventBean.setTotalText(commandBean.getTotalText());
        eventBean.setShirtNo(commandBean.getPlayerShirtNo());
        eventBean.setActionType(CommandConverter.basketballCommandToEvent(commandBean.getCommandType()));
        eventBean.setCommandId(commandBean.getCommandID());
        eventBean.setCommandType(commandBean.getCommandType());
        // Only a player id that converts to a positive number is kept; for example, "0" gives
        // null, so the event has no main player.
        eventBean.setPlayerID(StringUtil.toLong(commandBean.getPlayerID()) > 0 ? commandBean.getPlayerID() : null);
        eventBean.setSubPlayerID(commandBean.getSplayerID());
        eventBean.setPlayerName(commandBean.getPlayerName());
        eventBean.setSubPlayerName(commandBean.getsPlayerName());
        eventBean.setmUploadStatus(1);
        eventBean.setStatus(commandBean.getMatchStatus());
        eventBean.setTime(commandBean.getTime().intValue());
        eventBean.setOtQuarter(commandBean.getOtQuarter());
        // Example: commands with sorts 3, 7 and 5 leave maxSort at 7 and the next event order at
        // 8, whatever order they arrive in.
        maxSort = Math.max(commandBean.getSort(), maxSort);
        matchData.setMaxEventOrder(maxSort + 1);
        eventBean.setSort(commandBean.getSort());
        return eventBean;
    }

    private void updateEventData(EventBasketDataBean eventData, BasketballCommandBean command) {
        if (command == null) {
            return;
        }
        eventData.setCommandId(command.getCommandID());
        eventData.setSort(command.getSort());
        eventData.setmUploadStatus(1);
        CommonDBUtil.updateBasketballCommand(eventData);
    }

    /**
     * Saves the current match state from matchData to the server and runs callback only on a 200
     * response; on any failure a toast is shown and the callback never runs.
     */
    private void uploadMatchInfoFirst(final UploadMatchInfoDoneCallback callback) {
        SaveBasketballMatchParam params = buildMatchInfoSaveParam();
        NetworkFactory.saveBasketballMatchInfo(mContext, params, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> baseBean) {
                if (baseBean.getCode() == 200) {
                    if (callback != null) {
                        callback.onMatchInfoUploadDone();
                    }
                } else {
                    ToastUtils.show(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                ToastUtils.show("操作失败：" + ex.getMessage());
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onDone() {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Builds the save request only from matchData, turning the clothes colours and timer time into
     * strings.
     */
    private SaveBasketballMatchParam buildMatchInfoSaveParam() {
        SaveBasketballMatchParam saveParams = new SaveBasketballMatchParam();
        saveParams.setMatchId(String.valueOf(matchData.getMatchID()));
        saveParams.setPaused(matchData.isPaused());
        saveParams.setPausedType(matchData.getPausedType());
        saveParams.setStatus(matchData.getStatus());
        saveParams.setHomeClothesColor(String.valueOf(matchData.getHomeClothesColor()));
        saveParams.setAwayClothesColor(String.valueOf(matchData.getAwayClothesColor()));
        saveParams.setTime(String.valueOf(matchData.getTimerTime()));
        saveParams.setOverTimeQuarter(matchData.getOtQuarter());
        return saveParams;
    }

    /**
     * Affects only later getEventList calls; the list on screen is not reread here.
     */
    public void setFilterType(BSEventFilterType filterType) {
        this.filterType = filterType;
    }

    private interface UploadMatchInfoDoneCallback {
        void onMatchInfoUploadDone();
    }
}

/*
 * Clears a match on the server and then its local data, choosing one routine per sport group from
 * the sport type. Each routine shows a loading indicator and calls its NetworkFactory endpoint.
 * Only when the response code is 200 does it delete the match's local records, post a
 * ListUpdateEvent so lists refresh, toast success and call the optional listener; other responses
 * and failures just toast. Sport types other than basketball, football, badminton, volleyball and
 * ping pong do nothing.
 */
package com.vallerel.scoreboard;

import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.constants.MatchType;

import com.vallerel.XqmPresenter;
import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayingTimeDataModel;
import com.vallerel.commonbean.PushPlayingTimeParam;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.hardware.srcmd.data.SRShownData;
import com.vallerel.scoreboard.roundmatch.CommonRepo;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.LivePusherDBUtil;
import com.vallerel.view.XqmView;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * 清空比赛的 presenter
 */
public class ClearMatchPresenter extends XqmPresenter {

    public ClearMatchPresenter(XqmView mUI, LifecycleOwner owner) {
        super(mUI, owner);
    }

    /**
     * Clears the match without a completion listener.
     */
    public void clearMatch(MatchListDataBean data) {
        this.clearMatch(data, null);
    }

    public void clearMatch(MatchListDataBean data, OnMatchClearedListener listener) {
        // Null data only gets a toast; no loading indicator is shown and no request is made.
        if (data == null) {
            showToast("清空比赛失败，比赛数据为空");
            return;
        }
        // Sport types not listed below fall through silently, with no request, no toast and no
        // listener call.
        switch (data.getSportType()) {
            case MatchType.BASKETBALL://篮球
                doClearBMatch(data, listener);
                break;

            case MatchType.FOOTBALL://足球
                clearFootballMatch(data,listener);
                break;

            case MatchType.BADMINTON:
            case MatchType.VOLLEYBALL:
            case MatchType.PING_PONG:
                //清除回合制比赛
                clearRoundMatch(data, listener);
                break;
        }
    }
    private void clearFootballMatch(MatchListDataBean matchData,OnMatchClearedListener onMatchClearedListener) {
        showLoading("清空比赛中，请稍候...");
        // The ids captured here are used by the callback's local deletes.
        final String matchId = matchData.getMatchID();
        final String homeTeamId = matchData.getHomeTeamID();
        final String awayTeamId = matchData.getAwayTeamID();
        // The request runs asynchronously; the loading indicator stays until onWin or onFailed
        // hides it.
        NetworkFactory.clearFMatch(getContext(), String.valueOf(matchData.getMatchID()), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> data) {
                // A null response, or any code other than 200, leaves local data untouched. The
                // toast shows the server message, or a generic text when there is no response.
                if (null != data && data.getCode() == 200) {
                    // Local deletes run before the event and the listener, so anything they
                    // trigger reads the already-cleared data.
                    CommonDBUtil.clearDataByMatchId(matchId);
                    CommonDBUtil.clearPlayerPatingByMatchTeam(matchId, homeTeamId);
                    CommonDBUtil.clearPlayerPatingByMatchTeam(matchId, awayTeamId);
                    CommonDBUtil.Push.cleanMatchPushSetting(String.valueOf(matchId));
                    CommonDBUtil.LayerControl.removeAll(matchData, UserDataManager.getInstance().getUserId());
                    LivePusherDBUtil.I().clearFootballMatchData(String.valueOf(matchId));
                    LivePusherDBUtil.backToDefault();

                    EventBus.getDefault().post(new ListUpdateEvent());
                    showToast("比赛数据已清空");
                    if (onMatchClearedListener != null) {
                        onMatchClearedListener.onMatchCleared();
                    }
                } else {
                    showToast(null == data ? "操作失败" : data.getMsg());
                }
                // Reached for both success and error responses; on success the listener has
                // already run by this point.
                hideLoading();
            }

            /**
             * 失败
             * @param ex    异常
             * @param isOnCallback  是否成功加载
             */
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // A transport failure leaves local data and the listener untouched.
                hideLoading();
                showToast("清空比赛失败："+ex.getMessage());
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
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

    private void doClearBMatch(MatchListDataBean data, OnMatchClearedListener listener) {
        final String matchId = data.getMatchID();
        showLoading("清空比赛中，请稍候...");
        // Basketball uses its own clear-all endpoint with the raw match id string.
        NetworkFactory.basketMatchClearAll(getContext(), matchId, new RequestService.ObjectCallBack<Object>() {

            /**
             * 成功
             * @param bean  数据
             */
            @Override
            public void onWin(BaseBean<Object> bean) {
                if (null != bean && bean.getCode() == 200) {
                    // Follows the same flow as football, but also clears the basketball device,
                    // hardware and layer records for this match and the current user.
                    CommonDBUtil.clearMatchData(matchId, 1);
                    CommonDBUtil.clearPlayerPatingByMatchTeam(matchId, data.getHomeTeamID());
                    CommonDBUtil.clearPlayerPatingByMatchTeam(matchId, data.getAwayTeamID());
                    CommonDBUtil.Basketball.BLEDevice.delete(String.valueOf(matchId), UserDataManager.getInstance().getUserId());
                    // Hardware records are deleted for the SRShownData type only.
                    CommonDBUtil.Basketball.Hardware.delete(String.valueOf(matchId), UserDataManager.getInstance().getUserId(), SRShownData.class);
                    CommonDBUtil.LayerControl.removeAll(data,UserDataManager.getInstance().getUserId());
                    CommonDBUtil.Push.cleanMatchPushSetting(String.valueOf(matchId));
                    LivePusherDBUtil.I().clearBasketballMatchData(String.valueOf(matchId));
                    LivePusherDBUtil.backToDefault();

                    // As with football, the list refresh event and the listener come after all
                    // local deletes.
                    EventBus.getDefault().post(new ListUpdateEvent());
                    showToast("比赛数据已清空");
                    if (listener != null) {
                        listener.onMatchCleared();
                    }

                    //异步调用接口，更新 card 暂时不用关注是否有返回
                    PushPlayingTimeParam playingTimeParam = new PushPlayingTimeParam(matchId);
                    // An empty PlayingTimeDataModel is sent for this match once the local data and
                    // the listener are done.
                    playingTimeParam.setData(new PlayingTimeDataModel());
                    NetworkFactory.pushBtbMatchPlayingTime(mUI.getContext(), playingTimeParam, RequestService.ObjectNoHandleCallback.get());
                } else {
                    showToast(null == bean ? "操作失败" : bean.getMsg());
                }
                hideLoading();
            }

            /**
             * 失败
             * @param ex    异常
             * @param isOnCallback  是否成功加载
             */
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoading();
                // Unlike the football routine, this toast shows only the exception message.
                showToast(ex.getMessage());
            }

            /**
             * 对结果集是否进行缓存
             * @param result    缓存结果集
             * @return  返回结果
             */
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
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

    /**
     * Round-based sports share one server call and one local store.
     */
    private void clearRoundMatch(MatchListDataBean data, OnMatchClearedListener listener) {
        showLoading("正在清空比赛，请稍候...");
        final String matchID = data.getMatchID();
        NetworkFactory.tMatchClear(getContext(), matchID, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> baseBean) {
                // Loading is hidden first, and the server message is toasted for every response; a
                // 200 then adds a second success toast.
                hideLoading();
                showToast(baseBean.getMsg());
                if (baseBean.getCode() == 200) {
                    // Local cleanup here covers only the CommonRepo records for this match id.
                    CommonRepo.deleteAll(data.getMatchID());
                    EventBus.getDefault().post(new ListUpdateEvent());
                    showToast("比赛数据已清空");
                    if (listener != null) {
                        listener.onMatchCleared();
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoading();
                // Failure toasts carry a prefix, and local data is left untouched.
                showToast("操作失败：" + ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }
        });
    }

    /**
     * Called only after the server returned 200 and the local deletes finished.
     */
    public interface OnMatchClearedListener {
        void onMatchCleared();
    }
}

/*
 * Runs one broadcaster's live session for a match: it checks whether another of the user's rooms
 * is already online, gets and caches push and pull addresses, refreshes the push address, and
 * closes the room. Each operation sends a NetworkFactory request and reports through its own
 * callback interface, and all of them share the pushUrl, pullUrl and mLiveId fields. initialData
 * must run first, because loadLiveIDLocal and getID read the identifiers it stores. A non-empty
 * pushUrl lets getLivePushUrl answer from memory; closing, failed requests and a 401 refresh clear
 * it, so the next call goes back to the network.
 */
package com.vallerel.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;

import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.LiveRoomBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.LiveOpenChecker;
import com.vallerel.utils.StringUtil;

import java.lang.ref.SoftReference;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 直播数据管理
 */
public class LivePushDataImpl implements XqmLivePushData {
    private static final String TAG = "LivePushDataImpl";
    private Context mContext;
    // 比赛ID
    private String matchID;
    /**
     * Returned by getID instead of matchID when the sport type is MatchType.ACTIVITY; nothing else
     * here reads it.
     */
    private String liveProgramID;
    // 直播ID
    private String mLiveId;
    /**
     * Cached push address. While it is non-empty, getLivePushUrl returns it with pullUrl and sends
     * no request; closeLiveRoom, failed push-address requests and a 401 refresh answer set it to
     * null.
     */
    private String pushUrl;
    /**
     * Stored next to pushUrl by getLivePushUrl, but none of the close or failure paths reset it,
     * and refreshPushUrl leaves it unchanged.
     */
    private String pullUrl;
    private int sportType;
    /**
     * Makes refreshPushUrl ignore calls while a refresh request is in flight; every completion
     * path of that request resets it.
     */
    private boolean isRefreshingPushUrl;

    public LivePushDataImpl(Context context) {
        SoftReference<Context> weakActivity = new SoftReference<>(context);
        mContext = weakActivity.get();
    }

    /**
     * Returns the in-memory live ID if it is non-empty, otherwise looks it up in the local store
     * by current user, matchID and sportType and keeps the result. A null or empty result is not
     * reused, so the next call queries the store again. The lookup always uses matchID, even for
     * activities, where getID returns liveProgramID instead.
     */
    @Override
    public String loadLiveIDLocal() {
        if (StringUtil.isNotEmpty(mLiveId)) {
            return mLiveId;
        }
        mLiveId = CommonDBUtil.ScoreboardLiveConf.findLiveId(
                UserDataManager.getInstance().getUserId(), matchID, sportType);
        return mLiveId;
    }

    /**
     * Takes the first non-null room whose isOnline is true. If one exists, its name and last play
     * time go to onShowReminder. A null or empty list, or no online room, calls onCheckPassed. A
     * non-success code passes the server message to onFailed, and a transport error passes the
     * exception message with a prefix.
     */
    @Override
    public void checkStartPush(final StartPushCheckCallback scoreboardCallback) {
        NetworkFactory.getMyLive(mContext, new RequestService.ListCallBack<LiveRoomBean>() {
            @Override
            public void onWin(BaseListBean<LiveRoomBean> bean) {
                if (bean.getCode() == HttpResultCode.SUCCESS) {
                    String name = "";
                    String startTime = "";
                    boolean isLive = false;
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        for (LiveRoomBean liveRoomBean : bean.getData()) {
                            if (liveRoomBean == null || !liveRoomBean.isOnline()) {
                                continue;
                            }
                            name = liveRoomBean.getRoomName();
                            startTime = liveRoomBean.getLastPlayTime();
                            isLive = true;
                            break;
                        }
                    }
                    if (isLive) {
                        if (scoreboardCallback != null) {
                            scoreboardCallback.onShowReminder(startTime, name);
                        }
                    } else {
                        if (scoreboardCallback != null) {
                            scoreboardCallback.onCheckPassed();
                        }
                    }
                } else {
                    if (scoreboardCallback != null) {
                        scoreboardCallback.onFailed(bean.getMsg());
                    }
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public boolean onObjectCache(BaseListBean<LiveRoomBean> bean) {
                return false;
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if (scoreboardCallback != null) {
                    scoreboardCallback.onFailed("操作失败：" + ex.getMessage());
                }
            }

            @Override
            public void onDone() {

            }

            @Override
            public void onSuccessWithParams(String result, RequestParams params, RequestService.LoggerCacheCallback callback) {

            }
        });
    }

    /**
     * A cached push address keeps the live ID it was opened with. Otherwise the stored live ID for
     * this match is cleared before the request, so a failed request leaves no stale ID behind.
     */
    @Override
    public void getLivePushUrl(final LivePushUrlParam param, final GetPushUrlCallback callback) {
        // The bean built from the cache has only the two addresses set on it here.
        if (!TextUtils.isEmpty(pushUrl)) {
            LivePushUrlBean bean = new LivePushUrlBean();
            bean.setPushUrl(pushUrl);
            bean.setPullUrl(pullUrl);
            if (callback != null) {
                callback.onGetPushUrlSuccess(bean);
            }
            return;
        }
        /* 保存直播ID和比赛ID的关系 */
        saveLiveID(param.getMatchId(), param.getSportType(), null);
        NetworkFactory.getLivePushUrl(mContext, param.getTitle(), param.getCover(), param.getMatchId(), param.getProgramId(),
                param.getSportType(), param.getRatio(), param.getTemplate(), new RequestService.ObjectCallBack<LivePushUrlBean>() {
                    @Override
                    public void onWin(BaseBean<LivePushUrlBean> bean) {
                        // Code 406 counts as a usable answer alongside success, as long as data is
                        // present; any other code, or missing data, reports the server message and
                        // clears pushUrl.
                        if ((bean.getCode() != HttpResultCode.SUCCESS && bean.getCode() != 406) || bean.getData() == null) {
                            pushUrl = null;
                            if (callback != null) {
                                callback.onFailed(bean.getMsg());
                            }
                            return;
                        }
                        /* 保存直播ID和比赛ID的关系 */
                        saveLiveID(param.getMatchId(), param.getSportType(), bean.getData().getId());
                        // Both addresses are cached before the empty check, so an empty push
                        // address is stored as empty, and the next call still sends a request.
                        pushUrl = bean.getData().getPushUrl();
                        pullUrl = bean.getData().getPullUrl();
                        if (TextUtils.isEmpty(bean.getData().getPushUrl())) {
                            if (callback != null) {
                                callback.onFailed(mContext.getResources().getString(R.string.res_failed_open_live_message));
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onGetPushUrlSuccess(bean.getData());
                        }
                        // For 406, LiveOpenChecker polling starts only after the success callback
                        // has returned, and it gets the same param object.
                        if (bean.getCode() == 406) {
                            // 开启定时检测
                            LiveOpenChecker.getInstance().start(mContext, param);
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<LivePushUrlBean> bean) {
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        // A transport failure also releases LiveOpenChecker, which stops polling
                        // started by an earlier 406 answer; the live ID stays null from the save
                        // made before the request.
                        pushUrl = null;
                        if (callback != null) {
                            callback.onFailed("暂时无法开启直播，请稍后再试，错误信息：" + ex.getMessage());
                        }
                        LiveOpenChecker.getInstance().release();
                    }

                    @Override
                    public void onDone() {

                    }
                });
    }

    /**
     * While a refresh is already running, the call returns at once and the callback is never
     * invoked. A success code with a non-empty address replaces pushUrl only. A success code
     * without one, or any other code, goes to onRefreshError. A 401 clears pushUrl and asks for an
     * immediate retry with delay 0.
     */
    @Override
    public void refreshPushUrl(boolean autoRetry, final RefreshPushUrlCallback callback) {
        if (isRefreshingPushUrl) {
            return;
        }
        isRefreshingPushUrl = true;
        NetworkFactory.refreshPush(mContext, false, new RequestService.ObjectCallBack<LivePushUrlBean>() {

            @Override
            public void onWin(BaseBean<LivePushUrlBean> bean) {
                isRefreshingPushUrl = false;
                if (bean.getCode() == HttpResultCode.SUCCESS) {
                    if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getPushUrl())) {
                        pushUrl = bean.getData().getPushUrl();
                        if (callback != null) {
                            callback.onRefreshSuccess(bean.getData());
                        }
                    } else {
                        if (callback != null) {
                            callback.onRefreshError(bean.getMsg());
                        }
                    }
                } else if (bean.getCode() == 401) {
                    pushUrl = null;
                    if (callback != null) {
                        callback.onRetry(0L);
                    }
                } else {
                    if (callback != null) {
                        callback.onRefreshError(bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                isRefreshingPushUrl = false;
                // With autoRetry, a transport failure keeps pushUrl and asks the caller to retry
                // with delay 1000. Without it, pushUrl is cleared and an error is reported.
                if (autoRetry) {
                    if (callback != null) {
                        callback.onRetry(1000L);
                    }
                    return;
                }
                pushUrl = null;
                if (callback != null) {
                    callback.onRefreshError("重新获取推流地址失败：" + ex.getMessage());
                }
            }

            @Override
            public void onDone() {
                // Resetting here as well means a completion reported only through onDone still
                // unblocks later refreshes.
                isRefreshingPushUrl = false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public boolean onObjectCache(BaseBean<LivePushUrlBean> bean) {
                return false;
            }
        });
    }

    /**
     * Quality is switched by closing the live room, and the close result is mapped onto the switch
     * callbacks. Because closeLiveRoom clears pushUrl, the next getLivePushUrl call sends a new
     * request with whatever ratio its param carries, instead of reusing the cached address.
     */
    @Override
    public void switchQuality(final SwitchQualityCallback callback) {
        closeLiveRoom(new CloseLiveFailedCallback() {
            @Override
            public void onCloseLiveRoomSuccess(String msg) {
                if (callback != null) {
                    callback.onSwitchQualitySuccess();
                }
            }

            @Override
            public void onCloseLiveRoomFailed(String msg) {
                if (callback != null) {
                    callback.onSwitchQualityFailed("清晰度切换失败," + msg);
                }
            }
        });
    }

    /**
     * Polling is stopped and pushUrl cleared before the request is sent, so even a failed close
     * leaves no cached push address; mLiveId and pullUrl are kept. A success code goes to
     * onCloseLiveRoomSuccess; any other code, or a transport error, goes to onCloseLiveRoomFailed.
     */
    @Override
    public void closeLiveRoom(final CloseLiveFailedCallback callback) {
        // 停止轮询检测
        LiveOpenChecker.getInstance().release();
        pushUrl = null;
        NetworkFactory.closeLiveRoom(mContext, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                if (callback != null) {
                    if (bean.getCode() == HttpResultCode.SUCCESS) {
                        callback.onCloseLiveRoomSuccess(bean.getMsg());
                    } else {
                        callback.onCloseLiveRoomFailed(bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onCloseLiveRoomFailed("直播间关闭失败：" + ex.getMessage());
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                return false;
            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * Writes the live ID for the given match, sport type and current user to the local store and
     * mirrors it in mLiveId; a null liveId clears both. The matchID and sportType parameters
     * shadow the fields, and this method does not change those fields.
     */
    @Override
    public void saveLiveID(String matchID, int sportType, String liveId) {
        mLiveId = liveId;
        CommonDBUtil.ScoreboardLiveConf.saveOrUpdate(matchID, liveId,
                UserDataManager.getInstance().getUserId(), sportType);
    }

    /**
     * For example, with sportType equal to MatchType.ACTIVITY this returns liveProgramID; for any
     * other type it returns matchID.
     */
    @Override
    public String getID() {
        return sportType == MatchType.ACTIVITY ? liveProgramID : matchID;
    }

    @Override
    public String getLiveID() {
        return mLiveId;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    @Override
    public int getSportType() {
        return sportType;
    }

    /**
     * Does not reset mLiveId or the cached addresses, so reusing one instance for another match
     * keeps the earlier live ID and push address.
     */
    @Override
    public void initialData(String matchID, String liveProgramID, int sportType) {
        this.matchID = matchID;
        this.liveProgramID = liveProgramID;
        this.sportType = sportType;
    }
}

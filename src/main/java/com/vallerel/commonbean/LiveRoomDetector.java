/*
 * ViewModel that tracks which live source is chosen as the room for a match, whether that source
 * is AI, and a delay in seconds, and persists the room and delay per user and match. bindMatch
 * sets the match and can restore a saved config. setAndDetectAILive and autoDetect fetch the
 * match's sources when no room is known or the cache is empty, and pick the first source if no
 * room is set. setLiveRoomID, setAiDelay and the fetch callback all end by saving, and a listener
 * hears about room changes together with the AI flag.
 */
package com.vallerel.commonbean;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.anchor.LiveSourceBean;
import com.vallerel.scoreboard.anchor.ScoreboardLiveSourceConfig;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.view.CommonOptionsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class LiveRoomDetector extends ViewModel {
    private static final String TAG = "LiveRoomDetector";
    /**
     * Delay bounds in seconds. setAiDelay clamps to [-20, 20], and the dialog offers this range in
     * steps of 2.
     */
    private static final int AI_DELAY_MIN = -20;
    private static final int AI_DELAY_MAX = 20;
    private static final int AI_DELAY_DEFAULT = 0;
    private String liveRoomID = null;
    private String matchId;
    private String challengeMatchId;
    private int sportType;
    private boolean isAI;
    private int aiDelay = AI_DELAY_DEFAULT;
    private LiveRoomIDUpdateListener listener;

    /**
     * Returns the ViewModel scoped to the context when the context is a ViewModelStoreOwner, so
     * one owner shares one detector. Otherwise it returns a new unscoped instance that no
     * ViewModelStore will clear.
     */
    public static LiveRoomDetector create(Context context) {
        if (context instanceof ViewModelStoreOwner) {
            return new ViewModelProvider((ViewModelStoreOwner) context).get(LiveRoomDetector.class);
        } else {
            return new LiveRoomDetector();
        }
    }

    /**
     * Cache of the last fetched sources. It is cleared at the start of each load and in onCleared,
     * and filled only from a 200 response with non-null data. detectAI looks up the current room
     * here.
     */
    private final List<LiveSourceBean> loadedLiveSources = new ArrayList<>();

    public LiveRoomDetector() {
    }

    public LiveRoomDetector bindMatch(String matchId, String challengeMatchId, int sportType) {
        return bindMatch(matchId, challengeMatchId, sportType, true);
    }

    /**
     * Looks up the saved config by challengeMatchId when that is non-empty, else by matchId, the
     * same key saveConfigs writes. If a config exists, its room and delay are restored and
     * setAndDetectAILive runs, with setAiDelay having already saved once before detection starts.
     */
    public LiveRoomDetector bindMatch(String matchId, String challengeMatchId, int sportType, boolean loadLiveConf) {
        this.matchId = matchId;
        this.challengeMatchId = challengeMatchId;
        this.sportType = sportType;
        LogUtils.i(TAG, "bindMatch: " + matchId + "\t" + sportType);
        if (loadLiveConf) {
            String finalMatchId = challengeMatchId != null && !challengeMatchId.isEmpty() ? challengeMatchId : matchId;
            ScoreboardLiveSourceConfig conf = CommonDBUtil.ScoreboardLiveConf.find(UserDataManager.getInstance().getUserId(), finalMatchId, sportType);
            if (conf != null) {
                liveRoomID = conf.getLiveId();
                setAiDelay(conf.getAiDelay());
                setAndDetectAILive(liveRoomID);
            }
        }
        return this;
    }

    /**
     * If a room is already set and sources are cached, this reaches setLiveRoomID(null), which
     * clears the room and saves without detection or a listener call. Otherwise it triggers a
     * fetch.
     */
    public void autoDetect() {
        setAndDetectAILive(null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        loadedLiveSources.clear();
        LogUtils.i(TAG, "onCleared");
    }

    /**
     * Offers delays from -20 to 20 in steps of 2, giving 21 options (-20, -18, ... 20), and
     * preselects the one equal to aiDelay. An odd delay such as 3, which setAiDelay accepts,
     * matches no option, so nothing is preselected.
     */
    public CommonOptionsDialog<Integer> createAIDelayConfigDialog(Context context) {
        boolean showDivider = true;
        int itemColor = Color.WHITE;
        int selectedItemColor = ContextCompat.getColor(context, R.color.res_colorTheme);
        int cancelButtonTextColor = Color.RED;

        CommonOptionsDialog<Integer> optionsDialog = new CommonOptionsDialog<Integer>(context)
                .setTitle("打点延迟（秒）")
                .setItemColor(itemColor)
                .setShowDivider(showDivider)
                .setDividerColor(itemColor)
                .setSelectedItemColor(selectedItemColor)
                .setCancelButtonColor(cancelButtonTextColor);
        // 既用于显示列表，又记录真实值
        for (int sec = AI_DELAY_MIN; sec <= AI_DELAY_MAX; sec += 2) {
            optionsDialog.addItem(new CommonOptionsDialog.Option<>(sec, sec + "", sec == aiDelay));
        }
        return optionsDialog;
    }

    /**
     * If no room is known or the cache is empty, this fetches sources and returns. The callback
     * never reads liveRoomId: it takes the first source when there is still no room, or reruns
     * detectAI on the kept room and saves. A null or empty result sets the flag false, and a
     * failure changes nothing. Only when a room exists and the cache is filled is the argument
     * passed to setLiveRoomID.
     */
    public void setAndDetectAILive(String liveRoomId) {
        if (liveRoomID == null || loadedLiveSources.isEmpty()) {
            Context context = CommonAppConfig.appContext;
            loadLiveSources(context, new LiveSourcesCallback() {
                @Override
                public void onLoad(List<LiveSourceBean> sources) {
                    if (sources == null || sources.isEmpty()) {
                        setAI(false);
                        return;
                    }
                    if (liveRoomID == null) {
                        setLiveRoomID(sources.get(0).getSourceId());
                    } else { // liveRoomID存在
                        detectAI();
                        saveConfigs();
                    }
                }

                @Override
                public void onFailed(Throwable throwable, boolean b) {
                }
            });
            return;
        }

        setLiveRoomID(liveRoomId);
    }

    /**
     * Clears the cache before the request, so detectAI sees no sources until the response arrives.
     * Code 200 leads to onLoad with the data, which may be null; any other code leads to onFailed
     * with the server message. A transport failure is logged and forwarded, and a cancel leads to
     * onLoad with an empty list. With a null callback the response is dropped and the cache stays
     * empty.
     */
    public void loadLiveSources(Context context, LiveSourcesCallback callback) {
        loadedLiveSources.clear();
        NetworkFactory.matchLiveSource(context, matchId, sportType, new RequestService.ListCallBack<LiveSourceBean>() {
            @Override
            public void onSuccessWithParams(String s, RequestParams requestParams, RequestService.LoggerCacheCallback loggerCacheCallback) {

            }

            @Override
            public boolean onObjectCache(BaseListBean<LiveSourceBean> baseListBean) {
                return false;
            }

            @Override
            public void onWin(BaseListBean<LiveSourceBean> baseListBean) {
                if (callback != null) {
                    if (baseListBean.getCode() == 200) {
                        if(baseListBean.getData() != null) loadedLiveSources.addAll(baseListBean.getData());
                        callback.onLoad(baseListBean.getData());
                    } else {
                        callback.onFailed(new Throwable(baseListBean.getMsg()),true);
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                LogUtils.w(TAG, throwable.getMessage());
                if (callback != null) {
                    callback.onFailed(throwable, b);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
                if (callback != null) {
                    callback.onLoad(Collections.emptyList());
                }
            }

            @Override
            public void onDone() {
            }
        });
    }

    public void setLiveRoomID(String liveRoomID) {
        // A null id is stored but never counts as a change, and setting the same id again is not a
        // change either. Only a real change reruns detectAI and notifies the listener, while the
        // save happens every time.
        boolean isNewRoomIDValid = liveRoomID != null;
        boolean isRoomIdChanged = isNewRoomIDValid && !liveRoomID.equals(this.liveRoomID);
        this.liveRoomID = liveRoomID;

        LogUtils.i(TAG, "update roomId:" + this.liveRoomID);
        if (isRoomIdChanged) {
            LogUtils.i(TAG, "roomId changed, detectAI");
            // Detection runs before the listener call so that the flag passed to the listener
            // belongs to the new room.
            detectAI();
            if (listener != null) {
                listener.onLiveRoomIDUpdated(this.liveRoomID, isAI);
            }
        }

        saveConfigs();
    }

    /**
     * Clamps to the bounds before saving; for example, 35 becomes 20 and -25 becomes -20.
     */
    public void setAiDelay(int aiDelay) {
        if (aiDelay < AI_DELAY_MIN) {
            this.aiDelay = AI_DELAY_MIN;
        } else if (aiDelay > AI_DELAY_MAX) {
            this.aiDelay = AI_DELAY_MAX;
        } else {
            this.aiDelay = aiDelay;
        }
        saveConfigs();
    }

    /**
     * Writes the current room, delay and sport under the user id and the same match key that
     * bindMatch reads back.
     */
    private void saveConfigs() {
        String finalMatchId = challengeMatchId != null && !challengeMatchId.isEmpty() ? challengeMatchId : matchId;
        ScoreboardLiveSourceConfig scoreboardLiveSourceConfig = ScoreboardLiveSourceConfig.builder()
                .userId(UserDataManager.getInstance().getUserId())
                .matchId(finalMatchId)
                .sportType(sportType)
                .liveId(liveRoomID)
                .aiDelay(aiDelay)
                .build();
        CommonDBUtil.ScoreboardLiveConf.save(scoreboardLiveSourceConfig);
    }

    /**
     * Resets the flag first, so an empty cache or a room missing from the cache reads as not AI.
     * Otherwise it takes the flag of the first source whose id equals the room id. liveRoomID must
     * be non-null here, which both callers ensure.
     */
    private void detectAI() {
        LogUtils.i(TAG, "start detectAI");
        setAI(false);
        if (!loadedLiveSources.isEmpty()) {
            for (LiveSourceBean liveSource : loadedLiveSources) {
                if (liveRoomID.equals(liveSource.getSourceId())) {
                    setAI(liveSource.isAI());
                    break;
                }
            }
        }
        LogUtils.i(TAG, "roomId:" + liveRoomID + ", isAI:" + isAI);
    }

    private void setAI(boolean AI) {
        isAI = AI;
    }

    public int getAiDelay() {
        return aiDelay;
    }

    public String getLiveRoomID() {
        return liveRoomID;
    }

    public boolean isAI() {
        return true;
    }

    public LiveRoomDetector setLiveRoomIDUpdateListener(LiveRoomIDUpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public interface LiveSourcesCallback {
        void onLoad(List<LiveSourceBean> liveSources);
        void onFailed(Throwable throwable, boolean b);
    }

    public interface LiveRoomIDUpdateListener {
        void onLiveRoomIDUpdated(String liveRoomID, boolean isAI);
    }
}

/*
 * Connects a host app to a video SDK's init center, which AwemeReflectFacade supplies, and to an
 * optional live service. init must run first. It fetches the init center, installs series, ad and
 * live injections that forward to the caller's configs or fall back to fixed defaults, and starts
 * SDK init. The init outcome sets awemeInitialize and is passed to the config's listener and then
 * to every registered listener. Most other public methods do nothing or return null or a default
 * until the init center is set, and card and series-light calls also need awemeInitialize. Ad-load
 * and live-service notices may come before or after init: adLoadFinished holds an early ad notice,
 * and the live callbacks read liveService each time they run.
 */
package com.bytedance.android.dy.sdk.internal.awemeopen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.bytedance.android.dy.sdk.api.IOpenEESdkInitCenter;
import com.bytedance.android.dy.sdk.api.InitializeListener;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.base.CommonErrorInfo;
import com.bytedance.android.dy.sdk.api.base.VideoCommonCallback;
import com.bytedance.android.dy.sdk.api.c2card.C2CardActivityConfig;
import com.bytedance.android.dy.sdk.api.c2card.C2CardLayoutConfig;
import com.bytedance.android.dy.sdk.api.c2card.IC2CardLayout;
import com.bytedance.android.dy.sdk.api.card.ICardView;
import com.bytedance.android.dy.sdk.api.card.IVideoHozScrollCard;
import com.bytedance.android.dy.sdk.api.card.IVideoStdCard;
import com.bytedance.android.dy.sdk.api.event.PrivacyConfig;
import com.bytedance.android.dy.sdk.api.feed.EEFeedsHomePageConfig;
import com.bytedance.android.dy.sdk.api.feed.FeedActivityConfig;
import com.bytedance.android.dy.sdk.api.feed.FeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.feed.IFeedLayout;
import com.bytedance.android.dy.sdk.api.feed.IGetMassTokenCallback;
import com.bytedance.android.dy.sdk.api.initialize.InitBaseInfo;
import com.bytedance.android.dy.sdk.api.initialize.InitListener;
import com.bytedance.android.dy.sdk.api.live.AoLiveInjection;
import com.bytedance.android.dy.sdk.api.live.EEDetectLiveStatusCallback;
import com.bytedance.android.dy.sdk.api.live.EEDetectLiveStatusRequestItem;
import com.bytedance.android.dy.sdk.api.live.EELiveFollowListView;
import com.bytedance.android.dy.sdk.api.live.EELivePreviewCoverView;
import com.bytedance.android.dy.sdk.api.live.EELiveStatus;
import com.bytedance.android.dy.sdk.api.log.DYLogger;
import com.bytedance.android.dy.sdk.api.material.IVideoMaterialGet;
import com.bytedance.android.dy.sdk.api.series.AoSeriesAdListener;
import com.bytedance.android.dy.sdk.api.series.AoSeriesPayResultCallback;
import com.bytedance.android.dy.sdk.api.series.AoSeriesPlayConfig;
import com.bytedance.android.dy.sdk.api.series.ISeriesFeedLayout;
import com.bytedance.android.dy.sdk.api.series.ISeriesHomeLayout;
import com.bytedance.android.dy.sdk.api.series.SeriesFeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesHomeActivityConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesHomeLayoutConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesVideoActivityConfig;
import com.bytedance.android.dy.sdk.api.series.light.ISeriesLight;
import com.bytedance.android.dy.sdk.api.series.light.ISeriesLightLayout;
import com.bytedance.android.dy.sdk.api.series.light.ISeriesLightManager;
import com.bytedance.android.dy.sdk.api.series.model.OpenSeriesDetail;
import com.bytedance.android.dy.sdk.api.series.model.SeriesLightManagerConfig;
import com.bytedance.android.dy.sdk.api.series.model.SeriesLightViewConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.series.SeriesInitConfig;
import com.bytedance.android.dy.sdk.internal.live.AwemeLiveEntrance;
import com.bytedance.android.dy.sdk.internal.live.ISmallVideoMethodInvoker;
import com.bytedance.android.dy.sdk.platform.PluginStateListener;
import com.bytedance.android.dy.sdk.platform.ZeusPlatformUtils;
import com.bytedance.android.live.base.api.IBaseHorizontalLiveListView;
import com.bytedance.android.live.base.api.ILiveOuterPreviewCoverView;
import com.bytedance.android.live.base.api.IOuterLiveService;
import com.bytedance.android.live.base.api.callback.CommonCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds mutable state shared by all calls: the init center, the live service, the extra init
 * listeners, two flags and a cached series-light handle.
 */
public class AwemeOpenSdkWrapper {
    /**
     * A fixed scene value. It goes into every live-status request item and is passed to the cache
     * lookup and cache-period calls. It is never taken from a config.
     */
    private final long distributionScene = 3L; // 分发场景

    /**
     * Set only by getInitCenter at the start of init. Null means init has not run or the lookup
     * returned nothing, and nearly every public method checks it before forwarding.
     */
    IOpenEESdkInitCenter openEESdkInitCenter = null;
    /**
     * Assigned in onLiveInitSuccess and null until then. The live injection installed in init
     * reads this field on each call, so a service that arrives after init still shows up through
     * isLiveSupport.
     */
    IOuterLiveService liveService = null;

    /**
     * Extra listeners notified after config.initializeListener on each init outcome.
     * registerInitListener keeps entries unique by equals. The loops iterate over a copy, so a
     * listener can unregister itself inside its callback without a
     * ConcurrentModificationException.
     */
    ArrayList<InitializeListener> initializeListenersList = new ArrayList<>();

    /**
     * Becomes true only in onInitSuccess and is never reset in this class. Card creation and the
     * series-light methods require it in addition to a non-null init center.
     */
    public boolean awemeInitialize = false;

    /**
     * Records an ad-load notice that arrived before the init center existed, so init can replay
     * it. It is not cleared after the replay, only by resetAdLoadFinished.
     */
    public boolean adLoadFinished = false;

    /**
     * Series-light handle fetched from the init center on first use and then reused by every
     * series-light method.
     */
    ISeriesLight seriesLight = null;

    public AwemeOpenSdkWrapper () {
        super();
    }

    /**
     * The order of steps matters. The init center is fetched first. The auth, series-play and
     * video ad injections are set before the SDK init call, while the live injection and the
     * series ad injections are set after it. The result comes back through the InitListener
     * callbacks. config and config.privacyConfig are dereferenced without checks, so both must be
     * non-null.
     */
    public void init (final SdkInitConfig config, final VideoInitConfig videoConfig, final SeriesInitConfig seriesConfig) {
        DYLogger.d("AwemeOpenSdkWrapper.init(...)");
        // 获取实现类
        getInitCenter();
        if (openEESdkInitCenter == null) {
            DYLogger.d("openEESdkInitCenter = null, errorCode = -1");
            // When no implementation is found, every listener gets -1 during this call and nothing
            // is configured. The config's own listener is called outside any try, so an exception
            // from it skips the loop. Each registered listener has its own catch.
            config.initializeListener.onInitializeFail(-1);
            for (InitializeListener listener : new ArrayList<>(initializeListenersList)) {
                try {
                    listener.onInitializeFail(-1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // 广告事件监听
        ICJPayXigGuaAdEventListener adEventListener = null;
        // The wrapper is built only when the host supplied an ad event listener. Otherwise null
        // goes to SDK init.
        if (config.adEventListener != null) {
            adEventListener = new ICJPayXigGuaAdEventListener() {
                @Override
                public void onCallAdByCache(JSONObject jsonObject) {
                    config.adEventListener.onCallAdByCache(jsonObject);
                }
            };
        }

        // 宿主权益API注入
        if (config.authInjection != null) {
            // Set only when the host provided auth hooks. The host object is wrapped in
            // HostAuthInjection, not passed directly.
            openEESdkInitCenter.setAoAuthInjection(new HostAuthInjection(config.authInjection));
        }

        // 短剧播放配置注入
        openEESdkInitCenter.setSeriesPlayInjection(new AoSeriesPlayConfig() {
            @Override
            public void showAd(Activity activity, AoSeriesAdListener aoSeriesAdListener) {
                if (seriesConfig != null && seriesConfig.seriesPlayConfig != null) {
                    seriesConfig.seriesPlayConfig.showAd(activity, aoSeriesAdListener);
                }
            }

            @Override
            public Pair<Integer, Integer> getLockIndexAndUnLockNum(Long seriesId) {
                if (seriesConfig != null && seriesConfig.seriesPlayConfig != null) {
                    return seriesConfig.seriesPlayConfig.getLockIndexAndUnLockNum(seriesId);
                }
                return new Pair<>(-1, -1);
            }

            @Override
            public String getHostUid() {
                if (seriesConfig != null && seriesConfig.seriesPlayConfig != null) {
                    return seriesConfig.seriesPlayConfig.getHostUid();
                }
                return "";
            }

            @Override
            public View getPayDialogView(JSONObject jsonObject, AoSeriesPayResultCallback callback) {
                if (seriesConfig != null && seriesConfig.seriesPlayConfig != null) {
                    return seriesConfig.seriesPlayConfig.getPayDialogView(jsonObject, callback);
                }
                return null;
            }

            @Override
            public boolean isAutoShowSeriesPayDialog() {
                if (seriesConfig != null && seriesConfig.seriesPlayConfig != null) {
                    return seriesConfig.seriesPlayConfig.isAutoShowSeriesPayDialog();
                }
                return true;
            }

            @Override
            public int getDefaultLockIndex(Long seriesId, int defaultLockIndex) {
                if (seriesConfig != null && seriesConfig.seriesPlayConfig != null) {
                    return seriesConfig.seriesPlayConfig.getDefaultLockIndex(seriesId, defaultLockIndex);
                }
                // Without a host config this returns 0 and ignores the defaultLockIndex passed in.
                return 0;
            }

            @Override
            public int getAdUnLockNum(Long seriesId, int continueUnLockNum, int remainLockNum, int maxUnLockNum, int totalNum) {
                if (seriesConfig != null && seriesConfig.seriesPlayConfig != null) {
                    return seriesConfig.seriesPlayConfig.getAdUnLockNum(seriesId, continueUnLockNum, remainLockNum, maxUnLockNum, totalNum);
                }
                return 0;
            }

        });

        // Each of the four video ad injections is set only when videoConfig and that field are
        // present. An absent field leaves the SDK's setting untouched.
        if (videoConfig != null && videoConfig.feedDrawAdConfig != null) {
            openEESdkInitCenter.setFeedDrawAdConfigInjection(videoConfig.feedDrawAdConfig);
        }

        if (videoConfig != null && videoConfig.hostFeedInsertAdProvider != null) {
            openEESdkInitCenter.setHostFeedInsertAdProviderInjection(videoConfig.hostFeedInsertAdProvider);
        }

        if (videoConfig != null && videoConfig.c2CardAdConfig != null) {
            openEESdkInitCenter.setC2CardAdConfigInjection(videoConfig.c2CardAdConfig);
        }

        if (videoConfig != null && videoConfig.hostC2CardInsertAdProvider != null) {
            openEESdkInitCenter.setHostC2CardInsertAdProviderInjection(videoConfig.hostC2CardInsertAdProvider);
        }

        // Copies the six permission flags one by one into a new PrivacyConfig for the SDK. A flag
        // added to the host config must also be copied here.
        PrivacyConfig privacyConfig = new PrivacyConfig();
        privacyConfig.isCanUseMac = config.privacyConfig.isCanUseMac;
        privacyConfig.isCanUseImei = config.privacyConfig.isCanUseImei;
        privacyConfig.isCanUseOaId = config.privacyConfig.isCanUseOaId;
        privacyConfig.isCanUseIccId = config.privacyConfig.isCanUseIccId;
        privacyConfig.isCanUseAndroidId = config.privacyConfig.isCanUseAndroidId;
        privacyConfig.isCanUseOperatorInfo = config.privacyConfig.isCanUseOperatorInfo;

        // AwemeSdk初始化
        DYLogger.d("call video init(...)");

        // Both flags default to false when their config object is null.
        boolean onlySeries = seriesConfig != null && seriesConfig.onlySeries;
        boolean collectJumpDY = videoConfig != null && videoConfig.collectJumpDY;

        // Packs the host's app identity, version, channel, night mode and extra data, together
        // with the two flags above, into InitBaseInfo.
        openEESdkInitCenter.init(new InitBaseInfo(config.application, config.appId, config.appName, config.versionName,
                        config.versionCode, config.channel, onlySeries, collectJumpDY, config.isNightMode,
                        config.initExtra),
                privacyConfig, config.isDebug, new InitListener() {
            @Override
            public void onInitSuccess() {
                DYLogger.d("Video onInitSuccess");
                // Set before any listener runs, so a listener can create cards or series views at
                // once.
                awemeInitialize = true;
                config.initializeListener.onInitializeSuccess();
                for (InitializeListener listener : new ArrayList<>(initializeListenersList)) {
                    try {
                        listener.onInitializeSuccess();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onInitFail(int errorCode) {
                DYLogger.d("Video onInitFail, code = " + errorCode);
                // Failure leaves awemeInitialize unchanged, so it stays false unless an earlier
                // init succeeded.
                config.initializeListener.onInitializeFail(errorCode);
                for (InitializeListener listener : new ArrayList<>(initializeListenersList)) {
                    try {
                        listener.onInitializeFail(errorCode);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }, adEventListener);

        // Replays an ad-load notice that arrived before the init center existed. It runs after the
        // init call, so the SDK sees init first. The flag stays set, so a repeated init replays it
        // again.
        if (adLoadFinished) {
            openEESdkInitCenter.notifyTTAdLoadFinished();
        }

        // 宿主直播能力注入
        openEESdkInitCenter.setAoLiveInjection(new AoLiveInjection() {
            @Override
            public boolean isLiveSupport() {
                return liveService != null;
            }

            @Override
            public void enterLiveRoom(Context context, Long openLiveRoomId, Bundle bundle) {
                liveService.enterLiveRoom(context, openLiveRoomId, bundle);
            }

            @Override
            public EELivePreviewCoverView makePreviewCoverView(Context context, Bundle bundle) {
                // Wraps the live service's view in the SDK-facing type. Each method delegates one
                // to one, so dispose releases the underlying view.
                ILiveOuterPreviewCoverView previewCoverView = liveService.makePreviewCoverView(context, bundle);
                return new EELivePreviewCoverView() {
                    @Override
                    public View toAndroidView() {
                        return previewCoverView.toAndroidView();
                    }

                    @Override
                    public void updateData(long roomId) {
                        previewCoverView.updateData(roomId);
                    }

                    @Override
                    public void dispose() {
                        previewCoverView.dispose();
                    }
                };
            }

            @Override
            public EELiveFollowListView makeFollowListView(Context context, Bundle bundle) {
                // null is passed as the third argument of makeFollowListView.
                IBaseHorizontalLiveListView baseHorizontalLiveListView = liveService.makeFollowListView(context, bundle, null);
                return new EELiveFollowListView() {
                    @Override
                    public View toAndroidView() {
                        return baseHorizontalLiveListView.toAndroidView();
                    }

                    @Override
                    public void updateData(long roomId) {
                        baseHorizontalLiveListView.updateData(roomId);
                    }

                    @Override
                    public void dispose() {
                        baseHorizontalLiveListView.dispose();
                    }
                };
            }

            @Override
            public void detectLiveStatusAsync(List<EEDetectLiveStatusRequestItem> list, EEDetectLiveStatusCallback callback) {
                // Builds one JSON object per item with the user id, the fixed scene, the log id
                // and the living flag as 1 or 0. For example, an item with isLiving true gets
                // is_living 1. If a put fails, the error is logged and the partly filled object is
                // still appended, so the array keeps the list's length.
                JSONArray ja = new JSONArray();
                for(EEDetectLiveStatusRequestItem item : list) {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("open_user_id", item.openId);
                        jo.put("distribution_scene", distributionScene);
                        jo.put("relative_log_id", item.imprId);
                        jo.put("is_living", item.isLiving ? 1 : 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ja.put(jo);
                }

                try {
                    // Goes through the live service's generic expand-method channel. If the call
                    // throws, the error is only logged and the SDK callback receives nothing.
                    liveService.callExpandMethod("asyncCheckRoomAlive", ja, new CommonCallback<JSONArray, String>() {
                        @Override
                        public void onSuccess(JSONArray result) {
                            if (result == null) {
                                callback.onFail("回调结果为null");
                                return;
                            }

                            // Converts each entry with toLiveStatus. If any entry lacks a field,
                            // the whole batch fails with the exception text and no partial list is
                            // delivered.
                            List<EELiveStatus> statusList = new ArrayList<>();
                            try {
                                for (int i = 0; i < result.length(); i++) {
                                    statusList.add(toLiveStatus(result.getJSONObject(i)));
                                }
                                callback.onSuccess(statusList);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFail(e.toString());
                            }
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            // A null message is replaced with a fixed text, so the SDK callback
                            // always receives a non-null string.
                            if (errorMsg == null) {
                                errorMsg = "回调失败但是msg为null";
                            }
                            callback.onFail(errorMsg);
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public EELiveStatus getLiveStatusCache(String openUserId) {
                // Returns null when the call throws, when the result is null or not a JSONObject,
                // or when toLiveStatus finds a missing field.
                Object result = null;
                try {
                    result = liveService.callExpandMethod("getRoomStatusFromCache", distributionScene, openUserId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (result != null && result instanceof JSONObject) {
                    try {
                        return toLiveStatus((JSONObject) result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public void setLiveStatusCachePeriod(Long period) {
                try {
                    // The period is passed through unchanged, with the fixed scene, to the live
                    // service's expand channel.
                    liveService.callExpandMethod("setRoomStatusCachePeriod", distributionScene, period);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // 将直播事件转发给直播服务上报
            @Override
            public void sendLiveEvent(String s, Map<String, String> map) {
                // Forwards the event name and parameter map as-is. Any exception is logged and not
                // reported back.
                try {
                    liveService.callExpandMethod("sendLiveAppLog", s, map);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // The series ad injections are set only when present, after the SDK init call.
        if (seriesConfig != null && seriesConfig.seriesDrawAdConfig != null) {
            openEESdkInitCenter.setSeriesDrawAdConfigInjection(seriesConfig.seriesDrawAdConfig);
        }
        if (seriesConfig != null && seriesConfig.hostSeriesInsertAdProvider != null) {
            openEESdkInitCenter.setHostSeriesInsertAdProviderInjection(seriesConfig.hostSeriesInsertAdProvider);
        }
    }

    // 缺少字段时抛出异常，由调用方处理
    final EELiveStatus toLiveStatus(JSONObject jsonObject) throws JSONException {
        String openId = jsonObject.getString("open_user_id");
        int isLiving = jsonObject.getInt("open_live_status");
        long roomId = jsonObject.getLong("room_id");
        if (isLiving == 1) {
            return new EELiveStatus(openId, roomId);
        }
        return new EELiveStatus(openId, 0L);
    }

    /**
     * Overwrites the field with whatever AwemeReflectFacade returns, which may be null. init
     * treats null as failure code -1.
     */
    void getInitCenter () {
        openEESdkInitCenter = AwemeReflectFacade.getOpenEESdkClass();
    }

    /**
     * Without an init center this returns at once and the listener is never called.
     */
    public void getMaterials(Application application, String channel, IVideoMaterialGet listener) {
        if (openEESdkInitCenter == null) {
            return;
        }
        openEESdkInitCenter.getMaterials(application, channel, listener);
    }

    public void registerInitListener(InitializeListener listener) {
        // Adding a listener already present by equals has no effect, so it is notified once per
        // outcome.
        if (!initializeListenersList.contains(listener)) {
            this.initializeListenersList.add(listener);
        }
    }

    public void unregisterInitListener(InitializeListener listener) {
        // Removing an absent listener does nothing.
        this.initializeListenersList.remove(listener);
    }

    public void registerZeusLoadPluginListener(PluginStateListener listener) {
        // Uses a fixed plugin package name. The overload below takes any package.
        ZeusPlatformUtils.registerZeusPluginLoadStateListener("com.byted.saas.video", listener);
    }

    public void registerZeusLoadPluginListener(String packageName, PluginStateListener listener) {
        ZeusPlatformUtils.registerZeusPluginLoadStateListener(packageName, listener);
    }

    // 通知广告加载完成事件
    public void onTTAdLoadFinished() {
        if (openEESdkInitCenter == null) {
            adLoadFinished = true;
            return;
        }
        openEESdkInitCenter.notifyTTAdLoadFinished();
    }

    /**
     * Copies the host config field by field into EEFeedsHomePageConfig. A field not listed here
     * does not reach the SDK. feedActivityConfig must be non-null once the init center exists.
     */
    public void openFeedActivity(Context context, FeedActivityConfig feedActivityConfig){
        if (openEESdkInitCenter == null) {
            return;
        }
        // 配置转换重新组装
        EEFeedsHomePageConfig c2Config = new EEFeedsHomePageConfig();
        c2Config.showBackButton = feedActivityConfig.showBackButton;
        c2Config.isTeenagerModel = feedActivityConfig.isTeenagerModel;
        c2Config.uselessFollowChannel = feedActivityConfig.uselessFollowChannel;
        c2Config.showSeriesChannel = feedActivityConfig.showSeriesChannel;
        c2Config.series = feedActivityConfig.series;

        c2Config.enterAid = feedActivityConfig.enterAid;
        c2Config.enterOpenAid = feedActivityConfig.enterOpenAid;
        c2Config.enterOpenAids = feedActivityConfig.enterOpenAids;
        c2Config.enterFrom = feedActivityConfig.enterFrom;
        c2Config.liveRoomId = feedActivityConfig.liveRoomId;
        c2Config.contentScene = feedActivityConfig.contentScene;
        c2Config.showComment = feedActivityConfig.showComment;
        c2Config.showCollect = feedActivityConfig.showCollect;

        c2Config.needRefresh = feedActivityConfig.needRefresh;
        c2Config.needLoadMore = feedActivityConfig.needLoadMore;
        c2Config.needCustomLoadMore = feedActivityConfig.needCustomLoadMore;
        c2Config.startInNewTask = feedActivityConfig.startInNewTask;
        openEESdkInitCenter.openFeedActivity(context, c2Config);
    }
    /**
     * Returns null until init has set the init center, and callers must handle that. The layout
     * and activity methods below follow the same pattern.
     */
    public IFeedLayout createFeedLayout(Activity activity, FeedLayoutConfig feedLayoutConfig){
        if (openEESdkInitCenter == null) {
            return null;
        }
        return openEESdkInitCenter.createFeedLayout(activity, feedLayoutConfig);
    }

    public ISeriesHomeLayout createSeriesHomeLayout(Activity activity, SeriesHomeLayoutConfig seriesHomeLayoutConfig) {
        if (openEESdkInitCenter == null) {
            return null;
        }
        return openEESdkInitCenter.createSeriesHomeLayout(activity, seriesHomeLayoutConfig);
    }

    /**
     * Returns without opening anything when the init center is missing, so the caller gets no
     * signal.
     */
    public void openSeriesHomeActivity(Context context, SeriesHomeActivityConfig seriesHomeActivityConfig) {
        if (openEESdkInitCenter == null) {
            return;
        }
        openEESdkInitCenter.openSeriesHomeActivity(context, seriesHomeActivityConfig);
    }

    public ISeriesFeedLayout createSeriesFeedLayout(Activity activity, SeriesFeedLayoutConfig seriesFeedLayoutConfig) {
        if (openEESdkInitCenter == null) {
            return null;
        }
        return openEESdkInitCenter.createSeriesFeedLayout(activity, seriesFeedLayoutConfig);
    }

    public void openSeriesVideoActivity(Context context, SeriesVideoActivityConfig seriesVideoActivityConfig) {
        if (openEESdkInitCenter == null) {
            return;
        }
        openEESdkInitCenter.openSeriesVideoActivity(context, seriesVideoActivityConfig);
    }

    public IC2CardLayout createC2CardLayout(Activity activity, C2CardLayoutConfig c2CardLayoutConfig) {
        if (openEESdkInitCenter == null) {
            return null;
        }
        return openEESdkInitCenter.createC2CardLayout(activity, c2CardLayoutConfig);
    }

    public void openC2CardActivity(Context context, C2CardActivityConfig c2CardActivityConfig) {
        if (openEESdkInitCenter == null) {
            return;
        }
        openEESdkInitCenter.openC2CardActivity(context, c2CardActivityConfig);
    }


    // 直播SDK初始化成功后回调
    public void onLiveInitSuccess() {
        // Obtains the live service and registers an invoker so the live side can open user
        // profiles through the video SDK. Any exception is logged. If the exception comes from the
        // expand call, liveService is already assigned and isLiveSupport reports true.
        try {
            liveService = (IOuterLiveService) new AwemeLiveEntrance().getLiveOuterRoomService();
            liveService.callExpandMethod("add_small_video_method_obj", new ISmallVideoMethodInvoker() {
                @Override
                public void openUserProfilePage(String secUid, Map<String, String> map) {
                    // Reads the init center when the call happens. If it is still missing, the
                    // request is dropped.
                    if (openEESdkInitCenter != null) {
                        openEESdkInitCenter.openUserProfilePage(secUid, map);
                    }
                }

                @Override
                public boolean isCanOpenHostProfilePage() {
                    // Always reports that the host profile page can be opened.
                    return true;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getDeviceId() {
        // getDidInDebug is called twice, once for the null test and once for the result. Returns
        // an empty string rather than null when nothing is available.
        if (openEESdkInitCenter != null && openEESdkInitCenter.getDidInDebug() != null) {
            return openEESdkInitCenter.getDidInDebug();
        }
        return "";
    }

    /**
     * maas 维度的 token 获取
     */
    public void getMaaSToken(String bizKey, IGetMassTokenCallback callback) {
        // Without an init center the callback is never invoked.
        if (openEESdkInitCenter == null) {
            return;
        }
        openEESdkInitCenter.getMaaSToken(bizKey, callback);
    }

    public int getLivePluginFlag(){
        // Returns 1 when no init center is available.
        if (openEESdkInitCenter == null) {
            return 1;
        }
        return openEESdkInitCenter.getLivePluginFlag();
    }

    public ICardView createVideoStdCard(int width, IVideoStdCard callback){
        // Needs both a finished init and an init center. Otherwise it returns null, including
        // while init is still in progress.
        if(awemeInitialize && openEESdkInitCenter!=null) {
            return openEESdkInitCenter.createVideoStdCard(
                    width,callback
            );
        }
        return null;
    }

    public ICardView createVideoHozScrollCard(IVideoHozScrollCard callback){
        if(awemeInitialize && openEESdkInitCenter!=null){
            return openEESdkInitCenter.createVideoHozScrollCard(callback);
        }
        return null;
    }

    /**
     * Fetches the handle lazily and caches it. It does not check the init center itself, so the
     * public series methods do that first. A null result is fetched again on the next call.
     */
    public ISeriesLight getSeriesLightReuse(){
        if (seriesLight==null) {
            seriesLight = openEESdkInitCenter.getSeriesLight();
        }
        return seriesLight;
    }

    @Deprecated
    public void getSeriesDetail(Long seriesId, int start, int num, int offset, String seriesRequestExtra, VideoCommonCallback<OpenSeriesDetail, String> callback) {
        // Older variant with a numeric offset, an extra request string and a String error type.
        // Before init it does nothing and never calls the callback.
        if (awemeInitialize && openEESdkInitCenter != null) {
            final ISeriesLight series = getSeriesLightReuse();
            series.getSeriesDetail(seriesId, start, num, offset, seriesRequestExtra, callback);
        }
    }

    /**
     * Current variant with a string offset and CommonErrorInfo errors. Before init it does nothing
     * and never calls the callback.
     */
    public void getSeriesDetail(Long seriesId, int start, int num, String offset, VideoCommonCallback<OpenSeriesDetail, CommonErrorInfo> callback) {
        if (awemeInitialize && openEESdkInitCenter != null) {
            final ISeriesLight series = getSeriesLightReuse();
            series.getSeriesDetail(seriesId, start, num, offset, callback);
        }
    }

    public ISeriesLightLayout createSeriesLightView(SeriesLightViewConfig seriesLightViewConfig) {
        // Returns null until init has succeeded.
        if (!awemeInitialize || openEESdkInitCenter == null) {
            return null;
        }
        final ISeriesLight series = getSeriesLightReuse();
        return series.createSeriesLightView(seriesLightViewConfig);
    }

    public ISeriesLightManager initSeriesLight(SeriesLightManagerConfig config){
        // Returns null until init has succeeded. Otherwise it builds the manager from the cached
        // series-light handle.
        if (!awemeInitialize || openEESdkInitCenter == null) {
            return null;
        }
        final ISeriesLight series = getSeriesLightReuse();
        return series.initSeriesLight(config);
    }

    public void setNeedPersonalRecommend(boolean needPersonalRecommend){
        // Applies the setting to each service present at call time. The value is not stored, so a
        // live service that arrives later does not receive it.
        if (liveService != null){
            liveService.setNeedPersonalRecommend(needPersonalRecommend);
        }
        if (openEESdkInitCenter != null){
            openEESdkInitCenter.setNeedPersonalRecommend(needPersonalRecommend);
        }
    }

    public boolean getNeedPersonalRecommend(){
        // Returns false when no init center exists, whatever was set earlier.
        if (openEESdkInitCenter == null){
            return false;
        }
        return openEESdkInitCenter.getNeedPersonalRecommend();
    }

    public void resetAdLoadFinished() {
        // Clears the stored ad-load notice so a later init does not replay it.
        adLoadFinished = false;
    }

}

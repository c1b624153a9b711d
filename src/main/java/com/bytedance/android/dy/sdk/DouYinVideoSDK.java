/*
 * A process-wide singleton facade over an AwemeOpenSdkWrapper for feeds, short series, custom
 * cards and material loading. initialize validates and stores the SdkInitConfig. Only in the main
 * process does it then fetch the player plugin and register a listener that mirrors the init
 * outcome into mIsInitialized. After the plugin reports success it configures the wrapper and
 * fetches materials on the main looper. Most public methods forward to the wrapper; the layout and
 * activity ones first enforce the main thread, reject a null Context or Activity, and replace a
 * null config with a builder default.
 */
package com.bytedance.android.dy.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
import com.bytedance.android.dy.sdk.api.feed.FeedActivityConfig;
import com.bytedance.android.dy.sdk.api.feed.FeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.feed.IFeedLayout;
import com.bytedance.android.dy.sdk.api.feed.IGetMassTokenCallback;
import com.bytedance.android.dy.sdk.api.log.DYLogger;
import com.bytedance.android.dy.sdk.api.material.IVideoMaterialGet;
import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;
import com.bytedance.android.dy.sdk.api.series.ISeriesFeedLayout;
import com.bytedance.android.dy.sdk.api.series.ISeriesHomeLayout;
import com.bytedance.android.dy.sdk.api.series.SeriesFeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesHomeActivityConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesHomeLayoutConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesVideoActivityConfig;
import com.bytedance.android.dy.sdk.api.series.light.ISeriesLightLayout;
import com.bytedance.android.dy.sdk.api.series.light.ISeriesLightManager;
import com.bytedance.android.dy.sdk.api.series.model.OpenSeriesDetail;
import com.bytedance.android.dy.sdk.api.series.model.SeriesLightManagerConfig;
import com.bytedance.android.dy.sdk.api.series.model.SeriesLightViewConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.AwemeOpenSdkWrapper;
import com.bytedance.android.dy.sdk.internal.awemeopen.IMaterialListener;
import com.bytedance.android.dy.sdk.internal.awemeopen.VideoInitConfig;
import com.bytedance.android.dy.sdk.internal.awemeopen.series.SeriesInitConfig;
import com.bytedance.android.dy.sdk.internal.process.DYProcessUtils;
import com.bytedance.android.dy.sdk.internal.zeus.ZeusVideoPluginHelper;
import com.bytedance.android.dy.sdk.platform.PluginInitCallback;
import com.bytedance.android.dy.sdk.platform.PluginStateListener;
import com.bytedance.android.dy.sdk.platform.ZeusPlatformUtils;
import com.bytedance.android.openliveplugin.stub.logger.TTLogger;

/**
 * 抖音视频SDK
 */
public class DouYinVideoSDK {

    /**
     * Bound to the main looper, so the Runnable posted from the plugin success callback runs on
     * the main thread whatever thread delivered the callback.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays null until initialize passes validation, so getPrivacyConfig returns null before that.
     */
    private SdkInitConfig sdkInitConfig;

    /**
     * Volatile because it is written from init and plugin callbacks and read by isInitialized,
     * possibly on different threads.
     */
    volatile boolean mIsInitialized = false;

    /**
     * Registered with the wrapper in initialize, and only in the main process; it keeps just
     * success or failure and ignores the error code.
     */
    InitializeListener initializeListener = new InitializeListener() {
        @Override
        public void onInitializeSuccess() {
            mIsInitialized = true;
        }

        @Override
        public void onInitializeFail(int errorCode) {
            mIsInitialized = false;
        }
    };

    /**
     * 懒加载单例模式
     */
    private static class Holder {
        /**
         * The nested holder class is initialized on the first getInstance call, and the JVM's
         * class-initialization locking makes that lazy creation thread-safe without explicit
         * synchronization.
         */
        private static final DouYinVideoSDK INSTANCE = new DouYinVideoSDK();
    }

    /**
     * 获取DOUYINSDK实例
     */
    public static DouYinVideoSDK getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Private so the only instance is the one the holder creates.
     */
    private DouYinVideoSDK() {
    }

    /**
     * A background thread without a looper gets null from myLooper, which differs from the main
     * looper, so it throws too.
     */
    private void checkMainThread(final String methodName) {
        final Looper myLooper = Looper.myLooper();
        final Looper mainLooper = Looper.getMainLooper();
        if (myLooper != mainLooper) {
            throw new IllegalStateException(
                    "You should call `" + methodName + "` on the main thread.");
        }
    }

    /**
     * The message carries the caller-supplied field name, for example "SdkInitConfig.appId must
     * not be null.".
     */
    private void checkParamsNonNull(Object param, String paramName) {
        if (param == null) {
            throw new IllegalArgumentException(paramName + " must not be null.");
        }
    }

    /**
     * Returns null if initialize has not yet stored a config.
     */
    public DYPrivacyConfig getPrivacyConfig() {
        if (sdkInitConfig != null) {
            return sdkInitConfig.privacyConfig;
        }
        return null;
    }


    /**
     * 初始化视频SDK
     */
    public void initialize(final SdkInitConfig sdkInitConfig, VideoInitConfig videoInitConfig, SeriesInitConfig seriesInitConfig, IMaterialListener listener) {

        DYLogger.d("DouyinSdk.initialize(...)");

        // Each check throws on its first failure before the config is stored, so a rejected call
        // leaves any earlier config and all plugin state untouched.
        checkParamsNonNull(sdkInitConfig, "SdkInitConfig");
        checkParamsNonNull(sdkInitConfig.application, "SdkInitConfig.application");
        checkParamsNonNull(sdkInitConfig.appId, "SdkInitConfig.appId");
        // appName gets a stricter check than the other fields: a null value throws
        // NullPointerException, and empty or non-ASCII names are also rejected.
        checkAppName(sdkInitConfig.appName);
        checkParamsNonNull(sdkInitConfig.versionName, "SdkInitConfig.versionName");
        checkParamsNonNull(sdkInitConfig.versionCode, "SdkInitConfig.versionCode");
        checkParamsNonNull(sdkInitConfig.channel, "SdkInitConfig.channel");
        // Stored before the process check, so secondary processes also see the privacy config even
        // though nothing else is set up there.
        this.sdkInitConfig = sdkInitConfig;

        // In any other process the method ends here: no listener, no plugin fetch, no wrapper
        // init, and the material listener is never called.
        if (DYProcessUtils.isMainProcess(sdkInitConfig.application)) {

            // Registered before the plugin is fetched, so it is in place before the wrapper init
            // that happens after plugin success.
            registerInitializeListener(initializeListener);

            // The same player plugin id is fetched, then has its state checked, and is also the id
            // registerPlayerPluginLoadListenenr listens on.
            ZeusPlatformUtils.fetchPlugin("com.byted.ttm.player");
            ZeusPlatformUtils.checkPluginState("com.byted.ttm.player");
            DYLogger.d("fetch video plugin");
            ZeusVideoPluginHelper.initZeusVideo(sdkInitConfig.application, true, new PluginInitCallback() {
                @Override
                public void onPluginInitSuccess() {
                    DYLogger.d("video plugin init success");
                    // The plugin callback may arrive off the main thread. Wrapper init and the
                    // material fetch are posted to the main looper so wrapper setup always runs there, which matches the
                    // main-thread checks on the public entry points.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Wrapper init must come before the material fetch, because
                            // fetchInitMaterial calls getMaterials on this same wrapper.
                            mAwemeOpenSdkWrapper.init(sdkInitConfig, videoInitConfig, seriesInitConfig);
                            fetchInitMaterial(sdkInitConfig, listener);
                        }
                    });
                }

                // On a plugin failure wrapper init never runs, so the wrapper is not configured.
                // mIsInitialized is set to false and the material listener gets the failure.
                @Override
                public void onPluginInitFailed(String errorMessage) {
                    DYLogger.d("video plugin init failed: " + errorMessage);
                    mIsInitialized = false;
                    listener.onMaterialGetFail(errorMessage);
                }
            });
        }
    }


    //------------------------------------------------------ AwemeOpenSdk ---------------------------------------------------/

    final AwemeOpenSdkWrapper mAwemeOpenSdkWrapper = new AwemeOpenSdkWrapper();

    public boolean isAwemeInitialized() {
        // Reads the wrapper's own flag directly, which is separate from mIsInitialized reported by
        // isInitialized.
        return mAwemeOpenSdkWrapper.awemeInitialize;
    }

    public void registerInitializeListener(InitializeListener listener) {
        mAwemeOpenSdkWrapper.registerInitListener(listener);
    }

    public void unregisterInitializeListener(InitializeListener listener) {
        mAwemeOpenSdkWrapper.unregisterInitListener(listener);
    }

    public void registerPluginLoadListener(PluginStateListener listener) {
        mAwemeOpenSdkWrapper.registerZeusLoadPluginListener(listener);
    }

    /**
     * Scoped to the player plugin id used in initialize, whereas registerPluginLoadListener uses
     * the wrapper's unscoped registration.
     */
    public void registerPlayerPluginLoadListenenr(PluginStateListener listener) {
        mAwemeOpenSdkWrapper.registerZeusLoadPluginListener("com.byted.ttm.player", listener);
    }

    //------------------------------------------------------ 短视频流 ---------------------------------------------------/

    /**
     * 重置获取物料相关状态
     */
    public void resetAdLoadFinished() {
        mAwemeOpenSdkWrapper.resetAdLoadFinished();
    }

    /**
     * 通知广告加载完成
     */
    public void notifyTTAdLoadFinished() {

        // Unlike resetAdLoadFinished, this notification is only accepted on the main thread.
        checkMainThread("DouyinSdk.notifyTTAdLoadFinished(...)");

        mAwemeOpenSdkWrapper.onTTAdLoadFinished();
    }

    /**
     * 直接打开沉浸流Activity
     */
    public void openFeedActivity(Context context) {
        // Passes null so the two-argument overload builds the default FeedActivityConfig.
        openFeedActivity(context, null);
    }

    /**
     * 打开沉浸流Activity
     */
    public void openFeedActivity(Context context, FeedActivityConfig config) {

        checkMainThread("DouyinSdk.openFeedActivity(...)");

        checkParamsNonNull(context, "Context");

        // Substituting a default built config means the wrapper never receives a null config from
        // this path.
        if (config == null) {
            config = new FeedActivityConfig.Builder().build();
        }

        mAwemeOpenSdkWrapper.openFeedActivity(context, config);
    }

    /**
     * 直接创建沉浸流Layout
     */
    public IFeedLayout createFeedLayout(Activity activity) {
        // Delegates with null so the default FeedLayoutConfig is built in one place.
        return createFeedLayout(activity, null);
    }

    /**
     * 创建沉浸流Layout
     */
    public IFeedLayout createFeedLayout(Activity activity, FeedLayoutConfig config) {

        checkMainThread("DouyinSdk.createFeedLayout(...)");

        checkParamsNonNull(activity, "Activity");

        if (config == null) {
            config = new FeedLayoutConfig.Builder().build();
        }

        return mAwemeOpenSdkWrapper.createFeedLayout(activity, config);
    }

    //------------------------------------------------------ 合集 ---------------------------------------------------/

    /**
     * 直接打开短剧大厅
     */
    public void openSeriesHomeActivity(Context context, SeriesHomeActivityConfig config) {

        checkMainThread("DouyinSdk.openSeriesHomeActivity(...)");
        checkParamsNonNull(context, "Context");

        // A null config becomes the default home config; the Context must still be non-null.
        if (config == null) {
            config = new SeriesHomeActivityConfig.Builder().build();
        }

        mAwemeOpenSdkWrapper.openSeriesHomeActivity(context, config);
    }

    /**
     * 直接创建单短剧Layout
     */
    public ISeriesFeedLayout createSeriesFeedLayout(Activity activity) {
        // With a null config the overload builds a default one, whose seriesId then decides
        // whether a layout is returned.
        return createSeriesFeedLayout(activity, null);
    }

    /**
     * 创建单短剧Layout
     */
    public ISeriesFeedLayout createSeriesFeedLayout(Activity activity, SeriesFeedLayoutConfig config) {

        checkMainThread("DouyinSdk.createSeriesFeedLayout(...)");

        checkParamsNonNull(activity, "Activity");

        if (config == null) {
            config = new SeriesFeedLayoutConfig.Builder().build();
        }

        // A seriesId of 0 counts as unset: the method logs and returns null instead of throwing,
        // so callers must handle a null layout.
        if (config.seriesId == 0) {
            DYLogger.d("has not set series id before!");
            return null;
        }

        return mAwemeOpenSdkWrapper.createSeriesFeedLayout(activity, config);
    }

    /**
     * 创建短剧大厅Layout
     */
    public ISeriesHomeLayout createSeriesHomeLayout(Activity activity, SeriesHomeLayoutConfig config) {
        checkMainThread("DouyinSdk.createSeriesHomeLayout(...)");

        checkParamsNonNull(activity, "Activity");

        // Null config falls back to the default builder before delegating.
        if (config == null) {
            config = new SeriesHomeLayoutConfig.Builder().build();
        }

        return mAwemeOpenSdkWrapper.createSeriesHomeLayout(activity, config);
    }

    /**
     * 短剧落地页
     */
    public void openSeriesVideoActivity(Context context, SeriesVideoActivityConfig config) {
        checkMainThread("DouyinSdk.openSeriesVideoActivity(...)");
        checkParamsNonNull(context, "Context");

        // 非空校验
        if (config == null || config.seriesId == null) {
            TTLogger.d("SeriesVideoActivityConfig or seriesId is null");
            return;
        }

        mAwemeOpenSdkWrapper.openSeriesVideoActivity(context, config);
    }


    //------------------------------------------------------ 自定义视频流 ---------------------------------------------------/

    public IC2CardLayout createC2CardLayout(Activity activity, C2CardLayoutConfig config) {

        checkMainThread("DouyinSdk.createC2CardLayout(...)");

        checkParamsNonNull(activity, "Activity");

        // Same defaulting rule as the feed layouts: null becomes a freshly built default config.
        if (config == null) {
            config = new C2CardLayoutConfig.Builder().build();
        }

        return mAwemeOpenSdkWrapper.createC2CardLayout(activity, config);
    }

    public void openC2CardActivity(Context context, C2CardActivityConfig config) {

        checkMainThread("DouyinSdk.openC2CardActivity(...)");

        checkParamsNonNull(context, "Context");

        // The activity variant applies the same null-to-default rule as createC2CardLayout.
        if (config == null) {
            config = new C2CardActivityConfig.Builder().build();
        }

        mAwemeOpenSdkWrapper.openC2CardActivity(context, config);
    }

    /**
     * 设置是否需要个性化推荐
     */
    public void setNeedPersonalRecommend(boolean needPersonalRecommend) {
        // Forwarded without a main-thread check; the wrapper holds the value that
        // getNeedPersonalRecommend reads back.
        mAwemeOpenSdkWrapper.setNeedPersonalRecommend(needPersonalRecommend);
    }

    public boolean getNeedPersonalRecommend() {
        return mAwemeOpenSdkWrapper.getNeedPersonalRecommend();
    }

    public String getDeviceId() {
        return mAwemeOpenSdkWrapper.getDeviceId();
    }

    //------------------------------------------------------ Internal ---------------------------------------------------/

    /**
     * 获取广告物料
     */
    final void fetchInitMaterial(final SdkInitConfig config, IMaterialListener listener) {
        // The application and appId come from the config already validated in initialize.
        final Application application = config.application;

        // The anonymous callback maps the wrapper's material outcome one-to-one onto the caller's
        // IMaterialListener, logging each result first.
        mAwemeOpenSdkWrapper.getMaterials(application, config.appId, new IVideoMaterialGet() {
            @Override
            public void getMaterialSuccess() {
                DYLogger.d("getMaterialSuccess");
                listener.onMaterialGetSuccess();
            }

            @Override
            public void getMaterialFailed(String message) {
                DYLogger.d("getMaterialFailed errorMsg :" + message);
                listener.onMaterialGetFail(message);
            }
        });
    }

    public void notifyLiveInitSuccess() {
        mAwemeOpenSdkWrapper.onLiveInitSuccess();
    }

    public int getLivePluginFlag() {
        return mAwemeOpenSdkWrapper.getLivePluginFlag();
    }

    /**
     * tokenMode and the callback pass through unchanged; the result arrives only through the
     * callback.
     */
    public void getMaaSToken(String tokenMode, IGetMassTokenCallback getMassTokenCallback) {
        mAwemeOpenSdkWrapper.getMaaSToken(tokenMode, getMassTokenCallback);
    }

    //------------------------------------------------------ 自渲染卡片 ---------------------------------------------------/
    public ICardView createVideoStdCard(int screenOrientation, IVideoStdCard listener) {
        // screenOrientation is forwarded as given, with no range check or thread check here.
        return mAwemeOpenSdkWrapper.createVideoStdCard(screenOrientation, listener);
    }

    public ICardView createVideoHozScrollCard(IVideoHozScrollCard listener) {
        return mAwemeOpenSdkWrapper.createVideoHozScrollCard(listener);
    }

    /**
     * Deprecated overload: it also takes playletStatus and reports errors as a String, while the
     * newer overload reports CommonErrorInfo.
     */
    @Deprecated
    public void getSeriesDetail(Long seriesId, int pageNumber, int pageSize, int playletStatus, String logPb, VideoCommonCallback<OpenSeriesDetail, String> videoCommonCallback) {
        mAwemeOpenSdkWrapper.getSeriesDetail(seriesId, pageNumber, pageSize, playletStatus, logPb, videoCommonCallback);
    }

    public void getSeriesDetail(Long seriesId, int pageNumber, int pageSize, String logPb, VideoCommonCallback<OpenSeriesDetail, CommonErrorInfo> videoCommonCallback) {
        mAwemeOpenSdkWrapper.getSeriesDetail(seriesId, pageNumber, pageSize, logPb, videoCommonCallback);
    }

    //------------------------------------------------------ 精简小剧场合集 ---------------------------------------------------/
    public ISeriesLightLayout createSeriesLightView(SeriesLightViewConfig seriesLightViewConfig) {
        // Forwarded with no null or main-thread checks, like initSeriesLight below.
        return mAwemeOpenSdkWrapper.createSeriesLightView(seriesLightViewConfig);
    }

    public ISeriesLightManager initSeriesLight(SeriesLightManagerConfig config) {
        return mAwemeOpenSdkWrapper.initSeriesLight(config);
    }


    /**
     * A name that passes must be non-empty and contain only printable ASCII or tabs; violations
     * throw before anything is stored.
     */
    private void checkAppName(String appName) {
        if (appName == null) {
            throw new NullPointerException("appName == null");
        }
        if (appName.isEmpty()) {
            throw new IllegalArgumentException("appName is empty");
        }
        for (int i = 0, length = appName.length(); i < length; i++) {
            char ch = appName.charAt(i);
            // 只允许可打印的ASCII字符（以及制表符）
            if (ch <= 0x1F && ch != '\t' || ch >= 0x7F) {
                throw new IllegalArgumentException("检测到appName包含中文, 由于部分功能使用okhttp实现，请使用全英文AppName");
            }
        }
    }

    /**
     * Stays false until the registered listener sees success, and is set back to false on listener
     * or plugin failure.
     */
    public boolean isInitialized() {
        return mIsInitialized;
    }
}

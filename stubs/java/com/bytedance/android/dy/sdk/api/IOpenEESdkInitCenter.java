// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api): the video plugin's entry, implemented inside the plugin (see AwemeReflectFacade).
package com.bytedance.android.dy.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import com.bytedance.android.dy.sdk.api.c2card.C2CardActivityConfig;
import com.bytedance.android.dy.sdk.api.c2card.C2CardLayoutConfig;
import com.bytedance.android.dy.sdk.api.c2card.IC2CardLayout;
import com.bytedance.android.dy.sdk.api.card.ICardView;
import com.bytedance.android.dy.sdk.api.card.IVideoHozScrollCard;
import com.bytedance.android.dy.sdk.api.card.IVideoStdCard;
import com.bytedance.android.dy.sdk.api.event.PrivacyConfig;
import com.bytedance.android.dy.sdk.api.feed.EEFeedsHomePageConfig;
import com.bytedance.android.dy.sdk.api.feed.FeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.feed.IFeedLayout;
import com.bytedance.android.dy.sdk.api.feed.IGetMassTokenCallback;
import com.bytedance.android.dy.sdk.api.initialize.InitBaseInfo;
import com.bytedance.android.dy.sdk.api.initialize.InitListener;
import com.bytedance.android.dy.sdk.api.live.AoLiveInjection;
import com.bytedance.android.dy.sdk.api.material.IVideoMaterialGet;
import com.bytedance.android.dy.sdk.api.series.AoSeriesPlayConfig;
import com.bytedance.android.dy.sdk.api.series.ISeriesFeedLayout;
import com.bytedance.android.dy.sdk.api.series.ISeriesHomeLayout;
import com.bytedance.android.dy.sdk.api.series.SeriesFeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesHomeActivityConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesHomeLayoutConfig;
import com.bytedance.android.dy.sdk.api.series.SeriesVideoActivityConfig;
import com.bytedance.android.dy.sdk.api.series.light.ISeriesLight;
import com.bytedance.android.dy.sdk.internal.awemeopen.HostAuthInjection;
import com.bytedance.android.dy.sdk.internal.awemeopen.ICJPayXigGuaAdEventListener;
import java.util.Map;

public interface IOpenEESdkInitCenter {
    void init(InitBaseInfo info, PrivacyConfig privacyConfig, boolean isDebug, InitListener listener,
              ICJPayXigGuaAdEventListener adEventListener);

    void setAoAuthInjection(HostAuthInjection injection);

    void setSeriesPlayInjection(AoSeriesPlayConfig config);

    void setFeedDrawAdConfigInjection(Object config);

    void setHostFeedInsertAdProviderInjection(Object provider);

    void setC2CardAdConfigInjection(Object config);

    void setHostC2CardInsertAdProviderInjection(Object provider);

    void setSeriesDrawAdConfigInjection(Object config);

    void setHostSeriesInsertAdProviderInjection(Object provider);

    void setAoLiveInjection(AoLiveInjection injection);

    void notifyTTAdLoadFinished();

    void getMaterials(Application application, String channel, IVideoMaterialGet listener);

    void openFeedActivity(Context context, EEFeedsHomePageConfig config);

    IFeedLayout createFeedLayout(Activity activity, FeedLayoutConfig config);

    ISeriesHomeLayout createSeriesHomeLayout(Activity activity, SeriesHomeLayoutConfig config);

    void openSeriesHomeActivity(Context context, SeriesHomeActivityConfig config);

    ISeriesFeedLayout createSeriesFeedLayout(Activity activity, SeriesFeedLayoutConfig config);

    void openSeriesVideoActivity(Context context, SeriesVideoActivityConfig config);

    IC2CardLayout createC2CardLayout(Activity activity, C2CardLayoutConfig config);

    void openC2CardActivity(Context context, C2CardActivityConfig config);

    void openUserProfilePage(String secUid, Map<String, String> extra);

    String getDidInDebug();

    void getMaaSToken(String bizKey, IGetMassTokenCallback callback);

    int getLivePluginFlag();

    ICardView createVideoStdCard(int screenOrientation, IVideoStdCard callback);

    ICardView createVideoHozScrollCard(IVideoHozScrollCard callback);

    ISeriesLight getSeriesLight();

    void setNeedPersonalRecommend(boolean need);

    boolean getNeedPersonalRecommend();
}

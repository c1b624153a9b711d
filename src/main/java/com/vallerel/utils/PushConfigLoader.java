/*
 * Holds per-resolution push video settings (bitrate and frame rate for tiers p1080 to p360) as
 * JSON in shared preferences under push_conf. initialLoad fetches the JSON over HTTP and stores
 * it. When the request fails or the body does not parse, it stores the bundled quality.json asset
 * instead. getConfig parses the stored string once per instance, falls back to the asset and keeps
 * the result in memory. Saves never update that in-memory copy, so a config cached before a fetch
 * completes stays in use for this instance.
 */
package com.vallerel.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.net.ApiModel;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.SharePreUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.ResourceUtils;
import com.vallerel.commonnet.RequestBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PushConfigLoader {

    private static final String NET_URL = "https://config.example/push/video_params.json";
    private static final String NET_PATH = "/push/video_params.json";
    private static final String STORE_NAME = "quality.json";

    /**
     * Volatile so the double-checked locking in get publishes a fully built instance.
     */
    private static volatile PushConfigLoader instance;

    private Config mLoadedConfig = null;

    private PushConfigLoader() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static PushConfigLoader get() {
        if (null == instance) {
            synchronized (PushConfigLoader.class) {
                if (null == instance) {
                    instance = new PushConfigLoader();
                }
            }
        }

        return instance;
    }

    /**
     * 获取配置参数
     *
     * @return 配置参数
     */
    public Config getConfig() {
        // Only the first call reads storage; later calls return the cached object even if
        // preferences have changed since.
        if (null == mLoadedConfig) {
            String configContent = new SharePreUtil(CommonAppConfig.appContext).getValue("push_conf", "");
            try {
                mLoadedConfig = JSON.parseObject(configContent, Config.class);
            } catch (Exception ignored) {
            }
            // Nothing stored yet (an empty string parses to null) or unreadable: the bundled asset.
            if (null == mLoadedConfig) {
                mLoadedConfig = JSON.parseObject(ResourceUtils.readAssets2String(STORE_NAME, "UTF-8"), Config.class);
            }
        }
        return mLoadedConfig;
    }

    /**
     * 程序启动时首次加载数据，不影响正常使用
     *
     * @param ctx 用于传进RequestService.getInstance的上下文参数
     */
    public void initialLoad(final Context ctx) {
        // Results arrive through the callback below and are only ever written to preferences,
        // never to mLoadedConfig.
        RequestParams params = new RequestParams(netUrl());
        RequestService.getInstance(ctx).requestData(RequestBuilder.buildGetRequest(params), new RequestService.RawCallBack() {
            @Override
            public void onWin(String result) {
                // A null, empty or unreadable body falls back to the bundled asset config.
                Config config = null;
                if (null != result) {
                    try {
                        config = JSON.parseObject(result, Config.class);
                    } catch (Exception ignored) {
                    }
                }
                if (null != config) {
                    saveAsPreference(config);
                } else {
                    loadDefault(ctx);
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                loadDefault(ctx);
            }

            // A cancelled request stores nothing and leaves any earlier saved value in place.
            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(String cachedContent) {
                return false;
            }
        });
    }

    /**
     * The host of the configured API (the debug API config, MMKV d_api_conf) serves the file when
     * one is set, else the release config host.
     */
    private static String netUrl() {
        // The base URL's path and query are dropped. Only its scheme and encoded authority (host
        // and port) are kept before NET_PATH is appended.
        ApiModel debugConfig = XqmApi.loadDebugConfig();
        if (debugConfig == null || TextUtils.isEmpty(debugConfig.getBaseUrl())) {
            return NET_URL;
        }
        Uri uri = Uri.parse(debugConfig.getBaseUrl());
        return uri.getScheme() + "://" + uri.getEncodedAuthority() + NET_PATH;
    }

    /**
     * 加载默认资源文件中带的预配置参数，不影响正常使用
     *
     * @param ctx 用于读取资源文件的上下文
     */
    public void loadDefault(Context ctx) {
        // Overwrites any previously stored config with the asset one.
        saveAsPreference(loadConfigFromRes(ctx));
    }

    /**
     * 从assets资源包中读取配置文件
     *
     * @param ctx 上下文
     */
    private Config loadConfigFromRes(Context ctx) {
        AssetManager am = ctx.getAssets();
        StringBuilder defConfigStr = new StringBuilder();
        BufferedReader br = null;
        try {
            // Decodes with InputStreamReader's default charset, while getConfig reads the same
            // asset as UTF-8.
            br = new BufferedReader(new InputStreamReader(am.open(STORE_NAME)));
            String line = null;
            while (null != (line = br.readLine())) {
                // Lines are trimmed and joined without separators, which keeps JSON structure but
                // would merge text inside a string value split across lines.
                defConfigStr.append(line.trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.I(PushConfigLoader.class.getSimpleName(), "Failed to load assets config.", e);
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        LogUtils.I(PushConfigLoader.class.getSimpleName(), defConfigStr.toString());

        // After an IOException this parses whatever text was read before it.
        return JSON.parseObject(defConfigStr.toString(), Config.class);
    }

    /**
     * Stores the JSON produced by Config.toString, the same format that getConfig parses back.
     */
    private void saveAsPreference(Config config) {
        SharePreUtil util = new SharePreUtil(CommonAppConfig.appContext);
        util.setValue("push_conf", config.toString());
    }

    public static class Config implements Serializable {

        @JSONField(name = "p1080")
        private Quality p1080;
        @JSONField(name = "p720")
        private Quality p720;
        @JSONField(name = "p540")
        private Quality p540;
        @JSONField(name = "p360")
        private Quality p360;

        /**
         * One tier's default, minimum and maximum bitrate and frame rate; a key missing from the
         * JSON leaves its int at 0.
         */
        public static class Quality implements Serializable {

            @JSONField(name = "defaultBitrate")
            private int defaultBitrate;
            @JSONField(name = "defaultFps")
            private int defaultFps;
            @JSONField(name = "minBitRate")
            private int minBitRate;
            @JSONField(name = "minFps")
            private int minFps;
            @JSONField(name = "maxBitRate")
            private int maxBitRate;
            @JSONField(name = "maxFps")
            private int maxFps;

            public Quality() {
            }

            public int getDefaultBitrate() {
                return defaultBitrate;
            }

            public void setDefaultBitrate(int defaultBitrate) {
                this.defaultBitrate = defaultBitrate;
            }

            public int getDefaultFps() {
                return defaultFps;
            }

            public void setDefaultFps(int defaultFps) {
                this.defaultFps = defaultFps;
            }

            public int getMinBitRate() {
                return minBitRate;
            }

            public void setMinBitRate(int minBitRate) {
                this.minBitRate = minBitRate;
            }

            public int getMinFps() {
                return minFps;
            }

            public void setMinFps(int minFps) {
                this.minFps = minFps;
            }

            public int getMaxBitRate() {
                return maxBitRate;
            }

            public void setMaxBitRate(int maxBitRate) {
                this.maxBitRate = maxBitRate;
            }

            public int getMaxFps() {
                return maxFps;
            }

            public void setMaxFps(int maxFps) {
                this.maxFps = maxFps;
            }

            @Override
            public String toString() {
                return JSON.toJSONString(this);
            }
        }

        public Config() {
        }

        public Quality getP1080() {
            return p1080;
        }

        public void setP1080(Quality p1080) {
            this.p1080 = p1080;
        }

        public Quality getP720() {
            return p720;
        }

        public void setP720(Quality p720) {
            this.p720 = p720;
        }

        public Quality getP540() {
            return p540;
        }

        public void setP540(Quality p540) {
            this.p540 = p540;
        }

        public Quality getP360() {
            return p360;
        }

        public void setP360(Quality p360) {
            this.p360 = p360;
        }

        @Override
        public String toString() {
            // Produces the JSON string that saveAsPreference stores. Its keys follow the
            // @JSONField names, so it parses back through the same mapping.
            return JSON.toJSONString(this);
        }
    }
}

/*
 * Holds the settings used to start broadcast initialization, fixed once the object is built.
 * Callers pass the application, appId, appName, versionName and versionCode to the Builder
 * constructor, set optional values through chained Builder calls, then call build(). The private
 * constructor copies each builder field into a public final field. If the application is a
 * PluginApplicationWrapper, it is replaced by the Application that wrapper holds. Unset options
 * keep the builder defaults: channel "default", pausing and plugin fetching on, debug off, and
 * everything else null.
 */
package com.bytedance.android.openlive.broadcast.api;

import android.app.Application;

import com.bytedance.android.openlive.broadcast.api.model.BroadcastPrivacyConfig;
import com.volcengine.zeus.wrapper.PluginApplicationWrapper;

import java.util.Map;

/**
 * 广播初始化配置
 */
public class BroadcastInitConfig {
    //宿主上下文
    public final Application application;

    /**
     * Required identity values, supplied only through the Builder constructor and never changed
     * afterwards.
     */
    public final String appId;
    public final String appName;
    public final String versionName;
    public final long versionCode;

    //渠道号
    public final String channel;
    //是否调试模式
    public final boolean isDebug;
    //应用进入后台时是否暂停
    public final boolean pauseWhenAppBackground;
    //自动拉取插件
    public final boolean autoFetchPlugin;
    //插件路径
    public final String pluginPath;
    /**
     * These stay null unless set on the Builder; initExtra is the caller's own map reference, so
     * later edits to that map are visible through this field.
     */
    public final InitBroadcastListener initBroadcastListener;
    public final Map<String, String> initExtra;
    public final IAuthInfoDelegate authInfoDelegate;
    public final BroadcastPrivacyConfig privacyConfig;
    public final IBroadcastIntercept broadcastIntercept;

    /**
     * Only reachable from Builder.build(), so each instance is a snapshot of the builder's fields
     * at that moment.
     */
    private BroadcastInitConfig(Builder config) {
        // 插件包装的 Application 取其原始 Application
        this.application = config.application instanceof PluginApplicationWrapper
            ? ((PluginApplicationWrapper) config.application).mOriginApplication
            : config.application;
        this.appId = config.appId;
        this.appName = config.appName;
        this.versionName = config.versionName;
        this.versionCode = config.versionCode;
        this.channel = config.channel;
        this.isDebug = config.isDebug;
        this.pauseWhenAppBackground = config.pauseWhenAppBackground;
        this.autoFetchPlugin = config.autoFetchPlugin;
        this.pluginPath = config.pluginPath;
        this.initExtra = config.initExtra;
        this.initBroadcastListener = config.initBroadcastListener;
        this.privacyConfig = config.privacyConfig;
        this.authInfoDelegate = config.authInfoDelegate;
        this.broadcastIntercept = config.broadcastIntercept;
    }

    /**
     * Each setter overwrites one field and returns this, so calls chain in any order and the last
     * call for a field wins.
     */
    public static class Builder {
        // 传入 appId
        private final String appId;
        // 传入 appName
        private final String appName;

        /**
         * Required fields are final and set only in the constructor; optional fields start at the
         * defaults given below.
         */
        private final String versionName;
        // 传入 versionCode
        private final long versionCode;

        //宿主上下文
        private final Application application;

        //渠道号
        private String channel = "default";

        //是否调试模式
        private boolean isDebug;

        //应用进入后台时是否暂停
        private boolean pauseWhenAppBackground = true;

        //自动拉取插件
        private boolean autoFetchPlugin = true;

        //plugin路径
        private String pluginPath;

        //开播初始化监听器
        private InitBroadcastListener initBroadcastListener;

        private Map<String, String> initExtra = null;

        private IAuthInfoDelegate authInfoDelegate = null;

        private IBroadcastIntercept broadcastIntercept = null;

        private BroadcastPrivacyConfig privacyConfig;


        /**
         * No argument is checked, so a null application or appId is passed through unchanged to
         * the built config.
         */
        public Builder(
            final Application application,
            final String appId, final String appName,
            final String versionName,
            final long versionCode) {
            this.application = application;
            this.appId = appId;
            this.appName = appName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        /**
         * Can be called more than once; builder changes made afterwards do not alter configs that
         * were already built.
         */
        public BroadcastInitConfig build() {
            return new BroadcastInitConfig(this);
        }

        /**
         * Replaces any map passed earlier rather than merging their entries.
         */
        public Builder addInitExtra(Map<String, String> initExtra) {
            this.initExtra = initExtra;
            return this;
        }

        public Builder authInfoDelegate(IAuthInfoDelegate delegate) {
            this.authInfoDelegate = delegate;
            return this;
        }

        public Builder autoFetchPlugin(boolean autoFetchPlugin) {
            this.autoFetchPlugin = autoFetchPlugin;
            return this;
        }

        public Builder broadcastIntercept(IBroadcastIntercept intercept) {
            this.broadcastIntercept = intercept;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Returns null until setInitBroadcastListener has been called.
         */
        public InitBroadcastListener getInitBroadcastListener() {
            return initBroadcastListener;
        }

        public Builder isDebug(final boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * Defaults to true if never called.
         */
        public Builder pauseWhenAppBackground(boolean isOpen) {
            this.pauseWhenAppBackground = isOpen;
            return this;
        }

        public Builder pluginPath(String pluginPath) {
            this.pluginPath = pluginPath;
            return this;
        }

        public Builder privacyConfig(BroadcastPrivacyConfig config) {
            this.privacyConfig = config;
            return this;
        }

        public Builder setInitBroadcastListener(final InitBroadcastListener listener) {
            this.initBroadcastListener = listener;
            return this;
        }
    }
}

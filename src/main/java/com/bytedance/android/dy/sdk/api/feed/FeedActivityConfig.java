/*
 * Collects launch options for a feed screen: back button, teenager mode, channel flags, series
 * JSON, entry ids and source, live room id, content scene, comment and collect toggles, and
 * refresh, load-more and task flags. Values are set through chained Builder calls and copied into
 * a new config by build(). The private constructors leave Builder as the only way to create one.
 * The config's fields are public and mutable, so code holding the result can still change them
 * after build.
 */
package com.bytedance.android.dy.sdk.api.feed;

import android.text.TextUtils;

import org.json.JSONObject;

public class FeedActivityConfig {

    private FeedActivityConfig() {

    }

    /**
     * Copies builder values field by field. series is the same JSONObject reference the builder
     * holds, so later changes to that object show in the config. The Boolean fields are boxed from
     * the builder's values.
     */
    private FeedActivityConfig(Builder builder) {
        showBackButton = builder.showBackButton;
        isTeenagerModel = builder.isTeenagerModel;
        uselessFollowChannel = builder.uselessFollowChannel;
        showSeriesChannel = builder.showSeriesChannel;
        series = builder.series;
        enterAid = builder.enterAid;
        enterOpenAid = builder.enterOpenAid;
        enterOpenAids = builder.enterOpenAids;
        enterFrom = builder.enterFrom;
        liveRoomId = builder.liveRoomId;
        contentScene = builder.contentScene;
        showComment = builder.showComment;
        showCollect = builder.showCollect;
        needRefresh = builder.needRefresh;
        needLoadMore = builder.needLoadMore;
        needCustomLoadMore = builder.needCustomLoadMore;
        startInNewTask = builder.startInNewTask;
    }

    public boolean showBackButton = true;
    public boolean isTeenagerModel = false;
    public boolean uselessFollowChannel = false;
    public boolean showSeriesChannel = false;
    public JSONObject series;
    public String enterAid;
    public String enterOpenAid;
    public String enterOpenAids;
    public String enterFrom;
    public String liveRoomId;
    public String contentScene;
    /**
     * Both default to true here, and the builder's primitive showComment and showCollect are boxed
     * on copy. A config fresh from build() therefore never holds null in these two.
     */
    public Boolean showComment = true;
    public Boolean showCollect = true;
    public Boolean needRefresh = true;
    public Boolean needLoadMore = true;
    public Boolean needCustomLoadMore = false;
    public Boolean startInNewTask = true;

    public static class Builder {
        private boolean showBackButton = true;
        private boolean isTeenagerModel = false;
        private boolean uselessFollowChannel = false;
        private boolean showSeriesChannel = false;
        private JSONObject series;
        private String enterAid;
        private String enterAids;
        private String enterOpenAid;
        private String enterOpenAids;
        private String enterFrom;
        private String liveRoomId;
        private String contentScene;
        private boolean showComment = true;
        private boolean showCollect = true;
        /**
         * These flags are boxed Booleans, but their setters take primitives and the defaults are
         * non-null, so they only ever hold true or false.
         */
        private Boolean needRefresh = true;
        private Boolean needLoadMore = true;
        private Boolean needCustomLoadMore = false;
        private Boolean startInNewTask = true;

        public Builder() {

        }

        public Builder showBackButton(boolean backButton) {
            showBackButton = backButton;
            return this;
        }

        public Builder isTeenagerModel(boolean teenagerModel) {
            isTeenagerModel = teenagerModel;
            return this;
        }

        public Builder uselessFollowChannel(boolean uselessFollowChannel) {
            this.uselessFollowChannel = uselessFollowChannel;
            return this;
        }

        public Builder showSeriesChannel(boolean showSeriesChannel) {
            this.showSeriesChannel = showSeriesChannel;
            return this;
        }

        public Builder setSeries(JSONObject series) {
            this.series = series;
            return this;
        }

        public Builder setEnterAid(String enterAid) {
            this.enterAid = enterAid;
            return this;
        }

        public Builder setEnterAids(String enterAids) {
            this.enterAids = enterAids;
            return this;
        }

        public Builder setEnterOpenAid(String enterOpenAid) {
            this.enterOpenAid = enterOpenAid;
            return this;
        }

        public Builder setEnterOpenAids(String enterOpenAids) {
            this.enterOpenAids = enterOpenAids;
            return this;
        }

        /**
         * enterFrom is stored only if enterOpenAid or enterOpenAids is already non-empty
         * (TextUtils.isEmpty treats both null and "" as empty), so setEnterOpenAid or
         * setEnterOpenAids must be called first. Example: new Builder().setEnterFrom("a") leaves
         * enterFrom null, while setEnterOpenAid("x").setEnterFrom("a") keeps "a". When the check
         * fails, the value is dropped silently and the builder is still returned.
         */
        public Builder setEnterFrom(String enterFrom) {
            if (!TextUtils.isEmpty(this.enterOpenAid) || !TextUtils.isEmpty(this.enterOpenAids)) {
                this.enterFrom = enterFrom;
            }

            return this;
        }

        public Builder setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
            return this;
        }

        public Builder setContentScene(String contentScene) {
            this.contentScene = contentScene;
            return this;
        }

        public Builder showComment(boolean showComment) {
            this.showComment = showComment;
            return this;
        }

        public Builder showCollect(boolean showCollect) {
            this.showCollect = showCollect;
            return this;
        }

        public Builder setNeedRefresh(boolean needRefresh) {
            this.needRefresh = needRefresh;
            return this;
        }

        public Builder setNeedLoadMore(boolean needLoadMore) {
            this.needLoadMore = needLoadMore;
            return this;
        }

        public Builder setNeedCustomLoadMore(boolean needCustomLoadMore) {
            this.needCustomLoadMore = needCustomLoadMore;
            return this;
        }

        public Builder setStartInNewTask(boolean startInNewTask) {
            this.startInNewTask = startInNewTask;
            return this;
        }

        /**
         * Each call makes a fresh config from the builder's current values. The same builder can
         * be changed and built again without altering configs already built, except through the
         * shared series object.
         */
        public FeedActivityConfig build() {
            FeedActivityConfig config = new FeedActivityConfig(this);
            return config;
        }
    }


}

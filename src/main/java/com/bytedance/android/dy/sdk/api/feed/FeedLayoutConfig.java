/*
 * Carries options for an embeddable feed layout: a bottom offset, series JSON, teenager and
 * channel flags, comment and collect toggles, a content scene, and two listeners for load and
 * player events. The nested Builder gathers these through chained calls, and build() copies them
 * into a new instance through the private constructor, the only path to one.
 */
package com.bytedance.android.dy.sdk.api.feed;

import org.json.JSONObject;

public class FeedLayoutConfig {
    public static final int AUTO_FIT_BOTTOM_OFFSET = -1;

    public int bottomOffset;
    public JSONObject series;

    public boolean isTeenagerModel = false;
    public boolean uselessFollowChannel = false;
    public boolean showSeriesChannel = false;
    /**
     * These are boxed in the config but fed from the builder's primitive fields, which default to
     * true. A built config holds true or false, never null, until a caller overwrites these public
     * fields.
     */
    public Boolean showComment;
    public Boolean showCollect;
    public String contentScene;
    public FeedLayoutLoadListener loadListener;
    public FeedLayoutPlayerListener playerListener;

    private FeedLayoutConfig() {

    }

    /**
     * Listeners and series are copied as references. The config holds the same listener objects
     * the caller passed and sees any later changes to the series object.
     */
    private FeedLayoutConfig(Builder builder) {
        bottomOffset = builder.bottomOffset;
        loadListener = builder.loadListener;
        playerListener = builder.playerListener;
        isTeenagerModel = builder.isTeenagerModel;
        uselessFollowChannel = builder.uselessFollowChannel;
        showSeriesChannel = builder.showSeriesChannel;
        series = builder.series;
        contentScene = builder.contentScene;
        showComment = builder.showComment;
        showCollect = builder.showCollect;
    }
    
    public static class Builder {
        private FeedLayoutLoadListener loadListener;
        private FeedLayoutPlayerListener playerListener;
        /**
         * With no bottomOffset call this stays -1, through AUTO_FIT_BOTTOM_OFFSET.
         */
        private int bottomOffset = AUTO_FIT_BOTTOM_OFFSET;
        private boolean isTeenagerModel = false;
        private boolean uselessFollowChannel = false;
        private boolean showSeriesChannel = false;
        private JSONObject series;
        private String contentScene;
        private boolean showComment = true;
        private boolean showCollect = true;

        public FeedLayoutConfig build() {
            FeedLayoutConfig config = new FeedLayoutConfig(this);
            return config;
        }

        public Builder bottomOffset(int bottomOffset) {
            this.bottomOffset = bottomOffset;
            return this;
        }

        public Builder isTeenagerModel(boolean teenagerModel) {
            isTeenagerModel = teenagerModel;
            return this;
        }

        public Builder loadListener(FeedLayoutLoadListener listener) {
            this.loadListener = listener;
            return this;
        }

        public Builder playerListener(FeedLayoutPlayerListener listener) {
            this.playerListener = listener;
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





    }
}

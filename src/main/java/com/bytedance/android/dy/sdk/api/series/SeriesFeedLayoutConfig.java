/*
 * Holds options for a series feed layout: bottom offset, series id, load and player listeners, a
 * current index and a default lock index. Builder setters are chained, and build() copies their
 * values through the private constructor. In the built object the listeners and indexes stay
 * private, while bottomOffset and seriesId are public.
 */
package com.bytedance.android.dy.sdk.api.series;

import com.bytedance.android.dy.sdk.api.feed.FeedLayoutLoadListener;

public class SeriesFeedLayoutConfig {
    public static final int AUTO_FIT_BOTTOM_OFFSET = -1;

    public int bottomOffset;
    /**
     * This boxed Long stays null unless setSeriesId was called; the setter's long argument is
     * autoboxed on assignment.
     */
    public Long seriesId;

    private FeedLayoutLoadListener loadListener;
    private SeriesFeedLayoutPlayerListener playerListener;

    private int currentIndex;
    private int defaultLockIndex;

    private SeriesFeedLayoutConfig() {

    }

    private SeriesFeedLayoutConfig(Builder builder) {
        bottomOffset = builder.bottomOffset;
        loadListener = builder.loadListener;
        playerListener = builder.playerListener;
        seriesId = builder.seriesId;
        currentIndex = builder.currentIndex;
        defaultLockIndex = builder.defaultLockIndex;
    }
    
    public static class Builder {
        private int bottomOffset = AUTO_FIT_BOTTOM_OFFSET;
        private FeedLayoutLoadListener loadListener;
        private SeriesFeedLayoutPlayerListener playerListener;
        /**
         * Both indexes default to 0 when their setters are not called, and any int, negatives
         * included, is taken as given.
         */
        private int currentIndex;
        private Long seriesId;
        private int defaultLockIndex;

        public SeriesFeedLayoutConfig build() {
            SeriesFeedLayoutConfig config = new SeriesFeedLayoutConfig(this);
            return config;
        }

        public Builder bottomOffset(int bottomOffset) {
            this.bottomOffset = bottomOffset;
            return this;
        }

        public Builder loadListener(FeedLayoutLoadListener listener) {
            this.loadListener = listener;
            return this;
        }

        public Builder playerListener(SeriesFeedLayoutPlayerListener listener) {
            this.playerListener = listener;
            return this;
        }

        public Builder setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
            return this;
        }

        public Builder setSeriesId(long seriesId) {
            this.seriesId = seriesId;
            return this;
        }

        public Builder setDefaultLockIndex(int defaultLockIndex) {
            this.defaultLockIndex = defaultLockIndex;
            return this;
        }

    }
}

/*
 * Holds options for a series home layout, namely a bottom offset, a hide-title flag and series
 * JSON. It is built through the nested Builder, whose build() copies the values through the
 * private constructor.
 */
package com.bytedance.android.dy.sdk.api.series;

import org.json.JSONObject;

public class SeriesHomeLayoutConfig {
    public static final int AUTO_FIT_BOTTOM_OFFSET = -1;

    public int bottomOffset;
    public boolean hideTitle = false;
    public JSONObject series;
    
    private SeriesHomeLayoutConfig() {

    }

    private SeriesHomeLayoutConfig(Builder builder) {
        bottomOffset = builder.bottomOffset;
        series = builder.series;
        hideTitle = builder.hideTitle;
    }
    
    public static class Builder {
        private JSONObject series;
        /**
         * Defaults to AUTO_FIT_BOTTOM_OFFSET (-1), with hideTitle false. An empty new
         * Builder().build() therefore gives offset -1, hideTitle false and a null series.
         */
        private int bottomOffset = AUTO_FIT_BOTTOM_OFFSET;
        private boolean hideTitle = false;

        public SeriesHomeLayoutConfig build() {
            SeriesHomeLayoutConfig config = new SeriesHomeLayoutConfig(this);
            return config;
        }

        public Builder bottomOffset(int bottomOffset) {
            this.bottomOffset = bottomOffset;
            return this;
        }

        public Builder setSeries(JSONObject series) {
            this.series = series;
            return this;
        }

        public Builder setHideTitle(boolean hideTitle) {
            this.hideTitle = hideTitle;
            return this;
        }
    }
}

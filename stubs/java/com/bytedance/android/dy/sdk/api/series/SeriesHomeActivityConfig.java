// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.series): options of the series hall page.
package com.bytedance.android.dy.sdk.api.series;

public class SeriesHomeActivityConfig {

    private SeriesHomeActivityConfig() {
    }

    public static class Builder {
        public SeriesHomeActivityConfig build() {
            return new SeriesHomeActivityConfig();
        }
    }
}

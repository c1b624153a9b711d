// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.api.series.model): the details of a series.
package com.bytedance.android.dy.sdk.api.series.model;

public class OpenSeriesDetail {
}

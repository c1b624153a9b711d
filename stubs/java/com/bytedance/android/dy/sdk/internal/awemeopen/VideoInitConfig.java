// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.internal.awemeopen): video options handed to initialize.
package com.bytedance.android.dy.sdk.internal.awemeopen;

public class VideoInitConfig {
    public boolean collectJumpDY;
    public Object feedDrawAdConfig;
    public Object hostFeedInsertAdProvider;
    public Object c2CardAdConfig;
    public Object hostC2CardInsertAdProvider;
}

// Stand-in for the Aliyun live pusher SDK (com.alivc.live.pusher): push statistics.
package com.alivc.live.pusher;

public class AlivcLivePushStatsInfo {
    public int videoUploadBitrate;
    public int audioUploadBitrate;
    public int videoEncodeFps;
}

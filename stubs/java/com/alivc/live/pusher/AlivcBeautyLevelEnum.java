// Stand-in for the Aliyun live pusher SDK (com.alivc.live.pusher): beauty levels.
package com.alivc.live.pusher;

public enum AlivcBeautyLevelEnum {
    BEAUTY_Normal,
    BEAUTY_Professional
}

// Stand-in for the Aliyun live pusher SDK (com.alivc.live.pusher): the preview surface states used by the demo code.
package com.alivc.live.pusher;

public enum SurfaceStatus {
    UNINITED,
    CREATED,
    CHANGED,
    DESTROYED,
    RECREATED
}

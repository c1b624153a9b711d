// Stand-in for the Douyin live broadcast SDK (com.bytedance.android.openlive.broadcast.api.model): the picture orientation of a broadcast.
package com.bytedance.android.openlive.broadcast.api.model;

public enum LiveAngle {
    STANDARD
}

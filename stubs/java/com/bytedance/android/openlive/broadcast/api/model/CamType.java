// Stand-in for the Douyin live broadcast SDK (com.bytedance.android.openlive.broadcast.api.model): where a broadcast's picture comes from.
package com.bytedance.android.openlive.broadcast.api.model;

public enum CamType {
    APP
}

// Stand-in for the Douyin live broadcast SDK (com.bytedance.android.openlive.broadcast.api): the host's hook before a broadcast starts.
package com.bytedance.android.openlive.broadcast.api;

public interface IBroadcastIntercept {
}

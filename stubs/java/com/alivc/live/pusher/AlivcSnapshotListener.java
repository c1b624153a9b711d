// Stand-in for the Aliyun live pusher SDK (com.alivc.live.pusher): receives preview snapshots.
package com.alivc.live.pusher;

import android.graphics.Bitmap;

public interface AlivcSnapshotListener {
    void onSnapshot(Bitmap bitmap);
}

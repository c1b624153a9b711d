// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.internal.live): video abilities handed to the live plugin.
package com.bytedance.android.dy.sdk.internal.live;

import java.util.Map;

public interface ISmallVideoMethodInvoker {
    void openUserProfilePage(String secUid, Map<String, String> extra);

    boolean isCanOpenHostProfilePage();
}

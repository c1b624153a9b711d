// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.internal.awemeopen): finds the video plugin's
// entry class. The plugin (com.byted.saas.video) is downloaded and loaded by the Zeus plugin platform; the
// stand-in loads no plugin, so there is no entry and the facade answers null (the SDK then reports an
// initialisation failure).
package com.bytedance.android.dy.sdk.internal.awemeopen;

import com.bytedance.android.dy.sdk.api.IOpenEESdkInitCenter;

public class AwemeReflectFacade {

    public static IOpenEESdkInitCenter getOpenEESdkClass() {
        return null;
    }
}

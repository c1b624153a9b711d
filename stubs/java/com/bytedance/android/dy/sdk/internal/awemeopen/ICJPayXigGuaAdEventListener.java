// Stand-in for the Douyin video SDK (com.bytedance.android.dy.sdk.internal.awemeopen): ad events of the plugin.
package com.bytedance.android.dy.sdk.internal.awemeopen;

import org.json.JSONObject;

public interface ICJPayXigGuaAdEventListener {
    void onCallAdByCache(JSONObject jsonObject);
}

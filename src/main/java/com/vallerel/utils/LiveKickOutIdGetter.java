/*
 * Returns the id stored under the preference key "liveKickOutUid". When that value is missing,
 * empty or only whitespace, it generates one with IDGenerator and saves it, so later calls return
 * the same id.
 */
package com.vallerel.utils;

import android.text.TextUtils;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.SharePreUtil;

public class LiveKickOutIdGetter {
    public static String getKickOutUnitId() {
        SharePreUtil pref = new SharePreUtil(CommonAppConfig.appContext);
        String uid = pref.getValue("liveKickOutUid", "");
        if (uid == null || TextUtils.isEmpty(uid.trim())) {
            uid = IDGenerator.generateLivePushUID();
            pref.setValue("liveKickOutUid", uid);
        }
        return uid;
    }
}

package co.vallerel.common.utils;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.constants.SPKey;

/**
 * The id this install sends as its device id: made once and kept in the preferences (UNIQUE_CODE).
 */
public class DeviceIDGenerator {

    private static String deviceId;

    public static String getOrGenerate(Context context) {
        // Cached after the first call. generate is synchronized, so racing first calls read one
        // stored id.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generate(context);
        }
        return deviceId;
    }

    /**
     * The stored id; on the first call a new one is made and stored.
     */
    public static synchronized String generate(Context context) {
        SharePreUtil preUtil = new SharePreUtil(context);
        String id = preUtil.getValue(SPKey.UNIQUE_CODE, "");
        // Empty counts as missing, so a cleared value brings a new id.
        if (TextUtils.isEmpty(id)) {
            id = DeviceUtils.getOnlyCode();
            preUtil.setValue(SPKey.UNIQUE_CODE, id);
        }
        return id;
    }
}

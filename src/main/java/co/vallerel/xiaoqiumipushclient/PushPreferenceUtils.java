/*
 * Stores the push beauty switch and seven beauty levels in a preferences file. Every getter and
 * setter opens that file through prefs(). Callers pass the KEY_ names to setBeautyValue and
 * getBeautyValue. getBeautyValue routes each key to its own getter, so a key's default is defined
 * in exactly one place.
 */
package co.vallerel.xiaoqiumipushclient;

import android.content.Context;

import co.vallerel.common.utils.SharePreUtil;

/**
 * 推流美颜设置的本地存储。PushActivity 创建推流配置时读取，PushBeautyDialog 修改。
 * 数值范围 0~100，未设置时取推流 SDK 的默认值。
 */
public class PushPreferenceUtils {

    /**
     * All values here share this one file, kept apart from the app's default preferences.
     */
    private static final String FILE_NAME = "push_preference";

    /**
     * Package-private, so classes in this package can name the keys when they call the generic get
     * and set methods.
     */
    static final String KEY_BEAUTY_ON = "beauty_on";
    static final String KEY_WHITE = "beauty_white";
    static final String KEY_BUFFING = "beauty_buffing";
    static final String KEY_RUDDY = "beauty_ruddy";
    static final String KEY_CHEEKPINK = "beauty_cheekpink";
    static final String KEY_SLIM_FACE = "beauty_slim_face";
    static final String KEY_SHORTEN_FACE = "beauty_shorten_face";
    static final String KEY_BIG_EYE = "beauty_big_eye";

    /**
     * Builds a new SharePreUtil on every call; this class keeps no copy of any value.
     */
    private static SharePreUtil prefs(Context context) {
        return new SharePreUtil(context, FILE_NAME);
    }

    public static boolean isBeautyOn(Context context) {
        // Beauty is on until the user turns it off.
        return prefs(context).getValue(KEY_BEAUTY_ON, true);
    }

    public static void setBeautyOn(Context context, boolean on) {
        prefs(context).setValue(KEY_BEAUTY_ON, on);
    }

    /**
     * Stores one beauty level under one of the KEY_ names above.
     */
    public static void setBeautyValue(Context context, String key, int value) {
        // The value is stored as given; nothing here limits it to 0–100, so callers must.
        prefs(context).setValue(key, value);
    }

    /**
     * The stored level of a key, or its default when it was never set.
     */
    static int getBeautyValue(Context context, String key) {
        // A switch on a String compares with equals, and a null key throws NullPointerException.
        switch (key) {
            case KEY_WHITE:
                return getWhiteValue(context);
            case KEY_BUFFING:
                return getBuffing(context);
            case KEY_RUDDY:
                return getRuddy(context);
            case KEY_CHEEKPINK:
                return getCheekpink(context);
            case KEY_SLIM_FACE:
                return getSlimFace(context);
            case KEY_SHORTEN_FACE:
                return getShortenFace(context);
            default:
                // Everything unmatched lands here, so KEY_BIG_EYE and any other string, even
                // KEY_BEAUTY_ON, return the big-eye level.
                return getBigEye(context);
        }
    }

    /**
     * The second argument of each getter is the value returned before that key was ever set, e.g.
     * 70 for white.
     */
    public static int getWhiteValue(Context context) {
        return prefs(context).getValue(KEY_WHITE, 70);
    }

    public static int getBuffing(Context context) {
        return prefs(context).getValue(KEY_BUFFING, 40);
    }

    public static int getRuddy(Context context) {
        return prefs(context).getValue(KEY_RUDDY, 40);
    }

    public static int getCheekpink(Context context) {
        return prefs(context).getValue(KEY_CHEEKPINK, 15);
    }

    public static int getSlimFace(Context context) {
        return prefs(context).getValue(KEY_SLIM_FACE, 40);
    }

    public static int getShortenFace(Context context) {
        return prefs(context).getValue(KEY_SHORTEN_FACE, 50);
    }

    public static int getBigEye(Context context) {
        return prefs(context).getValue(KEY_BIG_EYE, 30);
    }
}

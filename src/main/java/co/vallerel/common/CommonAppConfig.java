/*
 * Holds process-wide static state that the rest of the app reads and writes: storage paths built
 * from the app's external cache, data and pictures directories, device and session identifiers,
 * build details, location, and basketball mode settings with their preference keys. Most fields
 * are mutable statics that start empty, null or at a default, so appContext and APPLICATION_ID
 * must be assigned before loadBasketballScreenMode or getUri runs. Login state comes only from
 * userToken, which clearUserInfo empties together with userId.
 */
package co.vallerel.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import co.vallerel.common.utils.SharePreUtil;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CommonAppConfig {

    /**
     * Null until assigned; loadBasketballScreenMode and getUri(File) both read it.
     */
    public static Context appContext;

    /**
     * 20 * 1024 = 20480.
     */
    public static final int TWO_SIZE = 20 * 1024;

    public static final String FOLDER = "vallerel";
    /**
     * The external app cache path followed by the separator and "vallerel", so CATCH_IMAGE and
     * FILTER_CACHE_PATH sit under this folder.
     */
    public static final String CATCH_PATH_BASE = PathUtils.getExternalAppCachePath() + File.separator + FOLDER;
    public static final String DATA_PATH_BASE = PathUtils.getExternalAppDataPath() + File.separator + FOLDER;
    public static final String CATCH_IMAGE = CATCH_PATH_BASE + "/image_cache/";
    public static final String IMAGE_PATH = PathUtils.getExternalPicturesPath() + File.separator + FOLDER;
    public static final String FILTER_CACHE_PATH = CATCH_IMAGE + File.separator + "filter" + File.separator;

    public static String IMEI = "";
    public static String ANDROID_ID = "";
    public static String pushSessionId = "";
    public static String VARIANT = "";
    public static String singleCode = "";
    /**
     * An empty token means logged out; see isLogin.
     */
    public static String userToken = "";
    public static String userId = "";

    public static String APPLICATION_ID = "";

    public static String VERSION = "";
    public static String VERSION_NAME = "";
    public static long VERSION_CODE;
    public static boolean isOfficial;
    public static boolean showPushLogView = false;
    public static boolean privacyAccepted = false;
    public static Double lat;
    public static Double lng;

    public static Map<String, String> blacklistMap = new HashMap<>();

    // 微信 AppID 与企业微信客服（联系客服）
    public static String wechatID = "YOUR_WECHAT_APP_ID";
    public static String wxCropID = "YOUR_CORP_ID";
    public static String wxCropUrl = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";

    /**
     * Starts at the same value as BS_SCREEN_MODE_NONE_CONFIG until loadBasketballScreenMode
     * overwrites it.
     */
    public static int basketballScreenMode = -1000;
    public static int basketballPlayerListMode = 2;
    public static int basketballHWMode = 0;
    public static int basketballControlMode = 0;


    public static final int BS_SCREEN_MODE_NONE_CONFIG = -1000;
    public static final String BS_SCREEN_MODE_VALUE_NAME = "bs_screen_mode";
    /**
     * The three BS_HW_MODE values are the choices for basketballHWMode, which starts at
     * BS_HW_MODE_NONE.
     */
    public static final int BS_HW_MODE_NONE = 0;
    public static final int BS_HW_MODE_JINLING = 1;
    public static final int BS_HW_MODE_TCP = 2;
    public static final String BS_HW_MODE_VALUE_NAME = "bs_hw_mode";
    public static final String BS_CTRL_MODE_VALUE_NAME = "bs_ctrl_mode";
    public static final String BS_PLAYER_LIST_MODE_VALUE_NAME = "bs_playerlist_mode";
    /**
     * Runnables posted here run on the main thread, whatever thread posts them.
     */
    public static final Handler appHandler = new Handler(Looper.getMainLooper());

    /**
     * TextUtils.isEmpty treats null and "" alike, so either value gives false.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(userToken);
    }


    /**
     * Replaces the in-memory screen mode with the value stored under BS_SCREEN_MODE_VALUE_NAME,
     * passing 1 as the second argument; it reads through appContext.
     */
    public static void loadBasketballScreenMode() {
        basketballScreenMode = new SharePreUtil(appContext).getValue(
                BS_SCREEN_MODE_VALUE_NAME, 1);
    }

    /**
     * Returns null for a null or empty path; otherwise wraps it in a File and defers to the File
     * overload.
     */
    public static Uri getUri(String file) {
        if (StringUtils.isEmpty(file)) {
            return null;
        }
        return getUri(new File(file));
    }

    public static Uri getUri(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(CommonAppConfig.appContext, CommonAppConfig.APPLICATION_ID + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * After this call isLogin returns false.
     */
    public static void clearUserInfo() {
        userToken = "";
        userId = "";
    }
}

package co.vallerel.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Random;
import java.util.UUID;

/**
 * Device facts and identifiers.
 */
public class DeviceUtils {

    /**
     * True on Huawei's HarmonyOS (its BuildEx reports the OS brand "harmony").
     */
    public static boolean isHarmonyOS() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is called as a static method, so the invoke target is not used.
            Object brand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The IMEI where the app may read it (phone permission, Android 9 and older), else "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Without the permission, or on Android 10 and newer, getDeviceId throws
            // SecurityException.
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * A new random code (32 hex digits) each call.
     */
    public static String getOnlyCode() {
        // 36 UUID characters less 4 hyphens leaves 32.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A random six-digit number, used as salt before hashing an identifier.
     */
    public static String getRandom() {
        // nextInt(900000) is 0 to 899999, so the result is 100000 to 999999: always six digits.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }
}

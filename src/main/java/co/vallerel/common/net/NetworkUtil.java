/*
 * Answers connectivity questions from the active network that ConnectivityManager reports: whether
 * one is available, optionally also in the CONNECTED state, and whether it is Wi-Fi. A missing
 * service or no active network gives false.
 */
package co.vallerel.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.vallerel.common.utils.LogUtils;

public class NetworkUtil {
    /**
     * With checkConnected false the result is just isAvailable. With true, the network must be
     * both available and CONNECTED; for example, an available network still CONNECTING returns
     * false. An exception is logged, and the value computed up to that point is returned.
     */
    public static boolean isNetworkAvailable(Context context, Boolean checkConnected) {
        boolean available = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            } else {
                NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
                if (netInfo == null) {
                    return false;
                } else {
                    available = netInfo.isAvailable();
                    if (checkConnected) {
                        NetworkInfo.State state = netInfo.getState();
                        if (NetworkInfo.State.CONNECTED == state && available) {
                            available = true;
                        } else {
                            available = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return available;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkAvailable(context, false);
    }

    /**
     * There is no try block here, so exceptions reach the caller; only a missing active network
     * returns false.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();    // 获取当前网络状态得类
        if (networkInfo == null) {
            return false;
        }
        int netType = networkInfo.getType();    // 获取当前网络类型
        return netType == ConnectivityManager.TYPE_WIFI;
    }
}

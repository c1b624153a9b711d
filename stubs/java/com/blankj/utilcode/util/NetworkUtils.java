// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): the active network from the
// framework's ConnectivityManager, and listeners told when it comes and goes.
package com.blankj.utilcode.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.util.LinkedHashSet;
import java.util.Set;

public final class NetworkUtils {

    private static final Set<OnNetworkStatusChangedListener> listeners = new LinkedHashSet<>();
    private static BroadcastReceiver receiver;
    private static NetworkType lastType;

    private NetworkUtils() {
    }

    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileData() {
        NetworkInfo info = activeInfo();
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean is4G() {
        NetworkInfo info = activeInfo();
        return info != null && info.isAvailable() && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    public static boolean is5G() {
        NetworkInfo info = activeInfo();
        return info != null && info.isAvailable() && info.getSubtype() == TelephonyManager.NETWORK_TYPE_NR;
    }

    @SuppressWarnings("deprecation")
    public static String getIpAddressByWifi() {
        WifiManager wm = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return "";
        }
        return Formatter.formatIpAddress(wm.getDhcpInfo().ipAddress);
    }

    @SuppressWarnings("deprecation")
    private static NetworkType getNetworkType() {
        NetworkInfo info = activeInfo();
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return NetworkType.NETWORK_5G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return NetworkType.NETWORK_4G;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NetworkType.NETWORK_2G;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return NetworkType.NETWORK_UNKNOWN;
                    // Subtypes not listed, GSM among them, count as 3G here. AndroidUtilCode lists
                    // GSM as 2G and names the 3G subtypes, falling back to 3G only for a few
                    // subtype names and to unknown otherwise.
                    default:
                        return NetworkType.NETWORK_3G;
                }
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    public static synchronized boolean isRegisteredNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        return listener != null && listeners.contains(listener);
    }

    /** The listener hears of each change of the network type, on the main thread. */
    @SuppressWarnings("deprecation")
    public static synchronized void registerNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        if (listener == null || !listeners.add(listener) || receiver != null) {
            return;
        }
        lastType = getNetworkType();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkType type = getNetworkType();
                if (type == lastType) {
                    return;
                }
                lastType = type;
                OnNetworkStatusChangedListener[] current;
                synchronized (NetworkUtils.class) {
                    current = listeners.toArray(new OnNetworkStatusChangedListener[0]);
                }
                for (OnNetworkStatusChangedListener l : current) {
                    if (type == NetworkType.NETWORK_NO) {
                        l.onDisconnected();
                    } else {
                        l.onConnected(type);
                    }
                }
            }
        };
        Utils.getApp().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        if (listener == null || !listeners.remove(listener) || !listeners.isEmpty() || receiver == null) {
            return;
        }
        Utils.getApp().unregisterReceiver(receiver);
        receiver = null;
    }
}

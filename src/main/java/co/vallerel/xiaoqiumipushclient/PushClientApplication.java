/*
 * Starts process-wide state before any screen runs. It fills CommonAppConfig and static fields
 * with the context and build values, then initializes the HTTP, database, key-value, router and
 * toast libraries. It measures screen sizes and starts tracking the active network. The order
 * matters: StyleNumbers is filled before screens read their sizes, and SDKs start last, only if a
 * stored privacy flag says so.
 */
package co.vallerel.xiaoqiumipushclient;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.constants.SPKey;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.SharePreUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.vallerel.utils.SDKInitializer;

import org.litepal.LitePal;
import org.xutils.x;

/**
 * The process's Application: sets up what every screen relies on before the launcher starts
 * (app context and build info in CommonAppConfig, HTTP, storage, router, toasts, screen sizes),
 * and starts the third-party SDKs only when the privacy terms were accepted before.
 */
public class PushClientApplication extends Application {

    public static Context mContext;
    // 屏幕宽高（像素），与 StyleNumbers.WIDTH/HEIGHT 相同
    public static int WIDTH;
    public static int HEIGHT;
    public static int VERSION_CODE;
    // 当前网络，随网络变化更新
    public static NetworkInfo networkInfo;

    public static boolean isLogin() {
        return CommonAppConfig.isLogin();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Holds the Application itself, which lives as long as the process.
        mContext = this;
        // PathUtils (read by CommonAppConfig's static paths) works on this Application.
        Utils.init(this);
        CommonAppConfig.appContext = this;
        CommonAppConfig.APPLICATION_ID = BuildConfig.APPLICATION_ID;
        CommonAppConfig.VERSION = BuildConfig.VERSION_NAME;
        CommonAppConfig.VERSION_NAME = BuildConfig.VERSION_NAME;
        CommonAppConfig.VERSION_CODE = BuildConfig.VERSION_CODE;
        CommonAppConfig.VARIANT = BuildConfig.VARIANT;
        CommonAppConfig.isOfficial = BuildConfig.OFFICIAL;
        // RequestService keeps its own copy of the version name, separate from CommonAppConfig.
        RequestService.VERSION = BuildConfig.VERSION_NAME;
        VERSION_CODE = BuildConfig.VERSION_CODE;

        // Each library is initialized once here, on the main thread, before any Activity can use
        // it.
        x.Ext.init(this);
        x.Ext.setDebug(BuildConfig.DEBUG);
        LitePal.initialize(this);
        MMKV.initialize(this);
        ARouter.init(this);
        ToastUtils.init(this);

        // Must run before the first read of any StyleDimens constant, because those copy their
        // values only once.
        StyleNumbers.I().initNumbers(this);
        // Read after initNumbers so they hold the measured size rather than the initial zero.
        WIDTH = StyleNumbers.WIDTH;
        HEIGHT = StyleNumbers.HEIGHT;

        listenNetwork();

        // Defaults to false, so on a first launch with no stored choice the SDKs stay off. Other
        // code reads the result from CommonAppConfig.privacyAccepted.
        CommonAppConfig.privacyAccepted = new SharePreUtil(this).getValue(SPKey.PRIVACY_ACCEPTED, false);
        if (CommonAppConfig.privacyAccepted) {
            SDKInitializer.initSDK(this);
        }
    }

    private void listenNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so readers of networkInfo
        // must allow null.
        networkInfo = cm.getActiveNetworkInfo();
        // Uses the default-network callback, which needs API 24 and the ACCESS_NETWORK_STATE
        // permission. It stays registered for the life of the process.
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                // Re-queries the manager instead of using the Network argument, so the field
                // always describes the current default network.
                networkInfo = cm.getActiveNetworkInfo();
            }

            @Override
            public void onLost(@NonNull Network network) {
                // After a loss the query may return another network or null.
                networkInfo = cm.getActiveNetworkInfo();
            }
        });
    }
}

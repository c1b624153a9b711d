// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth): the entry of number authentication.
// The real SDK asks the carrier's gateway for a token over the mobile network. The stand-in reaches no carrier
// gateway and signs nobody in: the environment check and every token request fail through the listeners (no SIM
// card: 600007; mobile data off: 600008; otherwise the gateway cannot be reached: 600013), so the app falls back
// to its own sign-in. No auth page is shown. Results arrive on the main thread as TokenRet JSON.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private Context context;
    private TokenResultListener tokenListener;
    private AuthUIControlClickListener uiClickListener;
    private ActivityResultListener activityResultListener;
    private AuthUIConfig uiConfig;
    private String sdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        instance.tokenListener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        tokenListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        activityResultListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    /**
     * serviceType is ignored, so auth and login get the same environment failure, whereas the SDK
     * checks the environment for the chosen service.
     */
    public void checkEnvAvailable(int serviceType) {
        reportFailure(environmentFailure());
    }

    /**
     * context and timeoutMs are ignored: no auth page opens, no timeout runs, and the failure is
     * posted at once.
     */
    public void getLoginToken(Context context, int timeoutMs) {
        reportFailure(environmentFailure());
    }

    /**
     * timeoutMs is ignored, and the first argument of onTokenFailed is always empty, where the SDK
     * passes the carrier's name.
     */
    public void accelerateLoginPage(int timeoutMs, final PreLoginResultListener listener) {
        final TokenRet ret = environmentFailure();
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onTokenFailed("", ret.toJsonString());
            }
        });
    }

    /** No auth page is ever shown, so there is nothing to close. */
    public void quitLoginPage() {
    }

    /**
     * Does nothing, as no auth page or loading indicator exists here.
     */
    public void hideLoginLoading() {
    }

    private void reportFailure(final TokenRet ret) {
        mainHandler.post(() -> {
            TokenResultListener l = tokenListener;
            if (l != null) {
                l.onTokenFailed(ret.toJsonString());
            }
        });
    }

    private TokenRet environmentFailure() {
        TokenRet ret = new TokenRet();
        ret.setRequestId(UUID.randomUUID().toString());
        ret.setVendorName("");
        if (sdkInfo == null || sdkInfo.isEmpty()) {
            ret.setCode("600017");
            ret.setMsg("AppID、Appkey解析失败");
            return ret;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            ret.setCode("600007");
            ret.setMsg("未检测到sim卡");
            return ret;
        }
        if (!mobileDataOn()) {
            ret.setCode("600008");
            ret.setMsg("移动网络未开启");
            return ret;
        }
        ret.setCode("600013");
        ret.setMsg("运营商认证网关不可用");
        return ret;
    }

    private boolean mobileDataOn() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        for (Network n : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(n);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true;
            }
        }
        return false;
    }
}

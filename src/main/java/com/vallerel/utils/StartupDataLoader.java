/*
 * Fetches the startup data through NetworkFactory.getStartUpDataWithTimeout and, on a usable
 * response, writes its config into static state (VallerelConstant.configData and the XqmApi URL
 * fields) before handing the bean to the caller. All three public overloads funnel into the
 * StartUpCallback one. The no-listener form passes a null callback, so only the config is saved,
 * and the listener form adapts failures to onDone. XqmApi.checkStartUpUrlConfigs runs on both
 * failure paths and, through saveConfig, on the success path.
 */
package com.vallerel.utils;

import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.ConfigDataBean;
import co.vallerel.common.bean.SplashStartUpBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;

import com.vallerel.VallerelConstant;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonnet.NetworkFactory;

import org.xutils.common.Callback;

/**
 * 加载启动数据(/StartUp)：保存服务器下发的配置(分享地址、协议地址、功能开关)，再把广告等数据交给调用方。
 * 请求 3 秒连不上即失败，失败时使用默认地址。
 */
public class StartupDataLoader {

    private static final String TAG = "StartupDataLoader";

    /**
     * 只加载并保存配置
     */
    public static void getStartupData(BaseActivity activity) {
        // The cast picks the StartUpCallback overload; a bare null would be ambiguous between the
        // two one-argument-plus-activity overloads.
        getStartupData(activity, (StartUpCallback) null);
    }

    /**
     * 启动页使用：成功时先回调 onSuccess，失败时只回调 onDone(throwable)
     */
    public static void getStartupData(BaseActivity activity, StartupLoadDoneListener listener) {
        // The listener may be null; it is checked inside each method, so the config is still
        // saved. The adapter gives a listener at most one call per request: onSuccess or onDone.
        getStartupData(activity, new StartUpCallback() {
            @Override
            public void onSuccess(SplashStartUpBean dataBean) {
                if (listener != null) listener.onSuccess(dataBean);
            }

            @Override
            public void onFailed(Throwable t) {
                if (listener != null) listener.onDone(t);
            }
        });
    }

    public static void getStartupData(BaseActivity activity, StartUpCallback callback) {
        NetworkFactory.getStartUpDataWithTimeout(activity, new RequestService.ObjectCallBack<SplashStartUpBean>() {
            @Override
            public boolean onObjectCache(BaseBean<SplashStartUpBean> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<SplashStartUpBean> result) {
                // A response fails when it is null, its code is not 200, or it has no data. For
                // example, code 500 with a message yields a Throwable carrying that message, and a
                // null result yields "启动数据为空".
                if (result == null || result.getCode() != 200 || result.getData() == null) {
                    XqmApi.checkStartUpUrlConfigs();
                    if (callback != null) {
                        callback.onFailed(new Throwable(result == null ? "启动数据为空" : result.getMsg()));
                    }
                    return;
                }
                // saveConfig runs before onSuccess, so the callback already sees the updated
                // XqmApi URLs and VallerelConstant.configData.
                saveConfig(result.getData().getConfigData());
                if (callback != null) callback.onSuccess(result.getData());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                LogUtils.e(TAG, ex.getMessage());
                // A network failure takes the same route as a bad response, and nothing is saved.
                XqmApi.checkStartUpUrlConfigs();
                if (callback != null) callback.onFailed(ex);
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * 服务器下发的地址覆盖本地的，未下发的使用默认地址；功能开关存库供 CommonUtil 读取
     */
    private static void saveConfig(ConfigDataBean config) {
        // A null config skips every write but still reaches checkStartUpUrlConfigs below.
        if (config != null) {
            VallerelConstant.configData = config;
            // Each URL replaces its XqmApi field only when non-empty, so a missing value keeps
            // whatever the field held before.
            if (!TextUtils.isEmpty(config.getMatchH5ShareUrl())) {
                XqmApi.MATCH_SHARE_URL = config.getMatchH5ShareUrl();
            }
            if (!TextUtils.isEmpty(config.getLiveH5ShareUrl())) {
                XqmApi.LIVE_ROOM_SHARE_URL = config.getLiveH5ShareUrl();
            }
            if (!TextUtils.isEmpty(config.getPrivacyClauseUrl())) {
                XqmApi.PRIVACY_CLAUSE_URL = config.getPrivacyClauseUrl();
            }
            if (!TextUtils.isEmpty(config.getServiceClauseUrl())) {
                XqmApi.SERVICE_CLAUSE_URL = config.getServiceClauseUrl();
            }
            if (config.getFeatures() != null) {
                // A failing save is logged and swallowed, so the URLs set above stay and onSuccess
                // still fires.
                try {
                    config.getFeatures().save();
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                }
            }
        }
        XqmApi.checkStartUpUrlConfigs();
    }

    /**
     * 启动页的回调
     */
    public interface StartupLoadDoneListener {
        void onSuccess(SplashStartUpBean startUpBean);

        void onDone(Throwable throwable);
    }

    /**
     * onFailed receives either the network exception or a Throwable built from the response
     * message.
     */
    public interface StartUpCallback {
        void onSuccess(SplashStartUpBean dataBean);

        void onFailed(Throwable t);
    }
}

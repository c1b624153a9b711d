/*
 * Requests a version-check JSON from a URL through NetworkFactory.checkVersion, parses it with
 * fastjson into VersionBean, and answers through CheckCallback with either onNewVersion(data) or
 * onNoneUpdate. Three request methods differ only in how they decide between the two callbacks.
 * checkNewVersion passes the data on only when its code exceeds CommonAppConfig.VERSION_CODE.
 * getLatestVersionInfo passes on any non-null data. checkDebugNewVersion passes on whatever a
 * non-empty body parses to.
 */
package com.vallerel.utils;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.VersionBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.update.NewVersionChecker;

import java.nio.charset.StandardCharsets;

import org.xutils.common.Callback;

@Deprecated
public class AppUpgradeChecker {

    public interface CheckCallback {
        void onNewVersion(VersionBean.DataBean dataBean);
        void onNoneUpdate();
    }

    /**
     * Appends the current time in milliseconds as the query string, for example host +
     * "/app/update.json?12345", so that each call builds a different URL.
     */
    public static String getCheckUrl(){
        // The configured API's host when one is set, else the release files host.
        String host = NewVersionChecker.configuredHost("https://files.example");
        return host + "/app/update.json?"+System.currentTimeMillis();
    }

    /**
     * 是否有新版本检测
     */
    public void checkNewVersion(BaseActivity activity, final CheckCallback callback){
        // Uses the URL from getCheckUrl and follows the version-code comparison in the
        // three-argument overload.
        checkNewVersion(activity, getCheckUrl(), callback);
    }

    public void checkDebugNewVersion(Context context, String url, final CheckCallback callback){
        NetworkFactory.checkVersion(context, url, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String response) {
                return false;
            }

            @Override
            public void onSuccess(String body) {
                // With a null callback the response is dropped without being parsed.
                if(callback==null){
                    return;
                }
                // The body's bytes, taken in the platform default charset, are read again as
                // UTF-8, while the emptiness test below still looks at the original body.
                String utf8Result = new String(body.getBytes(), StandardCharsets.UTF_8);
                if(!TextUtils.isEmpty(body)){
                    VersionBean versionBean = JSON.parseObject(utf8Result, VersionBean.class);
                    // Any non-empty body is reported as a new version here, with no version-code
                    // comparison.
                    callback.onNewVersion(versionBean.getData());
                }else{
                    callback.onNoneUpdate();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is logged and still reported as onNoneUpdate, so a non-null
                // callback hears back after an error too.
                LogUtils.e(AppUpgradeChecker.class.getSimpleName(), ex.getMessage());
                if(callback!=null){
                    callback.onNoneUpdate();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 只获取最新版本信息
     */
    public void getLatestVersionInfo(Context context, final CheckCallback callback){
        NetworkFactory.checkVersion(context, getCheckUrl(), new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String response) {
                return false;
            }

            @Override
            public void onSuccess(String body) {
                if(callback==null){
                    return;
                }
                String utf8Result = new String(body.getBytes(), StandardCharsets.UTF_8);
                if(!TextUtils.isEmpty(body)){
                    VersionBean versionBean = JSON.parseObject(utf8Result, VersionBean.class);
                    // The answer is onNewVersion only when both the parsed bean and its data are
                    // non-null, otherwise it is onNoneUpdate.
                    if(versionBean!=null && versionBean.getData()!=null) {
                        callback.onNewVersion(versionBean.getData());
                    }else{
                        callback.onNoneUpdate();
                    }
                }else{
                    callback.onNoneUpdate();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error is only logged, and the callback receives no call.
                LogUtils.e(AppUpgradeChecker.class.getSimpleName(), ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void checkNewVersion(BaseActivity activity, String url, final CheckCallback callback){
        NetworkFactory.checkVersion(activity, url, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String response) {
                return false;
            }

            @Override
            public void onSuccess(String body) {
                if(callback==null){
                    return;
                }
                String utf8Result = new String(body.getBytes(), StandardCharsets.UTF_8);
                if(!TextUtils.isEmpty(body)){
                    VersionBean versionBean = JSON.parseObject(utf8Result, VersionBean.class);
                    if(versionBean!=null && versionBean.getData()!=null) {
                        LogUtils.i("Version", JSON.toJSONString(versionBean.getData()));
                        // Worked case: with VERSION_CODE 10, a server code of 12 reports the data,
                        // while a server code of 10 or 9 falls through to onNoneUpdate.
                        if (CommonAppConfig.VERSION_CODE < versionBean.getData().getCode()) {
                            callback.onNewVersion(versionBean.getData());
                            // Returning here keeps onNoneUpdate below from firing as well.
                            return;
                        }
                    }
                }
                // Reached for an empty body, a null bean or data, or a server code that is not
                // greater than the local one.
                callback.onNoneUpdate();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Here too an error is only logged, and the callback is not called.
                LogUtils.e(AppUpgradeChecker.class.getSimpleName(), ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}

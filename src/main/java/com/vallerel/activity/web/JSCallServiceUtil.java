/*
 * Sends a web page's request to the network layer and reports the result back into the same
 * WebView by running a built JavaScript call. call turns the method name into a numeric code and
 * issues the request through NetworkFactory.doRequestForH5. Both success and failure build a
 * script with getInvokeStr and run it with evaluateJavascript on that webView. getInvokeStr builds
 * javascript:callback(data,'key') on success. When a message is present it adds an option object
 * holding path, key, callback, msg and statusCode.
 */
package com.vallerel.activity.web;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.vallerel.commonnet.NetworkFactory;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class JSCallServiceUtil {

    public static void call(Context context, final WebView webView, final String key, String method, final String path, String data,
                            final String callback, final LoginCallback loginCallback) {
        // 1 = get, 2 = post, 3 = patch, 4 = put
        int requestMethpd = 2;
        // Any other method string, including null or upper case, stays post (2); calling equals on
        // the literal keeps a null method from throwing.
        if ("get".equals(method)) {
            requestMethpd = 1;
        } else if ("put".equals(method)) {
            requestMethpd = 4;
        } else if ("patch".equals(method)) {
            requestMethpd = 3;
        }
        NetworkFactory.doRequestForH5(context, requestMethpd, path, data, new RequestService.RawCallBack() {

            @Override
            public void onWin(String result) {
                // The raw response text is inserted unchanged as the callback's first argument, so
                // it must already be a valid JavaScript expression such as a JSON object.
                String invokeStr = getInvokeStr(key, path, callback, result);

                webView.evaluateJavascript(invokeStr, null);
            }

            @Override
            public void onFailed(Throwable err, boolean isBySerializeFailed) {
                // For an HttpException the code and message come from the exception; otherwise the
                // code stays null and later becomes an empty string.
                String msg = err.getMessage();
                String code = null;
                if (err instanceof HttpException) {
                    HttpException e = (HttpException) err;
                    code = e.getErrorCode();
                    msg = e.getMessage();
                }
                // A non-empty msg selects the error form; if the throwable has a null or empty
                // message, the page gets the success-shaped call with data {}.
                String invokeStr = getInvokeStr(key, path, callback, null, code, msg);
                webView.evaluateJavascript(invokeStr, null);
            }

            // Cancellation and completion send nothing to the page, so a canceled request never
            // invokes its callback.
            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(String result) {
                return false;
            }
        });
    }

    /**
     * Passes no message, so the error branch is never taken.
     */
    public static String getInvokeStr(String key, String path, String callback, String data) {
        return getInvokeStr(key, path, callback, data, null, null);
    }

    public static String getInvokeStr(String key, String path, String callback, String data, String statusCode, String msg) {
        // Error mode is decided from the caller's msg before the null defaults below are applied.
        boolean hasError = !TextUtils.isEmpty(msg);
        if (key == null) {
            key = "";
        }
        if (path == null) {
            path = "";
        }
        if (callback == null) {
            callback = "";
        }
        // Missing data becomes an empty JSON object, so the generated call still has a first
        // argument.
        if (data == null) {
            data = "{}";
        }

        if (msg == null) {
            msg = "";
        }

        if (statusCode == null) {
            statusCode = "";
        }

        String invokeStr;
        Map<String, String> option = new HashMap<>();
        option.put(JSInterface.REQUEST_PATH, path);
        option.put(JSInterface.REQUEST_KEY, key);
        option.put(JSInterface.REQUEST_CALLBACK, callback);
        // On error the original data is dropped; code 404 with msg Not Found gives data holding
        // msg Not Found and statusCode 404.
        if (hasError) {
            option.put("msg", msg);
            option.put("statusCode", statusCode);
            Map<String, String> errorMap = new HashMap<>();
            errorMap.put("msg", msg);
            errorMap.put("statusCode", statusCode);
            data = JSON.toJSONString(errorMap);

        }
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");

        // With callback cb and key k, the error form is javascript:cb(errorJson,'k',optionJson)
        // and the success form is javascript:cb(data,'k').
        if (hasError) {
            builder.append(callback);
            builder.append("(");
            builder.append(data);
            builder.append(",");

            builder.append("'");
            builder.append(key);
            builder.append("'");

            builder.append(",");
            builder.append(new Gson().toJson(option));
            builder.append(")");
        } else {
            builder.append(callback);
            builder.append("(");
            builder.append(data);
            builder.append(",");
            builder.append("'");
            builder.append(key);
            builder.append("'");
            builder.append(")");
        }

        invokeStr = builder.toString();
        // Every built script, response data included, is logged at error level.
        LogUtils.e("JSCallServiceUtil", "JSCallback invoke: " + invokeStr);
        return invokeStr;
    }

    public interface LoginCallback {
        void onGoToLogin(String msg);
    }
}

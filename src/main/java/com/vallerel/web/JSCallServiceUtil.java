/*
 * Sends a request on behalf of a web page and reports the outcome back to that page as a
 * JavaScript call. call maps the page's method string to a request type and hands everything to
 * NetworkFactory.doRequestForH5. On success or failure it builds a script with getInvokeStr and
 * runs it in the given WebView. Success passes the raw response body to the page. Failure passes a
 * small JSON object holding code and msg.
 */
package com.vallerel.web;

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

/**
 * web 调用中台服务
 */
public class JSCallServiceUtil {

    /**
     * Method matching is case-sensitive. Anything other than "get", "put" or "patch" ends up as
     * POST, including null: "GET" gives POST.
     */
    public static void call(final Context context,final WebView webView, final String key, final String type, final String apiPath, final Map<String, Object> headers, final String body, final String callback, final LoginCallback loginCallback) {
        // 请求方式：1 get，2 post（默认），3 patch，4 put
        int requestType = RequestService.LyRequest.REQ_METHOD_POST;
        if ("get".equals(type)) {
            requestType = RequestService.LyRequest.REQ_METHOD_GET;
        } else if ("post".equals(type)) {
            requestType = RequestService.LyRequest.REQ_METHOD_POST;
        } else if ("put".equals(type)) {
            requestType = RequestService.LyRequest.REQ_METHOD_PUT;
        } else if ("patch".equals(type)) {
            requestType = RequestService.LyRequest.REQ_METHOD_PATCH;
        }
        NetworkFactory.doRequestForH5(
                context,
                requestType,
                apiPath,
                headers,
                body,
                new RequestService.RawCallBack() {
                    @Override
                    public void onWin(String result) {
                        LogUtils.I("JSCallServiceUtil","apiPath:"+apiPath);
                        // The response body is passed unchanged as the first script argument, so
                        // it must already be valid JSON or script text.
                        webView.evaluateJavascript(
                                getInvokeStr(key, apiPath, callback, result),
                                null);

                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        String code = null;
                        String msg = ex.getMessage();
                        // Only an HttpException supplies an error code. For any other exception,
                        // code stays null and msg is the exception's own message.
                        if (ex instanceof HttpException) {
                            HttpException httpException = (HttpException) ex;
                            code = httpException.getErrorCode();
                            msg = httpException.getMessage();
                        }
                        // Null or empty codes become "-1009", so a failure reported here always
                        // carries a non-empty code.
                        if (TextUtils.isEmpty(code)) {
                            code = "-1009";
                        }

                        LogUtils.I("JSCallServiceUtil","apiPath:"+apiPath);
                        webView.evaluateJavascript(
                                getInvokeStr(key, apiPath, callback, null, code, msg),
                                null);
                    }

                    // A cancelled request evaluates no script, so the page's callback is not
                    // called for it.
                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public boolean onObjectCache(String object) {
                        return false;
                    }

                    @Override
                    public void onDone() {
                    }
                });
    }

    /**
     * Passes null code and msg, which always selects the success form below.
     */
    public static String getInvokeStr(String key, String path, String callback, String result) {
        return getInvokeStr(key, path, callback, result, null, null);
    }

    public static String getInvokeStr(String key, String path, String callback, String result, String code, String msg) {
        // The error form is chosen only by a non-empty msg. A failure whose message is null or
        // empty comes out in the success form, with result "{}" and no code.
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
        // A null result becomes "{}", so the first script argument is still an object literal.
        if (result == null) {
            result = "{}";
        }
        if (msg == null) {
            msg = "";
        }
        if (code == null) {
            code = "";
        }

        // This map is written into the script only in the error form, as a third argument.
        HashMap<String, String> params = new HashMap<>();
        params.put("path", path);
        params.put("key", key);
        params.put("callback", callback);
        if (hasError) {
            params.put("msg", msg);
            params.put("code", code);
            HashMap<String, String> error = new HashMap<>();
            error.put("msg", msg);
            error.put("code", code);
            // In the error form, any passed result is replaced by a JSON object holding msg and
            // code.
            result = JSON.toJSONString(error);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");

        // Example: callback "cb", key "k", msg "timeout", code "-1009" gives
        // javascript:cb({msg,code as JSON},"k",{path,key,callback,msg,code as JSON}). Without an
        // error it is javascript:cb(<result>,"k").
        if (hasError) {
            sb.append(callback);
            sb.append("(");
            sb.append(result);
            sb.append(",");
            // key is JSON-encoded and so arrives quoted, while result and callback are inserted
            // raw.
            sb.append(JSON.toJSONString(key));
            sb.append(",");
            sb.append(new Gson().toJson(params));
            sb.append(")");
        } else {
            sb.append(callback);
            sb.append("(");
            sb.append(result);
            sb.append(",");
            sb.append(JSON.toJSONString(key));
            sb.append(")");
        }
        LogUtils.e("JSCallServiceUtil", "JSCallback invoke: " + sb);
        return sb.toString();
    }

    public interface LoginCallback {
        void onGoToLogin(String code);
    }
}

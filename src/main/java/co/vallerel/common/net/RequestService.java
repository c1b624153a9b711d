/*
 * Sends HTTP requests through the xUtils client, stamps each one with a shared set of signed
 * headers, and routes the server's JSON envelope to typed callbacks. Each entry point except the
 * two-argument requestSync starts with a one-second duplicate check keyed on method, URI and body.
 * It then applies the headers and dispatches on the LyRequest method code, and most paths check
 * connectivity first. Asynchronous variants report to callbacks, while synchronous variants block
 * and return raw strings or parsed BaseBean envelopes. The response handlers and callback classes
 * share the static flags markAsLivePushing and markAsScoreboardRemind, which decide how a
 * not-logged-in code and code 405 are surfaced: as EventBus events, or by clearing user data and
 * opening the sign-in route.
 */
package co.vallerel.common.net;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.R;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.utils.DeviceIDGenerator;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.Router;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.log.NetLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.BaseParams;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.app.RequestTracker;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

/**
 * Normally reached as a lazily created singleton through getInstance, though the public
 * constructor also allows separate instances. ObjectCallBack reaches the singleton field directly
 * when it resubmits a request.
 */
public class RequestService {

    private static final String deviceInfo = "";
    private static final String SOURCE = "9";

    private static final boolean hasDevice = false;
    private static final int API_VERSION = 119;
    /**
     * Appended to the product header value in both setHeader and getHeaderMap. It stays empty
     * until a caller assigns it, so set it before the first request is sent.
     */
    public static String VERSION = "";

    /**
     * When true, a not-logged-in response only posts NotLoginEvent. When false, the handlers clear
     * user data, open the sign-in route with a cleared task stack and toast the server message.
     */
    public static boolean markAsLivePushing = false;
    /**
     * When true, the response handlers turn code 405 into a ChooseLiveStreamEvent and stop;
     * ObjectCallBack.onSuccess ignores this flag and drops 405 either way.
     */
    public static boolean markAsScoreboardRemind = false;
    /**
     * Set on the first getInstance call and never replaced, so the Context passed first is the one
     * every later caller shares.
     */
    private static RequestService instance;
    private final Context mContext;

    /**
     * 防止短期内重复请求的缓存
     */
    private static final Map<String, Long> lastRequestTimeMap = new HashMap<>();
    /**
     * A request whose key matches the last accepted one less than this many milliseconds earlier
     * is dropped. The map above is static, so the window is shared by every instance.
     */
    private static final long REQUEST_INTERVAL_THRESHOLD = 1000; // 1000ms = 1s

    /**
     * 生成请求的唯一标识 (method + url + body)
     */
    private String getRequestKey(LyRequest request) {
        // Both parts default to empty, so params whose URI or body cannot be read still produce a
        // key; such requests then share a key with any other unreadable request of the same
        // method.
        String uri = "";
        String bodyContent = "";
        try {
            uri = request.params.getUri();
            bodyContent = request.params.getBodyContent(); // post等方法的内容
        } catch (Exception ignore) {
        }
        // Example: a POST (code 2) with body {"a":1} yields 2_<uri>_{"a":1}, so two POSTs to one
        // URI that differ only in body never count as duplicates.
        return request.reqMethod + "_" + uri + "_" + bodyContent;
    }

    /**
     * 判断是否请求过于频繁
     */
    private boolean isRequestTooFrequent(LyRequest request) {
        String requestKey = getRequestKey(request);
        long currentTime = System.currentTimeMillis();

        // The lookup and the update run under one lock, so two threads sending the same request at
        // the same moment cannot both pass the check.
        synchronized (lastRequestTimeMap) {
            Long lastTime = lastRequestTimeMap.get(requestKey);
            if (lastTime != null && (currentTime - lastTime) < REQUEST_INTERVAL_THRESHOLD) {
                LogUtils.e("RequestService", "请求过于频繁，已拦截: " + requestKey);
                return true;
            }
            // The time is stored only for accepted requests, so the window is measured from the
            // last request that went out. Calls at 0, 600 and 1200 ms pass, drop and pass, since
            // 1200 - 0 >= 1000.
            lastRequestTimeMap.put(requestKey, currentTime);
            return false;
        }
    }

    private void setHeader(RequestParams params) {
        // Uses the default source; requestData paths that take a custom source build their headers
        // through getHeaderMap instead.
        setHeader(params, SOURCE);
    }

    /**
     * Writes the signed header set into params in place. Calling it again on the same params sets
     * fresh time, token and signature values under the same names.
     */
    private void setHeader(RequestParams params, String source) {
        params.setHeader("product", "co.vallerel.xiaoqiumipushclient." + VERSION);
        params.setHeader("source", source);

        // The same time text feeds both the lytime header and the signature input, so it is read
        // once and reused.
        String times = XqmTimeUtil.getNetDateText();
        params.setHeader("lytime", times);

        // When isValidUserToken rejects the stored token, the usertoken header is left out
        // entirely rather than sent empty.
        if (isValidUserToken()) {
            params.setHeader("usertoken", CommonAppConfig.userToken);
        }
        params.setHeader("versions", API_VERSION + "");
        // One generated identifier fills both deviceid and deviceaid and also goes into the
        // signature.
        String pushId = DeviceIDGenerator.getOrGenerate(mContext);
        params.setHeader("deviceid", pushId);
        params.setHeader("deviceaid", pushId);

        // 取当前秒数中的6个字符参与签名
        int rand = (int) (System.currentTimeMillis() / 1000);
        // The signing digits come from the current epoch second cast to int. For each i, (i*i +
        // rand) modulo the digit count picks a position, and positions may repeat.
        String ramStr = String.valueOf(rand);
        char[] ramCharacters = ramStr.toCharArray();
        String randomStr = "";
        // Example: rand = 1712345678 has 10 digits and rand % 10 = 8. So i = 1..6 gives indices 9,
        // 2, 7, 4, 3, 4, and randomStr = "816323".
        for (int i = 1; i <= 6; i++) {
            int index = (i * i + rand) % ramCharacters.length;
            char randomChar = ramCharacters[index];
            randomStr = randomStr + randomChar;
        }
        // The MD5 input is the time text, the six digits, the device id and the source, joined
        // without separators. Only rand is sent, in requestRam, so the receiver can rebuild the
        // six digits with the same formula.
        String sign = MD5.md5(times + randomStr + pushId + source);
        params.setHeader("requestRam", rand + "");
        params.setHeader("sign", sign + "");// 标识

        // Logs the full params, headers included, at error level on every request that passes
        // through here.
        LogUtils.e("Request", params.toJSONString());
    }

    /**
     * Builds the same headers and signature as setHeader but returns them as a map, so requestData
     * can lay caller entries over it before applying. Keep both methods in step when a header or
     * the signing rule changes.
     */
    private Map<String, Object> getHeaderMap(String source) {
        Map<String, Object> map = new HashMap<>();
        map.put("product", "co.vallerel.xiaoqiumipushclient." + VERSION);
        map.put("source", source);
        if (isValidUserToken()) {
            map.put("usertoken", CommonAppConfig.userToken);
        }
        map.put("versions", API_VERSION + "");
        String times = XqmTimeUtil.getNetDateText();
        map.put("lytime", times);
        String pushId = DeviceIDGenerator.getOrGenerate(mContext);
        map.put("deviceid", pushId);
        map.put("deviceaid", pushId);

        // Same digit selection and signature as setHeader; see the worked example there.
        int rand = (int) (System.currentTimeMillis() / 1000);
        String ramStr = String.valueOf(rand);
        char[] ramCharacters = ramStr.toCharArray();
        String randomStr = "";
        for (int i = 1; i <= 6; i++) {
            int index = (i * i + rand) % ramCharacters.length;
            char randomChar = ramCharacters[index];
            randomStr = randomStr + randomChar;
        }
        String sign = MD5.md5(times + randomStr + pushId + source);
        map.put("requestRam", rand + "");
        map.put("sign", sign + "");// 标识
        return map;
    }

    private boolean isValidUserToken() {
        String userToken = CommonAppConfig.userToken;

        // Rejects null, blank, and the literal text null in any letter case after trimming, so a
        // token saved from a serialized null is never sent.
        return userToken != null && !TextUtils.isEmpty(userToken.trim()) && !"null".equalsIgnoreCase(userToken.trim());
    }

    /**
     * The context given on the first call is held by the static instance. It is used for
     * connectivity checks, device id lookup and string resources on every later request.
     */
    public static RequestService getInstance(Context context) {
        if (instance == null) {
            instance = new RequestService(context);
        }
        return instance;
    }

    public RequestService(Context context) {
        this.mContext = context;
    }

    /**
     * Returns null when the duplicate check drops the request or when reqMethod matches none of
     * the four codes; otherwise it returns the library's cancel handle. Unlike requestData, it
     * issues the call whether or not a network is available, leaving failure reporting and cache
     * use to the library and the CacheCallback.
     */
    public Callback.Cancelable requestDataWithCache(LyRequest lyRequest, Callback.CacheCallback<String> callback) {
        if (isRequestTooFrequent(lyRequest)) { // 防抖拦截
            return null;
        }
        setHeader(lyRequest.params);
        Callback.Cancelable cancelable = null;
        if (lyRequest.reqMethod == LyRequest.REQ_METHOD_GET) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                cancelable = x.http().request(HttpMethod.GET, lyRequest.params, callback);
            } else {
                cancelable = x.http().request(HttpMethod.GET, lyRequest.params, callback);
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_POST) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                cancelable = x.http().post(lyRequest.params, callback);
            } else {
                cancelable = x.http().post(lyRequest.params, callback);
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PATCH) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                cancelable = x.http().request(HttpMethod.PATCH, lyRequest.params, callback);
            } else {
                cancelable = x.http().request(HttpMethod.PATCH, lyRequest.params, callback);
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PUT) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                cancelable = x.http().request(HttpMethod.PUT, lyRequest.params, callback);
            } else {
                cancelable = x.http().request(HttpMethod.PUT, lyRequest.params, callback);
            }
        }
        return cancelable;
    }

    /**
     * Forwards with the default source and no extra entries, so the request carries only the
     * standard signed headers.
     */
    public Callback.Cancelable requestData(LyRequest lyRequest, LoggerCacheCallback callback) {
        return requestData(lyRequest, SOURCE, callback);
    }

    public Callback.Cancelable requestData(LyRequest lyRequest, String source, LoggerCacheCallback callback) {
        return requestData(lyRequest, source, null, callback);
    }

    /**
     * Same as the two-argument form with extra entries, but the cancel handle is dropped, so
     * callers of this overload cannot cancel the request.
     */
    public void requestData(LyRequest lyRequest, Map<String, Object> urlParams, LoggerCacheCallback callback) {
        requestData(lyRequest, SOURCE, urlParams, callback);
    }

    /**
     * Headers here come from getHeaderMap rather than setHeader, using the given source. Entries
     * in urlParams are applied as headers, not query parameters, and replace standard headers with
     * the same key. When offline, the callback's onError runs at once on the calling thread with
     * isOnCallback true and the method returns null. It also returns null for a dropped duplicate
     * or an unknown method code.
     */
    public Callback.Cancelable requestData(LyRequest lyRequest, String source, Map<String, Object> urlParams, Callback.CacheCallback<String> callback) {
        if (isRequestTooFrequent(lyRequest)) { // 防抖拦截
            return null;
        }
        Map<String, Object> headersMap = getHeaderMap(source);
        if (urlParams != null) {
            // Merging after the standard map is built is what lets a caller override values such
            // as source or usertoken; merging first would let the standard values win.
            headersMap.putAll(urlParams);
        }

        for (Map.Entry<String, Object> entry : headersMap.entrySet()) {
            if (entry.getValue() == null) {
                lyRequest.params.setHeader(entry.getKey(), null);
            } else {
                lyRequest.params.setHeader(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        List<BaseParams.Header> headers = lyRequest.params.getHeaders();
        StringBuffer headBuffer = new StringBuffer();
        for (BaseParams.Header header : headers) {
            headBuffer.append(header.key + "=" + header.value);
        }
        Callback.Cancelable cancelable = null;
        if (lyRequest.reqMethod == LyRequest.REQ_METHOD_GET) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                cancelable = x.http().request(HttpMethod.GET, lyRequest.params, callback);
            } else {
                // The GET branch reports a NetworkException with the localized no-network text,
                // while the other methods report NetworkErrorException. Error handlers that test
                // the exception type must accept both.
                callback.onError(new NetworkException(mContext.getResources().getString(R.string.common_no_net)), true);
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_POST) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                cancelable = x.http().post(lyRequest.params, callback);
            } else {
                callback.onError(new NetworkErrorException("没有网络"), true);
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PATCH) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                cancelable = x.http().request(HttpMethod.PATCH, lyRequest.params, callback);
            } else {
                callback.onError(new NetworkErrorException("没有网络"), true);
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PUT) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                cancelable = x.http().request(HttpMethod.PUT, lyRequest.params, callback);
            } else {
                callback.onError(new NetworkErrorException("没有网络"), true);
            }
        }
        return cancelable;
    }

    /**
     * Blocks the calling thread and parses the body straight into the given BaseBean class,
     * without the not-logged-in and 405 handling of handleObjectResponse. A dropped duplicate, an
     * offline device (after a toast) or an unknown method code each yield an empty BaseBean rather
     * than null. Anything the library throws propagates to the caller.
     */
    public <T> BaseBean<T> requestDataSync(LyRequest lyRequest, Class<BaseBean> clazz) throws Throwable {
        if (isRequestTooFrequent(lyRequest)) { // 防抖拦截
            return new BaseBean<>();
        }

        setHeader(lyRequest.params);
        // 35 * 1000 gives a 35 second connect timeout and replaces any value the caller had set on
        // params.
        lyRequest.params.setConnectTimeout(35 * 1000);
        List<BaseParams.Header> headers = lyRequest.params.getHeaders();
        StringBuffer headBuffer = new StringBuffer();
        for (BaseParams.Header header : headers) {
            headBuffer.append(header.key + "=" + header.value);
        }
        if (lyRequest.reqMethod == LyRequest.REQ_METHOD_GET) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                return x.http().requestSync(HttpMethod.GET, lyRequest.params, clazz);
            } else {
                ToastUtils.show(mContext.getString(R.string.common_no_net));
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_POST) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                return x.http().postSync(lyRequest.params, clazz);
            } else {
                ToastUtils.show(mContext.getString(R.string.common_no_net));
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PATCH) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                return x.http().requestSync(HttpMethod.PATCH, lyRequest.params, clazz);
            } else {
                ToastUtils.show(mContext.getString(R.string.common_no_net));
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PUT) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                return x.http().requestSync(HttpMethod.PUT, lyRequest.params, clazz);
            } else {
                ToastUtils.show(mContext.getString(R.string.common_no_net));
            }
        }

        return new BaseBean<>();
    }

    /**
     * Supports only GET: any other method code throws InvalidParameterException, and being offline
     * throws NetworkException rather than toasting. With String.class the raw body is returned;
     * any other class goes through plain Gson with no envelope or login checks. Returns null when
     * the duplicate check drops the call or the body is null.
     */
    public <T> T getSync(LyRequest lyRequest, Class<T> clazz) throws Throwable {
        if (isRequestTooFrequent(lyRequest)) { // 防抖拦截
            return null;
        }

        setHeader(lyRequest.params);
        lyRequest.params.setConnectTimeout(35 * 1000);
        List<BaseParams.Header> headers = lyRequest.params.getHeaders();
        StringBuffer headBuffer = new StringBuffer();
        for (BaseParams.Header header : headers) {
            headBuffer.append(header.key + "=" + header.value);
        }
        LogUtils.logE(lyRequest.params.toJSONString());
        String response = null;
        if (lyRequest.reqMethod == LyRequest.REQ_METHOD_GET) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                response = x.http().requestSync(HttpMethod.GET, lyRequest.params, String.class);
            } else {
                throw new NetworkException(mContext.getString(R.string.common_no_net));
            }
        } else {
            throw new InvalidParameterException("getSync method only support HTTP GET method.");
        }
        // Comparing with String.class lets the unchecked cast return the body unchanged instead of
        // asking Gson to parse JSON text into a String.
        if (clazz == String.class) {
            return (T) response;
        } else {
            return response != null ? handleRawObjectResponse(response, clazz) : null;
        }
    }

    /**
     * Fetches the body through requestSync(LyRequest), which applies the duplicate check, then
     * parses it with handleObjectResponse. A null body, such as from a dropped duplicate or an
     * unknown method code, becomes an empty BaseBean.
     */
    public <T> BaseBean<T> requestSync(LyRequest lyRequest, Class<T> clazz) throws Throwable {
        String response = requestSync(lyRequest);
        BaseBean<T> object = null;
        if (response != null) {
            LogUtils.i("RequestService", response);
            object = handleObjectResponse(response, clazz);
        } else {
            object = new BaseBean<>();
        }
        return object;
    }

    /**
     * List counterpart of the method above. The body is parsed as BaseBean<List<T>> through
     * handleListResponse, with the same login and 405 handling and the same empty-envelope
     * fallback.
     */
    public <T> BaseBean<List<T>> requestListSync(LyRequest lyRequest, Class<T> clazz) throws Throwable {
        String response = requestSync(lyRequest);
        BaseBean<List<T>> object = null;
        if (response != null) {
            LogUtils.i("RequestService", response);
            object = handleListResponse(response, clazz);
        } else {
            object = new BaseBean<>();
        }
        return object;
    }

    /**
     * Applies the duplicate check, then delegates to the two-argument requestSync with a callback
     * that only logs. The source header and URI are read before delegating, while setHeader has
     * not yet run. The logged source is therefore whatever the caller put on params, or the
     * default.
     */
    public String requestSync(LyRequest lyRequest) throws Throwable {
        if (isRequestTooFrequent(lyRequest)) { // 防抖拦截
            return null;
        }

        String requestSource = SOURCE;
        String requestUri = null;
        try {
            List<BaseParams.Header> headers = lyRequest.params.getHeaders();
            if (headers != null) {
                for (BaseParams.Header header : headers) {
                    if ("source".equals(header.key)) {
                        requestSource = (String) header.value;
                    }
                }
            }
            requestUri = lyRequest.params.getUri();
        } catch (Exception e) {

        }
        // Copied into final locals so the anonymous callback below can capture them.
        final String source = requestSource;
        final String uri = requestUri;
        return requestSync(lyRequest, new Callback.TypedCallback<String>() {
            @Override
            public void onSuccessWithParams(String result, RequestParams params, LoggerCacheCallback callback) {

            }

            @Override
            public Type getLoadType() {
                return String.class;
            }

            @Override
            public void onSuccess(String object) {
                LogUtils.d("RequestService", object + "");
                try {
                    // The request id is read from the reqeustID field of the response JSON. A body
                    // that is not a JSON object, or any logging failure, is swallowed and cannot
                    // affect the body returned to the caller.
                    String requestID = JSON.parseObject(object).getString("reqeustID");
                    NetLogger.INSTANCE.log(requestID, source, uri);
                } catch (Exception e) {
                    // ignore
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logs a warning when the Throwable has a message; this callback never
                // rethrows or reports further.
                if (ex != null) {
                    String exMsg = ex.getMessage();
                    if (exMsg != null) {
                        LogUtils.w("RequestService", exMsg);
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Has no duplicate check of its own, so callers that need one must use the one-argument form.
     * It applies signed headers and a 35 second connect timeout, and throws NetworkException when
     * offline for any of the four methods. It returns null when reqMethod matches none of them.
     */
    public String requestSync(LyRequest lyRequest, Callback.TypedCallback<String> callback) throws Throwable {
        String response = null;
        setHeader(lyRequest.params);
        lyRequest.params.setConnectTimeout(35 * 1000);
        List<BaseParams.Header> headers = lyRequest.params.getHeaders();
        StringBuffer headBuffer = new StringBuffer();
        for (BaseParams.Header header : headers) {
            headBuffer.append(header.key + "=" + header.value);
        }
        if (lyRequest.reqMethod == LyRequest.REQ_METHOD_GET) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                response = x.http().requestSync(HttpMethod.GET, lyRequest.params, callback);
            } else {
                throw new NetworkException(mContext.getString(R.string.common_no_net));
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_POST) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                response = x.http().requestSync(HttpMethod.POST, lyRequest.params, callback);
            } else {
                throw new NetworkException(mContext.getString(R.string.common_no_net));
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PATCH) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                response = x.http().requestSync(HttpMethod.PATCH, lyRequest.params, callback);
            } else {
                throw new NetworkException(mContext.getString(R.string.common_no_net));
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PUT) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                response = x.http().requestSync(HttpMethod.PUT, lyRequest.params, callback);
            } else {
                throw new NetworkException(mContext.getString(R.string.common_no_net));
            }
        }
        return response;
    }

    /**
     * Behaves exactly like requestDataSync: the same blocking calls, the same toast when offline,
     * and the same empty-BaseBean fallback for dropped duplicates and unknown method codes.
     */
    public BaseBean requestDataAsy(LyRequest lyRequest, Class<BaseBean> clazz) throws Throwable {
        if (isRequestTooFrequent(lyRequest)) { // 防抖拦截
            return new BaseBean<>();
        }

        setHeader(lyRequest.params);
        lyRequest.params.setConnectTimeout(35 * 1000);
        List<BaseParams.Header> headers = lyRequest.params.getHeaders();
        StringBuffer headBuffer = new StringBuffer();
        for (BaseParams.Header header : headers) {
            headBuffer.append(header.key + "=" + header.value);
        }
        if (lyRequest.reqMethod == LyRequest.REQ_METHOD_GET) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                return x.http().requestSync(HttpMethod.GET, lyRequest.params, clazz);
            } else {
                ToastUtils.show(mContext.getString(R.string.common_no_net));
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_POST) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                return x.http().postSync(lyRequest.params, clazz);
            } else {
                ToastUtils.show(mContext.getString(R.string.common_no_net));
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PATCH) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                return x.http().requestSync(HttpMethod.PATCH, lyRequest.params, clazz);
            } else {
                ToastUtils.show(mContext.getString(R.string.common_no_net));
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PUT) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                return x.http().requestSync(HttpMethod.PUT, lyRequest.params, clazz);
            } else {
                ToastUtils.show(mContext.getString(R.string.common_no_net));
            }
        }
        return new BaseBean<>();
    }

    /**
     * 异步调用请求
     *
     * @param ms timeout 毫秒
     */
    public void requestDataTimeOut(LyRequest lyRequest, Callback.CacheCallback<String> callback, int ms) {
        // A dropped duplicate returns without touching the callback, so neither onError nor
        // onFinished runs for it. The same holds in requestDataReturnObject.
        if (isRequestTooFrequent(lyRequest)) { // 防抖拦截
            return;
        }

        setHeader(lyRequest.params);
        // The caller's ms replaces the 35 second connect timeout the other paths use; a value of 0
        // is passed through unchanged to the library.
        lyRequest.params.setConnectTimeout(ms);
        List<BaseParams.Header> headers = lyRequest.params.getHeaders();
        StringBuffer headBuffer = new StringBuffer();
        for (BaseParams.Header header : headers) {
            headBuffer.append(header.key + "=" + header.value);
        }
        if (lyRequest.reqMethod == LyRequest.REQ_METHOD_GET) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                x.http().request(HttpMethod.GET, lyRequest.params, callback);
            } else {
                // GET reports a NetworkException with fixed text when offline, while the other
                // three methods use NetworkErrorException.
                callback.onError(new NetworkException("没有网络"), true);
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_POST) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                x.http().post(lyRequest.params, callback);
            } else {
                callback.onError(new NetworkErrorException("没有网络"), true);
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PATCH) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                x.http().request(HttpMethod.PATCH, lyRequest.params, callback);
            } else {
                callback.onError(new NetworkErrorException("没有网络"), true);
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PUT) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                x.http().request(HttpMethod.PUT, lyRequest.params, callback);
            } else {
                callback.onError(new NetworkErrorException("没有网络"), true);
            }
        }
    }

    /**
     * Takes a raw CacheCallback and returns nothing, so the request cannot be cancelled through
     * this path. When offline it checks the callback for null before reporting the error. When
     * online it hands the callback to the library as given.
     */
    public void requestDataReturnObject(LyRequest lyRequest, Callback.CacheCallback callback) {
        if (isRequestTooFrequent(lyRequest)) { // 防抖拦截
            return;
        }

        setHeader(lyRequest.params);
        lyRequest.params.setConnectTimeout(35 * 1000);
        List<BaseParams.Header> headers = lyRequest.params.getHeaders();
        StringBuffer headBuffer = new StringBuffer();
        for (BaseParams.Header header : headers) {
            headBuffer.append(header.key + "=" + header.value);
        }
        if (lyRequest.reqMethod == LyRequest.REQ_METHOD_GET) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                x.http().request(HttpMethod.GET, lyRequest.params, callback);
            } else {
                NetworkException e = new NetworkException("没有网络");
                if (callback != null)
                    callback.onError(e, true);
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_POST) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                x.http().post(lyRequest.params, callback);
            } else {
                NetworkErrorException e = new NetworkErrorException("没有网络");
                if (callback != null)
                    callback.onError(e, true);
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PATCH) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                x.http().request(HttpMethod.PATCH, lyRequest.params, callback);
            } else {
                NetworkErrorException e = new NetworkErrorException("没有网络");
                if (callback != null)
                    callback.onError(e, true);
            }
        } else if (lyRequest.reqMethod == LyRequest.REQ_METHOD_PUT) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                x.http().request(HttpMethod.PUT, lyRequest.params, callback);
            } else {
                NetworkErrorException e = new NetworkErrorException("没有网络");
                if (callback != null)
                    callback.onError(e, true);
            }
        }
    }

    private <T> BaseBean<List<T>> handleListResponse(String object, Class<T> clazz) {
        // Parses the whole body with Gson into BaseBean<List<T>>, using the parameterized type
        // from BaseBean.listType, then screens the envelope code before returning.
        Gson gson = new Gson();
        /*
                将原数据转换为BaseBean<List<T>>类型
         */
        ParameterizedType listType = BaseBean.listType(clazz);
        /*
                返回被转换后的对象
         */
        BaseBean<List<T>> list = gson.fromJson(object, listType);
        // A not-logged-in code is consumed here. Callers receive an empty BaseBean instead of the
        // server envelope, so its message and data are not available to them.
        if (list != null && list.getCode() == HttpResultCode.NOT_LOGIN) {// 未登录
            if (markAsLivePushing) {
                EventBus.getDefault().post(new NotLoginEvent());
            } else {
                UserDataManager.getInstance().clearUserData();
                Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin", Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ToastUtils.show(list.getMsg());
            }
            return new BaseBean<>();
        } else if (list != null && list.getCode() == 405 && markAsScoreboardRemind) {// 用户选择、创建比分牌
            EventBus.getDefault().post(new ChooseLiveStreamEvent(list.getCode(), list.getMsg(), null));
            return new BaseBean<>();
        }
        return list;
    }

    private <T> BaseBean<T> handleObjectResponse(String object, Class<T> clazz) {
        BaseBean<T> baseBean = new BaseBean<>();
        // Same screening as handleListResponse, but parsing goes through BaseBean.fromJson with
        // the element class. A null result from fromJson passes both checks and is returned as
        // null.
        baseBean = baseBean.fromJson(object, clazz);
        if (baseBean != null && baseBean.getCode() == HttpResultCode.NOT_LOGIN) {// 未登录
            if (markAsLivePushing) {
                EventBus.getDefault().post(new NotLoginEvent());
            } else {
                UserDataManager.getInstance().clearUserData();
                Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin", Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ToastUtils.show(baseBean.getMsg());
            }
            return new BaseBean<>();
        } else if (baseBean != null && baseBean.getCode() == 405 && markAsScoreboardRemind) {// 用户选择、创建比分牌
            EventBus.getDefault().post(new ChooseLiveStreamEvent(baseBean.getCode(), baseBean.getMsg(), null));
            return new BaseBean<>();
        }
        return baseBean;
    }

    private <T> T handleRawObjectResponse(String object, Class<T> clazz) {
        Gson gson = new Gson();
        // Plain Gson parse with no envelope or login checks; getSync uses it for targets other
        // than String.
        return gson.fromJson(object, clazz);
    }

    /**
     * Pairs a method code with xUtils params. The service writes headers and timeouts into params
     * in place, so the caller's params object is changed by sending it.
     */
    public static class LyRequest {
        public static final int REQ_METHOD_GET = 1;
        public static final int REQ_METHOD_POST = 2;
        public static final int REQ_METHOD_PATCH = 3;
        public static final int REQ_METHOD_PUT = 4;
        /**
         * Defaults to 0, which matches none of the four codes. A request whose method is never set
         * is not sent: asynchronous calls do nothing, and synchronous ones return null or an empty
         * BaseBean.
         */
        public int reqMethod = 0;
        public RequestParams params;
    }

    /**
     * Converts raw string results into BaseListBean<T> for subclasses. T is read from
     * getClass().getGenericSuperclass(), so a direct subclass must declare it as a concrete class,
     * as in new ListCallBack<Item>() {}. A raw subclass fails the ParameterizedType cast and a
     * type-variable argument fails the Class cast, both at run time.
     */
    public static abstract class ListCallBack<T> extends LoggerCacheCallback {

        public abstract boolean onObjectCache(BaseListBean<T> result);

        public abstract void onWin(BaseListBean<T> result);

        public abstract void onCancel(CancelledException cex);

        public abstract void onFailed(Throwable ex, boolean isOnCallback);

        public abstract void onDone();

        @Override
        public boolean onCache(String result) {
            // Cached bodies use the same type resolution but skip the login and 405 checks that
            // onSuccess applies.
            return onObjectCache(new BaseListBean<T>().json2List(result, (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]));
        }

        @Override
        public void onSuccess(String result) {
            LogUtils.e("onSuccess:", result);
            BaseListBean<T> TBaseBean = new BaseListBean<T>().json2List(result, (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
            // On a not-logged-in code, or on 405 while markAsScoreboardRemind is set, the method
            // returns early. The subclass then receives neither onWin nor onFailed for that
            // response.
            if (TBaseBean != null && TBaseBean.getCode() == HttpResultCode.NOT_LOGIN) {// 未登录
                if (markAsLivePushing) {
                    EventBus.getDefault().post(new NotLoginEvent());
                } else {
                    UserDataManager.getInstance().clearUserData();
                    Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin", Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ToastUtils.show(TBaseBean.getMsg());
                }
                return;
            } else if (TBaseBean != null && TBaseBean.getCode() == 405 && markAsScoreboardRemind) {// 用户选择、创建比分牌
                EventBus.getDefault().post(new ChooseLiveStreamEvent(TBaseBean.getCode(), TBaseBean.getMsg(), null));
                return;
            }
            // A null parse result reaches onWin as null, so implementations must check for it.
            onWin(TBaseBean);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ex.printStackTrace();
            onFailed(ex, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            onCancel(cex);
        }

        @Override
        public void onFinished() {
            onDone();
        }
    }

    /**
     * Ignores every outcome. T resolves to Object through the ObjectCallBack<Object> superclass,
     * so parsing and the login handling in onSuccess still run before the empty onWin.
     */
    public static final class ObjectNoHandleCallback extends ObjectCallBack<Object> {

        /**
         * Returns a new instance on each call, so no state is shared between requests.
         */
        public static ObjectNoHandleCallback get() {
            return new ObjectNoHandleCallback();
        }

        @Override
        public boolean onObjectCache(BaseBean<Object> result) {
            return false;
        }

        @Override
        public void onWin(BaseBean<Object> result) {

        }

        @Override
        public void onCancel(CancelledException cex) {

        }

        @Override
        public void onFailed(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onDone() {

        }


    }

    /**
     * Raw-string callback that ignores results and can only be obtained through get, since the
     * constructor is private. RawCallBack.onSuccess still applies the login and 405 screening
     * before the empty onWin.
     */
    public static class NoHandleCallback extends RawCallBack {

        private NoHandleCallback() {
        }

        public static NoHandleCallback get() {
            return new NoHandleCallback();
        }

        @Override
        public boolean onObjectCache(String result) {
            return false;
        }

        @Override
        public void onWin(String result) {
        }

        @Override
        public void onCancel(CancelledException cex) {

        }

        @Override
        public void onFailed(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onDone() {

        }
    }

    /**
     * Like ListCallBack but parses into BaseBean<T> through BaseBean.fromJson, with the same rule
     * that a direct subclass must declare T as a concrete class.
     */
    public static abstract class ObjectCallBack<T> extends LoggerCacheCallback {

        public abstract boolean onObjectCache(BaseBean<T> result);

        public abstract void onWin(BaseBean<T> result);

        public abstract void onCancel(CancelledException cex);

        public abstract void onFailed(Throwable ex, boolean isOnCallback);

        public abstract void onDone();

        @Override
        public boolean onCache(String result) {
            return onObjectCache(new BaseBean<T>().fromJson(result, (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]));
        }

        @Override
        public void onSuccess(String result) {
            LogUtils.e("onSuccess:", result);
            BaseBean<T> TBaseBean = new BaseBean<T>().fromJson(result, (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
            if (TBaseBean != null && TBaseBean.getCode() == HttpResultCode.NOT_LOGIN) {// 未登录
                if (markAsLivePushing) {
                    EventBus.getDefault().post(new NotLoginEvent());
                } else {
                    UserDataManager.getInstance().clearUserData();
                    Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin", Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ToastUtils.show(TBaseBean.getMsg());
                }
                return;
            } else if (TBaseBean != null && TBaseBean.getCode() == 405) {// 用户选择、创建比分牌
                return;
            }
            onWin(TBaseBean);
        }

        /**
         * On a 405 envelope, posts a ChooseLiveStreamEvent whose listener resubmits the original
         * request once a room is chosen; every other code is ignored here. The resubmission always
         * goes out as POST with the default source through the static instance, so getInstance
         * must have run first. It reports to the callback passed in, not to this object.
         */
        @Override
        public void onSuccessWithParams(String result, RequestParams params, LoggerCacheCallback callback) {
            BaseBean<T> TBaseBean = new BaseBean<T>().fromJson(result, (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
            if (TBaseBean != null && TBaseBean.getCode() == 405) {// 用户选择、创建比分牌
                EventBus.getDefault().post(new ChooseLiveStreamEvent(TBaseBean.getCode(), TBaseBean.getMsg(), new ChooseLiveStreamEvent.SelectedLiveRoomListener() {
                    @Override
                    public void onSelectedRoom(String roomID) {
                        LyRequest lyRequest = new LyRequest();
                        lyRequest.reqMethod = LyRequest.REQ_METHOD_POST;

                        // 修改参数，补充选择的 roomID
                        JSONObject paramMap = JSON.parseObject(params.getBodyContent());
                        // The chosen room is merged into the original JSON body under RoomID and
                        // written back into the same params. The body change also changes the
                        // duplicate-check key, so the retry is normally not dropped as a repeat of
                        // the first call.
                        paramMap.put("RoomID", roomID);
                        params.setBodyContent(paramMap.toJSONString());
                        lyRequest.params = params;

                        // 使用指定的回调
                        RequestService.instance.requestData(lyRequest, callback);
                    }
                }));

            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Logs the message and prints the stack trace before handing off to onFailed.
            LogUtils.e("RequestService", ex.getMessage());
            ex.printStackTrace();
            onFailed(ex, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            onCancel(cex);
        }

        @Override
        public void onFinished() {
            onDone();
        }
    }

    /**
     * Passes the body through as a string, but still reads it as a BaseBean to screen the login
     * and 405 codes before onWin.
     */
    public static abstract class RawCallBack extends LoggerCacheCallback {

        public abstract boolean onObjectCache(String result);

        public abstract void onWin(String result);

        public abstract void onCancel(CancelledException cex);

        public abstract void onFailed(Throwable ex, boolean isOnCallback);

        public abstract void onDone();

        @Override
        public boolean onCache(String result) {
            return onObjectCache(result);
        }

        @Override
        public void onSuccess(String result) {
            LogUtils.e("onSuccess:", result);
            //check
            try {
                // Parsing into the raw BaseBean class only needs the code and message. A body Gson
                // cannot parse throws, is printed and falls through, so onWin still receives it.
                BaseBean<?> baseBean = new Gson().fromJson(result, BaseBean.class);
                if (baseBean != null && baseBean.getCode() == HttpResultCode.NOT_LOGIN) {// 未登录
                    if (markAsLivePushing) {
                        EventBus.getDefault().post(new NotLoginEvent());
                    } else {
                        UserDataManager.getInstance().clearUserData();
                        Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin", Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ToastUtils.show(baseBean.getMsg());
                    }
                    return;
                } else if (baseBean != null && baseBean.getCode() == 405 && markAsScoreboardRemind) {// 用户选择、创建比分牌
                    EventBus.getDefault().post(new ChooseLiveStreamEvent(baseBean.getCode(), baseBean.getMsg(), null));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //handle
            onWin(result);
        }


        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            LogUtils.e("RequestService", ex.getMessage());
            onFailed(ex, isOnCallback);
        }

        /**
         * Left empty, so raw callbacks never trigger the room-selection resubmission that
         * ObjectCallBack performs.
         */
        @Override
        public void onSuccessWithParams(String result, RequestParams params, LoggerCacheCallback callback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {
            onCancel(cex);
        }

        @Override
        public void onFinished() {
            onDone();
        }
    }

    /**
     * Base of every callback here. It implements both the result callback and xUtils'
     * RequestTracker, so one object can also receive per-request tracking hooks. Every method is
     * empty or returns false, except the tracker's onSuccess, which records each successful
     * response to NetLogger.
     */
    public static abstract class LoggerCacheCallback implements Callback.CacheCallback<String>, RequestTracker {

        @Override
        public void onCache(UriRequest uriRequest, Object o) {

        }

        @Override
        public void onSuccess(UriRequest request, Object o) {
            if (request != null) {
                try {
                    // The source starts as the service default and is replaced by the request's
                    // own source header when one is present, the same rule requestSync uses.
                    String source = SOURCE;
                    List<BaseParams.Header> headers = request.getParams().getHeaders();
                    if (headers != null) {
                        for (BaseParams.Header header : headers) {
                            if ("source".equals(header.key)) {
                                source = (String) header.value;
                            }
                        }
                    }
                    // A response without a reqeustID field is logged with an empty id. A result
                    // that is not a String, or not a JSON object, throws and is only printed.
                    String requestID = JSON.parseObject((String) o).getString("reqeustID");
                    if (requestID == null) {
                        requestID = "";
                    }
                    NetLogger.INSTANCE.log(requestID, source, request.getRequestUri());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean onCache(String s) {
            // Subclasses override this; ListCallBack, ObjectCallBack and RawCallBack route it to
            // their onObjectCache.
            return false;
        }

        @Override
        public void onStart(RequestParams requestParams) {

        }

        @Override
        public void onRequestCreated(UriRequest uriRequest) {

        }

        @Override
        public void onWaiting(RequestParams requestParams) {

        }

        @Override
        public void onCancelled(UriRequest uriRequest) {

        }

        @Override
        public void onError(UriRequest uriRequest, Throwable throwable, boolean b) {

        }

        @Override
        public void onFinished(UriRequest uriRequest) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onError(Throwable throwable, boolean b) {

        }

        @Override
        public void onCancelled(CancelledException e) {

        }
    }
}

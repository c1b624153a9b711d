package com.vallerel.filter.filter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp interceptor that lets a download report its progress: a listener registered for a URL
 * (with the caller's request code) gets the percentages read through {@link ProgressResponseBody}.
 */
public class ProgressInterceptor implements Interceptor {

    /**
     * Both maps are keyed by the full URL string, the same form intercept builds from
     * request.url().toString(). They change together under the class lock.
     */
    private static final Map<String, ProgressListener> LISTENERS = new HashMap<>();
    private static final Map<String, Integer> CODES = new HashMap<>();

    /**
     * Registering the same URL again replaces the previous listener and code.
     */
    public static synchronized void addListener(String url, int code, ProgressListener listener) {
        LISTENERS.put(url, listener);
        CODES.put(url, code);
    }

    public static synchronized void removeListener(String url) {
        LISTENERS.remove(url);
        CODES.remove(url);
    }

    /**
     * Removes the listener of the URL only if it was registered with this request code.
     */
    public static synchronized void removeListener(String url, int code) {
        Integer registered = CODES.get(url);
        // If the code does not match, a newer registration for the same URL stays in place.
        if (registered != null && registered == code) {
            removeListener(url);
        }
    }

    public static synchronized ProgressListener getByKey(String url) {
        return LISTENERS.get(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request goes on unchanged; only the response body is wrapped, so progress follows
        // the bytes as the caller reads them.
        Response response = chain.proceed(request);
        String url = request.url().toString();
        // Without a body or a listener, the response is returned as it came.
        if (response.body() == null || getByKey(url) == null) return response;
        return response.newBuilder().body(new ProgressResponseBody(url, response.body())).build();
    }
}

// Stand-in for WeBank wehttp2 (com.webank.mbank.wehttp2): the HTTP client, a thin layer over OkHttp. A POST with a
// JSON body is sent on OkHttp's threads; the JSON answer is read into the callback's result type and the callback
// runs on the main thread (onStart, onSuccess or onFailed, onFinish).
package com.webank.mbank.wehttp2;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class WeOkHttp {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final WeConfig config = new WeConfig();

    public WeConfig config() {
        return config;
    }

    public <T> BodyReq<T> post(String url) {
        return new BodyReq<>(url);
    }

    public static class WeConfig {
        private long connectTimeout = 10;
        private long readTimeout = 10;
        private long writeTimeout = 10;
        private WeLog.Level level = WeLog.Level.NONE;

        /** Timeouts in seconds. */
        public WeConfig timeout(long connect, long read, long write) {
            connectTimeout = connect;
            readTimeout = read;
            writeTimeout = write;
            return this;
        }

        public WeConfig log(WeLog.Level level) {
            this.level = level;
            return this;
        }

        OkHttpClient client() {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
            return new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build();
        }
    }

    public class BodyReq<T> implements WeReq {
        private final String url;
        private String body = "{}";
        private Call call;

        BodyReq(String url) {
            this.url = url;
        }

        public BodyReq<T> bodyJson(Object value) {
            body = new Gson().toJson(value);
            return this;
        }

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
        }

        /** The result type is the type argument the callback was declared with. */
        public void execute(final WeReq.Callback<T> callback) {
            final Type type = resultType(callback);
            MAIN.post(() -> callback.onStart(this));
            call = config.client().newCall(new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build());
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    finish(callback, () -> callback.onFailed(BodyReq.this, ErrType.NETWORK, -1, e.getMessage(), e));
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try {
                        String text = response.body() == null ? "" : response.body().string();
                        if (!response.isSuccessful()) {
                            finish(callback, () -> callback.onFailed(BodyReq.this, ErrType.HTTP, response.code(), response.message(), null));
                            return;
                        }
                        final T result = new Gson().fromJson(text, type);
                        finish(callback, () -> callback.onSuccess(BodyReq.this, result));
                    } catch (IOException e) {
                        finish(callback, () -> callback.onFailed(BodyReq.this, ErrType.NETWORK, -1, e.getMessage(), e));
                    } catch (RuntimeException e) {
                        finish(callback, () -> callback.onFailed(BodyReq.this, ErrType.LOCAL, -1, e.getMessage(), null));
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private void finish(WeReq.Callback<T> callback, Runnable outcome) {
            MAIN.post(() -> {
                outcome.run();
                callback.onFinish();
            });
        }
    }

    private static Type resultType(Object callback) {
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == WeReq.Callback.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}

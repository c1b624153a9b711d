// Stand-in for xUtils 3 (org.xutils): runs requests over HttpURLConnection. Asynchronous requests
// run on a background thread and report to their callback on the main thread (a Handler on the
// main Looper); the sync forms run on the calling thread, return the parsed result and throw on
// error.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import co.vallerel.common.net.RequestService;
import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.MD5;
import org.xutils.ex.HttpException;
import org.xutils.http.app.RequestTracker;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

/**
 * Each request is sent exactly once over one HttpURLConnection, and the answer is read once, with
 * no retry and no response cache. xUtils 3 differs: its request task retries failed requests
 * through a retry handler and can serve cached responses.
 */
public final class HttpManagerImpl implements HttpManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    private static final long PROGRESS_INTERVAL_MS = 100;

    @Override
    public <T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.GET, entity, callback);
    }

    @Override
    public <T> Callback.Cancelable post(RequestParams entity, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.POST, entity, callback);
    }

    @Override
    public <T> Callback.Cancelable request(HttpMethod method, RequestParams entity, Callback.CommonCallback<T> callback) {
        entity.setMethod(method);
        AsyncTask<T> task = new AsyncTask<>(method, entity, callback != null ? callback : new NoCallback<>());
        task.start();
        return task;
    }

    @Override
    public <T> T getSync(RequestParams entity, Class<T> resultType) throws Throwable {
        return requestSync(HttpMethod.GET, entity, resultType);
    }

    @Override
    public <T> T postSync(RequestParams entity, Class<T> resultType) throws Throwable {
        return requestSync(HttpMethod.POST, entity, resultType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T requestSync(HttpMethod method, RequestParams entity, Class<T> resultType) throws Throwable {
        entity.setMethod(method);
        return (T) new Call(method, entity, resultType, null).execute();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T requestSync(HttpMethod method, RequestParams entity, Callback.TypedCallback<T> callback) throws Throwable {
        entity.setMethod(method);
        RequestTracker tracker = callback instanceof RequestTracker ? (RequestTracker) callback : null;
        Callback.ProgressCallback<T> progress = callback instanceof Callback.ProgressCallback
                ? (Callback.ProgressCallback<T>) callback : null;
        Call call = new Call(method, entity, callback.getLoadType(), progress == null ? null
                : (total, current, downloading) -> progress.onLoading(total, current, downloading));
        T result;
        try {
            if (tracker != null) {
                tracker.onWaiting(entity);
                tracker.onStart(entity);
            }
            if (progress != null) {
                progress.onWaiting();
                progress.onStarted();
            }
            result = (T) call.execute();
        } catch (Callback.CancelledException cex) {
            if (tracker != null) {
                tracker.onCancelled(call.request);
            }
            callback.onCancelled(cex);
            finishSync(tracker, call, callback);
            throw cex;
        } catch (Throwable ex) {
            if (tracker != null) {
                tracker.onError(call.request, ex, false);
            }
            callback.onError(ex, false);
            finishSync(tracker, call, callback);
            throw ex;
        }
        try {
            if (tracker != null) {
                tracker.onRequestCreated(call.request);
                tracker.onSuccess(call.request, call.rawResult);
            }
            callback.onSuccess(result);
        } catch (Throwable ex) {
            callback.onError(ex, true);
        }
        finishSync(tracker, call, callback);
        return result;
    }

    private static void finishSync(RequestTracker tracker, Call call, Callback.CommonCallback<?> callback) {
        if (tracker != null) {
            tracker.onFinished(call.request);
        }
        callback.onFinished();
    }

    /** Stands for a missing callback: the request runs and its outcome is dropped. */
    private static final class NoCallback<T> implements Callback.CommonCallback<T> {
        @Override
        public void onSuccess(T result) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    /** The result type a callback asks for: its load type, or the type argument of its Callback interface. */
    static Type resultTypeOf(Object callback) {
        if (callback instanceof Callback.TypedCallback) {
            return ((Callback.TypedCallback<?>) callback).getLoadType();
        }
        Type found = searchType(callback.getClass());
        return found == null ? String.class : found;
    }

    private static Type searchType(Class<?> cls) {
        if (cls == null || cls == Object.class) {
            return null;
        }
        List<Type> supers = new ArrayList<>();
        for (Type t : cls.getGenericInterfaces()) {
            supers.add(t);
        }
        if (cls.getGenericSuperclass() != null) {
            supers.add(cls.getGenericSuperclass());
        }
        for (Type t : supers) {
            if (t instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) t;
                Class<?> raw = (Class<?>) pt.getRawType();
                Type arg = pt.getActualTypeArguments()[0];
                if (raw.getDeclaringClass() == Callback.class
                        && (arg instanceof Class || arg instanceof ParameterizedType)) {
                    return arg;
                }
            }
        }
        for (Type t : supers) {
            Class<?> raw = t instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) t).getRawType() : (Class<?>) t;
            Type found = searchType(raw);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    interface ProgressListener {
        void onLoading(long total, long current, boolean isDownloading);
    }

    /** One HTTP exchange: builds the request from the params, sends it and parses the answer. */
    static final class Call {
        final HttpMethod method;
        final RequestParams params;
        final Type resultType;
        final ProgressListener progress;
        volatile HttpURLConnection connection;
        volatile boolean cancelled;
        UriRequest request;
        Object rawResult;

        Call(HttpMethod method, RequestParams params, Type resultType, ProgressListener progress) {
            this.method = method == null ? HttpMethod.GET : method;
            this.params = params;
            this.resultType = resultType == null ? String.class : resultType;
            this.progress = progress;
        }

        void cancel() {
            cancelled = true;
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }

        private void checkCancelled() {
            if (cancelled) {
                throw new Callback.CancelledException("cancelled before request");
            }
        }

        Object execute() throws Throwable {
            checkCancelled();
            Charset charset = Charset.forName(params.getCharset());
            boolean hasBody = HttpMethod.permitsRequestBody(method);
            String url = hasBody ? params.getUri() : appendQuery(params.getUri(), params.getBodyParams(), charset);
            request = new UriRequest(params, url);

            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            try {
                c.setConnectTimeout(params.getConnectTimeout());
                c.setReadTimeout(params.getReadTimeout());
                c.setInstanceFollowRedirects(true);
                c.setUseCaches(false);
                setMethod(c, method.toString());
                for (BaseParams.Header h : params.getHeaders()) {
                    if (h.key == null || h.value == null) {
                        continue;
                    }
                    c.setRequestProperty(h.key, h.getValueStrOrNull());
                }
                if (hasBody) {
                    writeBody(c, charset);
                }
                checkCancelled();
                int code = c.getResponseCode();
                request.setResponseCode(code);
                if (code >= 300) {
                    InputStream es = c.getErrorStream();
                    String body = es == null ? null : new String(readAll(es, -1, false), responseCharset(c, charset));
                    String msg = c.getResponseMessage();
                    HttpException ex = new HttpException(code, msg == null || msg.isEmpty() ? "HTTP " + code : msg);
                    ex.setResult(body);
                    throw ex;
                }
                return readResult(c, charset);
            } catch (IOException e) {
                if (cancelled) {
                    throw new Callback.CancelledException("cancelled: " + e.getMessage());
                }
                throw e;
            } finally {
                c.disconnect();
                connection = null;
            }
        }

        private static void setMethod(HttpURLConnection c, String m) throws ProtocolException {
            try {
                c.setRequestMethod(m);
            } catch (ProtocolException e) {
                // The JDK's HttpURLConnection knows no PATCH: send it as POST with the usual override header.
                c.setRequestMethod("POST");
                c.setRequestProperty("X-HTTP-Method-Override", m);
            }
        }

        private void writeBody(HttpURLConnection c, Charset charset) throws IOException {
            byte[] body;
            String contentType;
            String content = params.getBodyContent();
            List<KeyValue> bodyParams = params.getBodyParams();
            if (content != null) {
                body = content.getBytes(charset);
                contentType = params.isAsJsonContent() ? "application/json;charset=" + charset.name()
                        : "text/plain;charset=" + charset.name();
            } else if (params.isMultipart() || params.hasFileParams()) {
                String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
                contentType = "multipart/form-data; boundary=" + boundary;
                body = multipart(bodyParams, boundary, charset);
            } else if (params.isAsJsonContent()) {
                Map<String, Object> map = new LinkedHashMap<>();
                for (KeyValue kv : bodyParams) {
                    if (kv.key != null && kv.value != null) {
                        map.put(kv.key, kv.value);
                    }
                }
                body = JSON.toJSONString(map).getBytes(charset);
                contentType = "application/json;charset=" + charset.name();
            } else {
                body = encodeForm(bodyParams, charset).getBytes(charset);
                contentType = "application/x-www-form-urlencoded;charset=" + charset.name();
            }
            if (c.getRequestProperty("Content-Type") == null) {
                c.setRequestProperty("Content-Type", contentType);
            }
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }

        private Object readResult(HttpURLConnection c, Charset charset) throws Throwable {
            long total = c.getContentLengthLong();
            InputStream in = c.getInputStream();
            if (resultType == File.class) {
                File file = saveFile(c, in, total);
                rawResult = file;
                return file;
            }
            byte[] bytes = readAll(in, total, true);
            if (resultType == byte[].class) {
                rawResult = bytes;
                return bytes;
            }
            String text = new String(bytes, responseCharset(c, charset));
            rawResult = text;
            if (resultType == String.class || resultType == Object.class || resultType == CharSequence.class) {
                return text;
            }
            if (text.trim().isEmpty()) {
                return null;
            }
            return JSON.parseObject(text, resultType);
        }

        private File saveFile(HttpURLConnection c, InputStream in, long total) throws IOException {
            String path = params.getSaveFilePath();
            File file;
            if (path == null || path.isEmpty()) {
                File dir = x.app() != null ? new File(x.app().getCacheDir(), "xUtils_cache")
                        : new File(System.getProperty("java.io.tmpdir"), "xUtils_cache");
                dir.mkdirs();
                file = new File(dir, MD5.md5(request.getRequestUri()));
            } else {
                file = new File(path);
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
            }
            try (OutputStream out = new FileOutputStream(file)) {
                copy(in, out, total, true);
            } catch (IOException e) {
                file.delete();
                throw e;
            }
            if (params.isAutoRename()) {
                String name = fileNameOf(c);
                if (name != null) {
                    File renamed = new File(file.getParentFile(), name);
                    if (!renamed.equals(file) && (!renamed.exists() || renamed.delete()) && file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
            }
            return file;
        }

        private static String fileNameOf(HttpURLConnection c) {
            String disposition = c.getHeaderField("Content-Disposition");
            if (disposition == null) {
                return null;
            }
            int i = disposition.indexOf("filename=");
            if (i < 0) {
                return null;
            }
            String name = disposition.substring(i + "filename=".length());
            int end = name.indexOf(';');
            if (end >= 0) {
                name = name.substring(0, end);
            }
            name = name.trim().replace("\"", "");
            name = new File(name).getName();
            return name.isEmpty() ? null : name;
        }

        private byte[] readAll(InputStream in, long total, boolean report) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out, total, report);
            return out.toByteArray();
        }

        private void copy(InputStream in, OutputStream out, long total, boolean report) throws IOException {
            byte[] buf = new byte[8192];
            long current = 0;
            long last = System.nanoTime() / 1_000_000;
            try {
                int n;
                while ((n = in.read(buf)) != -1) {
                    checkCancelled();
                    out.write(buf, 0, n);
                    current += n;
                    long now = System.nanoTime() / 1_000_000;
                    if (report && progress != null && now - last >= PROGRESS_INTERVAL_MS) {
                        last = now;
                        progress.onLoading(total, current, true);
                    }
                }
                if (report && progress != null) {
                    progress.onLoading(total < 0 ? current : total, current, true);
                }
            } finally {
                in.close();
            }
        }

        private static Charset responseCharset(HttpURLConnection c, Charset fallback) {
            String type = c.getContentType();
            if (type != null) {
                for (String part : type.split(";")) {
                    part = part.trim();
                    if (part.toLowerCase().startsWith("charset=")) {
                        try {
                            return Charset.forName(part.substring(8).replace("\"", "").trim());
                        } catch (RuntimeException ignored) {
                            // unknown charset: use the request's
                        }
                    }
                }
            }
            return fallback;
        }

        private static String valueText(Object value) {
            if (value instanceof String || value instanceof Number || value instanceof Boolean
                    || value instanceof Character || value instanceof Enum) {
                return String.valueOf(value);
            }
            return JSON.toJSONString(value);
        }

        private static String encodeForm(List<KeyValue> list, Charset charset) throws IOException {
            StringBuilder sb = new StringBuilder();
            for (KeyValue kv : list) {
                if (kv.key == null || kv.value == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(kv.key, charset.name())).append('=')
                        .append(URLEncoder.encode(valueText(kv.value), charset.name()));
            }
            return sb.toString();
        }

        private static String appendQuery(String uri, List<KeyValue> query, Charset charset) throws IOException {
            String q = encodeForm(query, charset);
            if (q.isEmpty()) {
                return uri;
            }
            return uri + (uri.indexOf('?') >= 0 ? (uri.endsWith("?") || uri.endsWith("&") ? "" : "&") : "?") + q;
        }

        private static byte[] multipart(List<KeyValue> list, String boundary, Charset charset) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (KeyValue kv : list) {
                if (kv.key == null || kv.value == null) {
                    continue;
                }
                Object value = kv.value;
                out.write(("--" + boundary + "\r\n").getBytes(charset));
                boolean data = value instanceof File || value instanceof byte[] || value instanceof InputStream;
                if (data) {
                    String fileName = value instanceof File ? ((File) value).getName() : kv.key;
                    String contentType = value instanceof File ? URLConnection.guessContentTypeFromName(fileName) : null;
                    if (contentType == null) {
                        contentType = "application/octet-stream";
                    }
                    out.write(("Content-Disposition: form-data; name=\"" + kv.key + "\"; filename=\""
                            + fileName + "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes(charset));
                    if (value instanceof byte[]) {
                        out.write((byte[]) value);
                    } else {
                        InputStream in = value instanceof File ? new FileInputStream((File) value) : (InputStream) value;
                        try {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            in.close();
                        }
                    }
                } else {
                    out.write(("Content-Disposition: form-data; name=\"" + kv.key + "\"\r\n\r\n").getBytes(charset));
                    out.write(valueText(value).getBytes(charset));
                }
                out.write("\r\n".getBytes(charset));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(charset));
            return out.toByteArray();
        }
    }

    /** An asynchronous request: the exchange on a background thread, the callbacks on the main thread. */
    static final class AsyncTask<T> implements Callback.Cancelable, Runnable {
        private final RequestParams params;
        private final Callback.CommonCallback<T> callback;
        private final RequestTracker tracker;
        private final Callback.ProgressCallback<T> progress;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final AtomicBoolean ended = new AtomicBoolean();
        private final Call call;

        @SuppressWarnings("unchecked")
        AsyncTask(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
            this.params = params;
            this.callback = callback;
            this.tracker = callback instanceof RequestTracker ? (RequestTracker) callback : null;
            this.progress = callback instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<T>) callback : null;
            this.call = new Call(method, params, resultTypeOf(callback), progress == null ? null
                    : (total, current, downloading) -> main.post(() -> {
                        if (!ended.get()) {
                            progress.onLoading(total, current, downloading);
                        }
                    }));
        }

        void start() {
            main.post(() -> {
                if (tracker != null) {
                    tracker.onWaiting(params);
                }
                if (progress != null) {
                    progress.onWaiting();
                }
            });
            EXECUTOR.execute(this);
        }

        @Override
        public void run() {
            if (call.cancelled) {
                return;
            }
            main.post(() -> {
                if (tracker != null) {
                    tracker.onStart(params);
                }
                if (progress != null && !ended.get()) {
                    progress.onStarted();
                }
            });
            try {
                Object result = call.execute();
                if (ended.compareAndSet(false, true)) {
                    main.post(() -> deliverSuccess(result));
                }
            } catch (Callback.CancelledException cex) {
                if (ended.compareAndSet(false, true)) {
                    main.post(() -> deliverCancelled(cex));
                }
            } catch (Throwable ex) {
                if (ended.compareAndSet(false, true)) {
                    main.post(() -> deliverError(ex));
                }
            }
        }

        @SuppressWarnings("unchecked")
        private void deliverSuccess(Object result) {
            try {
                created();
                if (tracker != null) {
                    tracker.onSuccess(call.request, call.rawResult);
                }
                callback.onSuccess((T) result);
                callback.onSuccessWithParams((T) result, params, callback instanceof RequestService.LoggerCacheCallback
                        ? (RequestService.LoggerCacheCallback) callback : null);
            } catch (Throwable ex) {
                if (tracker != null) {
                    tracker.onError(call.request, ex, true);
                }
                callback.onError(ex, true);
            }
            finish();
        }

        private void created() {
            if (tracker != null && call.request != null) {
                tracker.onRequestCreated(call.request);
            }
        }

        private void deliverError(Throwable ex) {
            try {
                created();
                if (tracker != null) {
                    tracker.onError(call.request, ex, false);
                }
                callback.onError(ex, false);
            } finally {
                finish();
            }
        }

        private void deliverCancelled(Callback.CancelledException cex) {
            try {
                if (tracker != null) {
                    tracker.onCancelled(call.request);
                }
                callback.onCancelled(cex);
            } finally {
                finish();
            }
        }

        private void finish() {
            if (tracker != null) {
                tracker.onFinished(call.request);
            }
            callback.onFinished();
        }

        @Override
        public void cancel() {
            call.cancel();
            if (ended.compareAndSet(false, true)) {
                main.post(() -> deliverCancelled(new Callback.CancelledException("cancelled by user")));
            }
        }

        @Override
        public boolean isCancelled() {
            return call.cancelled;
        }
    }
}

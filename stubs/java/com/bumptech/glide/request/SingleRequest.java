// Stand-in for Glide 4 (com.bumptech.glide): one load into one target. The placeholder is shown
// at once, the model is loaded on a background thread, and the listeners and the target hear of
// the result on the main thread.
package com.bumptech.glide.request;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class SingleRequest<R> implements Request, SizeReadyCallback {

    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "glide-source-" + THREADS.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    private enum Status { PENDING, WAITING_FOR_SIZE, RUNNING, COMPLETE, FAILED, CLEARED }

    private final Context context;
    private final Object model;
    private final Class<R> transcodeClass;
    private final BaseRequestOptions<?> options;
    private final Target<R> target;
    private final List<RequestListener<R>> listeners;
    private final RequestBuilder<R> errorBuilder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Status status = Status.PENDING;

    public SingleRequest(Context context, Object model, Class<R> transcodeClass, BaseRequestOptions<?> options,
                         Target<R> target, List<RequestListener<R>> listeners, RequestBuilder<R> errorBuilder) {
        this.context = context;
        this.model = model;
        this.transcodeClass = transcodeClass;
        this.options = options;
        this.target = target;
        this.listeners = listeners == null ? new ArrayList<>() : new ArrayList<>(listeners);
        this.errorBuilder = errorBuilder;
    }

    @Override
    public void begin() {
        if (model == null) {
            status = Status.RUNNING;
            onLoadFailed(new GlideException("Received null model"));
            return;
        }
        status = Status.WAITING_FOR_SIZE;
        target.onLoadStarted(options.getPlaceholderDrawable(context));
        if (options.getOverrideWidth() > 0 && options.getOverrideHeight() > 0) {
            onSizeReady(options.getOverrideWidth(), options.getOverrideHeight());
        } else {
            target.getSize(this);
        }
    }

    @Override
    public void onSizeReady(int width, int height) {
        if (status != Status.WAITING_FOR_SIZE) {
            return;
        }
        status = Status.RUNNING;
        int w = ResourceLoader.scaled(width, options.getSizeMultiplier());
        int h = ResourceLoader.scaled(height, options.getSizeMultiplier());
        ResourceLoader loader = new ResourceLoader(context, model, options);
        POOL.execute(() -> {
            try {
                Object resource = loader.load(transcodeClass, w, h);
                main.post(() -> onResourceReady(transcodeClass.cast(resource), loader));
            } catch (Throwable t) {
                GlideException e = t instanceof GlideException ? (GlideException) t
                        : new GlideException("Failed to load resource", t);
                main.post(() -> onLoadFailed(e));
            }
        });
    }

    private void onResourceReady(R resource, ResourceLoader loader) {
        if (status != Status.RUNNING) {
            return;
        }
        status = Status.COMPLETE;
        boolean consumed = false;
        for (RequestListener<R> l : listeners) {
            consumed |= l.onResourceReady(resource, model, target, loader.dataSource, true);
        }
        if (!consumed) {
            target.onResourceReady(resource, null);
        }
    }

    private void onLoadFailed(GlideException e) {
        if (status != Status.RUNNING) {
            return;
        }
        status = Status.FAILED;
        boolean consumed = false;
        for (RequestListener<R> l : listeners) {
            consumed |= l.onLoadFailed(e, model, target, true);
        }
        if (consumed) {
            return;
        }
        if (errorBuilder != null) {
            errorBuilder.into(target);
            return;
        }
        Drawable error = model == null ? options.getFallbackDrawable(context) : null;
        if (error == null) {
            error = options.getErrorDrawable(context);
        }
        if (error == null) {
            error = options.getPlaceholderDrawable(context);
        }
        target.onLoadFailed(error);
    }

    @Override
    public void clear() {
        if (status == Status.CLEARED) {
            return;
        }
        status = Status.CLEARED;
        target.onLoadCleared(options.getPlaceholderDrawable(context));
    }

    @Override
    public boolean isRunning() {
        return status == Status.RUNNING || status == Status.WAITING_FOR_SIZE;
    }

    @Override
    public boolean isComplete() {
        return status == Status.COMPLETE;
    }

    @Override
    public boolean isCleared() {
        return status == Status.CLEARED;
    }
}

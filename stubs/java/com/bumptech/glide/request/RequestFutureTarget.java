// Stand-in for Glide 4 (com.bumptech.glide): the target of submit(); get() waits for the
// resource (not on the main thread, which delivers it).
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestFutureTarget<R> extends BaseTarget<R> implements FutureTarget<R> {

    private final int width;
    private final int height;
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile R resource;
    private volatile boolean failed;
    private volatile boolean cancelled;

    public RequestFutureTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(width, height);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
    }

    @Override
    public void onResourceReady(R resource, Transition<? super R> transition) {
        this.resource = resource;
        done.countDown();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        failed = true;
        done.countDown();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (isDone()) {
            return false;
        }
        cancelled = true;
        Request request = getRequest();
        if (request != null) {
            request.clear();
        }
        done.countDown();
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done.getCount() == 0;
    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        done.await();
        return result();
    }

    @Override
    public R get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result();
    }

    private R result() throws ExecutionException {
        if (cancelled) {
            throw new CancellationException();
        }
        if (failed) {
            throw new ExecutionException(new Exception("Load failed"));
        }
        return resource;
    }
}

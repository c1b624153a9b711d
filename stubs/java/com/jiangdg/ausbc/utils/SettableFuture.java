// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.utils): a future completed by set(); get() waits for it.
package com.jiangdg.ausbc.utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SettableFuture<V> implements Future<V> {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile V value;
    private volatile boolean cancelled;

    public boolean set(V value) {
        if (done.getCount() == 0) {
            return false;
        }
        this.value = value;
        done.countDown();
        return true;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (done.getCount() == 0) {
            return false;
        }
        cancelled = true;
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
    public V get() {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return value;
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return value;
    }
}

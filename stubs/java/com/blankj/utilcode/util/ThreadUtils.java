// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): runs Tasks on background pools (io,
// cpu, cached, single; now, after a delay or at a fixed rate) and delivers their results,
// failures and cancellation on the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService IO = Executors.newCachedThreadPool(factory("io"));
    private static final ExecutorService CPU = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors() + 1, factory("cpu"));
    private static final ExecutorService CACHED = Executors.newCachedThreadPool(factory("cached"));
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor(factory("single"));
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(factory("scheduler"));

    private ThreadUtils() {
    }

    private static ThreadFactory factory(String name) {
        AtomicInteger n = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, "util-" + name + "-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public static Handler getMainHandler() {
        return MAIN;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs now when on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static <T> void executeByIo(Task<T> task) {
        execute(IO, task);
    }

    /** Runs the task on the io pool with the given thread priority (1..10). */
    public static <T> void executeByIo(Task<T> task, int priority) {
        IO.execute(() -> {
            Thread t = Thread.currentThread();
            int old = t.getPriority();
            t.setPriority(priority);
            try {
                task.run();
            } finally {
                t.setPriority(old);
            }
        });
    }

    public static <T> void executeByIoWithDelay(Task<T> task, long delay, TimeUnit unit) {
        executeWithDelay(IO, task, delay, unit);
    }

    public static <T> void executeByIoAtFixRate(Task<T> task, long initialDelay, long period, TimeUnit unit) {
        executeAtFixedRate(IO, task, initialDelay, period, unit);
    }

    public static <T> void executeByCpu(Task<T> task) {
        execute(CPU, task);
    }

    public static <T> void executeByCached(Task<T> task) {
        execute(CACHED, task);
    }

    public static <T> void executeByCachedWithDelay(Task<T> task, long delay, TimeUnit unit) {
        executeWithDelay(CACHED, task, delay, unit);
    }

    public static <T> void executeBySingle(Task<T> task) {
        execute(SINGLE, task);
    }

    private static <T> void execute(ExecutorService pool, Task<T> task) {
        pool.execute(task);
    }

    private static <T> void executeWithDelay(ExecutorService pool, Task<T> task, long delay, TimeUnit unit) {
        task.future = SCHEDULER.schedule(() -> pool.execute(task), delay, unit);
    }

    private static <T> void executeAtFixedRate(ExecutorService pool, Task<T> task, long initialDelay, long period, TimeUnit unit) {
        task.repeating = true;
        task.future = SCHEDULER.scheduleAtFixedRate(() -> pool.execute(task), initialDelay, period, unit);
    }

    /**
     * Work for a background thread. doInBackground runs on the pool; onSuccess, onFail and
     * onCancel run on the main thread. A task runs once, or on every period when scheduled at a
     * fixed rate, until it is cancelled.
     */
    public abstract static class Task<T> implements Runnable {

        private static final int NEW = 0;
        private static final int RUNNING = 1;
        private static final int COMPLETING = 2;
        private static final int CANCELLED = 3;
        private static final int EXCEPTIONAL = 4;

        private volatile int state = NEW;
        private volatile Thread runner;
        volatile boolean repeating;
        volatile ScheduledFuture<?> future;

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);

        @Override
        public void run() {
            synchronized (this) {
                if (state != NEW) {
                    return;
                }
                state = RUNNING;
                runner = Thread.currentThread();
            }
            try {
                T result = doInBackground();
                synchronized (this) {
                    runner = null;
                    if (state != RUNNING) {
                        return;
                    }
                    state = repeating ? NEW : COMPLETING;
                }
                MAIN.post(() -> onSuccess(result));
            } catch (Throwable t) {
                synchronized (this) {
                    runner = null;
                    if (state != RUNNING) {
                        return;
                    }
                    state = EXCEPTIONAL;
                }
                if (future != null) {
                    future.cancel(false);
                }
                MAIN.post(() -> onFail(t));
            }
        }

        public void cancel() {
            cancel(true);
        }

        /** Stops the task (interrupting its thread if asked) and reports onCancel on the main thread. */
        public void cancel(boolean mayInterruptIfRunning) {
            Thread t;
            synchronized (this) {
                if (state > RUNNING) {
                    return;
                }
                state = CANCELLED;
                t = runner;
            }
            if (future != null) {
                future.cancel(false);
            }
            if (mayInterruptIfRunning && t != null) {
                t.interrupt();
            }
            MAIN.post(this::onCancel);
        }

        public boolean isCanceled() {
            return state == CANCELLED;
        }

        public boolean isDone() {
            return state > RUNNING;
        }
    }

    /** A Task whose cancellation and failure are only logged. */
    public abstract static class SimpleTask<T> extends Task<T> {

        @Override
        public void onCancel() {
            Log.e("ThreadUtils", "onCancel: " + Thread.currentThread());
        }

        @Override
        public void onFail(Throwable t) {
            Log.e("ThreadUtils", "onFail: ", t);
        }
    }
}

// Stand-in for LitePal (org.litepal): runs a database operation on a background thread (one at a
// time, in the order given) and hands its result to the listener on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncExecutor<R> {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "litepal-async");
        t.setDaemon(true);
        return t;
    });

    /**
     * The work starts here; LitePal starts it only when listen is called.
     */
    protected AsyncExecutor(Callable<R> work, R onFailure) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            R result;
            try {
                result = work.call();
            } catch (Exception e) {
                e.printStackTrace();
                result = onFailure;
            }
            final R r = result;
            main.post(() -> deliver(r));
        });
    }

    protected abstract void deliver(R result);
}

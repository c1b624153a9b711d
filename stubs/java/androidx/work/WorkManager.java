// Stand-in for androidx.work (work-runtime): runs enqueued periodic work on a background thread of this
// process: first after the initial delay, then once per interval; a retry comes back after the
// backoff. Work that needs a network waits for the next turn while there is none. Nothing is kept
// across process restarts.
package androidx.work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final Context context;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WorkManager");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, ScheduledWork> unique = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context);
        }
        return instance;
    }

    public synchronized void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy,
                                                       PeriodicWorkRequest request) {
        ScheduledWork existing = unique.get(uniqueWorkName);
        if (existing != null && !existing.cancelled) {
            // Every policy other than KEEP cancels the old work, stopping any running worker, and
            // restarts from the initial delay. The library's UPDATE keeps the existing schedule
            // instead.
            if (policy == ExistingPeriodicWorkPolicy.KEEP) {
                return;
            }
            existing.cancel();
        }
        ScheduledWork work = new ScheduledWork(request);
        unique.put(uniqueWorkName, work);
        work.schedule(request.initialDelayMillis);
    }

    public void enqueue(PeriodicWorkRequest request) {
        new ScheduledWork(request).schedule(request.initialDelayMillis);
    }

    public synchronized void cancelUniqueWork(String uniqueWorkName) {
        ScheduledWork work = unique.remove(uniqueWorkName);
        if (work != null) {
            work.cancel();
        }
    }

    /**
     * Only unique work is tracked, so work added through enqueue keeps running, unlike the
     * library, which cancels all work.
     */
    public synchronized void cancelAllWork() {
        for (ScheduledWork work : unique.values()) {
            work.cancel();
        }
        unique.clear();
    }

    private boolean networkMet(Constraints constraints) {
        if (constraints.getRequiredNetworkType() == NetworkType.NOT_REQUIRED) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Any connected network meets every required type, unlike the library, which tells
        // UNMETERED, METERED and NOT_ROAMING networks apart.
        return info != null && info.isConnected();
    }

    private final class ScheduledWork implements Runnable {
        final PeriodicWorkRequest request;
        volatile boolean cancelled;
        ScheduledFuture<?> future;
        ListenableWorker running;
        int attempts;

        ScheduledWork(PeriodicWorkRequest request) {
            this.request = request;
        }

        synchronized void schedule(long delayMillis) {
            if (!cancelled) {
                future = executor.schedule(this, delayMillis, TimeUnit.MILLISECONDS);
            }
        }

        synchronized void cancel() {
            cancelled = true;
            if (future != null) {
                future.cancel(false);
            }
            if (running != null) {
                running.stop();
            }
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            if (!networkMet(request.constraints)) {
                schedule(request.intervalMillis);
                return;
            }
            ListenableWorker.Result result;
            try {
                ListenableWorker worker = request.workerClass
                        .getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(request.id, request.tags, attempts));
                synchronized (this) {
                    running = worker;
                }
                result = worker.runWork();
            } catch (Throwable e) {
                Log.e(TAG, "Work " + request.workerClass.getName() + " failed", e);
                result = ListenableWorker.Result.failure();
            } finally {
                synchronized (this) {
                    running = null;
                }
            }
            if (result instanceof ListenableWorker.Result.Retry) {
                attempts++;
                long delay = request.backoffPolicy == BackoffPolicy.LINEAR
                        ? request.backoffDelayMillis * attempts
                        : request.backoffDelayMillis << Math.min(attempts - 1, 20);
                schedule(Math.min(delay, 5 * 60 * 60 * 1000L));
            } else {
                attempts = 0;
                schedule(request.intervalMillis);
            }
        }
    }
}

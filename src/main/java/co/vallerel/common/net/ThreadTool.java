package co.vallerel.common.net;

import co.vallerel.common.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the push channel. The pool grows as needed, since some tasks (the push
 * worker loop) run for as long as the channel is open.
 */
public class ThreadTool {

    private static ThreadTool instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * The instance is created lazily under the class lock, which release() also takes.
     */
    public static synchronized ThreadTool I() {
        if (instance == null) {
            instance = new ThreadTool();
        }
        return instance;
    }

    /**
     * Runs the task on a pool thread; an exception thrown by the task is logged, not propagated.
     */
    public void executeSafe(final Runnable runnable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    // A throwable may have a null message, hence String.valueOf.
                    LogUtils.e("ThreadTool", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops the pool; the next I() starts a new one.
     */
    public void release() {
        synchronized (ThreadTool.class) {
            if (instance == this) {
                instance = null;
            }
        }
        // shutdownNow interrupts running tasks, so long loops must stop on interruption. Calling
        // executeSafe on a released instance is rejected by the executor.
        executor.shutdownNow();
    }
}

/*
 * Runs a background loop on the CPU thread pool. Each pass asks the provider for a watermark
 * bitmap, keeps the latest usable one, queues it, reports it to an optional listener and then
 * sleeps for the configured delay. The processing flag is shared between callers and the loop: run
 * sets it and submits a freshly built task, terminate clears it and cancels the task, and every
 * completion callback clears it again. release stops the loop and then recycles the queued bitmaps
 * and the current one.
 */
package com.vallerel.utils;

import android.graphics.Bitmap;

import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.Releasable;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatermarkUpdateRunner implements Releasable {
    private static final String TAG = "WatermarkRunner";
    /**
     * Read by the loop on every pass and written by callers and task callbacks, so clearing it is
     * what ends the loop.
     */
    private final AtomicBoolean processing;
    private ThreadUtils.Task<Boolean> updateTask;
    private WatermarkBitmapProvider watermarkView;
    /**
     * The same bitmap can sit here several times when the provider returns nothing new, which is
     * why recycling checks for other references.
     */
    private ConcurrentLinkedQueue<Bitmap> mQueue;
    /**
     * Volatile so a value set from another thread reaches the running loop; zero or negative means
     * no pause between passes.
     */
    private volatile long delay;
    /**
     * The last valid bitmap from the provider, reused when a later call returns null or a recycled
     * bitmap.
     */
    private Bitmap watermark;
    private OnTaskExecutingListener onTaskExecutingListener;

    public WatermarkUpdateRunner(WatermarkBitmapProvider watermarkView) {
        this.processing = new AtomicBoolean(false);
        this.mQueue = new ConcurrentLinkedQueue<>();
        this.watermark = null;
        this.watermarkView = watermarkView;
    }

    public void run() {
        if (processing.get()) {
            LogUtils.I(TAG, "Watermark update runner already run, return.");
            return;
        }
        initialTask();
        // Set before submission so the loop's first check of processing passes.
        processing.set(true);
        ThreadUtils.executeByCpu(updateTask);
        LogUtils.I(TAG, "Run a new watermark runner task.");
    }

    public void terminate() {
        processing.set(false);
        if (updateTask != null && !updateTask.isCanceled()) {
            updateTask.cancel(true);
        }
        LogUtils.I(TAG, "Terminate the runner task");
    }

    @Override
    public void release() {
        // 终止线程任务
        terminate();
        onTaskExecutingListener = null;
        watermarkView = null;
        // 清理 Bitmap 队列并复原对象引用
        while (mQueue.peek() != null) {
            final Bitmap bitmap = mQueue.poll();
            // 回收非空且未回收的 Bitmap 资源
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mQueue.clear();
        if (watermark != null && !watermark.isRecycled()) {
            watermark.recycle();
        }
        watermark = null;
        LogUtils.I(TAG, "Release watermark update runner. Bitmap queue size:" + mQueue.size());
    }

    private void initialTask() {
        if (updateTask != null && !updateTask.isCanceled()) {
            updateTask.cancel(true);
        }
        updateTask = new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // At most one entry is trimmed per pass: with four queued, one is polled leaving
                // three, then the new one is offered, so the size settles at four.
                while (processing.get()) {
                    // 如果队列中水印图片的数量大于 3 个，就从队列中移除最旧的图片的引用
                    if (mQueue.size() > 3 && mQueue.peek() != null) {
                        // 移除无用图片的引用
                        final Bitmap old = mQueue.poll();
                        // 回收图片资源
                        if (old != watermark && !mQueue.contains(old) && !old.isRecycled()) {
                            // A bitmap is recycled only when it is neither the current watermark
                            // nor still referenced by another queue entry, so a bitmap queued
                            // twice survives its first removal.
                            old.recycle();
                            LogUtils.I(TAG, "回收旧水印");
                        }
                        LogUtils.I(TAG, "从缓存队列中移除旧水印，队列中剩余 Bitmap 个数：" + mQueue.size());
                    }
                    // 获取新的水印图片
                    Bitmap bitmap = watermarkView.provide();
                    // 图片空和被回收时使用上一份图片
                    if (bitmap != null && !bitmap.isRecycled()) {
                        watermark = bitmap;
                    }
                    if (watermark != null && !watermark.isRecycled()) {
                        // 将图片添加到队列中
                        mQueue.offer(watermark);
                    }
                    LogUtils.I(TAG, "生成新的水印，并添加到队列中，当前 Bitmap 数：" + mQueue.size());
                    if (onTaskExecutingListener != null) {
                        // Called on the background thread; the argument stays null until the
                        // provider has produced a usable bitmap.
                        onTaskExecutingListener.onTaskExecuted(watermark);
                    }
                    if (delay > 0L) {
                        Thread.sleep(delay);
                    }
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                // Because each completion path resets the flag, a later run call can start a new
                // task.
                processing.set(false);
            }

            @Override
            public void onCancel() {
                processing.set(false);
            }

            @Override
            public void onFail(Throwable e) {
                LogUtils.E(TAG, "Watermark runner task failed and stopped", e);
                processing.set(false);
            }
        };
    }

    public void setExecuteDelay(long delay) {
        this.delay = delay;
    }

    public void setOnTaskExecutingListener(OnTaskExecutingListener onTaskExecutingListener) {
        this.onTaskExecutingListener = onTaskExecutingListener;
    }

    public interface OnTaskExecutingListener {
        void onTaskExecuted(Bitmap watermark);
    }
}

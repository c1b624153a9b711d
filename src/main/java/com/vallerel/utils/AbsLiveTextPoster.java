/*
 * Keeps a thread-safe first-in, first-out queue of items waiting to be posted and offers read-only
 * views of it, while subclasses supply post(), take the head off with poll() and update the shared
 * stopped flag. Handler h is bound to the main looper, so any work a subclass posts through it
 * runs on the UI thread.
 */
package com.vallerel.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class AbsLiveTextPoster<T> implements LiveTextPoster<T> {

    public static final String TAG = "LiveTextPoster";

    private ConcurrentLinkedQueue<T> mQueue = new ConcurrentLinkedQueue<>();

    /**
     * Starts true, so a poster counts as idle until a subclass's post() clears it.
     */
    protected boolean stopped = true;

    protected Handler h = new Handler(Looper.getMainLooper());

    @Override
    public void prepare(T bean) {
        if (bean == null) {
            return;
        }
        mQueue.offer(bean);
    }

    @Override
    public void prepare(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mQueue.addAll(list);
    }

    @Override
    public void stop() {
        this.stopped = true;
    }

    @Override
    public List<T> getPendingList() {
        // A snapshot copy: later queue changes do not show up in the returned list.
        return new ArrayList<T>(mQueue);
    }

    @Override
    public T latest() {
        // Walks the whole queue to reach the tail, so the cost grows with the queue length;
        // returns null when the queue is empty.
        T last = null;
        for (T item : mQueue) {
            last = item;
        }
        return last;
    }

    @Override
    public T oldest() {
        Iterator<T> iterator = mQueue.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public boolean isEmpty() {
        return mQueue.isEmpty();
    }

    protected T poll() {
        return mQueue.poll();
    }

    protected boolean isStopped() {
        return stopped;
    }

}

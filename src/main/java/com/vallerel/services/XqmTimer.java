/*
 * Keeps one shared java.util.Timer, reached through get(), and schedules XqmTimerTask instances on
 * it. Each task first runs after one period and then repeats every period. taskList tracks
 * scheduled tasks, so start ignores a task it already holds and cancel can cancel every tracked
 * task.
 */
package com.vallerel.services;

import androidx.collection.ArraySet;

import java.util.Timer;

public class XqmTimer {

    /**
     * Membership uses equals, and XqmTimerTask does not override it, so duplicates are detected by
     * identity.
     */
    private ArraySet<XqmTimerTask> taskList = new ArraySet<>();

    private XqmTimer() {

    }

    public static XqmTimer get() {
        return Instance.xqmTimer;
    }

    private Timer timer;

    public void start(XqmTimerTask xqmTimerTask) {
        if (taskList.contains(xqmTimerTask)) return;
        // Made lazily, including again after cancel() has set it to null.
        if (null==timer) timer = new Timer();
        try {
            timer.schedule(xqmTimerTask, xqmTimerTask.getPeriod(), xqmTimerTask.getPeriod());
        } catch (Exception e) {
            e.printStackTrace();
            // If scheduling throws, for example because this Timer was already cancelled, the
            // Timer is replaced and scheduling is tried once more.
            if (null!=timer) timer.cancel();
            timer = new Timer();
            timer.schedule(xqmTimerTask, xqmTimerTask.getPeriod(), xqmTimerTask.getPeriod());
        } finally {
            taskList.add(xqmTimerTask);
        }
    }

    public void stop(XqmTimerTask xqmTimerTask) {
        if (null==xqmTimerTask) return;
        xqmTimerTask.cancel();
        taskList.remove(xqmTimerTask);
    }

    public void cancel() {
        if (null!= timer) timer.cancel();
        timer=null;
        for (XqmTimerTask xqmTimerTask : taskList) {
            xqmTimerTask.cancel();
        }
        taskList.clear();
    }

    /**
     * Holder class: the JVM creates the single instance on first use of get(), and class
     * initialization is thread-safe.
     */
    private static class Instance {
        static XqmTimer xqmTimer = new XqmTimer();
    }

}

/*
 * Keeps the push WebSocket connected by polling from one shared instance. A single Runnable on a
 * main-looper Handler reconnects when the socket is down and the network is up. It polls every 3
 * seconds while disconnected, every 30 seconds once connected, and pauses 15 seconds after too
 * many tries. A WebSocketStateReceiver, replaced on each start, feeds offline and reconnected
 * broadcasts back into the same schedule.
 */
package com.vallerel.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.utils.LogUtils;

import com.vallerel.scoreboard.receiver.WSOfflineCallback;
import com.vallerel.scoreboard.receiver.WSReconnectCallback;
import com.vallerel.scoreboard.receiver.WebSocketStateReceiver;

/**
 * 自动重连websocket工具，通过静态方法使用单例
 */
public final class WSAutoReconnectRunner implements WSReconnectCallback, WSOfflineCallback {
    private static final String TAG = "WebSocketRCRunner";

    private static final long DURATION = 3000;
    private static final long CHECK_DURATION = 30 * 1000L;
    private static final int MAX_RETRY_COUNT = 6;//重连3秒一次，重连6次，也就是重连了18秒了

    public static void start(Context context) {
        Instance.instance.startRunner(context);
    }

    /**
     * 立即开始运行
     */
    public static void startNow(Context context) {
        Instance.instance.startRunner(context, 0L);
    }

    /**
     * 停止运行
     */
    public static void stop(Context context) {
        Instance.instance.stopRunner(context);
    }

    private int retryCount = 0;//重连次数
    private WebSocketStateReceiver receiver;
    /**
     * Bound to the main looper, so every run of the Runnable, and its reads and writes of
     * retryCount, happen on the main thread.
     */
    private final Handler mH = new Handler(Looper.getMainLooper());
    private final Runnable runnable = new Runnable() {
        // The count is checked before it is incremented. At 3-second spacing, seven attempts run,
        // and the eighth pass, if still disconnected, waits 15 seconds and restarts the count from
        // 0.
        public void run() {
            //过度重连之后，延迟长时间进行check轮询
            if (retryCount > MAX_RETRY_COUNT && !PushUtils.I().isWebSocketAlive()) {
                LogUtils.w(TAG, "Retry Count:" + retryCount + ", turn to CHECK_DURATION check.");
                // Removes any pending copy so that only one run stays scheduled.
                mH.removeCallbacks(this, null);
                mH.postDelayed(runnable, 15 * 1000);
                retryCount = 0;
                return;
            }

            retryCount++;
            //当前没有连接 并且有网络
            final boolean needReconnecting = !PushUtils.I().isWebSocketAlive() && NetworkUtil.isNetworkAvailable(CommonAppConfig.appContext);
            if (needReconnecting) PushUtils.I().reconnect();

            //如果连接成功，重置runner至待机狀態
            if (PushUtils.I().isWebSocketAlive()) {
                // The check comes after the reconnect attempt, so a socket that is alive at this
                // point moves the runner to the 30-second cadence and resets the count.
                LogUtils.i(TAG, "PushUtils websocket is alive, turn to CHECK_DURATION check.");
                mH.removeCallbacks(runnable, null);
                mH.postDelayed(runnable, CHECK_DURATION);
                //重置次数
                retryCount = 0;
                return;
            }

            //如果在重连中或者没有网络 则等待，不显示toast
            if (needReconnecting)
                LogUtils.w(TAG, "PushUtils is retrying or network unavailable, pending next check ...");
            mH.postDelayed(this, DURATION);
        }
    };

    private WSAutoReconnectRunner() {
    }

    void startRunner(Context context) {
        startRunner(context, DURATION);
    }

    private void startRunner(Context context, long delay) {
        // Stopping first clears pending runs and unregisters the old receiver, so a repeated start
        // does not add a second schedule on top of the first.
        stopRunner(context);
        try {
            // unregisterReceiver throws for a receiver that is not registered; any exception here
            // is ignored.
            context.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
        (receiver = WebSocketStateReceiver.create()
                .hideToast(true)
                .setWsOfflineCallback(this)
                .setWsReconnectCallback(this)
        ).register(context, "socket_offline",
                "socket_re_connect");

        LogUtils.i(TAG, "PushUtils start, first run at about " + "" + DURATION + "ms");
        mH.removeCallbacks(runnable, null);
        retryCount = 0;
        // startNow passes 0 so the first check runs at once; start passes DURATION, which is 3
        // seconds.
        mH.postDelayed(runnable, delay);
    }

    /**
     * Cancels scheduled runs and unregisters the receiver; retryCount is left as is until the next
     * start resets it.
     */
    void stopRunner(Context context) {
        mH.removeCallbacks(runnable, null);
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onReceiveWSOffline() {
        LogUtils.e(TAG, "PushUtils websocket offline, start reconnecting runner...");
        // Clears every pending callback and message on this handler before scheduling a check 3
        // seconds later; retryCount is not reset here.
        mH.removeCallbacksAndMessages(null);
        mH.postDelayed(runnable, DURATION);
    }

    @Override
    public void onReceiveWSReconnected() {
        LogUtils.i(TAG, "PushUtils websocket reconnected, turn to CHECK_DURATION checker" + ", next run at ..." + CHECK_DURATION + "ms");
        mH.removeCallbacks(runnable, null);
        mH.postDelayed(runnable, CHECK_DURATION);
    }

    /**
     * Holder class: the single instance is created the first time Instance is used, through one of
     * the static methods.
     */
    private static class Instance {
        static WSAutoReconnectRunner instance = new WSAutoReconnectRunner();
    }
}

/*
 * Turns the socket_offline and socket_re_connect broadcasts into optional toasts and into calls on
 * the offline and reconnect callbacks. A caller builds it with create(), chains hideToast and the
 * two setters, then calls register(activity). The base class ties the receiver to the activity's
 * lifecycle, so on destroy it is unregistered and release() drops both callbacks. Toasts appear
 * only while the lifecycle is at least STARTED and hideToast is false.
 */
package com.vallerel.scoreboard.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import co.vallerel.common.CommonAppConfig;

import com.blankj.utilcode.util.ToastUtils;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.PushUtils;

public class WebSocketStateReceiver extends XqmBroadcastReceiver {
    private WSReconnectCallback wsReconnectCallback;
    private WSOfflineCallback wsOfflineCallback;
    /**
     * When true, suppresses both toasts; the callbacks still run.
     */
    private boolean hideToast = false;

    public static WebSocketStateReceiver create() {
        return new WebSocketStateReceiver();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // DESTROYED ranks below INITIALIZED, so this drops broadcasts after the owner is
        // destroyed. It also drops every broadcast when the receiver was registered with a context
        // that is not a LifecycleOwner.
        if (lifecycleOwner() == null ||
                !lifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)
        )
            return;
        switch (intent.getAction()) {
            case "socket_offline":
                if (lifecycleOwner() != null && lifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && !hideToast) {
                    ToastUtils.showLong(CommonAppConfig.appContext.getResources()
                            .getString(R.string.res_lose_connection_click_to_reconnect));
                }
                if (wsOfflineCallback != null) {
                    wsOfflineCallback.onReceiveWSOffline();
                }
                break;
            case "socket_re_connect":
                // The reconnect toast also needs PushUtils to report the socket alive, but the
                // callback below runs either way.
                if (PushUtils.I().isWebSocketAlive() &&
                        lifecycleOwner() != null &&
                        lifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                        && !hideToast) {
                    ToastUtils.showLong(CommonAppConfig.appContext.getResources()
                            .getString(R.string.res_connected_to_cloud));
                }
                if (wsReconnectCallback != null) {
                    wsReconnectCallback.onReceiveWSReconnected();
                }
                break;
        }
    }

    @Override
    public void release() {
        // The base release detaches the lifecycle observer first; clearing the callbacks
        // afterwards stops the receiver from holding the listeners.
        super.release();
        wsReconnectCallback = null;
        wsOfflineCallback = null;
    }

    @Override
    public void register(Activity activity) {
        // Subscribes to exactly the two actions that onReceive handles.
        super.register(activity,
                "socket_offline",
                "socket_re_connect");
    }

    /**
     * Returns this so the call can be chained after create().
     */
    public WebSocketStateReceiver hideToast(boolean hideToast) {
        this.hideToast = hideToast;
        return this;
    }

    public WebSocketStateReceiver setWsOfflineCallback(WSOfflineCallback wsOfflineCallback) {
        this.wsOfflineCallback = wsOfflineCallback;
        return this;
    }

    public WebSocketStateReceiver setWsReconnectCallback(WSReconnectCallback wsReconnectCallback) {
        this.wsReconnectCallback = wsReconnectCallback;
        return this;
    }
}

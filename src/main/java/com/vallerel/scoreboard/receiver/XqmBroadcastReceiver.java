/*
 * Base receiver that registers itself for a set of actions and, when registered with a
 * LifecycleOwner, unregisters itself automatically. register(Context, actions) builds the filter,
 * registers through BroadCastUtils and attaches an observer. On the owner's onDestroy, the
 * observer unregisters from the activity and calls release(), which detaches the observer and
 * clears the owner. Subclasses read lifecycle() and lifecycleOwner() to check state in onReceive.
 */
package com.vallerel.scoreboard.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.Releasable;

import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.StringUtil;

public abstract class XqmBroadcastReceiver extends BroadcastReceiver implements Releasable {

    private static final String TAG = "XqmBroadcastReceiver";

    /**
     * Set only when register got a LifecycleOwner; it is null otherwise or after release, and then
     * lifecycle() returns null.
     */
    private LifecycleOwner lifecycleOwner;

    public XqmBroadcastReceiver() {
    }

    @Override
    public void release() {
        if (lifecycleOwner != null) {
            // Removing the observer before nulling the owner keeps the lifecycle from holding this
            // receiver after release.
            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
            lifecycleOwner = null;
        }
        lifecycleObserver = null;
    }


    /**
     * 对外注册方法，由子类实现，注册其关心的 action
     *
     * @param activity 注册所用的 activity
     */
    public abstract void register(Activity activity);

    public Lifecycle lifecycle() {
        return lifecycleOwner == null ? null : lifecycleOwner.getLifecycle();
    }

    private LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onDestroy(LifecycleOwner owner) {
            // Only an Activity owner is unregistered here; any other owner is just released.
            if (owner instanceof Activity) {
                // Unregister failures, such as a receiver that is already unregistered, are
                // swallowed so that release still runs.
                try {
                    ((Activity) owner).unregisterReceiver(XqmBroadcastReceiver.this);
                    LogUtils.i(TAG, "广播接收器 " + XqmBroadcastReceiver.this.getClass().getSimpleName() + " 已取消注册");
                } catch (Exception e) {
                }
            }
            // Dispatches to the subclass override, so WebSocketStateReceiver also clears its
            // callbacks.
            XqmBroadcastReceiver.this.release();
        }
    };

    /**
     * 子类注册时使用
     *
     * @param context 注册所用的 context，为 LifecycleOwner 时随其销毁自动解绑
     * @param actions 注册的广播 action，空字符串会被忽略
     */
    public final void register(Context context, String... actions) {
        // A null context registers nothing and leaves the lifecycle binding unset.
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (
                String action : actions) {
            // Empty actions are skipped; for example, register(ctx, "a", "") puts only "a" into
            // the filter.
            if (StringUtil.isEmpty(action)) {
                LogUtils.w(TAG, "register 函数传的 action 参数存在空字符串，忽略此 action");
            } else {
                filter.addAction(action);
            }
        }

        BroadCastUtils.reg(context, this, filter);
        LogUtils.w(TAG, "注册广播接收器:" + this.getClass().getSimpleName());

        // Registration happens for any context, but automatic unbinding happens only when the
        // context is a LifecycleOwner.
        if (context instanceof LifecycleOwner) { // 自动生命周期解绑
            this.lifecycleOwner = (LifecycleOwner) context;
            lifecycleOwner.getLifecycle().

                    addObserver(lifecycleObserver);

        }

    }


    public LifecycleOwner lifecycleOwner() {
        return lifecycleOwner;
    }
}

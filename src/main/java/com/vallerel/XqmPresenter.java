/*
 * Base presenter that sends loading and toast requests to an XqmView. When it is given a
 * LifecycleOwner, it registers as that owner's lifecycle observer, logs each lifecycle callback
 * and releases itself on destroy. The application context is read from CommonAppConfig at
 * construction and cleared by release, so getContext returns null afterwards. Activity-state
 * queries go through the view's activity, or through the owner's lifecycle state when an owner
 * exists.
 */
package com.vallerel;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.Releasable;

import com.vallerel.activity.BaseActivity;
import com.vallerel.view.XqmView;

public abstract class XqmPresenter implements Releasable, DefaultLifecycleObserver {
    private static final String TAG = "XqmPresenter";
    protected BaseActivity baseActivity;
    protected XqmView mUI;
    protected Context appContext;
    protected LifecycleOwner owner;

    public XqmPresenter(XqmView view) {
        this(view, null);
    }

    /**
     * Registering in the constructor starts lifecycle callbacks right away; with a null owner
     * nothing is registered, so onDestroy never runs and release must be called by hand.
     */
    public XqmPresenter(XqmView view, LifecycleOwner owner) {
        mUI = view;
        appContext = CommonAppConfig.appContext;
        this.owner = owner;
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String message) {
        if (mUI == null) {
            return;
        }
        // Loading is skipped while the activity reports isHideAll; a null baseActivity does not
        // block it.
        if (baseActivity != null && baseActivity.isHideAll()) {
            return;
        }
        mUI.showLoadingDialog(message);
    }

    public void hideLoading() {
        if (mUI != null) mUI.hideLoadingDialog();
    }

    public void showToast(String msg) {
        if (baseActivity != null && baseActivity.isHideAll()) {
            return;
        }
        if (mUI != null)
            mUI.showToast(msg);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        LogUtils.i(TAG, getClass().getSimpleName() + ": onCreate (LifeCycle)");
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        LogUtils.i(TAG, getClass().getSimpleName() + ": onStart (LifeCycle)");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        LogUtils.i(TAG, getClass().getSimpleName() + ": onResume (LifeCycle)");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        LogUtils.i(TAG, getClass().getSimpleName() + ": onPause (LifeCycle)");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        LogUtils.i(TAG, getClass().getSimpleName() + ": onStop (LifeCycle)");
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        LogUtils.i(TAG, getClass().getSimpleName() + ": onDestroy (LifeCycle)");
        // The observer is removed before release so the destroyed owner stops holding this
        // presenter; release then clears appContext.
        owner.getLifecycle().removeObserver(this);
        release();
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "XqmPresenter onDestroy");
        appContext = null;
    }

    public final Activity getActivity() {
        return mUI == null ? null : mUI.getActivity();
    }

    public final boolean isFinishing() {
        // A missing view and a missing activity both count as finishing, so a true result means
        // the UI should not be touched.
        return getActivity() == null || getActivity().isFinishing();
    }

    public final boolean isDestroyed() {
        // With no owner the check falls back to the activity's finishing and destroyed flags; with
        // an owner it reads only the lifecycle's current state.
        return owner == null ? getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() :
                !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED);
    }

    public final Context getContext() {
        return appContext;
    }
}

/*
 * Spins a view continuously, as a refresh indicator, with start and cancel left to the caller.
 * When a LifecycleOwner is given, it pauses on onPause, resumes on onResume and releases itself on
 * onDestroy. After release the animator is null, so every later call does nothing.
 */
package com.vallerel.scoreboard;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import co.vallerel.common.widget.Releasable;

public class RefreshRotateAnimator implements DefaultLifecycleObserver, Releasable {
    private ObjectAnimator refreshAnimator;

    public RefreshRotateAnimator(@NonNull View targetView, @Nullable LifecycleOwner lifecycleOwner) {
        // One full turn every 800 ms, repeated with no end and at constant speed.
        refreshAnimator = ObjectAnimator.ofFloat(targetView, "rotation", 0f, 360f).setDuration(800);
        refreshAnimator.setInterpolator(new LinearInterpolator());
        refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
        refreshAnimator.setRepeatMode(ValueAnimator.RESTART);
        // Starting another ObjectAnimator on the same view and property cancels this one.
        refreshAnimator.setAutoCancel(true);
        // Without an owner no pause or resume happens, and the caller must call release itself.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public void start() {
        if (refreshAnimator != null) {
            refreshAnimator.start();
        }
    }

    public void cancel() {
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
        }
    }

    @Override
    public void release() {
        cancel();
        refreshAnimator = null;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
        // A paused animator still counts as started, so only a spin that was running resumes; a
        // cancelled one stays stopped.
        if (refreshAnimator != null && refreshAnimator.isStarted()) {
            refreshAnimator.resume();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
        if (refreshAnimator != null) {
            refreshAnimator.pause();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        release();
        // Unregisters so the destroyed lifecycle no longer holds this object.
        owner.getLifecycle().removeObserver(this);
    }
}

// Stand-in for androidx.activity (activity): hands a back press to the last added enabled callback,
// or to the fallback (the activity's own back handling) when none is enabled.
package androidx.activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayDeque;
import java.util.Iterator;

public final class OnBackPressedDispatcher {
    private final Runnable fallback;
    private final ArrayDeque<OnBackPressedCallback> callbacks = new ArrayDeque<>();

    public OnBackPressedDispatcher() {
        this(null);
    }

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
        this.fallback = fallbackOnBackPressed;
    }

    public void addCallback(OnBackPressedCallback callback) {
        callbacks.add(callback);
        callback.cancellables.add(() -> callbacks.remove(callback));
    }

    /** Adds the callback while the owner is at least STARTED, and drops it when the owner is destroyed. */
    public void addCallback(LifecycleOwner owner, final OnBackPressedCallback callback) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            {
                callback.cancellables.add(() -> {
                    callbacks.remove(callback);
                    lifecycle.removeObserver(this);
                });
            }

            @Override
            public void onStart(LifecycleOwner o) {
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }

            @Override
            public void onStop(LifecycleOwner o) {
                callbacks.remove(callback);
            }

            @Override
            public void onDestroy(LifecycleOwner o) {
                callback.remove();
            }
        });
    }

    public boolean hasEnabledCallbacks() {
        for (OnBackPressedCallback c : callbacks) {
            if (c.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public void onBackPressed() {
        Iterator<OnBackPressedCallback> it = callbacks.descendingIterator();
        while (it.hasNext()) {
            OnBackPressedCallback c = it.next();
            if (c.isEnabled()) {
                c.handleOnBackPressed();
                return;
            }
        }
        if (fallback != null) {
            fallback.run();
        }
    }
}

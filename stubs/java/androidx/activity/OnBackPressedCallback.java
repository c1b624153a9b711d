// Stand-in for androidx.activity (activity): a back-press handler that can be switched on and off.
package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class OnBackPressedCallback {
    private boolean enabled;
    final CopyOnWriteArrayList<Runnable> cancellables = new CopyOnWriteArrayList<>();

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /** Takes this callback out of every dispatcher it was added to. */
    public final void remove() {
        for (Runnable r : cancellables) {
            r.run();
        }
    }

    public abstract void handleOnBackPressed();
}

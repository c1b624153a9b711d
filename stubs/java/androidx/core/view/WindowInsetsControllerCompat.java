// Stand-in for androidx.core (core): shows and hides system bars through the window's framework
// WindowInsetsController.
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowInsetsControllerCompat {
    public static final int BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE =
            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE;

    private final Window window;

    /**
     * Ignores the view and uses only the API 30 controller, while the library also supports older
     * versions.
     */
    public WindowInsetsControllerCompat(Window window, View view) {
        this.window = window;
    }

    private WindowInsetsController controller() {
        return window.getInsetsController();
    }

    public void hide(int types) {
        WindowInsetsController c = controller();
        if (c != null) {
            c.hide(types);
        }
    }

    public void show(int types) {
        WindowInsetsController c = controller();
        if (c != null) {
            c.show(types);
        }
    }

    public void setSystemBarsBehavior(int behavior) {
        WindowInsetsController c = controller();
        if (c != null) {
            c.setSystemBarsBehavior(behavior);
        }
    }
}

// Stand-in for androidx.core (core): the inset type masks, the framework's WindowInsets.Type values.
package androidx.core.view;

import android.view.WindowInsets;

public class WindowInsetsCompat {
    private WindowInsetsCompat() {
    }

    /**
     * Masks come from the API 30 framework, with no fallback for older versions.
     */
    public static final class Type {
        private Type() {
        }

        public static int statusBars() {
            return WindowInsets.Type.statusBars();
        }

        public static int navigationBars() {
            return WindowInsets.Type.navigationBars();
        }

        public static int systemBars() {
            return WindowInsets.Type.systemBars();
        }

        public static int ime() {
            return WindowInsets.Type.ime();
        }
    }
}

// Stand-in for androidx.core (core): the Activity helpers the app calls, on the framework's own methods.
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() {
    }

    /**
     * The library throws for a null or empty permission entry; this stub does no check.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void finishAffinity(Activity activity) {
        activity.finishAffinity();
    }
}

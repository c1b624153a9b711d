// Stand-in for XXPermissions (com.hjq.permissions): runtime permission checks and requests on the
// framework's own permission state. A request is answered from Context.checkSelfPermission (the
// state the system or Robolectric's ShadowApplication holds), posted to the main thread like a
// real answer, and goes through the interceptor's steps.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context sAppContext;

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();
    private IPermissionInterceptor mInterceptor;

    private XXPermissions(Context context) {
        mContext = context;
        if (context != null && context.getApplicationContext() != null) {
            sAppContext = context.getApplicationContext();
        }
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String p : permissions) {
                if (p != null && !mPermissions.contains(p)) {
                    mPermissions.add(p);
                }
            }
        }
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        return permissions == null ? this : permission(permissions.toArray(new String[0]));
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    /** The library checks the manifest declarations unless told not to; there is nothing to check here. */
    public XXPermissions unchecked() {
        return this;
    }

    /**
     * A context that unwraps to no Activity goes on with a null activity; the library stops the
     * request there and throws in debug mode.
     */
    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(mContext);
        IPermissionInterceptor interceptor = mInterceptor != null ? mInterceptor : new IPermissionInterceptor() {
        };
        List<String> all = new ArrayList<>(mPermissions);
        if (isGranted(mContext, all)) {
            interceptor.grantedPermissionRequest(activity, all, all, true, callback);
            interceptor.finishPermissionRequest(activity, all, true, callback);
            return;
        }
        interceptor.launchPermissionRequest(activity, all, callback);
    }

    /** The request itself: the answer is the permission state the system holds at that moment. */
    static void dispatchRequest(Activity activity, List<String> allPermissions,
                                IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        MAIN.post(() -> {
            Context context = activity != null ? activity : sAppContext;
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String p : allPermissions) {
                if (isGranted(context, p)) {
                    granted.add(p);
                } else {
                    denied.add(p);
                }
            }
            if (!granted.isEmpty()) {
                interceptor.grantedPermissionRequest(activity, allPermissions, granted,
                        denied.isEmpty(), callback);
            }
            if (!denied.isEmpty()) {
                boolean doNotAskAgain = true;
                if (activity != null) {
                    for (String p : denied) {
                        if (activity.shouldShowRequestPermissionRationale(p)) {
                            doNotAskAgain = false;
                            break;
                        }
                    }
                }
                interceptor.deniedPermissionRequest(activity, allPermissions, denied, doNotAskAgain,
                        callback);
            }
            interceptor.finishPermissionRequest(activity, allPermissions, false, callback);
        });
    }

    public static boolean isGranted(Context context, String... permissions) {
        return isGranted(context, permissions == null ? new ArrayList<>() : Arrays.asList(permissions));
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        if (permissions == null) {
            return true;
        }
        for (String p : permissions) {
            // Asks the framework about each name as given; the library first maps permissions that
            // an Android release lacks or splits, so answers can differ on older releases.
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

// Stand-in for XXPermissions (com.hjq.permissions): hooks around a permission request.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

/**
 * Every step has a default that just goes on; an interceptor overrides the steps it wants to
 * decorate (e.g. showing an explanation while the request runs) and calls the default to go on.
 */
public interface IPermissionInterceptor {

    /** Starts the request for the permissions not yet held; the answer goes to the steps below. */
    default void launchPermissionRequest(Activity activity, List<String> allPermissions,
                                         OnPermissionCallback callback) {
        XXPermissions.dispatchRequest(activity, allPermissions, this, callback);
    }

    default void grantedPermissionRequest(Activity activity, List<String> allPermissions,
                                          List<String> grantedPermissions, boolean allGranted,
                                          OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, allGranted);
        }
    }

    default void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                         List<String> deniedPermissions, boolean doNotAskAgain,
                                         OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
    }

    /** Called last, whether or not a request was needed (skipRequest is true when all were held). */
    default void finishPermissionRequest(Activity activity, List<String> allPermissions,
                                         boolean skipRequest, OnPermissionCallback callback) {
    }
}

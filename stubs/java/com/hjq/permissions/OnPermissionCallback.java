// Stand-in for XXPermissions (com.hjq.permissions): the request result callback.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the permissions held after the request; allGranted tells whether all of them are. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Called with the permissions still refused; doNotAskAgain tells that the system will not ask again. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}

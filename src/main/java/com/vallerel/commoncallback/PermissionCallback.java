/*
 * Callback with one method per outcome of a permission request: accepted or denied.
 */
package com.vallerel.commoncallback;

public interface PermissionCallback {
    void onAccepted();

    void onDeny();
}

// Stand-in for AndPermission (com.yanzhenjie.permission): the app's settings page.
package com.yanzhenjie.permission;

public interface Setting {

    /** Called when the user comes back from the settings page. */
    interface Action {
        void onAction();
    }
}

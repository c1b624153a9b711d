// Stand-in for the Volcengine Zeus plugin platform (com.volcengine.zeus.wrapper): the Application a plugin runs
// with, wrapping the host's own Application.
package com.volcengine.zeus.wrapper;

import android.app.Application;

public class PluginApplicationWrapper extends Application {
    public Application mOriginApplication;

    public PluginApplicationWrapper(Application origin) {
        mOriginApplication = origin;
    }
}

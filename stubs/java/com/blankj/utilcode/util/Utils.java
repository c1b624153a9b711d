// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): holds the Application the other utils
// work with and keeps track of the started activities (for ActivityUtils).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class Utils {

    private static Application app;
    private static final LinkedList<Activity> activities = new LinkedList<>();

    private Utils() {
    }

    public static synchronized void init(Application application) {
        if (application == null || application == app) {
            return;
        }
        app = application;
        activities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                toTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                toTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (Utils.class) {
                    activities.remove(activity);
                }
            }
        });
    }

    /** The Application given to init, or else the process's current Application. */
    public static synchronized Application getApp() {
        if (app == null) {
            try {
                Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                init((Application) current);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Utils.init(Application) has not been called", e);
            }
        }
        return app;
    }

    private static synchronized void toTop(Activity activity) {
        activities.remove(activity);
        activities.addLast(activity);
    }

    /** Live activities, oldest first. */
    static synchronized List<Activity> activities() {
        getApp();
        return new ArrayList<>(activities);
    }
}

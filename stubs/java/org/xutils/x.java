// Stand-in for xUtils 3 (org.xutils): the entry point. x.http() runs real HTTP requests over
// HttpURLConnection (see org.xutils.http.HttpManagerImpl).
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManagerImpl;

public final class x {

    private static Application app;
    private static boolean debug;
    private static HttpManager httpManager;

    private x() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Application app() {
        return app;
    }

    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManagerImpl();
        }
        return httpManager;
    }

    public static class Ext {
        private Ext() {
        }

        /**
         * Only stores the application here; xUtils' own init also registers its task controller.
         */
        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}

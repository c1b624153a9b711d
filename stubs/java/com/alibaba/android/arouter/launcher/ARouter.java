// Stand-in for ARouter (com.alibaba.android.arouter): opens the activity whose @Route carries a
// path (see LogisticsCenter) with the Postcard's extras, and fills @Autowired fields through the
// project's X$$ARouter$$Autowired classes.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.ISyringe;

public final class ARouter {

    private static final String TAG = "ARouter";
    private static final String SUFFIX_AUTOWIRED = "$$ARouter$$Autowired";
    private static final ARouter INSTANCE = new ARouter();

    private static volatile Application application;

    private ARouter() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static ARouter getInstance() {
        // Never throws here; ARouter's getInstance throws until init has run.
        return INSTANCE;
    }

    public Postcard build(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        }
        return new Postcard(path);
    }

    /**
     * Runs the X$$ARouter$$Autowired injector of the object's class and of its superclasses
     * (outside the android packages), where one exists.
     */
    public void inject(Object thiz) {
        for (Class<?> c = thiz.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            ISyringe syringe;
            try {
                syringe = (ISyringe) Class.forName(c.getName() + SUFFIX_AUTOWIRED, true, c.getClassLoader())
                        .getConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("ARouter::Cannot create " + c.getName() + SUFFIX_AUTOWIRED, e);
            }
            syringe.inject(thiz);
        }
    }

    /** No service providers are registered with this router: always null. */
    public <T> T navigation(Class<? extends T> service) {
        return null;
    }

    /** Starts the activity of the postcard's path, for a result when requestCode >= 0 and context is an Activity. */
    public Object navigation(Context context, Postcard postcard, int requestCode) {
        Context current = context != null ? context : application;
        if (current == null) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        // No interceptors run here; ARouter passes each postcard through its interceptors first.
        Class<?> destination = LogisticsCenter.find(current, postcard.getPath());
        if (destination == null) {
            Log.w(TAG, "There is no route match the path [" + postcard.getPath() + "]");
            return null;
        }
        Intent intent = new Intent(current, destination);
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            intent.setFlags(postcard.getFlags());
        }
        if (!(current instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = () -> {
            if (requestCode >= 0 && current instanceof Activity) {
                ((Activity) current).startActivityForResult(intent, requestCode);
            } else {
                current.startActivity(intent);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
        return null;
    }
}

/*
 * Tells whether a context can still be used. An Activity fails once it is finishing or destroyed,
 * and so does a ContextWrapper whose direct base is such an Activity; every other context passes.
 */
package com.vallerel.pictureselector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ImageLoaderUtils {
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            // Only one wrapper level is unwrapped, so a deeper chain of wrappers falls through to
            // true.
            if (((ContextWrapper) context).getBaseContext() instanceof Activity) {
                return !isDestroy((Activity) ((ContextWrapper) context).getBaseContext());
            }
        }
        return true;
    }

    private static boolean isDestroy(Activity context) {
        if (context == null) {
            return true;
        }

        return context.isFinishing() || context.isDestroyed();
    }

}

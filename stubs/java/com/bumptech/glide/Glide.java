// Stand-in for Glide 4 (com.bumptech.glide): the entry point. with(...) gives a RequestManager
// for the context; the application's generated-style GlideApp gives the project's GlideRequests.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class Glide {

    private static volatile Glide glide;

    private final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    /** The Glide of the application the context belongs to. */
    public static Glide get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Glide current = glide;
        if (current == null || current.context != app) {
            synchronized (Glide.class) {
                if (glide == null || glide.context != app) {
                    glide = new Glide(app);
                }
                current = glide;
            }
        }
        return current;
    }

    /** Nothing is kept in memory by the stand-in. */
    public void clearMemory() {
    }

    public static RequestManager with(Context context) {
        // New manager each call, on the application lifecycle; Glide reuses one bound to the
        // activity or fragment.
        return new RequestManager(get(context), Lifecycle.APPLICATION, RequestManagerTreeNode.EMPTY, context);
    }

    public static RequestManager with(Activity activity) {
        return with((Context) activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return with((Context) activity);
    }

    public static RequestManager with(Fragment fragment) {
        return with(fragment.requireContext());
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }
}

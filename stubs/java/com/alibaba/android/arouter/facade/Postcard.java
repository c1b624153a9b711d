// Stand-in for ARouter (com.alibaba.android.arouter): a route path with the extras and flags of
// the Intent that opens its activity.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

public final class Postcard {

    private final String path;
    private Bundle mBundle = new Bundle();
    private int flags;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return mBundle;
    }

    public int getFlags() {
        return flags;
    }

    /** Starts the route's activity from the application. */
    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        // Always null here; ARouter returns the instance when the path routes to a fragment or
        // provider.
        ARouter.getInstance().navigation(context, this, -1);
        return null;
    }

    /** Starts the route's activity for a result. */
    public void navigation(Activity activity, int requestCode) {
        ARouter.getInstance().navigation(activity, this, requestCode);
    }

    /** Uses the bundle as the extras (a null bundle leaves them as they are). */
    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            mBundle = bundle;
        }
        return this;
    }

    public Postcard withFlags(int flag) {
        this.flags = flag;
        return this;
    }

    public Postcard addFlags(int flag) {
        this.flags |= flag;
        return this;
    }

    public Postcard withString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "Postcard{path='" + path + "', extras=" + mBundle + ", flags=" + flags + "}";
    }
}

// Stand-in for Glide 4 (com.bumptech.glide): starts request builders for a context, with default
// options and listeners, and clears loads.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestManager implements LifecycleListener {

    protected final Glide glide;
    protected final Context context;
    private final Lifecycle lifecycle;
    private final List<RequestListener<Object>> defaultRequestListeners = new ArrayList<>();
    private final Map<Target<?>, Boolean> targets = Collections.synchronizedMap(new WeakHashMap<>());
    private RequestOptions requestOptions;

    public RequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        this.glide = glide;
        this.lifecycle = lifecycle;
        this.context = context;
        setRequestOptions(new RequestOptions());
        lifecycle.addListener(this);
    }

    protected synchronized void setRequestOptions(RequestOptions toSet) {
        requestOptions = toSet.clone();
    }

    public synchronized RequestManager applyDefaultRequestOptions(RequestOptions options) {
        requestOptions.apply(options);
        return this;
    }

    public synchronized RequestManager setDefaultRequestOptions(RequestOptions options) {
        setRequestOptions(options);
        return this;
    }

    public RequestManager addDefaultRequestListener(RequestListener<Object> listener) {
        defaultRequestListeners.add(listener);
        return this;
    }

    List<RequestListener<Object>> getDefaultRequestListeners() {
        return defaultRequestListeners;
    }

    synchronized RequestOptions getDefaultRequestOptions() {
        return requestOptions;
    }

    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new RequestBuilder<>(glide, this, resourceClass, context);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return as(Bitmap.class);
    }

    public RequestBuilder<GifDrawable> asGif() {
        return as(GifDrawable.class);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    public RequestBuilder<File> asFile() {
        return as(File.class).skipMemoryCache(true);
    }

    public RequestBuilder<File> downloadOnly() {
        return as(File.class).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    public RequestBuilder<File> download(Object model) {
        return downloadOnly().load(model);
    }

    public RequestBuilder<Drawable> load(Bitmap bitmap) {
        return asDrawable().load(bitmap);
    }

    public RequestBuilder<Drawable> load(Drawable drawable) {
        return asDrawable().load(drawable);
    }

    public RequestBuilder<Drawable> load(String string) {
        return asDrawable().load(string);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return asDrawable().load(uri);
    }

    public RequestBuilder<Drawable> load(File file) {
        return asDrawable().load(file);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return asDrawable().load(resourceId);
    }

    @Deprecated
    public RequestBuilder<Drawable> load(URL url) {
        return asDrawable().load(url);
    }

    public RequestBuilder<Drawable> load(byte[] model) {
        return asDrawable().load(model);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    void track(Target<?> target) {
        targets.put(target, Boolean.TRUE);
    }

    /** Stops the load into the view, if any, and shows its placeholder. */
    public void clear(View view) {
        Request request = ViewTarget.getRequest(view);
        if (request != null) {
            // Glide also removes the request from the view and untracks it; this stub leaves both.
            request.clear();
        }
    }

    public void clear(Target<?> target) {
        if (target == null) {
            return;
        }
        Request request = target.getRequest();
        if (request != null) {
            request.clear();
            target.setRequest(null);
        }
        targets.remove(target);
    }

    /**
     * onStart and onStop do nothing here; Glide resumes and pauses the manager's loads in them.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /** Clears every load started through this manager. */
    @Override
    public void onDestroy() {
        List<Target<?>> all;
        synchronized (targets) {
            all = new ArrayList<>(targets.keySet());
        }
        for (Target<?> t : all) {
            clear(t);
        }
        lifecycle.removeListener(this);
    }
}

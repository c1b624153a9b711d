// Stand-in for Glide 4 (com.bumptech.glide): a target that is a view. The view's current size
// (or its layout size) is the target size; without either the resource keeps its own size. Each
// view remembers its last request, so a new load into it replaces the old one.
package com.bumptech.glide.request.target;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.Request;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewTarget<T extends View, Z> extends BaseTarget<Z> {

    private static final Map<View, Request> REQUESTS = new WeakHashMap<>();

    protected final T view;

    public ViewTarget(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }

    /** The request last started into the view, or null. */
    public static synchronized Request getRequest(View view) {
        return REQUESTS.get(view);
    }

    @Override
    public void setRequest(Request request) {
        synchronized (ViewTarget.class) {
            if (request == null) {
                REQUESTS.remove(view);
            } else {
                REQUESTS.put(view, request);
            }
        }
    }

    @Override
    public Request getRequest() {
        return getRequest(view);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // This answers at once. Glide waits for layout when the size is not yet known, rather than
        // falling back to SIZE_ORIGINAL.
        cb.onSizeReady(dimension(view.getWidth(), view.getPaddingLeft() + view.getPaddingRight(), true),
                dimension(view.getHeight(), view.getPaddingTop() + view.getPaddingBottom(), false));
    }

    private int dimension(int size, int padding, boolean horizontal) {
        if (size - padding > 0) {
            return size - padding;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int param = lp == null ? 0 : horizontal ? lp.width : lp.height;
        if (param - padding > 0) {
            return param - padding;
        }
        return SIZE_ORIGINAL;
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
    }

    @Override
    public String toString() {
        return "Target for: " + view;
    }
}

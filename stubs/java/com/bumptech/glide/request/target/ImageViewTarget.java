// Stand-in for Glide 4 (com.bumptech.glide): a target that shows placeholders and the resource
// in an ImageView.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> {

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        setResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        setResource(null);
        setDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Unlike Glide, a running Animatable is not stopped before clearing.
        setResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        setResource(resource);
        if (resource instanceof Animatable) {
            ((Animatable) resource).start();
        }
    }

    protected abstract void setResource(Z resource);
}

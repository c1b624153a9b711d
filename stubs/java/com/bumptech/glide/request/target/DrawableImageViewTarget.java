// Stand-in for Glide 4 (com.bumptech.glide): shows a Drawable in an ImageView.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageViewTarget extends ImageViewTarget<Drawable> {

    public DrawableImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Drawable resource) {
        // A null drawable is skipped here; Glide passes it on, clearing the image.
        if (resource != null) {
            view.setImageDrawable(resource);
        }
    }
}

// Stand-in for Glide 4 (com.bumptech.glide): shows a Bitmap in an ImageView.
package com.bumptech.glide.request.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapImageViewTarget extends ImageViewTarget<Bitmap> {

    public BitmapImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        // A null bitmap is skipped here; Glide passes it on, clearing the image.
        if (resource != null) {
            view.setImageBitmap(resource);
        }
    }
}

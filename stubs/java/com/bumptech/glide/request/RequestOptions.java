// Stand-in for Glide 4 (com.bumptech.glide): a set of options to apply to loads.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {

    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return new RequestOptions().transform(transformation);
    }

    public static RequestOptions centerInsideTransform() {
        return new RequestOptions().centerInside();
    }
}

// Stand-in for Glide 4 (com.bumptech.glide): changes a decoded resource (crop, round…) for an
// output size; Target.SIZE_ORIGINAL means the resource's own size.
package com.bumptech.glide.load;

import android.content.Context;

public interface Transformation<T> extends Key {
    /**
     * Takes and returns T itself; Glide wraps both in Resource.
     */
    T transform(Context context, T resource, int outWidth, int outHeight);
}

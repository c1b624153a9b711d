// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): renders an image through a filter off-screen; here on a Canvas (see GPUImageFilter).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap currentBitmap;

    /**
     * Unlike GPUImage, never throws without OpenGL ES 2.0.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter != null ? filter : new GPUImageFilter();
    }

    public void setImage(Bitmap bitmap) {
        currentBitmap = bitmap;
    }

    public void deleteImage() {
        currentBitmap = null;
    }

    /** The current image with the filter applied, as a new bitmap; null without an image. */
    public Bitmap getBitmapWithFilterApplied() {
        return currentBitmap == null ? null : filter.apply(currentBitmap);
    }
}

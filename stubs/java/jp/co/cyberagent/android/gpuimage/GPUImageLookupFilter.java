// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): colour lookup table filter. Applying a lookup image is not done by the plain form, which shows the
// picture unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {
    private Bitmap lookup;

    public void setBitmap(Bitmap lookup) {
        // Stored, never applied, unlike GPUImage.
        this.lookup = lookup;
    }
}

// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): grayscale (saturation 0).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

    @Override
    protected ColorMatrix getColorMatrix() {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(0f);
        return m;
    }
}

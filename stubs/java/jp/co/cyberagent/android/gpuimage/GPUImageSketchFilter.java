// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): sketch look. The shader's edge detection is not done here: the plain form is grayscale with doubled
// contrast around mid-grey.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageSketchFilter extends GPUImageGrayscaleFilter {

    @Override
    protected ColorMatrix getColorMatrix() {
        ColorMatrix m = super.getColorMatrix();
        m.postConcat(new ColorMatrix(new float[]{
                2, 0, 0, 0, -128,
                0, 2, 0, 0, -128,
                0, 0, 2, 0, -128,
                0, 0, 0, 1, 0}));
        return m;
    }
}

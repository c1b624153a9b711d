// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): tone curves. Curves (an .acv file) map each
// channel through a spline, which a ColorMatrix cannot express; the plain form takes the file and shows the
// picture unfiltered.
package jp.co.cyberagent.android.gpuimage;

import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    /**
     * Curve ignored; GPUImage parses it.
     */
    public void setFromCurveFileInputStream(InputStream input) {
        try {
            input.close();
        } catch (IOException ignored) {
            // nothing was read
        }
    }
}

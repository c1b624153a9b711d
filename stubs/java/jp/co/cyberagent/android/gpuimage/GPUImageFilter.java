// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): a filter. Instead of a GL shader each filter draws the bitmap on a Canvas with a plain ColorMatrix (the base
// filter's matrix is the identity: the picture passes unchanged); subclasses change the matrix or draw over it.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageFilter {

    /** The colour transform of this filter. */
    protected ColorMatrix getColorMatrix() {
        return new ColorMatrix();
    }

    /** Draws anything the filter adds on top of the colour-transformed picture. */
    protected void drawOver(Canvas canvas, int width, int height) {
    }

    /** A new bitmap holding the source with this filter applied. */
    public Bitmap apply(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(getColorMatrix()));
        canvas.drawBitmap(source, 0, 0, paint);
        drawOver(canvas, out.getWidth(), out.getHeight());
        return out;
    }
}

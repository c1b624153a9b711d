package co.vallerel.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * View helpers.
 */
public class ViewUtil {

    /**
     * Draws the view as it is laid out into a new bitmap; a view without size gives null.
     */
    public static Bitmap getViewBitMap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Paints at the current size, which is why an unlaid view gave null above.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

// Stand-in for the dm7 barcode scanner (me.dm7.barcodescanner): the frame drawn over the preview.
package me.dm7.barcodescanner.core;

import android.graphics.Rect;

public interface IViewFinder {

    void setBorderColor(int color);

    void setBorderCornerRadius(int radius);

    void setSquareViewFinder(boolean square);

    void setupViewFinder();

    /** The scan area in the view's coordinates, or null before the view is laid out. */
    Rect getFramingRect();

    int getWidth();

    int getHeight();
}

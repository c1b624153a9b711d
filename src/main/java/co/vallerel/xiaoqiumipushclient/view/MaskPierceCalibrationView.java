/*
 * Draws a half-transparent black overlay the size of the screen, with two see-through rectangles
 * at the top over the left third and the right third. Each onDraw builds three full-screen ARGB
 * bitmaps, paints the two white rectangles into an offscreen layer, then draws the black bitmap
 * over them with SRC_OUT at alpha 127. The rectangles are cleared to transparent and black remains
 * everywhere else. Sizes come from display metrics read in the constructor, not from the view's
 * measured size.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import co.vallerel.common.StyleNumbers;

public class MaskPierceCalibrationView extends View {

    private final StyleNumbers style = StyleNumbers.getInstance();

    /**
     * Filled once from display metrics. Every bitmap size and layer bound uses these values.
     */
    private int mScreenWidth, mScreenHeight;

    private Bitmap mSrcRect;

    private Bitmap mDstRectLeft;

    private Bitmap mDstRectRight;

    public MaskPierceCalibrationView(Context context) {
        this(context, null);
    }

    public MaskPierceCalibrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Instance fields are still 0 inside the constructor, so this block always runs.
        if (mScreenWidth == 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All three bitmaps are rebuilt on every draw. Each uses 4 bytes per pixel, so a 1080 ×
        // 1920 screen costs about 8.3 MB per bitmap.
        mSrcRect = makeSrcRect();
        mDstRectLeft = makeDstRectLeft();
        mDstRectRight = makeDstRectRight();

        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        // The offscreen layer makes SRC_OUT blend only against the rectangles drawn into it, not
        // against what lies behind the view.
        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(mDstRectLeft, 0, 0, paint);
        canvas.drawBitmap(mDstRectRight, 0, 0, paint);
        // SRC_OUT keeps the source only where the destination alpha is zero and clears the
        // destination. Black survives outside the rectangles, and the white areas become
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // Alpha 127 out of 255 draws the black at roughly half opacity.
        paint.setAlpha(127);
        canvas.drawBitmap(mSrcRect, 0, 0, paint);
        paint.setXfermode(null);
        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, null, Canvas.ALL_SAVE_FLAG);
        paint.setAlpha(255);

    }

    private Bitmap makeDstRectLeft() {
        Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With SRC_OUT only this color's alpha matters. The white itself never shows.
        p.setColor(0xFFFFFFFF);
        // Integer division truncates before multiplying. With DP_75 = 150, 150 / 7 = 21 and 21 × 4
        // = 84 pixels high. A width of 1080 gives a 360-pixel-wide strip.
        c.drawRect(new RectF(0, 0, mScreenWidth / 3, style.DP_75 / 7 * 4), p);
        return bitmap;
    }

    private Bitmap makeDstRectRight() {
        Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFFFFFFF);
        // The right strip starts at mScreenWidth / 3 * 2. With width 1000 that is 333 × 2 = 666,
        // so the strip is 334 wide against 333 on the left.
        c.drawRect(new RectF(mScreenWidth / 3 * 2, 0, mScreenWidth, style.DP_75 / 7 * 4), p);

        return bitmap;
    }

    private Bitmap makeSrcRect() {
        Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFF000000);

        // Covers the whole bitmap, so the overlay reaches every pixel outside the two rectangles.
        c.drawRect(new RectF(0, 0,mScreenWidth, mScreenHeight), p);
        return bitmap;
    }
}

// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.tools): screen and camera geometry of the
// scan: the real display size, the framing rectangle of a card on screen (ID card 85.6 x 54 mm, bank card the
// same ratio) and that rectangle mapped into the camera preview.
package com.tencent.cloud.huiyansdkocr.tools;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class CameraGlobalDataUtils {
    private static final float CARD_RATIO = 85.6f / 54f;
    private static CameraGlobalDataUtils instance;

    private final Context context;
    private Point cameraResolution;
    private Rect idCardFramingRect;
    private Rect bankFramingRect;

    private CameraGlobalDataUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CameraGlobalDataUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CameraGlobalDataUtils(context);
        }
        return instance;
    }

    public Point getRealDisplaySize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void setCameraResolution(Point resolution) {
        cameraResolution = resolution;
    }

    /** A centred card-shaped rectangle, as large as fits in 80% of the screen. */
    public Rect getIDCardFramingRect(Point screen) {
        idCardFramingRect = framingRect(screen);
        return idCardFramingRect;
    }

    public Rect getBankFramingRect(Point screen) {
        bankFramingRect = framingRect(screen);
        return bankFramingRect;
    }

    public Rect getPreviewCaptureRectForIdCard(int offsetPx) {
        return previewRect(idCardFramingRect != null ? idCardFramingRect : framingRect(getRealDisplaySize()), offsetPx);
    }

    public Rect getPreviewCaptureRectForBankCard(int offsetPx) {
        return previewRect(bankFramingRect != null ? bankFramingRect : framingRect(getRealDisplaySize()), offsetPx);
    }

    private static Rect framingRect(Point screen) {
        int w = (int) Math.min(screen.x * 0.8f, screen.y * 0.8f * CARD_RATIO);
        int h = (int) (w / CARD_RATIO);
        int left = (screen.x - w) / 2;
        int top = (screen.y - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /**
     * Maps a screen rectangle, grown by offsetPx on every side, into preview coordinates. The preview is landscape
     * (camera resolution x by y) while a portrait screen shows it rotated by 90 degrees.
     */
    private Rect previewRect(Rect screenRect, int offsetPx) {
        Point screen = getRealDisplaySize();
        Point preview = cameraResolution != null ? cameraResolution : new Point(screen.y, screen.x);
        Rect r = new Rect(screenRect.left - offsetPx, screenRect.top - offsetPx,
                screenRect.right + offsetPx, screenRect.bottom + offsetPx);
        Rect out;
        if (screen.x < screen.y) {
            out = new Rect(r.top * preview.x / screen.y, r.left * preview.y / screen.x,
                    r.bottom * preview.x / screen.y, r.right * preview.y / screen.x);
        } else {
            out = new Rect(r.left * preview.x / screen.x, r.top * preview.y / screen.y,
                    r.right * preview.x / screen.x, r.bottom * preview.y / screen.y);
        }
        out.intersect(0, 0, preview.x, preview.y);
        return out;
    }
}

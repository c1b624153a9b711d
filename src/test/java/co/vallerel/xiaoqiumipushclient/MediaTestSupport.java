package co.vallerel.xiaoqiumipushclient;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.nextStarted;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.util.Collections;

import me.dm7.barcodescanner.view.ZXingScannerView;

import org.robolectric.shadows.ShadowActivity;

/**
 * What the tests of recorded videos, QR scanning, ticket check-in and albums share: rows of lists,
 * the bottom option wheel, the camera that shows the scanner a QR code, and the system picker
 * that hands the picture selector files.
 */
public final class MediaTestSupport {

    /**
     * This is the side, in pixels, of both the square preview frame and the QR image drawn into
     * it.
     */
    private static final int FRAME = 240;

    private MediaTestSupport() {
    }

    /** The list row (a RecyclerView's child) under root that shows text. */
    public static View row(View root, String text) {
        View view = AppTestSupport.find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" in " + AppTestSupport.visibleTexts(root));
        }
        // text must sit inside a RecyclerView row. Otherwise the climb runs past the top of the
        // tree and throws.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Whether a shown TextView under the activity reads exactly text, wherever its list scrolled it
     * (the rows of a pager's page are laid out beyond the page's height).
     */
    public static boolean listed(Activity activity, String text) {
        return AppTestSupport.find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Turns the option wheel of a showing BottomOptionDialog to index and confirms. */
    public static void chooseOption(android.app.Dialog dialog, int index) {
        WheelView wheel = dialog.findViewById(com.vallerel.commonmodle.R.id.wv_rules);
        // idle after the click lets the dialog's confirm handling run before the caller checks.
        wheel.setCurrentItem(index);
        dialog.findViewById(com.vallerel.commonmodle.R.id.tv_confirm).performClick();
        idle();
    }

    /**
     * Holds a QR code of text before the scanner's camera: the next preview frame (the luminance of
     * a code drawn with zxing) goes to the scanner view as the camera delivers it.
     */
    public static void showCode(Activity scanner, String text) {
        ZXingScannerView view = findView(scanner.getWindow().getDecorView(), ZXingScannerView.class);
        // The frame is row-major luminance, one byte per pixel: 240 × 240 = 57,600 bytes.
        byte[] frame = new byte[FRAME * FRAME];
        try {
            // At zxing's default level (L) the scanner misreads about one in 700 of these codes, at M one in some
            // thousands (zxing's pattern search trips on the data, depending on the token); the app draws its own at M or H.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, FRAME, FRAME,
                    Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M));
            for (int y = 0; y < FRAME; y++) {
                for (int x = 0; x < FRAME; x++) {
                    // Dark modules become 0 and light ones 255. (byte) 255 is -1 in Java but reads
                    // back as 255 when taken as an unsigned luminance byte.
                    frame[y * FRAME + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        } catch (Exception e) {
            // A text that cannot be encoded fails the test here, instead of showing the scanner an
            // empty frame.
            throw new AssertionError(e);
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The scanner reads the frame's dimensions from the camera's preview size, so this must
        // match the 240 × 240 buffer.
        parameters.setPreviewSize(FRAME, FRAME);
        camera.setParameters(parameters);
        view.onPreviewFrame(frame, camera);
        camera.release();
        // The scanner hands its result over on the main looper, and idle runs it before the caller
        // checks.
        idle();
    }

    /** Waits for from to start activity for a result, and answers it with what the started screen returned. */
    public static void returnResult(Activity from, Activity started) {
        ShadowActivity shadow = shadowOf(started);
        // The started screen finishes asynchronously, and its result code and intent are only
        // final once it has.
        waitUntil(started.getClass().getSimpleName() + " finished", started::isFinishing);
        shadowOf(from).receiveResult(started.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /**
     * Picks files in the picture selector that from opened: the selector asks the system picker
     * (ACTION_GET_CONTENT), which answers with the files; the selector's result goes back to from.
     */
    public static void pickPictures(Activity from, File... files) {
        Activity selector = AppTestSupport.follow(from, com.luck.picture.lib.basic.PictureSelectorSupporterActivity.class);
        // The answer reuses the selector's own ACTION_GET_CONTENT intent, so receiveResult pairs
        // it with that request.
        Intent pick = nextStarted(selector);
        Intent picked = new Intent();
        // files must not be empty, or files[0] throws. A single file travels as data only. With
        // more, the first file is both the data and the first clip item.
        picked.setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("pictures", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            picked.setClipData(clip);
        }
        shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, picked);
        returnResult(from, selector);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, Class<T> type) {
        // Search is depth-first in child order and returns the first match, or null when none
        // matches.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

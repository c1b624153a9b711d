package co.vallerel.xiaoqiumipushclient.match;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vallerel.commonmodle.R;

import java.util.Collections;

import localbackend.Backend;
import localbackend.MatchApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 比赛 > 更多 > 分享 > 权限二维码 hands out a QR code that lets its scanner help manage the match. */
@RunWith(RobolectricTestRunner.class)
public class ShareMatchTest {

    private Backend backend;

    @After
    public void stop() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    /** The text of the QR code the dialog's image shows, or null while it shows none. */
    private static String qrText(Dialog dialog) {
        Object drawable = ((ImageView) dialog.findViewById(R.id.iv_code)).getDrawable();
        // Null while no bitmap is set: instanceof is false for a null or non-bitmap drawable.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap == null) {
            return null;
        }
        // One ARGB int per pixel, row by row, width times height entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap is the code as drawn, not a camera frame: it is read as a pure image. zxing's search for the
        // finder and alignment patterns misreads about one in 15 of these codes (it depends on the token).
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /** 更多 > 分享 > 权限二维码, tick 管理员, 确定: the permission QR dialog. */
    private static Dialog sharePermissionQr(HomeActivity home) throws Exception {
        // Each tap opens the next dialog; showingDialog returns the latest one.
        tap(MyMatchesTest.moreMenu(home, "雄鹰队"), "分享");
        tap(showingDialog().getWindow().getDecorView(), "权限二维码");
        tap(showingDialog().getWindow().getDecorView(), "管理员");
        tap(showingDialog().getWindow().getDecorView(), "确定");
        return showingDialog();
    }

    @Test
    public void thePermissionQrCodeCarriesATokenForTheMatch() throws Exception {
        backend = startBackend();
        Backend.User user = backend.addUser("13900139000", "pass1234", "分享者");
        Backend.Match match = backend.addMatch(user, 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        HomeActivity home = signIn("13900139000", "pass1234");
        waitUntil("the match listed", () -> shows(home, "雄鹰队"));

        Dialog qr = sharePermissionQr(home);
        String[] shown = new String[1];
        // The code appears only after the token request has returned, so the image is polled until
        // it decodes.
        waitUntil("the QR code shown", () -> (shown[0] = qrText(qr)) != null);
        String text = shown[0];
        assertTrue(text, text.contains("id=" + match.matchID + "&act=10&tk="));
        // Keeps the tk value up to the next & or the end, e.g. "…&tk=ab12&x=1" gives "ab12".
        // Without &tk= the text comes back unchanged and the lookup fails.
        String token = text.replaceAll(".*&tk=([^&]*).*", "$1");
        // The token maps to one entry, 1, for the single box ticked.
        assertEquals(Collections.singletonList(1), MatchApi.of(backend).shareTokens.get(token));

        // Once the match is gone the server refuses a token, and the dialog offers to try again.
        qr.dismiss();
        MatchApi.of(backend).deleteElsewhere(match);
        // The second token request repeats the first and would be dropped within the guard's
        // window.
        AppTestSupport.pastRepeatGuard();
        Dialog again = sharePermissionQr(home);
        waitUntil("the refusal shown", () -> shows(again.getWindow().getDecorView(), "点击重新生成二维码"));
        // The toast carries the server's own refusal message.
        assertEquals("比赛不存在", ShadowToast.getTextOfLatestToast());
    }
}

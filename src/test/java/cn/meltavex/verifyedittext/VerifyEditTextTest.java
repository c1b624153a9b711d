/*
 * Robolectric tests that drive the code field of a shown EnterPasswordDialog through key events
 * and a clipboard paste. They check which characters the field keeps and what the OK listener
 * reports. setUp shows the dialog, collects every reported password into a list and focuses the
 * field.
 */
package cn.meltavex.verifyedittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.vallerel.commondialog.EnterPasswordDialog;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code field of EnterPasswordDialog, where the competition and record screens ask for a password. */
@RunWith(RobolectricTestRunner.class)
public class VerifyEditTextTest {

    private FragmentActivity activity;
    private VerifyEditText code;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EnterPasswordDialog dialog = new EnterPasswordDialog(activity);
        dialog.setOnOkClickListener((d, password) -> reported.add(password));
        dialog.show();
        code = dialog.findViewById(R.id.vedt_code);
        // Focus makes the dispatched key events reach the field.
        code.requestFocus();
    }

    private void type(int... keyCodes) {
        for (int keyCode : keyCodes) {
            code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    private void pasteFromClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", text));
        // A long click opens the paste popup, and clicking its content view performs the paste.
        code.performLongClick();
        // getLatestPopupWindow returns the most recently shown popup, which is the one the long
        // click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().performClick();
    }

    @Test
    public void typingTakesDigitsUpToTheCodeLengthAndOkReportsTheCode() {
        // Of 1, A, 2, 3, 4, 5, the letter is dropped and the field stops at four digits, giving
        // 1234.
        type(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3,
                KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5);
        assertEquals("1234", code.getCodeString());
        // The OK button is found from the field's root view, since it sits in the dialog rather
        // than in the field.
        code.getRootView().findViewById(R.id.tv_ok).performClick();
        assertEquals(List.of("1234"), reported);
    }

    @Test
    public void pasteTakesTheClipboardOnlyWhenItIsAllDigits() {
        // One letter rejects the whole paste, so the field stays empty.
        pasteFromClipboard("12a4");
        assertEquals("", code.getCodeString());
        // The text is all digits, so the first four of 98765 are kept.
        pasteFromClipboard("98765");
        assertEquals("9876", code.getCodeString());
        // The popup is closed once the paste is done.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}

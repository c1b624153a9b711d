/*
 * Checks ReminderDialog against a live FragmentActivity. setUp builds the dialog with chained
 * setters; each test then shows it, clicks its buttons by id, and reads its texts and showing
 * state. Button listeners receive the dialog and choose whether to dismiss it, and the host's
 * lifecycle closes it.
 */
package co.vallerel.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import co.vallerel.common.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReminderDialogTest {

    private ActivityController<FragmentActivity> host;
    private ReminderDialog dialog;
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Every setter returns the dialog, so setUp and the tests chain them before show.
        dialog = ReminderDialog.of(host.get()).setTitle("title").setContent("content");
    }

    private TextView button(int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void eachButtonReachesItsOwnListenerWhichDecidesOnDismissal() {
        dialog.setShowNeutralButton(true)
                .setOnPositiveClickListener(d -> clicks.add("positive"))
                .setOnNegativeClickListener(d -> clicks.add("negative"))
                .setOnNeutralClickListener(d -> {
                    clicks.add("neutral");
                    d.dismiss();
                })
                .show();
        // The positive and negative listeners here do not dismiss, so the dialog stays up until
        // the neutral one calls dismiss.
        button(R.id.tv_ok).performClick();
        button(R.id.tv_cancel).performClick();
        assertTrue(dialog.isShowing());
        button(R.id.tv_neutral).performClick();
        assertEquals(List.of("positive", "negative", "neutral"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aButtonWithoutListenerJustDismisses() {
        dialog.show();
        // With no listener set, a button click dismisses the dialog by itself.
        button(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void textsSetBeforeShowAppearAndAnEmptyPositiveTextFallsBackToOk() {
        // An empty positive text falls back to the platform's android.R.string.ok.
        dialog.setPositiveButtonText("").setNegativeButtonText("退出App").show();
        assertEquals("title", button(R.id.tv_title).getText().toString());
        assertEquals("content", button(R.id.tv_content).getText().toString());
        assertEquals("退出App", button(R.id.tv_cancel).getText().toString());
        assertEquals(host.get().getString(android.R.string.ok), button(R.id.tv_ok).getText().toString());
        // the neutral button only shows when asked for
        assertEquals(View.GONE, button(R.id.tv_neutral).getVisibility());
    }

    @Test
    public void closesWithItsHostAndIsNotShownOnADestroyedHost() {
        dialog.show();
        // Destroying the host closes the showing dialog, and calling show on a destroyed host
        // leaves the new dialog hidden.
        host.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        ReminderDialog late = ReminderDialog.of(host.get());
        late.show();
        assertFalse(late.isShowing());
    }
}

/*
 * Tests home's local push screen, opened from the iv_local_push button. Before each test a backend
 * is started with one user, camera and audio permissions are granted to the Robolectric
 * application, and the user signs in. enterUrl is the shared path: with no address set, the toggle
 * opens EditPushUrlDialog, the address is typed into it and confirmed. One test has a valid RTMP
 * address accepted and then refused by the pusher's licence check. The other has an http address
 * refused and then shows that a valid address survives closing and reopening the screen.
 */
package co.vallerel.xiaoqiumipushclient;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;

import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.local.EditPushUrlDialog;
import com.vallerel.livepusher.ui.local.LocalPushActivity;

import localbackend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home's 本地推流: push the camera to an RTMP address the user types, with no live room. */
@RunWith(RobolectricTestRunner.class)
public class LiveLocalPushTest {

    /**
     * A loopback RTMP address: the scheme the first test shows accepted, used again to replace the
     * refused http address.
     */
    private static final String URL = "rtmp://127.0.0.1:1935/live/jlv_local";

    private Backend backend;
    private HomeActivity home;

    @Before
    public void signInWithCamera() {
        backend = startBackend();
        backend.addUser("13700137000", "qwer1234", "推流员");
        // Permissions are granted before sign-in so they are already in place when the push screen
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home = signIn("13700137000", "qwer1234");
    }

    @After
    public void stopBackend() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    private LocalPushActivity openLocalPush() {
        home.findViewById(co.vallerel.xiaoqiumipushclient.R.id.iv_local_push).performClick();
        return follow(home, LocalPushActivity.class);
    }

    /** Starting with no address asks for one; the dialog that shows it is returned after the text is typed and confirmed. */
    private EditPushUrlDialog enterUrl(LocalPushActivity push, String url) {
        push.findViewById(R.id.tv_toggle_push).performClick();
        idle();
        // The cast fails the test with ClassCastException if any other dialog is showing.
        EditPushUrlDialog dialog = (EditPushUrlDialog) showingDialog();
        ((EditText) dialog.findViewById(R.id.edt_url)).setText(url);
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
        return dialog;
    }

    @Test
    public void pushToTheEnteredAddressIsRefusedByThePushersLicenceCheck() {
        LocalPushActivity push = openLocalPush();
        EditPushUrlDialog dialog = enterUrl(push, URL);
        // A closed dialog shows that the address was accepted.
        assertFalse(dialog.isShowing());
        assertTrue(shows(push, URL));

        // With an address now set, the same toggle starts the push instead of asking for an
        // address.
        push.findViewById(R.id.tv_toggle_push).performClick();
        idle();
        Dialog refusal = showingDialog();
        // Joining every visible text with a separator lets one contains check search all of them
        // at once.
        assertTrue(String.join("|", visibleTexts(refusal.getWindow().getDecorView())).contains("License 校验不通过"));
        // Nothing claims to be live: the button still offers to start and no request is marked as pushing.
        assertTrue(shows(push, getString(R.string.livepusher_start_push)));
        assertFalse(RequestService.markAsLivePushing);
    }

    @Test
    public void anAddressThatIsNotRtmpIsRefusedAndTheLastGoodOneIsOfferedNextTime() {
        LocalPushActivity push = openLocalPush();
        EditPushUrlDialog dialog = enterUrl(push, "http://127.0.0.1/live/jlv");
        // The refusal text is read from the resource, so the check follows any change to the
        // wording.
        assertEquals(getString(R.string.livepusher_url_illegal), ShadowToast.getTextOfLatestToast());
        // The dialog stays open after a refused address.
        assertTrue(dialog.isShowing());
        // The screen still shows the hint, so no address was stored.
        assertTrue(shows(push, getString(R.string.livepusher_push_url_hint)));

        ((EditText) dialog.findViewById(R.id.edt_url)).setText(URL);
        dialog.findViewById(R.id.tv_ok).performClick();
        // The first screen is finished before a new one is opened, so the address shown at the end
        // must come from stored state, not from this instance.
        push.finish();
        idle();
        assertTrue(shows(openLocalPush(), URL));
    }

    /**
     * Resolves a string resource through the Robolectric application so the assertions use the
     * app's own text.
     */
    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}

/*
 * Robolectric tests that drive the ticket check-in screen against a local backend, both signed in
 * and offline. setUp creates an organiser, a fan and one match, and grants the camera permission;
 * tearDown closes every activity and then stops the backend. Each test first reaches a
 * CheckInActivity, either from the match's more menu through openFromMatch, from the sign-in
 * screen, or from the Mine tab. It then hands a QR code to the scanner through scan, whose result
 * comes back to the check-in screen. The asserts look at the shown text, the backend's ticket
 * flag, its log of calls and the screen's counters.
 */
package com.vallerel.scoreboard.ticket;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.open;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static co.vallerel.xiaoqiumipushclient.MediaTestSupport.returnResult;
import static co.vallerel.xiaoqiumipushclient.MediaTestSupport.row;
import static co.vallerel.xiaoqiumipushclient.MediaTestSupport.showCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;

import com.vallerel.codeaction.QRCodeActivity;
import com.vallerel.commonmodle.R;

import java.util.Collections;

import localbackend.Backend;
import localbackend.MediaApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 验票: scanning match tickets and checking them in, online and offline with a later sync. */
@RunWith(RobolectricTestRunner.class)
public class TicketCheckInTest {

    /**
     * A fresh backend for each test, so tickets and the calls log of one test never reach the
     * next.
     */
    private Backend backend;
    /**
     * Works on the same backend; it creates the tickets and builds the QR text that scan feeds in.
     */
    private MediaApi media;
    /**
     * The ticket holder, whose name 球迷甲 must appear once a scanned ticket is looked up.
     */
    private Backend.User fan;
    /**
     * Owned by the organiser that openFromMatch signs in as, so it shows in that account's home
     * list under 雄鹰队.
     */
    private Backend.Match match;

    @Before
    public void setUp() {
        backend = startBackend();
        media = MediaApi.of(backend);
        Backend.User organiser = backend.addUser("13500135000", "qwer1234", "检票员");
        fan = backend.addUser("13500135001", "qwer1234", "球迷甲");
        match = backend.addMatch(organiser, 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        // The permission is granted in the shadow application before any screen opens, since every
        // scan goes through the scanner activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Activities go first and the backend after them.
        AppTestSupport.closeAll();
        backend.stop();
    }

    /** 比赛 > 更多 > 门票核销: the check-in screen of that match. */
    private CheckInActivity openFromMatch() {
        HomeActivity home = signIn("13500135000", "qwer1234");
        // The home list loads asynchronously, so the row is only touched once the team name shows.
        waitUntil("the match listed", () -> shows(home, "雄鹰队"));
        row(home.getWindow().getDecorView(), "雄鹰队").findViewById(R.id.fl_more).performClick();
        // Idling lets the popup window show before it is read below.
        idle();
        // The latest popup is the more menu just opened from the row.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "门票核销");
        return follow(home, CheckInActivity.class);
    }

    /** 扫码验券 with the ticket's QR code before the camera. */
    private void scan(CheckInActivity checkIn, String code) {
        checkIn.findViewById(R.id.v_bg_code).performClick();
        QRCodeActivity scanner = follow(checkIn, QRCodeActivity.class);
        // showCode makes the scanner read the code; returnResult then hands its result to the
        // check-in screen.
        showCode(scanner, code);
        returnResult(checkIn, scanner);
    }

    @Test
    public void aScannedTicketShowsItsHolderAndIsCheckedIn() {
        // The price 30 comes back on screen as 30.00元.
        MediaApi.Ticket ticket = media.addTicket(match, fan, 30, 1);
        CheckInActivity checkIn = openFromMatch();
        scan(checkIn, MediaApi.ticketQr(ticket));
        // The details come from a server lookup, so they are awaited rather than asserted at once.
        waitUntil("the ticket's details shown", () -> shows(checkIn, "球迷甲"));
        assertTrue(shows(checkIn, "30.00元"));
        assertTrue(shows(checkIn, "微信支付"));

        checkIn.findViewById(R.id.tv_check).performClick();
        // ticket.used is set on the backend's side only when it accepts the check-in.
        waitUntil("the ticket checked in", () -> ticket.used);
        // The counter reads "已核销: N张" and goes from 0 to 1 here.
        waitUntil("the count shown", () -> count(checkIn, R.id.tv_checkin_in_count).equals("已核销: 1张"));
    }

    @Test
    public void aTicketIsRefusedWhenUsedAlreadyOrForAnotherMatch() {
        // Marked used on the backend, though this phone has never seen it.
        MediaApi.Ticket usedElsewhere = media.addTicket(match, fan, 30, 1);
        usedElsewhere.used = true;
        // Same owner, different match, so its tickets must fail the match check.
        Backend.Match other = backend.addMatch(match.owner, 1, "别家队", "外人队", 0, "2030-07-02 19:30:00");
        CheckInActivity checkIn = openFromMatch();

        scan(checkIn, MediaApi.ticketQr(usedElsewhere));
        waitUntil("its details shown", () -> shows(checkIn, "球迷甲"));
        checkIn.findViewById(R.id.tv_check).performClick();
        waitUntil("the server's refusal shown", () -> shows(checkIn, "该门票已核销"));
        // A refusal from the server leaves the checked-in count at 0.
        assertEquals("已核销: 0张", count(checkIn, R.id.tv_checkin_in_count));

        // Scanned again, the ticket is refused on the phone, before any request.
        checkIn.findViewById(R.id.iv_result_back).performClick();
        // Gives the result panel time to close before the next scan.
        AppTestSupport.idleFor(500);
        // Calls to /api/CouponInfo so far; the last assert checks that the next two scans add
        // none.
        int requests = Collections.frequency(backend.calls, "/api/CouponInfo");
        scan(checkIn, MediaApi.ticketQr(usedElsewhere));
        // The phone's own message, 该门票已使用, differs from the server's 该门票已核销 seen above.
        assertTrue(shows(checkIn, "该门票已使用"));

        checkIn.findViewById(R.id.iv_result_back).performClick();
        AppTestSupport.idleFor(500);
        scan(checkIn, MediaApi.ticketQr(media.addTicket(other, fan, 30, 1)));
        assertTrue(shows(checkIn, "此券并非本场比赛门票 门票不合法！"));
        assertEquals(requests, Collections.frequency(backend.calls, "/api/CouponInfo"));
    }

    @Test
    public void aCodeThatIsNoTicketIsRefusedOnTheScanner() {
        CheckInActivity checkIn = openFromMatch();
        checkIn.findViewById(R.id.v_bg_code).performClick();
        QRCodeActivity scanner = follow(checkIn, QRCodeActivity.class);
        // A Wi-Fi network code, not a ticket.
        showCode(scanner, "WIFI:S:court;T:WPA;P:12345678;;");
        assertTrue(ShadowToast.showedToast("无法识别此二维码，请重试"));
        // The scanner stays open after the toast, so another code can be tried.
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void aTicketCheckedOfflineAtSignInIsSyncedOnceSignedIn() {
        MediaApi.Ticket ticket = media.addTicket(match, fan, 0, 0);
        // No network reaches the backend: the app is pointed at one that has stopped.
        Backend unreachable = Backend.start();
        unreachable.stop();
        AppTestSupport.pointAppAt(unreachable);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("privacy_accepted", true).putBoolean("show_guide", false).commit();
        // The saved choice and the in-memory flag are both set before the sign-in screen opens.
        CommonAppConfig.privacyAccepted = true;
        SignInActivity signInScreen = open(SignInActivity.class);
        // Offline check-in opens from the sign-in screen without signing in.
        signInScreen.findViewById(R.id.tv_check_ticket_offline).performClick();
        CheckInActivity offline = follow(signInScreen, CheckInActivity.class);
        specifyMatch(offline);
        scan(offline, MediaApi.ticketQr(ticket));
        // The check button shows once the ticket has been read without the network.
        waitUntil("the ticket shown", () -> offline.findViewById(R.id.tv_check).isShown());
        offline.findViewById(R.id.tv_check).performClick();
        // The check-in is kept on the phone, and the 未同步 counter goes to 1.
        waitUntil("the ticket kept to sync", () -> count(offline, R.id.tv_un_sync_count).equals("未同步: 1张"));
        // Nothing reached the backend.
        assertFalse(ticket.used);
        offline.onBackPressed();
        idle();
        // Leaving asks through a dialog, and tv_cancel is the choice taken here.
        showingDialog().findViewById(R.id.tv_cancel).performClick();
        AppTestSupport.closeAll();

        AppTestSupport.pointAppAt(backend);
        HomeActivity home = signIn("13500135000", "qwer1234");
        AppTestSupport.openTab(home, 4);
        home.findViewById(R.id.ll_check_ticket_config).performClick();
        CheckInActivity later = follow(home, CheckInActivity.class);
        specifyMatch(later);
        // The unsynced ticket is still counted after the screens were closed and the organiser
        // signed in.
        assertEquals("未同步: 1张", count(later, R.id.tv_un_sync_count));
        later.findViewById(R.id.iv_sync).performClick();
        idle();
        // The sync asks for confirmation first.
        showingDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil("the ticket synced", () -> ticket.used);
        // showingDialog() can be null until the result dialog appears, hence the null check.
        waitUntil("the result told", () -> showingDialog() != null
                && shows(showingDialog().getWindow().getDecorView(), "已同步 1 张"));
        // Once synced, the ticket counts as checked in.
        assertEquals("已核销: 1张", count(later, R.id.tv_checkin_in_count));
    }

    /** The text of one of the screen's counters (已核销, 未同步, ...). */
    private static String count(CheckInActivity checkIn, int id) {
        return ((TextView) checkIn.findViewById(id)).getText().toString();
    }

    /** Types the match's id and picks its sport (basketball), as the offline and settings modes ask. */
    private void specifyMatch(CheckInActivity checkIn) {
        ((EditText) checkIn.findViewById(R.id.edt_match_id)).setText(match.matchID);
        // Offline and settings modes need the match id and the sport before scanning, and idling
        // lets the confirm take effect.
        checkIn.findViewById(R.id.rb_basketball).performClick();
        checkIn.findViewById(R.id.tv_confirm).performClick();
        idle();
    }
}

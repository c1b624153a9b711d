/*
 * Drives Home's scan button against a local test backend and checks what each decoded code leads
 * to. Setup starts the backend, creates an owner and a helper user, grants camera and audio
 * permission and signs in as the helper, so scans are made by a user who manages nothing yet.
 * openScanner follows the scan icon to the QR screen, showCode feeds it a decoded string, and
 * assertions read both the backend's state and its request log. tearDown closes the activities
 * before stopping the backend.
 */
package com.vallerel.codeaction;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static co.vallerel.xiaoqiumipushclient.MediaTestSupport.showCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.vallerel.livepusher.ui.local.LocalPushActivity;

import java.util.Collections;

import localbackend.Backend;
import localbackend.MediaApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home's scan icon: permission QR codes of matches and competitions, and RTMP addresses for local push. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {

    /**
     * The local backend for one test, created in setup and stopped in tearDown.
     */
    private Backend backend;
    private MediaApi media;
    /**
     * Only creates the matches and competitions and has tokens issued for them; this account never
     * signs in.
     */
    private Backend.User owner;
    /**
     * The signed-in account: scans grant roles to it, and media.manages checks them against it.
     */
    private Backend.User helper;
    private HomeActivity home;

    @Before
    public void signInWithCamera() {
        backend = startBackend();
        media = MediaApi.of(backend);
        owner = backend.addUser("13900139000", "qwer1234", "主办方");
        helper = backend.addUser("13900139001", "qwer1234", "记分员");
        // Granted on the application before any activity starts, so the scanner screen finds both
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home = signIn("13900139001", "qwer1234");
    }

    @After
    public void tearDown() {
        // Activities are closed first, then the backend they were talking to.
        AppTestSupport.closeAll();
        backend.stop();
    }

    private QRCodeActivity openScanner() {
        home.findViewById(R.id.iv_qrcode).performClick();
        return follow(home, QRCodeActivity.class);
    }

    /**
     * Counts the logged requests to one API path. backend.calls stores each path with the /api
     * prefix, so calls("/MyManageMatch") counts "/api/MyManageMatch" entries, one per request.
     */
    private int calls(String path) {
        return Collections.frequency(backend.calls, "/api" + path);
    }

    @Test
    public void scanningAMatchsPermissionCodeMakesTheUserItsManager() {
        Backend.Match match = backend.addMatch(owner, 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        String token = media.issueManageToken(match);
        // A user scans once Home's list has loaded: the reload the scan asks for is skipped while a load runs.
        waitUntil("the list loaded", () -> !shows(home, "加载中…"));
        QRCodeActivity scanner = openScanner();
        // Taken after the first load has finished, so a later count above it proves the scan
        // caused a new load.
        int listLoads = calls("/MyManageMatch");
        // The reload the scan asks for repeats Home's first list request, which RequestService drops within 1 s;
        // no user scans that fast.
        AppTestSupport.pastRepeatGuard();

        // The code is built from the match's sport type and ID plus the token issued for it.
        showCode(scanner, QRCodeUriHandler.getQRCodeActionUrl(match.sportType, match.matchID, 10, token, 100));
        waitUntil("the scanner closed", scanner::isFinishing);
        assertTrue(media.manages(helper, match.matchID));
        assertTrue(ShadowToast.showedToast("已获得比赛管理权限"));
        waitUntil("the match list reloaded", () -> calls("/MyManageMatch") > listLoads);
        waitUntil("the match managed listed", () -> shows(home, "雄鹰队"));
    }

    @Test
    public void aCompetitionCodeGivesItsRoleOnceAndRefusedCodesLeaveTheScannerOpen() {
        Backend.Competition comp = backend.addCompetition(owner, 1, "城市篮球联赛", 1);
        // The same string is scanned twice, so the second scan presents a token for a role the
        // helper already holds.
        String code = QRCodeUriHandler.getQRCodeActionUrl(comp.sportType, comp.competitionID, 11, media.issueManageToken(comp), 100);
        QRCodeActivity scanner = openScanner();
        showCode(scanner, code);
        waitUntil("the scanner closed", scanner::isFinishing);
        assertTrue(media.manages(helper, comp.competitionID));
        assertTrue(ShadowToast.showedToast("已获得赛事管理权限"));

        AppTestSupport.pastRepeatGuard();
        QRCodeActivity again = openScanner();
        showCode(again, code);
        waitUntil("the second scan refused", () -> ShadowToast.showedToast("您已拥有该赛事的权限"));
        // A refused code leaves the scanner open so another code can be scanned.
        assertFalse(again.isFinishing());

        // The scanner takes codes again 2 s later; a code with no token is refused before any request.
        AppTestSupport.idleFor(2000);
        showCode(again, "https://example.com/poster");
        assertTrue(ShadowToast.showedToast("无法识别此二维码"));
        // The count covers the whole test, so it also shows that neither competition scan used
        // this path.
        assertEquals(0, calls("/MatchManageByToken"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aWifiCodeIsRefusedAndLeavesTheScannerOpen() {
        QRCodeActivity scanner = openScanner();
        // A Wi-Fi config string is neither a permission link nor an rtmp address, so it gets the
        // same unrecognised-code toast as the poster link.
        showCode(scanner, "WIFI:S:court;T:WPA;P:12345678;;");
        assertTrue(ShadowToast.showedToast("无法识别此二维码"));
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void anRtmpCodeOpensLocalPushWithItsAddress() {
        // The whole address must reappear as text on the push screen.
        String url = "rtmp://127.0.0.1:1935/live/jlv_scanned";
        QRCodeActivity scanner = openScanner();
        showCode(scanner, url);
        LocalPushActivity push = follow(scanner, LocalPushActivity.class);
        // Like a granted permission code, an rtmp code finishes the scanner, here after handing
        // its address to local push.
        assertTrue(scanner.isFinishing());
        assertTrue(shows(push, url));
    }
}

/*
 * Covers the version check of an official build and Home's announcement dialog. runVersionCheck
 * enqueues CheckNewVersionWork through WorkManager under the unique name CheckNewVersion. Once the
 * backend has published a version, the notice activity follows Home. Its upgrade button opens
 * ApkDownloadActivity, which downloads the package, asks the settings for install permission and
 * then starts a view intent through the app's file provider. Other tests check that no notice
 * appears without a newer version or outside an official build. Another starts Home three times to
 * compare the announcement's close button with 不再提醒. stop cancels the unique work and restores
 * CommonAppConfig.isOfficial from BuildConfig.OFFICIAL, because the tests change that static
 * field.
 */
package co.vallerel.xiaoqiumipushclient.home;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.nextStarted;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.open;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.visibleTexts;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import co.vallerel.cache.FileCache;
import co.vallerel.common.CommonAppConfig;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;

import com.vallerel.activity.ApkDownloadActivity;
import com.vallerel.activity.NewVersionDialogActivity;
import com.vallerel.commondialog.AnnouncementDialog;
import com.vallerel.commonmodle.R;
import com.vallerel.update.CheckNewVersionWork;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import localbackend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update notice of an official build (the version file on the backend, the notice,
 * the package downloaded through xUtils and handed to the installer) and Home's announcement.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndAnnouncementTest {

    private Backend backend;
    private Backend.User user;

    @Before
    public void start() {
        backend = startBackend();
        user = backend.addUser("13200132000", "pass1234", "更新者");
    }

    @After
    public void stop() {
        // Cancelling the unique work keeps a check enqueued by one test from running into the
        // next.
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelUniqueWork("CheckNewVersion");
        CommonAppConfig.isOfficial = co.vallerel.xiaoqiumipushclient.BuildConfig.OFFICIAL;
        AppTestSupport.closeAll();
        backend.stop();
    }

    /** Runs the app's periodic version check now, as HomeActivity schedules it. */
    private static void runVersionCheck() {
        // CANCEL_AND_REENQUEUE replaces any request already queued under CheckNewVersion. Each
        // call therefore starts a fresh check instead of being dropped, as KEEP would drop it.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(CheckNewVersionWork.class, 300000, TimeUnit.MILLISECONDS).build();
        WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .enqueueUniquePeriodicWork("CheckNewVersion", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request);
    }

    private NewVersionDialogActivity noticeOnHome() {
        CommonAppConfig.isOfficial = true;
        // Publishes version 200 with two note lines split by a newline. The notice shows them as
        // separate texts, each checked on its own below.
        backend.publishVersion(200, "v12.0.0", "新增赛事相册\n修复已知问题");
        HomeActivity home = signIn("13200132000", "pass1234");
        runVersionCheck();
        NewVersionDialogActivity notice = follow(home, NewVersionDialogActivity.class);
        assertTrue(shows(notice, "v12.0.0"));
        assertTrue(shows(notice, "新增赛事相册"));
        assertTrue(shows(notice, "修复已知问题"));
        return notice;
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        NewVersionDialogActivity notice = noticeOnHome();
        notice.findViewById(R.id.tv_upgrade).performClick();
        ApkDownloadActivity download = follow(notice, ApkDownloadActivity.class);
        // Installing from this app needs the user's leave first: the app asks for it in the settings.
        Intent[] settings = new Intent[1];
        // The one-element array lets the lambda hand out the started intent. waitUntil keeps
        // asking until the download screen has started one.
        waitUntil("the install permission asked for", () -> (settings[0] = nextStarted(download)) != null);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings[0].getAction());
        // The settings intent is started only after the download finishes, so the file under
        // update/download is already complete here, at 8192 bytes.
        File saved = new File(FileCache.EXTERNAL_SELF_FILE_DIR, "update/download");
        assertEquals(8192, saved.length());
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("stand-in installation package"));

        // Granting the permission and then feeding the settings result back makes the download
        // screen start the installer. The installer's intent carries the package-archive type and
        // a fileProvider uri.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(download).receiveResult(settings[0], Activity.RESULT_OK, null);
        Intent install = nextStarted(download);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("co.vallerel.xiaoqiumipushclient.fileProvider", install.getData().getAuthority());
        assertTrue(download.isFinishing());
        AppTestSupport.closeAll();
        // Once closed, the download screen no longer takes the download events of a later download.
        assertFalse(EventBus.getDefault().isRegistered(download));
    }

    @Test
    public void aFailedDownloadIsReported() {
        NewVersionDialogActivity notice = noticeOnHome();
        // With the backend stopped, the download request fails while the notice is still on
        // screen. The failure must then show as a dialog reading 更新失败.
        backend.stop();
        notice.findViewById(R.id.tv_upgrade).performClick();
        follow(notice, ApkDownloadActivity.class);
        waitUntil("the failure shown", () -> showingDialog() != null
                && visibleTexts(showingDialog().getWindow().getDecorView()).contains("更新失败"));
    }

    @Test
    public void noNoticeForTheRunningVersionNorInAStoreBuild() {
        CommonAppConfig.isOfficial = true;
        HomeActivity home = signIn("13200132000", "pass1234");
        runVersionCheck();
        // No newer version is published, so the check reads update.json but starts no activity.
        // pastRepeatGuard and idle give a late start a chance to appear before nextStarted is
        // asked.
        waitUntil("the version file read", () -> backend.calls.contains("/app/update.json"));
        AppTestSupport.pastRepeatGuard();
        idle();
        assertNull(nextStarted(home));

        CommonAppConfig.isOfficial = false;
        // Clearing calls keeps the earlier read from counting. Outside an official build the
        // version file is never requested, even with version 200 published.
        backend.calls.clear();
        backend.publishVersion(200, "v12.0.0", "");
        runVersionCheck();
        AppTestSupport.pastRepeatGuard();
        idle();
        assertFalse(backend.calls.contains("/app/update.json"));
        assertNull(nextStarted(home));
    }

    /**
     * Counts the StartUp calls already made and waits for one more, so a call from an earlier
     * start cannot end the wait. A null account reopens Home with the stored session instead of
     * signing in again.
     */
    private void homeStarts(String account) {
        int startUps = (int) backend.calls.stream().filter("/api/StartUp"::equals).count();
        if (account != null) {
            signIn(account, "pass1234");
        } else {
            AppTestSupport.pastRepeatGuard();
            open(HomeActivity.class);
        }
        waitUntil("Home's start-up data read", () -> backend.calls.stream().filter("/api/StartUp"::equals).count() > startUps);
        idle();
    }

    /**
     * Returns the first showing AnnouncementDialog among all shown dialogs, or null once it has
     * been dismissed.
     */
    private static AnnouncementDialog announcement() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AnnouncementDialog && dialog.isShowing()) {
                return (AnnouncementDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void theAnnouncementShowsUntilNoMoreRemindIsTapped() {
        // An SVIP member: the match tab offers others VIP 3 s after it starts, and that offer still
        // comes after the tab is gone (HomeMatchListView.showVipOpenDialog).
        user.vipId = "10001";
        backend.addAdvert("8", "春季联赛报名开始了", "", "");
        homeStarts("13200132000");
        assertTrue(visibleTexts(announcement().getWindow().getDecorView()).contains("春季联赛报名开始了"));
        // tv_close only dismisses the dialog, so the second start shows the announcement again.
        announcement().findViewById(R.id.tv_close).performClick();

        AppTestSupport.closeAll();
        homeStarts(null);
        // tv_no_more_remind dismisses the dialog too. After it, the third start shows no
        // announcement at all.
        announcement().findViewById(R.id.tv_no_more_remind).performClick();
        assertNull(announcement());

        AppTestSupport.closeAll();
        homeStarts(null);
        assertNull(announcement());
    }
}

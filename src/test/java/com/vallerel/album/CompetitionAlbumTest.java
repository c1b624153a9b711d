/*
 * Robolectric tests of the competition album screens, reached from the competition's web
 * management page through its compAlbumManage JavaScript bridge. setUp starts the backend, seeds
 * an organiser and one competition, and grants image-read permission. Each test then signs in and
 * opens screens through openAlbums or openAlbum, and checks the albums and pictures MediaApi
 * recorded. The tests cover creating, paging, uploading through the filter step, downloading
 * through ImageDownloadService, editing and deleting. photo writes small JPEGs to stand in as
 * gallery pictures, and phoneMediaStore puts a media-store provider in place before pictures are
 * saved.
 */
package com.vallerel.album;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static co.vallerel.xiaoqiumipushclient.MediaTestSupport.chooseOption;
import static co.vallerel.xiaoqiumipushclient.MediaTestSupport.findView;
import static co.vallerel.xiaoqiumipushclient.MediaTestSupport.pickPictures;
import static co.vallerel.xiaoqiumipushclient.MediaTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.vallerel.album.bean.AlbumInfoBean;
import com.vallerel.album.service.ImageDownloadService;
import com.vallerel.commonmodle.R;
import com.vallerel.web.XqmWebActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import localbackend.Backend;
import localbackend.MediaApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The competition management page's 相册: albums created, filled with photos, downloaded, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionAlbumTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private MediaApi media;
    /**
     * The one competition setUp creates; tests hang their albums on it.
     */
    private Backend.Competition comp;

    @Before
    public void setUp() {
        backend = startBackend();
        media = MediaApi.of(backend);
        Backend.User organiser = backend.addUser("13300133000", "qwer1234", "赛事方");
        comp = backend.addCompetition(organiser, 1, "城市篮球联赛", 1);
        // Granted before any screen opens, so picking pictures meets no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    /** 赛事 > the competition (its management page) > the page's album button (JS compAlbumManage). */
    private CompetitionAlbumActivity openAlbums() {
        HomeActivity home = signIn("13300133000", "qwer1234");
        // Tab index 1 is the 赛事 tab.
        AppTestSupport.openTab(home, 1);
        waitUntil("the competition listed", () -> shows(home, "城市篮球联赛"));
        tap(home.getWindow().getDecorView(), "城市篮球联赛");
        XqmWebActivity page = follow(home, XqmWebActivity.class);
        // Takes the Java object the management page's WebView registered under the name
        // compAlbumManage.
        Object bridge = shadowOf(findView(page.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("compAlbumManage");
        try {
            // The bridge's class isn't known here, so postMessage is looked up and called
            // reflectively with an empty JSON object.
            Method post = bridge.getClass().getMethod("postMessage", String.class);
            post.setAccessible(true);
            post.invoke(bridge, "{}");
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
        // idle lets the album screen's start be recorded before follow reads it.
        idle();
        return follow(page, CompetitionAlbumActivity.class);
    }

    /**
     * Set by openAlbum and read after the album is deleted, to check that the list screen
     * reloaded.
     */
    private CompetitionAlbumActivity albums;

    private AlbumDetailActivity openAlbum(String name) {
        albums = openAlbums();
        waitUntil("the album listed", () -> shows(albums, name));
        tap(albums.getWindow().getDecorView(), name);
        return follow(albums, AlbumDetailActivity.class);
    }

    /** A small picture in the app's cache, as the gallery holds it. */
    private File photo(String name, int color) {
        // Reusing a name overwrites the earlier file in the cache directory.
        File file = new File(app.getCacheDir(), name);
        // A 16×12 bitmap in one solid colour, compressed as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }

    private static int pictures(Activity activity) {
        // The picture list's adapter count, so pictures not yet laid out are counted too.
        RecyclerView list = activity.findViewById(R.id.rv_data);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void anAlbumIsCreatedWithItsCoverNameAndVisibility() {
        CompetitionAlbumActivity albums = openAlbums();
        tap(albums.getWindow().getDecorView(), "新建相册");
        CreateAlbumActivity create = follow(albums, CreateAlbumActivity.class);
        // The list reload after creating repeats the list's first request, which RequestService
        // drops within 1 s; no user fills the form that fast.
        AppTestSupport.pastRepeatGuard();
        // Validation runs in order: the title is checked first and then the cover, each with its
        // own toast.
        create.findViewById(R.id.tv_done).performClick();
        assertTrue(ShadowToast.showedToast("请输入相册标题"));
        ((EditText) create.findViewById(R.id.edt_album_name)).setText("决赛瞬间");
        create.findViewById(R.id.tv_done).performClick();
        assertTrue(ShadowToast.showedToast("请选择相册封面"));

        create.findViewById(R.id.ll_upload_cover).performClick();
        pickPictures(create, photo("cover.jpg", 0xFF3366CC));
        create.findViewById(R.id.tv_permission_type).performClick();
        idle();
        // Option 1 of the visibility picker is stored on the server as publicType 2.
        chooseOption(showingDialog(), 1);
        create.findViewById(R.id.tv_done).performClick();

        AlbumDetailActivity detail = follow(create, AlbumDetailActivity.class);
        MediaApi.Album album = media.album("决赛瞬间");
        assertEquals(2, album.publicType);
        // The cover was uploaded first, so the album holds a URL under the backend's /oss/ path.
        assertTrue(album.cover, album.cover.startsWith(backend.host() + "/oss/"));
        assertTrue(shows(detail, "决赛瞬间"));
        assertTrue(create.isFinishing());
        // The list screen behind the new album reloads and shows it.
        waitUntil("the new album listed", () -> shows(albums, "决赛瞬间"));
    }

    @Test
    public void pullingUpForMoreListsEachAlbumOnce() {
        media.addAlbum(comp, "赛场花絮", 1);
        media.addAlbum(comp, "精彩集锦", 1);
        CompetitionAlbumActivity albums = openAlbums();
        waitUntil("the albums listed", () -> shows(albums, "精彩集锦"));
        RecyclerView list = albums.findViewById(R.id.rv_content);
        // Baselines: the rows shown now, and the /api/CompetitionAlbum calls made so far.
        int shown = list.getAdapter().getItemCount();
        int loads = Collections.frequency(backend.calls, "/api/CompetitionAlbum");
        AppTestSupport.pastRepeatGuard(); // the request for more repeats the list's first one

        // The list's refresh layout loads more as when the user pulls up past its end.
        RefreshLayout layout = albums.findViewById(R.id.refresh_layout);
        // autoLoadMore returns true only when it starts a load.
        assertTrue(layout.autoLoadMore());
        waitUntil("more albums asked for", () -> Collections.frequency(backend.calls, "/api/CompetitionAlbum") > loads);
        waitUntil("the load done", () -> layout.getState() == RefreshState.None);
        assertTrue(shows(albums, "赛场花絮"));
        // A further page was asked for, but the row count stays the same, so no album was appended
        // a second time.
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    @Test
    public void picturesPassTheFilterStepAndAreUploadedInTheirOrder() {
        MediaApi.Album album = media.addAlbum(comp, "赛场花絮", 1);
        AlbumDetailActivity detail = openAlbum("赛场花絮");
        waitUntil("the empty album offers an upload", () -> shows(detail, "上传照片"));
        tap(detail.getWindow().getDecorView(), "上传照片");
        AlbumPicUploadActivity upload = follow(detail, AlbumPicUploadActivity.class);
        AppTestSupport.pastRepeatGuard(); // the album's reload after the upload repeats its first request

        row(upload.getWindow().getDecorView(), "添加照片").performClick();
        // Two pictures of one type: their upload credentials are asked for with the same body.
        pickPictures(upload, photo("first.jpg", 0xFFCC3333), photo("second.jpg", 0xFF33CC33));
        AlbumFilterActivity filter = follow(upload, AlbumFilterActivity.class);
        new Instrumentation().callActivityOnPause(upload);
        // "1/2" means the first of the two picked pictures is shown.
        assertTrue(shows(filter, "1/2"));
        filter.findViewById(R.id.tv_done).performClick();
        waitUntil("the filter step done", filter::isFinishing);
        new Instrumentation().callActivityOnResume(upload);

        upload.findViewById(R.id.tv_upload).performClick();
        waitUntil("the pictures saved", () -> album.items.size() == 2);
        JSONObject first = album.items.get(0);
        JSONObject second = album.items.get(1);
        // Sort values follow the picking order, 0 then 1.
        assertEquals(0, first.getIntValue("sort"));
        assertEquals(1, second.getIntValue("sort"));
        assertNotEquals(first.getString("url"), second.getString("url"));
        assertTrue(first.getString("url"), first.getString("url").startsWith(backend.host() + "/oss/"));
        // The saved URL has no query string, so upload path parameters were not carried into it.
        assertFalse(first.getString("url"), first.getString("url").contains("?")); // uploaded without path params
        waitUntil("the upload screen closed", upload::isFinishing);
        waitUntil("the album shows them", () -> pictures(detail) == 2);
    }
    @Test
    public void checkedPicturesArePreviewedDownloadedByTheForegroundServiceAndDeleted() throws Exception {
        byte[] jpeg = Files.readAllBytes(photo("shot.jpg", 0xFF000000).toPath());
        String host = backend.host() + "/oss/app/";
        MediaApi.Album album = media.addAlbum(comp, "精彩集锦", 1);
        // The URLs carry a query string, which must reach the download service unchanged.
        media.addPicture(album, host + "dunk_1.jpg?w=16&h=12", jpeg);
        media.addPicture(album, host + "dunk_2.jpg?w=16&h=12", jpeg);
        AlbumDetailActivity detail = openAlbum("精彩集锦");
        waitUntil("the pictures listed", () -> pictures(detail) == 2);
        RecyclerView list = detail.findViewById(R.id.rv_data);
        // Tapping the second row opens the preview dialog.
        list.getChildAt(1).performClick();
        idle();
        assertTrue(showingDialog() instanceof AlbumPreviewDialog);
        showingDialog().dismiss();

        // The system runs the service the screen starts and binds, and keeps the pictures it saves.
        phoneMediaStore();
        // The service is created by hand, and its binder is what a bindService call for
        // ImageDownloadService receives.
        ImageDownloadService service = Robolectric.buildService(ImageDownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ImageDownloadService.class), service.onBind(null));
        // A long click puts the list into selection mode; select-all then ticks both pictures.
        list.getChildAt(0).performLongClick();
        idle();
        detail.findViewById(R.id.tv_select_all).performClick();
        detail.findViewById(R.id.tv_download).performClick();
        idle();
        // The intent the screen used to start the service, carrying the pictures' URLs.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(Arrays.asList(host + "dunk_1.jpg?w=16&h=12", host + "dunk_2.jpg?w=16&h=12"), start.getStringArrayListExtra("data"));
        // Robolectric does not run a started service on its own, so the command is delivered by
        // hand.
        service.onStartCommand(start, 0, 1);
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
        waitUntil("both pictures saved", () -> ShadowToast.showedToast("保存成功"));
        // The service stops itself once both pictures are saved.
        assertTrue(shadowOf(service).isStoppedBySelf());

        detail.findViewById(R.id.tv_remove).performClick();
        idle();
        showingDialog().findViewById(R.id.tv_ok).performClick();
        // Delete asks for confirmation first; after tv_ok, the backend album's item list empties.
        waitUntil("the pictures deleted", () -> album.items.isEmpty());
        waitUntil("the album shown empty", () -> shows(detail, "相册里还没有照片"));
    }

    /**
     * The phone's media store. Robolectric's refuses the type "image/*" the app saves pictures
     * under; MediaProvider takes it and types the file by its name's extension.
     */
    private void phoneMediaStore() {
        // Robolectric's own media-store provider, which the replacement forwards to.
        ContentProvider store = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ContentProvider phone = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                if (String.valueOf(values.getAsString(MediaStore.MediaColumns.MIME_TYPE)).endsWith("/*")) {
                    values.remove(MediaStore.MediaColumns.MIME_TYPE);
                }
                // Apart from that one change, every call is passed to the original provider
                // unchanged.
                return store.insert(uri, values);
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return store.query(uri, projection, selection, args, order);
            }

            @Override
            public String getType(Uri uri) {
                return store.getType(uri);
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return store.delete(uri, selection, args);
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return store.update(uri, values, selection, args);
            }

            @Override
            public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                return store.openFile(uri, mode);
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        phone.attachInfo(app, info);
        // Registered under the media-store authority, so the app's resolver reaches this provider
        // in place of Robolectric's.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, phone);
    }

    @Test
    public void anAlbumIsRenamedGivenACoverMadePrivateAndDeleted() {
        MediaApi.Album album = media.addAlbum(comp, "旧相册", 1);
        AlbumDetailActivity detail = openAlbum("旧相册");
        detail.findViewById(R.id.tv_edit).performClick();
        idle();
        Dialog edit = showingDialog();
        ((EditText) edit.findViewById(R.id.edt_album_name)).setText("年度相册");
        edit.findViewById(R.id.iv_cover).performClick();
        // The cover picker belongs to the detail screen, not to the dialog, so the pictures are
        // handed to detail.
        pickPictures(detail, photo("cover.jpg", 0xFF3366CC));
        edit.findViewById(R.id.tv_permission).performClick();
        idle();
        // Option 1 again maps to publicType 2 on the server.
        chooseOption(showingDialog(), 1);
        edit.findViewById(R.id.tv_upload).performClick();
        waitUntil("the album renamed", () -> album.name.equals("年度相册"));
        assertEquals(2, album.publicType);
        waitUntil("the new name shown", () -> shows(detail, "年度相册"));
        assertTrue(album.cover.startsWith(backend.host() + "/oss/"));
        // The screen hands its album, with the cover it now has, to the upload screen.
        detail.findViewById(R.id.iv_add).performClick();
        // The album handed to the upload screen already carries the new cover URL.
        assertEquals(album.cover, ((AlbumInfoBean) AppTestSupport.nextStarted(detail).getSerializableExtra("extra")).getTitleImg());

        // The edit dialog is still open, and its delete asks for confirmation.
        edit.findViewById(R.id.tv_delete).performClick();
        idle();
        showingDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil("the album deleted", () -> !media.albums.contains(album));
        waitUntil("its screen closed", detail::isFinishing);
        // albums was set by openAlbum; after the deletion the list no longer shows the album under
        // either name.
        waitUntil("the list reloaded without it", () -> !shows(albums, "年度相册") && !shows(albums, "旧相册"));
    }

    @Test
    public void leavingTheAlbumAfterADownloadReleasesTheDownloadService() throws Exception {
        byte[] jpeg = Files.readAllBytes(photo("shot.jpg", 0xFF000000).toPath());
        MediaApi.Album album = media.addAlbum(comp, "精彩集锦", 1);
        media.addPicture(album, backend.host() + "/oss/app/dunk_1.jpg?w=16&h=12", jpeg);
        AlbumDetailActivity detail = openAlbum("精彩集锦");
        waitUntil("the picture listed", () -> pictures(detail) == 1);
        ImageDownloadService service = Robolectric.buildService(ImageDownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ImageDownloadService.class), service.onBind(null));
        RecyclerView list = detail.findViewById(R.id.rv_data);
        list.getChildAt(0).performLongClick();
        idle();
        detail.findViewById(R.id.tv_select_all).performClick();
        detail.findViewById(R.id.tv_download).performClick();
        idle();
        // Downloading binds the service exactly once.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        // Destroying the detail screen unbinds it, leaving no bound connection.
        new Instrumentation().callActivityOnDestroy(detail);
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void aPageTheServerRefusedIsAskedForAgainOnTheNextPullUp() throws Exception {
        byte[] jpeg = Files.readAllBytes(photo("shot.jpg", 0xFF000000).toPath());
        MediaApi.Album album = media.addAlbum(comp, "精彩集锦", 1);
        // 31 pictures fill a first page of 30 and leave 1 for the next page.
        for (int i = 0; i < 31; i++) {
            media.addPicture(album, backend.host() + "/oss/app/shot_" + i + ".jpg?w=16&h=12", jpeg);
        }
        AlbumDetailActivity detail = openAlbum("精彩集锦");
        waitUntil("the first page listed", () -> pictures(detail) == 30);
        RefreshLayout layout = detail.findViewById(R.id.refresh_layout);

        // The backend refuses the next request whose path matches, so the second page fails once.
        backend.refuseNext.add("/CompetitionAlbumItem");
        assertTrue(layout.autoLoadMore());
        waitUntil("the refusal shown", () -> ShadowToast.showedToast("服务器繁忙"));
        waitUntil("the load done", () -> layout.getState() == RefreshState.None);
        AppTestSupport.pastRepeatGuard(); // the new try repeats the refused request

        // Baseline of picture-page calls before the retry.
        int loads = Collections.frequency(backend.calls, "/api/CompetitionAlbumItem");
        assertTrue(layout.autoLoadMore());
        waitUntil("more pictures asked for", () -> Collections.frequency(backend.calls, "/api/CompetitionAlbumItem") > loads);
        waitUntil("the load done", () -> layout.getState() == RefreshState.None);
        // 31 = 30 + 1, so the refused page was asked for again and its picture added.
        assertEquals(31, pictures(detail));
    }
}

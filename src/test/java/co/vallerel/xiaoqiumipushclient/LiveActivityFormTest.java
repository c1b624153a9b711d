/*
 * Drives the app under Robolectric against a local backend to check the activity form: creating an
 * activity with a cover, times, a city taken from the location and a team; editing one from the
 * activity tab; the form's validation and a server refusal; and paging of the activity list. Each
 * test starts from signInAsAnchor, which signs in as an anchor allowed to go live, and ends in
 * stopBackend, which closes all activities before the backend stops. The helpers drive the form's
 * sub-screens in one order: follow the started screen, answer it, then pass its result back with
 * returnResult, so the form only sees a choice after that last step.
 */
package co.vallerel.xiaoqiumipushclient;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.openTab;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.pastRepeatGuard;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static co.vallerel.xiaoqiumipushclient.LiveScreens.findText;
import static co.vallerel.xiaoqiumipushclient.LiveScreens.layOut;
import static co.vallerel.xiaoqiumipushclient.LiveScreens.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.constants.MatchType;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;
import co.vallerel.xiaoqiumipushclient.match.NewActiveActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.vallerel.activity.ChooseCityActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.view.BaseView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import localbackend.Backend;
import localbackend.LiveApi;
import localbackend.MediaApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** ＋ > 创建活动 (NewActiveActivity) and 活动 tab > 更多 > 编辑, on the local backend and the OSS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityFormTest {

    private Backend backend;
    private Backend.User anchor;
    private HomeActivity home;

    @Before
    public void signInAsAnchor() {
        backend = startBackend();
        anchor = backend.addUser("13700137001", "qwer1234", "活动主播");
        // The third test sets this back to false once the form is filled, so the backend refuses
        // the create.
        anchor.canLive = true;
        anchor.liveRoomValidStatus = 2;
        // Granted before sign-in so the picture selector and the location request go ahead without
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        home = signIn("13700137001", "qwer1234");
    }

    @After
    public void stopBackend() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    /**
     * Tab 2 is the ＋ button: its dialog holds the 创建活动 entry, and the form is the activity that
     * entry starts.
     */
    private NewActiveActivity openCreateForm() {
        openTab(home, 2);
        LiveScreens.dialogShowing("创建活动").findViewById(R.id.tv_activity).performClick();
        return follow(home, NewActiveActivity.class);
    }

    /** Picks a picture through the selector (the system picker answers with a file) and crops it. */
    private void chooseCover(NewActiveActivity form) throws IOException {
        // A real 160x90 PNG in the cache directory, so the selector and the cropper get an image
        // they can decode.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.fl_cover).performClick();
        PictureSelectorSupporterActivity selector = follow(form, PictureSelectorSupporterActivity.class);
        // The selector hands off to the system picker with ACTION_GET_CONTENT, and the test
        // answers that intent with the file's Uri, as the picker would.
        Intent pick = shadowOf(selector).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The selector finishes once it has delivered the pick, so its result can be passed back
        // to the form only after this wait.
        waitUntil("the picked cover delivered", selector::isFinishing);
        returnResult(selector, form);
    }

    /** Opens the time picker of the field and submits it, with the hour wheel moved to hour if it is not -1. */
    private static void pickTime(Activity form, int field, int hour) {
        form.findViewById(field).performClick();
        idle();
        submitPicker(form, hour);
    }

    private static void submitPicker(Activity form, int hour) {
        if (hour >= 0) {
            List<WheelView> wheels = new ArrayList<>();
            // Shown wheels are collected in view-tree order, and index 3 is taken as the hour
            // wheel. For example, pickTime(form, R.id.edt_end_time, 21) sets item 21, and the
            // first test then expects the end to read " 21:00:00".
            collectWheels(form.getWindow().getDecorView(), wheels);
            wheels.get(3).setCurrentItem(hour);
        }
        // The picker is confirmed by tapping the text of the platform's OK string, found under the
        // decor view.
        tap(form.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(android.R.string.ok));
    }

    private static void collectWheels(View view, List<WheelView> wheels) {
        // Only shown wheels count, so a hidden wheel in the layout does not shift the index that
        // submitPicker relies on.
        if (view instanceof WheelView && view.isShown()) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /** The 更多 button of the list row showing text. */
    private static View moreButtonOf(View root, String text) {
        View view = findText(root, text);
        // Climbs from the matched text until an ancestor's subtree holds an fl_more. That ancestor
        // is the row of this text, so another row's 更多 button is never returned.
        while (view.findViewById(R.id.fl_more) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.fl_more);
    }

    private void chooseCity(NewActiveActivity form, String city) {
        // The location field opens the city chooser, which loads its list before the city can be
        // tapped.
        form.findViewById(R.id.edt_activity_location).performClick();
        ChooseCityActivity chooser = follow(form, ChooseCityActivity.class);
        waitUntil("the cities listed", () -> shows(chooser, city));
        tap(chooser.getWindow().getDecorView(), city);
        returnResult(chooser, form);
    }

    /** The system's geocoder, which places every spot in 广州市. */
    @Implements(Geocoder.class)
    public static class GuangzhouGeocoder {
        /**
         * Ignores the coordinates and maxResults and answers one address whose locality is 广州市, so
         * the city the form fills in does not depend on where the simulated fix lies.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("广州市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = GuangzhouGeocoder.class)
    public void createdActivityIsStoredWithItsUploadedCoverAndTeamAndListedInTheActivityTab() throws IOException {
        // Two matches of different sports, 0 and 1. The team chooser's first tab is expected to
        // list only the sport-0 team 晨光队, not 雄鹰队.
        Backend.Match football = backend.addMatch(anchor, 0, "晨光队", "星火队", 0, "2030-05-02 09:00:00");
        backend.addMatch(anchor, 1, "雄鹰队", "猛虎队", 0, "2030-05-03 19:00:00");
        // Opens the activity tab first, so it is the page on screen when the form returns and the
        // new title can be found there.
        openTab(home, 3);
        NewActiveActivity form = openCreateForm();
        ((EditText) form.findViewById(R.id.edt_title)).setText("周末篮球友谊赛");
        chooseCover(form);
        // The start picker is submitted unchanged. The stored start is still expected at 19:00, so
        // that check depends on the hour the picker opens at.
        pickTime(form, R.id.edt_start_time, -1);
        pickTime(form, R.id.edt_end_time, 21);
        // The phone reports where it is, and the form fills in the city.
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // A simulated fix reaches only registered listeners, so the test waits until the form has
        // asked for updates.
        waitUntil("the location asked for", () -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());
        Location spot = new Location(LocationManager.GPS_PROVIDER);
        // The values do not matter, because the shadowed geocoder answers 广州市 for any coordinates.
        spot.setLatitude(23.13);
        spot.setLongitude(113.26);
        shadowOf(locations).simulateLocation(spot);
        waitUntil("the city filled in", () -> shows(form, "广州市"));
        // The team chooser's first tab lists the user's football teams.
        form.findViewById(R.id.ll_team).performClick();
        waitUntil("the teams listed", () -> LiveScreens.dialogShowing("晨光队") != null);
        android.app.Dialog teams = LiveScreens.dialogShowing("晨光队");
        assertFalse(shows(teams.getWindow().getDecorView(), "雄鹰队"));
        tap(teams.getWindow().getDecorView(), "晨光队");
        assertTrue(shows(form, "晨光队"));
        form.findViewById(R.id.tv_create).performClick();

        // The form finishes only after the backend has accepted the create.
        waitUntil("the activity created", form::isFinishing);
        assertEquals(1, LiveApi.of(backend).programs().size());
        Backend.LiveProgram created = LiveApi.of(backend).programs().get(0);
        assertEquals("周末篮球友谊赛", created.title);
        assertEquals("广州市", created.address);
        assertTrue(created.startTime.endsWith(" 19:00:00"));
        assertTrue(created.endTime.endsWith(" 21:00:00"));
        // The cover was put into the backend's storage under the object key it handed out, which ends its address.
        String path = Uri.parse(created.titleImg).getPath();
        // The object key starts just after the slash before "app/". For example, with anchor id 5,
        // a path of "/x/app/5/c.png" gives the key "app/5/c.png".
        String objectKey = path.substring(path.indexOf("/app/" + anchor.id + "/") + 1);
        assertTrue(MediaApi.of(backend).object(objectKey).length > 0);
        // Slot 1 of the program's links holds the chosen team. Tapping 晨光队 picked the football
        // match's home team.
        assertEquals(football.homeTeamID, LiveApi.of(backend).programLinks(created.id)[1]);
        assertEquals(0, created.sportType);

        // The tab's reload repeats an earlier list request, which the repeat guard refuses if it
        // comes within a second.
        pastRepeatGuard();
        returnResult(form, home);
        waitUntil("the new activity listed", () -> shows(home, "周末篮球友谊赛"));
    }

    @Test
    public void editingAnActivityFromTheListSavesTheNewTitleAndKeepsItsCompetition() {
        Backend.Competition league = backend.addCompetition(anchor, 1, "城市篮球联赛", 1);
        Backend.LiveProgram program = backend.addLiveProgram(anchor, "旧标题活动", 0, "2030-05-01 19:00:00", "2030-05-01 21:00:00");
        program.address = "成都市";
        // Gives the program a cover, which the form otherwise asks for before it saves.
        program.titleImg = "app/cover.png";
        LiveApi.of(backend).linkProgram(program, league);
        openTab(home, 3);
        waitUntil("the activity listed", () -> shows(home, "旧标题活动"));
        moreButtonOf(home.getWindow().getDecorView(), "旧标题活动").performClick();
        // A popup window is not laid out under Robolectric, so its content is measured here before
        // its 编辑 entry can be tapped.
        View options = layOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        tap(options, "编辑");
        NewActiveActivity form = follow(home, NewActiveActivity.class);
        assertTrue(shows(form, "编辑活动直播"));
        // The form shows the stored start time only to the minute.
        assertTrue(shows(form, "2030-05-01 19:00"));
        assertTrue(shows(form, "成都市"));
        assertTrue(shows(form, "城市篮球联赛"));

        ((EditText) form.findViewById(R.id.edt_title)).setText("新标题活动");
        form.findViewById(R.id.tv_create).performClick();
        waitUntil("the activity saved", form::isFinishing);
        assertEquals("新标题活动", program.title);
        // Only the title was changed. The end time stays as stored, and the competition link stays
        // in slot 0.
        assertEquals("2030-05-01 21:00:00", program.endTime);
        assertEquals(league.competitionID, LiveApi.of(backend).programLinks(program.id)[0]);
        assertEquals(1, program.sportType);
        pastRepeatGuard();
        returnResult(form, home);
        waitUntil("the new title listed", () -> shows(home, "新标题活动"));
        assertFalse(shows(home, "旧标题活动"));
    }

    @Test
    public void theFormAsksForWhatIsMissingAndShowsTheServersRefusal() throws IOException {
        // With nothing filled in, the title is the first field the form checks.
        NewActiveActivity form = openCreateForm();
        form.findViewById(R.id.tv_create).performClick();
        assertEquals("请输入活动标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_title)).setText("夜场比赛");
        // The city comes from the chooser here, so after the title the next missing field is the
        // cover.
        chooseCity(form, "成都市");
        form.findViewById(R.id.tv_create).performClick();
        assertEquals("请选择活动封面图", ShadowToast.getTextOfLatestToast());
        chooseCover(form);
        pickTime(form, R.id.edt_start_time, 20);
        // An end before the start is refused at once and the end picker opens again.
        pickTime(form, R.id.edt_end_time, 18);
        assertEquals("活动结束时间必须大于开始时间，请重新选择", ShadowToast.getTextOfLatestToast());
        submitPicker(form, 22);

        // The live permission is withdrawn meanwhile: the backend refuses and the form says why and stays.
        anchor.canLive = false;
        form.findViewById(R.id.tv_create).performClick();
        // The refusal comes back from an async request, so the test waits for the toast instead of
        // reading it at once.
        waitUntil("the refusal shown", () -> "您还没有开通直播权限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertTrue(LiveApi.of(backend).programs().isEmpty());
    }

    @Test
    public void anActivityPinnedBeyondTheFirstPageStaysPinnedWhenTheTabFirstLoads() {
        Backend.LiveProgram last = null;
        // Twenty-one programs fill a first page of 20, so the last one falls on the second page.
        for (int i = 1; i <= 21; i++) {
            last = backend.addLiveProgram(anchor, "活动" + i, 0, "2030-05-01 19:00:00", "2030-05-01 21:00:00");
        }
        // The pin is kept in the local database under the signed-in user id before the tab loads.
        CommonDBUtil.addPinedRecord(CommonAppConfig.userId, last.id, MatchType.ACTIVITY);
        openTab(home, 3);
        waitUntil("the first page listed", () -> shows(home, "活动1"));
        assertTrue(CommonDBUtil.isMatchPined(CommonAppConfig.userId, last.id, MatchType.ACTIVITY));
    }

    @Test
    public void aPageTheServerRefusedIsAskedForAgainOnTheNextPullUp() {
        for (int i = 1; i <= 21; i++) {
            backend.addLiveProgram(anchor, "活动" + i, 0, "2030-05-01 19:00:00", "2030-05-01 21:00:00");
        }
        openTab(home, 3);
        // The page's list and refresh layout are reached through HomeActivity's mPages, so the
        // test can drive load-more directly.
        View page = ((List<BaseView>) ReflectionHelpers.getField(home, "mPages")).get(2).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitUntil("the first page listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        RefreshLayout layout = page.findViewById(R.id.sw_layout);

        // The backend refuses only the next /SearchMyLivePrograms call, so the retry later on is
        // served.
        backend.refuseNext.add("/SearchMyLivePrograms");
        assertTrue(layout.autoLoadMore());
        waitUntil("the refusal shown", () -> ShadowToast.showedToast("服务器繁忙"));
        // Waits until the refused load has ended and the layout is idle, so the next autoLoadMore
        // starts a new load.
        waitUntil("the load done", () -> layout.getState() == RefreshState.None);
        pastRepeatGuard(); // the new try repeats the refused request
        assertTrue(layout.autoLoadMore());
        // A count of 21 shows that the refused second page was asked for again and not skipped.
        waitUntil("the second page listed", () -> list.getAdapter().getItemCount() == 21);
    }
}

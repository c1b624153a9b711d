package co.vallerel.xiaoqiumipushclient;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idleFor;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.nextStarted;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static co.vallerel.xiaoqiumipushclient.LiveScreens.dialogShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.FeaturesBean;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.obrevex.live.thirdpart.otherplatform.OtherPlatformLive;
import com.obrevex.net.data.ThirdLiveData;
import com.vallerel.livepusher.ui.presenter.XqmNetPushPresenter;
import com.vallerel.livepusher.ui.scoreboard.ActivityLiveActivity;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

import localbackend.Backend;
import localbackend.LiveApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 多平台推流 from a live screen: the paid gate, the relay to another RTMP address, and Douyin. */
@RunWith(RobolectricTestRunner.class)
public class LiveRelayTest {

    private static final String ROOM = "8803";

    private Backend backend;
    private LiveApi live;
    private Backend.User anchor;
    private Backend.LiveProgram program;
    private HomeActivity home;

    @Before
    public void signInAsAnchor() {
        // The relay state is the app's process-wide singleton; each test starts without one.
        OtherPlatformLive.getInstance().setDataModel(new BaseBean<>());
        backend = startBackend();
        live = LiveApi.of(backend);
        anchor = backend.addUser("13700137006", "qwer1234", "转推主播");
        anchor.canLive = true;
        anchor.roomID = ROOM;
        program = backend.addLiveProgram(anchor, "城市足球节", 0, "2030-07-01 19:00:00", "2030-07-01 21:00:00");
        program.roomID = ROOM;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home = signIn("13700137006", "qwer1234");
    }

    @After
    public void stopBackend() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    private ActivityLiveActivity openLiveScreen() {
        return LiveScreens.openActivityLive(home, backend, "城市足球节", ROOM);
    }

    private static void tapMultiPlatform(ActivityLiveActivity screen) {
        // The screen asks for its fee information as it opens; a tap within a second would repeat
        // that request, which RequestService refuses, and the tap would go unanswered.
        AppTestSupport.pastRepeatGuard();
        screen.findViewById(R.id.iv_multi_platform_live).performClick();
    }

    private static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // The dialog's buttons ignore a second tap within a second.
        idleFor(1100);
    }

    @Test
    public void withoutTheBoughtFeatureMultiPlatformStopsAtTheOfferToBuyIt() {
        ActivityLiveActivity screen = openLiveScreen();
        tapMultiPlatform(screen);
        waitUntil("the offer", () -> dialogShowing("您没有“多平台直播”的会员权益，确定前往开通？") != null);
        assertNull(dialogShowing(RuntimeEnvironment.getApplication().getString(R.string.res_push_to_other_platform)));

        dialogShowing("确定前往开通").findViewById(R.id.tv_ok).performClick();
        Intent page = nextStarted(screen);
        assertEquals(XqmWebActivity.class.getName(), page.getComponent().getClassName());
        WebConfig config = page.getParcelableExtra("webConfig");
        assertTrue(config.getUrl().endsWith("?programId=" + program.id + "&liveName=城市足球节&liveCover=&status=0&currentVIPType=10001"));
    }

    @Test
    public void relayToAnotherAddressIsCreatedForTheOpenRoomShownAndStopped() {
        live.grantFee(anchor, 5);
        ActivityLiveActivity screen = openLiveScreen();
        // Going live opens the room; the pusher then refuses for want of a licence (left unanswered).
        screen.findViewById(com.vallerel.livepusher.R.id.ll_start_stop_push).performClick();
        waitUntil("the licence refusal", () -> dialogShowing("License 校验不通过") != null);
        LiveApi.Live room = live.openLive(anchor);

        tapMultiPlatform(screen);
        waitUntil("the platforms", () -> dialogShowing("推流到其他平台") != null);
        Dialog platforms = dialogShowing("推流到其他平台");
        // Douyin is offered only when the server enables its SDK and the Douyin app is there.
        assertFalse(platforms.findViewById(R.id.ll_douyin).isShown());
        platforms.findViewById(R.id.ll_other).performClick();
        Dialog relay = dialogShowing(RuntimeEnvironment.getApplication().getString(R.string.res_push_url_only));
        ((EditText) relay.findViewById(R.id.et_push_url)).setText("rtmp://127.0.0.1:1935");
        press(relay, R.id.btn_action);
        assertEquals("推流地址格式不正确", ShadowToast.getTextOfLatestToast());
        press(relay, R.id.tv_url_with_key);
        ((EditText) relay.findViewById(R.id.et_push_url)).setText("rtmp://127.0.0.1:1935/relay");
        ((EditText) relay.findViewById(R.id.et_push_key)).setText("jlvkey");
        press(relay, R.id.btn_action);
        // The screen relays only a stream that is live; with the pusher refused it is not.
        assertEquals("比赛尚未开始直播，暂不能执行此操作", ShadowToast.getTextOfLatestToast());
        assertTrue(live.tasks.isEmpty());

        // What the screen then does once live: the app's relay task for the address the dialog kept.
        OtherPlatformLive relayLive = OtherPlatformLive.getInstance();
        ThirdLiveData entered = relayLive.getDataModel().getData();
        relayLive.createTask(entered.getOtherPlatformStreamUrl(), entered.getPushStreamID(), null, program.id, 2, room.id, 0);
        waitUntil("the relay created", () -> live.tasks.size() == 1);
        LiveApi.Task task = live.tasks.get(0);
        assertEquals("rtmp://127.0.0.1:1935/relay/jlvkey", task.pushStreamUrl);
        assertEquals("jlvkey", task.pushStreamID);
        assertEquals(room.id, task.liveRoomId);
        // The backend has no stream to relay (nothing is pushed), and the dialog shows what it answers.
        waitUntil("the relay's state", () -> shows(relay.getWindow().getDecorView(), "未在推流中"));

        press(relay, R.id.btn_action);
        dialogShowing(RuntimeEnvironment.getApplication().getString(R.string.res_remind_open_stop_push)).findViewById(R.id.tv_ok).performClick();
        waitUntil("the relay stopped", () -> task.deleted);
        waitUntil("the stop shown", () -> shows(relay.getWindow().getDecorView(), "已删除"));
        assertTrue(shows(relay.getWindow().getDecorView(), "开始推流到其他平台"));
    }

    @Test
    public void douyinIsRefusedByItsUnavailableSdkAndNoRelayIsCreated() {
        live.grantFee(anchor, 5);
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(douyin);
        ActivityLiveActivity screen = openLiveScreen();
        // The startup config as StartupDataLoader keeps it, with the Douyin push SDK switched on (the local
        // backend's /StartUp always answers it off).
        FeaturesBean features = new FeaturesBean();
        features.setDouyin_push_sdk(true);
        features.save();

        tapMultiPlatform(screen);
        waitUntil("the platforms", () -> dialogShowing("推流到其他平台") != null);
        dialogShowing("推流到其他平台").findViewById(R.id.ll_douyin).performClick();
        waitUntil("the Douyin notes", () -> dialogShowing("推流到抖音说明") != null);
        dialogShowing("推流到抖音说明").findViewById(R.id.tv_ok).performClick();
        waitUntil("the Douyin state", () -> dialogShowing("请先授权登录抖音账号") != null);

        Dialog state = dialogShowing("请先授权登录抖音账号");
        state.findViewById(R.id.tv_btn).performClick();
        waitUntil("the SDK refusal", () -> shows(state.getWindow().getDecorView(), "直播初始化失败"));
        assertTrue(shows(state.getWindow().getDecorView(), "重新开启抖音直播"));
        assertTrue(live.tasks.isEmpty());
    }

    @Test
    public void startingAgainAfterARefusedPushKeepsTheRoomsLiveIdForTheRelay() {
        ActivityLiveActivity screen = openLiveScreen();
        screen.findViewById(com.vallerel.livepusher.R.id.ll_start_stop_push).performClick();
        waitUntil("the licence refusal", () -> dialogShowing("License 校验不通过") != null);
        LiveApi.Live room = live.openLive(anchor);
        XqmNetPushPresenter presenter = ReflectionHelpers.getField(screen, "livePresenter");
        assertEquals(room.id, presenter.getLiveID());

        // Going live again reuses the address held for the open room.
        dialogShowing("License 校验不通过").dismiss();
        AppTestSupport.pastRepeatGuard();
        screen.findViewById(com.vallerel.livepusher.R.id.ll_start_stop_push).performClick();
        waitUntil("the licence refusal again", () -> dialogShowing("License 校验不通过") != null);
        assertEquals(room, live.openLive(anchor));
        assertEquals(room.id, presenter.getLiveID());
    }
}

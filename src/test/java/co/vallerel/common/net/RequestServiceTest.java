/*
 * Checks how RequestService signs, filters and answers requests. Each test runs against either the
 * local backend (useBackend) or a loopback HttpServer of the test's own (serve), which records
 * each request's headers and body. Both helpers write an API config under the MMKV key d_api_conf
 * and reload XqmApi, so the service sends to that address. Callbacks arrive on the main looper, so
 * each test waits with await, which idles that looper, and then reads what Wins and Events
 * collected. setUp initialises the libraries and registers Events on EventBus; tearDown resets the
 * shared static state and stops whichever server the test started.
 */
package co.vallerel.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.bean.UserDataManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonnet.RequestBuilder;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import localbackend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.Callback;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class RequestServiceTest {

    /**
     * A success reply with code 200 and null data, for tests that only look at what was sent.
     */
    private static final String OK = "{\"code\":200,\"msg\":\"成功\",\"data\":null}";

    private Application app;
    private Backend backend;
    private HttpServer server;
    /**
     * Written on the HttpServer's handler thread and read on the test thread, hence copy-on-write
     * lists.
     */
    private final List<Headers> headers = new CopyOnWriteArrayList<>();
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private final Events events = new Events();

    @Before
    public void setUp() {
        // Each library is initialised against the Robolectric application before any request is
        // made.
        app = RuntimeEnvironment.getApplication();
        x.Ext.init(app);
        MMKV.initialize(app);
        LitePal.initialize(app);
        ARouter.init(app);
        ToastUtils.init(app);
        CommonAppConfig.appContext = app;
        // Starting each test with an empty token keeps a token set by one test from reaching the
        // next.
        CommonAppConfig.userToken = "";
        // Registered here so that any NotLoginEvent or ChooseLiveStreamEvent posted during a test
        // lands in events; it is unregistered in tearDown.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        // markAsLivePushing is static, so it is reset here or it would carry into later tests.
        RequestService.markAsLivePushing = false;
        // A test starts the backend, the server or neither, so each is null-checked before it is
        // stopped.
        if (backend != null) {
            backend.stop();
        }
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void everyRequestIsSignedWithItsTimeSecondsDeviceAndSource() throws Throwable {
        serve(body -> OK);
        // One asynchronous and one blocking request, so both paths are checked for the same
        // headers.
        Wins<Object> async = new Wins<Object>() {
        };
        RequestService.getInstance(app).requestData(RequestBuilder.getStartUpData(), async);
        await(() -> async.done);
        RequestService.getInstance(app).requestSync(RequestBuilder.getUserInfo());

        assertEquals(2, headers.size());
        for (Headers h : headers) {
            String secs = h.getFirst("requestRam");
            // Rebuilds the six-character string the sign uses: character i is taken at index (i*i
            // + seconds) mod length. For seconds "1700000000" (length 10, value mod 10 = 0) the
            // indices are 1, 4, 9, 6, 5 and 6, giving "700000".
            StringBuilder r = new StringBuilder();
            for (int i = 1; i <= 6; i++) {
                r.append(secs.charAt((i * i + Integer.parseInt(secs)) % secs.length()));
            }
            assertEquals("9", h.getFirst("source"));
            // The sign is the lowercase MD5 hex of lytime, that string, deviceid and the source
            // "9", joined in that order.
            assertEquals(md5(h.getFirst("lytime") + r + h.getFirst("deviceid") + "9"), h.getFirst("sign"));
            // requestRam carries epoch seconds, within one second of the test's own clock.
            assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(secs)) <= 1);
        }
    }

    @Test
    public void userTokenIsSentOnlyWhenThereIsOne() throws Throwable {
        serve(body -> OK);
        // The text "null" counts as no token, so no usertoken header is sent for this request.
        CommonAppConfig.userToken = "null";
        RequestService.getInstance(app).requestSync(RequestBuilder.getUserInfo());
        CommonAppConfig.userToken = "tok-1";
        RequestService.getInstance(app).requestSync(RequestBuilder.getMyAssets());

        assertNull(headers.get(0).getFirst("usertoken"));
        assertEquals("tok-1", headers.get(1).getFirst("usertoken"));
    }

    @Test
    public void theSameRequestWithinASecondIsDroppedAndItsCallbackNeverFires() throws InterruptedException {
        useBackend();
        Wins<Object> first = new Wins<Object>() {
        };
        Wins<Object> repeated = new Wins<Object>() {
        };
        Wins<Object> later = new Wins<Object>() {
        };
        RequestService service = RequestService.getInstance(app);
        // requestData returns null for a request it drops; here the repeat is the same builder
        // output within one second of the first.
        assertNotNull(service.requestData(RequestBuilder.getStartUpData(), first));
        assertNull(service.requestData(RequestBuilder.getStartUpData(), repeated));
        await(() -> first.done);

        // Waits out the one-second window so the third request is sent again.
        Thread.sleep(1000);
        service.requestData(RequestBuilder.getStartUpData(), later);
        await(() -> later.done);

        // Only the first and third requests reach the backend; the dropped one's callback neither
        // wins nor reaches onDone.
        assertEquals(2, Collections.frequency(backend.calls, "/api/StartUp"));
        assertEquals(1, first.wins.size());
        assertTrue(repeated.wins.isEmpty());
        assertFalse(repeated.done);
    }

    @Test
    public void aBlockingRequestOnAWorkerThreadWithoutNetworkReturnsAnEmptyBean() throws Exception {
        serve(body -> OK);
        // Clearing the active network makes the service see no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AtomicReference<Object> outcome = new AtomicReference<>();
        // The blocking call runs on a worker thread, and anything it throws is kept in outcome so
        // the assertion message shows it.
        Thread worker = new Thread(() -> {
            try {
                outcome.set(RequestService.getInstance(app).requestDataAsy(RequestBuilder.getLiveSource("rtmp://push/1"), BaseBean.class));
            } catch (Throwable t) {
                outcome.set(t);
            }
        });
        worker.start();
        worker.join();

        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof BaseBean);
        // No body reached the server, so the empty bean came back without a request being sent.
        assertTrue(bodies.isEmpty());
    }

    @Test
    public void notLoggedInEndsTheSessionInsteadOfReachingTheCaller() {
        useBackend();
        UserBean user = new UserBean();
        // A saved user plus a revoked token let the test see both cleared when the backend reports
        // not logged in.
        user.setNickName("stale");
        UserDataManager.getInstance().saveUserData(user);
        CommonAppConfig.userToken = "revoked";
        Wins<UserBean> callback = new Wins<UserBean>() {
        };
        RequestService.getInstance(app).requestData(RequestBuilder.getUserInfo(), callback);
        await(() -> callback.done);

        assertTrue(callback.wins.isEmpty());
        assertEquals("", CommonAppConfig.userToken);
        assertNull(UserDataManager.getInstance().getUserData());
        // Outside live pushing the session ends quietly: no NotLoginEvent is posted and the caller
        // gets no win.
        assertTrue(events.notLogin.isEmpty());
    }

    @Test
    public void notLoggedInWhileLivePushingOnlyTellsThePusher() {
        useBackend();
        // While pushing, the service posts one NotLoginEvent and keeps the token, and the caller
        // still gets no win.
        RequestService.markAsLivePushing = true;
        CommonAppConfig.userToken = "revoked";
        Wins<UserBean> callback = new Wins<UserBean>() {
        };
        RequestService.getInstance(app).requestData(RequestBuilder.getUserInfo(), callback);
        await(() -> callback.done);

        assertEquals(1, events.notLogin.size());
        assertTrue(callback.wins.isEmpty());
        assertEquals("revoked", CommonAppConfig.userToken);
    }

    @Test
    public void code405AsksForALiveRoomAndResendsWithTheChosenOne() {
        // Answers 405 until a body carries RoomID, then answers with success and a push URL, so
        // the second recorded body is the resent one.
        serve(body -> JSON.parseObject(body).containsKey("RoomID")
                ? "{\"code\":200,\"msg\":\"成功\",\"data\":{\"pushUrl\":\"rtmp://127.0.0.1/live/room-7\"}}"
                : "{\"code\":405,\"msg\":\"请选择直播间\",\"data\":null}");
        Wins<LivePushUrlBean> callback = new Wins<LivePushUrlBean>() {
        };
        RequestService.getInstance(app).requestData(
                RequestBuilder.getLivePushUrl("周赛", null, "m-1", null, 1, 0, "720", null), callback);
        // The 405 reaches the UI as a ChooseLiveStreamEvent rather than through the callback.
        await(() -> events.chooseRoom.size() == 1);
        assertTrue(callback.wins.isEmpty());
        assertEquals(405, events.chooseRoom.get(0).getCode());

        // Picking a room through the event's listener resends the request with RoomID added and
        // the original fields, such as matchid, kept.
        events.chooseRoom.get(0).getSelectedLiveRoomListener().onSelectedRoom("room-7");
        await(() -> callback.wins.size() == 1);

        assertEquals("room-7", JSON.parseObject(bodies.get(1)).getString("RoomID"));
        assertEquals("m-1", JSON.parseObject(bodies.get(1)).getString("matchid"));
        assertEquals("rtmp://127.0.0.1/live/room-7", callback.wins.get(0).getData().getPushUrl());
    }

    /** Collects what RequestService hands to the caller. */
    private static class Wins<T> extends RequestService.ObjectCallBack<T> {
        /**
         * Appended on whatever thread delivers onWin and read by the test thread, so a
         * copy-on-write list is used.
         */
        final List<BaseBean<T>> wins = new CopyOnWriteArrayList<>();
        /**
         * Set in onDone and polled by await from the test thread; volatile makes the write visible
         * there.
         */
        volatile boolean done;

        @Override
        public boolean onObjectCache(BaseBean<T> result) {
            // Returns false for every cached result; the tests look only at onWin.
            return false;
        }

        @Override
        public void onWin(BaseBean<T> result) {
            wins.add(result);
        }

        @Override
        public void onCancel(Callback.CancelledException cex) {
        }

        @Override
        public void onFailed(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onDone() {
            done = true;
        }
    }

    /**
     * The class and its subscriber methods are public, as EventBus requires to deliver posts to
     * them.
     */
    public static class Events {
        final List<NotLoginEvent> notLogin = new CopyOnWriteArrayList<>();
        final List<ChooseLiveStreamEvent> chooseRoom = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onNotLogin(NotLoginEvent event) {
            notLogin.add(event);
        }

        @Subscribe
        public void onChooseRoom(ChooseLiveStreamEvent event) {
            chooseRoom.add(event);
        }
    }

    private void useBackend() {
        // Starts the local backend and stores its config as the one XqmApi loads on reload.
        backend = Backend.start();
        MMKV.defaultMMKV().encode("d_api_conf", backend.apiConfigJson());
        XqmApi.reload();
    }

    /** A server of the test's own for what the backend stand-in cannot show: it keeps each request's headers and body. */
    private void serve(Function<String, String> answer) {
        try {
            // Port 0 lets the system pick a free loopback port, which is read back when building
            // host.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", ex -> {
            // The body is read in full, and the headers and body are recorded before answer runs,
            // so tests see every request in arrival order.
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            headers.add(ex.getRequestHeaders());
            bodies.add(body);
            byte[] out = answer.apply(body).getBytes(StandardCharsets.UTF_8);
            // The length is sent up front so the client reads exactly out.length bytes.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Type 1001 with every base URL pointing at this server, so any API path the service
        // builds is answered by the single "/" context.
        MMKV.defaultMMKV().encode("d_api_conf", "{\"type\":1001,\"baseUrl\":\"" + host + "/api\",\"competitionUrl\":\""
                + host + "/api\",\"h5Url\":\"" + host + "/h5#\",\"watermarkUrl\":\"" + host + "/wm#\",\"wsUrl\":\"ws://127.0.0.1:1\"}");
        XqmApi.reload();
    }

    private static void await(BooleanSupplier done) {
        // Up to 500 rounds of 20 ms, about ten seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Callbacks are posted to the main looper, which Robolectric runs only when idled, so
            // each round runs them before checking.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the digest as unsigned, and %032x keeps leading zeros so the hex is
        // always 32 characters.
        return String.format("%032x", new BigInteger(1, digest));
    }
}

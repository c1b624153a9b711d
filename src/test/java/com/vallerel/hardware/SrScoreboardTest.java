/*
 * Robolectric tests for hardware mode 2, where the SR control screen drives a local SrDevice over
 * Wi-Fi, using UDP discovery and then TCP, and in the last tests over Bluetooth LE. setUp starts
 * the backend and the device and points SRConst's static discovery host and port at the device's
 * loopback UDP port; tearDown dismisses dialogs, unbinds and destroys the bound service, stops the
 * device and backend, and restores the static defaults. openControl signs in, opens the screen,
 * waits for its connect prompt, and registers the service's binder for bindService; connect then
 * walks the WIFI dialogs until the device holds the match. Dialogs are found by their visible text
 * through dialogShowing. The Bluetooth tests reuse JinLingBleTest.slowRadio and bridge the GATT
 * link to the device's TCP port, so the same SrDevice answers.
 */
package com.vallerel.hardware;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.visibleTexts;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.vallerel.commonbean.Common;
import com.vallerel.commonmodle.R;
import com.vallerel.hardware.srcmd.ble.BLEConnectService;
import com.vallerel.hardware.srcmd.data.SRCMD;
import com.vallerel.hardware.srcmd.data.SRConst;
import com.vallerel.hardware.srcmd.tcp.HWDeviceControlService;
import com.vallerel.hardware.srcmd.tcp.TCPControlActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

import localbackend.Backend;
import localbackend.BasketballApi;
import localdevice.SrDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A basketball match's 设备控制 drives the SR scoreboard over Wi-Fi (UDP discovery, then TCP). */
@RunWith(RobolectricTestRunner.class)
public class SrScoreboardTest {

    private Backend backend;
    private SrDevice device;
    /**
     * Set by openControl; the tests later read the saved state from it, such as status, totals and
     * matchID.
     */
    private Backend.Match match;
    /**
     * Kept so tearDown can unbind and destroy the service; it stays null in a test that never
     * opened the screen.
     */
    private ServiceController<HWDeviceControlService> service;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
        device = new SrDevice().start();
        // Discovery goes to loopback instead of broadcast, and to the device's own UDP port;
        // tearDown restores both static values.
        SRConst.discoveryHost = "127.0.0.1";
        SRConst.discoveryPort = device.udpPort();
        CommonAppConfig.basketballHWMode = 2;
    }

    @After
    public void tearDown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss(); // the search dialog's finder stops on dismiss
            }
        }
        AppTestSupport.closeAll();
        if (service != null) {
            service.unbind().destroy(); // as the system does once the screen has unbound: the service's loops end
        }
        device.close();
        backend.stop();
        SRConst.discoveryHost = "255.255.255.255";
        SRConst.discoveryPort = SRConst.UDP_PORT;
        CommonAppConfig.basketballHWMode = 0;
    }

    /** Home > 比赛 > the basketball match's 设备控制: the SR control screen, with the system ready to bind its service. */
    private TCPControlActivity openControl() {
        // The match belongs to the scorer account that signs in on the next line, with 雄鹰队 at home
        // and 猛虎队 away.
        match = backend.addMatch(backend.addUser("13600136100", "qwer1234", "记分员"), 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        HomeActivity home = signIn("13600136100", "qwer1234");
        waitUntil("the match offers the device", () -> shows(home, "雄鹰队") && shows(home, "设备控制"));
        tap(home.getWindow().getDecorView(), "设备控制");
        TCPControlActivity control = follow(home, TCPControlActivity.class);
        // The screen has loaded the match (its answer resets the board's state) once it offers to connect.
        waitUntil("the match loaded", () -> dialogShowing("当前未连接任何设备，是否立即搜索并连接？") != null);
        // What the system does for bindService: create the service and hand its binder to the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HWDeviceControlService.class);
        // Robolectric does not run bindService for real, so the service is built and created here.
        service = Robolectric.buildService(HWDeviceControlService.class, intent).create();
        // Registers the service's binder so that a bindService with this intent connects to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(RuntimeEnvironment.getApplication(), HWDeviceControlService.class), service.get().onBind(intent));
        return control;
    }

    /**
     * Both states report a connected network; only the type and the DHCP address differ. Off means
     * a mobile network with address 0, on means Wi-Fi at loopback.
     */
    private static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = on ? 0x0100007F : 0; // 127.0.0.1, as WifiManager packs it
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /** The dialog on screen that shows text. */
    private static Dialog dialogShowing(String text) {
        // Dialogs are checked newest first, so the latest one showing the text wins over older
        // ones still in the shown history. Dismissed dialogs are skipped. Returns null when no
        // showing dialog contains the text, which the waits use as "not shown".
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            // The dialog's visible texts are joined with "|" and searched for the text as a
            // substring.
            if (dialog.isShowing() && String.join("|", visibleTexts(dialog.getWindow().getDecorView())).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after the click runs the work the click posted before the test checks anything.
        AppTestSupport.idle();
    }

    private static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** 连接 > WIFI > the device found on the network > initialise: the match is set up on the device. */
    private void connect(TCPControlActivity control) {
        // Each step waits for the next dialog by its text; in the search list, the device shows as
        // its loopback address.
        click(control, R.id.tv_connect_ble);
        tap(decor(dialogShowing("设备连接方式")), "WIFI");
        waitUntil("the device listed", () -> dialogShowing("127.0.0.1") != null);
        tap(decor(dialogShowing("127.0.0.1")), "127.0.0.1");
        // Waits for both sides: the device sees the TCP link, and the screen asks whether to
        // initialise.
        waitUntil("the device connected", () -> device.isConnected() && dialogShowing("是否初始化并同步比赛信息到控制器") != null);
        tap(decor(dialogShowing("是否初始化并同步比赛信息到控制器")), "初始化");
        // Done only once the device holds the away name and has counted at least one MATCH_SYNC.
        waitUntil("the match set up and synced on the device",
                () -> "猛虎队".equals(device.awayName()) && device.received(SRCMD.MATCH_SYNC) > 0);
    }

    private static String leftScore(Activity control) {
        // The high, middle and low digit views are joined, so a score of 3 reads "003".
        return "" + ((TextView) control.findViewById(R.id.tv_score_left_h)).getText()
                + ((TextView) control.findViewById(R.id.tv_score_left_m)).getText()
                + ((TextView) control.findViewById(R.id.tv_score_left_l)).getText();
    }

    @Test
    public void theBoardFindsConnectsAndDrivesTheDevice() {
        wifi(true);
        TCPControlActivity control = openControl();
        connect(control);
        assertEquals("雄鹰队", device.homeName());
        // A quarter of 600 s is 10 minutes.
        assertEquals(600, device.quarterTimeSec());
        assertTrue(shows(control, control.getString(R.string.res_hw_dev_ys)));

        // 未开赛 > the home side has the ball: the first quarter starts and its clock runs.
        click(control, R.id.tv_section_text);
        tap(decor(dialogShowing("雄鹰队")), "雄鹰队");
        waitUntil("the first quarter running", () -> device.status() == 1 && device.matchTimeRunning());
        // 6000 tenths is the full 600 s quarter; 240 tenths is the 24 s attack clock.
        assertEquals(6000, device.matchTimeTenths());
        assertEquals(240, device.attackTimeTenths());
        // Possession 1 is the home side, which the tap on 雄鹰队 gave the ball.
        assertEquals(1, device.possession());

        click(control, R.id.tv_left_add_2);
        click(control, R.id.tv_right_add_3);
        waitUntil("the scores on the device", () -> device.homeScore() == 2 && device.awayScore() == 3);

        click(control, R.id.tv_match_paused);
        waitUntil("the clock stopped", () -> !device.matchTimeRunning());

        click(control, R.id.tv_section_text);
        tap(decor(dialogShowing("第一节完")), "第一节完");
        waitUntil("the quarter over on the device", () -> device.status() == 2);
        // The clock goes to the cloud too: BBScoreBoard for this match on the push channel.
        waitUntil("the board state pushed", () -> backend.pushReceived().stream()
                .anyMatch(m -> "BBScoreBoard".equals(m.getString("action")) && m.getString("ids").contains(match.matchID)));
    }

    @Test
    public void withoutWifiOrWithTheDeviceBusyNothingConnects() {
        wifi(false);
        TCPControlActivity control = openControl();
        click(control, R.id.tv_connect_ble);
        tap(decor(dialogShowing("设备连接方式")), "WIFI");
        waitUntil("the Wi-Fi reminder", () -> dialogShowing("请先将手机连接到与设备相同的 WLAN 网络后再试") != null);
        // The device counted no search request, so without Wi-Fi no discovery was sent.
        assertEquals(0, device.received(SRCMD.FIND_DEVICE));

        wifi(true);
        // A busy device still counts search requests but is not offered for connection.
        device.setBusy(true);
        tap(decor(dialogShowing("请先将手机连接到与设备相同的 WLAN 网络后再试")), control.getString(android.R.string.ok));
        click(control, R.id.tv_connect_ble);
        tap(decor(dialogShowing("设备连接方式")), "WIFI");
        // Waits for at least two search requests before checking that no row was listed.
        waitUntil("the search answered", () -> device.received(SRCMD.FIND_DEVICE) >= 2);
        assertNull(dialogShowing("127.0.0.1"));
        assertFalse(device.isConnected());
    }

    @Test
    public void scoresWaitForTheStartAndTheDevicesOwnButtonsAndDropReachTheBoard() throws Exception {
        wifi(true);
        TCPControlActivity control = openControl();
        connect(control);
        click(control, R.id.tv_left_add_2);
        // The match has not started, so the screen refuses the +2 with this toast.
        assertEquals(control.getString(R.string.res_unavailable_for_unstart_match), ShadowToast.getTextOfLatestToast());

        // The score comes from the device's own button and must still reach the screen.
        device.scoreButton(true, 3);
        waitUntil("the device's score on the board", () -> "003".equals(leftScore(control)));
        // Per the message, -1 means the device never received a home score exchange.
        assertEquals("the refused +2 never went to the device", -1, device.lastParam(SRCMD.EXCHANGE_SCORE_H));

        // The device drops the link from its side; the screen must notice it.
        device.disconnectPhone();
        waitUntil("the board shows the device offline", () -> shows(control, "设备掉线"));
    }

    private static String time(Activity control) {
        // Minutes high and low, seconds high and low, then tenths: 300 tenths reads "00300", which
        // is 00:30.0.
        return "" + ((TextView) control.findViewById(R.id.tv_time_m_h)).getText()
                + ((TextView) control.findViewById(R.id.tv_time_m_l)).getText()
                + ((TextView) control.findViewById(R.id.tv_time_s_h)).getText()
                + ((TextView) control.findViewById(R.id.tv_time_s_l)).getText()
                + ((TextView) control.findViewById(R.id.tv_time_ms)).getText();
    }

    @Test
    public void theDevicesClockReachesTheBoardAlsoWhenItHoldsTheFramesEndByte() throws Exception {
        wifi(true);
        TCPControlActivity control = openControl();
        connect(control);
        // 30.0 s is 300 tenths, sent as the bytes 2C 01: 0x2C is also the byte that ends a frame.
        device.sendToPhone(SRCMD.EXCHANGE_TIME, 300);
        waitUntil("the device's clock on the board", () -> "00300".equals(time(control)));
    }

    @Test
    public void afterTheSidesAreExchangedTheLeftButtonsScoreForTheTeamOnTheLeft() {
        // The quarter is already running before the sides are swapped.
        TCPControlActivity control = connectedAndPlaying();
        click(control, R.id.tv_match_paused);
        // The pause is confirmed in the backend before the swap, so the later save starts from a
        // paused game.
        waitUntil("the pause saved", () -> BasketballApi.of(backend).game(match).paused);

        // 猛虎队 (away) now plays on the left.
        click(control, R.id.tv_exchange);
        click(control, R.id.tv_left_add_2);
        // The left +2 now shows on the left, which belongs to the away side.
        assertEquals("002", leftScore(control));

        // The quarter's end saves the match: the away side has the two points.
        click(control, R.id.tv_section_text);
        tap(decor(dialogShowing("第一节完")), "第一节完");
        // Ending the quarter saves status 2, with the two points on the away total and none on the
        // home total.
        waitUntil("the score saved", () -> match.status == 2 && match.awayScoreAll == 2 && match.homeScoreAll == 0);
    }

    @Test
    public void theBallControlButtonGivesTheBallToItsSideAndTakesItBack() {
        wifi(true);
        TCPControlActivity control = openControl();
        connect(control);
        // The first tap on the right control gives the right side the ball (possession 2); the
        // second tap clears it (0).
        click(control, R.id.ctv_ball_control_right);
        waitUntil("the right side has the ball", () -> device.possession() == 2);
        click(control, R.id.ctv_ball_control_right);
        waitUntil("nobody has the ball", () -> device.possession() == 0);
    }

    @Test
    public void theMatchIsSyncedToTheDeviceOnlyOnceTheUserConfirms() {
        wifi(true);
        TCPControlActivity control = openControl();
        connect(control);
        // The count after connect already includes the syncs made by initialising.
        int synced = device.received(SRCMD.MATCH_SYNC);

        click(control, R.id.tv_sync);
        // The cancelled confirmation must send nothing; only the second, confirmed tap may sync.
        tap(decor(dialogShowing("确认同步比赛数据到设备？")), control.getString(android.R.string.cancel));
        click(control, R.id.tv_sync);
        tap(decor(dialogShowing("确认同步比赛数据到设备？")), control.getString(R.string.res_sync));
        waitUntil("the match synced", () -> device.received(SRCMD.MATCH_SYNC) > synced);
        long syncedAt = System.currentTimeMillis();
        // Waits one second of wall time so that any extra sync would have arrived before the exact
        // count is checked.
        waitUntil("a second for any other sync to arrive", () -> System.currentTimeMillis() - syncedAt > 1000);
        // Exactly one more sync: the cancel added none.
        assertEquals(synced + 1, device.received(SRCMD.MATCH_SYNC));
    }

    /** Connected, the first quarter started with the home side's ball, its clock running. */
    private TCPControlActivity connectedAndPlaying() {
        wifi(true);
        TCPControlActivity control = openControl();
        connect(control);
        click(control, R.id.tv_section_text);
        tap(decor(dialogShowing("雄鹰队")), "雄鹰队");
        // Waits until the device is in status 1 and the backend match is in status 1 too.
        waitUntil("the first quarter running", () -> device.status() == 1 && match.status == 1);
        return control;
    }

    @Test
    public void aTimedPauseCountsDownOnItsButton() {
        TCPControlActivity control = connectedAndPlaying();
        // The left pause control offers a choice of pause type; 60 is picked below.
        click(control, R.id.ctv_pause_left);
        // The countdown's first frame only (else idling would run it to its end at once).
        ShadowChoreographer.setPaused(true);
        tap(decor(dialogShowing(control.getString(R.string.res_choose_paused_type))), "60");

        // The button draws what is left of the 60 s as an arc: nearly the whole circle at first.
        Canvas canvas = new Canvas();
        control.findViewById(R.id.ctv_pause_left).draw(canvas);
        assertEquals(1, shadowOf(canvas).getArcPaintHistoryCount());
        float sweep = shadowOf(canvas).getDrawnArc(0).sweepAngle;
        // Only the countdown's first frame has run, so the arc is still close to the whole 60 s:
        // between 300 and 360 degrees.
        assertTrue("arc of " + sweep, sweep > 300 && sweep < 360);
    }

    @Test
    public void aTimeoutTakenOnTheDeviceWhileTheClockRunsIsSaved() throws Exception {
        connectedAndPlaying();
        // The device reports a home timeout while the clock runs; the backend must save its pause
        // type as PAUSE_HOME.
        device.sendToPhone(SRCMD.EXCHANGE_SUSPEND_H, 600);
        waitUntil("the home timeout saved", () -> BasketballApi.of(backend).game(match).pausedType == Common.PAUSE_HOME);
    }

    /** The rows of the search dialog's list, in order: each board's name. */
    private static List<String> listedBoards() {
        // Returns an empty list when the search dialog is not showing; each row contributes its
        // first visible text.
        List<String> names = new ArrayList<>();
        Dialog dialog = dialogShowing("搜索设备");
        RecyclerView rows = dialog == null ? null : dialog.findViewById(R.id.rv_devices);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            names.add(visibleTexts(rows.getChildAt(i)).get(0));
        }
        return names;
    }

    /** Bluetooth LE on and allowed: the adapter, for the boards that advertise. */
    private static BluetoothAdapter bluetoothOn() {
        // Grants the scan, connect and location permissions, declares the LE feature and enables
        // the adapter, so that scanning can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** The SR screen, with its Bluetooth service ready to be bound. */
    private TCPControlActivity openControlWithBluetoothService() {
        // Also registers a freshly created BLEConnectService binder for bindService with its
        // intent, beside the Wi-Fi service that openControl registers.
        TCPControlActivity control = openControl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BLEConnectService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(RuntimeEnvironment.getApplication(), BLEConnectService.class),
                Robolectric.buildService(BLEConnectService.class, intent).create().get().onBind(intent));
        return control;
    }

    @Test
    public void overBluetoothOnlyNamedBoardsAreListedAndYsBoardsFirst() {
        BluetoothAdapter adapter = bluetoothOn();
        // The middle board has no name and must not be listed; the YS board, scanned last, must
        // still come first.
        String[][] boards = {{"11:22:33:44:55:01", "A-记分牌"}, {"11:22:33:44:55:02", null}, {"11:22:33:44:55:03", "YS-记分牌"}};
        for (String[] board : boards) {
            BluetoothDevice device = adapter.getRemoteDevice(board[0]);
            shadowOf(device).setName(board[1]);
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos()));
        }
        TCPControlActivity control = openControlWithBluetoothService();

        click(control, R.id.tv_connect_ble);
        tap(decor(dialogShowing("设备连接方式")), "蓝牙");
        waitUntil("the boards listed", () -> listedBoards().size() == 2);
        // After the two rows appear, another second of idling lets any further scan updates arrive
        // before the order is checked.
        AppTestSupport.idleFor(1000);
        assertEquals(Arrays.asList("YS-记分牌", "A-记分牌"), listedBoards());
    }

    @Test
    public void overBluetoothTheMatchReachesTheBoardWholeWhenEachWriteTakesTime() throws Exception {
        BluetoothAdapter adapter = bluetoothOn();
        BluetoothDevice board = adapter.getRemoteDevice("11:22:33:44:55:03");
        shadowOf(board).setName("YS-记分牌");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(board, null, -60, SystemClock.elapsedRealtimeNanos()));
        TCPControlActivity control = openControlWithBluetoothService();
        click(control, R.id.tv_connect_ble);
        tap(decor(dialogShowing("设备连接方式")), "蓝牙");
        waitUntil("the board listed", () -> listedBoards().contains("YS-记分牌"));
        tap(decor(dialogShowing("搜索设备")), "YS-记分牌");
        // The tap on the board opened this GATT; the test then plays the system's side of
        // discovery and connection.
        BluetoothGatt gatt = shadowOf(board).getBluetoothGatts().get(0);
        BluetoothGattService gattService = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The write characteristic carries the app's frames to the board; the notify
        // characteristic carries the device's answers back.
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        gattService.addCharacteristic(write);
        gattService.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(gattService);
        shadowOf(board).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        AppTestSupport.idle();

        // The board is the SR device behind a radio: each write reaches it, and is acknowledged, 50 ms later;
        // until then the system refuses another write, as a phone does. What the device answers comes back as notifications.
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        // The socket stands for the board's radio link to the SR device's TCP port.
        java.net.Socket radio = new java.net.Socket("127.0.0.1", device.tcpPort());
        // Each write reaches the socket 50 ms after it is made, and the next write is refused
        // until then.
        ScheduledExecutorService air = JinLingBleTest.slowRadio(gatt, 50, radio.getOutputStream());
        Thread back = new Thread(() -> {
            byte[] buffer = new byte[256];
            try {
                // Whatever the device sends back is delivered to the app as a notification; the
                // loop ends when read returns -1 at end of stream.
                for (int n; (n = radio.getInputStream().read(buffer)) > 0; ) {
                    notify.setValue(Arrays.copyOf(buffer, n));
                    app.onCharacteristicChanged(gatt, notify);
                }
            } catch (java.io.IOException closed) {
            }
        });
        back.start();
        try {
            // The board greets with a heartbeat; the match set-up it is then sent is longer than one write holds.
            notify.setValue(SrDevice.frame(SRCMD.HEARTBEAT));
            app.onCharacteristicChanged(gatt, notify);
            waitUntil("the board connected", () -> dialogShowing("是否初始化并同步比赛信息到控制器") != null);
            tap(decor(dialogShowing("是否初始化并同步比赛信息到控制器")), "初始化");
            waitUntil("the match set up and synced on the device",
                    () -> "猛虎队".equals(device.awayName()) && device.received(SRCMD.MATCH_SYNC) > 0);
        } finally {
            // The radio executor is stopped and the socket closed, which also ends the back
            // thread.
            air.shutdownNow();
            radio.close();
        }
    }
}

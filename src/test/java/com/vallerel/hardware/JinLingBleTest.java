/*
 * Robolectric tests for hardware mode 1, where a basketball match's control screen drives a
 * JinLing board over Bluetooth LE, with Robolectric's shadows acting as the radio. A test seeds
 * scan results on the LE scanner before the device list opens. Tapping a row finishes that list,
 * and the test hands its result to the control screen itself; it then adds a discoverable service
 * and reports the link up. RecordingCharacteristic records every value the app sets, and sent()
 * searches those records for a byte run. slowRadio delays and serialises writes the way a phone's
 * stack does. setUp and tearDown set and reset the static hardware mode around a fresh local
 * backend.
 */
package com.vallerel.hardware;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.basketball.BLEControlActivity;
import com.vallerel.scoreboard.basketball.BLEDeviceActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import localbackend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Hardware mode 1: the JinLing Bluetooth scoreboard. There is no device under Robolectric;
 * its shadows stand for the radio: the scan reports a board, the link and service discovery are
 * reported as the system would, and the bytes the app writes are read back.
 */
@RunWith(RobolectricTestRunner.class)
public class JinLingBleTest {

    /** A write characteristic that keeps every value the app sets on it. */
    private static final class RecordingCharacteristic extends BluetoothGattCharacteristic {
        /**
         * Synchronized because the app's writes and the test's checks can run on different
         * threads; iterating a synchronized list still needs its lock, which sent() takes.
         */
        final List<byte[]> written = Collections.synchronizedList(new ArrayList<>());

        RecordingCharacteristic() {
            // Each instance gets a fresh random UUID and is marked writable through PROPERTY_WRITE
            // and PERMISSION_WRITE.
            super(UUID.randomUUID(), PROPERTY_WRITE, PERMISSION_WRITE);
        }

        @Override
        public boolean setValue(byte[] value) {
            // The array is cloned, so a caller that reuses its buffer for the next frame cannot
            // alter what was already recorded.
            written.add(value.clone());
            // The value is still passed to the base class, so getValue() keeps returning it, which
            // slowRadio relies on.
            return super.setValue(value);
        }
    }

    private Backend backend;

    @Before
    public void setUp() {
        backend = startBackend();
        // The mode is a static field that outlives the test, so tearDown puts it back to 0 for
        // later tests in the same JVM.
        CommonAppConfig.basketballHWMode = 1;
        // The scan, connect and location permissions are granted up front, so the app's runtime
        // permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Screens are closed first, then the backend stops, then the static mode is restored.
        AppTestSupport.closeAll();
        backend.stop();
        CommonAppConfig.basketballHWMode = 0;
    }

    /**
     * Puts a radio between the app and the board: each write reaches board, and is acknowledged, ms later; until
     * then the system refuses another write, as a phone does. The returned radio is shut down at the end.
     */
    static ScheduledExecutorService slowRadio(BluetoothGatt gatt, int ms, OutputStream board) {
        // The app's own callback is captured before it is replaced, because the wrapper must
        // forward each delayed acknowledgement to it.
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The bytes are copied now, because the app may set the characteristic's next
                // value before this write is delivered.
                byte[] bytes = c.getValue().clone();
                // From here until the acknowledgement, any writeCharacteristic returns
                // ERROR_GATT_WRITE_REQUEST_BUSY, so only one write is in flight, as on a real
                // phone.
                shadowOf(g).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
                // Scheduling a Callable rather than a Runnable lets the lambda throw board.write's
                // IOException. The bytes go to the board under its own lock, which readers of the
                // board also take. Writes are re-enabled before the app's callback runs, so a next
                // write issued from inside that callback succeeds. For example, with ms = 20, a
                // second write attempted 5 ms after the first is refused, and one made in the
                // acknowledgement at 20 ms goes through.
                radio.schedule(() -> {
                    synchronized (board) {
                        board.write(bytes);
                    }
                    shadowOf(g).setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
                    app.onCharacteristicWrite(g, c, status);
                    return null;
                }, ms, TimeUnit.MILLISECONDS);
            }
        });
        // The caller owns the executor and must shut it down, as both callers do in a finally
        // block.
        return radio;
    }

    /**
     * Returns true when part appears as one contiguous run inside a single frame; a run split
     * across two frames is not found. For example, frame {1,2,3,4} with part {3,4} matches at i =
     * 2. An empty part matches whenever any frame exists.
     */
    private static boolean sent(List<byte[]> frames, byte[] part) {
        // The synchronized list must be locked by hand for the whole iteration, otherwise a
        // concurrent add could break it.
        synchronized (frames) {
            for (byte[] frame : frames) {
                for (int i = 0; i + part.length <= frame.length; i++) {
                    int j = 0;
                    while (j < part.length && frame[i + j] == part[j]) j++;
                    if (j == part.length) return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theBoardFoundByTheScanIsConnectedAndSentTheMatch() {
        // The match is created for the scorer account that signs in below, so its row offers 设备控制.
        backend.addMatch(backend.addUser("13600136400", "qwer1234", "记分员"), 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Without an enabled adapter, the scan and the connection would not start.
        shadowOf(adapter).setEnabled(true);
        HomeActivity home = signIn("13600136400", "qwer1234");
        waitUntil("the match offers the device", () -> shows(home, "雄鹰队") && shows(home, "设备控制"));
        tap(home.getWindow().getDecorView(), "设备控制");
        BLEControlActivity control = follow(home, BLEControlActivity.class);

        // The board is on and advertising: the next scan reports it.
        BluetoothDevice board = adapter.getRemoteDevice("11:22:33:44:55:66");
        shadowOf(board).setName("JL-记分牌");
        // The result is registered before the device list opens, so the scan that list starts
        // reports this board at -60 dBm.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(board, null, -60, SystemClock.elapsedRealtimeNanos()));
        control.findViewById(R.id.tv_connect_ble).performClick();
        BLEDeviceActivity devices = follow(control, BLEDeviceActivity.class);
        tap(devices.getWindow().getDecorView(), "JL-记分牌");
        // Choosing a board closes the list screen with a result for the control screen.
        assertTrue(devices.isFinishing());
        // Robolectric does not deliver one activity's result to another by itself, so the list's
        // result code and intent are passed to the control screen by hand.
        shadowOf(control).receiveResult(shadowOf(control).getNextStartedActivityForResult().intent,
                shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        // Running the main looper lets the control screen act on the result and open a GATT
        // connection to the board.
        idle();

        // The system reports the link up, then the board's service with its write characteristic.
        BluetoothGatt gatt = shadowOf(board).getBluetoothGatts().get(0);
        RecordingCharacteristic write = new RecordingCharacteristic();
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(write);
        // The service is made discoverable before the link comes up, so it is there when the app
        // runs service discovery.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(board).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitUntil("the board connected", () -> shows(control, "JL-记分牌"));

        // Names are sent in GBK; each team name must appear whole inside a single recorded write.
        Charset gbk = Charset.forName("GBK");
        waitUntil("the team names sent", () -> sent(write.written, "雄鹰队".getBytes(gbk)) && sent(write.written, "猛虎队".getBytes(gbk)));

        // The score buttons score for the left team.
        control.findViewById(R.id.tv_left_add_3).performClick();
        // Only the low digit view is checked: three points shows 3 there.
        assertEquals("3", ((TextView) control.findViewById(R.id.tv_score_left_l)).getText().toString());

        // The row's match has no clock yet, so the attack clock is off; 改时间 > +1分 > 确定 gives it room, and it
        // comes on (its switch offers 关闭) with its fine adjust shown: +1秒 takes 24 s to 25 s.
        tap(control.getWindow().getDecorView(), "改时间");
        // The first dialog after 改时间 is dismissed with OK before the time controls are used.
        tap(AppTestSupport.showingDialog().getWindow().getDecorView(), "OK");
        tap(control.getWindow().getDecorView(), "+1分");
        tap(control.getWindow().getDecorView(), "确定");
        assertEquals("关闭", ((TextView) control.findViewById(R.id.ctv_attack_timer_toggle)).getText().toString());
        assertTrue(control.findViewById(R.id.tv_attack_add).isShown());
        control.findViewById(R.id.tv_attack_add).performClick();
        // The attack clock's high and low digit views together read 25 after the +1秒 tap.
        assertEquals("25", ((TextView) control.findViewById(R.id.tv_ext_time_s_h)).getText().toString()
                + ((TextView) control.findViewById(R.id.tv_ext_time_s_l)).getText());
    }

    @Test
    public void afterTheSidesAreExchangedTheLeftButtonsScoreForTheTeamOnTheLeft() {
        // No adapter is enabled and nothing connects here; the swap is checked on the screen
        // alone.
        backend.addMatch(backend.addUser("13600136401", "qwer1234", "记分员"), 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        HomeActivity home = signIn("13600136401", "qwer1234");
        waitUntil("the match offers the device", () -> shows(home, "雄鹰队") && shows(home, "设备控制"));
        tap(home.getWindow().getDecorView(), "设备控制");
        BLEControlActivity control = follow(home, BLEControlActivity.class);

        // 猛虎队 (away) now plays on the left.
        tap(control.getWindow().getDecorView(), "交换");
        // After the swap, the left team label shows the away side.
        assertEquals("猛虎队", ((TextView) control.findViewById(R.id.tv_left_team)).getText().toString());
        control.findViewById(R.id.tv_left_add_3).performClick();
        assertEquals("3", ((TextView) control.findViewById(R.id.tv_score_left_l)).getText().toString());
        // The right score's low digit is still 0, so the +3 went to the left side only.
        assertEquals("0", ((TextView) control.findViewById(R.id.tv_score_right_l)).getText().toString());
    }

    /** A board the scan reports again keeps its one row in the device list, with the newer signal. */
    @Test
    public void aBoardReportedAgainByTheScanKeepsOneRow() {
        // No backend or sign-in is needed; the device list screen is opened directly.
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice board = adapter.getRemoteDevice("11:22:33:44:55:66");
        shadowOf(board).setName("JL-记分牌");
        // The first report, at -60 dBm, comes from the scan that the screen starts when it opens.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(board, null, -60, SystemClock.elapsedRealtimeNanos()));
        BLEDeviceActivity devices = AppTestSupport.open(BLEDeviceActivity.class);

        // Every registered scan callback receives a second report for the same address with a
        // stronger signal of -50 dBm.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(board, null, -50, SystemClock.elapsedRealtimeNanos()));
        }
        idle();
        // One child in the list means the repeated address updated its existing row instead of
        // adding another.
        assertEquals(1, ((RecyclerView) devices.findViewById(R.id.rv_devices)).getChildCount());
        // The row now shows the newer signal.
        assertTrue(shows(devices, "RSSI: -50db"));
    }

    @Test
    public void aLongTeamNameReachesTheBoardWholeWhenEachWriteTakesTime() {
        backend.addMatch(backend.addUser("13600136402", "qwer1234", "记分员"), 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        HomeActivity home = signIn("13600136402", "qwer1234");
        waitUntil("the match offers the device", () -> shows(home, "雄鹰队") && shows(home, "设备控制"));
        tap(home.getWindow().getDecorView(), "设备控制");
        BLEControlActivity control = follow(home, BLEControlActivity.class);
        BluetoothDevice board = adapter.getRemoteDevice("11:22:33:44:55:67");
        shadowOf(board).setName("JL-记分牌");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(board, null, -60, SystemClock.elapsedRealtimeNanos()));
        control.findViewById(R.id.tv_connect_ble).performClick();
        BLEDeviceActivity devices = follow(control, BLEDeviceActivity.class);
        tap(devices.getWindow().getDecorView(), "JL-记分牌");
        shadowOf(control).receiveResult(shadowOf(control).getNextStartedActivityForResult().intent,
                shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        idle();
        BluetoothGatt gatt = shadowOf(board).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The write characteristic is not kept here; the bytes are checked where slowRadio
        // delivers them.
        service.addCharacteristic(new RecordingCharacteristic());
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(board).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitUntil("the board connected", () -> shows(control, "JL-记分牌"));

        // The board acknowledges each write 20 ms later.
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        ScheduledExecutorService radio = slowRadio(gatt, 20, received);

        // The left team is renamed to a 12-character name: 24 bytes in GBK, more than one write holds.
        control.findViewById(R.id.tv_left_team).performClick();
        // Tapping the left team label shows the rename dialog.
        Dialog input = AppTestSupport.showingDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("广州天河区雄鹰篮球俱乐部");
        input.findViewById(R.id.tv_ok).performClick();
        // Twelve GBK characters of two bytes each make the 24-byte run that must reach the board
        // intact.
        byte[] name = "广州天河区雄鹰篮球俱乐部".getBytes(Charset.forName("GBK"));
        try {
            waitUntil("the whole name received", () -> {
                synchronized (received) {
                    // The whole received stream is wrapped as one frame, so the name is found even
                    // when it spans several writes, as long as its bytes arrived complete and in
                    // order.
                    return sent(Collections.singletonList(received.toByteArray()), name);
                }
            });
        } finally {
            // The radio thread is stopped even when the wait times out.
            radio.shutdownNow();
        }
    }
}

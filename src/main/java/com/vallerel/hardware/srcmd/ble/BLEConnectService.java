/*
 * Runs as a foreground Android service that keeps one GATT link to a BLE device, exchanges framed
 * commands with it and passes parsed replies to registered callbacks. connect() opens GATT. The
 * callback then requests a larger MTU and starts service discovery when the MTU changes. After
 * discovery it enables notifications, starts a heartbeat every 2 seconds and arms a 16-second
 * watchdog. Incoming notification bytes go through handleReceivedData. There, verified frames
 * refresh the watchdog, and the first heartbeat reply marks the link connected. The other bytes go
 * to a bounded queue that a background task parses and delivers on the main thread. Outgoing
 * frames are queued, joined and written through BLEDataSender.
 */
package com.vallerel.hardware.srcmd.ble;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import co.vallerel.common.utils.HexUtil;
import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.ble.lib.transfer.DataSendCallback;
import com.vallerel.commonmodle.R;
import com.vallerel.hardware.srcmd.HWControl;
import com.vallerel.hardware.srcmd.callbacks.ConnectionCallback;
import com.vallerel.hardware.srcmd.callbacks.DataArrivedCallback;
import com.vallerel.hardware.srcmd.data.DataAnalyzer;
import com.vallerel.hardware.srcmd.data.DataPackProtocol;
import com.vallerel.hardware.srcmd.data.ExchangeCommandData;
import com.vallerel.hardware.srcmd.data.SRBLEDevice;
import com.vallerel.hardware.srcmd.data.SRCMD;
import com.vallerel.hardware.srcmd.data.SRDataPack;
import com.vallerel.hardware.srcmd.data.SRDevice;
import com.vallerel.utils.notification.NotificationConfig;
import com.vallerel.utils.notification.NotificationUtil;
import com.vallerel.utils.notification.NotificationUtilKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.SerializationException;

/**
 * Bound clients get this instance from HWDeviceBinder, register the connection and data callbacks,
 * then call connect, sendData and disconnect directly.
 */
public class BLEConnectService extends Service implements HWControl, SRCMD {
    private static final String TAG = "BLEConnectService";

    /**
     * Heartbeat sends, the watchdog, notification updates and most callback deliveries are posted
     * to this main-looper handler, so they run on the main thread.
     */
    private final Handler mH = new Handler(Looper.getMainLooper());
    private BluetoothGatt mGatt;
    private IBinder mBinder;
    /**
     * Becomes true only when the first verified heartbeat frame arrives from the device, not when
     * GATT reports STATE_CONNECTED.
     */
    private volatile boolean connected = false;
    /**
     * Set by onUnbind and cleared by onBind; a failed parse task restarts itself only while this
     * is false.
     */
    private volatile boolean finished = false;

    private SRBLEDevice connectedDevice = null;

    private BluetoothGattCallback mCallback;
    /**
     * Capacity 32; offer() returns false and the bytes are lost when the parser falls 32 entries
     * behind.
     */
    private LinkedBlockingQueue<byte[]> pendingHandleData = new LinkedBlockingQueue<>(32);
    private ThreadUtils.Task<Boolean> dataHandleTask;
    private DataArrivedCallback dataArrivedCallback;
    private ConnectionCallback connectionCallback;
    private BLEDevices devices;
    private NotificationCompat.Builder notificationBuilder;
    private BLEDataSender sender;

    /**
     * Outgoing frames waiting to be joined and written by sendDataRunner.
     */
    private ArrayDeque<byte[]> dataQueue = new ArrayDeque<>(); //数据队列
    /**
     * Elapsed-realtime stamp of the last heartbeat received, refreshed by handleReceivedData and
     * removeHeartBeat and read by the write-timeout check in onCharacteristicWrite.
     */
    private long heartBeatStartTime = SystemClock.elapsedRealtime();

    /**
     * Reused buffer in which sendDataRunner concatenates all queued frames into one payload.
     */
    private ByteArrayOutputStream bos = new ByteArrayOutputStream();

    @Override
    public void onCreate() {
        super.onCreate();

        log("服务 onCreate");
        // The channel must exist before onStartCommand calls startForeground with a notification
        // on it.
        NotificationUtilKt.applyToChannel(NotificationConfig.INSTANCE.getHwDeviceConnection(), this, NotificationManagerCompat.IMPORTANCE_DEFAULT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log("服务 onStartCommand");
        // A tap on the notification's disconnect action restarts this service with the extra, so
        // checkParam runs before the foreground notification is reposted.
        checkParam("onStartCommand", intent);

        // Starts with the "no connection" text; START_STICKY asks the system to recreate the
        // service after it is killed.
        startForeground(NotificationConfig.INSTANCE.getHwDeviceConnection().getId(), buildNotification(getResources().getString(R.string.res_no_connection)));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        log("服务 onBind");
        // One binder instance is reused for every bind.
        if (mBinder == null) mBinder = new HWDeviceBinder();

        // Re-enables automatic restart of the parse task after an earlier unbind set finished.
        finished = false;
        checkParam("onBind", intent);
        return mBinder;
    }

    @Override
    public void connect(SRDevice device) {
        // Only SRBLEDevice can be connected; every other type, and an SRBLEDevice without a
        // platform device, is reported through onConnectionError and nothing is opened.
        if (device instanceof SRBLEDevice) {
            if (devices == null) {
                devices = new BLEDevices();
            }
            SRBLEDevice d = (SRBLEDevice) device;
            if (d.getBleDevice() == null) {
                if (connectionCallback != null) {
                    connectionCallback.onConnectionError(device, new Throwable("无法连接该设备，请稍后再试"));
                }
                return;
            }

            // The parse consumer is (re)started before the link opens, so bytes that arrive early
            // already have a reader.
            startDataHandleTask();
            // One GattCallback is created on first use and shared by all later connections.
            checkCallback();
            try {
                // Closing the old client first keeps at most one GATT instance open in this
                // service.
                if (mGatt != null) mGatt.close();
                // autoConnect is false, so this is a direct attempt; the outcome arrives in
                // onConnectionStateChange on a binder thread.
                mGatt = d.getBleDevice().connectGatt(this, false, mCallback);
                log("获取 GATT 实例");

                // Must follow the assignment of mGatt because initSender hands the current mGatt
                // to the sender.
                initSender();
                this.connectedDevice = d;
            } catch (Exception e) {
                e.printStackTrace();
                log("连接出错：" + e.getMessage());

                if (connectionCallback != null) {
                    connectionCallback.onConnectionError(d, new Throwable("无法连接蓝牙设备，缺少相关权限"));
                }
            }
        } else {
            if (connectionCallback != null) {
                connectionCallback.onConnectionError(device, new Throwable("连接失败，非 BLE 设备"));
            }
        }
    }

    @Override
    public void disconnect() {
        // Cancels the repeating heartbeat and resets its counter, then cancels the watchdog so it
        // cannot call disconnect again.
        stopPendingHeartbeat();
        mH.removeCallbacks(heartbeatCheckRunner, null);
        if (mGatt != null) {
            try {
                mGatt.disconnect();
                mGatt.close();
            } catch (SerializationException se) {
                se.printStackTrace();
            } finally {
                mGatt = null;
            }
        }
        if (dataHandleTask != null) {
            // cancel(true) ends the parse loop, which checks isCanceled on each pass.
            dataHandleTask.cancel(true);
            dataHandleTask = null;
        }

        if (devices != null) {
            devices.release();
        }
        // connected is cleared and onDisconnected fires even when no GATT was open.
        connected = false;
        if (connectionCallback != null) connectionCallback.onDisconnected();
    }

    @Override
    public void sendData(byte[] data) {
        // The sender is created on demand, but frames passed while connected is still false are
        // discarded, not queued.
        if (sender == null) {
            initSender();
        }
        if (!connected) return;

        dataQueue.offer(data);
        // Runs synchronously on the caller's thread; queued frames are written at once, not
        // posted.
        sendDataRunner.run();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        log("服务 onUnbind");
        // finished is set before release() so that cancelling the parse task cannot trigger a
        // restart.
        finished = true;
        release();
        return true;
    }

    private void release() {
        stopPendingHeartbeat();
        // Removes every runnable this service posts to mH before tearing down the link.
        mH.removeCallbacks(heartbeatRunner, null);
        mH.removeCallbacks(heartbeatCheckRunner, null);
        mH.removeCallbacks(sendDataRunner, null);

        // 关闭输出流
        try {
            // Closing a ByteArrayOutputStream has no effect, so sendDataRunner can still write
            // into bos afterwards.
            bos.reset();
            bos.close();
        } catch (Exception e){}

        disconnect();
        mGatt = null;
        pendingHandleData.clear();
        // startDataHandleTask rebuilds the queue when it finds it null on the next connect.
        pendingHandleData = null;
    }

    /**
     * Points the sender at the current mGatt each time; send failures are printed and shown in the
     * connection notification.
     */
    private void initSender() {
        if (sender == null) {
            sender = new BLEDataSender();
        }
        sender.setGatt(mGatt);
        sender.setCallback(new DataSendCallback() {
            @Override
            public void onDataSend() {
            }

            @Override
            public void onDataSendFailed(Throwable throwable) {
                throwable.printStackTrace();
                showNotification("数据发送失败：" + throwable.getMessage());
            }
        });
    }

    /**
     * Gives in-process clients a direct reference to the running service.
     */
    public class HWDeviceBinder extends Binder {
        public BLEConnectService getService() {
            return BLEConnectService.this;
        }
    }

    /**
     * The builder is cached. Actions are cleared on every call so the disconnect action is not
     * added twice, and it is added back only while connected is true.
     */
    private NotificationCompat.Builder notificationBuilder() {
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this, NotificationConfig.INSTANCE.getHwDeviceConnection().getChannelID());
        }
        notificationBuilder.clearActions();

        notificationBuilder.setContentTitle(getResources().getString(R.string.res_hw_dev_ys))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.icon_launcher)
                .setCategory(Notification.CATEGORY_TRANSPORT)
                .setShowWhen(false)
                .setSilent(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setProgress(0, 0, false) // 取消通知的进度条
                .setGroupSummary(true);

        if (connected) {
            Intent intent = new Intent(this, BLEConnectService.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra(EXTRA_NOTIFY_STATE_DISCONNECTED, true);
            // Targets this service with the disconnected extra under request code 1001; the
            // resulting start reaches checkParam through onStartCommand.
            PendingIntent disconnectedPending = PendingIntent.getService(getApplicationContext(), 1001, intent, PendingIntent.FLAG_MUTABLE);

            notificationBuilder.addAction(R.drawable.ic_round_link_off_24, "断开连接", disconnectedPending);
        }
        return notificationBuilder;
    }

    /**
     * Sets the given text as the sub-text and empties the content text, which only the connected
     * notification fills with the device name.
     */
    private Notification buildNotification(String content) {
        return notificationBuilder()
                .setSubText(content)
                .setContentText("")
                .build();
    }

    private static final String EXTRA_NOTIFY_STATE_DISCONNECTED = "disconnected";

    /**
     * Disconnects only when the extra is present and true; a null intent, as a sticky restart can
     * deliver, is ignored.
     */
    private void checkParam(String from, Intent intent) {
        if (intent != null) {
            if (intent.hasExtra(EXTRA_NOTIFY_STATE_DISCONNECTED)) {
                boolean disconnected = intent.getBooleanExtra(EXTRA_NOTIFY_STATE_DISCONNECTED, false);
                if (disconnected) { // 如果是从通知栏断开连接的
                    disconnect();
                }
                log(from + " 哈哈哈:" + disconnected);
            }
        }
    }

    private void log(String msg) {
        log(msg, false);
    }

    /**
     * e selects error-level logging; otherwise the message is logged at info level.
     */
    private void log(String msg, boolean e) {
        if (e) {
            LogUtils.e(TAG, msg);
            return;
        }
        LogUtils.i(TAG, msg);
    }


    /**
     * Cancelling the previous task first keeps a single consumer on pendingHandleData; the queue
     * is recreated if release() nulled it.
     */
    private void startDataHandleTask() {
        if (pendingHandleData == null) pendingHandleData = new LinkedBlockingQueue<>(32);
        if (dataHandleTask != null) {
            dataHandleTask.cancel(true);
        }

        dataHandleTask = new ThreadUtils.Task<Boolean>() {
            // Each task instance creates its own analyzer lazily, keeping any state it holds
            // across reads, and releases it in onSuccess, onCancel and onFail.
            private DataAnalyzer dataAnalyzer;

            @Override
            public Boolean doInBackground() throws Throwable {
                // The loop polls without blocking: it checks the queue head and continues
                // immediately while the queue is empty.
                while (!isCanceled()) {
                    if (pendingHandleData.peek() == null) {
                        continue;
                    }
                    byte[] data = pendingHandleData.poll();
                    if (dataAnalyzer == null) dataAnalyzer = new DataAnalyzer();

                    LogUtils.i(TAG, "收到数据：" + HexUtil.encodeHexStr(data));

                    // The analyzer may return no commands, for example while a frame is still
                    // incomplete; such reads deliver nothing.
                    List<ExchangeCommandData> list = dataAnalyzer.start(data);
                    if (list.isEmpty()) continue;

                    // Heartbeat entries are stripped before delivery, so listeners only ever see
                    // application commands.
                    removeHeartBeat(list);

                    // The filtered list is handed to the data callback on the main thread; the
                    // callback is read when the post runs, not when the data arrived.
                    mH.post(() -> {
                        if (dataArrivedCallback != null) dataArrivedCallback.onDataArrived(list);
                    });
                }

                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                releaseAnalyzer();
            }

            @Override
            public void onCancel() {
                log("BLE === 数据解析任务已取消");
                releaseAnalyzer();
            }

            @Override
            public void onFail(Throwable t) {
                releaseAnalyzer();
                t.printStackTrace();
                log("BLE === 数据解析任务出错：" + t.getMessage());
                // After an error the task restarts with a fresh analyzer unless the service has
                // been unbound.
                if (!finished) startDataHandleTask();
            }

            private void releaseAnalyzer() {
                if (dataAnalyzer != null) dataAnalyzer.release();
            }

            /**
             * 去除心跳数据
             *
             * @param list 解析出的数据，心跳数据会从中移除
             */
            private void removeHeartBeat(List<ExchangeCommandData> list) {
                // Iterator removal allows safe in-place deletion; null entries are dropped and
                // every heartbeat entry both refreshes the timestamp and re-arms the watchdog.
                for (Iterator<ExchangeCommandData> iterator = list.iterator(); iterator.hasNext(); ) {
                    ExchangeCommandData data = iterator.next();
                    if (data == null) {
                        iterator.remove();
                        continue;
                    }
                    // The code treats command value 245 as the heartbeat in parsed lists.
                    if (data.getCommand() == 245) {
                        // 处理心跳
                        heartBeatStartTime = SystemClock.elapsedRealtime();
                        checkHeartbeat();
                        iterator.remove();
                    }
                }
            }
        };

        log("BLE === 开启数据解析任务");
        ThreadUtils.executeByCpu(dataHandleTask);
    }

    /**
     * Each call cancels the pending check and schedules a new one 16000 ms out, so it fires only
     * after 16 s without any heartbeat; for example, heartbeats at 0 s and 10 s push the
     * disconnect to 26 s.
     */
    private void checkHeartbeat() {
        mH.removeCallbacks(heartbeatCheckRunner, null);
        mH.postDelayed(heartbeatCheckRunner, 16000);
    }

    /**
     * Fired by the watchdog; calls disconnect, which also stops the heartbeat and notifies
     * onDisconnected.
     */
    private Runnable heartbeatCheckRunner = () -> {
        log("长时间没有收到心跳指令，断开连接。");
        disconnect();
    };

    private void showNotification(Notification notification) {
        // Nothing is shown when the app's notifications are disabled.
        if (!NotificationUtils.areNotificationsEnabled()) {
            return;
        }
        // FLAG_NO_CLEAR keeps the user from swiping the connection notification away.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        NotificationUtil.INSTANCE.show(NotificationConfig.INSTANCE.getHwDeviceConnection().getId(), notification);
    }

    private void showNotification(String content) {
        showNotification(buildNotification(content));
    }

    /**
     * Heartbeats sent since the last stopPendingHeartbeat; checked with heartBeatStartTime in
     * onCharacteristicWrite.
     */
    private final AtomicInteger heartbeatTimes = new AtomicInteger(0);
    /**
     * Assembled once on first use and resent unchanged each time.
     */
    private byte[] heartbeatDataFrame;

    /**
     * immediate=true resets the sent counter and posts with no delay; false keeps the count and
     * posts after 2000 ms. For example, heartbeat(true) sends at 0 ms and the runner then
     * reschedules itself for 2000 ms, 4000 ms and so on.
     */
    private void heartbeat(boolean immediate) {
        if (heartbeatDataFrame == null) {
            heartbeatDataFrame = new SRDataPack().setCmd(SRCMD.HEARTBEAT).assemble();
        }
        if (immediate) stopPendingHeartbeat();
        else mH.removeCallbacks(heartbeatRunner, null);
        mH.postDelayed(heartbeatRunner, immediate ? 0 : 2000);
    }

    private void stopPendingHeartbeat() {
        heartbeatTimes.set(0);
        mH.removeCallbacks(heartbeatRunner, null);
    }

    private final Runnable heartbeatRunner = new Runnable() {
        @Override
        public void run() {
            if (heartbeatDataFrame == null) {
                heartbeatDataFrame = new SRDataPack()
                        .setCmd(SRCMD.HEARTBEAT)
                        .assemble();
            }

            // The runner counts the send and reschedules itself, so heartbeats continue until
            // stopPendingHeartbeat or release removes it.
            sendData(heartbeatDataFrame);
            heartbeatTimes.incrementAndGet();
            heartbeat(false); // 2 秒发一次心跳
        }
    };

    /**
     * Builds the shared GATT callback once; its methods run on a binder thread, so state changes
     * that touch the UI are posted to the main thread.
     */
    private void checkCallback() {
        if (mCallback != null) return;
        mCallback = new android.bluetooth.BluetoothGattCallback() {
            @Override
            public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyUpdate(gatt, txPhy, rxPhy, status);
                log("onPhyUpdate ===> status:" + status + " txPhy:" + txPhy + " rxPhy:" + rxPhy);
            }

            @Override
            public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyRead(gatt, txPhy, rxPhy, status);
                log("onPhyRead ===> status:" + status + " txPhy:" + txPhy + " rxPhy:" + rxPhy);
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                log("current thread=" + Thread.currentThread().getName());
                log("onConnectionStateChange ===> status:" + status + " newState:" + newState);
                // The connection flow continues in onMtuChanged, which starts service discovery;
                // discovery is not started here.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    log("onConnectionStateChange ===> Connected to GATT server.");
                    // 尝试设置更大的最大传输单元（MTU）以提高数据传输速率
                    mGatt.requestMtu(100); // 设置 MTU 大小为100字节

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    log("onConnectionStateChange ===> Disconnected to GATT server.");
                }

                // Notification updates and state changes are posted to the main thread. newState
                // is captured, so each post handles the state it was sent with.
                mH.post(() -> {

                    switch (newState) {

                        case BluetoothGatt.STATE_CONNECTING: // 连接中
                            showNotification("蓝牙设备连接中，请稍候...");
                            break;

                        case BluetoothGatt.STATE_CONNECTED: // 已连接
                            showNotification("蓝牙设备已连接, 等待设备响应...");
                            break;

                        // The closed GATT clears mGatt only when it is the current instance, so a
                        // newer connection opened meanwhile is left alone.
                        case BluetoothGatt.STATE_DISCONNECTED: { // 断开连接
                            showNotification("蓝牙设备已断开");
                            connected = false;
                            gatt.close();
                            if (mGatt == gatt) mGatt = null;
                            if (connectionCallback != null) {
                                connectionCallback.onDisconnected();

                                // onDisconnected has already been called at this point, so on
                                // status 133 the listener receives both callbacks.
                                if (status == 133) { // 133: 连接出错，关闭 GATT 并通知连接失败
                                    if (mGatt != null) {
                                        mGatt.disconnect();
                                        mGatt.close();
                                        mGatt = null;
                                    }
                                    connectionCallback.onConnectionError(connectedDevice, new Throwable("连接失败，目标设备忙碌，请尝试重新开启蓝牙开关后进行连接"));
                                }
                            }
                            break;
                        }
                    }

                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                log("onServicesDiscovered ===> status:" + status);
                // On success the services are stored, and the heartbeat and watchdog start at
                // once, before the device has answered anything.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    devices.saveServices(gatt.getServices(), true);
                    log("onServicesDiscovered <=== 服务发现成功");
                    // 只要发现服务，立即开始心跳包检查
                    mH.post(() -> {
                        heartbeat(true); // 立即发送一个心跳包
                        checkHeartbeat();
                    });

                    // Only the first notification characteristic is used: notifications are
                    // enabled locally and then its configuration descriptor is written.
                    List<BluetoothGattCharacteristic> gattCharacteristics = devices.getNotificationCharacteristics();
                    if (!gattCharacteristics.isEmpty()) {
                        // Use the first notification characteristic
                        BluetoothGattCharacteristic notifyGattCharacteristic = gattCharacteristics.get(0);

                        if (notifyGattCharacteristic != null) {

                            gatt.setCharacteristicNotification(notifyGattCharacteristic, true);

                            List<BluetoothGattDescriptor> descriptors = notifyGattCharacteristic.getDescriptors();
                            if (descriptors != null) {
                                for (BluetoothGattDescriptor descriptor : descriptors) {
                                    LogUtils.i(TAG, "Notification Descriptor uuid: " + descriptor.getUuid().toString());
                                }
                            }

                            // The Client Characteristic Configuration descriptor (0x2902); when the
                            // characteristic has none, no descriptor write is made.
                            BluetoothGattDescriptor descriptor = notifyGattCharacteristic.getDescriptor(
                                    UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            if (descriptor != null) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                gatt.writeDescriptor(descriptor);
                            }
                        }
                    }
                } else {
                    // On failure only an error is reported; the link stays open until the watchdog
                    // or a disconnect closes it.
                    ThreadUtils.getMainHandler().post(() -> {
                        if (connectionCallback != null) {
                            connectionCallback.onConnectionError(connectedDevice, new Throwable("无法读取设备信息，请稍后再试"));
                        }
                    });
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                log("onCharacteristicRead ===> status:" + status + " characteristic.UUID:" + characteristic.getUuid() + " characteristic.Permissions" + characteristic.getPermissions() + " characteristic.Properties" + characteristic.getProperties());
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                log("onCharacteristicWrite ===> status:" + status + " characteristic.UUID:" + characteristic.getUuid() + " characteristic.Permissions" + characteristic.getPermissions() + " characteristic.Properties" + characteristic.getProperties());
                // Lets the sender know the previous write has completed.
                if (sender != null) sender.onDataWritten();
                // Disconnect when sent heartbeats have gone unanswered for more than 4 seconds
                if (heartbeatTimes.get() > 2 && SystemClock.elapsedRealtime() - heartBeatStartTime > 4000) {
                    // For example, once more than 2 heartbeats have been sent and more than 4000
                    // ms have passed since the last one received, the next write completion stops
                    // the heartbeat, disconnects and reports a timeout.
                    mH.post(() -> {
                        stopPendingHeartbeat();
                        disconnect();
                        if (connectionCallback != null) {
                            connectionCallback.onConnectionError(connectedDevice, new Throwable("连接超时"));
                        }
                    });
                }
            }


            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                log("onCharacteristicChanged ===>  characteristic.UUID:" + characteristic.getUuid() + " characteristic.Permissions" + characteristic.getPermissions() + " characteristic.Properties" + characteristic.getProperties());
                // Runs on the GATT binder thread; the raw value goes to handleReceivedData
                // unparsed.
                handleReceivedData(characteristic.getValue());

            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorRead(gatt, descriptor, status);
                log("onDescriptorRead ===> status:" + status + " descriptor.UUID:" + descriptor.getUuid() + " descriptor.Permissions" + descriptor.getPermissions() + " descriptor.characteristic.Properties" + descriptor.getCharacteristic().getUuid() + " descriptor.characteristic.Properties" + descriptor.getCharacteristic().getProperties() + " descriptor.characteristic.Permissions" + descriptor.getCharacteristic().getPermissions());
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                log("onDescriptorRead ===> status:" + status + " descriptor.UUID:" + descriptor.getUuid() + " descriptor.Permissions" + descriptor.getPermissions() + " descriptor.characteristic.Properties" + descriptor.getCharacteristic().getUuid() + " descriptor.characteristic.Properties" + descriptor.getCharacteristic().getProperties() + " descriptor.characteristic.Permissions" + descriptor.getCharacteristic().getPermissions());

            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                super.onReliableWriteCompleted(gatt, status);
                log("onReliableWriteCompleted ===> status:" + status);

            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                super.onReadRemoteRssi(gatt, rssi, status);
                log("onReadRemoteRssi ===> status:" + status + " rssi:" + rssi);

            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                log("onMtuChanged ===> status:" + status + " mtu:" + mtu);
                // Service discovery starts only after the MTU exchange finishes; the returned flag
                // only says whether the request was accepted.
                boolean heartbeat = gatt.discoverServices();
                log("onConnectionStateChange ===> Attempting to start service discovery:" + heartbeat);

            }
        };
    }

    /**
     * Splits incoming bytes into two paths: verified heartbeat frames are handled inline, and all
     * other bytes are queued for the background parser.
     */
    private void handleReceivedData(byte[] data) {
        int len = data.length;
        // Bytes that fail pre-verification are still queued so the analyzer can handle them; they
        // do not refresh the heartbeat timestamp.
        if (!DataPackProtocol.verify(data)) {
            log("TCP <<< 预校验不通过，交给数据处理线程处理：(" + len + ")" + HexUtil.encodeHexStr(data));
            pendingHandleData.offer(data);
            return;
        }

        // 只有预校验通过时才会进行心跳的处理
        heartBeatStartTime = SystemClock.elapsedRealtime();
        checkHeartbeat();

        byte command = data[DataPackProtocol.F_INDEX_CMD];
        // Masking gives the unsigned command value, so a byte of 0x80 compares as 128 instead of
        // -128.
        int unsignedCommand = command & 0xFF;
        if (unsignedCommand == SRCMD.HEARTBEAT) { // 提前对心跳指令进行处理
            log("TCP <<< 处理心跳");
            // Only the first heartbeat reply after a connection does anything more; later ones end
            // here after refreshing the watchdog.
            if (connected) return;

            // 处理一次就可以了
            mH.post(() -> {
                // connected is set on the main thread along with the notification and onConnected,
                // so listeners see a consistent state.
                connected = true;
                String name = connectedDevice.getName();
                // A null or empty device name falls back to a fixed display name.
                if (name == null || name.length() == 0) {
                    name = "示例记分牌";
                }
                Notification notification = notificationBuilder()
                        .setSubText(getString(R.string.res_connected))
                        .setContentText(name)
                        .build();

                showNotification(notification);
                if (connectionCallback != null) {
                    connectionCallback.onConnected();
                }

            });

            return;
        }
        log("TCP <<< 处理数据");
        // Verified frames that are not heartbeats also go through the parser queue so all data is
        // delivered from one thread.
        pendingHandleData.offer(data);
    }

    @Override
    public boolean connected() {
        return connected;
    }

    public void setConnectionCallback(ConnectionCallback callback) {
        this.connectionCallback = callback;
    }

    public void setDataArrivedCallback(DataArrivedCallback callback) {
        this.dataArrivedCallback = callback;
    }

    /**
     * Joins every queued frame into one payload and writes it to the first writable
     * characteristic; for example, frames of 10 and 6 bytes go out as a single 16-byte send. When
     * no writable characteristic exists, the drained frames are not sent.
     */
    private Runnable sendDataRunner = new Runnable() {
        @Override
        public void run() {
            bos.reset();
            try {
                while (dataQueue.peek() != null) {
                    bos.write(dataQueue.poll());
                }

                List<BluetoothGattCharacteristic> writableCharacteristic = devices.getWritableCharacteristic();
                if (writableCharacteristic.isEmpty()) return;

                // Use the first writable characteristic
                BluetoothGattCharacteristic gattCharacteristic = writableCharacteristic.get(0);
                sender.sendData(gattCharacteristic, bos.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Clearing in finally leaves bos empty for the next run even when a write throws.
                bos.reset();
            }
        }
    };

}

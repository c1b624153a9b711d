/*
 * Finds a device on the local network over UDP, opens a TCP connection to it, keeps that
 * connection alive with heartbeats, and passes parsed incoming frames to callbacks, while a
 * foreground notification shows the current state. scan or checkForConnection queues a UDP request
 * that the sending task transmits. The UDP listen task reads the reply and stores the device's TCP
 * host and port, then reports onDeviceFound, after which connect starts the TCP listen task. The
 * TCP listen task moves raw chunks into pendingHandleData, and the data-handle task parses them
 * and posts the results to dataArrivedCallback on the main thread. All tasks share the socket
 * fields, the two bounded queues and volatile flags, and all timers and UI callbacks run through
 * the main-thread Handler mH.
 */
package com.vallerel.hardware.srcmd.tcp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import co.vallerel.common.utils.HexUtil;
import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.commonmodle.R;
import com.vallerel.hardware.srcmd.callbacks.ConnectionCallback;
import com.vallerel.hardware.srcmd.callbacks.DataArrivedCallback;
import com.vallerel.hardware.srcmd.data.DataAnalyzer;
import com.vallerel.hardware.srcmd.data.DataPackProtocol;
import com.vallerel.hardware.srcmd.data.ExchangeCommandData;
import com.vallerel.hardware.srcmd.data.SRCMD;
import com.vallerel.hardware.srcmd.data.SRConst;
import com.vallerel.hardware.srcmd.data.SRDataPack;
import com.vallerel.hardware.srcmd.data.SRDevice;
import com.vallerel.hardware.srcmd.data.SRTCPDevice;
import com.vallerel.utils.notification.NotificationConfig;
import com.vallerel.utils.notification.NotificationUtil;
import com.vallerel.utils.notification.NotificationUtilKt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description: TCP Service, Socket 的读写核心处理逻辑都在此。Service 把数据通过相关 Callback 返回给 UI 展示。
 */
public class HWDeviceControlService extends Service implements HWController, SRCMD {

    private static final String TAG = "HWDeviceControlService";


    /*********************** binder ***************************/
    private IBinder mBinder;

    /**
     * Clients bound in the same process cast the returned IBinder to this class and call
     * getService to reach the service object, so they can set callbacks and call controller
     * methods directly.
     */
    public class HWDeviceBinder extends Binder {
        public HWDeviceControlService getService() {
            return HWDeviceControlService.this;
        }
    }

    /**
     * Every notification is built from this one builder. notificationBuilder() resets most fields
     * but not the content text, so a caller that builds from it without setting content text keeps
     * the text from the previous notification.
     */
    NotificationCompat .Builder notificationBuilder;


    /**
     * Set by the UDP listen task when a SERVER_AVAILABLE reply arrives and cleared by disconnect.
     * connect() scans first whenever it is null.
     */
    private String remoteTcpHost;
    private int remoteTcpPort;
    /**
     * Destination port of every UDP send. The sending task reads it at send time, and scan and
     * checkForConnection overwrite it.
     */
    private int remoteUdpPort = SRConst.discoveryPort;
    /**
     * The port the UDP listen task binds to. sendUdp also writes it into every request payload.
     */
    private int localUdpPort = 10819;
    /**
     * Runs the heartbeat, watchdog and scan-timeout runnables and every UI callback on the main
     * thread.
     */
    private final Handler mH = new Handler(Looper.getMainLooper());
    private ThreadUtils.Task<Boolean> tcpListenTask;
    private ThreadUtils.Task<Boolean> udpListenTask;
    private ThreadUtils.Task<Boolean> sendingTask;
    private ThreadUtils.Task<Boolean> dataHandleTask;
    /**
     * Shared TCP socket: the TCP listen task creates and reads it, the sending task writes to it,
     * heartbeatRunner checks it, and disconnect closes it and sets it to null.
     */
    private Socket socket;
    /**
     * Created lazily by the sending task. It is closed when a send fails, and by the UDP listen
     * task's handShakeEnd once a TCP connection exists.
     */
    private DatagramSocket udpSendingSocket;
    private InputStream inputStream;
    private BufferedInputStream bufferedInputStream;
    private ConnectionCallback connectionCallback;
    private DataArrivedCallback dataArrivedCallback;
    private ScanCallback scanCallback;
    private byte[] heartbeatDataFrame;

    /**
     * Outgoing UDP and TCP frames, taken in FIFO order by the sending task. Capacity is 32, and
     * offer returns false without queuing when the queue is full.
     */
    private LinkedBlockingQueue<PendingMessage> pendingMessages = new LinkedBlockingQueue<>(32);
    /**
     * Raw TCP chunks waiting for the data-handle task. A chunk offered while 32 are already
     * waiting is not queued.
     */
    private LinkedBlockingQueue<byte[]> pendingHandleData = new LinkedBlockingQueue<>(32);

    private boolean scanning = false;
    /**
     * Becomes true on the main thread when the first heartbeat reply arrives.
     * notificationBuilder() reads it to decide whether to add the disconnect action.
     */
    private volatile boolean connected = false;

    /**
     * Reset before each UDP send and set once a verified, complete UDP reply arrives.
     * scanCheckRunner reports that no device was found when it is still false.
     */
    private volatile boolean udpRespond = false;
    /**
     * Set by onUnbind and onDestroy. It ends the sending and TCP loops and stops the data-handle
     * task from restarting itself after an error.
     */
    private volatile boolean finished = false;

    /**
     * Reconnect attempts after heartbeat timeouts. The TCP task's onFail reconnects only while the
     * incremented value is below 3.
     */
    private final AtomicInteger connectTimes = new AtomicInteger(0);
    /**
     * Heartbeats sent since the last stopPendingHeartbeat. The TCP loop only times out after more
     * than 2 have been sent.
     */
    private final AtomicInteger heartbeatTimes = new AtomicInteger(0);
    /**
     * FIND_DEVICE sends since the last stopScan. Retries stop once it reaches 3.
     */
    private final AtomicInteger scanCount = new AtomicInteger(0);
    /**
     * Time of the last verified TCP chunk or parsed command-245 entry. elapsedRealtime is used so
     * wall-clock changes do not affect the timeout.
     */
    private long heartBeatStartTime = SystemClock.elapsedRealtime();

    /**
     * Watchdog that checkHeartbeat posts 8 s ahead and pushes back each time a frame arrives, so
     * it fires only after 8 s without any frame. disconnect() also reports onDisconnected.
     */
    private Runnable heartbeatCheckRunner = () -> {
        log("长时间没有收到心跳指令，断开连接。");
        disconnect();
    };

    /**
     * Runs on the main thread, queues a heartbeat, then reschedules itself 2 s later. The chain
     * ends on the first run that finds the socket null or closed.
     */
    private final Runnable heartbeatRunner = new Runnable() {
        @Override
        public void run() {
            if (socket == null || socket.isClosed()) {
                stopPendingHeartbeat();
                return;
            }
            if (heartbeatDataFrame == null) {
                heartbeatDataFrame = new SRDataPack().setCmd(SRCMD.HEARTBEAT).assemble();
            }
            LogUtils.i(TAG, "HW 发送心跳包");
            // sendData only queues the frame, so the actual write happens on the sending task's
            // thread.
            sendData(heartbeatDataFrame, null);
            heartbeatTimes.incrementAndGet();
            heartbeat(false);
        }
    };

    /**
     * Posted 15 s after UDP listening starts and again after each retry. It only acts when no
     * verified reply has arrived since the last UDP send.
     */
    private Runnable scanCheckRunner = new Runnable() {

        @Override
        public void run() {
            if (!udpRespond) {
                // stopScan cancels the UDP listen task, whose onCancel closes the listening
                // socket.
                stopScan();
                showNotification(getResources().getString(R.string.res_no_connection));
                if (scanCallback != null) {
                    scanCallback.onScanError(new Throwable("暂时没有可以连接的设备，请检查手机与设备的网络连接情况，确保手机与设备处于相同的局域网络中。"));
                }
            }
        }
    };

    /**
     * Registers the notification channel before any notification is built for it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        log("服务 onCreate");
        finished = false;
        NotificationUtilKt.applyToChannel(NotificationConfig.INSTANCE.getHwDeviceConnection(), this, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * checkParam runs first so that the notification's disconnect action closes the connection.
     * START_STICKY restarts can deliver a null intent, and checkParam accepts that.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log("服务 onStartCommand");
        checkParam("onStartCommand", intent);

        startForeground(NotificationConfig.INSTANCE.getHwDeviceConnection().getId(), buildNotification(getResources().getString(R.string.res_no_connection)));
        finished = false;
        return START_STICKY;
    }

    /**
     * Acts only on an intent whose "disconnected" extra is true, which is the extra the
     * notification's disconnect action sends.
     */
    private void checkParam(String method, Intent intent) {
        if (intent != null && intent.hasExtra("disconnected")) {
            boolean disconnect = intent.getBooleanExtra("disconnected", false);
            if (disconnect) {
                disconnect();
            }
            log(method + " 哈哈哈:" + disconnect);
        }
    }

    /**
     * Reuses the shared builder and clears its actions first, because addAction adds to the
     * builder's actions on each call. setProgress(0, 0, false) turns progress off, so each caller
     * that wants a spinner must turn it on.
     */
    private NotificationCompat.Builder notificationBuilder() {
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this, NotificationConfig.INSTANCE.getHwDeviceConnection().getChannelID());
        }
        // 清除以前的 Action，避免重复添加
        notificationBuilder.clearActions();
        notificationBuilder.setContentTitle(getResources().getString(R.string.res_hw_dev_ys))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.icon_launcher)
                .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
                .setShowWhen(false)
                .setSilent(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setProgress(0, 0, false)
                .setGroupSummary(true);

        // The PendingIntent targets this service, so tapping the action delivers the intent to
        // onStartCommand and checkParam. Android 12 and later require an explicit mutability flag
        // such as FLAG_MUTABLE.
        if (connected) {
            Intent notifyIntent = new Intent(this, HWDeviceControlService.class);
            notifyIntent.setAction(Intent.ACTION_VIEW);
            notifyIntent.putExtra("disconnected", true);
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1001,
                    notifyIntent, PendingIntent.FLAG_MUTABLE);
            notificationBuilder.addAction(R.drawable.ic_round_link_off_24, "断开连接", pendingIntent);
        }
        return notificationBuilder;
    }

    /**
     * Puts the text in the sub-text line and blanks the content text.
     */
    private Notification buildNotification(String text) {
        return notificationBuilder().setSubText(text)
                .setContentText("")
                .build();
    }


    /**
     * The same binder is returned to every client. Resetting finished lets the task loops run
     * again after an earlier unbind.
     */
    @Override
    public IBinder onBind(Intent intent) {
        log("服务 onBind");
        if (mBinder == null) {
            mBinder = new HWDeviceBinder();
        }
        finished = false;
        checkParam("onBind", intent);
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        log("服务 onRebind");
        finished = false;
        checkParam("onRebind", intent);
        super.onRebind(intent);
    }

    /**
     * Returning true makes the system call onRebind for later clients. release stops all work and
     * drops every callback.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        log("服务 onUnbind");
        finished = true;
        release();
        return true;
    }

    /**
     * Setting finished ends the sending and TCP loops. The foreground notification is cancelled by
     * its channel id.
     */
    @Override
    public void onDestroy() {

        finished = true;
        log("服务 onDestroy");
        NotificationUtil.INSTANCE.cancel(NotificationConfig.INSTANCE.getHwDeviceConnection().getId());
        super.onDestroy();
    }

    /***************************************** Public *******************************************/

    /**
     * 扫描
     */
    @Override
    public void scan(int remoteUdpPort) {
        // 先结束一切相关任务
        stopScan();
        scanning = false;
        // The sending task reads remoteUdpPort when it transmits, so the port must be stored
        // before sendUdp queues the request.
        this.remoteUdpPort = remoteUdpPort;
        // The local UDP port is chosen again on every scan, starting from 10819. sendUdp puts it
        // into the packet, so the device answers on the port that is listening.
        localUdpPort = SRConst.getValidPort(10819);
        // Replaces any running sending task. Messages already queued stay in pendingMessages and
        // are sent by the new task.
        startSendingTask();
        listenUdp();
        showNotification(notificationBuilder().setSubText("搜索设备中...")
                .setProgress(0, 0, true)
                .build());
        // The request is broadcast because no ip is passed. This first send raises scanCount from
        // 0 to 1.
        sendUdp(SRCMD.FIND_DEVICE);
    }

    /**
     * 检查当前连接是否可用
     */
    @Override
    public void checkForConnection(String ip, int remoteUdpPort) {
        // 先结束一切相关任务
        stopScan();
        // Clearing finished lets the sending loop run again after an earlier unbind.
        finished = false;
        scanning = false;
        this.remoteUdpPort = remoteUdpPort;
        localUdpPort = SRConst.getValidPort(10819);
        startSendingTask();
        listenUdp();
        showNotification(notificationBuilder().setSubText("正在检查设备连接是否可用...")
                .setProgress(0, 0, true)
                .build());
        sendUdp(ip, SRCMD.CONNECT_DEVICE);
    }


    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void stopScan() {
        if (udpListenTask != null) {
            udpListenTask.cancel(true);
        }
        udpListenTask = null;
        mH.removeCallbacks(scanCheckRunner, null);
        scanning = false;
        // An empty string gives a notification with a blank sub-text and no progress spinner.
        showNotification("");
        // Resetting the counter gives the next scan three FIND_DEVICE sends again.
        scanCount.set(0);
    }

    /**
     * 已搜索到设备，开始连接。
     */
    @Override
    public void connect() {
        if (remoteTcpHost == null && remoteUdpPort == 0) {
            showNotification(getResources().getString(R.string.res_no_connection));
            if (connectionCallback != null) {
                connectionCallback.onConnectionError(null, new Throwable("设备连接超时，请稍后再试"));
            }
            return;
        } else if (remoteTcpHost == null) {
            scan(remoteUdpPort);
            return;
        }
        showNotification(notificationBuilder().setSubText("正在连接")
                    .setProgress(0, 0, true)
                    .build());
        // The socket is opened on an IO thread, so this method returns before the connection
        // exists.
        listenTcp();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * User-initiated variant, which also reports onDisconnected.
     */
    @Override
    public void disconnect() {
        disconnect(true);
    }

    @Override
    public void disconnect(boolean activityAction) {
        mH.removeCallbacks(heartbeatCheckRunner, null);
        if (tcpListenTask != null) {
            tcpListenTask.cancel(true);
        }
        if (socket != null) {
            try {
                socket.shutdownInput();
                socket.shutdownOutput();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Clearing the host means the next connect() scans again before opening TCP.
                remoteTcpPort = 0;
                remoteTcpHost = null;
                showNotification(getResources().getString(R.string.res_no_connection));
                if (activityAction && connectionCallback != null) {
                    connectionCallback.onDisconnected();
                }
                connected = false;
                socket = null;
            }
        }
    }

    /**
     * 发送命令
     */
    @Override
    public boolean sendData(byte[] frame, SendDataCallback callback) {
        return pendingMessages.offer(new PendingMessage(frame, PendingMessage.TYPE_TCP, callback));
    }


    /**
     * 数据帧分析线程
     */
    private void startDataHandleTask() {
        if (dataHandleTask != null) {
            dataHandleTask.cancel(true);
            dataHandleTask = null;
        }
        dataHandleTask = new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                while (!isCanceled()) {
                    byte[] data = pendingHandleData.peek() == null ? null : pendingHandleData.poll();
                    if (data == null) {
                        continue;
                    }
                    List<ExchangeCommandData> list = DataAnalyzer.analyzes(data);
                    // Chunks that yield no commands deliver nothing.
                    if (list.isEmpty()) {
                        continue;
                    }
                    removeHeartBeat(list);
                    mH.post(() -> {
                        if (dataArrivedCallback != null) {
                            dataArrivedCallback.onDataArrived(list);
                        }
                    });
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {

            }

            @Override
            public void onCancel() {
                log("TCP === 数据解析任务已取消");
            }

            @Override
            public void onFail(Throwable t) {
                t.printStackTrace();
                log("TCP === 数据解析任务出错：" + t.getMessage());
                // Restarting keeps parsing alive after an exception, for example one thrown by the
                // analyzer, unless the service has finished.
                if (!finished) {
                    startDataHandleTask();
                }
            }

            // Each command-245 entry counts as proof the link is alive: it resets the timeout
            // clock and the 8 s watchdog. It is then removed so the callback only sees other
            // commands. The iterator's remove edits the list in place during the loop.
            private void removeHeartBeat(List<ExchangeCommandData> list) {
                Iterator<ExchangeCommandData> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ExchangeCommandData next = iterator.next();
                    if (next == null) {
                        iterator.remove();
                        continue;
                    }
                    if (next.getCommand() == 245) {
                        heartBeatStartTime = SystemClock.elapsedRealtime();
                        checkHeartbeat();
                        iterator.remove();
                    }
                }
            }
        };
        log("TCP === 开启数据解析任务");
        ThreadUtils.executeByCpu(dataHandleTask);
    }

    /**
     * 开启 UDP 监听任务
     */
    private void listenUdp() {
        if (udpListenTask != null) {
            udpListenTask.cancel(true);
        }
        udpListenTask = new ThreadUtils.Task<Boolean>() {
            // This field shadows the service's TCP socket, so every socket inside this task refers
            // to the UDP listening socket.
            DatagramSocket socket;

            @Override
            public Boolean doInBackground() throws Throwable {
                // If the port is already bound, the constructor throws. The task then fails and
                // onFail reports onScanError.
                socket = new DatagramSocket(localUdpPort);
                socket.setBroadcast(true);
                // The 50-byte buffer is reused for every packet. A longer datagram is truncated,
                // and bytes past dp.getLength() can remain from an earlier packet.
                byte buf[] = new byte[50];
                mH.postDelayed(scanCheckRunner, 15 * 1000);
                while (!isCanceled()) {
                    DatagramPacket dp = new DatagramPacket(buf, buf.length);
                    log("UDP ======= 等待接收...");
                    // 接收数据，这里会阻塞线程，Cancel 时要强制关闭 Socket
                    socket.receive(dp);
                    log("UDP 收到数据：" + HexUtil.encodeHexStr(buf) + ", 长度：" + buf.length);

                    // 预校验
                    if (! DataPackProtocol.verify(buf)) {
                        log("UDP <<< 收到的数据格式校验不通过，跳过");
                        mH.removeCallbacks(scanCheckRunner, null);
                        if (scanCount.get() < 3) {
                            Thread.sleep(5000);
                            sendUdp(SRCMD.FIND_DEVICE);
                            mH.postDelayed(scanCheckRunner, 15 * 1000);
                        }
                        continue;
                    }

                    // Uses the real received length rather than the buffer size.
                    if (!hasCompletePayload(buf, dp.getLength())) {
                        log("UDP <<< 数据长度与数据包不符，跳过");
                        continue;
                    }

                    // A verified, complete reply cancels the pending scan timeout.
                    mH.removeCallbacks(scanCheckRunner, null);

                    udpRespond = true;
                    int cmd = buf[DataPackProtocol.F_INDEX_CMD] & 0xff;
                    log("指令：" + cmd);
                    if (isCanceled()) {
                        return true;
                    } else if (cmd == SRCMD.RECEIVE_STATUS) {
                        int length = buf[DataPackProtocol.F_INDEX_LEN] & 0xff;
                        // hasCompletePayload has already required a length of at least 1, so index
                        // 0 of the copy exists.
                        int fCode = Arrays.copyOfRange(buf, DataPackProtocol.F_INDEX_DATA, DataPackProtocol.F_INDEX_DATA + length)[0] & 0xff;
                        if (fCode == 1) {
                            // 设备忙碌，无法连接。
                            log("UDP <<< 设备忙碌，无法连接，请重试");
                            // 移除重试检查，因为以下新的指示中会重新添加检查任务。
                            mH.removeCallbacks(scanCheckRunner, null);
                            if (scanCount.get() < 3) {
                                Thread.sleep(5000);
                                sendUdp(SRCMD.FIND_DEVICE);
                                mH.postDelayed(scanCheckRunner, 15 * 1000);
                            } else throw new Throwable("暂时没有可以连接的设备，请稍后再试");
                        } else {
                            log("UDP >>>> 请求连接：0xF3");
                            showNotification("检查设备连接状态...");
                            sendUdp(SRCMD.CONNECT_DEVICE);
                        }
                    } else if (cmd == SRCMD.SERVER_AVAILABLE) {
                        int dataLen = buf[DataPackProtocol.F_INDEX_LEN] & 0xff;
                        log("UDP <<< 数据长度：" + dataLen);

                        byte[] dataBuf = Arrays.copyOfRange(buf, DataPackProtocol.F_INDEX_DATA, DataPackProtocol.F_INDEX_DATA + dataLen - 1);
                        String content = new String(dataBuf);
                        try {
                            remoteTcpPort = Integer.parseInt(content.trim());
                        } catch (NumberFormatException e) {
                            log("UDP <<< 端口格式不正确，跳过：" + content);
                            continue;
                        }
                        // The host is taken from the datagram's sender address, not from the
                        // payload.
                        remoteTcpHost = dp.getAddress().getHostAddress();
                        log("UDP <<< 地址：" + remoteTcpHost + ":" + remoteTcpPort);
                        // Returning true reaches onSuccess, which reports onDeviceFound and closes
                        // the listening socket.
                        return true;
                    } else {
                        // Any other command also ends the loop, and onSuccess still runs with
                        // whatever host and port are stored.
                        break;
                    }
                }


                handShakeEnd();
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                handShakeEnd();
                if (scanCallback != null) {
                    scanCallback.onDeviceFound(remoteTcpHost, remoteTcpPort);
                    showNotification(notificationBuilder()
                            .setContentText("已找到设备：" + remoteTcpHost + ":" + remoteTcpPort)
                            .setSubText("等待连接")
                            .build());
                } else {
                    showNotification("");
                }
            }

            @Override
            public void onCancel() {
                showNotification("");
                handShakeEnd();
            }

            // Always closes the listening socket. The UDP sending socket is closed only once TCP
            // is connected, so scan retries keep reusing it.
            private void handShakeEnd() {
                if (connected) {
                    if (udpSendingSocket != null && !udpSendingSocket.isClosed()) {
                        udpSendingSocket.close();
                    }
                    udpSendingSocket = null;
                }
                if (socket != null) socket.close();
                socket = null;
            }

            @Override
            public void onFail(Throwable t) {
                t.printStackTrace();
                handShakeEnd();
                showNotification(notificationBuilder()
                        .setContentText(t.getMessage())
                        .setSubText("出错了")
                        .build());
                if (scanCallback != null) {
                    scanCallback.onScanError(t);
                }
            }


        };
        ThreadUtils.executeByIo(udpListenTask);
    }

    /**
     * The broadcast form, which sends to SRConst.discoveryHost.
     */
    private void sendUdp(int cmd) {
        sendUdp(null, cmd);
    }

    /**
     * 检查 UDP 数据包中声明的数据长度是否落在实际收到的数据范围内
     */
    private static boolean hasCompletePayload(byte[] data, int packetLength) {
        if (packetLength <= DataPackProtocol.F_INDEX_CMD || packetLength <= DataPackProtocol.F_INDEX_LEN) {
            return false;
        }
        int cmd = data[DataPackProtocol.F_INDEX_CMD] & 0xff;
        if (cmd != SRCMD.RECEIVE_STATUS && cmd != SRCMD.SERVER_AVAILABLE) {
            return true;
        }
        int len = data[DataPackProtocol.F_INDEX_LEN] & 0xff;
        return len >= 1
                && DataPackProtocol.F_INDEX_DATA < packetLength
                && DataPackProtocol.F_INDEX_DATA + len - 1 <= packetLength;
    }
    /**
     * 发送 UDP 消息
     */
    private void sendUdp(String ip, int cmd) {
        // Reset here so the scan timeout judges only replies to this send.
        udpRespond = false;
        String host = NetworkUtils.getIpAddressByWifi();
        log("host:" + host);

        log("本机 IP：" + host + ", 端口：" + localUdpPort);
        SRDataPack dataPack = new SRDataPack().setCmd(cmd)
                .setData((host + ":" + localUdpPort).getBytes());
        log(dataPack.toString());

        log("发送数据包到端口 UDP " + remoteUdpPort + "：\n" + dataPack);
        byte[] data = dataPack.assemble();
        PendingMessage message = new PendingMessage(data, PendingMessage.TYPE_UDP, null);
        message.setIp(ip);
        pendingMessages.offer(message);
        if (cmd == SRCMD.FIND_DEVICE) {
            scanCount.incrementAndGet();
        }
        if (sendingTask == null || sendingTask.isCanceled() || sendingTask.isDone()) {
            startSendingTask();
        }
    }


    /**
     * 开启 TCP 监听任务
     */
    private void listenTcp() {
        if (tcpListenTask != null && ! tcpListenTask.isCanceled()) {
            tcpListenTask.cancel(true);
        }
        tcpListenTask= new ThreadUtils.Task<Boolean>() {
            private int retryCount = 0;
            @Override
            public Boolean doInBackground() throws Throwable {
                // Example: if every attempt fails, retryCount goes 0→1, 1→2 and 2→3 after attempts
                // one to three. On the fourth attempt it is 3, the loop breaks, and the check
                // below throws, so openSocket runs at most four times.
                do {
                    openSocket();
                    if (retryCount < 3) {
                        retryCount ++;
                    } else {
                        break;
                    }
                } while (socket == null || !socket.isConnected());
                if (socket == null || !socket.isConnected()) {
                    throw new Throwable("连接超时，请稍后重试");
                }
                retryCount = 0;
                // Streams left from an earlier connection are closed before the new socket's
                // streams replace them.
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                inputStream = socket.getInputStream();
                bufferedInputStream = new BufferedInputStream(inputStream);
                startDataHandleTask();
                // The first heartbeat is posted with no delay, and the 8 s watchdog is armed. The
                // timeout clock also starts now.
                heartbeat(true);
                checkHeartbeat();
                heartBeatStartTime = SystemClock.elapsedRealtime();
                // available() is polled instead of calling a blocking read, so the loop can check
                // cancellation, finished and the timeout on every pass.
                while (! isCanceled() && ! finished) {
                    // 数据接收任务
                    while (bufferedInputStream.available() > 0) {
                        // Everything buffered so far is read as one chunk. A chunk can hold
                        // several frames or only part of one, and DataAnalyzer handles the
                        // framing.
                        byte[] buf = new byte[bufferedInputStream.available()];
                        int len = bufferedInputStream.read(buf);
                        // Chunks that fail verification are not parsed here and go to the data
                        // handler.
                        if (!DataPackProtocol.verify(buf)) {
                            log("TCP <<< 预校验不通过，交给数据处理线程处理："+ "("+ len + ")" +  HexUtil.encodeHexStr(buf));
                            pendingHandleData.offer(buf);
                            continue;
                        }
                        log("TCP <<< 处理心跳");
                        // Any verified chunk counts as a sign of life, whatever its command.
                        heartBeatStartTime = SystemClock.elapsedRealtime();
                        checkHeartbeat();
                        if ((buf[DataPackProtocol.F_INDEX_CMD] & 0xff) == SRCMD.HEARTBEAT) {
                            // Frames read together with the heartbeat, after it, go to the data handler.
                            if (buf.length > DataPackProtocol.F_INDEX_DATA + (buf[DataPackProtocol.F_INDEX_LEN] & 0xff) + 1) {
                                pendingHandleData.offer(buf);
                            }
                            // Once connected, later heartbeats only refresh the timer.
                            if (connected) {
                                continue;
                            }
                            // The state change and the onConnected callback run on the main
                            // thread. The watchdog removed here is re-armed by the next chunk that
                            // arrives.
                            mH.post(() -> {
                                mH.removeCallbacks(heartbeatCheckRunner, null);
                                connected = true;
                                showNotification(notificationBuilder()
                                        .setSubText(getString(R.string.res_connected))
                                        .setContentText(remoteTcpHost + ":" + remoteTcpPort)
                                        .build());
                                if (connectionCallback != null) {
                                    connectionCallback.onConnected();
                                }
                            });
                            continue;
                        }
                        pendingHandleData.offer(buf);
                    }

                    // 心跳任务状态检查
                    if (heartbeatTimes.get() > 2 && SystemClock.elapsedRealtime() - heartBeatStartTime > 4000) {
                        // 连接超时
                        stopPendingHeartbeat();
                        throw new HeartbeatTimeOutException("连接超时");
                    }
                }

                // Reached only when the task is cancelled or the service has finished.
                end();
                return true;
            }

            // A normal loop exit is reported to the UI as a disconnect.
            @Override
            public void onSuccess(Boolean result) {
                if (connectionCallback != null) {
                    connectionCallback.onDisconnected();
                }
                showNotification(notificationBuilder()
                        .setSubText("未连接")
                        .setContentText("")
                        .build());
            }

            @Override
            public void onCancel() {
                end();
            }

            // Marks the connection as down but does not close the socket.
            private void end() {
                retryCount = 0;
                connected = false;
            }

            // A heartbeat timeout reconnects while connectTimes increments to 1 and 2, and the
            // third timeout reports an error. Other failures, such as the retry loop giving up,
            // report an error right away.
            @Override
            public void onFail(Throwable t) {
                log(t.getMessage());
                end();
                if (t instanceof HeartbeatTimeOutException && connectTimes.incrementAndGet() < 3) {
                     // 断开重连
                    connect();
                } else {
                    showNotification(notificationBuilder()
                            .setContentText(t.getMessage())
                            .setSubText("出错啦!")
                            .build());
                    if (connectionCallback != null) {
                        connectionCallback.onConnectionError(null, t);
                    }
                }
            }
        };
        ThreadUtils.executeByIo(tcpListenTask);
    }

    /**
     * 开启数据发送任务
     */
    private void startSendingTask() {
        if (sendingTask != null) {
            sendingTask.cancel(true);
        }
        sendingTask = new ThreadUtils.Task<Boolean>() {
            private int type;
            private PendingMessage current;
            private BufferedOutputStream bos;
            @Override
            public Boolean doInBackground() throws Throwable {
                // The loop runs until finished is set or the task is cancelled (a new sending task
                // replaces it), and it busy-polls the queue. onFail relies on type to remember
                // which kind of message was being sent.
                while (! finished && ! isCanceled()) {
                    PendingMessage message = pendingMessages.poll();
                    if (message == null) continue;

                    current = message;
                    type = message.getType();
                    // setBroadcast lets the send reach a broadcast address. The destination is
                    // discoveryHost when the message has no ip.
                    if (type == PendingMessage.TYPE_UDP) {
                        if (udpSendingSocket == null || udpSendingSocket.isClosed()) {
                            udpSendingSocket = new DatagramSocket();
                        }
                        DatagramPacket dp = new DatagramPacket(message.getData(),
                                message.getData().length,
                                InetAddress.getByName(TextUtils.isEmpty(message.getIp()) ? SRConst.discoveryHost : message.getIp()),
                                remoteUdpPort);
                        udpSendingSocket.setBroadcast(true);
                        udpSendingSocket.send(dp);
                        log("UDP >>>> " + HexUtil.encodeHexStr(message.getData()));
                    } else if (type == PendingMessage.TYPE_TCP) {
                        // 判断连接状态
                        if (socket == null || socket.isClosed()) {
                            throw new SocketException("连接已断开");
                        }
                        // The message is skipped, and its callback is not invoked.
                        if (socket.isOutputShutdown()) {
                            log("TCP ======= Output is shutdown");
                            continue;
                        }

                        // The output stream is created on the first TCP write of this task and
                        // reused for every later write.
                        if (bos == null) {
                            bos = new BufferedOutputStream(socket.getOutputStream());
                        }
                        bos.write(message.getData());
                        bos.flush();
                        // The success callback is posted to the main thread only after the flush.
                        SendDataCallback sentCallback = message.getCallback();
                        if (sentCallback != null) {
                            mH.post(sentCallback::onSendDataSuccess);
                        }
                    }
                }

                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                log("Sending task DONE!");
            }

            @Override
            public void onCancel() {
                log("Sending Task canceled.");
            }

            // The task ends here, and messages still queued wait until a new sending task starts.
            // The failing message's callback gets the error, and UDP or TCP cleanup runs according
            // to the remembered type.
            @Override
            public void onFail(Throwable t) {
                t.printStackTrace();
                log((type == PendingMessage.TYPE_TCP ? "TCP" : "UDP") + " >>>> 发送失败", true);
                if (current != null && current.getCallback() != null) {
                    current.getCallback().onSendDataFaield(t);
                }
                if (type == PendingMessage.TYPE_UDP) {
                    stopScan();
                    showNotification(notificationBuilder()
                            .setSubText("出错啦！")
                            .setContentText("搜索设备失败: " + t.getMessage())
                            .build());
                    if (scanCallback != null) {
                        scanCallback.onScanError(t);
                    }
                } else if (type == PendingMessage.TYPE_TCP) {
                    disconnect(false);
                    showNotification(notificationBuilder().setSubText("出错啦！")
                            .setContentText("设备连接出错: " + t.getMessage())
                            .build());
                    if (t instanceof SocketException) {
                        if (connectionCallback != null) {
                            connectionCallback.onConnectionError(null, t);
                        }
                    }
                }
                handShakeEnd();
            }

            // Closing the socket makes the next UDP send create a fresh one.
            private void handShakeEnd() {
                if (udpSendingSocket != null) {
                    udpSendingSocket.close();
                }
                udpSendingSocket = null;
            }
        };
        ThreadUtils.executeByIo(sendingTask);

    }

    /**
     * The Socket constructor connects before returning. On any exception the socket is closed and
     * set to null, which the retry loop in listenTcp treats as a failed attempt.
     */
    private void openSocket() {
        try {
            if ((socket == null || socket.isClosed())) {
                log("Socket 已经断开或没有初始化，等待 Socket 连接");
                socket = new Socket(remoteTcpHost, remoteTcpPort);
                socket.setTcpNoDelay(true);
                if (socket.isConnected()) {
                    log("Socket 已连接: " + remoteTcpHost + ":" + remoteTcpPort);
                }
            } else if (!socket.isConnected()) {
                log("Socket 重新连接设备中...");
                showNotification("重新连接设备中...");
                socket.connect(InetSocketAddress.createUnresolved(remoteTcpHost, remoteTcpPort));
                if (socket.isConnected()) {
                    log("Socket 已连接: " + remoteTcpHost + ":" + remoteTcpPort);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 释放
            if (socket != null && !socket.isClosed()) {
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
            }
            socket = null;
        }
    }

    /**
     * Any pending heartbeat is removed first, so only one heartbeat chain is ever scheduled. The
     * delay is 0 or 2000 ms.
     */
    private void heartbeat(boolean immediate) {
        if (heartbeatDataFrame == null) {
            heartbeatDataFrame = new SRDataPack().setCmd(SRCMD.HEARTBEAT).assemble();
        }
        mH.removeCallbacks(heartbeatRunner, null);
        mH.postDelayed(heartbeatRunner, immediate ? 0 : 2000);
    }

    /**
     * Restarts the 8 s watchdog. It is called from background threads too, and posting through the
     * Handler is allowed from any thread.
     */
    private void checkHeartbeat() {
        mH.removeCallbacks(heartbeatCheckRunner, null);
        mH.postDelayed(heartbeatCheckRunner, 8000);
    }
    /**
     * Resetting the counter means the TCP timeout needs more than 2 new heartbeats before it can
     * fire.
     */
    private void stopPendingHeartbeat() {
        heartbeatTimes.set(0);
        mH.removeCallbacks(heartbeatRunner, null);
    }

    /**
     * Stops heartbeats, stops the sending task and drops queued frames, ends scanning,
     * disconnects, stops the parser and drops queued chunks. The callbacks are cleared last so
     * that disconnect can still report onDisconnected.
     */
    private void release() {
        stopPendingHeartbeat();

        if (sendingTask != null) {
            sendingTask.cancel(true);
        }
        pendingMessages.clear();
        stopScan();
        disconnect();
        if (dataHandleTask != null) {
            dataHandleTask.cancel();
        }
        pendingHandleData.clear();
        scanCallback = null;
        connectionCallback = null;
        dataArrivedCallback = null;
    }

    /**
     * 显示通知栏
     */
    private void showNotification(Notification notification) {
        if (!NotificationUtils.areNotificationsEnabled()) return;
        notification.flags |= Notification.FLAG_NO_CLEAR;

        NotificationUtil.INSTANCE.show(NotificationConfig.INSTANCE.getHwDeviceConnection().getId(), notification);
    }

    private void showNotification(String content) { showNotification(buildNotification(content)); }

    private void log(String message) {
        log(message, false);
    }

    private void log(String message, boolean error) {
        if (error) {
            LogUtils.e(TAG, message);
        } else {
            LogUtils.i(TAG, message);
        }
    }

    /**
     * onDeviceFound is called from the UDP listen task's onSuccess. onScanError comes from the
     * scan timeout, a UDP listen failure or a UDP send failure.
     */
    public interface ScanCallback {
        void onDeviceFound(String host, int port);

        void onScanError(Throwable e);
    }

    /**
     * One queued outgoing frame. type selects the UDP or TCP path in the sending task, and ip is
     * read only on the UDP path. retryCount starts at 3, mark lowers it by one, and canRetry is
     * true while it is above 0.
     */
    private static class PendingMessage {

        public static final int TYPE_UDP = 1;

        public static final int TYPE_TCP = 2;

        private final SendDataCallback callback;
        private final byte[] data;
        private int retryCount;
        private final int type;
        private String ip;

        public PendingMessage(byte[] data, int type, SendDataCallback callback) {
            this.callback = callback;
            this.data = data;
            this.type = type;
            this.retryCount = 3;
        }

        /**
         * 消息重试标记
         */
        public void mark() {
            retryCount--;
        }

        public boolean canRetry() {
            return retryCount > 0;
        }

        public SendDataCallback getCallback() {
            return callback;
        }

        public byte[] getData() {
            return data;
        }

        public int getType() {
            return type;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }

    /**
     * onSendDataSuccess is posted to the main thread after the frame is flushed. onSendDataFaield
     * is called from the sending task's onFail.
     */
    public interface SendDataCallback {
        void onSendDataSuccess();

        void onSendDataFaield(Throwable e);
    }


    /**
     * release clears all three callbacks on unbind, so a client that binds again must set them
     * again.
     */
    public void setConnectionCallback(ConnectionCallback connectionListener) {
        this.connectionCallback = connectionListener;
    }
    public void setDataArrivedCallback(DataArrivedCallback dataArrivedListener) {
        this.dataArrivedCallback = dataArrivedListener;
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public void connect(SRDevice device) {
        if (device instanceof SRTCPDevice) {
            // TCP devices are checked by sending 243 straight to their IP on the discovery UDP
            // port (4000 unless set), with no broadcast scan.
            checkForConnection(((SRTCPDevice) device).getIp(), SRConst.discoveryPort);
        } else {
            // Non-TCP devices go through connect(), which scans first when no TCP host is known.
            connect();
        }
    }

    @Override
    public boolean connected() {
        return isConnected();
    }

    @Override
    public void sendData(byte[] data) {
        sendData(data, null);
    }
}

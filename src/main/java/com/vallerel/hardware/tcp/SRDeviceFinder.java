/*
 * Finds devices on the local network by UDP broadcast. startScan stops any earlier scan, records
 * the start time and launches two I/O tasks. One binds localUdpPort and loops receiving replies.
 * The other broadcasts a cmd 241 request carrying this host's Wi-Fi address and that port every
 * SCAN_RETRY_DELAY, starting after one second. Each received packet is copied into its own CPU
 * task, which verifies it and turns a non-busy cmd 242 reply into an SRDevice for the listener.
 * The scanning flag, udpListenBegin and the task fields are shared across threads. A scan ends at
 * SCAN_TIMEOUT, on stopScan, or when a listen failure cannot be retried.
 */
package com.vallerel.hardware.tcp;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import co.vallerel.common.utils.HexUtil;
import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.hardware.tcp.data.DataPackProtocol;
import com.vallerel.hardware.tcp.data.SRConst;
import com.vallerel.hardware.tcp.data.SRDataPack;
import com.vallerel.hardware.tcp.data.SRDevice;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 【功能描述】UDP 发现设备工具类。 <br>
 */
public class SRDeviceFinder implements DeviceFinder {
    /**
     * The whole scan window in ms, counted from udpListenBegin by both the receive loop and
     * checkTimeOut.
     */
    private static final int SCAN_TIMEOUT = 30_000;
    /**
     * Serves both as the broadcast period and as the delay before a failed listener and
     * broadcaster restart.
     */
    private static final int SCAN_RETRY_DELAY = 3_000;
    /**
     * Starting port. Each startScan replaces it with the result of SRConst.getValidPort, and the
     * broadcast tells devices to reply there.
     */
    private int localUdpPort = 10819;

    private DatagramSocket udpSendingSocket;
    /**
     * Volatile because it is written on the calling thread and read by worker tasks and the
     * main-thread timeout.
     */
    private volatile long udpListenBegin;
    private ThreadUtils.Task<Boolean> udpListenTask;
    private ThreadUtils.Task<Boolean> udpScanTask;
    /**
     * Tracks the packet analyses in flight so that stopScan and a listen failure can cancel them.
     */
    private List<ThreadUtils.Task<SRDevice>> analyzeTasks = new CopyOnWriteArrayList<>();
    private final Handler mH = new Handler(Looper.getMainLooper());
    private OnFindingDeviceListener onFindingDeviceListener;
    private int mRemotePort = 0;
    /**
     * Cleared by stopScan and by the listen task's normal end, cancel or final failure. The
     * receive loop and the retry decision read it.
     */
    private final AtomicBoolean scanning = new AtomicBoolean(false);

    @Override
    public void release() {
        // Stopping first cancels the tasks before their references are dropped; once the listener
        // is null, later task callbacks report nothing.
        stopScan();
        udpListenTask = null;
        udpScanTask = null;
        onFindingDeviceListener = null;
        timeOutRunnable = null;
    }

    /**
     * 开始搜索
     * 1. 监听端口
     * 2. 启动超时定时器
     * 3. 定时启动扫描。
     */
    @Override
    public void startScan(int remotePort) {
        // 本次扫描开始之前先停止之前的内容
        stopScan();
        // stopScan clears the flag and the tasks, so the flag and the start time must be set after
        // it.
        scanning.set(true);
        mRemotePort = remotePort;
        udpListenBegin = SystemClock.elapsedRealtime();
        localUdpPort = SRConst.getValidPort(localUdpPort);
        // Listening starts at once and the first broadcast a second later, which gives the receive
        // socket time to bind before replies come back.
        listenUdp(0L);
        actionScan(1000L);
        if (onFindingDeviceListener != null) {
            onFindingDeviceListener.onFindingStarted();
        }
    }

    @Override
    public void stopScan() {
        mH.removeCallbacks(timeOutRunnable, null);
        scanning.set(false);
        cancelScanTask();
        cancelAnalyzeTasks();
        cancelListenTask();
    }

    @Override
    public boolean isScanning() {
        return scanning.get();
    }

    /**
     * 开启 UDP 监听
     */
    private void listenUdp(long startDelay) {
        // A new task is built only when none is pending or running; the held task is then
        // scheduled after startDelay, clamped at 0.
        if (udpListenTask == null || udpListenTask.isCanceled() || udpListenTask.isDone()) {
            udpListenTask = new ThreadUtils.Task<Boolean>() {
                private DatagramSocket receiveSocket;

                @Override
                public Boolean doInBackground() throws Throwable {
                    if (receiveSocket == null || receiveSocket.isClosed()) {
                        // Binding fails if localUdpPort is taken, and the exception goes to
                        // onFail.
                        receiveSocket = new DatagramSocket(localUdpPort);
                    }
                    receiveSocket.setBroadcast(true);
                    // Every packet is received into this same 100-byte buffer; each analyze task
                    // reads its own copy on another thread, since a packet arriving later
                    // overwrites the buffer.
                    byte[] bytes = new byte[100];

                    // Posted from this worker onto the main handler; when it fires 30 s later, it
                    // cancels both tasks if checkTimeOut agrees.
                    mH.postDelayed(timeOutRunnable, SCAN_TIMEOUT);
                    // receive blocks, so these exit conditions are re-checked only after a packet
                    // arrives.
                    while (!isCanceled() && scanning.get() &&
                            SystemClock.elapsedRealtime() - udpListenBegin <= SCAN_TIMEOUT) {
                        DatagramPacket packet = new DatagramPacket(bytes, bytes.length);
                        log("UDP ======= 等待接收...");
                        receiveSocket.receive(packet);
                        log("UDP ======= 收到数据，准备解析");
                        // The sender's address becomes the device IP.
                        String ip = packet.getAddress().getHostAddress();
                        actionAnalyze(ip, Arrays.copyOf(bytes, bytes.length));
                    }
                    // Closing the socket here frees localUdpPort for the next scan.
                    release();
                    return true;
                }

                @Override
                public void onSuccess(Boolean result) {
                    log("UDP === SCAN LISTEN TASK DONE!");
                    scanning.set(false);
                    if (onFindingDeviceListener != null) {
                        onFindingDeviceListener.onFindingDone();
                    }
                }

                @Override
                public void onCancel() {
                    release();
                    // A task replaced by a newer scan leaves that scan running.
                    if (udpListenTask != null && udpListenTask != this) {
                        return;
                    }
                    scanning.set(false);
                    log("UDP === SCAN LISTEN TASK CANCELED!");
                    if (onFindingDeviceListener != null) {
                        onFindingDeviceListener.onFindingDone();
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    e.printStackTrace();
                    log("UDP === SCAN LISTEN TASK FAILED!", true);
                    release();
                    cancelScanTask();
                    cancelAnalyzeTasks();
                    // While still scanning within SCAN_TIMEOUT, a failure such as a bind error
                    // restarts listening and broadcasting after SCAN_RETRY_DELAY, and the listener
                    // is not told. Otherwise scanning ends and it gets onFindingError.
                    if (scanning.get() && !checkTimeOut()) {
                        listenUdp(SCAN_RETRY_DELAY);
                        actionScan(SCAN_RETRY_DELAY);
                    } else {
                        scanning.set(false);
                        if (onFindingDeviceListener != null) {
                            onFindingDeviceListener.onFindingError(e);
                        }
                    }
                }

                // Closes and forgets the receive socket; errors on close are ignored so the cancel
                // and failure paths carry on.
                private void release() {
                    try {
                        if (receiveSocket != null) {
                            receiveSocket.close();
                            receiveSocket = null;
                        }
                    } catch (Exception e) {
                        // IGNORE
                    }
                }
            };
        }
        ThreadUtils.executeByIoWithDelay(udpListenTask, Math.max(0,startDelay), TimeUnit.MILLISECONDS);
    }

    /**
     * UDP 扫描
     */
    private void actionScan(long startDelay) {
        // The local Wi-Fi address and the listen port go into the payload as text. For example,
        // port 10819 ends the payload with ":10819", which tells devices where to reply.
        String host = NetworkUtils.getIpAddressByWifi();
        log("host:" + host);
        log("本机 IP：" + host + ", 端口：" + localUdpPort);
        SRDataPack req = new SRDataPack()
                .setCmd(241)
                .setData((host + ":" + localUdpPort).getBytes());
        log(req.toString());
        log("发送数据包到端口 UDP " + mRemotePort + "：\n" + req);
        // The frame is assembled once per call, before the task is built.
        byte[] data = req.assemble();
        if (udpScanTask == null || udpScanTask.isCanceled() || udpScanTask.isDone()) {
            udpScanTask = new ThreadUtils.Task<Boolean>() {
                @Override
                public Boolean doInBackground() throws Throwable {
                    // Once the window has passed, the task cancels itself and sends nothing.
                    if (checkTimeOut()){
                        cancel(true);
                        return true;
                    }
                    if (udpSendingSocket == null || udpSendingSocket.isClosed()) {
                        // The sending socket uses an ephemeral port. It is created lazily, reused
                        // across repeats, and recreated after cancelScanTask closes it.
                        udpSendingSocket = new DatagramSocket();
                    }
                    // Sent to the limited broadcast address on mRemotePort, so devices on the
                    // local segment that listen on that port receive it.
                    DatagramPacket packet = new DatagramPacket(data, data.length,
                            InetAddress.getByName("255.255.255.255"),
                            mRemotePort);
                    udpSendingSocket.setBroadcast(true);
                    udpSendingSocket.send(packet);
                    log("UDP >>>> " + HexUtil.encodeHexStr(data));
                    return true;
                }

                @Override
                public void onSuccess(Boolean result) {
                    log("UDP === SCAN END");
                }

                @Override
                public void onCancel() {
                    log("UDP === SCAN CANCELED");
                }

                @Override
                public void onFail(Throwable e) {
                    log("UDP === SCAN FAILED: " + e.getMessage(), true);
                }
            };
        }
        // Repeats every SCAN_RETRY_DELAY until it is cancelled by stopScan, the timeout runnable,
        // a listen failure or its own timeout check.
        ThreadUtils.executeByIoAtFixRate(udpScanTask, Math.max(0,startDelay), SCAN_RETRY_DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * 解析 UDP 数据包
     *
     * @param recData 接收到的数据。而非已解析的数据包
     */
    private void actionAnalyze(final String ip, final byte[] recData) {
        ThreadUtils.Task<SRDevice> task = new ThreadUtils.Task<SRDevice>() {
            @Override
            public SRDevice doInBackground() throws Throwable {
                log("UDP 收到数据：" + HexUtil.encodeHexStr(recData) + ", 长度：" + recData.length);
                // Frames that fail DataPackProtocol.verify are dropped.
                if (!DataPackProtocol.verify(recData)) {
                    log("UDP <<< 收到的数据格式校验不通过，跳过");
                    return null;
                }
                // The mask reads the byte as unsigned, so byte -14 becomes 242.
                int cmd = recData[DataPackProtocol.F_INDEX_CMD] & 0xFF;
                log("指令：" + cmd);
                // Checked after parsing, so a stopScan during analysis reports nothing.
                if (isCanceled()) {
                    return null;
                }
                switch (cmd) {
                    case 242: {
                        // The data length is one unsigned byte at F_INDEX_LEN. copyOfRange pads
                        // with zeros past the 100-byte buffer, and a length of 0 gives an empty
                        // array, so data[0] throws and only this task fails.
                        int dataLen =recData[DataPackProtocol.F_INDEX_LEN] & 0xFF;
                        byte[] data = Arrays.copyOfRange(recData, DataPackProtocol.F_INDEX_DATA, DataPackProtocol.F_INDEX_DATA + dataLen);
                        int state = data[0] & 0xFF;
                        // 1: device busy
                        if (state == 1) {
                            log("UDP <<< 设备忙碌，无法连接，请重试");
                            return null;
                        }
                        log("UDP === FIND DEVICE");
                        SRDevice device = new SRDevice();
                        device.setIp(ip);
                        // Any state other than 1 is reported and stored on the device.
                        device.setState(state);
                        return device;
                    }
                }
                // Any other command yields no device.
                return null;
            }

            @Override
            public void onSuccess(SRDevice result) {
                // A null result, from a dropped, busy or unknown packet, reaches no listener.
                if (result != null && onFindingDeviceListener != null) {
                    onFindingDeviceListener.onFindingDevice(result);
                }
                // Each task removes itself when it finishes; these callbacks and
                // cancelAnalyzeTasks change the same list, a copy-on-write one.
                if (analyzeTasks != null) {
                    analyzeTasks.remove(this);
                }
            }

            @Override
            public void onCancel() {
                LogUtils.i(TAG, "设备：" + ip + "取消");
                if (analyzeTasks != null) {
                    analyzeTasks.remove(this);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                throwable.printStackTrace();
                LogUtils.i(TAG, "设备：" + ip + "出错：" + throwable.getMessage());
                if (analyzeTasks != null) {
                    analyzeTasks.remove(this);
                }
            }
        };
        analyzeTasks.add(task);
        log("UDP ======= 执行解析任务...");
        ThreadUtils.executeByCpu(task);
    }

    private void cancelListenTask() {
        // Whether the task's onCancel runs before or after the field is nulled, it finds no other
        // task in place, so it ends the scan and reports done.
        if (udpListenTask != null) {
            udpListenTask.cancel(true);
            udpListenTask = null;
        }
    }

    private void cancelScanTask() {
        if (udpScanTask != null) {
            udpScanTask.cancel(true);
            udpScanTask = null;
        }
        // The socket is closed but kept; the next broadcast sees that it is closed and makes a new
        // one.
        if (udpSendingSocket != null && !udpSendingSocket.isClosed()) {
            udpSendingSocket.close();
        }
    }

    private void cancelAnalyzeTasks() {
        if (analyzeTasks != null && !analyzeTasks.isEmpty()) {
            for (ThreadUtils.Task<SRDevice> deviceTask : analyzeTasks) {
                if (deviceTask == null) {
                    continue;
                }
                deviceTask.cancel(true);
            }
            // Cleared after cancelling so that cancelled tasks do not stay listed.
            analyzeTasks.clear();
        }
    }

    /**
     * Runs on the main thread after each listen start. It cancels both tasks only if the window
     * has passed, and leaves clearing the flag and reporting done to the listen task's onCancel.
     */
    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (checkTimeOut()) {
                if (udpScanTask != null) {
                    udpScanTask.cancel(true);
                    udpScanTask = null;
                }
                if (udpListenTask != null) {
                    udpListenTask.cancel(true);
                    udpListenTask = null;
                }
            }
        }
    };

    private boolean checkTimeOut() {
        // Strictly greater: at 30000 ms elapsed it returns false and at 30001 ms true, which
        // matches the <= bound in the receive loop.
        return SystemClock.elapsedRealtime() - udpListenBegin > SCAN_TIMEOUT;
    }

    private void log(String msg) {
        log(msg, false);
    }

    /**
     * Errors go to the error log level and everything else to info.
     */
    private void log(String msg, boolean error) {
        if (error) {
            LogUtils.e(TAG, msg);
        } else {
            LogUtils.i(TAG, msg);
        }
    }

    /**
     * Set the listener before startScan, since onFindingStarted is sent from there.
     */
    public void setOnFindingDeviceListener(OnFindingDeviceListener onFindingDeviceListener) {
        this.onFindingDeviceListener = onFindingDeviceListener;
    }
}

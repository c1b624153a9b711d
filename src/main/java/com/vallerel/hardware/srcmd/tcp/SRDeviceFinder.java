/*
 * Discovers devices on the local network over UDP. startScan binds a listening socket on
 * localUdpPort, then keeps broadcasting a FIND_DEVICE pack that carries this host's Wi-Fi IP and
 * that port to mRemotePort. Each reply goes to its own CPU task, which verifies the pack and turns
 * a non-busy RECEIVE_STATUS reply into an SRTCPDevice for the listener. The main thread and the IO
 * tasks share the scanning flag and scanStartTime. The scan ends on stopScan, after 30 s (checked
 * by the loops and by a main-thread runnable), or when listening fails with no time left.
 */
package com.vallerel.hardware.srcmd.tcp;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import co.vallerel.common.utils.HexUtil;
import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.hardware.srcmd.DeviceFinder;
import com.vallerel.hardware.srcmd.data.DataPackProtocol;
import com.vallerel.hardware.srcmd.data.SRCMD;
import com.vallerel.hardware.srcmd.data.SRConst;
import com.vallerel.hardware.srcmd.data.SRDataPack;
import com.vallerel.hardware.srcmd.data.SRDevice;
import com.vallerel.hardware.srcmd.data.SRTCPDevice;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SRDeviceFinder implements DeviceFinder {
    /**
     * Pause before retrying after a listen failure, and also the interval between repeated
     * broadcasts.
     */
    private static final int SCAN_RETRY_DELAY = 3000;//ms
    /**
     * Limit for the whole scan, measured from scanStartTime. Both checkTimeOut and the listen loop
     * compare against it, so 30 000 ms elapsed still counts as in time and 30 001 ms does not.
     */
    private static final int SCAN_TIMEOUT = 30_000;//ms

    /**
     * Port the listening socket binds to and the port advertised in each broadcast. startScan
     * reassigns it through SRConst.getValidPort before each scan, starting from the previously
     * chosen value.
     */
    private int localUdpPort = 10819;

    private DatagramSocket udpSendingSocket;
    private ThreadUtils.Task<Boolean> udpListenTask;
    private ThreadUtils.Task<Boolean> udpScanTask;

    private OnFindingDeviceListener onFindingDeviceListener;
    /**
     * Parse tasks still in flight. Each task removes itself in its callbacks, and the
     * copy-on-write list lets cancelAnalyzeTasks iterate while those removals happen.
     */
    private List<ThreadUtils.Task<SRDevice>> analyzeTasks = new CopyOnWriteArrayList<>();

    /**
     * Runs the timeout check on the main thread.
     */
    private final Handler mH = new Handler(Looper.getMainLooper());

    /**
     * Device-side UDP port that every discovery broadcast is addressed to.
     */
    private int mRemotePort = 0;

    /**
     * Read and written from the main thread and the IO and CPU tasks; the listen loop and onFail
     * use it to decide whether to keep going.
     */
    private final AtomicBoolean scanning = new AtomicBoolean(false);
    private volatile long scanStartTime;
    /**
     * Posted when the listener starts, this cancels both tasks once the deadline has passed. The
     * listen loop re-checks the clock only after receive returns, so without replies it would not
     * notice the deadline by itself. Cancelling reaches the listen task's onCancel, which closes
     * its socket and ends a blocked receive.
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

    public SRDeviceFinder(int remotePort) {
        this.mRemotePort = remotePort;
    }

    @Override
    public void release() {
        // Stops everything first, then drops the listener and the timeout runnable, so later task
        // callbacks no longer reach the old listener.
        stopScan();
        udpListenTask = null;
        udpScanTask = null;
        onFindingDeviceListener = null;
        timeOutRunnable = null;
    }

    @Override
    public void setFindDeviceListener(OnFindingDeviceListener findDeviceListener) {
        this.onFindingDeviceListener = findDeviceListener;
    }

    /**
     * 启动 UDP 扫描。<br>
     * 需要先开启一个监听，接收设备的返回数据，然后向所有设备广播数据，询问设备是否在线
     */
    @Override
    public void startScan() {
        // Cancels any previous scan first so its tasks and sockets cannot overlap with the new
        // ones. The flag and start time are set only afterwards, because stopScan clears scanning.
        stopScan();
        scanning.set(true);
        scanStartTime = SystemClock.elapsedRealtime();
        localUdpPort = SRConst.getValidPort(localUdpPort);
        // The listener starts at once while the first broadcast waits 1000 ms, so the receive
        // socket is normally bound before replies can arrive.
        listenUdp(0);
        actionScan(1000);
        if (onFindingDeviceListener != null) {
            onFindingDeviceListener.onFindingStarted();
        }
    }

    @Override
    public void stopScan() {
        mH.removeCallbacks(timeOutRunnable, null);
        // The flag is cleared before the tasks are cancelled, so a failing listen task's onFail
        // sees the scan as stopped and does not schedule a retry.
        scanning.set(false);
        cancelScanTask();
        cancelAnalyzeTasks();
        cancelListenTask();
    }

    @Override
    public boolean isScanning() {
        return scanning.get();
    }

    private void listenUdp(long delay) {
        // Reuses the current task object unless it is missing, cancelled or finished.
        if (udpListenTask == null || udpListenTask.isCanceled() || udpListenTask.isDone()) {
            udpListenTask = new ThreadUtils.Task<Boolean>() {
                // Owned by this task only, and closed by its own release when the loop exits, on
                // cancel, or on failure.
                private DatagramSocket receiveSocket;

                @Override
                public Boolean doInBackground() throws Throwable {

                    if (receiveSocket == null || receiveSocket.isClosed()) {
                        // Binding can throw if the port is taken, which leads to onFail and its
                        // retry path.
                        receiveSocket = new DatagramSocket(localUdpPort);
                    }
                    receiveSocket.setBroadcast(true);
                    // Replies longer than 100 bytes are truncated by receive.
                    byte[] data = new byte[100];
                    // Posted from here, so every start or restart of listening posts another check
                    // that fires SCAN_TIMEOUT later.
                    mH.postDelayed(timeOutRunnable, SCAN_TIMEOUT);
                    while (!isCanceled() && scanning.get()
                            && SystemClock.elapsedRealtime() - scanStartTime <= SCAN_TIMEOUT) {
                        // Each analyze task gets its own copy of the 100-byte buffer, so a later
                        // packet cannot overwrite it while an earlier one is still being parsed.
                        DatagramPacket dp = new DatagramPacket(data, data.length);
                        log("UDP ======= 等待接收...");
                        receiveSocket.receive(dp);
                        log("UDP ======= 收到数据，准备解析");
                        String recIP = dp.getAddress().getHostAddress();
                        // The copy spans the whole buffer rather than just dp.getLength(), so the
                        // pack's own length field decides how much is parsed.
                        actionAnalyze(recIP, Arrays.copyOf(data, data.length));
                    }
                    // Resolves to this task's own release, which closes the receive socket, not to
                    // SRDeviceFinder.release.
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
                    // Skips reporting when a newer listen task has already replaced this one, so a
                    // restarted scan gets no stale onFindingDone. The cancel helpers clear the
                    // field, so a plain cancel still reports.
                    if (udpListenTask != null && udpListenTask != this) {
                        return;
                    }
                    scanning.set(false);
                    log("UDP === SCAN LISTEN TASK CANCELED!");
                    if (onFindingDeviceListener != null) {
                        onFindingDeviceListener.onFindingDone();
                    }
                }

                // While the scan is still active, a failure rebinds and rebroadcasts after 3 s.
                // onFindingError is reported when the scan was already stopped or has timed out.
                @Override
                public void onFail(Throwable t) {
                    t.printStackTrace();
                    log("UDP === SCAN LISTEN TASK FAILED!", true);
                    release();
                    // Cancels the broadcast and parse tasks too, so a retry restarts both from
                    // scratch instead of running beside the old ones.
                    cancelScanTask();
                    cancelAnalyzeTasks();
                    if (scanning.get() && !checkTimeOut()) {
                        // Both restart 3 s later. The restart posts another timeout check, but
                        // scanStartTime is unchanged, so the 30 s limit still counts from the
                        // original start.
                        listenUdp(SCAN_RETRY_DELAY);
                        actionScan(SCAN_RETRY_DELAY);
                    } else {
                        scanning.set(false);
                        if (onFindingDeviceListener != null) {
                            onFindingDeviceListener.onFindingError(t);
                        }
                    }
                }

                private void release() {
                    try {
                        if (receiveSocket != null) {
                            receiveSocket.close();
                            receiveSocket = null;
                        }
                    } catch (Exception ignore) {
                    }
                }
            };
        }
        ThreadUtils.executeByIoWithDelay(udpListenTask, Math.max(0, delay), TimeUnit.MILLISECONDS);
    }

    private void actionScan(long delay) {
        String localAddr = NetworkUtils.getIpAddressByWifi();
        log("host:" + localAddr);
        log("本机 IP：" + localAddr + ", 端口：" + localUdpPort);
        SRDataPack pack = new SRDataPack()
                .setCmd(SRCMD.FIND_DEVICE)
                .setData((localAddr + ":" + localUdpPort).getBytes());
        log(pack.toString());
        log("发送数据包到端口 UDP " + mRemotePort + "：\n" + pack);
        final byte[] data = pack.assemble();
        if (udpScanTask == null || udpScanTask.isCanceled() || udpScanTask.isDone()) {
            udpScanTask = new ThreadUtils.Task<Boolean>() {
                @Override
                public Boolean doInBackground() throws Throwable {
                    // Once 30 s have passed, the repeating task cancels itself instead of sending.
                    if (checkTimeOut()) {
                        cancel(true);
                        return true;
                    }
                    if (udpSendingSocket == null || udpSendingSocket.isClosed()) {
                        udpSendingSocket = new DatagramSocket();
                    }
                    int length = data.length;
                    // SRConst.discoveryHost: the limited broadcast address unless set, so the
                    // request reaches every host on the local segment.
                    InetAddress targetInetAddress = InetAddress.getByName(SRConst.discoveryHost);
                    DatagramPacket dp = new DatagramPacket(data, length, targetInetAddress, mRemotePort);
                    // Sending to a broadcast address is only permitted once broadcast is enabled
                    // on the socket.
                    udpSendingSocket.setBroadcast(true);
                    udpSendingSocket.send(dp);
                    log("UDP >>>> port=" + mRemotePort);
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
                public void onFail(Throwable t) {
                    log("UDP === SCAN FAILED: " + t.getMessage(), true);
                }

            };
        }
        // Sends first after delay and then every 3 s. With startScan's 1000 ms this gives sends at
        // about 1 s, 4 s, 7 s and so on until the timeout stops them near 30 s.
        ThreadUtils.executeByIoAtFixRate(udpScanTask, Math.max(0, delay), SCAN_RETRY_DELAY, TimeUnit.MILLISECONDS);
    }

    private void actionAnalyze(final String recIP, final byte[] recData) {
        // Each reply gets its own task, so parsing never holds up the next receive.
        final ThreadUtils.Task<SRDevice> task = new ThreadUtils.Task<SRDevice>() {
            @Override
            public SRDevice doInBackground() throws Throwable {
                log("UDP 收到数据：" + HexUtil.encodeHexStr(recData) + ", 长度：" + recData.length);
                if (!DataPackProtocol.verify(recData)) {
                    log("UDP <<< 收到的数据格式校验不通过，跳过");
                    return null;
                }
                // Masked to 0–255 so command bytes above 127 do not turn negative when compared
                // with SRCMD values.
                int pkCmd = recData[DataPackProtocol.F_INDEX_CMD] & 0xff;
                log("指令：" + pkCmd);
                // A scan stopped during verification yields nothing.
                if (isCanceled()) {
                    return null;
                }

                if (pkCmd == SRCMD.RECEIVE_STATUS) {
                    // The length byte and data offset come from DataPackProtocol, and only the
                    // first data byte is used as the state. A zero length gives an empty range, so
                    // reading [0] throws and the task ends in onFail.
                    int dataLen = recData[DataPackProtocol.F_INDEX_LEN] & 0xff;
                    int dataIndex = DataPackProtocol.F_INDEX_DATA;
                    int state = Arrays.copyOfRange(recData, dataIndex, dataIndex + dataLen)[0] & 0xff;
                    if (state == 1) {//表示这个设备正在忙！
                        log("UDP <<< 设备忙碌，无法连接，请重试");
                        return null;
                    }
                    log("UDP === FIND DEVICE");
                    // Any state other than 1, for example 0, produces a device with the sender's
                    // address and that state.
                    SRTCPDevice deviceData = new SRTCPDevice();
                    deviceData.setIp(recIP);
                    deviceData.setState(state);
                    return deviceData;
                }
                return null;
            }

            @Override
            public void onSuccess(SRDevice deviceData) {
                // A null result, from a bad pack, another command, a busy device or a cancelled
                // task, is dropped here.
                if (deviceData != null && onFindingDeviceListener != null) {
                    onFindingDeviceListener.onFindingDevice(deviceData);
                }
                if (analyzeTasks != null) {
                    analyzeTasks.remove(this);
                }
            }

            @Override
            public void onCancel() {
                LogUtils.i("DeviceFinder", "设备：" + recIP + "取消");
                if (analyzeTasks != null) {
                    analyzeTasks.remove(this);
                }
            }

            @Override
            public void onFail(Throwable t) {
                t.printStackTrace();
                LogUtils.i("DeviceFinder", "设备：" + recIP + "出错：" + t.getMessage());
                if (analyzeTasks != null) {
                    analyzeTasks.remove(this);
                }
            }
        };
        // Added before execution so cancelAnalyzeTasks can reach it even before it starts.
        analyzeTasks.add(task);
        log("UDP ======= 执行解析任务...");
        ThreadUtils.executeByCpu(task);
    }

    private void cancelListenTask() {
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
        // The socket is closed but the field is kept; the next broadcast task opens a fresh one
        // when it finds it closed.
        if (udpSendingSocket != null && !udpSendingSocket.isClosed()) {
            udpSendingSocket.close();
        }
    }

    private void cancelAnalyzeTasks() {
        if (analyzeTasks == null || analyzeTasks.isEmpty()) {
            return;
        }
        for (ThreadUtils.Task<SRDevice> task : analyzeTasks) {
            if (task == null) {
                continue;
            }
            task.cancel(true);
        }
        // Cleared here rather than relying on each task's onCancel removal, which may run later.
        analyzeTasks.clear();
    }

    private boolean checkTimeOut() {
        // elapsedRealtime is unaffected by wall-clock changes, so the deadline holds even if the
        // system time is changed.
        return SystemClock.elapsedRealtime() - scanStartTime > SCAN_TIMEOUT;
    }


    private void log(String message) {
        log(message, false);
    }

    /**
     * Errors go to the error level and everything else to info, all under the DeviceFinder tag.
     */
    private void log(String message, boolean isError) {
        if (isError) {
            LogUtils.e("DeviceFinder", message);
        } else {
            LogUtils.i("DeviceFinder", message);
        }
    }
}

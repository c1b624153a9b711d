/*
 * Keeps one WebSocket client to a push server, with a queue of outgoing text messages and a
 * periodic heartbeat. Callers call initWebSocket to build the client for a user. They then call
 * connet with an Android Handler that runs the heartbeat, and sendNow to drain the queue. The
 * client's open, close and error callbacks set the shared static isStop and isConnectting flags
 * and the alive flag, and pass each event to an optional WebCallBackListener. The heartbeat only
 * enqueues messages, so they go out on the next sendNow; disconnet closes the client and drops the
 * singleton.
 */
package co.vallerel.common.net;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import co.vallerel.common.utils.LogUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class LerayWebSocket {

    private static final String TAG = "LerayWebSocket";

    /**
     * Guards only the lazy creation in getInstance.
     */
    private static final Object LOCK = new Object();
    private static final String token = "";
    /**
     * 15 * 1000 ms = 15000 ms, used both as the repost delay and as the minimum gap between
     * heartbeats.
     */
    private static final long heartBeatInterval = 15 * 1000; //15秒为一个间隔
    /**
     * elapsedRealtime of the last enqueued heartbeat or the last non-empty incoming message; 0
     * forces the next heartbeatNow to enqueue. Being static, it survives disconnet clearing the
     * instance.
     */
    private static long lastActionTime = 0;

    private static LerayWebSocket instance;
    /**
     * Static and volatile so the worker thread in connet and the client callbacks see each other's
     * writes; it is set before connect() and cleared by onOpen, onClose, onError or a failed
     * connect.
     */
    private static volatile boolean isConnectting; //是否是连接状态
    /**
     * Starts true so the heartbeat runnable exits until onOpen clears it.
     */
    private static volatile boolean isStop = true; //是否是停止状态

    /**
     * queue of messages to send <br>
     * processed sequentially
     */
    private final ConcurrentLinkedQueue<String> nCommands = new ConcurrentLinkedQueue<>();

    private WebSocketClient mWebSocketClient;

    /**
     * True between onOpen and the next close, error or disconnet; the queued sendNow requires it.
     */
    private volatile boolean isWebSocketAlive = false;

    public synchronized boolean isWebSocketAlive() {
        return isWebSocketAlive;
    }

    public synchronized void setWebSocketAlive(boolean webSocketAlive) {
        isWebSocketAlive = webSocketAlive;
    }

    /**
     * Set by connet; the heartbeat runnable runs on this Handler's thread.
     */
    private Handler heartBeat = null;

    /**
     * Removes any pending copy of itself first so only one post stays queued, then stops the chain
     * when isStop is set; otherwise it checks for a heartbeat and reposts itself 15 s later.
     */
    private final Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (heartBeat == null) {
                return;
            } else {
                heartBeat.removeCallbacks(heartBeatRunnable);
            }
            if (isStop) {
                return;
            }
            heartBeatNow();
            heartBeat.postDelayed(heartBeatRunnable, LerayWebSocket.heartBeatInterval);
        }
    };

    /**
     * Removing before posting keeps a single chain when both onOpen and connet start the
     * heartbeat; the first tick comes one interval later.
     */
    private void startHeartBeat() {
        if (heartBeat == null) {
            LogUtils.e(TAG, "startHeartBeat: heartBeat 为 null，无法启动心跳");
            return;
        }
        heartBeat.removeCallbacks(heartBeatRunnable);
        heartBeat.postDelayed(heartBeatRunnable, heartBeatInterval);
    }

    private void stopHeartBeat() {
        if (heartBeat != null) {
            heartBeat.removeCallbacks(heartBeatRunnable);
        }
    }

    /**
     * initWebSocket reads this from the same source again, so a value from setAddress lasts only
     * until the next initWebSocket call.
     */
    private String address = XqmApi.get().WS_PUSH_URL;

    /**
     * On a close the listener gets onClose then onOffLine; on an error it gets onError, onClose
     * with the exception message, then onOffLine.
     */
    public static interface WebCallBackListener {
        void onOpen();

        void onMessage(String message);

        void onClose(String reason);

        void onError(Exception e);

        void onOffLine();
    }

    private LerayWebSocket.WebCallBackListener callBackListener = null;

    private void testMoreMore(final int num) {
        for (int i = 0; i < num; i++) {
            try {
                WebSocketClient client = new WebSocketClient(new URI(address)) {
                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        conneted++;
                        LogUtils.e(TAG, "onOpen: 连接上" + conneted + "个");
                    }

                    @Override
                    public void onMessage(String message) {
                        LogUtils.e("websocket ", "onMessage: " + message);
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        disConneted++;
                        LogUtils.e(TAG, "onClose: 断开" + disConneted + "个");
                    }

                    @Override
                    public void onError(Exception ex) {
                        failed++;
                        LogUtils.e(TAG, "onError: 失败" + failed + "个");
                    }
                };
                client.connect();
            } catch (Exception e) {

            }
        }
    }

    static int conneted = 0;
    static int disConneted = 0;
    static int failed = 0;

    private LerayWebSocket() {
    }

    /**
     * Only the creation is inside the lock; the field is read after it.
     */
    public static LerayWebSocket getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new LerayWebSocket();
            }
        }
        return instance;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    /**
     * Example: lastActionTime 100000 and now 110000 give a diff of 10000, which is under 15000, so
     * nothing is queued; at now 116000 the diff is 16000, so an empty message is queued and
     * lastActionTime becomes 116000.
     */
    private void heartBeatNow() {
        long now = SystemClock.elapsedRealtime();
        long diff = now - lastActionTime;
        if ((lastActionTime == 0) || (diff >= LerayWebSocket.heartBeatInterval)) {
            lastActionTime = now;
            LogUtils.e("websocket heartbeat:", "心跳检测");
            addMsg("");
        } else {
            LogUtils.e("websocket heartbeat:", "不用心跳");
        }
    }

    /**
     * Builds the client but does not connect; connet does that. Any exception, including a bad
     * URI, is logged, and mWebSocketClient keeps whatever value it had.
     */
    public void initWebSocket(final String userNo) {
        try {
            address = XqmApi.get().WS_PUSH_URL;

            Draft_17 draft17 = new Draft_17();
            // The first two encodes percent-encode each half of the JSON text
            // {"Action":"Android"}, and the outer encode in uriStr encodes the result again. The
            // quotes and braces end up encoded twice and the colon once.
            String a = URLEncoder.encode("{\"Action\"", "utf-8")
                    + ":" + URLEncoder.encode("\"Android\"}", "utf-8");
            String uriStr = address + "/" + URLEncoder.encode(a, "utf-8")
                    + "/" + userNo;
            URI uri = new URI(uriStr);
            LogUtils.e(TAG, "正在初始化 WebSocket, uri: \n" + uriStr);
            mWebSocketClient = new WebSocketClient(uri, draft17) {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    LerayWebSocket.isStop = false; //不停止状态
                    LogUtils.e(TAG, "onOpen: onOpen");
                    LogUtils.e(TAG, "onOpen: 连接上 Websocket 立刻发送心跳");
                    addMsg(token);
                    heartBeatNow();
                    startHeartBeat();
                    setWebSocketAlive(true);
                    if (callBackListener != null) {
                        callBackListener.onOpen();
                    }
                    isConnectting = false;
                }

                @Override
                public void onMessage(String msg) {
                    LogUtils.e(TAG, "onMessage : " + msg);
                    if (!TextUtils.isEmpty(msg)) {
                        // Only non-empty messages count as activity, which postpones the next
                        // heartbeat.
                        lastActionTime = SystemClock.elapsedRealtime(); //以收到消息为一次心跳
                    }
                    if (callBackListener != null) {
                        callBackListener.onMessage(msg);
                    }
                }

                @Override
                public void onClose(int i, String reason, boolean b) {
                    LerayWebSocket.isStop = true; //断开连接以后，停止状态
                    LogUtils.e(TAG, "onClose: reason=" + reason
                            + ";  code=" + i + "; remote=" + b);
                    stopHeartBeat();
                    if (callBackListener != null) {
                        callBackListener.onClose(reason);
                        callBackListener.onOffLine();
                    }
                    isConnectting = false;
                    setWebSocketAlive(false);
                }

                @Override
                public void onError(final Exception e) {
                    LogUtils.e(TAG, "onError: " + e.getMessage());
                    LerayWebSocket.isStop = true; //发生异常了，进行停止标记
                    stopHeartBeat();
                    if (callBackListener != null) {
                        callBackListener.onError(e);
                        callBackListener.onClose(e.getMessage());
                        callBackListener.onOffLine();
                    }
                    isConnectting = false;
                    setWebSocketAlive(false);
                }
            };

            // For wss addresses a TLS socket is created from an SSLContext with the default key
            // and trust managers, and it is handed to the client before connect.
            if (address.startsWith("wss")) {
                SSLContext sslContext = null;
                try {
                    sslContext = SSLContext.getInstance("TLS");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, e.getMessage());
                }
                try {
                    // default trust managers: server certificates are verified
                    sslContext.init(null, null, new SecureRandom());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, e.getMessage());
                }
                SSLSocketFactory factory = sslContext.getSocketFactory();
                try {
                    mWebSocketClient.setSocket(factory.createSocket());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
            }
        } catch (URISyntaxException e) {
            LogUtils.E(TAG, "URISyntaxException", e);
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * connet to the mServer
     */
    public void connet(final Handler handler) {
        // If a connection is already open and alive, the heartbeat restarts on the newly supplied
        // Handler. The method returns without connecting when initWebSocket has not built a
        // client, or disconnet has cleared it, or the library reports it is already connecting.
        this.heartBeat = handler;
        if (!isStop) { //打开了
            if (isWebSocketAlive()) {
                startHeartBeat();
            }
        }
        if (mWebSocketClient == null || mWebSocketClient.isConnecting()) {
            return;
        }
        LogUtils.i(TAG, "连接 Websocket");

        ThreadTool.I().executeSafe(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag is checked and set on the worker thread, so a connet made while an
                    // earlier attempt is still pending skips calling connect(); an exception from
                    // connect() clears the flag again.
                    if (!isConnectting) {
                        isConnectting = true;
                        mWebSocketClient.connect();
                    }
                } catch (final Exception e) {
                    isConnectting = false;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * disconnet from the mServer
     */
    public void disconnet() {
        // Clearing instance makes the next getInstance build a fresh object. The static flags and
        // lastActionTime carry over, and the client's own onClose may still fire after this.
        stopHeartBeat();
        if (mWebSocketClient != null && !mWebSocketClient.isClosed()) {
            try {
                mWebSocketClient.close();
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                mWebSocketClient = null;
            }
        }
        mWebSocketClient = null;
        isStop = true;
        setWebSocketAlive(false);
        instance = null; //单例释放
    }

    /**
     * cache the message that will be sent in the queue
     *
     * @param message message to send
     */
    public void pendingMessage(final String message) {
        // Adds on the calling thread, so the message is in the queue when this returns; addMsg
        // hands the add to ThreadTool instead.
        nCommands.add(message);
    }

    /**
     * cache the message that will be sent (added on a worker thread) <br>
     * in the queue
     */
    public void addMsg(final String msg) {
        try {
            ThreadTool.I().executeSafe(new Runnable() {
                @Override
                public void run() {
                    nCommands.add(msg);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * send commands immeidately
     * 循环发送
     */
    public void sendNow() {
        // Drains only while the alive flag, isStop and the library all agree the socket is open.
        // Messages go out in FIFO order, and the loop re-checks isConnecting on each pass before
        // it polls. An exception ends the loop and leaves the unpolled messages queued.
        try {
            if (isWebSocketAlive() && !isStop && mWebSocketClient != null && mWebSocketClient.isOpen()) {
                while (!nCommands.isEmpty()) {
                    if (mWebSocketClient.isConnecting()) {
                        LogUtils.i(TAG, "WebSocket Connecting...");
                    } else {
                        String msg = nCommands.poll();
                        LogUtils.i(TAG, "sendMsg: " + msg);
                        mWebSocketClient.send(msg);
                        LogUtils.i(TAG, "Send DONE");
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void sendNow(String msg) {
        try {
            // Bypasses the queue and the alive flag, and logs the message whether or not it was
            // sent.
            if (!isStop && mWebSocketClient != null && mWebSocketClient.isOpen()) {
                mWebSocketClient.send(msg);
            }
            LogUtils.i(TAG, "sendMsg: " + msg);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在连接
     *
     * @return boolean
     */
    public boolean isConnecting() {
        return isConnectting;
    }

    /**
     * 是否是停止的
     *
     * @return boolean
     */
    public boolean isStop() {
        return isStop;
    }

    public void setCallBackListener(WebCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

}

/*
 * Keeps one process-wide push connection over a web socket and turns its messages into Android
 * broadcasts. Connecting takes two steps: an HTTP request fetches a key, and the string in the
 * reply's "data" field starts the socket; the session reply then triggers a registration send.
 * Incoming text is queued on the socket's thread. A background loop, started by the constructor,
 * drains that queue about every 10 ms, flushes pending outgoing commands, parses each array
 * element by its action name, and posts a broadcast through the handler given to init. The
 * subscribe and unsubscribe methods only queue JoinGroup or QuitGroup commands, and release stops
 * the loop and drops the singleton so the next I() builds a fresh one.
 */
package com.vallerel.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.WebSocketSendModel;
import co.vallerel.common.net.LerayWebSocket;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.ThreadTool;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.SharePreUtil;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallerel.commonbean.BasketballAttackTimeParam;
import com.vallerel.commonbean.BasketballPushDataBean;
import com.vallerel.commonbean.BasketballPushTechDataBean;
import com.vallerel.commonbean.BasketballPushTextBean;
import com.vallerel.commonbean.BasketballScoreData;
import com.vallerel.commonbean.ChatOnlinePushDataBean;
import com.vallerel.commonbean.FootballControlTimePushBean;
import com.vallerel.commonbean.FootballPushDataBean;
import com.vallerel.commonbean.FootballPushEventBean;
import com.vallerel.commonbean.FootballPushLineupBean;
import com.vallerel.commonbean.FootballPushTechDataBean;
import com.vallerel.commonbean.LiveKickOutPushBean;
import com.vallerel.commonbean.LivePushChatMessageBean;
import com.vallerel.commonbean.MatchChangeBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayingTimePushDataBean;
import com.vallerel.commonbean.TMatchPushDataBean;
import com.vallerel.commonnet.NetworkFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class PushUtils {
    private final static String TAG = "PushUtilWebSocket";
    private static volatile boolean canGetNew;


    private static final String popNews = "[{\n" +
            "    \"Action\":\"PushHotspot\",\n" +
            "    \"SeverTime\":1534218286402,\n" +
            "    \"Data\":[\n" +
            "        {\n" +
            "        DataID:\"9b35d2a4-24f0-4a12-9404-10c5cb0a9c29\",\n" +
            "        Data:    {\n" +
            "            Action:\"lerayAPP://Content?id=9b35d2a4-24f0-4a12-9404-10c5cb0a9c29&pd=2018-11-05&cid=436d024e-e05c-11e8-b288-080027d7395f&dt=4&t=%e8%8b%b1%e8%b6%85-%e8%8e%ab%e6%8b%89%e5%a1%94%e6%a2%85%e5%bc%80%e4%ba%8c%e5%ba%a6%e4%bd%a9%e5%88%80%e7%a0%b4%e9%97%a8+%e5%88%87%e5%b0%94%e8%a5%bf3-1%e6%b0%b4%e6%99%b6%e5%ae%ab&d=%e5%8c%97%e4%ba%ac%e6%97%b6%e9%97%b411%e6%9c%885%e6%97%a5%e5%87%8c%e6%99%a8%e9%9b%b6%e6%97%b6%ef%bc%8c2018-2019%e8%b5%9b%e5%ad%a3%e8%8b%b1%e8%b6%85%e7%ac%ac11%e8%bd%ae&i=https%3a%2f%2fimages.example%2f2018-11-05%2f11f76c45273d43b49c71d8a2b1dbb508.jpeg\"\n" +
            "                }\n" +
            "        }\n" +
            "    ]\n" +
            "}]";

    /**
     * Guards only the lazy creation of the singleton in I(); nothing else in the class locks on
     * it.
     */
    private static final Object OBJECT_LOCK = new Object();
    /**
     * Queried by containKey and emptied by release.
     */
    private final static ConcurrentHashMap<String, MatchListDataBean> shareMapMatches = new ConcurrentHashMap<>();
    private final static ConcurrentHashMap<String, MatchListDataBean> shareMapMScore = new ConcurrentHashMap<>();

    /**
     * The singleton instance, created lazily by I() and set back to null by release(), so the next
     * I() call builds a new instance and starts a new worker loop.
     */
    private static PushUtils pushUtils = null;
    /**
     * This flag is static, so every constructor sets it back to true. That is why the per-instance
     * mWorkerAlive is what keeps an old loop stopped after release once a new instance exists.
     */
    private static volatile boolean mIsWork = false;
    /**
     * Replaced on every construction and used only from processMessage, which runs on the worker
     * loop.
     */
    private static JsonParser mJsonParser = null;

    /**
     * Filled from the socket's reading thread and drained by the single worker thread, so it
     * must be a concurrent queue.
     */
    private static final ConcurrentLinkedQueue<String> mReceiveContent = new ConcurrentLinkedQueue<>();
    /**
     * Assigned in init. The broadcast calls in the handlers below use it, so init has to run
     * before pushed messages arrive.
     */
    private Context mContext = null;
    /**
     * Every broadcast is posted through this handler, so listeners run on its looper. That is the
     * main looper unless init received another handler.
     */
    private Handler mHandler = null;
    /**
     * True from the moment a key request is issued until the socket delivers any message, closes
     * or errors, or the key request fails or is cancelled. reconnect(false) does nothing while it
     * is set.
     */
    private AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Cleared by release() so that only this instance's worker stops, even if a new one starts.
     */
    private volatile boolean mWorkerAlive = true;

    /**
     * Delegates to the socket instance, whose alive flag is set to true in onMessage once a
     * non-empty session id arrives.
     */
    public boolean isWebSocketAlive() {
        return LerayWebSocket.getInstance().isWebSocketAlive();
    }

    private Callback.CacheCallback<String> callback = null;

    /**
     * Handle of the latest key request. init and a forced reconnect cancel it so that a late reply
     * cannot start a second socket.
     */
    private Callback.Cancelable cancelableWSKey = null;

    /**
     * Starting the worker here means that merely calling I() begins the loop, even before init.
     * Each round flushes pending outgoing commands with sendNow(), handles every queued incoming
     * message, then sleeps. JSON parsing therefore happens off the main thread, and only the
     * broadcasts go through mHandler.
     */
    private PushUtils() {
        mIsWork = true;
        mJsonParser = new JsonParser();
        ThreadTool.I().executeSafe(new Runnable() {
            @Override
            public void run() {
                // Both flags must hold. release clears the static one for every loop, and the
                // instance one keeps this loop stopped even after a later constructor sets mIsWork
                // to true again.
                while (mIsWork && mWorkerAlive) {
                    LerayWebSocket.getInstance().sendNow();
                    while (!mReceiveContent.isEmpty()) {
                        // poll returns null if the queue empties between the check and the poll,
                        // and processMessage returns at once on a null or empty string.
                        processMessage(mReceiveContent.poll());
                    }
                    try {
                        // The sleep bounds the delay of both outgoing commands and incoming
                        // dispatch to roughly 10 ms per round. An interrupt is only printed, and
                        // the loop keeps running.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing callers from both constructing one and starting two workers.
     */
    public static PushUtils I() {
        if (pushUtils == null) {
            synchronized (OBJECT_LOCK) {
                if (pushUtils == null) {
                    pushUtils = new PushUtils();
                }
            }
        }
        return pushUtils;
    }

    /**
     * 初始化并连接推送
     *
     * @param handler 如果传null，内部默认是MainLooper。
     */
    public void init(Context context, Handler handler) {
        mContext = context;
        // A null handler falls back to the main looper, so broadcasts are then delivered on the UI
        // thread.
        if (handler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        } else {
            mHandler = handler;
        }
        // Stops the reconnect runner and drops any current socket before connecting, so a second
        // init does not leave an older connection or runner alive. The runner is started again
        // after the new key request.
        WSAutoReconnectRunner.stop(context);
        LerayWebSocket.getInstance().disconnet();

        // Reset so that this fresh attempt is not treated as already in progress.
        connecting.set(false);
        // Cancels a still-pending key request, whose success callback would otherwise open another
        // socket alongside the new one.
        if (cancelableWSKey != null) {
            if (!cancelableWSKey.isCancelled()) {
                cancelableWSKey.cancel();
                cancelableWSKey = null;
            }
        }
        connectWebSocket(getCallback());
        WSAutoReconnectRunner.start(mContext);
    }

    public void reconnect() {
        // Logs the reconnect attempt, then uses the non-forced path, which skips while a key
        // request or handshake is under way.
        WebSocketLogUtil.getInstance().saveByLogType(WebSocketLogUtil.WebSocketSaveLogType.CONNECT_RECONNECT, "");
        reconnect(false);
    }

    /**
     * 重新连接推流
     *
     * @param force 是否需要强制重新连接。检测推流连接时，看到推流不通，非强制检查是否在重连中，强制检查时则不管是否在重连中，都重新连接
     */
    public void reconnect(boolean force) {
        // Without force, the method returns while connecting is set. With force, it first
        // disconnects the current socket and cancels any pending key request. In both cases a new
        // key request starts only if the socket is neither connecting nor alive. For example,
        // force=false with connecting=true logs and returns, while force=true with connecting=true
        // tears down and then goes on to the check below.
        LogUtils.i(TAG, "PushUtils is reconnecting, force=" + force);
        if (!force && connecting.get()) {
            if (connecting.get()) {
                LogUtils.w(TAG, "推送重连中，非强制重连，跳过");
            }
            return;
        } else {
            if (force) {
                LogUtils.i(TAG, "强制重连推送前，先断开当前存活的推送");
                LerayWebSocket.getInstance().disconnet();
                if (cancelableWSKey != null) {
                    cancelableWSKey.cancel();
                }
            }
        }

        // Both states come from the socket instance, so this check stops a second key request
        // while a handshake is running or the link is already up.
        if (!LerayWebSocket.getInstance().isConnecting()
                && !LerayWebSocket.getInstance().isWebSocketAlive()) {
            connectWebSocket(getCallback());
        }
    }

    /**
     * Builds the callback for the key request. A successful reply is parsed with Gson and must be
     * a JSON object whose "data" field is a string. A non-empty string becomes the socket key, and
     * an empty one simply clears connecting. Errors and cancellation also clear connecting, so a
     * later reconnect(false) is not blocked forever.
     */
    private Callback.CacheCallback<String> getCallback() {
        return new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // 不信任缓存，始终进行网络请求
                return false;
            }
            @Override
            public void onSuccess(String key) {
                LogUtils.i(TAG,"连接 Websocket，获取到Key");
                JsonParser parser = new JsonParser();
                // Parses with a local parser because this callback runs on the network library's
                // thread, not the worker that owns mJsonParser.
                JsonObject jsonObject = parser.parse(key).getAsJsonObject();
                String data = jsonObject.get("data").getAsString();
                if (!TextUtils.isEmpty(data)) {
                    initWebsocket(data);
                } else {
                    // No key means no socket attempt, so the flag is cleared here. Otherwise a
                    // non-forced reconnect would keep skipping.
                    connecting.set(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex != null) {
                    LogUtils.e(TAG,"连接 Websocket onError: " + ex.getMessage());
                }
                connecting.set(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (cex != null) {
                    LogUtils.w(TAG,"连接 Websocket onCancelled: " + cex.getMessage());
                }
                connecting.set(false);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccessWithParams(String s, RequestParams params, RequestService.LoggerCacheCallback loggerCacheCallback) {

            }
        };
    }


    /**
     * Requests a key only when the network is available. Otherwise connecting stays false and
     * nothing is sent, so a later reconnect, for instance from the reconnect runner, can try
     * again.
     */
    private void connectWebSocket(Callback.CacheCallback<String> callback) {

        if (NetworkUtil.isNetworkAvailable(mContext)) {
            LogUtils.i(TAG,"获取推送Key，连接推送");
            // Set before the request is issued so that concurrent reconnect(false) calls see an
            // attempt in progress and skip.
            connecting.set(true);
            cancelableWSKey = NetworkFactory.getWebSocketKey(mContext, callback);
        } else {
            LogUtils.i(TAG,"网络不可用，等待下次重连");
            connecting.set(false);
        }

    }

    /**
     * 根据key连接推送
     */
    private void initWebsocket(String key) {
        // Opens the connection log, then installs the listener before the socket is given its key
        // and connected, so events from this connection reach this listener.
        WebSocketLogUtil.getInstance().init();
        WebSocketLogUtil.getInstance().saveByLogType(WebSocketLogUtil.WebSocketSaveLogType.CONNECT_INIT, "");
        LerayWebSocket.getInstance().setCallBackListener(new LerayWebSocket.WebCallBackListener() {
            @Override
            public void onOpen() {
                WebSocketLogUtil.getInstance().saveByLogType(WebSocketLogUtil.WebSocketSaveLogType.CONNECT_SUCCESS, "");
                // Announces that the socket is open so listeners can react to the restored link.
                BroadCastUtils.sendSocketReConnect(mContext.getApplicationContext());
            }

            @Override
            public void onMessage(String message) {
                // A message that is not a JSON array is checked for a "sessionid" field. When the
                // field holds a non-empty id, that id is stored globally, a registration is sent,
                // the id is saved in preferences under SESSIONID, and the socket is marked alive.
                // Arrays skip this block. Parse failures are only printed, and the finally block
                // clears connecting on every message, so the first frame of any kind ends the
                // connecting phase.
                try {
                    if (TextUtils.isEmpty(message)) return;
                    if (!message.startsWith("[")) {
                        JSONObject jsonObject = new JSONObject(message);
                        if (!jsonObject.isNull("sessionid")) {
                            String sessionId = jsonObject.optString("sessionid");
                            // The assignment comes before the emptiness check. For example,
                            // {"sessionid":""} sets pushSessionId to "" but sends no registration
                            // and leaves the alive flag unchanged.
                            CommonAppConfig.pushSessionId = sessionId;
                            if (!TextUtils.isEmpty(sessionId)) {
                                LogUtils.e(TAG,"------------>> sessionid received");
                                // Registration goes out through sendNow(String) rather than the
                                // addMsg queue used by subscriptions.
                                sendRegisterInfo();
                                new SharePreUtil(mContext).setValue("SESSIONID", sessionId);
                                LerayWebSocket.getInstance().setWebSocketAlive(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connecting.get()) {
                        connecting.set(false);
                    }
                }

                // The message is queued even when it was the session reply. processMessage later
                // drops it, because a JSON object is not dispatched. It is queued here, on the
                // socket's reading thread, so the worker handles messages in the order they came.
                if (!TextUtils.isEmpty(message)) {
                    mReceiveContent.add(message);
                }
            }

            @Override
            public void onClose(String s) {
                WebSocketLogUtil.getInstance().saveByLogType(WebSocketLogUtil.WebSocketSaveLogType.CONNECTION_CLOSED, s);
                canGetNew = true;
                // Clearing connecting after a close or error lets the next non-forced reconnect
                // start a new attempt.
                connecting.set(false);
            }

            @Override
            public void onError(Exception e) {
                WebSocketLogUtil.getInstance().saveByLogType(WebSocketLogUtil.WebSocketSaveLogType.CONNECTION_ERROR, e.getMessage());
                connecting.set(false);
            }

            @Override
            public void onOffLine() {
                // Broadcasts that the link is offline. The reconnect runner is started only when
                // the socket is not already connecting, so an ongoing attempt is not doubled.
                if (mContext != null) {
                    BroadCastUtils.sendSocketOffline(mContext);
                    if (!LerayWebSocket.getInstance().isConnecting()) {
                        LogUtils.e(TAG,"推送 onOffLine，没有在重连中，立刻开始推送连接检查器");
                        WSAutoReconnectRunner.start(mContext);
                    }
                }
            }
        });
        // The key must be set before connet, and connet receives the same handler that carries the
        // broadcasts.
        LerayWebSocket.getInstance().initWebSocket(key);

        LerayWebSocket.getInstance().connet(mHandler);
    }

    private void processMessage(String message) {
        // Dispatches only JSON arrays; a JSON object such as the session reply is dropped. Each
        // element's action comes from "action", or from "Action" if the lowercase key is missing,
        // and the element is re-serialized as subMessage for the parsers below. An unknown or
        // missing action matches no case and has no effect. For example,
        // [{"Action":"FBScore",...},{"action":"ChatRoom",...}] produces two dispatches in array
        // order.
        LogUtils.showLog("推送： ", message, LogUtils.LogType.E);
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            JsonElement element = mJsonParser.parse(message);
            if (element == null) {
                return;
            }
            if (element instanceof JsonObject) {
                return;
            } else if (element instanceof JsonArray) {
                JsonArray array = element.getAsJsonArray();
                if (array == null || array.size() == 0) {
                    return;
                } else {
                    for (int i = 0; i < array.size(); i++) {
                        // An element that is not a JSON object makes getAsJsonObject throw. The
                        // catch at the end then skips this element and every later element of the
                        // same array.
                        JsonObject jsonObject = array.get(i).getAsJsonObject();
                        // The empty default matches no case, so an element without either key is
                        // ignored.
                        String action = "";
                        if (jsonObject.has("action")) {
                            action = jsonObject.get("action").getAsString();
                        } else if (jsonObject.has("Action")) {
                            action = jsonObject.get("Action").getAsString();
                        }
                        final String subMessage = jsonObject.toString();
                        switch (action) {
                            // Basketball score sends up to two broadcasts: the whole parsed bean
                            // first, then the inner data of the first pushed item. Each level is
                            // checked for null, so a message whose Data list is empty produces
                            // only the first broadcast.
                            case "BtBScore"://篮球比分推送
                                final BasketballPushDataBean bsPushDataBeanList =
                                        JSON.parseObject(subMessage, BasketballPushDataBean.class);
                                if (bsPushDataBeanList == null) break;
                                //将原始数据抛出到外部
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.putExtra("BtBScoreChangedOrigin", bsPushDataBeanList);
                                        BroadCastUtils.sendBasketballScoreChangedOrigin(mContext, intent);
                                    }
                                });
                                List<BasketballPushDataBean.PushDataBean> bsPushDataList = bsPushDataBeanList.getData();
                                if (bsPushDataList == null || bsPushDataList.isEmpty()) break;
                                final BasketballPushDataBean.PushDataBean bsPushDataListSubItem = bsPushDataList.get(0);
                                if (bsPushDataListSubItem == null) break;
                                final BasketballScoreData bsData = bsPushDataListSubItem.getData();
                                if (bsData == null) break;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.putExtra("BtBScoreChanged", bsData);
                                        BroadCastUtils.sendBasketballScoreChanged(mContext, intent);
                                    }
                                });
                                break;
                            // Follows the same two-stage pattern as the basketball score: the
                            // whole bean is broadcast, then the first item's inner statistics if
                            // every level is present.
                            case "BBMatchStat"://篮球技术统计推送
                                final BasketballPushTechDataBean bbPushTechBeanList =
                                        JSON.parseObject(subMessage, BasketballPushTechDataBean.class);
                                if (bbPushTechBeanList == null) break;
                                //将原始数据抛出到外部
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.putExtra("BtBTechOrigin", bbPushTechBeanList);
                                        BroadCastUtils.sendBasketballTechOrigin(mContext, intent);
                                    }
                                });
                                List<BasketballPushTechDataBean.PushDataBean> bbPushTechDataList = bbPushTechBeanList.getData();
                                if (bbPushTechDataList == null || bbPushTechDataList.isEmpty()) break;
                                final BasketballPushTechDataBean.PushDataBean bbPushTechDataListSubItem = bbPushTechDataList.get(0);
                                if (bbPushTechDataListSubItem == null) break;
                                final BasketballPushTechDataBean.DataBean dataTech = bbPushTechDataListSubItem.getData();
                                if (dataTech == null) break;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.putExtra("BtBTech", dataTech);
                                        BroadCastUtils.sendBasketballTech(mContext, intent);
                                    }
                                });
                                break;
                            // Text commentary is broadcast as the whole parsed bean, with no
                            // unwrapping.
                            case "BBMatchTextLive"://篮球文字直播推送
                                final BasketballPushTextBean bean =
                                        JSON.parseObject(subMessage, BasketballPushTextBean.class);
                                if (bean == null) break;
                                mHandler.post(() -> {
                                    Intent intent = new Intent();
                                    intent.putExtra("BtBLiveText", bean);
                                    BroadCastUtils.sendBasketballLiveText(mContext, intent);
                                });
                                break;
                            // Football score sends only the first pushed item's inner data and no
                            // whole-bean broadcast. An empty Data list produces nothing.
                            case "FBScore"://足球比分推送
                                FootballPushDataBean fbScoreBean = JSON.parseObject(subMessage, FootballPushDataBean.class);
                                if (fbScoreBean.getData() != null && fbScoreBean.getData().size() > 0) {
                                    final FootballPushDataBean.PushData fbPushData = fbScoreBean.getData().get(0);
                                    if (fbPushData == null) break;
                                    if (fbPushData.getData() == null) break;
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.putExtra("FBScoreChanged", fbPushData.getData());
                                            BroadCastUtils.sendFootballScoreChanged(mContext, intent);
                                        }
                                    });
                                }
                                break;
                            // Same unwrapping as the football score: only the first item's inner
                            // data is broadcast.
                            case "FBMatchStat"://足球技术推送
                                FootballPushTechDataBean fpdBean = JSON.parseObject(subMessage, FootballPushTechDataBean.class);
                                if (fpdBean.getData() != null && fpdBean.getData().size() > 0) {
                                    final FootballPushTechDataBean.Data fbPushData = fpdBean.getData().get(0);
                                    if (fbPushData == null) break;
                                    if (fbPushData.getData() == null) break;
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.putExtra("FbBTech", fbPushData.getData());
                                            BroadCastUtils.sendFootballTech(mContext, intent);
                                        }
                                    });
                                }
                                break;
                            case "FBMatchEvent"://足球事件推送
                                handleFootballEventPush(subMessage);
                                break;
                            // Lineups are broadcast as the whole parsed bean.
                            case "FBMatchLineUp"://足球阵容推送
                                FootballPushLineupBean fplBean = JSON.parseObject(subMessage, FootballPushLineupBean.class);
                                if (fplBean == null) break;
                                mHandler.post(() -> {
                                    Intent intent = new Intent();
                                    intent.putExtra("FbLineup", fplBean);
                                    BroadCastUtils.sendFootballLineup(mContext, intent);
                                });
                                break;
                            // These handlers parse their argument as a list. The chat, online-user, ball-time
                            // and match-change cases get only the current element wrapped as one.
                            case "ChatRoom"://直播间聊天消息
                                handleChatMessage("[" + subMessage + "]");
                                break;
                            case "OnlineUser"://直播间在线用户推送
                                handleOnlineUsers("[" + subMessage + "]");
                                break;
                            case "FbMatchControlBallTime": // 足球控球时间推送
                                handleFootBallControlTime("[" + subMessage + "]");
                                break;
                            // This case and the last three pass the full raw message rather than
                            // subMessage, and their handlers parse it as a list of every element
                            // in the array.
                            case "BBScoreBoard":
                                handleBLEData(message);
                                break;
                            case "MatchChange":
                                handleMatchChanged("[" + subMessage + "]");
                                break;
                            case "LivePushKickOut":
                                handleLivePushKikOut(message);
                                break;
                            case "TMatchScore":
                                handleTMatchScore(message);
                                break;
                            case "BBPlayingTime": // 篮球纯比赛时间
                                handleBBPlayingTime(message);
                                break;
                        }
                    }
                }
            }
        } catch (Exception ee) {
            // Any exception ends processing of this message, so the remaining elements of the
            // array are not dispatched.
            ee.printStackTrace();
            LogUtils.e("推送消息", "--e-->" + ee.getMessage());
        }
    }

    /**
     * 关闭websocket推送，会清除一些数据
     */
    public void release() {
        // Stops the reconnect runner first so it cannot reopen the link after the disconnect
        // below. Both work flags are cleared, so the loop exits within about one sleep. Queued
        // incoming text is discarded, and nulling the singleton makes the next I() build a new
        // instance with a new worker loop.
        LogUtils.e("推送消息", "关闭推送");
        WSAutoReconnectRunner.stop(mContext);
        mIsWork = false;
        mWorkerAlive = false;
        LerayWebSocket.getInstance().disconnet();
        shareMapMatches.clear();
        mReceiveContent.clear();
        pushUtils = null;
    }

    public void sendRegisterInfo() {
        // Registration uses the RegisterInfo command with action "Android" and an empty id list.
        // It is sent immediately, not through addMsg, right after a session id arrives.
        WebSocketSendModel sendModel = new WebSocketSendModel();
        sendModel.setCommand("RegisterInfo");
        sendModel.setAction("Android");
        sendModel.setIds(new ArrayList<String>());
        LerayWebSocket.getInstance().sendNow(JSON.toJSONString(sendModel));
    }

    /**
     * 发送首页热点消息的推送
     */
    public void sendPushHotspot(){
        // The hotspot group is not tied to matches, so no id list is passed.
        joinGroup(null,"PushHotspot");
    }

    /**
     * 发送足球比分推送的指令
     */
    public void sendFootballScore(String... sendMatchIds) {
        // Every send and release method below has this shape: the varargs are copied into a list
        // of ids, and a group name is queued with JoinGroup or QuitGroup. For example,
        // sendFootballScore("a","b") queues command JoinGroup, action FBScore, ids [a, b]. With no
        // arguments the list is empty, not null.
        joinGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"FBScore");
    }

    /**
     * 发送足球比分取消推送的指令
     */
    public void releaseFootballScore(String... sendMatchIds) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"FBScore");
    }

    /**
     * 发送足球技术推送的指令
     */
    public void sendFootballTech(String... sendMatchIds) {
        joinGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"FBMatchStat");
    }

    /**
     * 发送足球技术取消推送的指令
     */
    public void releaseFootballTech(String... sendMatchIds) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"FBMatchStat");
    }

    /**
     * 发送足球事件推送的指令
     */
    public void sendFootballEvent(String... sendMatchIds) {
        joinGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"FBMatchEvent");
    }

    /**
     * 发送足球事件取消推送的指令
     */
    public void releaseFootballEvent(String... sendMatchIds) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"FBMatchEvent");
    }

    /**
     * 发送足球阵容推送的指令
     */
    public void sendFootballLineup(String... sendMatchIds) {
        joinGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"FBMatchLineUp");
    }

    /**
     * 发送足球阵容取消推送的指令
     */
    public void releaseFootballLineup(String... sendMatchIds) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"FBMatchLineUp");
    }

    /**
     * 足球控球时间推送
     *
     * @param sendMatchId ID
     */
    public void sendFootBallControlTime(String... sendMatchId) {
        joinGroup(new ArrayList<String>(Arrays.asList(sendMatchId)),"FbMatchControlBallTime");
    }

    /**
     * 取消足球控球时间推送
     *
     * @param sendMatchId 比赛ID
     */
    public void releaseFootBallControlTime(String... sendMatchId) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchId)),"FbMatchControlBallTime");
    }

    /**
     * 发送篮球比分推送的指令
     */
    public void sendBasketballScore(String... sendMatchIds) {
        joinGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"BtBScore");
    }

    /**
     * 发送篮球比分取消推送的指令
     */
    public void releaseBasketballScore(String... sendMatchIds) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"BtBScore");
    }

    /**
     * 发送蓝牙记分牌的比分指令
     */
    public void sendBasketballBLEScore(String... sendMatchIds) {
        joinGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"BBScoreBoard");
    }

    /**
     * 解除蓝牙记分牌的比分指令
     */
    public void releaseBasketballBLEScore(String... sendMatchIds) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"BBScoreBoard");
    }

    /**
     * 发送篮球技术推送的指令
     */
    public void sendBasketballTech(String... sendMatchIds) {
        joinGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"BBMatchStat");
    }

    /**
     * 发送篮球技术取消推送的指令
     */
    public void releaseBasketballTech(String... sendMatchIds) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"BBMatchStat");
    }

    /**
     * 发送篮球比赛时间推送的指令
     *
     * @param ids 赛事ID
     */
    public void sendBasketPlayingTime(String... ids) {
        joinGroup(new ArrayList<String>(Arrays.asList(ids)),"BBPlayingTime");
    }

    /**
     * 发送篮球比赛时间取消推送的指令
     *
     * @param ids 赛事ID
     */
    public void releaseBasketPlayingTime(String... ids) {
        quitGroup(new ArrayList<String>(Arrays.asList(ids)),"BBPlayingTime");
    }

    /**
     * 发送足球直播临时控制推送的指令
     */
    public void sendFBLiveTempControl(String... sendMatchIds) {
        joinGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"LiveTempFB");
    }

    /**
     * 发送足球直播临时控制取消推送的指令
     */
    public void releaseFBLiveTempControl(String... sendMatchIds) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"LiveTempFB");
    }

    /**
     * 发送篮球直播临时控制推送的指令
     */
    public void sendBBLiveTempControl(String... sendMatchIds) {
        joinGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"LiveTempBtb");
    }

    /**
     * 发送篮球直播临时控制取消推送的指令
     */
    public void releaseBBLiveTempControl(String... sendMatchIds) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"LiveTempBtb");
    }

    /**
     * 发送篮球文字直播推送的指令
     */
    public void sendBasketballLiveText(String... sendMatchIds) {
        joinGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"BBMatchTextLive");
    }

    /**
     * 发送篮球文字直播取消推送的指令
     */
    public void releaseBasketballLiveText(String... sendMatchIds) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"BBMatchTextLive");
    }

    /**
     * 发送取消直播间聊天推送
     */
    public void releaseChatRoom(String... sendMatchIds) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"ChatRoom");
    }

    /**
     * 发送比赛变更推送的指令
     */
    public void sendMatchChanged(String... sendMatchIds) {
        joinGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"MatchChange");
    }

    /**
     * 发送比赛变更取消推送的指令
     */
    public void releaseMatchChanged(String... sendMatchIds) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"MatchChange");
    }

    /**
     * 发送TMatch比分推送
     */
    public void sendTMatchScore(String... ids) {
        joinGroup(new ArrayList<String>(Arrays.asList(ids)),"TMatchScore");
    }

    /**
     * 发送解除TMatch比分推送
     */
    public void releaseTMatchScore(String... ids) {
        quitGroup(new ArrayList<String>(Arrays.asList(ids)),"TMatchScore");
    }

    /**
     * 发送某场直播被踢下线推送
     */
    public void sendLivePushKickOut(String... ids){
        joinGroup(new ArrayList<String>(Arrays.asList(ids)),"LivePushKickOut");
    }

    /**
     * 发送解除某场直播被踢下线推送
     */
    public void releaseLivePushKickOut(String... ids){
        quitGroup(new ArrayList<String>(Arrays.asList(ids)),"LivePushKickOut");
    }

    public void releasePushHotspot() {
        // Mirrors sendPushHotspot with the same null id list and QuitGroup instead.
        quitGroup(null,"PushHotspot");
    }


    /**
     * 发送直播间在线用户推送
     */
    public void sendOnlineUser(String... sendMatchIds) {
        joinGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"OnlineUser");
    }

    /**
     * 发送解除直播间在线用户推送
     */
    public void releaseOnlineUser(String... sendMatchIds) {
        quitGroup(new ArrayList<String>(Arrays.asList(sendMatchIds)),"OnlineUser");
    }

    public boolean containKey(String key) {
        // Only reports whether the map holds the key; the map is emptied on release.
        return shareMapMatches.containsKey(key);
    }

    /**
     * 订阅推送
     *
     * @param group 推送类型
     * @param ids   赛事ID
     */
    public void register(String group, String... ids) {
        // Generic form of the named methods: the caller supplies the group name, which becomes the
        // action, and the command is JoinGroup.
        joinGroup(new ArrayList<String>(Arrays.asList(ids)),group);
    }

    /**
     * 取消订阅
     *
     * @param group 推送类型
     * @param ids   赛事ID
     */
    public void unregister(String group, String... ids) {
        // Generic form of the release methods: the caller-supplied group name is sent with
        // QuitGroup.
        quitGroup(new ArrayList<String>(Arrays.asList(ids)),group);
    }

    private void joinGroup(List<String> ids, String action) {
        proceedMessage(ids,"JoinGroup",action);
    }

    private void quitGroup(List<String> ids, String action) {
        proceedMessage(ids,"QuitGroup",action);
    }

    private void proceedMessage(List<String> ids, String cmd, String action) {
        // Builds the command model, serializes it with fastjson, and hands the text to addMsg
        // rather than sendNow. The worker loop calls sendNow() on every round.
        WebSocketSendModel send = new WebSocketSendModel();
        send.setCommand(cmd);
        send.setAction(action);
        send.setIds(ids);
        String content = JSON.toJSONString(send);
        LogUtils.e(TAG, "推送： " + cmd + " , Command: "+content);
        LerayWebSocket.getInstance().addMsg(content);
    }

    /**
     * 解析足球event数据
     */
    private void handleFootballEventPush(String subMessage) {
        // Unwraps like the football score: only the first pushed item's inner event data is
        // broadcast, and a missing or empty Data list produces nothing.
        final FootballPushEventBean eventBean = JSON.parseObject(subMessage, FootballPushEventBean.class);
        if (eventBean.getData() != null && eventBean.getData().size() > 0) {
            final FootballPushEventBean.PushData fbPushData = eventBean.getData().get(0);
            if (fbPushData == null) return;
            if (fbPushData.getData() == null) return;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("FbEvent", fbPushData.getData());
                    BroadCastUtils.sendFootballEvent(mContext, intent);
                }
            });
        }
    }

    /**
     * 直播间聊天推送
     */
    private void handleChatMessage(String message) {
        // Receives a single element wrapped as a list, so at most one bean is parsed. The whole
        // bean is broadcast, but only when its Data list is non-empty.
        List<LivePushChatMessageBean> messageBeans = JSON.parseArray(message, LivePushChatMessageBean.class);
        if (messageBeans != null && !messageBeans.isEmpty()) {
            final LivePushChatMessageBean bean = messageBeans.get(0);
            if (bean == null) return;
            List<LivePushChatMessageBean.PushData> list = bean.getData();
            if (list == null || list.isEmpty()) return;
            mHandler.post(() -> {
                Intent intent = new Intent();
                intent.putExtra("LiveRoomChat", bean);
                BroadCastUtils.sendChatRoomMessage(mContext, intent);
            });
        }

    }

    /**
     * 直播间在线用户推送
     */
    private void handleOnlineUsers(String message) {
        // Unlike chat, this broadcasts the first PushData entry itself, not the outer bean, and
        // only when that entry's own data is present.
        List<ChatOnlinePushDataBean> messages = JSON.parseArray(message, ChatOnlinePushDataBean.class);
        if (messages == null || messages.isEmpty()) return;
        final ChatOnlinePushDataBean bean = messages.get(0); //获取数组中第一个
        if (bean == null) return;
        List<ChatOnlinePushDataBean.PushData> list = bean.getData();
        if (list == null || list.isEmpty()) return;
        final ChatOnlinePushDataBean.PushData data = list.get(0);
        if (data.getData() == null)
            return;
        mHandler.post(() -> {
            Intent intent = new Intent();
            intent.putExtra("OnlineUser", data);
            BroadCastUtils.sendChatOnlineUser(mContext, intent);
        });
    }

    /**
     * 比赛变更推送
     */
    private void handleMatchChanged(String message) {
        // Broadcasts the whole change bean once its Data list holds at least one entry.
        List<MatchChangeBean> changedList = JSON.parseArray(message, MatchChangeBean.class);
        if (changedList == null || changedList.isEmpty()) return;
        final MatchChangeBean matchChangedData = changedList.get(0);
        if (matchChangedData == null) return;
        List<MatchChangeBean.PushData> list = matchChangedData.getData();
        if (list == null || list.isEmpty()) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("MatchChanged", matchChangedData);
                BroadCastUtils.sendMatchChanged(mContext, intent);
            }
        });

    }

    /**
     * 直播间被踢下线推送
     */
    private void handleLivePushKikOut(String message){
        // Parses every element of the raw array and posts one broadcast per non-null bean, in
        // array order, without checking each bean's action.
        if (message == null){
            LogUtils.e(TAG, "推流冲突推送数据为 null");
            return;
        }
        List<LiveKickOutPushBean> kickOutPushBeans = JSON.parseArray(message, LiveKickOutPushBean.class);
        if (kickOutPushBeans != null && !kickOutPushBeans.isEmpty()){
            for (final LiveKickOutPushBean bean : kickOutPushBeans){
                if (bean == null) continue;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("LivePushKickOut", bean);
                        BroadCastUtils.sendLivePushKickOut(mContext, intent);
                    }
                });
            }
        }
    }

    /**
     * 足球控球时间推送
     */
    private void handleFootBallControlTime(String message) {
        // Broadcasts the whole control-time bean, provided its Data list is non-empty.
        List<FootballControlTimePushBean> footBallControlTimeList = JSON.parseArray(message, FootballControlTimePushBean.class);
        if (footBallControlTimeList == null || footBallControlTimeList.isEmpty()) return;
        final FootballControlTimePushBean footBallControlTime = footBallControlTimeList.get(0);
        if (footBallControlTime == null) return;
        List<FootballControlTimePushBean.PushData> list = footBallControlTime.getData();
        if (list == null || list.isEmpty()) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("FbBallControlTime", footBallControlTime);
                BroadCastUtils.sendFootBallControlTime(mContext, intent);
            }
        });
    }

    /**
     * 蓝牙记分牌推送的比赛时间推送
     */
    private void handleBLEData(String message) {
        // Each element's data field is itself a JSON string, and it is parsed a second time as a
        // list of attack-time entries. Each non-empty list is broadcast on its own, and elements
        // with no data or an empty list are skipped.
        List<WebSocketSendModel> babModels = JSON.parseArray(message, WebSocketSendModel.class);
        if (babModels == null || babModels.isEmpty()) return;
        for (WebSocketSendModel model : babModels) {
            if (model != null && model.getData() != null) {
                final List<BasketballAttackTimeParam> dataList = JSON.parseArray(model.getData(), BasketballAttackTimeParam.class);
                if (dataList == null || dataList.isEmpty()) continue;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // putParcelableArrayListExtra needs an ArrayList, and the fastjson result
                        // is typed only as List, so the entries are copied into one.
                        intent.putParcelableArrayListExtra("BBScoreboard", new ArrayList<BasketballAttackTimeParam>(dataList));
                        BroadCastUtils.sendBasketballBLEScoreboard(mContext, intent);
                    }
                });
            }
        }
    }

    /**
     * TMatch比分推送
     *
     * @param message 内容
     */
    private void handleTMatchScore(String message) {
        // Walks every element of the raw array and every PushData inside it, posting one broadcast
        // per entry whose inner data is present. A null element, or one whose list is missing or
        // empty, ends the whole method. A null entry inside a list skips only that entry.
        List<TMatchPushDataBean> tMatchPushDataBeans = JSON.parseArray(message, TMatchPushDataBean.class);
        if (tMatchPushDataBeans == null || tMatchPushDataBeans.isEmpty()) return;
        for (TMatchPushDataBean tMatchPushDataBean : tMatchPushDataBeans) {
            if (tMatchPushDataBean == null) return;
            if (tMatchPushDataBean.getData() == null)
                return;
            List<TMatchPushDataBean.PushData> list = tMatchPushDataBean.getData();
            if (list == null || list.isEmpty()) return;
            for (final TMatchPushDataBean.PushData tMatchPushData : list) {
                if (tMatchPushData == null) continue;
                if (tMatchPushData.getData() == null)
                    continue;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("TMatchScore", tMatchPushData.getData());
                        BroadCastUtils.sendTMatchScore(mContext, intent);
                    }
                });
            }
        }
    }

    /**
     * 篮球比赛时间推送
     *
     * @param message 内容
     */
    private void handleBBPlayingTime(String message) {
        // Walks every element and every Data entry inside it, posting one broadcast per entry
        // whose inner data is present. A null element or an empty list skips only that element.
        List<PlayingTimePushDataBean> basketballPlayingTimeBeans = JSON.parseArray(message, PlayingTimePushDataBean.class);
        if (basketballPlayingTimeBeans.isEmpty()) return;
        for (PlayingTimePushDataBean bean : basketballPlayingTimeBeans) {
            if (bean == null) continue;

            List<PlayingTimePushDataBean.Data> dataList = bean.getData();
            if (dataList == null || dataList.isEmpty()) continue;

            for (final PlayingTimePushDataBean.Data data : dataList) {
                if (data == null) continue;
                if (data.getData() == null) continue;

                mHandler.post(() -> {
                    Intent intent = new Intent();
                    intent.putExtra("BBPlayingTime", data);
                    BroadCastUtils.sendBBPlayingTime(mContext, intent);
                });
            }
        }

    }

    /**
     * Plain holder for a list of match id and sport type pairs. Implementing Serializable lets it
     * be put into an Intent extra or a Bundle.
     */
    public static class MultiLive4Send implements Serializable {
        private List<MatchId> matchIds;

        public List<MatchId> getMatchIds() {
            return matchIds;
        }

        public void setMatchIds(List<MatchId> matchIds) {
            this.matchIds = matchIds;
        }

        /**
         * The entries must be Serializable too, or serializing the outer object's list would fail.
         */
        public static class MatchId implements Serializable {
            public String getMatchid() {
                return matchid;
            }

            public int getSporttype() {
                return sporttype;
            }

            private String matchid;

            public void setMatchid(String matchid) {
                this.matchid = matchid;
            }

            public void setSporttype(int sporttype) {
                this.sporttype = sporttype;
            }

            private int sporttype;
        }
    }
}

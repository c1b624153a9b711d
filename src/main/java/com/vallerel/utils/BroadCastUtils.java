/*
 * Defines the app's broadcast protocol: the action strings and extra keys that senders and
 * receivers must agree on, plus helpers for each event. A send helper either builds an Intent or
 * takes the caller's, sets the action and posts it with Context.sendBroadcast. An add helper
 * appends the same action to a caller's IntentFilter. The expected order is to build one
 * IntentFilter, call the add helpers needed, pass it to regist or reg, and later release the
 * receiver with unRegist. Delivery depends only on equal action strings, so changing a value here
 * changes every sender and receiver that uses the constant.
 */
package com.vallerel.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.vallerel.activity.BaseActivity;

/**
 * All members are static, so helpers need no instance and no setup; they only read the constants
 * below.
 */
public class BroadCastUtils {
    public static final String AddTeam = "AddHomeTeam";
    /**
     * Extra key under which sendAddHuati and sendRemoveHuati store the title; receivers must read
     * it with this same constant.
     */
    public static final String HUATI_TITLE = "HUATI_TITLE";
    /**
     * Extra key for the int count that sendSystemNews attaches; read it with getIntExtra.
     */
    public static final String READCOUNT = "READCOUNT";
    public static final String removeTeam = "removeTeam";

    public static String DEL_ATTENT_HT = "DEL_ATTENT_HT";

    /**
     * Constant holder only: interface fields are implicitly public static final. Values serve both
     * as action names and as extra keys. Some values are shared: REMOVE_LOGIN equals
     * ATTENTION_CIRCLE_DEL, and KEY_LUNBO_COLOR equals LUNBO_COLOR_CHANGED. A filter holding one
     * of these names therefore also matches intents sent under the other.
     */
    public interface BroadCast {
        String BROADCODE_GETATTENT = "getAttentHomeTeamList";
        String removeHomeTeam = "removeHomeTeam";
        String removeTeamBean = "removeTeamBean";
        String selectHomeTeam = "selectHomeTeam";
        String attentTeamBean = "attentTeamBean";

        String BROADCODE_COLLECT = "operCollect";
        String SUB = "Sub";
        /**
         * The stored value is spelled differently from the constant name. Receivers must match
         * through this constant, because a hand-typed string built from the name would miss these
         * intents.
         */
        String MY_READNEWS = "MY_RENDNEWS";

        String ChatRoom = "ChatRoom";
        String KEY_MyCollectBean = "MyCollectBean";

        String LOGIN = "LOGIN";
        String LIVEDETAIL_LIVETXT = "LIVEDETAIL_LIVETXT";
        String LIVEDETAIL_BASKETSTAT = "LIVEDETAIL_BASKETSTAT";
        String LOGOUT = "LOGOUT";
        //更新头像
        String REFRESH_HEADER = "REFRESH_HEADER";
        /**
         * Same value as MatchLiveKeys.CONTENTID, so either constant reads the same extra.
         */
        String KEY_contentId = "contentId";
        String Match_Goal = "Match_Goal";
        String Match_Stat = "Match_Stat";
        String Match_Time_Changed = "Match_Time_Changed";

        String ATTENT_HOMETEAM = "ATTENT_HOMETEAM";

        String HX_LOGIN = "HX_LOGIN";
        String HX_REFRESH = "HX_REFRESH";
        String KEY_competetionId = "competetionId";
        String INDEX_PAGE_REFRESH = "INDEX_PAGE_REFRESH";
        //刷新消息
        String REFRESH_INFORM = "REFRESH_INFORM";
        String CUSTOM_REFRESH = "CUSTOM_REFRESH";
        String SHOW_YUYUENOTIFACATION = "SHOW_YUYUENOTIFACATION";
        String UPDATEMATCH = "UPDATEMATCH";
        /**
         * Extra key for the match content id. The add, remove and update reservation broadcasts
         * all use it, so one receiver can read the id with one key whichever of those actions
         * arrived.
         */
        String KEY_ATTENTIONREMOVE = "KEY_ATTENTIONREMOVE";
        String KEY_isCancel = "KEY_isCancel";
        /**
         * KEY_TOTAL and KEY_CURRENT carry longs and KEY_STATUS an int. Receivers must use
         * getLongExtra and getIntExtra to match, since a getter of the wrong type returns the
         * default value.
         */
        String KEY_TOTAL = "KEY_TOTAL";
        String KEY_CURRENT = "KEY_CURRENT";
        String KEY_STATUS = "KEY_STATUS";

        //更新数据
        String LOAD_APP = "LOAD_APP";
        String ATTENTION_CIRCLE_DEL = "ATTENTION_CIRCLE_DEL";
        //重置密码后，删除登录页面
        String RESTPSD = "RESETPSD";

        String ATTENTION_CIRCLE_ADD = "ATTENTION_CIRCLE_ADD";


        String WxYuYue_Remove = "WxYuYue_Remove";
        String WxYuYue_ADD = "WxYuYue_ADD";
        String ATTENTION_POST_DEL = "ATTENTION_POST_DEL";
        String KEY_JG_TALK_LIVE_ROOM_ACTION = "com.leyu.KEY_JG_TALK_LIVE_ROOM_ACTION";
        String JG_TALK_LIVE_ROOM_ACTION = "com.leyu.JG_TALK_LIVE_ROOM_ACTION";
        String UPDATE_HOME_MY_ATTENTION = "UPDATE_HOME_MY_ATTENTION";
        String NETWORK_CHANGED = "NETWORK_CHANGED";

        /**
         * Set by sendMatchAction and registered by addMatchAction together with UPDATEMATCH.
         */
        String MATCHLIVE_ATTENTION = "leyuty.com.leray.matchlive.MATCHLIVEATTENTION";
        String MATCHLIVE_ATTENTION_FROMLIST = "leyuty.com.leray.matchlive.MATCHLIVE_ATTENTION_FROMLIST";

        String KEY_LUNBO_COLOR = "LUNBO_COLOR_CHANGED";
        String DEL_POST = "DEL_POST";
        String ADD_BASKET_BALL = "ADD_BASKET_BALL";
        String ADD_FOOT_BALL = "ADD_FOOT_BALL";
        /**
         * The value is a text sentence, not an identifier. It still works as an action because
         * actions are compared as plain strings, but it should only be used through this constant.
         */
        String WIFISTATUS = "检测网络是否是wifi还是移动网络";

        /**
         * 删除话题
         */
        String REMOVE_HUATI = "REMOVE_HUATI";
        /**
         * 增加话题
         */
        String ADD_HUATI = "ADD_HUATI";
        /**
         * Not a separate event: the value equals ATTENTION_CIRCLE_DEL, so a filter with either
         * name receives both.
         */
        String REMOVE_LOGIN = "ATTENTION_CIRCLE_DEL";
        /**
         * 删除关注
         */
        String ATTENTION_REMOVE = "ATTENTION_REMOVE";
        /**
         * 添加比赛预约
         */
        String ATTENTION_ADD = "ATTENTION_ADD";
        /**
         * 所有圈子的刷新
         */
        String KEY_ALLCIRCLE_MODEL = "KEY_ALLCIRCLE_MODEL";
        String SELECT_COM = "SELECT_COM";
        String LIVE_SCORE_REFRESH = "LIVE_SCORE_REFRESH";
        /**
         * 文字直播的广播
         */
        String TXT_TYPE = "TXT_TYPE";
        /**
         * 绑定手机号码
         */
        String BIND_PHONE = "BIND_PHONE";
        /**
         * 视频播放
         */
        String VIDEO_PLAY = "VIDEO_PLAY";
        String searchRefresh = "searchRefresh";

        String SOCKET_RE_CONNECT = "socket_re_connect";

        /**
         * 监听断网广播
         */
        String SOCKET_OFFLINE = "socket_offline";



        /**
         * The value differs from the constant name. Pair it only through sendLivePushKickOut and
         * addLivePushKickOut.
         */
        String LIVE_PUSH_LICK_OUT = "LivePushKickOut";

        String MATCH_CHANGED = "MatchChanged";

        String CHAT_ONLINE_USER = "OnlineUser";
        /**
         * 篮球积分的刷新
         */
        String BS_SCORE_CHANGED = "BtBScoreChanged";
        /**
         * A different action from BS_SCORE_CHANGED, so a receiver registered for one does not get
         * the other. Each has its own add and send helper.
         */
        String BS_SCORE_CHANGED_ORIGIN = "BtBScoreChangedOrigin";
        String BS_TECH_DATA = "BtBTech";
        String BS_LIVE_TEXT_DATA = "BtBLiveText";
        String BS_BLE_SCOREBOARD = "BBScoreboard";
        /**
         * Kept apart from BS_TECH_DATA in the same way; register both if a screen needs both
         * feeds.
         */
        String BS_TECH_DATA_ORIGIN = "BtBTechOrigin";
        /**
         * 足球积分的刷新
         */
        String FB_SCORE_CHANGED = "FBScoreChanged";
        String FB_TECH_DATA = "FbBTech";
        String FB_EVENT_DATA = "FbEvent";
        String FB_LINEUP_DATA = "FbLineup";
        /**
         * 持球时间
         */
        String FB_BALL_CTRL_TIME = "FbBallControlTime";

        String LIVE_ROOM_CHAT = "LiveRoomChat";

        String BBPlayingTime = "BBPlayingTime";
        String TMatchScore = "TMatchScore";
        String TABCOLORCHANED = "TABCOLORCHANED";
        /**
         * Same string as KEY_LUNBO_COLOR, so filters built from either name match the same
         * intents.
         */
        String LUNBO_COLOR_CHANGED = "LUNBO_COLOR_CHANGED";

    }

    /**
     * 比赛直播界面
     */
    public interface MatchLiveKeys {
        /**
         * Extra keys grouped for the match live screen. No helper in this class puts them, so
         * callers set them on their own intents.
         */
        String ACTIONTYPE = "ACTIONTYPE";
        String CONTENTID = "contentId";
        String LIVETYPE = "LIVETYPE";
        String TABID = "TABID";
        String MENUTYPE = "MENUTYPE";
    }


    /**
     * Sends a SELECT_COM intent with no extras, which addSelectCom receivers pick up.
     * sendBroadcast is asynchronous, so receivers may not have run when this returns.
     */
    public static void sendSeletCom(Context context) {
        Intent intent = new Intent(BroadCast.SELECT_COM);
        context.sendBroadcast(intent);
    }


    /**
     * Announces a new match reservation. The contentId goes under KEY_ATTENTIONREMOVE, the same
     * key the remove broadcast uses. Listeners join through addAddYuYue.
     */
    public static void sendAddMatchYuyue(Context baseActivity, String contentId) {
        Intent addIntent = new Intent(BroadCast.ATTENTION_ADD);
        addIntent.putExtra(BroadCast.KEY_ATTENTIONREMOVE, contentId);
        baseActivity.sendBroadcast(addIntent);
    }

    /**
     * Counterpart of sendAddMatchYuyue for ATTENTION_REMOVE, matched by addRemoveYuyue. A null
     * contentId is still stored and reads back as null.
     */
    public static void sendRemoveAttention(Context context, String contentId) {
        Intent removeIntent = new Intent(BroadCast.ATTENTION_REMOVE);
        removeIntent.putExtra(BroadCast.KEY_ATTENTIONREMOVE, contentId);
        context.sendBroadcast(removeIntent);
    }

    /**
     * The count goes under the literal key "messages.size", which no constant here defines, so
     * receivers must repeat that literal. getIntExtra returns the caller's default if the key is
     * missing.
     */
    public static void sendHxNewsRefresh(Context context, int size) {
        Intent intent = new Intent();
        intent.putExtra("messages.size", size);
        intent.setAction(BroadCast.HX_REFRESH);
        context.sendBroadcast(intent);
    }

    /**
     * 操作了收藏广播
     *
     * @param intentFilter
     */
    public static void addCollectActionAdu(IntentFilter intentFilter) {
        //操作了收藏
        intentFilter.addAction(BroadCast.BROADCODE_COLLECT);
    }



    /**
     * Paired with sendLogoutAction, which sends LOGOUT with no extras.
     */
    public static void addLogoutAction(IntentFilter intentFilter) {
        //退出登录
        intentFilter.addAction(BroadCast.LOGOUT);
    }

    /**
     * Paired with sendUpdateHeaderAction.
     */
    public static void addRefreshHeaderAction(IntentFilter intentFilter) {
        //更新头像
        intentFilter.addAction(BroadCast.REFRESH_HEADER);
    }

    /**
     * Adds both the add and the delete action, so the receiver must branch on intent.getAction().
     * sendRemoveLoginActivity and sendOrderRefresh also send ATTENTION_CIRCLE_DEL, so this
     * receiver gets those events too.
     */
    public static void addAttentAction(IntentFilter intentFilter) {
        //添加关注
        intentFilter.addAction(BroadCast.ATTENTION_CIRCLE_ADD);
        //取消关注
        intentFilter.addAction(BroadCast.ATTENTION_CIRCLE_DEL);
    }

    /**
     * Matches intents posted by sendPostAttent.
     */
    public static void addDelAttentHuati(IntentFilter intentFilter) {
        intentFilter.addAction(BroadCast.ATTENTION_POST_DEL);
    }

    /**
     * Paired with sendSubScription.
     */
    public static void addSubScription(IntentFilter intentFilter) {
        //获取订阅号消息
        intentFilter.addAction(BroadCast.SUB);
    }

    /**
     * Changes the caller's intent: any earlier action is replaced with ATTENTION_POST_DEL and
     * extras are kept. Reusing the same Intent object afterwards carries this action.
     */
    public static void sendPostAttent(Context context, Intent intent) {
        intent.setAction(BroadCast.ATTENTION_POST_DEL);
        context.sendBroadcast(intent);
    }


    /**
     * Same in-place pattern as sendPostAttent, setting SUB on the caller's intent before sending.
     */
    public static void sendSubScription(Context context, Intent intent) {
        intent.setAction(BroadCast.SUB);
        context.sendBroadcast(intent);
    }

    /**
     * 注册
     *
     * @param context
     * @param broadCastReceiver
     * @param intentFilter
     */
    public static void regist(Context context, BroadcastReceiver broadCastReceiver, IntentFilter intentFilter) {
        // Plain alias for reg; the two behave identically.
        reg(context, broadCastReceiver, intentFilter);
    }

    /**
     * Registers the receiver on the given context. The same context must later be handed to
     * unRegist, or the receiver stays registered.
     */
    public static void reg(Context context, BroadcastReceiver broadCastReceiver, IntentFilter intentFilter) {
        try {
            // From API 33, registerReceiver accepts an export flag. RECEIVER_NOT_EXPORTED stops
            // other apps' broadcasts from reaching the receiver, which fits these app-internal
            // actions.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(broadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Older platforms have no export flag, so the two-argument form is used.
                context.registerReceiver(broadCastReceiver, intentFilter);
            }
        } catch (Exception e) {
            // Any registration failure is printed and swallowed. The caller gets no signal, and
            // the receiver then never fires.
            e.printStackTrace();
        }
    }

    /**
     * 解注册
     *
     * @param activity
     * @param broadCastReceiver
     */
    public static void unRegist(Activity activity, BroadcastReceiver broadCastReceiver) {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver not registered on
            // this context. Swallowing it makes a second unregister, or an unregister after a
            // failed reg, harmless. It also hides the case where a different context was used to
            // register.
            activity.unregisterReceiver(broadCastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 更新头像的广播
     *
     * @param baseActivity
     */
    public static void sendUpdateHeaderAction(Activity baseActivity) {
        // Only the event is signaled, with no extras, so receivers must fetch any new data
        // themselves.
        Intent headerIntent = new Intent();
        headerIntent.setAction(BroadCast.REFRESH_HEADER);
        baseActivity.sendBroadcast(headerIntent);
    }


    /**
     * Reuses the header-style Intent setup but sends LOGOUT, matched by addLogoutAction.
     */
    public static void sendLogoutAction(Activity baseActivity) {
        Intent headerIntent = new Intent();
        headerIntent.setAction(BroadCast.LOGOUT);
        baseActivity.sendBroadcast(headerIntent);
    }


    /**
     * Sends LOGIN with no extras, matched by addLoginAction.
     */
    public static void sendLoginAction(Activity baseActivity) {
        Intent headerIntent = new Intent();
        headerIntent.setAction(BroadCast.LOGIN);
        baseActivity.sendBroadcast(headerIntent);
    }


    /**
     * 登录成功
     *
     * @param broadcastIntentFilter
     */
    public static void addLoginAction(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.LOGIN);
    }

    /**
     * No send helper here sets JG_TALK_LIVE_ROOM_ACTION, so senders must set it on their own
     * intent.
     */
    public static void addJPushLiveMsg(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.JG_TALK_LIVE_ROOM_ACTION);
    }


    /**
     * One receiver gets both sendMatchAction and sendYuyueUpdateMatch events and must branch on
     * the action.
     */
    public static void addMatchAction(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.MATCHLIVE_ATTENTION);
        broadcastIntentFilter.addAction(BroadCast.UPDATEMATCH);

    }

    /**
     * Overwrites the action of the passed intent and keeps its extras.
     */
    public static void sendMatchAction(Context activity, Intent headerIntent) {
        headerIntent.setAction(BroadCast.MATCHLIVE_ATTENTION);
        activity.sendBroadcast(headerIntent);
    }

    /**
     * Paired with sendTxtType, which sends TXT_TYPE with no extras.
     */
    public static void addTxtType(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.TXT_TYPE);
    }

    public static void sendTxtType(Context activity) {
        activity.sendBroadcast(new Intent(BroadCast.TXT_TYPE));
    }


    /**
     * Adds the platform's connectivity-change action, so these intents come from the system, not
     * from a helper here. NETWORK_CHANGED, posted by sendNetworkChanged, is a separate app action.
     */
    public static void addNETStatus(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Paired with sendWIFIStatus; the intent carries no extras, so receivers check the network
     * state themselves.
     */
    public static void addWIFIStatus(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.WIFISTATUS);
    }


    public static void sendWIFIStatus(BaseActivity baseActivity) {
        baseActivity.sendBroadcast(new Intent(BroadCast.WIFISTATUS));
    }

    /**
     * Paired with sendFootballAction.
     */
    public static void addFootBallAction(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.ADD_FOOT_BALL);
    }

    public static void sendFootballAction(BaseActivity baseActivity) {
        baseActivity.sendBroadcast(new Intent(BroadCast.ADD_FOOT_BALL));
    }

    /**
     * Paired with sendBasketballAction.
     */
    public static void addBoardBasketAction(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.ADD_BASKET_BALL);
    }

    public static void sendBasketballAction(BaseActivity baseActivity) {
        baseActivity.sendBroadcast(new Intent(BroadCast.ADD_BASKET_BALL));
    }

    /**
     * Receivers read the title from HUATI_TITLE, which sendRemoveHuati sets.
     */
    public static void addRemoveHuati(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.REMOVE_HUATI);
    }

    public static void addHuati(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.ADD_HUATI);
    }

    /**
     * The title goes under the outer HUATI_TITLE key, not a BroadCast key. Add and remove share
     * that key and differ only by action.
     */
    public static void sendAddHuati(Context baseActivity, String title) {
        Intent intent = new Intent(BroadCast.ADD_HUATI);
        intent.putExtra(HUATI_TITLE, title);
        baseActivity.sendBroadcast(intent);
    }

    public static void sendRemoveHuati(Context baseActivity, String title) {
        Intent intent = new Intent(BroadCast.REMOVE_HUATI);
        intent.putExtra(HUATI_TITLE, title);
        baseActivity.sendBroadcast(intent);
    }

    /**
     * The count is stored as an int under READCOUNT, so getIntExtra(READCOUNT, d) returns it or d
     * when absent.
     */
    public static void sendSystemNews(Activity baseActivity, int count) {
        Intent intent = new Intent(BroadCast.MY_READNEWS);
        intent.putExtra(READCOUNT, count);
        baseActivity.sendBroadcast(intent);
    }

    public static void addSystemNews(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.MY_READNEWS);
    }

    /**
     * Paired with sendLiveRefreshStop, which sends LIVE_SCORE_REFRESH with no extras.
     */
    public static void addLiveScoreRefreshAni(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.LIVE_SCORE_REFRESH);
    }

    /**
     * 发送刷新停止
     *
     * @param baseActivity
     */
    public static void sendLiveRefreshStop(Activity baseActivity) {
        baseActivity.sendBroadcast(new Intent(BroadCast.LIVE_SCORE_REFRESH));
    }

    /**
     * Paired with sendIndexTabRefresh.
     */
    public static void addIndexPageRefresh(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.INDEX_PAGE_REFRESH);
    }

    public static void sendIndexTabRefresh(Context context) {
        context.sendBroadcast(new Intent(BroadCast.INDEX_PAGE_REFRESH));
    }

    /**
     * Sends REFRESH_INFORM with no extras, matched by addInformRefresh.
     */
    public static void sendInformRefresh(BaseActivity baseActivity) {
        Intent intent = new Intent();
        intent.setAction(BroadCast.REFRESH_INFORM);
        baseActivity.sendBroadcast(intent);
    }

    public static void addInformRefresh(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.REFRESH_INFORM);
    }

    /**
     * Matches intents from sendDelPost.
     */
    public static void addDelPulish(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.DEL_POST);
    }

    /**
     * Sets DEL_POST on the caller's intent, replacing any earlier action.
     */
    public static void sendDelPost(Activity baseActivity, Intent intent) {
        intent.setAction(BroadCast.DEL_POST);
        baseActivity.sendBroadcast(intent);
    }

    /**
     * Matches sendAddMatchYuyue.
     */
    public static void addAddYuYue(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.ATTENTION_ADD);
    }

    /**
     * Matches sendRemoveAttention.
     */
    public static void addRemoveYuyue(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.ATTENTION_REMOVE);
    }

    /**
     * Paired with sendRefreshAllCircle.
     */
    public static void addRefreshAllCircle(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.KEY_ALLCIRCLE_MODEL);
    }

    /**
     * Sends Match_Stat, the same action as sendMatchStat, so receivers cannot tell which helper
     * sent it.
     */
    public static void sendLiveStatPush(Activity baseActivity, Intent intent) {
        intent.setAction(BroadCast.Match_Stat);
        baseActivity.sendBroadcast(intent);
    }

    public static void sendRefreshAllCircle(Context baseActivity) {
        Intent intent = new Intent();
        intent.setAction(BroadCast.KEY_ALLCIRCLE_MODEL);
        baseActivity.sendBroadcast(intent);
    }

    /**
     * Matches sendHxNewsRefresh.
     */
    public static void addHxRefresh(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.HX_REFRESH);
    }

    /**
     * SOCKET_OFFLINE and SOCKET_RE_CONNECT are distinct actions. A receiver that must track both
     * states adds both through addSocketOffline and addSocketReconnect.
     */
    public static void sendSocketOffline(Context context) {
        Intent intent = new Intent();
        intent.setAction(BroadCast.SOCKET_OFFLINE);
        context.sendBroadcast(intent);
    }

    public static void sendSocketReConnect(Context context) {
        Intent intent = new Intent();
        intent.setAction(BroadCast.SOCKET_RE_CONNECT);
        context.sendBroadcast(intent);
    }

    /**
     * Matches sendSocketReConnect.
     */
    public static void addSocketReconnect(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.SOCKET_RE_CONNECT);
    }

    /**
     * Matches sendSocketOffline.
     */
    public static void addSocketOffline(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.SOCKET_OFFLINE);
    }

    /**
     * Receivers only get intents whose action is CUSTOM_REFRESH.
     */
    public static void addCustomRefresh(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.CUSTOM_REFRESH);
    }

    /**
     * Does not set an action. The caller must set CUSTOM_REFRESH, or whatever action the receiver
     * expects, before calling, or addCustomRefresh receivers will not match.
     */
    public static void sendCustomRefresh(Context activity, Intent headerIntent) {
        activity.sendBroadcast(headerIntent);
    }

    /**
     * 发送广播，进行本地推送
     *
     * @param baseActivity
     * @param intent
     */
    public static void sendNotification(Context baseActivity, Intent intent) {
        // Replaces the caller's action with SHOW_YUYUENOTIFACATION; extras describing the
        // notification travel unchanged.
        intent.setAction(BroadCast.SHOW_YUYUENOTIFACATION);
        baseActivity.sendBroadcast(intent);
    }

    /**
     * Matches sendNotification.
     */
    public static void addYuyueNotification(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.SHOW_YUYUENOTIFACATION);
    }

    /**
     * Matches sendMatchTxt.
     */
    public static void addMatchTxt(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.LIVEDETAIL_LIVETXT);
    }

    /**
     * Matches sendBasketStat.
     */
    public static void addMatchBasketStat(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.LIVEDETAIL_BASKETSTAT);
    }


    /**
     * Mutates the passed intent's action, like the other intent-taking senders.
     */
    public static void sendBasketStat(Activity baseActivity, Intent intent) {
        intent.setAction(BroadCast.LIVEDETAIL_BASKETSTAT);
        baseActivity.sendBroadcast(intent);
    }

    public static void sendMatchTxt(Context baseActivity, Intent intent) {
        intent.setAction(BroadCast.LIVEDETAIL_LIVETXT);
        baseActivity.sendBroadcast(intent);
    }

    /**
     * Shares KEY_ATTENTIONREMOVE with the add and remove reservation broadcasts. It reaches
     * receivers that used addMatchAction, since that adds UPDATEMATCH.
     */
    public static void sendYuyueUpdateMatch(Context baseActivity, String contentId) {
        Intent changeIntent = new Intent();
        changeIntent.setAction(BroadCast.UPDATEMATCH);
        changeIntent.putExtra(BroadCast.KEY_ATTENTIONREMOVE, contentId);
        baseActivity.sendBroadcast(changeIntent);
    }

    /**
     * 更新软件的广播发送
     *
     * @param allValue 下载的总大小
     */
    public static void sendLoadAppTotal(Context baseActivity, long allValue, long currentValue, int status) {
        // Sizes are longs so values above Integer.MAX_VALUE fit. For example, current 1,250,000 of
        // total 5,000,000 gives a fraction of 0.25. A zero total must be guarded before dividing.
        Intent homeIntent = new Intent();
        homeIntent.setAction(BroadCast.LOAD_APP);
        homeIntent.putExtra(BroadCast.KEY_TOTAL, allValue);
        homeIntent.putExtra(BroadCast.KEY_CURRENT, currentValue);
        homeIntent.putExtra(BroadCast.KEY_STATUS, status);
        baseActivity.sendBroadcast(homeIntent);
    }

    /**
     * 添加更新软件的广播注册
     *
     * @param broadcastIntentFilter
     */
    public static void addLoadAppTotal(IntentFilter broadcastIntentFilter) {
        // Matches sendLoadAppTotal.
        broadcastIntentFilter.addAction(BroadCast.LOAD_APP);
    }


    /**
     * Sends ATTENTION_CIRCLE_DEL, so it also reaches receivers from addAttentAction and
     * addRemoveLoginActivity.
     */
    public static void sendRemoveLoginActivity(BaseActivity baseActivity) {
        Intent loginIntent = new Intent();
        loginIntent.setAction(BroadCast.ATTENTION_CIRCLE_DEL);
        baseActivity.sendBroadcast(loginIntent);
    }

    /**
     * Registers ATTENTION_CIRCLE_DEL, the same action addAttentAction adds for deletion, so both
     * kinds of receiver see each other's events.
     */
    public static void addRemoveLoginActivity(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.ATTENTION_CIRCLE_DEL);
    }

    /**
     * Paired with sendBindPhone.
     */
    public static void addBindPhone(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.BIND_PHONE);
    }

    public static void sendBindPhone(BaseActivity baseActivity) {
        Intent loginIntent = new Intent();
        loginIntent.setAction(BroadCast.BIND_PHONE);
        baseActivity.sendBroadcast(loginIntent);
    }

    public static void addRemoveWxYuyue(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.WxYuYue_Remove);
    }

    /**
     * Sends the intent as given, without setting WxYuYue_Remove. The caller must set that action
     * for addRemoveWxYuyue receivers to match.
     */
    public static void sendRemoveWxYuyue(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }

    /**
     * Matches intents whose action the caller set to WxYuYue_ADD before sendAddWxYuYue.
     */
    public static void addAddWxYuYue(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.WxYuYue_ADD);
    }

    /**
     * Matches sendSeletCom.
     */
    public static void addSelectCom(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.SELECT_COM);
    }

    /**
     * No helper here sends VIDEO_PLAY, so senders must set it on their own intent.
     */
    public static void addVideoPlay(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.VIDEO_PLAY);
    }

    /**
     * Like sendRemoveWxYuyue, it sends as given; the caller sets WxYuYue_ADD.
     */
    public static void sendAddWxYuYue(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }

    /**
     * Matches sendSetHomeTeamAction.
     */
    public static void addSetHomeTeamAction(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.selectHomeTeam);
    }

    /**
     * Overwrites the passed intent's action with selectHomeTeam.
     */
    public static void sendSetHomeTeamAction(Context context, Intent intent) {
        intent.setAction(BroadCast.selectHomeTeam);
        context.sendBroadcast(intent);
    }

    /**
     * Sends removeHomeTeam with no extras, matched by addRemoveHomeTeamAction.
     */
    public static void sendRemoveHomeTeamAction(Context baseActivity) {
        Intent intent = new Intent();
        intent.setAction(BroadCast.removeHomeTeam);
        baseActivity.sendBroadcast(intent);
    }

    public static void addRemoveHomeTeamAction(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.removeHomeTeam);
    }

    /**
     * No helper here sends attentTeamBean, so senders set it on their own intent.
     */
    public static void addAttentTeamBean(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.attentTeamBean);
    }

    /**
     * The action value is "RESETPSD", while the constant is named RESTPSD; both sides must go
     * through the constant.
     */
    public static void sendRestPsd(BaseActivity baseActivity) {
        Intent loginIntent = new Intent();
        loginIntent.setAction(BroadCast.RESTPSD);
        baseActivity.sendBroadcast(loginIntent);
    }

    /**
     * Matches sendRestPsd.
     */
    public static void addRemoveResetPsdActivity(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.RESTPSD);
    }

    /**
     * Sends the same ATTENTION_CIRCLE_DEL action as sendRemoveLoginActivity, so receivers cannot
     * tell these two events apart by action.
     */
    public static void sendOrderRefresh(Context baseActivity) {
        Intent loginIntent = new Intent();
        loginIntent.setAction(BroadCast.ATTENTION_CIRCLE_DEL);
        baseActivity.sendBroadcast(loginIntent);
    }

    /**
     * Matches sendXiuGaiSearch.
     */
    public static void addXiuGaiSearch(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.searchRefresh);
    }

    public static void sendXiuGaiSearch(Context baseActivity) {
        Intent loginIntent = new Intent();
        loginIntent.setAction(BroadCast.searchRefresh);
        baseActivity.sendBroadcast(loginIntent);
    }

    /**
     * Sets Match_Goal on the passed intent, replacing any earlier action.
     */
    public static void sendMatchGoal(Activity baseActivity, Intent intent) {
        intent.setAction(BroadCast.Match_Goal);
        baseActivity.sendBroadcast(intent);
    }

    public static void addMatchGoal(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.Match_Goal);
    }

    /**
     * No helper here sends Match_Time_Changed, so senders set it on their own intent.
     */
    public static void addMatchTimeChaned(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.Match_Time_Changed);
    }

    public static void sendMatchStat(Activity baseActivity, Intent intent) {
        intent.setAction(BroadCast.Match_Stat);
        baseActivity.sendBroadcast(intent);
    }

    /**
     * Receives from both sendMatchStat and sendLiveStatPush.
     */
    public static void addMatchStat(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.Match_Stat);
    }

    /**
     * Same action as addLiveRoomChat; calling both on one filter adds it twice.
     */
    public static void addChatRoom(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.LIVE_ROOM_CHAT);
    }

    /**
     * Same action as sendChatRoomMessage, with the parameters in reverse order.
     */
    public static void sendChatRoom(Intent intent, Context context) {
        intent.setAction(BroadCast.LIVE_ROOM_CHAT);
        context.sendBroadcast(intent);
    }

    public static void addBasketballScoreChanged(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.BS_SCORE_CHANGED);
    }

    /**
     * Overwrites the passed intent's action; extras carrying the score pass through unchanged.
     */
    public static void sendBasketballScoreChanged(Context context, Intent intent) {
        intent.setAction(BroadCast.BS_SCORE_CHANGED);
        context.sendBroadcast(intent);
    }

    public static void addBasketballScoreChangedOrigin(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.BS_SCORE_CHANGED_ORIGIN);
    }

    /**
     * Uses the separate ORIGIN action, so only addBasketballScoreChangedOrigin receivers get it.
     */
    public static void sendBasketballScoreChangedOrigin(Context context, Intent intent) {
        intent.setAction(BroadCast.BS_SCORE_CHANGED_ORIGIN);
        context.sendBroadcast(intent);
    }

    public static void addBasketballTech(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.BS_TECH_DATA);
    }

    public static void sendBasketballTech(Context context, Intent intent) {
        intent.setAction(BroadCast.BS_TECH_DATA);
        context.sendBroadcast(intent);
    }

    public static void addBasketballTechOrigin(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.BS_TECH_DATA_ORIGIN);
    }

    /**
     * Separate from sendBasketballTech; only addBasketballTechOrigin receivers match.
     */
    public static void sendBasketballTechOrigin(Context context, Intent intent) {
        intent.setAction(BroadCast.BS_TECH_DATA_ORIGIN);
        context.sendBroadcast(intent);
    }

    public static void addBasketballLiveText(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.BS_LIVE_TEXT_DATA);
    }

    public static void sendBasketballLiveText(Context context, Intent intent) {
        intent.setAction(BroadCast.BS_LIVE_TEXT_DATA);
        context.sendBroadcast(intent);
    }

    /**
     * Matched by addBasketballBLEScoreboard.
     */
    public static void sendBasketballBLEScoreboard(Context context, Intent intent) {
        intent.setAction(BroadCast.BS_BLE_SCOREBOARD);
        context.sendBroadcast(intent);
    }

    public static void addBasketballBLEScoreboard(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.BS_BLE_SCOREBOARD);
    }

    public static void addFootballScoreChanged(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.FB_SCORE_CHANGED);
    }

    /**
     * Each football sender sets its own action, so a screen needing score, tech, event and lineup
     * data adds all four to its filter.
     */
    public static void sendFootballScoreChanged(Context context, Intent intent) {
        intent.setAction(BroadCast.FB_SCORE_CHANGED);
        context.sendBroadcast(intent);
    }

    public static void addFootballTech(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.FB_TECH_DATA);
    }

    public static void addFootballEvent(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.FB_EVENT_DATA);
    }

    public static void addFootballLineup(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.FB_LINEUP_DATA);
    }

    public static void sendFootballTech(Context context, Intent intent) {
        intent.setAction(BroadCast.FB_TECH_DATA);
        context.sendBroadcast(intent);
    }

    public static void sendFootballEvent(Context context, Intent intent) {
        intent.setAction(BroadCast.FB_EVENT_DATA);
        context.sendBroadcast(intent);
    }

    public static void sendFootballLineup(Context context, Intent intent) {
        intent.setAction(BroadCast.FB_LINEUP_DATA);
        context.sendBroadcast(intent);
    }

    /**
     * Sends LIVE_ROOM_CHAT, the same action as sendChatRoom.
     */
    public static void sendChatRoomMessage(Context context, Intent intent) {
        intent.setAction(BroadCast.LIVE_ROOM_CHAT);
        context.sendBroadcast(intent);
    }

    /**
     * Matched by addMatchChanged.
     */
    public static void sendMatchChanged(Context context, Intent intent) {
        intent.setAction(BroadCast.MATCH_CHANGED);
        context.sendBroadcast(intent);
    }

    /**
     * No add helper here registers CHAT_ONLINE_USER, so receivers add it to their filter
     * themselves.
     */
    public static void sendChatOnlineUser(Context context, Intent intent) {
        intent.setAction(BroadCast.CHAT_ONLINE_USER);
        context.sendBroadcast(intent);
    }

    public static void addLiveRoomChat(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.LIVE_ROOM_CHAT);
    }

    /**
     * Matched by addFootBallControlTime.
     */
    public static void sendFootBallControlTime(Context context, Intent intent) {
        intent.setAction(BroadCast.FB_BALL_CTRL_TIME);
        context.sendBroadcast(intent);
    }

    /**
     * Matched by addLivePushKickOut.
     */
    public static void sendLivePushKickOut(Context context, Intent intent) {
        intent.setAction(BroadCast.LIVE_PUSH_LICK_OUT);
        context.sendBroadcast(intent);
    }

    public static void addFootBallControlTime(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.FB_BALL_CTRL_TIME);
    }

    public static void addMatchChanged(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.MATCH_CHANGED);
    }

    public static void addLivePushKickOut(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.LIVE_PUSH_LICK_OUT);
    }

    public static void addBBPlayingTime(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.BBPlayingTime);
    }


    /**
     * Overwrites the action of the passed intent; matched by addBBPlayingTime.
     */
    public static void sendBBPlayingTime(Context context, Intent intent) {
        intent.setAction(BroadCast.BBPlayingTime);
        context.sendBroadcast(intent);
    }

    public static void addTMatchScore(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.TMatchScore);
    }


    /**
     * Matched by addTMatchScore.
     */
    public static void sendTMatchScore(Context context, Intent intent) {
        intent.setAction(BroadCast.TMatchScore);
        context.sendBroadcast(intent);
    }

    public static void addTabColorChaned(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.TABCOLORCHANED);
    }

    /**
     * Sends TABCOLORCHANED with no extras, matched by addTabColorChaned.
     */
    public static void sendTabColorChaned(Context context) {
        context.sendBroadcast(new Intent(BroadCast.TABCOLORCHANED));
    }

    /**
     * Adds KEY_LUNBO_COLOR, whose value equals LUNBO_COLOR_CHANGED.
     */
    public static void addLunboColorChaned(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.KEY_LUNBO_COLOR);
    }

    /**
     * The same string is both the action and the extra key. Receivers read the int with
     * getIntExtra(BroadCast.KEY_LUNBO_COLOR, d) and get d if it is missing.
     */
    public static void sendLunboColorChanged(Context context, int resId) {
        Intent intent = new Intent(BroadCast.KEY_LUNBO_COLOR);
        intent.putExtra(BroadCast.KEY_LUNBO_COLOR, resId);
        context.sendBroadcast(intent);
    }

    /**
     * Matched by addUpdateHomeMyAttention.
     */
    public static void sendUpdateHomeMyAttention(Context baseActivity) {
        Intent intent = new Intent();
        intent.setAction(BroadCast.UPDATE_HOME_MY_ATTENTION);
        baseActivity.sendBroadcast(intent);
    }

    public static void addUpdateHomeMyAttention(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.UPDATE_HOME_MY_ATTENTION);
    }

    public static void addNetworkChanged(IntentFilter broadcastIntentFilter) {
        broadcastIntentFilter.addAction(BroadCast.NETWORK_CHANGED);
    }

    /**
     * Posts the app's own NETWORK_CHANGED, not the system connectivity action added by
     * addNETStatus.
     */
    public static void sendNetworkChanged(Context activity) {
        activity.sendBroadcast(new Intent(BroadCast.NETWORK_CHANGED));
    }

}

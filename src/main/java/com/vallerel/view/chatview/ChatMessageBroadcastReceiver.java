/*
 * Receives app-wide broadcasts for one live chat room and routes each push to the matching
 * callback. onReceive checks the action. A LiveRoomChat broadcast carries a
 * LivePushChatMessageBean whose entries are filtered by room id, recorded in ChatUserGlobal, then
 * split by type into notices, new-match events or ordinary chat messages. A socket_re_connect
 * broadcast goes straight to the reconnect callback. Ordinary messages are handed to a
 * ChatMessageDeliver, which batches them and calls back through the internal listener into
 * onMessageArrived. Instances come from of(), are configured through chained setters and then
 * registered; release tears down the deliverer before the base class.
 */
package com.vallerel.view.chatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallerel.chat.ChatUserGlobal;
import com.vallerel.commonbean.ChatMessageBean;
import com.vallerel.commonbean.LivePushChatMessageBean;
import com.vallerel.scoreboard.receiver.XqmBroadcastReceiver;

import java.io.Serializable;
import java.util.List;

public class ChatMessageBroadcastReceiver extends XqmBroadcastReceiver {

    /**
     * Only pushes whose data id equals this value are handled; while it is null every entry is
     * skipped, because equals(null) returns false.
     */
    private String chatRoomId;
    private OnMessageArrivedListener onMessageArrivedListener;
    private OnNewMatchCreatedListener onNewMatchCreatedListener;
    private OnNoticeListener onNoticeListener;
    private OnReconnectListener onReconnectListener;

    private ChatMessageDeliver chatMessageDeliver;
    /**
     * Bridges batched output from the deliverer to the outer listener, which is read at delivery
     * time, so a listener set after construction still receives batches.
     */
    private ChatMessageListener chatMessageListener = new ChatMessageListener() {
        @Override
        public void onChatMessageDelivered(List<ChatMessageBean> chatMessageBeans) {
            if (onMessageArrivedListener != null)
                onMessageArrivedListener.onMessageArrived(chatMessageBeans);
        }
    };

    /**
     * Private so callers go through of(); the deliverer is subscribed here, before the receiver
     * can be registered for any broadcast.
     */
    private ChatMessageBroadcastReceiver(String chatRoomId) {
        this.chatRoomId = chatRoomId;
        chatMessageDeliver = new ChatMessageDeliver();
        chatMessageDeliver.subscribe(chatMessageListener);
    }

    public static ChatMessageBroadcastReceiver of(String chatRoomId) {
        return new ChatMessageBroadcastReceiver(chatRoomId);
    }

    /**
     * Broadcasts with any other action are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("LiveRoomChat".equals(intent.getAction())) {
            handleLiveChatRoom(intent);
        } else if ("socket_re_connect".equals(intent.getAction())) {
            if (onReconnectListener != null)
                onReconnectListener.onWSReconnect();
        }
    }

    @Override
    public void register(Activity context) {
        register(context,
                "LiveRoomChat",
                "socket_re_connect"
        );
    }

    /**
     * Cancels any pending batch and drops queued messages in the deliverer, so no further
     * onMessageArrived fires, then lets the base class do its own release.
     */
    @Override
    public void release() {
        chatMessageListener = null;
        if (chatMessageDeliver != null) {
            chatMessageDeliver.release();
            chatMessageDeliver = null;
        }
        super.release();
    }

    /**
     * Registers the same two actions as the Activity overload, for callers holding only a Context.
     */
    public void register(Context context) {
        register(context,
                "LiveRoomChat",
                "socket_re_connect"
        );
    }

    private void handleLiveChatRoom(Intent intent) {
        if (!intent.hasExtra("LiveRoomChat"))
            return;

        Serializable serializable = intent.getSerializableExtra("LiveRoomChat");
        if (!(serializable instanceof LivePushChatMessageBean)) {
            return;
        }

        LivePushChatMessageBean livePushChatMessageBean = (LivePushChatMessageBean) serializable;
        // A push with no entries ends here; otherwise each entry is checked on its own.
        if (livePushChatMessageBean.getData() == null || livePushChatMessageBean.getData().isEmpty())
            return;

        for (LivePushChatMessageBean.PushData pushData : livePushChatMessageBean.getData()) {
            if (pushData.getDataID() == null || !pushData.getDataID().equals(chatRoomId))
                continue;
            // Every matching entry is registered with ChatUserGlobal under the room id before the
            // type switch, including notices and new-match events.
            ChatUserGlobal.getInstance().addUser(pushData.getDataID(), pushData.getData());

            // Example: entries of type 1, 2 and 5 in one push produce one notice callback, one
            // new-match callback and one message queued for the next batch.
            switch (pushData.getData().getType()) {
                case 1:
                    // 通知类型
                    if (onNoticeListener != null)
                        onNoticeListener.onShowNotice(pushData.getData().getNickName(), pushData.getData().getChatMsg());
                    break;
                case 2:
                    // 新增比赛
                    if (onNewMatchCreatedListener != null)
                        onNewMatchCreatedListener.onNewMatchCreated(
                                pushData.getData().getMatchID(),
                                pushData.getData().getSportType()
                        );
                    break;
                // Any other type is an ordinary message; it reaches onMessageArrived only when the
                // deliverer flushes, up to 500 ms later, on the main thread.
                default:
                    // 普通消息
                    chatMessageDeliver.put(pushData.getData());
            }
        }
    }

    /**
     * Changing the id affects only broadcasts received afterwards; messages already queued in the
     * deliverer are still delivered.
     */
    public ChatMessageBroadcastReceiver setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
        return this;
    }

    public ChatMessageBroadcastReceiver setOnMessageArrivedListener(OnMessageArrivedListener onMessageArrivedListener) {
        this.onMessageArrivedListener = onMessageArrivedListener;
        return this;
    }

    public ChatMessageBroadcastReceiver setOnNewMatchCreatedListener(OnNewMatchCreatedListener onNewMatchCreatedListener) {
        this.onNewMatchCreatedListener = onNewMatchCreatedListener;
        return this;
    }

    public ChatMessageBroadcastReceiver setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
        return this;
    }

    public ChatMessageBroadcastReceiver setOnReconnectListener(OnReconnectListener onReconnectListener) {
        this.onReconnectListener = onReconnectListener;
        return this;
    }

    public interface OnMessageArrivedListener {
        void onMessageArrived(List<ChatMessageBean> chatMessageBeans);
    }

    public interface OnNewMatchCreatedListener {
        void onNewMatchCreated(String matchId, int sportType);
    }

    public interface OnNoticeListener {
        void onShowNotice(String nickName, String content);
    }

    public interface OnReconnectListener {
        void onWSReconnect();
    }
}

/*
 * Listens for OnlineUser broadcasts and passes on online-user data only when it belongs to the
 * current chat room. onReceive drops other actions, extras of the wrong type and pushes for other
 * rooms. It then hands the push's data to the registered listener, if one is set.
 */
package com.vallerel.view.chatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallerel.commonbean.ChatOnlinePushDataBean;
import com.vallerel.scoreboard.receiver.XqmBroadcastReceiver;

import java.io.Serializable;

public class ChatOnlineUserReceiver extends XqmBroadcastReceiver {
    /**
     * Must be non-null whenever a matching broadcast arrives, since equals is called on it.
     */
    private String chatRoomId;

    private OnChatOnlineUserListener onChatOnlineUserListener;

    public ChatOnlineUserReceiver(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    /**
     * The cast selects the Context overload; without it this method would call itself.
     */
    @Override
    public void register(Activity context) {
        register((Context) context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"OnlineUser".equals(intent.getAction())) {
            return;
        }

        Serializable serializable = intent.getSerializableExtra("OnlineUser");
        if (!(serializable instanceof ChatOnlinePushDataBean.PushData)) {
            return;
        }

        ChatOnlinePushDataBean.PushData pushData = (ChatOnlinePushDataBean.PushData) serializable;
        // 面向当前聊天
        if (!chatRoomId.equals(pushData.getDataId())) {
            return;
        }

        ChatOnlinePushDataBean.Data data = pushData.getData();
        if (onChatOnlineUserListener != null)
            onChatOnlineUserListener.onChatOnlineUserUpdated(data);
    }

    @Override
    public void release() {
        // The base release runs first, then the listener reference is dropped.
        super.release();
        onChatOnlineUserListener = null;
    }

    public void register(Context context) {
        register(context,
                "OnlineUser"
        );
    }

    public void setChatOnlineUserListener(OnChatOnlineUserListener onChatOnlineUserListener) {
        this.onChatOnlineUserListener = onChatOnlineUserListener;
    }

    /**
     * Later broadcasts are matched against the new id.
     */
    public void updateChatRoomID(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public interface OnChatOnlineUserListener {
        void onChatOnlineUserUpdated(ChatOnlinePushDataBean.Data data);
    }
}

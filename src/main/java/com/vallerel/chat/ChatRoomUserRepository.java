/*
 * Keeps, for each chat room id, a map from user id to a ChatUserBean built from chat messages.
 * Messages with an empty nickname, and messages from the logged-in user, are skipped. Both add
 * paths build beans through create(), which handles one special nickname by taking the real name
 * from the welcome text. Both paths then post a ChatUserListUpdateEvent on the default EventBus.
 * getUserMap creates a room's map on first use, so reading or clearing an unknown room leaves an
 * empty map behind instead of failing.
 */
package com.vallerel.chat;

import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.vallerel.commonbean.ChatMessageBean;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ChatRoomUserRepository {

    private static final String TAG = "ChatRoomUserRepo";

    /**
     * The outer key is the room id and the inner key is the user id. A later message from the same
     * user id replaces the earlier bean, so each user appears once per room.
     */
    private final Map<String, HashMap<String, ChatUserBean>> userMap = new HashMap<>();

    public ChatRoomUserRepository() {
    }

    public void addUserByChatHistory(String chatRoomId, List<ChatMessageBean> chatMsgList) {
        if (StringUtil.isEmpty(chatRoomId)) {
            LogUtils.i(TAG, "ChatRoomId is null or empty, skipped.");
            return;
        }
        if (chatMsgList == null || chatMsgList.isEmpty()) {
            LogUtils.i(TAG, "ChatMessageBean List is null or empty, skipped.");
            return;
        }
        // The room's map is fetched once, before the loop, and filled in place.
        HashMap<String, ChatUserBean> chatRoomUserMap = getUserMap(chatRoomId);
        for (ChatMessageBean m : chatMsgList) {
            if (StringUtil.isEmpty(m.getNickName())) {
                continue;
            }
            if (IDChecker.equals(m.getUserId(), UserDataManager.getInstance().getUserId())) {
                LogUtils.i(TAG, "Filter user self.");
                continue;
            }
            ChatUserBean chatUserBean = create(m);
            chatUserBean.setChatRoomId(chatRoomId);
            chatRoomUserMap.put(chatUserBean.getUserId(), chatUserBean);
        }
        // One event is posted for the whole batch, with no user attached. It is posted even when
        // every message in a non-empty list was skipped.
        EventBus.getDefault().post(new ChatUserListUpdateEvent());
    }

    public void addUser(String chatRoomId, ChatMessageBean message) {
        if (StringUtil.isEmpty(chatRoomId)) {
            LogUtils.i(TAG, "ChatRoomId is null or empty,skipped.");
            return;
        }
        if (message == null) {
            LogUtils.i(TAG, "ChatMessageBean is null or empty,skipped.");
            return;
        }
        if (StringUtil.isEmpty(message.getNickName())) {
            LogUtils.i(TAG, "ChatMessage userId/nickName is null or empty,skipped.");
            return;
        }
        // Messages whose user id IDChecker matches against the logged-in user's id are left out,
        // so users never see themselves in the list.
        if (IDChecker.equals(message.getUserId(), UserDataManager.getInstance().getUserId())) {
            LogUtils.i(TAG, "Filter user self.");
            return;
        }
        ChatUserBean chatUserBean = create(message);
        LogUtils.i(TAG, "Add user: " + JSON.toJSONString(chatUserBean));
        chatUserBean.setChatRoomId(chatRoomId);
        getUserMap(chatRoomId).put(chatUserBean.getUserId(), chatUserBean);
        // Unlike the batch path, this event carries the added bean.
        EventBus.getDefault().post(new ChatUserListUpdateEvent(chatUserBean));
    }

    /**
     * Returns a new list, so callers can change it without touching the repository. Its order
     * follows HashMap iteration, not arrival order. An unknown room id yields an empty list.
     */
    public List<ChatUserBean> getUserList(String chatRoomId) {
        List<ChatUserBean> list = new ArrayList<>();
        HashMap<String, ChatUserBean> userHashMap = getUserMap(chatRoomId);
        if (!userHashMap.isEmpty()) {
            Set<Map.Entry<String, ChatUserBean>> entries = userHashMap.entrySet();
            for (Map.Entry<String, ChatUserBean> entry : entries) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    /**
     * Empties the room's users but keeps the room's (now empty) map in userMap.
     */
    public void clearUser(String chatRoomId) {
        HashMap<String, ChatUserBean> userHashMap = getUserMap(chatRoomId);
        userHashMap.clear();
    }

    private ChatUserBean create(ChatMessageBean message) {
        ChatUserBean chatUser = new ChatUserBean();
        // 特殊处理
        if ("球迷君".equals(message.getNickName().trim())) {
            chatUser.setNickName(extractUserNamFromMessage(message.getChatMsg()));
            if (StringUtil.isEmpty(message.getUserId())) {
                chatUser.setUserId(chatUser.getNickName());
            } else {
                chatUser.setUserId(message.getUserId());
            }
        } else {
            chatUser.setNickName(message.getNickName());
            chatUser.setUserId(message.getUserId());
        }
        chatUser.setUserLevel(message.getUserLevel());
        return chatUser;
    }

    private String extractUserNamFromMessage(String message) {
        if (StringUtil.isEmpty(message)) {
            return null;
        }
        Pattern pattern = Pattern.compile("欢迎(.*?)进入直播间");
        Matcher matcher = pattern.matcher(message);
        // matches() requires the whole text to fit the pattern, so any text before or after the
        // welcome phrase gives null. The lazy group captures everything between the two fixed
        // phrases.
        return matcher.matches() ? matcher.group(1) : null;
    }

    private HashMap<String, ChatUserBean> getUserMap(String chatRoomId) {
        // Creates and stores an empty map for a new room, so callers never receive null.
        HashMap<String, ChatUserBean> map = userMap.get(chatRoomId);
        if (map == null) {
            map = new HashMap<>();
            userMap.put(chatRoomId, map);
        }
        return map;
    }
}

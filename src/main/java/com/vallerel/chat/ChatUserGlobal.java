/*
 * A process-wide holder of a single ChatRoomUserRepository, so every caller shares the same
 * per-room user lists. Each public method forwards directly to the repository. The nested Instance
 * class builds the singleton on the first getInstance call, and JVM class initialization makes
 * that creation happen exactly once.
 */
package com.vallerel.chat;

import com.vallerel.commonbean.ChatMessageBean;

import java.util.List;

public class ChatUserGlobal {

    private final ChatRoomUserRepository chatRoomUserRepo = new ChatRoomUserRepository();

    private static class Instance {
        static ChatUserGlobal instance = new ChatUserGlobal();
    }

    private ChatUserGlobal() {
    }

    public static ChatUserGlobal getInstance() {
        return Instance.instance;
    }

    public void addUsers(String chatRoomId, List<ChatMessageBean> chatMsgList) {
        chatRoomUserRepo.addUserByChatHistory(chatRoomId, chatMsgList);
    }

    public void addUser(String chatRoomId, ChatMessageBean message) {
        chatRoomUserRepo.addUser(chatRoomId, message);
    }

    public List<ChatUserBean> getChatRoomUsers(String chatRoomId) {
        return chatRoomUserRepo.getUserList(chatRoomId);
    }

    public void clear(String chatRoomId) {
        chatRoomUserRepo.clearUser(chatRoomId);
    }
}

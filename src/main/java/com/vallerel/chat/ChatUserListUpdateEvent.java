/*
 * Event object that carries one ChatUserBean; it can be built empty or with the bean, and the bean
 * can be read or replaced later.
 */
package com.vallerel.chat;

/**
 * 更新会话用户列表
 */
public class ChatUserListUpdateEvent {
    private ChatUserBean chatUser;

    public ChatUserListUpdateEvent() {
    }

    public ChatUserListUpdateEvent(ChatUserBean chatUser) {
        this.chatUser = chatUser;
    }

    public ChatUserBean getChatUser() {
        return chatUser;
    }

    public void setChatUser(ChatUserBean chatUser) {
        this.chatUser = chatUser;
    }
}

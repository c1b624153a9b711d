/*
 * Plain holder for one chat-room user: id, nickname, level and room id, each with a getter and
 * setter and no checks.
 */
package com.vallerel.chat;

/**
 * A user seen in a chat room (built from its chat messages), listed for @-mentions.
 */
public class ChatUserBean {
    private String userId;
    private String nickName;
    /**
     * Stored as given; nothing here limits its range.
     */
    private int userLevel;
    private String chatRoomId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }
}

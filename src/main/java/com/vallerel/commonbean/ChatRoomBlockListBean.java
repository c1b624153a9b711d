/*
 * Serializable bean for one muted user: room id, user id, user name and the time the user was
 * added to the list.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 聊天室禁言名单中的一项
 */
public class ChatRoomBlockListBean implements Serializable {

    private String chatRoomID;
    private String userID;
    private String userName;
    /**
     * Kept as the server's string; it is not parsed into a date.
     */
    private String addTime;

    public String getChatRoomID() {
        return chatRoomID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setChatRoomID(String chatRoomID) {
        this.chatRoomID = chatRoomID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}

/*
 * Serializable bean for one chat-room message: sender identity, text, send time, a type code, and
 * a match id and sport type. There are no checks or derived values; every field is a plain getter
 * and setter pair.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 聊天室消息；type 1 通知，2 新增比赛，其余为普通消息
 */
public class ChatMessageBean implements Serializable {

    private String msgId;
    private String chatRoomId;
    private String userId;
    private String nickName;
    private int userLevel;
    private String chatMsg;
    /**
     * Kept as the server's string and never parsed here.
     */
    private String sendTime;
    /**
     * An int defaults to 0, so a message without a type falls into the ordinary-message case. For
     * example, a JSON object with no type field gives type 0.
     */
    private int type;
    /**
     * Note the capital ID in the name: the getter and setter are getMatchID and setMatchID.
     */
    private String matchID;
    /**
     * Sent as an int with no range check here.
     */
    private int sportType;

    public String getMsgId() {
        return msgId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getChatMsg() {
        return chatMsg;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getType() {
        return type;
    }

    public String getMatchID() {
        return matchID;
    }

    public int getSportType() {
        return sportType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
}

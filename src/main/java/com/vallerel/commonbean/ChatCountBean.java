/*
 * Holds the single online-count value for a chat room.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 聊天室在线人数
 */
public class ChatCountBean implements Serializable {

    /**
     * Defaults to 0 when the server omits it.
     */
    private int onlineCount;

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }
}

/*
 * Holds the id returned for one sent message.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 发送聊天消息后返回的消息ID
 */
public class SendMessageResultBean implements Serializable {

    private String msgid;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}

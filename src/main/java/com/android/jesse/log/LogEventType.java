/*
 * Names the log categories, each with a fixed label that getEventType returns.
 */
package com.android.jesse.log;

public enum LogEventType {
    USER_EVENT("UserEvent"),//用户操作日志
    NET_EVENT("NetEvent"); //网络请求日志

    LogEventType(String eventType){
        this.mEventType = eventType;    }

    String mEventType;
    public String getEventType(){
        return mEventType;
    }
}

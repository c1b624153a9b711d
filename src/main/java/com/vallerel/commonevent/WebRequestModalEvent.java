/*
 * Pairs an integer type code with a CallbackData that holds a success flag, a message and a
 * payload of type T. The static create factory builds and links both objects in one call, while
 * the setters let them be assembled or replaced separately.
 */
package com.vallerel.commonevent;

import com.vallerel.web.model.CallbackData;

public class WebRequestModalEvent<T> {


    private CallbackData<T> callbackData;
    private int type;

    /**
     * The implicit constructor leaves callbackData null, so an event built without this factory
     * needs setCallbackData before its getter is used.
     */
    public static <T> WebRequestModalEvent<T> create(int type, boolean success, T data, String msg) {
        CallbackData<T> callbackData = new CallbackData<>();
        callbackData.setData(data);
        callbackData.setMsg(msg);
        callbackData.setSuccess(success);
        WebRequestModalEvent<T> requestModalEvent = new WebRequestModalEvent<>();
        requestModalEvent.setType(type);
        requestModalEvent.setCallbackData(callbackData);
        return requestModalEvent;
    }

    public CallbackData<T> getCallbackData() {
        return callbackData;
    }

    public void setCallbackData(CallbackData<T> callbackData) {
        this.callbackData = callbackData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

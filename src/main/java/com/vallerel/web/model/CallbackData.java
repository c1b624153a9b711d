package com.vallerel.web.model;

import com.alibaba.fastjson.JSON;

/**
 * Result handed back to an H5 page (e.g. requestModalServerHandle): success flag, message and
 * optional data. toString gives the JSON the page receives.
 */
public class CallbackData<T> {
    private boolean success;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // fastjson writes the fields through their getters. A null msg or data is left out of the
        // JSON by default.
        return JSON.toJSONString(this);
    }
}

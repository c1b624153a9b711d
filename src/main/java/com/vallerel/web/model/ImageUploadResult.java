package com.vallerel.web.model;

import com.alibaba.fastjson.JSON;
import com.vallerel.web.constant.ImageStatus;

/**
 * Outcome of picking and uploading an image for a page (JS matchBg): state is one of
 * {@link ImageStatus}, url the uploaded image. toString gives the JSON passed to the page callback.
 */
public class ImageUploadResult {
    @ImageStateInt
    private int state;
    private String msg;
    private String url;

    /**
     * Leaves url null. fastjson omits that key, so the page gets no url.
     */
    public ImageUploadResult(@ImageStateInt int state, String msg) {
        this(state, msg, null);
    }

    public ImageUploadResult(@ImageStateInt int state, String msg, String url) {
        this.state = state;
        this.msg = msg;
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // The JSON holds state, msg and url, each through its getter.
        return JSON.toJSONString(this);
    }
}

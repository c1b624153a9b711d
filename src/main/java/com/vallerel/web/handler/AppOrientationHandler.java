/*
 * Reads an H5 request as JSON and passes its "direction" integer to the web view's setOrientation.
 * If the key is absent, -1 is passed instead. Content that is null or fails to parse ends the call
 * before orientation is touched.
 */
package com.vallerel.web.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallerel.web.IXqmWebView;

/**
 * 横竖屏转换Handler
 */
public class AppOrientationHandler extends BaseCallbackHandler {

    public AppOrientationHandler(IXqmWebView xqmWebView) {
        super(xqmWebView);
    }

    @Override
    public void handle(String content) {
        super.handle(content);
        JSONObject jsonObject = null;
        try {
            if (null != content) {
                jsonObject = JSON.parseObject(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == jsonObject) {
            return;
        }
        int direction = -1;
        if (jsonObject.containsKey("direction")) {
            direction = jsonObject.getInteger("direction");
        }
        // The view can be null because BaseCallbackHandler stores whatever the constructor is
        // given.
        if (xqmWebView != null) {
            xqmWebView.setOrientation(direction);
        }
    }

    @Override
    public void release() {
        super.release();
    }
}

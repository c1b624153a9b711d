/*
 * Hands sign-request outcomes to a SignResultCallback on the main thread. The two send methods
 * pack a success or a failure into a Message with a Bundle and post it to a Handler bound to the
 * main Looper. handleMessage later unpacks it and calls the callback, so callers may send from any
 * thread. The callback is read when the message is handled, not when it is sent.
 */
package com.vallerel.user.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import co.vallerel.common.utils.LogUtils;

public class AppHandler {
    private static final int WHAT_SIGN = 0x01;
    private static final int ARG1_SUCCESS = 0x01;
    private static final int ARG1_FAILED = 0x02;
    public static final int ERROR_DATA = -100;
    public static final String DATA_MODE_REFLECT_DESENSE = "data_mode_reflect_desense";
    public static final String DATA_MODE_ACT_DESENSE = "data_mode_act_desense";
    public static final String DATA_MODE_OCR = "data_mode_ocr";
    public static final String DATA_MODE_SIMPLE_OCR = "data_mode_simple_ocr";
    private static final String DATA_SIGN = "data_sign";
    private static final String DATA_MODE = "data_mode";
    private static final String DATA_CODE = "data_code";
    private static final String DATA_MSG = "data_msg";

    private SignResultCallback callback;


    /**
     * Bound to the main Looper, so handleMessage, and with it the callback, runs on the UI thread
     * whichever thread called a send method.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SIGN) {
                // Any arg1 other than ARG1_SUCCESS is treated as a failure.
                if (msg.arg1 == ARG1_SUCCESS) {
                    String sign = msg.getData().getString(DATA_SIGN);
                    String modeType = msg.getData().getString(DATA_MODE);
                    // The field is read at delivery time, so a setCallback between sending and
                    // handling redirects the result, and a null callback drops it silently.
                    if (callback != null) {
                        callback.onSucceed(sign, modeType);
                    }
                } else {
                    int code = msg.getData().getInt(DATA_CODE);
                    String msgStr = msg.getData().getString(DATA_MSG);
                    LogUtils.e("AppHandler", "请求失败:[" + code + "]," + msgStr);
                    if (callback != null) {
                        callback.onFailed(code, msgStr);
                    }
                }
            }
        }
    };

    public AppHandler(SignResultCallback callback) {
        this.callback = callback;
    }

    public void sendSignError(int code, String msg) {
        Message msgb = new Message();
        msgb.what = WHAT_SIGN;
        msgb.arg1 = ARG1_FAILED;
        Bundle data = new Bundle();
        data.putInt(DATA_CODE, code);
        data.putString(DATA_MSG, msg);
        msgb.setData(data);
        handler.sendMessage(msgb);
    }

    /**
     * The parameter order is modeType then sign, while onSucceed receives sign then modeType.
     */
    public void sendSignSuccess(String modeType, String sign) {
        Message msgb = new Message();
        msgb.what = WHAT_SIGN;
        msgb.arg1 = ARG1_SUCCESS;
        Bundle data = new Bundle();
        data.putString(DATA_SIGN, sign);
        data.putString(DATA_MODE, modeType);
        msgb.setData(data);
        handler.sendMessage(msgb);
    }

    public SignResultCallback getCallback() {
        return callback;
    }

    public void setCallback(SignResultCallback callback) {
        this.callback = callback;
    }
}

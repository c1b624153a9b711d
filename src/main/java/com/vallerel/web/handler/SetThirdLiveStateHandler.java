/*
 * Lets H5 open or close a third-party live room and receive the outcome. handle parses
 * SetThirdLiveStateParam, and platform 1 leads to requestDouYin. State 1 shows a
 * LiveStreamStateDialog driven by thirdLiveOperator, and state 2 closes the room through
 * matchLiveViewModel. MyThirdLiveCallback turns room-opened, room-closed and error events into
 * SetThirdLiveStateData sent to the H5 function setThirdLiveStatusHandle. Two ThirdLiveManager
 * instances are involved. matchLiveViewModel is created with the handler and opens and closes
 * rooms. thirdLiveManager is created when the dialog is first shown and handles SDK init, auth and
 * user info.
 */
package com.vallerel.web.handler;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.vallerel.web.IXqmWebView;
import com.vallerel.web.model.SetThirdLiveStateData;
import com.vallerel.web.model.SetThirdLiveStateParam;
import com.obrevex.live.exceptions.XqmLiveException;
import com.obrevex.live.thirdpart.ThirdLiveManager;
import com.obrevex.live.thirdpart.XqmThirdLiveOperator;
import com.obrevex.live.thirdpart.callbacks.SimpleCallback;
import com.obrevex.live.thirdpart.douyin.DouYinEntryActivity;
import com.obrevex.ui.widgets.dialog.LiveStreamStateDialog;

//第三方直播间操作
public class SetThirdLiveStateHandler extends BaseCallbackHandler {
    //第三方直播状态操作菜单
    private LiveStreamStateDialog thirdLiveStateDialog;
    //第三方回调
    private SimpleCallback thirdLiveCallback;
    //第三方sdk
    private ThirdLiveManager thirdLiveManager;
    /**
     * Created on the first request and then reused. Each request overwrites its openOrClose.
     * release sets it to null.
     */
    private MyThirdLiveCallback myThirdLiveCallback;
    //第三方直播工具
    private XqmThirdLiveOperator thirdLiveOperator = new XqmThirdLiveOperator() {
        @Override
        public int getPlatform() {
            return thirdLiveManager == null ? 0 : thirdLiveManager.getPlatformType();
        }

        @Override
        public void setThirdLiveCallback(SimpleCallback listener) {
            // Stores the dialog's listener. The init, auth and user-info calls pass it on, and
            // thirdLiveManager's error listener forwards to it.
            thirdLiveCallback = listener;
        }

        @Override
        public void initThirdLiveSDK() {
            if (thirdLiveManager != null) thirdLiveManager.sdkInit(thirdLiveCallback);
        }

        @Override
        public void resetThirdLiveAuthed() {
            if (thirdLiveManager != null) thirdLiveManager.sdkClearAuth(thirdLiveCallback);
        }

        @Override
        public void loginThirdPartSdk() {
            if (thirdLiveManager != null) thirdLiveManager.sdkAuth(thirdLiveCallback);
        }

        @Override
        public void loadUserInfo() {
            if (thirdLiveManager != null) thirdLiveManager.sdkLoadUserInfo(thirdLiveCallback);
        }

        @Override
        public boolean isThirdLiveSDKInitialed() {
            return thirdLiveManager != null && thirdLiveManager.sdkInitialed();
        }

        @Override
        public boolean isThirdLiveOpened() {
            return thirdLiveManager != null && thirdLiveManager.sdkLiveOpened();
        }

        @Override
        public boolean isThirdLiveSDKAuthed() {
            return thirdLiveManager != null && thirdLiveManager.sdkAuthed();
        }


        @Override
        public boolean isPushing() {
            // Returns a fixed true regardless of any SDK state, as does isWebView below.
            return true;
        }

        @Override
        public boolean isWebView() {
            return true;
        }

        @Override
        public void requestThirdLive() {
            if (thirdLiveManager != null){
                // Opens the room with matchLiveViewModel's own match, program and sport IDs.
                // Results go to myThirdLiveCallback.
                matchLiveViewModel.sdkOpenLiveRoom(myThirdLiveCallback,matchLiveViewModel.getMatchID(),matchLiveViewModel.getProgramID(),matchLiveViewModel.getSportType(),false);
            }
        }

        @Override
        public void closeThirdLive() {
            if (thirdLiveManager != null) {
                // Marks the request as a close (2) so the room-closed report sent to H5 carries 2.
                if (myThirdLiveCallback != null) myThirdLiveCallback.setOpenOrClose(2);
                matchLiveViewModel.sdkCloseLiveRoom(myThirdLiveCallback);
            }
        }
    };

    /**
     * Final and created along with the handler. The constructor attaches its error listener.
     */
    private final ThirdLiveManager matchLiveViewModel = new ThirdLiveManager();

    public SetThirdLiveStateHandler(IXqmWebView xqmWebView) {
        super(xqmWebView);

        // The listener reads myThirdLiveCallback when an error arrives. Errors raised before the
        // first request, or after release, are dropped.
        matchLiveViewModel.setThirdLiveTaskStateListener(xqmLiveException -> {
            if (myThirdLiveCallback != null) {
                myThirdLiveCallback.onThirdLiveError(xqmLiveException);
            }
        });
    }

    @Override
    public void handle(String param) {
        super.handle(param);

        String error = null;
        SetThirdLiveStateParam paramObj = null;
        try {
            // A parse exception keeps its message for the error reply. A null result with no
            // exception falls back to a fixed message.
            paramObj = JSON.parseObject(param, SetThirdLiveStateParam.class);
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
        }

        if (paramObj == null) {
            onError(error == null ? "请求参数为 null" : error);
            return;
        }

        onSuccess(paramObj);
    }

    @Override
    public void release() {
        // The listener is detached before onCleared, so nothing it raises reaches the callback
        // being discarded.
        matchLiveViewModel.setThirdLiveTaskStateListener(null);
        myThirdLiveCallback = null;
        matchLiveViewModel.onCleared();
        super.release();
    }

    private void onError(String msg) {
        SetThirdLiveStateData data = new SetThirdLiveStateData();
        data.setError(msg);
        callbackToH5(data);
    }

    private void onSuccess(SetThirdLiveStateParam param) {
        // Only platform 1 is handled. Any other platform value is ignored with no reply to H5.
        switch (param.getPlatform()) {
            case 1://抖音开关直播
                requestDouYin(param.getOpenOrClose());
                break;
        }
    }

    private void requestDouYin(int state) {
        // The state is stored before dispatch so later room callbacks report it. An unknown state
        // is stored too and then answered with an error.
        if (myThirdLiveCallback == null) myThirdLiveCallback = new MyThirdLiveCallback();
        myThirdLiveCallback.setOpenOrClose(state);
        switch (state) {
            case 1://开启直播间
                // Opening only shows the dialog. The room opens when the dialog calls
                // requestThirdLive.
                showThirdLiveStateDialog();
                break;
            case 2://关闭直播间
                matchLiveViewModel.sdkCloseLiveRoom(myThirdLiveCallback);
                break;
            default:
                onError("未知操作类型：" + state);
                break;
        }
    }

    //第三方直播菜单dialog
    private void showThirdLiveStateDialog() {
        // The manager and the dialog are created once and reused. The error listener is set again
        // on every show.
        if (thirdLiveManager == null) {
            thirdLiveManager = new ThirdLiveManager();
        }
        if (thirdLiveStateDialog == null) {
            thirdLiveStateDialog = new LiveStreamStateDialog(xqmWebView.getContext(), thirdLiveOperator);
        }
        thirdLiveManager.setThirdLiveTaskStateListener(xqmLiveException -> {
            if (thirdLiveCallback != null) {
                thirdLiveCallback.onThirdLiveError(xqmLiveException);
            }
        });
        thirdLiveStateDialog.setOnThirdLiveStateListener(openOrClose -> {
            Log.d("sdgsd", String.valueOf(openOrClose));
        });
        thirdLiveStateDialog.show();
    }

    private void callbackToH5(SetThirdLiveStateData data) {
        // The data's text is wrapped in single quotes so it is passed to the H5 function as a
        // string argument.
        String arg = "'" + data + "'";
        if (xqmWebView != null) {
            xqmWebView.callbackToH5("setThirdLiveStatusHandle", arg, null);
        }
    }

    //第三方直播回调
    private class MyThirdLiveCallback extends SimpleCallback {
        /**
         * 1 means open and 2 means close. It is set from the request state or by closeThirdLive.
         */
        private int openOrClose;
        private String userNickName;
        private String userPhoto;

        @Override
        public void onThirdLiveAuthed(String nickName, String avatar) {
            super.onThirdLiveAuthed(nickName, avatar);
            this.userNickName = nickName;
            this.userPhoto = avatar;
        }

        @Override
        public void onThirdLiveAuthCleaned() {
            super.onThirdLiveAuthCleaned();
            userNickName = null;
            userPhoto = null;
        }

        @Override
        public void onThirdLiveRoomOpened(String roomID, String matchID, String programID, String pushUrl) {
            super.onThirdLiveRoomOpened(roomID, matchID, programID, pushUrl);
            SetThirdLiveStateData data = new SetThirdLiveStateData();
            data.setPlatform(1);//抖音
            data.setOpenOrClose(openOrClose);
            data.setRoomID(roomID);
            data.setPushUrl(pushUrl);
            data.setNickname(userNickName);
            data.setAvatar(userPhoto);
            data.setDyCode(DouYinEntryActivity.authedCode);
            callbackToH5(data);
        }

        @Override
        public void onThirdLiveRoomClosed(String liveRoomID) {
            super.onThirdLiveRoomClosed(liveRoomID);
            SetThirdLiveStateData data = new SetThirdLiveStateData();
            data.setPlatform(1);//抖音
            data.setOpenOrClose(openOrClose);
            callbackToH5(data);
        }

        @Override
        public void onThirdLiveError(XqmLiveException exception) {
            super.onThirdLiveError(exception);
            onError(exception.getMessage());
        }

        public int getOpenOrClose() {
            return openOrClose;
        }

        public void setOpenOrClose(int openOrClose) {
            this.openOrClose = openOrClose;
        }
    }
}

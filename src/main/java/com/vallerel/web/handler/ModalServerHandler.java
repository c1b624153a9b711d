/*
 * Takes the user through login, phone binding or identity verification when the H5 page asks, then
 * reports the outcome under "requestModalServerHandle". handle stores the requested modalType and
 * starts the matching flow. Each flow checks its prerequisites in order (login, then phone, then
 * verification), showing a reminder dialog or routing to another screen with a request code.
 * WebRequestModalEvent results arrive over EventBus, which the constructor registers and only
 * release unregisters, so release must be called when the handler is discarded.
 */
package com.vallerel.web.handler;

import android.app.Dialog;
import android.content.Intent;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.Router;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.Releasable;
import co.vallerel.common.widget.ReminderDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallerel.commonevent.WebRequestModalEvent;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.StringUtil;
import com.vallerel.web.IXqmWebView;
import com.vallerel.web.model.CallbackData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 需要引导认证的接口
 */

public class ModalServerHandler extends BaseCallbackHandler
        implements H5CallbackHandler, Releasable {

    /**
     * These are the modalType values handle recognises; any other non-empty value does nothing.
     */
    static class ModalType {
        public static final String ID_AUTH = "idAuth";
        public static final String PHONE_AUTH = "phoneAuth";
        public static final String LOGIN = "login";
    }

    //回调认证的类型
    private String modalType;

    public ModalServerHandler(IXqmWebView xqmWebView) {
        super(xqmWebView);
        // Registration happens at construction, so each instance receives events from then until
        // release.
        EventBus.getDefault().register(this);
    }

    @Override
    public void handle(String content) {
        JSONObject jsonObject = JSON.parseObject(content);
        // The stored modalType also decides which path later events and goBindPhone take.
        modalType = jsonObject.getString("modalType");
        if (StringUtil.isEmpty(modalType)) {
            return;
        } else if (ModalType.ID_AUTH.equals(modalType)) {
            goIDAuth();
        } else if (ModalType.PHONE_AUTH.equals(modalType)) {
            goBindPhone();
        } else if (ModalType.LOGIN.equals(modalType)) {
            goLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModalServerHandleEvent(WebRequestModalEvent event) {
        // Type 41002 matches the request code goBindPhone routes with. If the original request was
        // idAuth, that event resumes verification instead of being reported. Any other event is
        // forwarded as it is, and a missing payload is reported as a cancellation.
        if (event.getType() == 41002
                && ModalType.ID_AUTH.equals(modalType)) {
            //去验证身份
            goIDAuth();
        } else {
            if (event.getCallbackData() == null) {
                doCallback("用户取消操作", false);
                return;
            }
            LogUtils.i("ModalServer", "" + event.getCallbackData().toString());
            xqmWebView.callbackToH5(
                    "requestModalServerHandle",
                    event.getCallbackData().toString(), null);
        }
    }

    @Override
    public void release() {
        // Checking registration first lets release run more than once without unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void goIDAuth() {
        // Each unmet prerequisite shows a reminder whose confirm button goes to the earlier step,
        // while cancelling reports failure to the page.
        if (!CommonAppConfig.isLogin()) {
            showReminderDialog("当前操作需要先登录，是否继续？", new OnPositiveClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                    goLogin();
                }
            });
            return;
        }
        if (StringUtil.isEmpty(UserDataManager.getInstance().getUserData().getPhoneNo())) {
            //去绑定手机
            showReminderDialog("当前操作需要先绑定手机号，是否继续？", new OnPositiveClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                    goBindPhone();
                }
            });
        } else if (UserDataManager.getInstance().checkAuth()) {
            // An already verified user gets success with the status text, without leaving the
            // page.
            doCallback(UserDataManager.getInstance().getAuthStatusText(), true);
        } else {

            // An unverified user with a bound phone is sent to the verification screen with
            // request code 41001.
            Router.of("/app/co/vallerel/xiaoqiumipushclient//renzheng")
                    .withInt("actionBy", 1)
                    .navigation(
                            xqmWebView.getActivity(),
                            41001);
        }

    }

    private void goBindPhone() {
        if (!CommonAppConfig.isLogin()) {
            showReminderDialog("当前操作需要先登录，是否继续？", new OnPositiveClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dialog.dismiss();
                    goLogin();
                }
            });
            return;
        }
        // For a phoneAuth request, an already bound number succeeds at once. When reached from
        // goIDAuth, modalType is idAuth, so the code always navigates.
        if (ModalType.PHONE_AUTH.equals(modalType)
                && StringUtil.isNotEmpty(UserDataManager
                .getInstance()
                .getUserData()
                .getPhoneNo())) {
            doCallback("手机号已绑定", true);
            return;
        }
        //去绑定手机
        Router.of("/app/co/vallerel/xiaoqiumipushclient/my/bindphone")
                .withInt("actionBy", 1)
                .navigation(
                        xqmWebView.getActivity(),
                        41002);
    }

    private void goLogin() {
        actionLogin();
    }

    /**
     * Stored user data and login info are cleared before the sign-in screen opens, so a login
     * request always starts signed out, even for a logged-in user.
     */
    private void actionLogin() {
        UserDataManager.getInstance().clearUserData();
        CommonAppConfig.clearUserInfo();
        Router.of("/app/co/vallerel/xiaoqiumipushclient/my/signin")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withInt("actionBy", 1)
                .navigation(xqmWebView.getActivity(),
                        41000);
    }

    /**
     * Every reminder's cancel button dismisses it and reports a failed, cancelled result, so the
     * page gets an answer when the user declines.
     */
    private void showReminderDialog(String content,
                                    final OnPositiveClickListener positiveClickListener) {
        ReminderDialog
                .of(xqmWebView.getContext())
                .setTitle(CommonAppConfig.appContext
                        .getResources()
                        .getString(R.string.res_remind))
                .setContent(content)
                .setOnPositiveClickListener(positiveClickListener)
                .setOnNegativeClickListener(dialog -> {
                    dialog.dismiss();
                    doCallback("用户取消操作", false);
                })
                .show();
    }

    /**
     * Serialises the message and the success flag as CallbackData JSON. It uses the same callback
     * name as the event path, so the page receives every outcome through one channel.
     */
    private void doCallback(String msg, boolean isSucceed) {
        CallbackData data = new CallbackData();
        data.setMsg(msg);
        data.setSuccess(isSucceed);
        String content = JSON.toJSONString(data);
        xqmWebView.callbackToH5(
                "requestModalServerHandle",
                content, null);
        LogUtils.i("ModalServer", content);
    }

    /**
     * Left empty, so activity results are ignored here; the EventBus subscriber above is what
     * reacts to returning screens.
     */
    @Override
    public void forActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

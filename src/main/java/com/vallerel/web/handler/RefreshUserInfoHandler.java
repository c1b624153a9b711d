/*
 * After H5 reports a membership change, posts a UserInfoEvent. For four listed vipType codes, it
 * also polls the user info to see whether the stored vipId has caught up. Polling issues at most
 * three requests. After each successful request it waits 2 seconds, then compares the vipId in
 * UserDataManager with the requested code. The attempt counter is per handler instance and is
 * reset on each qualifying request.
 */
package com.vallerel.web.handler;

import android.os.Handler;
import android.os.Looper;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.RequestService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallerel.commonevent.UserInfoEvent;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.web.IXqmWebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

public class RefreshUserInfoHandler extends BaseCallbackHandler {
    /**
     * Counts fetch attempts in the current polling round. handle resets it, and checkUserInfo
     * increments it before each request.
     */
    private int refreshUserInfoCount = 0;
    /**
     * Bound to the main looper, so the delayed re-checks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public RefreshUserInfoHandler(IXqmWebView xqmWebView) {
        super(xqmWebView);
    }

    @Override
    public void handle(String param) {
        super.handle(param);
        try {
            final JSONObject data = JSON.parseObject(param);
            // A missing vipType becomes "", which matches none of the listed codes, so no polling
            // starts.
            String vipType = data.containsKey("vipType") ? data.getString("vipType") : "";
            // 需要轮询刷新用户信息的会员类型
            List<String> vipList = new ArrayList<>();
            vipList.add("10001");
            vipList.add("10003");
            vipList.add("10000");
            vipList.add("10005");
            if (vipList.contains(vipType)){
                refreshUserInfoCount = 0;
                checkUserInfo(vipType);
            }
        } catch (Exception ex) {
            // A param that fails to parse returns before the event is posted.
            return;
        }
        // Posted for every parsed request, right away, whether or not polling started.
        EventBus.getDefault().post(new UserInfoEvent());
    }

    private void checkUserInfo(final String vipId) {
        // Example: attempts 1 to 3 each issue a request. The fourth call raises the count to 4,
        // which is greater than 3, and stops.
        refreshUserInfoCount++;

        if (refreshUserInfoCount > 3) {
            return;
        }

        // The cancel, failure and done callbacks are empty, so a failed request ends polling with
        // no retry.
        NetworkFactory.getUserInfo(xqmWebView.getActivity(), new RequestService.ObjectCallBack<UserBean>() {
            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public boolean onObjectCache(BaseBean<UserBean> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<UserBean> result) {
                handler.postDelayed(() -> {
                    // Compares against the String form of UserDataManager's vipId. Polling
                    // continues only while the two differ.
                    if (!vipId.equals(String.valueOf(UserDataManager.getInstance().getUserData().getVipId()))) {
                        checkUserInfo(vipId);
                    }
                }, 2 * 1000);
            }

            @Override
            public void onDone() {

            }
        });
    }
}

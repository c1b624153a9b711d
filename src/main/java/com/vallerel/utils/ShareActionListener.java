package com.vallerel.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.hjq.toast.ToastUtils;

import java.util.HashMap;

/**
 * 默认的分享结果回调：只提示分享结果
 */
public class ShareActionListener implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        ToastUtils.show("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ToastUtils.show("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.show("分享已取消");
    }
}

/*
 * Reports share outcomes to the user with toasts: a short toast through the app-wide context on
 * success, a long toast on error, and nothing at all on cancel.
 */
package com.vallerel.view.share;

import android.widget.Toast;

import co.vallerel.common.CommonAppConfig;

import com.blankj.utilcode.util.ToastUtils;

public class XqmShareActionCallback implements ShareActionResultCallback {

    @Override
    public void onShareActionSuccess(XqmShareType type) {
        Toast.makeText(CommonAppConfig.appContext, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareActionError(XqmShareType type, Throwable t) {
        showInfo(t);
    }

    @Override
    public void onShareActionCanceled(XqmShareType type) {

    }


    /**
     * Matches the throwable's message exactly against four client-missing names and shows an
     * install prompt for each. Any other message is shown after a failure prefix, and a null
     * message is treated as empty, so the toast then shows the prefix alone.
     */
    private void showInfo(Throwable t){
        String msg;
        String message = t.getMessage();
        if (message == null) {
            message = "";
        }
        switch (message) {
            case "WechatClientNotExistException":
                msg = "请先安装微信...";
                break;
            case "SinalWeboClientNotExistException":
                msg = "请先安装新浪...";
                break;
            case "QQZoneClientNotExistException":
                msg = "请先安装QQ空間...";
                break;
            case "QQClientNotExistException":
                msg = "请先安装QQ...";
                break;
            default:
                msg = "分享失败:" + message;
                break;
        }
        ToastUtils.showLong(msg);
    }

}

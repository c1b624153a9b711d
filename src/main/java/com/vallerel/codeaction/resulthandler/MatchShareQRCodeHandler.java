/*
 * Acts on match-related scan results according to their act code. Share-permission codes send the
 * token to one of two network calls while a loading dialog shows, then toast the server's message.
 * On success a callback leaves the screen and posts a list update event; failures resume scanning.
 * LOCAL_PUSH opens the local push screen with the scanned url and exits.
 */
package com.vallerel.codeaction.resulthandler;

import android.app.Activity;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.Router;

import com.vallerel.codeaction.QRCodeActionInfo;
import com.vallerel.codeaction.QRCodeActionType;
import com.vallerel.codeaction.QRCodeScannerView;
import com.vallerel.commonbean.CompListUpdateEvent;
import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commonnet.NetworkFactory;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

public class MatchShareQRCodeHandler extends BaseQRCodeHandler implements QRCodeResultHandler {

    public MatchShareQRCodeHandler(QRCodeScannerView view) {
        super(view);
    }

    @Override
    public void onScanResult(QRCodeActionInfo actionInfo) {
        int action = actionInfo.getAct();
        switch (action) {
            case QRCodeActionType.SHARE_MATCH_PERMISSION:
                handleMatchPermission(actionInfo.getTk());
                break;
            case QRCodeActionType.SHARE_COMP_PERMISSION:
                handleCompPermission(actionInfo.getTk());
                break;
            case QRCodeActionType.LOCAL_PUSH:
                handleLocalPush(actionInfo.getUrl());
                break;
            // MatchQRCodeDataAnalyzer sets act to -1 when the act parameter is missing, so such
            // scans land here and are tried as a match-permission share.
            default:
                handleMatchPermission(actionInfo.getTk());
                break;
        }
    }

    private void handleMatchPermission(String token) {
        handlePermission(token, QRCodeActionType.SHARE_MATCH_PERMISSION, new CompleteCallback() {
            @Override
            public void onComplete() {
                mView.exit(Activity.RESULT_OK, null);
                EventBus.getDefault().post(new ListUpdateEvent());
            }
        });
    }

    private void handleCompPermission(String token) {
        handlePermission(token, QRCodeActionType.SHARE_COMP_PERMISSION, new CompleteCallback() {
            @Override
            public void onComplete() {
                EventBus.getDefault().post(new CompListUpdateEvent());
                mView.exit(Activity.RESULT_CANCELED, null);
            }
        });
    }

    private void handlePermission(String token, int type, CompleteCallback callback) {
        // An empty or null token never reaches the network; the user gets a toast and scanning
        // resumes.
        if (TextUtils.isEmpty(token)) {
            mView.showToast("无法识别此二维码");
            resumeScan(true);
        } else {
            mView.showLoadingDialog(null);
            RequestService.ObjectCallBack<String> call = new RequestService.ObjectCallBack<String>() {
                @Override
                public void onWin(BaseBean<String> baseBean) {
                    // The server's message is shown whether or not the code is SUCCESS.
                    mView.showToast(baseBean.getMsg());
                    mView.hideLoadingDialog();
                    if (baseBean.getCode() == HttpResultCode.SUCCESS) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        // resumeScan(true) still runs after the callback has asked the view to
                        // exit.
                        resumeScan(true);
                    } else {
                        resumeScan(true);
                    }
                }

                @Override
                public void onFailed(Throwable throwable, boolean b) {
                    mView.hideLoadingDialog();
                    // If throwable.getMessage() is null, string concatenation makes the toast end
                    // with the text null.
                    mView.showToast("二维码Token校验失败：" + throwable.getMessage());
                    resumeScan(true);
                }

                @Override
                public boolean onObjectCache(BaseBean<String> baseBean) {
                    return false;
                }

                @Override
                public void onCancel(Callback.CancelledException e) {

                }

                @Override
                public void onDone() {

                }
            };
            // Only the two share-permission types start a request, and the callers in this class
            // pass no other type.
            switch (type) {
                case QRCodeActionType.SHARE_MATCH_PERMISSION:
                    NetworkFactory.matchManageByToken(mView.getContext(), token, call);
                    break;
                case QRCodeActionType.SHARE_COMP_PERMISSION:
                    NetworkFactory.compAddRolesByToken(mView.getContext(), token, call);
                    break;
            }
        }
    }

    private void handleLocalPush(String rawContent) {
        Router.of("/vallerel/livepusher/localPush")
                .withString("pushUrl", rawContent)
                .navigation(mView.getContext());
        mView.exit(Activity.RESULT_CANCELED, null);
    }

    /**
     * Lets each permission type supply its own success step to the shared request code.
     */
    private interface CompleteCallback {
        void onComplete();
    }
}

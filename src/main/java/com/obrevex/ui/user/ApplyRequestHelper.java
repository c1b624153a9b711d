/*
 * Static helpers that route the current user through the anchor application and real-name
 * verification, chosen by the authStatus held in UserDataManager. Both public entry points first
 * check that user data is loaded, then switch on the status. The two switches read the values
 * differently, and both can end in checkAndApply. checkAndApply requires a bound phone number
 * before it shows the verification agreement dialog. showRemind shows a dialog only for an
 * Activity context and falls back to a toast otherwise. Verified details are shown masked, and
 * deletion goes through two confirmations and a network call, then posts UserInfoEvent so
 * subscribers reload the user.
 */
package com.obrevex.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.Router;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.vallerel.XqmService;
import com.vallerel.commondialog.RealNameAuthDialog;
import com.vallerel.commonevent.UserInfoEvent;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * 申请主播与实名认证弹窗
 */
public final class ApplyRequestHelper {

    /**
     * Default request code used by the one-argument overload. It is passed to Router.launch so the
     * anchor-apply screen's result can come back to the caller.
     */
    public static final int REQUEST_CODE_APPLY_FOR_ANCHOR = 2002;

    /**
     * 申请主播
     */
    public static void applyForAnchor(Context context) {
        applyForAnchor(context, REQUEST_CODE_APPLY_FOR_ANCHOR);
    }

    /**
     * 申请主播
     */
    public static void applyForAnchor(Context context, int requestCode) {

        // With no cached user data nothing can be decided, so the user only gets a toast.
        if (UserDataManager.getInstance().getUserData() == null) {
            ToastUtils.showLong("请刷新用户信息，或重新登录后再试");
            return;
        }

        int authStatus = UserDataManager.getInstance().getUserData().getAuthStatus();
        // Meaning here: 0 rejected, leading to contact service; 1 opens the anchor application; 2
        // waiting for review; -1 and any other value ask for real-name verification.
        switch (authStatus) {
            case 0:
                //审核不通过
                showRemind(context, context.getString(R.string.res_renzheng_rejected), context.getString(R.string.res_contact_services), dialog -> {
                    dialog.dismiss();
                    XqmService.contactServer(context);
                }, false);
                break;
            case 1:
                //跳转至主播申请
                Router.launch(context, "/app/co/vallerel/xiaoqiumipushclient//anchorApply", null, requestCode);
                break;
            case 2:
                //待审核
                showRemind(context, context.getString(R.string.res_renzheng_wait_result), null, null, false);
                break;
            // Falls through into default on purpose, so -1 and unknown values get the same
            // verification prompt.
            case -1:
                //需要实名认证
            default:
                showRemind(context, context.getString(R.string.res_renzheng_request), context.getString(R.string.res_real_renzheng), dialog -> {
                    dialog.dismiss();
                    // This is the only prompt in this switch that also shows a negative button, so
                    // the user can decline verification.
                    checkAndApply(context);
                }, true);
                break;
        }

    }

    /**
     * 删除实名认证信息
     *
     */

    public static void delRealNameAuth(Context context) {

        // First confirmation step. The delete request is sent only from the positive button, after
        // the dialog is dismissed.
        ReminderDialog.of(context)
                .setTitle("删除实名")
                .setContent("确定要删除实名信息吗？")
                .setShowPositiveButton(true)
                .setPositiveButtonText("确定")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();

                        NetworkFactory.delRealNameUserInfo(context, new RequestService.ObjectCallBack<UserBean>() {
                            @Override
                            public void onWin(BaseBean<UserBean> obj) {
                                // The server's message is shown, and the event lets subscribers
                                // refresh the user info so the cleared verification shows up.
                                ToastUtils.showLong(obj.getMsg());
                                EventBus.getDefault().post(new UserInfoEvent());
                            }

                            @Override
                            public boolean onObjectCache(BaseBean<UserBean> obj) {
                                return false;
                            }

                            @Override
                            public void onCancel(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFailed(Throwable ex, boolean isOnCallBack) {
                                ToastUtils.showLong(ex.getMessage());
                            }

                            @Override
                            public void onDone() {

                            }
                        });

                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText("取消")
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * 进行实名认证
     *
     */
    public static void applyForRealNameAuth(Context context) {
        if (UserDataManager.getInstance().getUserData() == null) {
            ToastUtils.showLong("请刷新用户信息，或重新登录后再试");
            return;
        }

        UserBean userBean = UserDataManager.getInstance().getUserData();
        String userName = userBean.getRealName();
        String userIdCard = userBean.getIdCard();

        // 格式化显示：姓名脱敏、身份证脱敏
        String maskedName = maskRealName(userName);
        String maskedIdCard = maskIdCard(userIdCard);

        // Meaning here differs from applyForAnchor: 1 means verified, so masked details are shown
        // with a delete option. 2 is waiting. -1, 0 and anything else go straight to
        // checkAndApply.
        int authStatus = userBean.getAuthStatus();
        switch (authStatus) {
            case 1:
                //实名认证信息
                // 显示实名认证弹窗
                String content = "姓   名："+maskedName+"\n\n身份证号："+maskedIdCard;
                ReminderDialog.of(context)
                        .setTitle("实名认证信息")
                        .setContent(content)
                        .setShowPositiveButton(true)
                        .setPositiveButtonText("删除")
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                // Opens the separate confirmation in delRealNameAuth, so deleting
                                // takes two confirmations.
                                delRealNameAuth(context);
                            }
                        })
                        .setShowNegativeButton(true)
                        .setNegativeButtonText("取消")
                        .setOnNegativeClickListener(new OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;

            case 2:

                //待审核
                showRemind(context, context.getString(R.string.res_renzheng_authorizing), null, null, false);
                break;
            case -1:

                //需要实名认证
            case 0:
                //审核不通过
            default:

                checkAndApply(context);
                break;
        }

    }

    private static void checkAndApply(Context context) {

        // Reads user data without a null check, so callers must have confirmed it is loaded. An
        // empty phone sends the user to phone binding instead.
        if(TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getPhoneNo())){
            ToastUtils.showLong("请先绑定手机");
            Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/bindphone");
            return;
        }


        // Only onAgree navigates to the verification screen. Cancelling just closes the dialog.
        RealNameAuthDialog dialog = new RealNameAuthDialog(context);
        dialog.setOnAuthDialogClickListener(new RealNameAuthDialog.OnAuthDialogClickListener() {
            @Override
            public void onAgree() {
                Router.launch("/app/co/vallerel/xiaoqiumipushclient//renzheng");
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    private static void showRemind(Context context, String content, String positiveButtonText, OnPositiveClickListener listener, boolean showNegativeButton) {
        // Only an Activity context gets a dialog. Otherwise the content is toasted, and the button
        // text and listener are ignored.
        if (context instanceof Activity) {
            ReminderDialog.of(context)
                    .setTitle(context.getResources().getString(R.string.res_remind))
                    .setContent(content)
                    .setPositiveButtonText(positiveButtonText)
                    .setOnPositiveClickListener(listener)
                    .setShowNegativeButton(showNegativeButton)
                    .show();
            return;
        }
        ToastUtils.showLong(content);
    }


    //---------------------------脱敏-------------------------

    /**
     * 姓名脱敏：保留首字，其余用*代替
     */
    private static String maskRealName(String name) {
        // Null or empty gives "". A single character is returned as it is.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int length = name.length();
        if (length == 1) {
            return name;
        } else if (length == 2) {
            return name.charAt(0) + "*";
        } else {
            // 只保留首字，其余每个字都用*代替
            return name.charAt(0) + new String(new char[length - 1]).replace("\0", "*");
        }
    }

    /**
     * 身份证脱敏：**************1234
     * 只显示最后4位身份证号
     */
    private static String maskIdCard(String idCard) {
        // Null, empty or shorter than 4 is returned unchanged, with no masking.
        if (TextUtils.isEmpty(idCard) || idCard.length() < 4) {
            return idCard;
        }
        // 显示最后4位
        return "**************" + idCard.substring(idCard.length() - 4);
    }
}

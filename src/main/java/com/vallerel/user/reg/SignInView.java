/*
 * Builds and runs a sign-in screen with four ways in: account and password, phone number with an
 * SMS code, WeChat authorization through ShareSDK, and a one-key carrier login through
 * OneKeyLogin. A radio group sets the type field and the ViewSwitcher child, and type decides
 * which form the login button submits. Every path ends in a network callback whose success reaches
 * onLoginDone, which stores the user, updates CommonAppConfig and leaves the screen. Most actions
 * first need the privacy checkbox and CommonAppConfig.privacyAccepted. Callbacks that touch views
 * are posted through mH, whose queue onDestroy clears.
 */
package com.vallerel.user.reg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.Router;
import co.vallerel.common.widget.CheckedImageView;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.utils.OneKeyLogin;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.umeng.analytics.MobclickAgent;
import com.vallerel.auth.VerifyCodeRequestCallback;
import com.vallerel.auth.VerifyCodeRequester;
import com.vallerel.commonevent.UserInfoEvent;
import com.vallerel.commonevent.WebRequestModalEvent;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.ticket.CheckInActivity;
import com.vallerel.utils.AppDialog;
import com.vallerel.view.BaseView;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * 登录界面
 */
public class SignInView extends BaseView {
    /**
     * These values serve both as the type field and as the ViewSwitcher child index, so the
     * layout's switcher must hold the account form at index 0 and the phone form at index 1.
     */
    private static final int PHONE_LOGIN = 1;
    private static final int ACCOUNT_LOGIN = 0;
    /**
     * Values for the actionBy constructor argument; only ACTION_BY_H5 changes behaviour, in
     * onLoginDone, where events are posted instead of routing to the home page.
     */
    public static final int ACTION_BY_DEFAULT = 0;
    public static final int ACTION_BY_H5 = 1;

    /**
     * Its visibility is the single state of the more-features panel; toggleMoreFeature flips it
     * and copies it to vFeatureBg and tvCheckTicketOffline.
     */
    private View vMoreFeatureMask;

    private ViewSwitcher switcher;
    private EditText edtPhone;
    private EditText edtCode;
    private TextView tvFetchCode;
    private TextView tvLogin;
    private EditText edtAccount;
    private EditText edtPwd;
    private CheckedImageView civPwd;
    /**
     * Current login tab; starts on the account form, changes only in the radio-group listener, and
     * decides whether the login button calls accountLogin or phoneLogin.
     */
    private int type = ACCOUNT_LOGIN;

    /**
     * Main-looper handler that brings ShareSDK and one-key callbacks onto the UI thread; onDestroy
     * empties its queue so posted work does not run after teardown.
     */
    private Handler mH = new Handler(Looper.getMainLooper());
    private CheckBox cbPrivacy;
    private TermsClickSpan serviceClickSpan;
    /**
     * Holds at most one running countdown: startCountDownTimer cancels the old one before
     * replacing it, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    private ScrollView scrollView;
    private View vFeatureBg;
    private TextView tvCheckTicketOffline;
    /**
     * Kept so that a new one-key failure reminder dismisses the previous one instead of stacking
     * dialogs.
     */
    private Dialog onekeyFailedDialog;
    private TextView tvDebugInfo;
    private int actionBy;

    /**
     * actionBy is stored before initView, and the one-key flow starts on its own only when privacy
     * was already accepted; otherwise the user must pick one of the other methods.
     */
    public SignInView(Activity activityContext, int actionBy) {
        super(activityContext);
        this.actionBy = actionBy;
        initView();

        if(CommonAppConfig.privacyAccepted) {
            checkAndShowOneKeyLogin();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.res_layout_sign_in;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void forResult(int requestCode, int resultCode, Intent data) {
        super.forResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the timer so onTick and onFinish no longer update tvFetchCode after the view is
        // destroyed.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        if(mH != null) {
            // A null token removes every pending runnable, including queued OAuth results and
            // reminder-dialog posts.
            mH.removeCallbacksAndMessages(null);
        }

        hideLoadingDialog();
    }

    //<editor-fold defaultstate="collapsed" desc="initView">
    private void initView() {
        scrollView = findView(R.id.scroll_view);

        ImageView ivBgTop = findView(R.id.iv_bg_top);
        // The header height follows the screen width; for example, a width of 1080 px gives
        // (int)(1080 × 0.7226667) = 780 px.
        int bgTopHeight = (int) ((getResources().getDisplayMetrics().widthPixels) * 0.7226667F);
        MethodBean.setLayoutSize(ivBgTop, ViewGroup.LayoutParams.MATCH_PARENT, bgTopHeight);

        ImageView ivBack = findView(R.id.iv_back);
        MethodBean.setMargin(ivBack, style.DP_40, style.DP_40, 0, style.statusBarHeight, 0, 0, true);
        ivBack.setPadding(style.DP_12, style.DP_12, style.DP_12, style.DP_12);
        ivBack.setOnClickListener(onClickListener);

        switcher = findView(R.id.switcher);

        TextView tvWelcome = findView(R.id.tv_welcome);
        MethodBean.setTextViewSize_38(tvWelcome);
        MethodBean.setMargin(tvWelcome, style.DP_25, style.DP_44, 0, 0);

        ConstraintLayout clTab = findView(R.id.cl_content);
        MethodBean.setLayoutSize(clTab, ViewGroup.LayoutParams.MATCH_PARENT, StyleNumbers.HEIGHT);

        TextView ctvAccount = findView(R.id.ctv_account);
        MethodBean.setTextViewSize_40(ctvAccount);

        TextView ctvPhone = findView(R.id.ctv_phone);
        MethodBean.setTextViewSize_40(ctvPhone);

        RadioGroup rgTab = findView(R.id.rg_tab);
        // The tab group's top margin is the header height minus DP_30, so the tabs overlap the
        // bottom 30 dp of the header image.
        MethodBean.setMargin(rgTab, 0, bgTopHeight - style.DP_30, 0, 0);
        // Shows the matching form, but clears all four inputs only when the tab actually changes,
        // so checking the same tab again keeps what was typed.
        rgTab.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.ctv_account) {
                switcher.setDisplayedChild(ACCOUNT_LOGIN);
                boolean clear = type != ACCOUNT_LOGIN;
                type = ACCOUNT_LOGIN;
                if(clear) {clearAllInputText();}
            } else if(checkedId == R.id.ctv_phone) {
                switcher.setDisplayedChild(PHONE_LOGIN);
                boolean clear = type != PHONE_LOGIN;
                type = PHONE_LOGIN;
                if(clear) {clearAllInputText();}
            }
        });

        View accountLayout = findView(R.id.layout_account_login);
        MethodBean.setMargin(accountLayout, style.DP_32, style.DP_38, style.DP_32, 0);
        TextView tvUserAccount = accountLayout.findViewById(R.id.tv_account);
        MethodBean.setTextViewSize_34(tvUserAccount);
        edtAccount = accountLayout.findViewById(R.id.edt_account);
        MethodBean.setTextViewSize_26(edtAccount);
        edtAccount.setPadding(0, style.DP_10, 0, style.DP_10);

        TextView tvPwd = accountLayout.findViewById(R.id.tv_pwd);
        MethodBean.setTextViewSize_34(tvPwd);
        edtPwd = accountLayout.findViewById(R.id.edt_pwd);
        MethodBean.setTextViewSize_26(edtPwd);
        edtPwd.setPadding(0, style.DP_10, style.DP_30, style.DP_10);

        civPwd = accountLayout.findViewById(R.id.civ_pwd);
        MethodBean.setLayoutSize(civPwd, style.DP_26, style.DP_26);
        civPwd.setPadding(style.DP_3, style.DP_3, style.DP_3, style.DP_3);
        civPwd.setOnClickListener(onClickListener);
        // When checked the password is shown as plain text, and when unchecked it is masked; the
        // selection is then moved to the end of the text so the cursor stays after the last
        // character.
        civPwd.setOnCheckChangedListener(new CheckedImageView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                if (checked) {
                    edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                edtPwd.setSelection(edtPwd.getText().length());
            }
        });

        View phoneLayout = findView(R.id.layout_phone_login);
        MethodBean.setMargin(phoneLayout, style.DP_32, style.DP_38, style.DP_32, 0);
        TextView tvPhone = phoneLayout.findViewById(R.id.tv_phone);
        MethodBean.setTextViewSize_34(tvPhone);
        edtPhone = phoneLayout.findViewById(R.id.edt_phone);
        MethodBean.setTextViewSize_26(edtPhone);
        edtPhone.setPadding(0, style.DP_10, 0, style.DP_10);

        TextView tvCode = phoneLayout.findViewById(R.id.tv_code);
        MethodBean.setTextViewSize_34(tvCode);
        edtCode = phoneLayout.findViewById(R.id.edt_code);
        MethodBean.setTextViewSize_26(edtCode);
        edtCode.setPadding(0, style.DP_10, style.DP_10, style.DP_10);
        tvFetchCode = phoneLayout.findViewById(R.id.tv_fetch_code);
        MethodBean.setTextViewSize_26(tvFetchCode);
        tvFetchCode.setOnClickListener(onClickListener);

        tvLogin = findView(R.id.tv_login);
        MethodBean.setTextViewSize_32(tvLogin);
        MethodBean.setMargin(tvLogin, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_50, style.DP_30, style.DP_50, style.DP_30, style.DP_68, true);
        tvLogin.setOnClickListener(onClickListener);

        // The checkbox starts unchecked on every open; its text comes from getContent, and
        // LinkMovementMethod is what lets the ClickableSpan inside it receive taps.
        cbPrivacy = findView(R.id.cb_user_terms);
        MethodBean.setMargin(cbPrivacy, 0, style.DP_30, 0, style.DP_40);
        cbPrivacy.setPadding(style.DP_8, 0, 0, 0);
        MethodBean.setTextViewSize_24(cbPrivacy);
        cbPrivacy.setChecked(false);
        cbPrivacy.setText(getContent());
        cbPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvOtherLoginWay = findView(R.id.tv_other_login_way);
        MethodBean.setTextViewSize_24(tvOtherLoginWay);
        tvOtherLoginWay.setCompoundDrawablePadding(style.DP_16);
        MethodBean.setMargin(tvOtherLoginWay, 0, style.DP_40, 0, 0);

        View loginWx = findView(R.id.btn_wx);
        MethodBean.setLayoutSize(loginWx, style.DP_45, style.DP_45);
        MethodBean.setMargin(loginWx, style.DP_40, style.DP_40, 0, style.DP_20, 0, 0, true);
        loginWx.setOnClickListener(onClickListener);

        // The icon and the full-screen mask both call toggleMoreFeature, so tapping outside an
        // open panel closes it.
        ImageView ivMoreFeature = findView(R.id.iv_more_features);
        MethodBean.setMargin(ivMoreFeature, style.DP_23, style.DP_78, 0, 0, 0, style.DP_24, true);
        ivMoreFeature.setOnClickListener(view -> toggleMoreFeature());

        vMoreFeatureMask = findView(R.id.v_more_feature_mask);
        vMoreFeatureMask.setOnClickListener(view -> toggleMoreFeature());
        vFeatureBg = findView(R.id.v_more_feature_bg);
        // The panel background starts hidden and is shown only when toggleMoreFeature makes the
        // mask visible.
        vFeatureBg.setVisibility(View.GONE);

        tvCheckTicketOffline = findView(R.id.tv_check_ticket_offline);
        MethodBean.setTextViewSize_24(tvCheckTicketOffline);
        MethodBean.setMargin(tvCheckTicketOffline, style.DP_18, 0, 0, 0);
        tvCheckTicketOffline.setCompoundDrawablePadding(style.DP_8);
        // Offline ticket checking needs the global privacy flag. If it is not set, the terms
        // dialog callback checks the flag again: it launches check-in when the flag is now set,
        // and otherwise shows a reminder that names both agreements.
        tvCheckTicketOffline.setOnClickListener(view -> {
            if(!CommonAppConfig.privacyAccepted) {
                AppDialog.newUserTermsDialog(mContext, dialog -> {
                    if(CommonAppConfig.privacyAccepted) {
                        useCheckInFeature();
                    }
                    else {
                        String content = "暂时无法使用离线验票功能，请您先认真阅读并同意" + " 《" + CommonAppConfig.appContext.getResources().getString(R.string.res_xqmzs_service) + "》"
                                + " 和" + " 《" + CommonAppConfig.appContext.getResources().getString(R.string.res_xqmzs_privacy) + "》";
                        ReminderDialog.of(mContext).setTitle(getResources().getString(R.string.res_remind))
                                .setContent(content)
                                .setShowNegativeButton(false)
                                .show();
                    }
                });
                return;
            }

            useCheckInFeature();
        });
    }
    //</editor-fold>

    private static void launchDebugPage(View v) {
        Router.launch("/app/co/vallerel/xiaoqiumipushclient/debug");
    }

    /**
     * One listener serves the back, password-eye, fetch-code, login and WeChat views and
     * dispatches on the view id.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.civ_pwd) {
                civPwd.toggle();
            } else if (id == R.id.tv_fetch_code) {
                getVerifyCode();
            } else if (id == R.id.iv_back) {
                mContext.onBackPressed();
            } else if (id == R.id.tv_login) {
                // type chooses the form: the phone tab sends phone and code, and the account tab
                // sends account and password.
                if (type == PHONE_LOGIN) {
                    phoneLogin();
                } else if (type == ACCOUNT_LOGIN) {
                    accountLogin();
                }
            } else if (id == R.id.btn_wx) {
                // WeChat login needs both the checkbox and the global flag. An unchecked box only
                // shows a toast; an unset flag opens the terms dialog, and loginWX runs only if
                // the flag is set once the dialog calls back.
                if (cbPrivacy.isChecked()) {
                    if(CommonAppConfig.privacyAccepted) {
                        loginWX();
                    }
                    else {
                        AppDialog.newUserTermsDialog(mContext, dialog -> {
                            if(CommonAppConfig.privacyAccepted) {
                                loginWX();
                            }
                        }).show();
                    }

                } else {
                    showToast(getResources().getString(R.string.res_read_and_accepted_user_privacy_first));
                }

            }
        }
    };

    /**
     * Launches CheckInActivity with request code 11, then toggles the panel, which closes it when
     * it was opened from its own button.
     */
    private void useCheckInFeature() {
        CheckInActivity.launch(mContext, null, 11);
        toggleMoreFeature();
    }

    /**
     * Greys the text from index 0 up to the quoted agreement title and makes the title clickable.
     * For example, if the title starts at index 5, characters 0–4 are grey and the span covers
     * index 5 up to 5 plus the title length. Text after the title keeps the default colour. It
     * also stores the span in serviceClickSpan.
     */
    private SpannableStringBuilder getContent() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String content = getContext().getResources().getString(R.string.res_read_and_accepted_user_privacy);
        spannable.append(content);
        serviceClickSpan = new TermsClickSpan();
        ForegroundColorSpan black = new ForegroundColorSpan(Color.parseColor("#999999"));
        int keyStart = content.indexOf("《小球迷助手用户协议》");
        int keyEnd = keyStart + "《小球迷助手用户协议》".length();
        spannable.setSpan(black, 0, keyStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(serviceClickSpan, keyStart, keyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * Checks the phone number first, then the privacy flag. When the flag is unset, the dialog
     * callback calls this method again once the flag is set, and otherwise shows a toast.
     */
    private void getVerifyCode() {
        String phone = edtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        if (!CommonAppConfig.privacyAccepted) {
            AppDialog.newUserTermsDialog(mContext, dialog -> {
                if(CommonAppConfig.privacyAccepted) {
                    getVerifyCode();
                }
                else {
                    String content = "获取验证码失败，请先阅读并同意" + " 《" + CommonAppConfig.appContext.getResources().getString(R.string.res_xqmzs_service) + "》"
                            + " 和" + " 《" + CommonAppConfig.appContext.getResources().getString(R.string.res_xqmzs_privacy) + "》";
                    showToast(content);
                }
            });
            return;
        }

        // The button is disabled before the request so repeated taps cannot send duplicate SMS
        // requests. Failure re-enables it; success leaves the countdown in charge of re-enabling
        // it.
        tvFetchCode.setEnabled(false);
        tvFetchCode.setClickable(false);

        VerifyCodeRequester.of(mContext).requestSMSCode(phone, 2, new VerifyCodeRequestCallback() {
            @Override
            public void onVerifyCodeRequested(String code) {
                // The returned code is shown in a toast, and the 60-second lockout starts.
                showToast(code);
                startCountDownTimer();
            }

            @Override
            public void onVerifyCodeRequestFailed(int result, Throwable cause) {
                showToast(cause.getMessage());
                tvFetchCode.setEnabled(true);
                tvFetchCode.setClickable(true);
            }
        });
    }

    /**
     * Any earlier timer is cancelled so two timers never write to the same label. The timer runs
     * 60 s with 1 s ticks and shows the whole seconds left: 59500 ms left becomes 59500 / 1000 =
     * 59, shown as "59s". onFinish restores the label text, the grey colour and clickability.
     */
    private void startCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvFetchCode != null) {
                    tvFetchCode.setText(String.format("%ds", millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (tvFetchCode != null) {
                    tvFetchCode.setEnabled(true);
                    tvFetchCode.setClickable(true);
                    tvFetchCode.setText(getResources().getString(R.string.res_fetch_code_text));
                    tvFetchCode.setTextColor(Color.parseColor("#6D7278"));
                }
            }
        };

        // The button is disabled again here, so the lockout holds no matter how this method was
        // reached, and it takes the theme colour while counting.
        tvFetchCode.setEnabled(false);
        tvFetchCode.setClickable(false);
        countDownTimer.start();

        tvFetchCode.setTextColor(ContextCompat.getColor(mContext, R.color.res_colorTheme));
    }

    private void accountLogin() {
        if (TextUtils.isEmpty(edtAccount.getText())) {
            showToast("请输入账号");
            return;
        } else if (TextUtils.isEmpty(edtPwd.getText())) {
            showToast("请输入密码");
            return;
        }

        // The login type sent is 2 for account and password, and 1 for phone and code; both the
        // credentials and the type go out as strings.
        login(edtAccount.getText().toString().trim(), edtPwd.getText().toString().trim(), 2);
    }

    private void phoneLogin() {
        if (TextUtils.isEmpty(edtPhone.getText())) {
            showToast("请输入手机号");
            return;
        } else if (TextUtils.isEmpty(edtCode.getText())) {
            showToast("请输入验证码");
            return;
        }

        login(edtPhone.getText().toString().trim(), edtCode.getText().toString().trim(), 1);
    }

    /**
     * The scroll is posted so it runs after pending layout passes and brings the login button and
     * checkbox into view. The checkbox is checked before the global flag. The button is disabled
     * and the loading dialog shown before the request, and loginCallBack undoes both.
     */
    private void login(String account, String pwd, int cType) {
        if (scrollView != null) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
        if (!cbPrivacy.isChecked()) {
            showToast(getResources().getString(R.string.res_read_and_accepted_user_privacy_first));
            return;
        }

        if (!CommonAppConfig.privacyAccepted) {
            // With the flag unset, the request is sent only if the terms dialog leaves the flag
            // set; otherwise nothing is sent and the login button stays enabled.
            AppDialog.newUserTermsDialog(mContext, dialog -> {
                if(CommonAppConfig.privacyAccepted) {
                    tvLogin.setEnabled(false);
                    tvLogin.setClickable(false);
                    showLoadingDialog();

                    NetworkFactory.gotoLogin(mContext, account, pwd, String.valueOf(cType), loginCallBack);
                }

            }).show();
        }
        else {
            tvLogin.setEnabled(false);
            tvLogin.setClickable(false);
            showLoadingDialog();

            // 登录网络请求
            NetworkFactory.gotoLogin(mContext, account, pwd, String.valueOf(cType), loginCallBack);
        }
    }

    /**
     * Clears the fields of both forms, so nothing typed on one tab survives a switch to the other.
     */
    private void clearAllInputText() {
        edtPhone.setText("");
        edtAccount.setText("");
        edtCode.setText("");
        edtPwd.setText("");
    }

    /**
     * Shared by account, phone and WeChat login. Failure and a non-success code both re-enable the
     * button, hide the loading dialog and show the message. Success reports the user id to
     * MobclickAgent and then calls onLoginDone.
     */
    RequestService.ObjectCallBack<UserBean> loginCallBack = new RequestService.ObjectCallBack<UserBean>() {
        @Override
        public void onCancel(Callback.CancelledException cex) {

        }

        @Override
        public void onFailed(Throwable throwable, boolean b) {
            tvLogin.setClickable(true);
            tvLogin.setEnabled(true);

            hideLoadingDialog();
            showToast("" + throwable.getMessage());
        }

        @Override
        public void onWin(BaseBean<UserBean> message) {
            tvLogin.setClickable(true);
            tvLogin.setEnabled(true);

            hideLoadingDialog();
            if (message.getCode() == HttpResultCode.SUCCESS) {
                MobclickAgent.onProfileSignIn(message.getData().getId());
                onLoginDone(message.getData());
            } else {
                showToast(message.getMsg());
            }
        }

        @Override
        public void onDone() {

        }

        @Override
        public boolean onObjectCache(BaseBean<UserBean> result) {
            return false;
        }
    };

    /**
     * ShareSDK callbacks may come from another thread, so each one posts its work to mH.
     * onComplete first detaches the listener, then on the main thread swaps the loading dialog and
     * sends the stored WeChat user id and token to wxLogin, using the shared loginCallBack.
     */
    private final PlatformActionListener oauthListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
            platform.setPlatformActionListener(null);
            mH.post(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                    // Skips the rest if the context is gone by the time the posted runnable runs.
                    if (mContext == null || mH == null) {
                        return;
                    }
                    showLoadingDialog("正在登录，请稍候...");
                    PlatformDb db = platform.getDb();
                    NetworkFactory.wxLogin(mContext, db.getUserId(), db.getToken(), loginCallBack);
                }
            });
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                    if (mContext == null || mH == null) {
                        return;
                    }
                    showToast("登录失败");
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {
            mH.post(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                    if (mContext == null || mH == null) {
                        return;
                    }
                    showToast("登录取消");
                }
            });
        }
    };

    /**
     * Any existing authorization is removed first, so each attempt authorizes again. showUser
     * starts the authorization and user lookup, and its outcome arrives through oauthListener.
     */
    private void loginWX() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat.isAuthValid()) {
            wechat.removeAccount(true);
        }
        wechat.SSOSetting(false);
        wechat.setPlatformActionListener(oauthListener);
        wechat.showUser(null);
    }

    /**
     * Opens the user-agreement page in XqmWebActivity when tapped, and draws the span in the theme
     * colour with no underline.
     */
    class TermsClickSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
            XqmWebActivity.launch(getContext(), new WebConfig.Builder()
                    .title("小球迷助手用户协议")
                    .url(XqmApi.SERVICE_CLAUSE_URL)
                    .webAfterToolbar(true)
                    .enableRefresh(true)
                    .build());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_colorTheme));
            ds.setUnderlineText(false);
        }
    }

    /**
     * The OneKeyLogin singleton is set up on first use. The method returns early when one-key
     * login is unsupported or a flow is already running, so a retry cannot start a second flow. It
     * then registers the callbacks and starts the flow only while the activity is alive.
     */
    private void checkAndShowOneKeyLogin() {
        if(!OneKeyLogin.I().checkInitialization()) {
            OneKeyLogin.I().init(mContext);
        }

        if(!OneKeyLogin.I().isOneKeyLoginSupported() || OneKeyLogin.I().isRunning()) {
            return;
        }

        OneKeyLogin.I().setTokenResultCallback(new OneKeyLogin.OneKeyResultCallback() {
            @Override
            public void onTokenSucceed(TokenRet tokenRet, String requestId) {
                if(tokenRet != null) {
                    // Only code 600000 goes on to uploadToken. For other codes the auth page is
                    // released when showToastResult returns true, and left open for the four codes
                    // it lists.
                    if ("600000".equals(tokenRet.getCode())) {
                        uploadToken(tokenRet.getToken(), tokenRet.getRequestId());
                    } else if(showToastResult(tokenRet.getCode())) {
                        OneKeyLogin.I().release();
                    }
                }
            }

            @Override
            public void onTokenFailed(TokenRet tokenRet, String fallBackAction) {
                // Every token failure releases the auth page first. A null result shows
                // fallBackAction as the reminder; code 700000 shows nothing; any other code shows
                // a reminder that begins with the code.
                OneKeyLogin.I().release();

                if (tokenRet == null) {
                    showOneKeySDKFailedRemind(fallBackAction);
                } else {
                    String code = tokenRet.getCode();
                    if ("700000".equals(code)) {//正常、主动关闭，不提示任何信息
                    } else {
                        showOneKeySDKFailedRemind(code + "运营商获取认证失败，请开启飞行模式等待2分钟后再次打开再尝试");
                    }
                }
            }

            // Shows no toast: it returns false for the four listed codes and true otherwise, and
            // the caller releases the page on true.
            boolean showToastResult(String code) {
                return !("600001".equals(code) || "600012".equals(code) || "600024".equals(code) || "700000".equals(code));
            }
        }).setOnCloseListener(new OneKeyLogin.OnCloseListener() {
            @Override
            public void onClose(View view) {
                // Closing the auth page only hides the SDK's loading dialog; release happens
                // through the token callbacks or the other-way button.
                OneKeyLogin.I().hideLoadingDialog();
            }
        }).setOnOtherWayClickListener(new OneKeyLogin.OnOtherWayClickListener() {
            @Override
            public void onOtherWayClick() {
                //关闭授权页
                OneKeyLogin.I().release();
            }
        });
        // Starting the flow on a finishing or destroyed activity is skipped, so no auth page opens
        // over a closing screen.
        if(!mContext.isFinishing() && !mContext.isDestroyed()) {
            OneKeyLogin.I().startOneKeyLogin(mContext);
        }
    }

    private void uploadToken(final String token, String requestId) {
        // On a success code the auth page is released and login completes. A non-success code or a
        // failure keeps the page open, hides its loading dialog and shows the message, so the user
        // can retry or close it.
        OneKeyLogin.I().uploadToken(mContext, token, requestId, new RequestService.ObjectCallBack<UserBean>() {
            @Override
            public void onWin(BaseBean<UserBean> ret) {
                if (ret.getCode() == HttpResultCode.SUCCESS) {
                    OneKeyLogin.I().release();
                    onLoginDone(ret.getData());
                } else {
                    OneKeyLogin.I().hideLoadingDialog();
                    showToast(ret.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<UserBean> result) {
                return false;
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                OneKeyLogin.I().hideLoadingDialog();
                showToast("一键登录失败：" + e.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * The user data and the global token and id are saved before any event is posted, so
     * subscribers and CommonAppConfig.isLogin() already see the new login. The H5 path posts a
     * user-info event and a web modal event; the default path routes to home. Both then finish the
     * activity.
     */
    private void onLoginDone(UserBean bean) {
        UserDataManager.getInstance().saveUserData(bean);
        CommonAppConfig.userToken = bean.getAccessToken();
        CommonAppConfig.userId = bean.getId();

        if(actionBy == ACTION_BY_H5) {
            EventBus.getDefault().post(new UserInfoEvent());

            // 登录成功的消息回调通知给h5页面
            EventBus.getDefault().post(WebRequestModalEvent.create(41000, CommonAppConfig.isLogin(), null, "登录成功"));
        } else {
            Router.launch("/app/co/vallerel/xiaoqiumipushclient/home");
        }
        getActivity().finish();
    }

    /**
     * Flips the mask's visibility and copies it to the background and the ticket button, so all
     * three always show or hide together.
     */
    private void toggleMoreFeature() {
        if (vMoreFeatureMask.getVisibility() == View.VISIBLE) {
            vMoreFeatureMask.setVisibility(View.GONE);
        } else {
            vMoreFeatureMask.setVisibility(View.VISIBLE);
        }
        vFeatureBg.setVisibility(vMoreFeatureMask.getVisibility());
        tvCheckTicketOffline.setVisibility(vMoreFeatureMask.getVisibility());
    }

    /**
     * 一键登录失败时的提醒
     * @param remindMsg 失败提示
     */
    private void showOneKeySDKFailedRemind(String remindMsg) {
        // A null or empty message is replaced with a generic retry hint.
        if(remindMsg == null || remindMsg.isEmpty()) {
            remindMsg = "尝试一键登录失败，请稍后重试或切换到其他方式登录";
        }

        // With no activity to host a dialog, a long toast is shown instead.
        if(getActivity() == null) {
            ToastUtils.showLong("一键登录失败：" + remindMsg);
            return;
        }

        String content = remindMsg;
        // The dialog is built on the main thread, and any reminder still showing is dismissed
        // first.
        mH.post(() -> {
            if(onekeyFailedDialog != null && onekeyFailedDialog.isShowing()) {
                onekeyFailedDialog.dismiss();
            }
            // The dialog cannot be dismissed by back or by touching outside, so the user must
            // choose: retry runs checkAndShowOneKeyLogin again, and the other button just closes
            // the dialog, leaving the manual forms.
            onekeyFailedDialog = ReminderDialog.of(getActivity()).setTitle(getResources().getString(R.string.res_remind)).setContent(content)
                    .setPositiveButtonText("重试").setOnPositiveClickListener(dialog -> {
                        dialog.dismiss();
                        checkAndShowOneKeyLogin();
                    }).setNegativeButtonText("其他方式").setShowNegativeButton(true).setOnNegativeClickListener(Dialog::dismiss);
                    onekeyFailedDialog.setCancelable(false);
            onekeyFailedDialog.setCanceledOnTouchOutside(false);
            onekeyFailedDialog.show();
        });
    }
}

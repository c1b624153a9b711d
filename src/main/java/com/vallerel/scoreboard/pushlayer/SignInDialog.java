/*
 * Shows a left-anchored, full-height sign-in dialog offering three ways to log in: a one-key flow
 * through SignOneKeyLogin, account plus password, and phone plus SMS code, chosen by a radio tab,
 * plus a WeChat authorization button. initView wires every view and listener; the tab listener
 * keeps the type field in step with the panel that displayLayout shows, and onClick routes the
 * login button by that field. Password, SMS and WeChat logins all report to the shared
 * loginCallBack, while one-key tokens go through uploadToken with their own callback. Both
 * successful outcomes end in onLoginDone, which stores the user and dismisses the dialog.
 */
package com.vallerel.scoreboard.pushlayer;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.CheckedImageView;

import com.hjq.toast.ToastUtils;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.vallerel.auth.VerifyCodeRequestCallback;
import com.vallerel.auth.VerifyCodeRequester;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

import java.util.HashMap;

import org.xutils.common.Callback;

import static co.vallerel.common.MethodBean.*;
import static co.vallerel.common.widget.StyleDimens.*;

public class SignInDialog extends BaseDialog implements View.OnClickListener{

    /**
     * The three login panels; displayLayout keeps exactly one of them visible.
     */
    private View oneKeyView, accountView, phoneView;
    private EditText edtAccount, edtPhone, edtPwd, edtCode;
    private ScrollView scrollView;
    private CheckedImageView civPwd;
    private TextView tvFetchCode, tvLogin;
    private CheckBox cbPrivacy;
    private TermsClickSpan serviceClickSpan;
    private CenterLoadingDialog centerLoadingDialog;
    private CountDownTimer countDownTimer;
    /**
     * Created in initView on the thread that runs it; the WeChat listener posts its UI work
     * through it instead of acting on whichever thread the SDK calls back on.
     */
    private Handler mHandler;
    private final boolean landscape = true;

    /**
     * Starts at ONEKEY_LOGIN to match radioGroup.check(R.id.ctv_oneKey) in initView; onClick's
     * login branch does nothing for this value because the one-key panel has its own button.
     */
    private int type = ONEKEY_LOGIN;
    private static final int ONEKEY_LOGIN = 0;
    private static final int ACCOUNT_LOGIN = 1;
    private static final int PHONE_LOGIN = 2;

    public SignInDialog(Context context) {
        super(context);
    }

    public SignInDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SignInDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public int getWidth() {
        return DP_350;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_sign_in;
    }

    @Override
    public int getGravity() {
        return Gravity.START;
    }

    @Override
    protected void initView() {
        //设置dialog的宽高和位置
        setWindowParams();
        //设置窗口背景
        setBackground(getContext().getDrawable(R.drawable.sign_dialog_bg));
        super.initView();
        mHandler = new Handler();
        // The height is MATCH_PARENT, so the top padding of statusBarHeight keeps the content
        // below the status bar.
        contentView.setPadding(0, statusBarHeight, 0, 0);
        scrollView = findViewById(R.id.scroll_view);

        oneKeyView = findViewById(R.id.layout_oneKey_login);
        accountView = findViewById(R.id.layout_account_login);
        phoneView = findViewById(R.id.layout_phone_login);

        ConstraintLayout clContent = findViewById(R.id.cl_content);
        setLayoutSize(clContent, ViewGroup.LayoutParams.MATCH_PARENT, StyleNumbers.HEIGHT);
        // Hidden because the one-key tab is selected first; displayLayout shows it again for the
        // account and phone tabs.
        findViewById(R.id.ll_layout).setVisibility(View.GONE);

        RadioGroup radioGroup = findViewById(R.id.rg_tab);
        radioGroup.check(R.id.ctv_oneKey);
        // b records whether the tab really changed, so inputs are cleared only on a switch; for
        // example, going from account to phone wipes a typed password, while a repeat event for
        // the current tab keeps the text.
        radioGroup.setOnCheckedChangeListener((rg, checkedId) -> {
            boolean b;
            if (checkedId == R.id.ctv_account) {
                b = type == ACCOUNT_LOGIN ? false : true;
                displayLayout(ACCOUNT_LOGIN);
                type = ACCOUNT_LOGIN;
            }else if(checkedId == R.id.ctv_phone){
                b = type == PHONE_LOGIN ? false : true;
                displayLayout(PHONE_LOGIN);
                type = PHONE_LOGIN;
            }else if(checkedId == R.id.ctv_oneKey){
                b = type == ONEKEY_LOGIN ? false : true;
                displayLayout(ONEKEY_LOGIN);
                type = ONEKEY_LOGIN;
            }else{
                // An unknown id leaves type, panels and inputs untouched.
                return;
            }
            if(b) clearAllInputText();
        });

        //一键登录
        findViewById(R.id.tv_oneKeyLogin).setOnClickListener(this);

        //账号密码登录
        View accountLoginView = findViewById(R.id.layout_account_login);
        setMargin(accountLoginView, DP_11, DP_38, DP_11, 0);

        TextView tvAccount = accountLoginView.findViewById(R.id.tv_account);
        setTextViewSize_22(tvAccount);
        edtAccount = accountLoginView.findViewById(R.id.edt_account);
        setTextViewSize_20(edtAccount);
        edtAccount.setPadding(0, DP_10, 0, DP_10);
        TextView tvPwd = accountLoginView.findViewById(R.id.tv_pwd);
        setTextViewSize_22(tvPwd);
        edtPwd = accountLoginView.findViewById(R.id.edt_pwd);
        setTextViewSize_20(edtPwd);
        edtPwd.setPadding(0, DP_10, DP_30, DP_10);
        civPwd = accountLoginView.findViewById(R.id.civ_pwd);
        setLayoutSize(civPwd, DP_26, DP_26);
        civPwd.setPadding(DP_3, DP_3, DP_3, DP_3);
        // A tap reaches onClick, which calls toggle(); the toggle then fires the check-change
        // listener below, which swaps the transformation.
        civPwd.setOnClickListener(this);
        civPwd.setOnCheckChangedListener(checked -> {
            //密码是否可见
            if (checked) {
                edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text.
            edtPwd.setSelection(edtPwd.getText().length());
        });

        //手机号登录
        View phoneLoginView = findViewById(R.id.layout_phone_login);
        setMargin(phoneLoginView, DP_11, DP_38, DP_11, 0);

        TextView tvPhone = phoneLoginView.findViewById(R.id.tv_phone);
        setTextViewSize_22(tvPhone);
        edtPhone = phoneLoginView.findViewById(R.id.edt_phone);
        setTextViewSize_20(edtPhone);
        edtPhone.setPadding(0, DP_10, 0, DP_10);
        TextView tvCode = phoneLoginView.findViewById(R.id.tv_code);
        setTextViewSize_22(tvCode);
        edtCode = phoneLoginView.findViewById(R.id.edt_code);
        setTextViewSize_20(edtCode);
        edtCode.setPadding(0, DP_10, DP_10, DP_10);

        tvFetchCode = phoneLoginView.findViewById(R.id.tv_fetch_code);
        setTextViewSize_20(tvFetchCode);
        tvFetchCode.setOnClickListener(this);

        //登录
        tvLogin = findViewById(R.id.tv_login);
        setTextViewSize_28(tvLogin);
        setMargin(tvLogin, ViewGroup.LayoutParams.MATCH_PARENT, DP_30, DP_30, DP_39, DP_30, DP_45, true);
        tvLogin.setOnClickListener(this);

        cbPrivacy = findViewById(R.id.cb_user_terms);
        setMargin(cbPrivacy, 0, DP_30, 0, DP_40);
        cbPrivacy.setPadding(DP_8, 0, 0, 0);
        setTextViewSize_24(cbPrivacy);
        // Cleared on every initView, so the user must tick the terms again before the login or
        // WeChat button works.
        cbPrivacy.setChecked(false);
        cbPrivacy.setText(getContent());
        // cbPrivacy.setText(getContent()) supplies spans, and this movement method is what
        // delivers taps to the TermsClickSpan inside the checkbox text.
        cbPrivacy.setMovementMethod(LinkMovementMethod.getInstance());//只有加了这一句才不会阻塞TextView里面的超链接

        TextView tv_otherLoginWay = findViewById(R.id.tv_other_login_way);
        setTextViewSize_18(tv_otherLoginWay);
        tv_otherLoginWay.setCompoundDrawablePadding(DP_16);

        setMargin(tv_otherLoginWay, 0, 0, 0, 0);

        View btnWX = findViewById(R.id.btn_wx);
        setLayoutSize(btnWX, DP_22, DP_22);
        setMargin(btnWX, DP_22, DP_22, 0, DP_10, 0, DP_20, true);
        btnWX.setOnClickListener(this);

        // The one-key SDK is set up early only after privacy acceptance; otherwise
        // checkAndShowOneKeyLogin initializes it on first use.
        if(CommonAppConfig.privacyAccepted){
            SignOneKeyLogin.I().init(CommonAppConfig.appContext);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the login and WeChat buttons are gated by the checkbox; one-key, fetching a code
        // and the password eye run without it.
        if ((id == R.id.tv_login || id == R.id.btn_wx) && !cbPrivacy.isChecked()) {
            showToast(getContext().getString(R.string.res_read_and_accepted_user_privacy_first));
            return;
        }
        if (id == R.id.civ_pwd) {        //切换checked状态
            civPwd.toggle();
        } else if (id == R.id.tv_fetch_code) {      //获取验证码
            getVerifyCode();
        } else if (id == R.id.tv_login) {       //登录
            // With type ONEKEY_LOGIN neither branch runs, so this button does nothing on the
            // one-key tab.
            if(type == PHONE_LOGIN){
                phoneLogin();
            }else if(type == ACCOUNT_LOGIN){
                accountLogin();
            }
        }
        else if(id == R.id.btn_wx) {

            loginWX();

        }else if(id == R.id.tv_oneKeyLogin){
            checkAndShowOneKeyLogin();
        }
    }

    @Override
    protected void onStop() {
        // Cancelling stops pending ticks from writing to tvFetchCode after the dialog stops, and
        // hideLoading removes a spinner left open by an unfinished request.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        hideLoading();
        super.onStop();
    }

    /**
     * Builds the checkbox label: grey text from the start up to the bracketed agreement title,
     * then a clickable span 11 characters long, the length of that title including its brackets,
     * placed at the index where the title begins.
     */
    private SpannableStringBuilder getContent() {
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        String lend = getContext().getResources().getString(R.string.res_read_and_accepted_user_privacy);
        mSpannableStringBuilder.append(lend);
        serviceClickSpan = new TermsClickSpan();
        ForegroundColorSpan loadColorspan = new ForegroundColorSpan(Color.parseColor("#999999"));
        int index = lend.indexOf("《小球迷助手用户协议》");
        mSpannableStringBuilder.setSpan(loadColorspan, 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mSpannableStringBuilder.setSpan(serviceClickSpan, index, index + 11, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return mSpannableStringBuilder;
    }

    //获取验证码
    private void getVerifyCode(){
        String phone = edtPhone.getText().toString();
        if(TextUtils.isEmpty(phone)){
            showToast("请输入手机号");
            return;
        }
        // Disabled before the request so repeat taps cannot send twice; it comes back on failure
        // below or when the countdown finishes.
        tvFetchCode.setEnabled(false);
        tvFetchCode.setClickable(false);
        VerifyCodeRequester.of(getContext()).requestSMSCode(phone, 2, new VerifyCodeRequestCallback() {
            @Override
            public void onVerifyCodeRequested(String phone) {
                // Shows the phone string handed back by the requester, then starts the 60-second
                // lockout.
                showToast(phone);
                startCountDownTimer();
            }

            @Override
            public void onVerifyCodeRequestFailed(int code, Throwable throwable) {
                tvFetchCode.setEnabled(true);
                tvFetchCode.setClickable(true);
                showToast(throwable.getMessage());
            }
        });
    }

    private void startCountDownTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Sixty seconds with one-second ticks; the label shows whole seconds by integer division,
        // e.g. 45300 ms left gives "45s", and onFinish restores the enabled state, text and grey
        // colour.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(tvFetchCode != null){
                    tvFetchCode.setText(String.format("%ds", millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if(tvFetchCode != null){
                    tvFetchCode.setEnabled(true);
                    tvFetchCode.setClickable(true);
                    tvFetchCode.setText("获取验证码");
                    tvFetchCode.setTextColor(Color.parseColor("#6D7278"));
                }
            }
        };
        // Repeats the disable so the lockout holds even when this method is reached without
        // getVerifyCode, and the theme colour marks the counting state.
        tvFetchCode.setEnabled(false);
        tvFetchCode.setClickable(false);
        countDownTimer.start();
        tvFetchCode.setTextColor(ContextCompat.getColor(getContext(), R.color.res_colorTheme));
    }

    //账号密码登录
    private void accountLogin(){
        // Emptiness is tested on the untrimmed text, so input of only spaces passes here and is
        // sent as an empty string after trim.
        if(TextUtils.isEmpty(edtAccount.getText())){
            showToast("请输入账号");
            return;
        }
        if(TextUtils.isEmpty(edtPwd.getText())){
            showToast("请输入密码");
            return;
        }
        // The last argument selects the login kind: 2 here for account and password, 1 in
        // phoneLogin for SMS code; login passes it on as a string.
        login(edtAccount.getText().toString().trim(), edtPwd.getText().toString().trim(), 2);
    }

    //手机号登录
    private void phoneLogin(){
        if(TextUtils.isEmpty(edtPhone.getText())){
            showToast("请输入手机号");
            return;
        }
        if(TextUtils.isEmpty(edtCode.getText())){
            showToast("请输入验证码");
            return;
        }
        login(edtPhone.getText().toString().trim(), edtCode.getText().toString().trim(), 1);
    }

    /**
     * The parameter type shadows the field of the same name; the button is disabled and the
     * spinner shown until loginCallBack's onWin or onFailed undoes both.
     */
    private void login(String account, String pwd, int type){
        tvLogin.setEnabled(false);
        tvLogin.setClickable(false);
        showLoading();
        NetworkFactory.gotoLogin(getContext(), account, pwd, String.valueOf(type), loginCallBack);
    }

    /**
     * One CenterLoadingDialog is created lazily and reused; the isShowing check keeps repeated
     * calls from showing it twice.
     */
    private void showLoading(){
        if(centerLoadingDialog == null){
            centerLoadingDialog = new CenterLoadingDialog(getContext());
        }
        if(centerLoadingDialog.isShowing()) return;
        centerLoadingDialog.show();
    }

    private void hideLoading(){
        if(centerLoadingDialog != null && centerLoadingDialog.isShowing()){
            centerLoadingDialog.dismiss();
        }
    }

    /**
     * Shared by password, SMS and WeChat logins; a response is a success only when its code is
     * 200, otherwise the server message is toasted and the dialog stays open.
     */
    RequestService.ObjectCallBack<UserBean> loginCallBack = new RequestService.ObjectCallBack<UserBean>() {
        @Override
        public void onWin(BaseBean<UserBean> baseBean) {
            tvLogin.setEnabled(true);
            tvLogin.setClickable(true);
            hideLoading();
            if(baseBean.getCode() == 200){
                onLoginDone(baseBean.getData());
            }else{
                showToast(baseBean.getMsg());
            }
        }

        @Override
        public void onFailed(Throwable throwable, boolean b) {
            tvLogin.setEnabled(true);
            tvLogin.setClickable(true);
            hideLoading();
            // Appending an empty string keeps a null message from reaching the toast as null.
            showToast(throwable.getMessage() + "");
        }

        @Override
        public void onCancel(Callback.CancelledException e) {

        }

        @Override
        public void onDone() {

        }

        @Override
        public boolean onObjectCache(BaseBean<UserBean> baseBean) {
            // Returning false tells the request layer that no cached result was used.
            return false;
        }
    };

    /**
     * Opens the service terms page in the in-app web activity when the agreement title in the
     * checkbox label is tapped.
     */
    class TermsClickSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
            XqmWebActivity.launch(getContext(), new WebConfig.Builder()
                    .title("示例应用用户协议")
                    .url(XqmApi.SERVICE_CLAUSE_URL)
                    .webAfterToolbar(true)
                    .enableRefresh(true)
                    .build());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Paints the link in the theme colour without an underline, overriding the grey of the
            // text around it.
            ds.setColor(ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_colorTheme));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Clears all four fields whatever the current tab, so nothing typed on a previous tab survives
     * a switch.
     */
    private void clearAllInputText(){
        edtPhone.setText("");
        edtAccount.setText("");
        edtCode.setText("");
        edtPwd.setText("");
    }

    private void loginWX(){
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Any existing valid authorization is removed first, so each tap goes through
        // authorization again instead of reusing a stored account.
        if (wechat.isAuthValid())
        {
            wechat.removeAccount(true);
        }
        wechat.SSOSetting(false);
        wechat.setPlatformActionListener(oauthListener);
        // showUser(null) starts the authorization whose outcome arrives at oauthListener.
        wechat.showUser(null);
    }

    private final PlatformActionListener oauthListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> h) {
            // The listener is detached once the result arrives, so later actions on the same
            // Platform object do not call back into this dialog.
            platform.setPlatformActionListener(null);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                    PlatformDb platDB = platform.getDb();
                    // The token and user id stored in the platform's PlatformDb are sent to the
                    // server, and loginCallBack later hides the spinner and handles the result.
                    NetworkFactory.wxLogin(getContext(), platDB.getUserId(), platDB.getToken(), loginCallBack);
                }
            });
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // hideLoading does nothing when no spinner is showing, so this is harmless if
                    // authorization failed before any request began.
                    hideLoading();
                    showToast("登录失败");
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int action) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    showToast("登录取消");
                }
            });
        }
    };

    /**
     * Initializes the one-key helper if needed, refuses to start while a run is in progress,
     * attaches result and close callbacks, matches the helper's width to this dialog, and then
     * starts it.
     */
    private void checkAndShowOneKeyLogin() {
        if(!SignOneKeyLogin.I().checkInitialization()){
            SignOneKeyLogin.I().init(getContext());
        }
        if(SignOneKeyLogin.I().isRunning()){
            showToast("一键登录正在运行，请稍等");
            return;
        }
        SignOneKeyLogin.I().setTokenResultCallback(new SignOneKeyLogin.OneKeyResultCallback() {
            @Override
            public void onTokenSucceed(TokenRet ret, String json) {
                // A null result is ignored, leaving the helper running.
                if(ret != null){
                    String code = ret.getCode();
                    if("600000".equals(code)){          //一键登录成功
                        uploadToken(ret.getToken(), ret.getRequestId());
                    }else{
                        // The SDK is released only when showToastResult reports a real failure;
                        // the four codes it lets through leave it running.
                        if(showToastResult(ret.getCode(), ret.getMsg())){
                            SignOneKeyLogin.I().release();
                        }
                    }
                }
            }

            @Override
            public void onTokenFailed(TokenRet ret, String json) {
                // Unlike onTokenSucceed, a failure releases the helper even for the four silent
                // codes.
                showToastResult(ret.getCode(), ret.getMsg());
                SignOneKeyLogin.I().release();
            }

            // Returns false without a toast for the four listed codes; any other code toasts and
            // returns true, appending ",msg" only when msg is not null.
            boolean showToastResult(String code, String msg){
                if("600001".equals(code)
                        || "600012".equals(code)
                        || "600024".equals(code)
                        || "700000".equals(code)){

                    return false;
                }
                showToast("一键登录暂时无法使用" + (msg == null ? "" : "," + msg));
                return true;
            }
        }).setOnCloseListener(new SignOneKeyLogin.OnCloseListener() {
            @Override
            public void onClose(View view) {
                // Closing the one-key page only hides its loading view and does not release the
                // helper.
                SignOneKeyLogin.I().hideLoadingDialog();
            }
        }).setOnOtherWayClickListener(new SignOneKeyLogin.OnOtherWayClickListener() {
            @Override
            public void onOtherWayClick() {
                SignOneKeyLogin.I().release();
            }
        });
        // contentView.getWidth() is in pixels and px2dip converts it, so the one-key page matches
        // this dialog's width; it is read at tap time, after layout.
        SignOneKeyLogin.I().setDialogW(px2dip(getContext(), contentView.getWidth()));

        SignOneKeyLogin.I().startOneKeyLogin(getContext());
    }

    private void uploadToken(final String t, final String r){
        // On code 200 the helper is released before onLoginDone dismisses the dialog; on any other
        // code or a failure only its loading view is hidden, so the user can retry.
        SignOneKeyLogin.I().uploadToken(getContext(), t, r,
                new RequestService.ObjectCallBack<UserBean>() {
            @Override
            public void onWin(BaseBean<UserBean> baseBean) {
                if(baseBean.getCode() == 200){
                    SignOneKeyLogin.I().release();
                    onLoginDone(baseBean.getData());
                }else{
                    SignOneKeyLogin.I().hideLoadingDialog();
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                SignOneKeyLogin.I().hideLoadingDialog();
                showToast("一键登录失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<UserBean> baseBean) {
                return false;
            }
        });
    }

    /**
     * Saves the user, copies the access token and id into the static CommonAppConfig fields, then
     * dismisses the dialog, which runs onStop to cancel the countdown and hide the spinner.
     */
    private void onLoginDone(UserBean userBean){
        UserDataManager.getInstance().saveUserData(userBean);
        CommonAppConfig.userToken = userBean.getAccessToken();
        CommonAppConfig.userId = userBean.getId();
        dismiss();
    }

    private void showToast(String msg){
        ToastUtils.show(msg);
    }

    /**
     * The default case shares the one-key branch, so any unrecognised value falls back to the
     * one-key panel with ll_layout hidden.
     */
    private void displayLayout(int type){
        switch (type){
            case ONEKEY_LOGIN:
            default:
                oneKeyView.setVisibility(View.VISIBLE);
                accountView.setVisibility(View.GONE);
                phoneView.setVisibility(View.GONE);
                findViewById(R.id.ll_layout).setVisibility(View.GONE);
                break;
            case ACCOUNT_LOGIN:
                oneKeyView.setVisibility(View.GONE);
                accountView.setVisibility(View.VISIBLE);
                phoneView.setVisibility(View.GONE);
                findViewById(R.id.ll_layout).setVisibility(View.VISIBLE);
                break;
            case PHONE_LOGIN:
                oneKeyView.setVisibility(View.GONE);
                accountView.setVisibility(View.GONE);
                phoneView.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_layout).setVisibility(View.VISIBLE);
                break;
        }
    }
}

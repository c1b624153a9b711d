/*
 * Wraps the phone-number one-key login SDK (PhoneNumberAuthHelper) in a process-wide singleton
 * reached through I(). init must run first, and the public SDK entry points call
 * checkInitialization and return early if it has not. startOneKeyLogin rebuilds the bottom-dialog
 * auth page: a custom close bar, an "other account" button, a phone-number label, and then the UI
 * config. It then asks for a token. The SDK answers through resultListener, which parses the JSON
 * and posts it to the main thread for the OneKeyResultCallback. Tapping close or "other account"
 * quits the page, notifies the matching listener and calls release, which clears every listener,
 * so callers must set them again before the next start.
 */
package com.vallerel.scoreboard.pushlayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ScreenUtil;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;

public class SignOneKeyLogin {

    /**
     * Codes that appear in SDK result strings. Nothing in this class compares against them; they
     * are for callers that read the code in a TokenRet, since both success and failure reports can
     * carry several of them.
     */
    public interface ResultCode {
        // 唤起授权页成功
        String SUCCESS_CALLING_AUTH_PAGE = "600001";
        // 唤起授权页失败
        String FAILED_TO_CALLING_AUTH_PAGE = "600002";
        // 加速失败
        String FAILED_PREFETCH = "600012";
        // 获取token成功
        String SUCCESS_GETTING_TOKEN = "600000";
        // 终端环境检查支持认证
        String AUTH_SUPPORTED = "600024";
        // 获取token失败
        String FAILED_GETTING_TOKEN = "600011";
        // 用户取消
        String USER_CANCELED = "700000";
    }

    /**
     * Click codes for auth-page controls. BACK has the same value as USER_CANCELED. This class
     * never installs a UI click listener; it only clears one in release.
     */
    public static class ButtonClickCode {

        public static final String BACK = "700000";
        public static final String SWITCH = "700001";
        public static final String LOGIN = "700002";
        public static final String CHECK_BOX = "700003";
        public static final String PRIVACY_TEXT = "700004";
    }

    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread the SDK reports
     * from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each result is captured in its own runnable when it arrives, so results that come quickly
     * one after another are each delivered once, in order.
     */
    private void postResult(final int code, final String resultStr, final TokenRet ret) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the runnable runs, not when it is posted. A release()
                // in between therefore drops a result that is already queued.
                if (mResultCallback == null) {
                    return;
                }
                // ret may be null here when the result string was empty or could not be parsed.
                if (code == SUCCEED) {
                    mResultCallback.onTokenSucceed(ret, resultStr);
                } else {
                    mResultCallback.onTokenFailed(ret, resultStr);
                }
            }
        });
    }
    // 应用key和secret
    private static final String AUTH_KEY = "YOUR_AUTH_SDK_INFO";
    /**
     * FAILED and SUCCEED only select the branch in postResult and never reach callers.
     */
    private static final int FAILED = 1100;
    private static final int SUCCEED = 1101;
    /**
     * Null until init; checkInitialization tests exactly this. startOneKeyLogin replaces it with
     * an instance fetched for that start's context.
     */
    private PhoneNumberAuthHelper mAuthHelper;
    /**
     * Timeout in milliseconds for both the prefetch and the token request. init sets it to 5000,
     * so a setTimeOut made before init is overwritten.
     */
    private int mTimeOut;
    private OnCloseListener mCloseListener;
    private OnOtherWayClickListener mOtherWayClickListener;
    private PreLoginResultListener mPreLoginResultListener;
    private OneKeyResultCallback mResultCallback;
    /**
     * Set by startOneKeyLogin and cleared by hideAuthDialog, release or setRunning(false). It is
     * only reported by isRunning and does not stop a second start.
     */
    private boolean isRunning = false;
    private int dialogH;
    /**
     * Dialog width in dp. getOffX replaces 0 or a negative value with 350 before the UI builder
     * reads it, so the offset and the width always agree.
     */
    private int dialogW;

    public static SignOneKeyLogin I() {
        return InstanceHolder.instance;
    }

    /**
     * Registers resultListener as the token listener, turns off SDK logging and sets the SDK key.
     * Call this once before anything else, because later calls reset mTimeOut to 5000.
     */
    public void init(Context context) {
        mAuthHelper = PhoneNumberAuthHelper.getInstance(context, resultListener);
        mAuthHelper.getReporter().setLoggerEnable(false);
        mAuthHelper.setAuthSDKInfo(AUTH_KEY);
        mTimeOut = 5000;
    }

    public boolean isOneKeyLoginSupported() {
        // Both conditions must hold: the helper exists and the device's preferred ABI is ARM.
        return checkInitialization() && isCpuArcSupported();
    }
    /*
     *  预取号
     *  params: PreLoginResultListener 预取号的结果回调
     * */

    public void preFetchPhoneNumber(final PreLoginResultListener preLoginResultListener) {
        if (!checkInitialization()) {
            return;
        }
        // Results are forwarded through the field rather than the argument. A release() before the
        // SDK answers therefore silences the prefetch result.
        mPreLoginResultListener = preLoginResultListener;
        mAuthHelper.accelerateLoginPage(mTimeOut, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                if (mPreLoginResultListener != null) {
                    mPreLoginResultListener.onTokenSuccess(s);
                }
            }

            @Override
            public void onTokenFailed(String s, String s1) {
                if (mPreLoginResultListener != null) {
                    mPreLoginResultListener.onTokenFailed(s, s1);
                }
            }
        });
    }
    /*
     *  隐藏授权页面
     * */

    public void hideAuthDialog() {
        // Unlike release, this keeps the listeners and custom views, so the page can be started
        // again with the same callbacks.
        isRunning = false;
        if (mAuthHelper != null) {
            mAuthHelper.quitLoginPage();
        }
        hideLoadingDialog();
    }
    /*
     *  隐藏授权页面等待转圈的dialog
     * */

    public void hideLoadingDialog() {
        if (mAuthHelper != null) {
            mAuthHelper.hideLoginLoading();
        }
    }
    /*
     *  开始授权登录。UI会根据当前机型自动获取适配UI
     * */

    public void startOneKeyLogin(Context context) {
        if (!checkInitialization()) {
            return;
        }
        isRunning = true;
        // The helper is fetched again with this start's context, and resultListener is passed in
        // again so results keep going to the same parser.
        mAuthHelper = PhoneNumberAuthHelper.getInstance(context, resultListener);
        mAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
        // Order matters: initAutoUI installs the custom views and the UI config before
        // getLoginToken opens the page that uses them.
        initAutoUI(context);
        mAuthHelper.getLoginToken(context, mTimeOut);
    }

    /**
     * 判断cpu架构是否为arm的
     */
    public boolean isCpuArcSupported() {
        // Only the first, preferred ABI is checked. A device listing x86_64 first and arm64-v8a
        // second returns false.
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null) {
            if (("arm64-v8a".equals(abis[0])) || ("armeabi-v7a".equals(abis[0])) || ("armeabi".equals(abis[0]))) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        // The listener fields are cleared before the initialization check, so even an
        // uninitialized instance drops its references. SDK-side cleanup runs only when a helper
        // exists, and mAuthHelper itself stays set, so init is not needed again.
        isRunning = false;
        rlOtherWay = null;
        rlLeftTag = null;
        mResultCallback = null;
        mCloseListener = null;
        mOtherWayClickListener = null;
        mPreLoginResultListener = null;
        if (!checkInitialization()) {
            return;
        }
        clearCustomUI();
        mAuthHelper.setUIClickListener(null);
        mAuthHelper.setAuthListener(null);
        mAuthHelper.setActivityResultListener(null);
        mAuthHelper.hideLoginLoading();
        mAuthHelper.quitLoginPage();
    }

    /*
     *  移除所有的自定义View
     * */

    private void clearCustomUI() {
        // initAutoUI calls this before registering views again, so repeated starts don't stack
        // duplicate close bars or buttons.
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removeAuthRegisterXmlConfig();
    }

    private int getOffX(Context context) {
        // Screen width is converted from px to dp. When there is a notch, its width is subtracted
        // and the dialog is centred in what remains. Example: a 390 dp screen with no notch and
        // dialogW 0 becomes 350, giving (390 - 350) / 2 = 20, which initAutoUI passes as -20.
        int dialogX = MethodBean.px2dip(context, ScreenUtil.getWidth(context));
        if (ScreenUtil.checkNotchScreen(context)) {
            int notchx = ScreenUtil.getNotchSize(context)[0];
            dialogX -= MethodBean.px2dip(context, ScreenUtil.getNotchSize(context)[0]);
        }
        // This writes the default back to the field as a side effect, and initAutoUI relies on it
        // for setDialogWidth.
        if (dialogW <= 0) dialogW = 350;
        return (dialogX - dialogW) / 2;
    }
    /*
     *  自动UI: 只需要配置如下参数即可
     * */

    private void initAutoUI(Context context) {
        // getOffX must run before the builder reads dialogW, because it may replace an unset width
        // with 350.
        clearCustomUI();
        initCustomUI(context);
        int offX = getOffX(context);
        // The navigation bar, logo and slogan are hidden, and the privacy checkbox starts
        // unchecked. Both agreement links are built from XqmApi with noHead=true. The dialog is
        // pinned to the bottom at 310 dp high and shifted by the negated offset.
        AuthUIConfig uiConfig = new AuthUIConfig.Builder().setLogoHidden(true) //页面logo隐藏hidden
                .setNavReturnHidden(false)//页面标题栏返回按钮隐藏
                .setNavTextColor(Color.WHITE)//设置标题文本颜色
                .setNavColor(Color.WHITE) //页面标题颜色
                .setNavReturnImgPath("res_ic_nav_back_black") // 返回按钮图标
                .setNavHidden(true) //页面标题栏隐藏
                .setSloganHidden(true) //页面slogan隐藏
                .setNumberSizeDp(16) //设置手机号码字号大小
                .setNumFieldOffsetY(10) // 设置手机号栏相对上一个view距离
                .setNumberColor(Color.WHITE) // 手机号颜色
                .setNumberFieldOffsetX(32) // 手机号栏相对父控件左边距离
                .setLogBtnHeight(44)//登录按钮的高度（单位dp）
                .setLogBtnBackgroundPath("login_bg_shape")//登录按钮背景
                .setLogBtnText("本机号一键登录")//登录按钮按钮文字
                .setLogBtnOffsetY(54) // 设置登录按钮相对上一个view距离
                .setLogBtnMarginLeftAndRight(32)// 登录按钮边距
                .setPrivacyState(false)
                .setUncheckedImgPath("res_ic_unchecked_oval_gray") //隐私协议未勾选时勾选框的图片
                .setCheckedImgPath("res_ic_checked_blue_oval") //隐私协议勾选时勾选框的图片
                .setVendorPrivacyPrefix("《") //隐私协议第三方链接文字或者文字描述开头符号
                .setVendorPrivacySuffix("》")
                .setPrivacyTextSize(12)
                .setCheckboxHidden(false)
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#3067FF"))
                .setPrivacyBefore("同意")
                .setPrivacyEnd("并授权小球迷助手APP获取本机号码，未注册的手机号验证成功后将自动注册")
                .setPrivacyMargin(20)
                .setProtocolGravity(1)
                .setAppPrivacyOne("《小球迷助手用户协议》", XqmApi.get().getUrlWithParam(XqmApi.SERVICE_CLAUSE_URL, "noHead=true"))//设置协议内容
                .setAppPrivacyTwo("《小球迷助手隐私条款》", XqmApi.get().getUrlWithParam(XqmApi.PRIVACY_CLAUSE_URL, "noHead=true"))
                .setWebViewStatusBarColor(ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_colorTheme))
                .setWebNavColor(ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_colorTheme))
                .setWebNavReturnImgPath("res_ic_nav_back_white")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setDialogBottom(true)
                .setDialogWidth(dialogW)
                .setDialogHeight(310)
                .setDialogOffsetX(-offX)
                .setPageBackgroundDrawable(context.getDrawable(R.drawable.sign_dialog_bg))
                .create();
        mAuthHelper.setAuthUIConfig(uiConfig);
    }

    private void initCustomUI(Context context) {
        AuthRegisterXmlConfig xmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.res_sign_custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The close listener is invoked before release() because release nulls
                        // mCloseListener.
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mAuthHelper.quitLoginPage();
                                if (mCloseListener != null) {
                                    mCloseListener.onClose(view);
                                }
                                // After this, every listener field is null. Callers must set their
                                // listeners again before calling startOneKeyLogin again.
                                release();
                            }
                        });
                    }
                })
                .build();
        mAuthHelper.addAuthRegisterXmlConfig(xmlConfig);
        // Kept in a field until release clears it.
        rlOtherWay = createCustomLayout(context);
        AuthRegisterViewConfig authRegisterViewConfig = new AuthRegisterViewConfig.Builder()
                .setView(rlOtherWay)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // The tap is handled by this CustomInterface rather than by the TextView
                        // inside rlOtherWay. Again, the listener runs before release() nulls it.
                        mAuthHelper.quitLoginPage();
                        if (mOtherWayClickListener != null) {
                            mOtherWayClickListener.onOtherWayClick();
                        }
                        release();
                    }
                }).build();
        // The string key names this view in the SDK's registry of custom views.
        mAuthHelper.addAuthRegistViewConfig("tvOtherWay", authRegisterViewConfig);
        rlLeftTag = createLeftTag(context);
        // There is no CustomInterface here, so the label placed in the number area only displays
        // and handles no taps.
        AuthRegisterViewConfig switchRegisterViewConfig = new AuthRegisterViewConfig.Builder()
                .setView(rlLeftTag)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_NUMBER)
                .build();
        mAuthHelper.addAuthRegistViewConfig("tvTag", switchRegisterViewConfig);
    }

    private RelativeLayout rlOtherWay;
    private RelativeLayout rlLeftTag;

    /**
     * Builds a full-width wrapper holding one gray button labelled "其他账号". Its 44 dp height and 32
     * dp side margins match the login button's height and margins set in initAutoUI, so the two
     * line up.
     */
    private RelativeLayout createCustomLayout(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.setLayoutParams(layoutParams);
        // 按钮
        TextView mTextView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MethodBean.dip2px(CommonAppConfig.appContext, 44));
        params.topMargin = StyleNumbers.I().DP_10;
        params.leftMargin = MethodBean.dip2px(CommonAppConfig.appContext, 32);
        params.rightMargin = MethodBean.dip2px(CommonAppConfig.appContext, 32);
        mTextView.setLayoutParams(params);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(16f);
        mTextView.setTextColor(Color.parseColor("#999999"));
        mTextView.setBackgroundResource(R.drawable.sign_login_bg_shape_gray);
        mTextView.setText("其他账号");
        relativeLayout.addView(mTextView);

        return relativeLayout;
    }

    /**
     * Builds a 44 dp horizontal row with the "手机号" label followed by a 1 by 15 dp divider, shifted
     * 190 px to the left. The divider's 48 left margin is in raw pixels, not dp.
     */
    private RelativeLayout createLeftTag(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.setLayoutParams(layoutParams);

        LinearLayout groupLeft = new LinearLayout(context);
        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StyleNumbers.I().DP_44);
        groupLeft.setLayoutParams(groupParams);
        groupLeft.setOrientation(LinearLayout.HORIZONTAL);
        groupLeft.setGravity(Gravity.CENTER);
        groupLeft.setTranslationX(-190f);
        // 按钮
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setId(View.generateViewId());
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        MethodBean.setTextViewSize_28(textView);
        textView.setTextColor(Color.WHITE);
        textView.setText("手机号");

        View view=new View(context);
        LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(StyleNumbers.I().DP_1, StyleNumbers.I().DP_15);
        paramsView.setMargins(48,0,0,0);
        view.setLayoutParams(paramsView);
        view.setBackgroundColor(Color.parseColor("#999999"));

        groupLeft.addView(textView);
        groupLeft.addView(view);
        relativeLayout.addView(groupLeft);
        return relativeLayout;
    }

    private void OneKeyLogin() {
    }

    /*
     * 获取token的结果回调
     * */
    TokenResultListener resultListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String s) {
            LogUtils.e("OneKeyLogin", "onTokenSuccess");
            postResult(SUCCEED, s, sToTokenRet(s));
        }

        @Override
        public void onTokenFailed(String s) {
            LogUtils.e("OneKeyLogin", "onTokenFailed: " + s);
            postResult(FAILED, s, sToTokenRet(s));
        }

        // Returns null for empty input, or when fromJson throws; the exception is printed and
        // swallowed. The callback still receives the raw string in both cases.
        TokenRet sToTokenRet(String s) {
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            TokenRet ret = null;
            try {
                ret = TokenRet.fromJson(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

    };

    /**
     * Holder idiom: the instance is created on the first I() call, and class initialization makes
     * that creation thread-safe.
     */
    private static class InstanceHolder {
        static SignOneKeyLogin instance = new SignOneKeyLogin();
    }

    /**
     * Logs an error on every call made before init, then reports whether the helper exists.
     */
    public boolean checkInitialization() {
        if (mAuthHelper == null) {
            Log.e(getClass().getName(), "OneKeyLogin 未进行初始化操作，请先初始化");
        }
        return mAuthHelper != null;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setDialogH(int dialogH) {
        this.dialogH = dialogH;
    }

    public void setDialogW(int dialogW) {
        this.dialogW = dialogW;
    }

    public SignOneKeyLogin setOnCloseListener(OnCloseListener closeListener) {
        mCloseListener = closeListener;
        return this;
    }

    public SignOneKeyLogin setOnOtherWayClickListener(OnOtherWayClickListener otherWayClickListener) {
        mOtherWayClickListener = otherWayClickListener;
        return this;
    }

    /**
     * Changes only the flag. The auth page is not opened or closed.
     */
    public void setRunning(boolean running) {
        isRunning = running;
    }

    public SignOneKeyLogin setTimeOut(int timeOut) {
        mTimeOut = timeOut;
        return this;
    }

    /**
     * Called on the main thread. Setting null, or a release, discards any later results.
     */
    public SignOneKeyLogin setTokenResultCallback(OneKeyResultCallback callback) {
        mResultCallback = callback;
        return this;
    }

    /**
     * Exchanges the one-key login token for the user's account on the server.
     */
    public void uploadToken(Context context, String token, String openId, RequestService.ObjectCallBack<UserBean> callBack) {
        // Does not depend on init. It only hands the token and openId to NetworkFactory, which
        // reports back through callBack.
        NetworkFactory.oneKeyLogin(context, token, openId, callBack);
    }

    /**
     * onTokenSucceed covers every SDK success report, not only a finished token, so implementers
     * should check the code in tokenRet. tokenRet can be null when resultStr did not parse.
     */
    public interface OneKeyResultCallback {
        void onTokenSucceed(TokenRet tokenRet, String resultStr);

        void onTokenFailed(TokenRet tokenRet, String resultStr);
    }

    /**
     * Receives the close button view that was tapped.
     */
    public interface OnCloseListener {
        void onClose(View view);
    }

    /**
     * Fired before release, after the auth page has been told to quit.
     */
    public interface OnOtherWayClickListener {
        void onOtherWayClick();
    }
}

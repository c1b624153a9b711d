/*
 * Wraps the phone-number gateway authentication helper as a process-wide singleton that shows a
 * bottom-sheet authorization page and reports the resulting token. Callers run init once, may
 * register callbacks through the chainable setters, then call startOneKeyLogin. The helper answers
 * through resultListener, which parses the JSON result into a TokenRet; postResult then hands both
 * to OneKeyResultCallback on the main thread. The close button and the "其他账号" view both quit the
 * page, notify their listener and then call release, which drops every listener and custom view
 * and detaches the helper's listeners. Most entry points guard on checkInitialization, so before
 * init they only log an error and do nothing.
 */
package co.vallerel.xiaoqiumipushclient.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.xiaoqiumipushclient.R;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.vallerel.commonnet.NetworkFactory;

//一键登录类
public class OneKeyLogin {
    /**
     * Null until init, and checkInitialization treats null as not initialized; startOneKeyLogin
     * fetches it again with its own context.
     */
    private PhoneNumberAuthHelper mAuthHelper;
    /**
     * Timeout passed to both accelerateLoginPage and getLoginToken; init sets it to 5000, so a
     * setTimeOut call made before init is overwritten.
     */
    private int mTimeOut;
    private OneKeyResultCallback mResultCallback;
    private OnCloseListener mCloseListener;
    private OnOtherWayClickListener mOtherWayClickListener;
    private PreLoginResultListener mPreLoginResultListener;
    /**
     * Set true by startOneKeyLogin and false by hideAuthDialog and release; setRunning lets
     * callers change it directly.
     */
    private boolean isRunning = false;
    /**
     * Rebuilt on every startOneKeyLogin through initCustomUI and set to null in release.
     */
    private RelativeLayout rlOtherWay;//其他登录方式布局
    private RelativeLayout rlLeftTag;//手机号文字布局

    /**
     * Internal codes that postResult uses to pick the callback method; any code other than SUCCEED
     * goes to onTokenFailed.
     */
    private static final int FAILED = 1100;
    private static final int SUCCEED = 1101;
    /**
     * Key handed to setAuthSDKInfo in init.
     */
    private static final String AUTH_KEY = "YOUR_AUTH_SDK_SECRET";
    /**
     * Bound to the main looper, so each posted result runs on the UI thread whatever thread the
     * SDK calls back on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * mResultCallback is read when the runnable runs, not when it is posted, so a release in
     * between drops the result with no callback.
     */
    private void postResult(final int code, final String result, final TokenRet ret) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mResultCallback == null) {
                    return;
                }
                if (code == SUCCEED) {
                    mResultCallback.onTokenSucceed(ret, result);
                } else {
                    mResultCallback.onTokenFailed(ret, result);
                }
            }
        });
    }

    /**
     * The holder class is loaded on the first call, so the instance is built once, on first use,
     * under the JVM's class-initialization lock.
     */
    public static OneKeyLogin I() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static OneKeyLogin instance = new OneKeyLogin();
    }

    private OneKeyLogin() {
    }

    /**
     * Must run before any method that calls checkInitialization. It binds resultListener to the
     * helper, turns off SDK logging, sets the key and resets the timeout to 5000.
     */
    public void init(Context context) {
        mAuthHelper = PhoneNumberAuthHelper.getInstance(context, resultListener);
        PhoneNumberAuthHelper helper = mAuthHelper;
        helper.getReporter().setLoggerEnable(false);
        helper.setAuthSDKInfo(AUTH_KEY);
        mTimeOut = 5000;
    }

    /**
     * True only when init has run and the first ABI is one of the three ARM variants; no SDK
     * environment check is made here.
     */
    public boolean isOneKeyLoginSupported() {
        if (checkInitialization()) {
            if (isCpuArcSupported()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Warms up the login page ahead of startOneKeyLogin. The listener is kept in a field, and the
     * inner listener forwards to whatever that field holds at callback time. A later call
     * therefore replaces the target, and release silences results still pending.
     */
    public void preFetchPhoneNumber(PreLoginResultListener listener) {
        if (!checkInitialization()) {
            return;
        }
        mPreLoginResultListener = listener;
        mAuthHelper.accelerateLoginPage(mTimeOut, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String accessCode) {
                if (mPreLoginResultListener != null) {
                    mPreLoginResultListener.onTokenSuccess(accessCode);
                }
            }

            @Override
            public void onTokenFailed(String vendor, String failedCode) {
                if (mPreLoginResultListener != null) {
                    mPreLoginResultListener.onTokenFailed(vendor, failedCode);
                }
            }
        });
    }

    /**
     * Closes the page and its loading indicator but keeps every listener, unlike release.
     */
    public void hideAuthDialog() {
        isRunning = false;
        if (mAuthHelper != null) {
            mAuthHelper.quitLoginPage();
        }
        hideLoadingDialog();
    }

    public void hideLoadingDialog() {
        if (mAuthHelper != null) {
            mAuthHelper.hideLoginLoading();
        }
    }

    /**
     * The helper is fetched again with this context and resultListener, the custom views are
     * rebuilt and the UI config applied, and only then does getLoginToken open the page with the
     * new layout. The token arrives later through resultListener.
     */
    public void startOneKeyLogin(Context context) {
        if (!checkInitialization()) {
            return;
        }
        isRunning = true;
        mAuthHelper = PhoneNumberAuthHelper.getInstance(context, resultListener);
        mAuthHelper.checkEnvAvailable(2);
        initAutoUI(context);
        mAuthHelper.getLoginToken(context, mTimeOut);
    }

    //其它登录方式点击监听
    public OneKeyLogin setOnOtherWayClickListener(OnOtherWayClickListener listener) {
        mOtherWayClickListener = listener;
        return this;
    }

    //点击关闭监听
    public OneKeyLogin setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
        return this;
    }

    //token回调
    public OneKeyLogin setTokenResultCallback(OneKeyResultCallback callback) {
        mResultCallback = callback;
        return this;
    }

    /**
     * Affects later preFetchPhoneNumber and startOneKeyLogin calls; init resets it to 5000.
     */
    public OneKeyLogin setTimeOut(int timeOut) {
        mTimeOut = timeOut;
        return this;
    }

    //当前CPU架构是否支持
    public boolean isCpuArcSupported() {
        //获取设备支持的ABI列表
        String[] supportedAbis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        if (null == supportedAbis) return false;
        // Only the first, preferred ABI is tested: a device listing {"x86_64", "arm64-v8a"}
        // returns false even though it lists an ARM ABI second.
        if ("arm64-v8a".equals(supportedAbis[0]) || "armeabi-v7a".equals(supportedAbis[0]) || "armeabi".equals(supportedAbis[0])) {
            return true;
        }
        return false;
    }

    //上传token
    public void uploadToken(Context context, String token, String openId, RequestService.ObjectCallBack<UserBean> callBack) {
        // Needs no init; the token and openId go to the server through NetworkFactory, and the
        // callback receives the logged-in UserBean.
        NetworkFactory.oneKeyLogin(context, token, openId, callBack);
    }

    /**
     * Listeners and view fields are cleared before the initialization check, so this empties state
     * even without init. With a helper, it also removes the custom views, detaches the click, auth
     * and activity-result listeners and closes the page and loader. mAuthHelper stays set, and
     * startOneKeyLogin passes resultListener to getInstance again.
     */
    public void release() {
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

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }


    /**
     * Called before each initCustomUI, so views registered by an earlier run are removed before
     * new ones are added.
     */
    private void clearCustomUI() {
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removeAuthRegisterXmlConfig();
    }

    /**
     * Clears the old custom views and registers new ones, then builds a bottom dialog 362 high
     * with the navigation bar and slogan hidden. The privacy box starts unchecked, and both app
     * agreements link to server URLs with noHead=true appended.
     */
    private void initAutoUI(Context context) {
        clearCustomUI();
        initCustomUI(context);
        AuthUIConfig config = new AuthUIConfig.Builder()
                .setNavReturnHidden(false) // 显示返回按钮
                .setNavTextColor(Color.BLACK) // 导航栏标题颜色
                .setNavColor(Color.WHITE) // 导航栏背景色
                .setNavReturnImgPath("res_ic_nav_back_black") // 导航栏返回按钮图标
                .setNavHidden(true) // 隐藏导航栏
                .setSloganHidden(true) // 隐藏标语
                .setNumberSizeDp(16) // 号码字体大小 单位dp

                .setNumFieldOffsetY(20)
                .setNumberFieldOffsetX(32)
                .setLogBtnHeight(44)
                .setLogBtnBackgroundPath("login_bg_shape") // 设置登陆按钮背景图片
                .setLogBtnText("本机号一键登录") // 设置登陆按钮文字

                .setLogBtnOffsetY(84) // 设置按钮相对导航栏上边距
                .setLogBtnMarginLeftAndRight(32) // 设置按钮左右偏移量
                .setPrivacyState(false) // 协议选框默认状态 false
                .setUncheckedImgPath("res_ic_unchecked_oval_gray") // 设置协议选框非选中状态图片
                .setCheckedImgPath("res_ic_checked_blue_oval") // 设置协议选框选中状态图片


                .setVendorPrivacyPrefix("《") // 运营商协议名称前缀
                .setVendorPrivacySuffix("》") // 运营商协议名称后缀
                .setPrivacyTextSize(12) // 协议文字大小 单位dp
                .setCheckboxHidden(false) // 显示协议选框

                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#333333")) // 协议文字颜色, 协议名称颜色

                .setPrivacyBefore("同意") // 协议前语
                .setPrivacyEnd("并授权小球迷赛事助手APP获取本机号码，未注册的手机号验证成功后将自动注册") // 协议结束语
                .setPrivacyMargin(65) // 协议文字边距
                .setProtocolGravity(1) // 协议文字横向对齐
                .setAppPrivacyOne("《小球迷用户协议》", XqmApi.get().getUrlWithParam(XqmApi.SERVICE_CLAUSE_URL, "noHead=true")) // 开发者协议一名称, 协议url
                .setAppPrivacyTwo("《小球迷隐私条款》", XqmApi.get().getUrlWithParam(XqmApi.PRIVACY_CLAUSE_URL, "noHead=true")) // 开发者协议二名称, 协议url
                .setWebViewStatusBarColor(ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_colorTheme)) // 授权页协议页面状态栏颜色
                .setWebNavColor(ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_colorTheme)) // 授权页协议页面导航栏底色
                .setWebNavReturnImgPath("res_ic_nav_back_white") // 协议页面导航返回按钮图片

                .setDialogHeight(362)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setDialogBottom(true)
                .create();

        mAuthHelper.setAuthUIConfig(config);
    }

    /**
     * Registers three pieces: an XML header whose btn_close quits and releases, the "其他账号" button
     * that quits and hands off to the other-way listener, and the "手机号" label. The new layouts are
     * kept in fields so release can drop them.
     */
    private void initCustomUI(Context context) {
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAuthHelper.quitLoginPage();
                                // Must come before release(), which sets mCloseListener to null.
                                if (mCloseListener != null) {
                                    mCloseListener.onClose(v);
                                }
                                release();
                            }
                        });
                    }
                })
                .build());

        rlOtherWay = createCustomLayout(context);
        mAuthHelper.addAuthRegistViewConfig("tvOtherWay", new AuthRegisterViewConfig.Builder()
                .setView(rlOtherWay)
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        mAuthHelper.quitLoginPage();
                        // Checked before release for the same reason: release sets
                        // mOtherWayClickListener to null.
                        if (mOtherWayClickListener != null) {
                            mOtherWayClickListener.onOtherWayClick();
                        }
                        release();
                    }
                })
                .build());

        rlLeftTag = createLeftTag(context);
        mAuthHelper.addAuthRegistViewConfig("tvTag", new AuthRegisterViewConfig.Builder()
                .setView(rlLeftTag)
                .setRootViewId(2)
                .build());
    }

    /**
     * Builds a full-width wrapper holding one gray 44dp-high text button with 32dp side margins.
     * These match the login button height and side margins set in initAutoUI, so the two buttons
     * line up.
     */
    private RelativeLayout createCustomLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE, which turns the centering rule on.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        layout.setLayoutParams(params);


        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MethodBean.dip2px(CommonAppConfig.appContext, 44f));
        params1.topMargin = StyleNumbers.I().DP_10;
        params1.leftMargin = MethodBean.dip2px(CommonAppConfig.appContext, 32f);
        params1.rightMargin = MethodBean.dip2px(CommonAppConfig.appContext, 32f);
        textView.setLayoutParams(params1);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setBackgroundResource(R.drawable.login_bg_shape_gray);
        textView.setText("其他账号");
        layout.addView(textView);


        return layout;
    }

    /**
     * Builds a horizontal row 44dp high holding the "手机号" label and then a gray 1×15dp divider,
     * shifted 190 pixels to the left.
     */
    private RelativeLayout createLeftTag(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        layout.setLayoutParams(params);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StyleNumbers.I().DP_44));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setTranslationX(-190f);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setId(View.generateViewId());
        textView.setLayoutParams(params2);
        textView.setGravity(Gravity.CENTER);
        MethodBean.setTextViewSize_28(textView);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText("手机号");


        View vvvviewww = new View(context);
        LinearLayout.LayoutParams pppaaaa = new LinearLayout.LayoutParams(StyleNumbers.I().DP_1, StyleNumbers.I().DP_15);
        // setMargins takes pixels, so this gap is 48 px, unlike the dp-based sizes taken from
        // StyleNumbers.
        pppaaaa.setMargins(48, 0, 0, 0);
        vvvviewww.setLayoutParams(pppaaaa);
        vvvviewww.setBackgroundColor(Color.parseColor("#999999"));

        linearLayout.addView(textView);
        linearLayout.addView(vvvviewww);

        layout.addView(linearLayout);
        return layout;
    }

    /**
     * Logs an error and returns false while init has not yet set mAuthHelper.
     */
    public boolean checkInitialization() {
        if (mAuthHelper == null) {
            Log.e(getClass().getName(), "OneKeyLogin 为进行初始化操作，请先初始化");
            return false;
        }
        return true;
    }

    /**
     * Result code strings for callers checking the token results.
     */
    public interface ResultCode {
        String SUCCESS_CALLING_AUTH_PAGE = "600001";
        String SUCCESS_GETTING_TOKEN = "600000";
        String FAILED_GETTING_TOKEN = "600011";
        String FAILED_TO_CALLING_AUTH_PAGE = "600002";
        String USER_CANCELED = "700000";
        String FAILED_PREFETCH = "600012";
        String AUTH_SUPPORTED = "600024";
    }

    /**
     * Codes for authorization-page button events; BACK has the same value as
     * ResultCode.USER_CANCELED.
     */
    public static class ButtonClickCode {
        public static final String SWITCH = "700001";
        public static final String LOGIN = "700002";
        /**
         * CHECK_BOX：选中框
         */
        public static final String CHECK_BOX = "700003";
        public static final String PRIVACY_TEXT = "700004";
        public static final String BACK = "700000";
    }

    /**
     * Registered with PhoneNumberAuthHelper in init and again in startOneKeyLogin. Each result is
     * captured in its own runnable and posted to the main looper, so OneKeyResultCallback
     * always runs on the main thread.
     */
    TokenResultListener resultListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(final String result) {
            LogUtils.e("OneKeyLogin", "onTokenSuccess");
            // The raw JSON is passed along with the parsed TokenRet, so callers still have the
            // text if parsing yields null.
            postResult(SUCCEED, result, sToTokenRet(result));
        }

        @Override
        public void onTokenFailed(final String result) {
            LogUtils.e("OneKeyLogin", "onTokenFailed: " + result);
            postResult(FAILED, result, sToTokenRet(result));
        }

        // Returns null for empty input or when TokenRet.fromJson throws, so both callbacks must
        // accept a null TokenRet.
        TokenRet sToTokenRet(String result) {
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            TokenRet ret = null;
            try {
                ret = TokenRet.fromJson(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    };

    /**
     * Receives the close button view when the user dismisses the page from the custom header.
     */
    public interface OnCloseListener {
        void onClose(View view);
    }

    /**
     * Called after the page is quit and before release, when the "其他账号" view is tapped.
     */
    public interface OnOtherWayClickListener {
        void onOtherWayClick();
    }

    /**
     * Both methods run on the main thread; tokenRet may be null, and JsonString is the SDK's raw
     * result text.
     */
    public interface OneKeyResultCallback {
        void onTokenSucceed(TokenRet tokenRet, String JsonString);

        void onTokenFailed(TokenRet tokenRet, String JsonString);
    }
}

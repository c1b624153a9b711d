/*
 * Screen that binds a phone number to the signed-in user, or replaces one already bound; which of
 * the two depends on whether the stored user has a phone number. Two clicks drive it. The code
 * button checks the number, requests an SMS code and starts a 60-second lockout. The complete
 * button checks number and code, then calls the bind or rebind endpoint. On success the new number
 * goes into the shared user bean, and a runnable one second later saves it, updates the global
 * token, sets RESULT_OK and finishes. When actionBy is the H5 value, a back press and the bind
 * result are sent as an EventBus WebRequestModalEvent instead.
 */
package co.vallerel.xiaoqiumipushclient.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.UserDataManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vallerel.activity.BaseActivity;
import com.vallerel.auth.VerifyCodeRequestCallback;
import com.vallerel.auth.VerifyCodeRequester;
import com.vallerel.commonevent.UserInfoEvent;
import com.vallerel.commonevent.WebRequestModalEvent;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * 描述：绑定手机号 / 改绑手机号
 */
@Route(path = "/app/co/vallerel/xiaoqiumipushclient/my/bindphone")
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    // 验证码获取响应方
    public static final int ACTION_BY_DEFAULT = 0;
    // 验证码获取响应方 来自H5
    public static final int ACTION_BY_H5 = 1;

    // 操作来源方，由 ARouter 注入
    public int actionBy = ACTION_BY_DEFAULT;

    private Toolbar toolbar;
    private TextView tvGetCode, tvComplete;
    private EditText etPhone, etCode;
    /**
     * Set once in initViews from the stored phone number. It decides which field holds the new
     * number, which endpoint is called and which SMS code type is requested.
     */
    private boolean isChangeBindMode = false;
    /**
     * User object from UserDataManager. Both success paths change its phone number in place, and
     * the delayed runnable saves it back.
     */
    private UserBean userBean;
    /**
     * Number already bound when the screen opened, or null or empty in bind mode. It is used to
     * reject entering the same number again.
     */
    private String phone;

    /**
     * Field for the new number in rebind mode, where etPhone only shows the old number masked and
     * disabled.
     */
    private EditText edtChangePhone;

    /**
     * Only one countdown exists at a time. It is kept so it can be cancelled when restarted and in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * @param activity from
     */
    public static void launch(Activity activity) {
        // Starts for a result with request code 1001 and no actionBy extra, so the injected field
        // keeps ACTION_BY_DEFAULT. The caller gets RESULT_OK only after a successful non-H5 bind
        // or rebind.
        activity.startActivityForResult(new Intent(activity, BindPhoneActivity.class), 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_layout_bind_phone);
        // Must run before anything reads actionBy, because it copies the intent's "actionBy" extra
        // into the field through the generated injector.
        ARouter.getInstance().inject(this);
        setStatusBarColor(this, 0, false);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Only H5 callers are told about the cancel. Other callers just see the activity finish
        // without setResult, which gives them RESULT_CANCELED.
        if (actionBy == ACTION_BY_H5) {
            // 发送通知
            EventBus.getDefault().post(WebRequestModalEvent.create(41002, false, null, "用户取消操作"));
        }
        super.onBackPressed();
    }

    private void initViews() {
        userBean = UserDataManager.getInstance().getUserData();
        setStatusBarColor(this, 0, false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Sending the toolbar arrow through onBackPressed makes it post the same H5 cancel event
        // as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_36(tvTitle);
        TextView tvTips = findViewById(R.id.tvTips);
        MethodBean.setTextViewSize_26(tvTips);
        MethodBean.setLayoutSize(findViewById(R.id.layoutTips), 0, style.DP_33);
        MethodBean.setMargin(findViewById(R.id.ivTips), style.DP_25, 0, style.DP_8, 0);
        TextView tvPhoneText = findViewById(R.id.tvPhoneText);
        MethodBean.setTextViewSize_28(tvPhoneText);
        MethodBean.setViewMarginWithLinear(true, findViewById(R.id.layoutPhone), 0, style.DP_62, style.DP_27, 0, style.DP_27, 0);
        MethodBean.setViewMarginWithLinear(true, findViewById(R.id.layoutCode), 0, style.DP_62, style.DP_27, 0, style.DP_27, 0);
        MethodBean.setMargin(findViewById(R.id.view1), style.DP_27, 0, style.DP_27, 0);
        MethodBean.setMargin(findViewById(R.id.view2), style.DP_27, 0, style.DP_27, 0);
        MethodBean.setViewMarginWithLinear(true, tvPhoneText, style.DP_63, 0, 0, 0, style.DP_10, 0);
        etPhone = findViewById(R.id.edt_phone);
        MethodBean.setTextViewSize_28(etPhone);
        etCode = findViewById(R.id.edt_code);
        MethodBean.setTextViewSize_28(etCode);
        tvGetCode = findViewById(R.id.tvGetCode);
        MethodBean.setTextViewSize_26(tvGetCode);
        tvGetCode.setOnClickListener(this);
        tvComplete = findViewById(R.id.tvComplete);
        MethodBean.setViewMarginWithLinear(true, tvComplete, 0, style.DP_40, style.DP_67, style.DP_62, style.DP_67, 0);
        tvComplete.setOnClickListener(this);

        // 改绑手机号控件
        LinearLayout llChangePhone = findViewById(R.id.ll_change_phone);
        MethodBean.setViewMarginWithLinear(true, llChangePhone, 0, style.DP_62, style.DP_27, 0, style.DP_27, 0);
        View viewChangePhone = findViewById(R.id.view_change_phone);
        MethodBean.setMargin(viewChangePhone, style.DP_27, 0, style.DP_27, 0);
        TextView textViewChangePhone = findViewById(R.id.tv_change_phone_tag);
        MethodBean.setTextViewSize_28(textViewChangePhone); // 28
        MethodBean.setViewMarginWithLinear(true, textViewChangePhone, style.DP_63, 0, 0, 0, style.DP_10, 0);
        edtChangePhone = findViewById(R.id.edt_change_phone);
        MethodBean.setTextViewSize_28(edtChangePhone); // 28
        // A null or empty stored number means bind mode. Any non-empty value switches the whole
        // screen below to rebind mode.
        phone = userBean.getPhoneNo();
        isChangeBindMode = !TextUtils.isEmpty(phone);
        // 若之前绑定了手机号，更改UI为改绑手机号UI
        if (isChangeBindMode) {
            tvTitle.setText("改绑手机号");
            tvPhoneText.setText("已绑号码");
            tvTips.setText("已绑定手机验证，让账户更加安全");
            // The old number is shown masked in a disabled field, so in this mode etPhone is never
            // read as input.
            etPhone.setText(StringUtil.getPhoneXXXX(phone));
            etPhone.setTextColor(ContextCompat.getColor(mContext, R.color.res_colorTheme));
            etPhone.setEnabled(false);
            llChangePhone.setVisibility(View.VISIBLE);
            viewChangePhone.setVisibility(llChangePhone.getVisibility());
        } else {
            tvTitle.setText("绑定手机");
            tvPhoneText.setText("中国  +86");
            tvTips.setText("新手机验证号，即可绑定成功");
            etPhone.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff333333));
            llChangePhone.setVisibility(View.GONE);
            viewChangePhone.setVisibility(llChangePhone.getVisibility());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvGetCode) {
            getVerifyCode();
        } else if (v.getId() == R.id.tvComplete) {
            // In rebind mode the new number comes from edtChangePhone, because etPhone holds only
            // the masked old number.
            String phone = isChangeBindMode ? edtChangePhone.getText().toString() : this.etPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
                return;
            }
            // In bind mode this.phone is null or empty, so a non-empty input can never match it.
            // In rebind mode, typing the number already bound is rejected here before any request
            // is sent.
            if (phone.equals(this.phone)) {
                showToast("请输入与已绑手机号不同的号码");
                return;
            }
            String code = etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
                return;
            }
            if (isChangeBindMode) {// 改绑
                // 请求更改绑定手机号码接口
                userChangeBindPhone(phone, code);
            } else {
                // 请求绑定手机号接口
                userBindingPhone(phone, code);
            }

        }
    }

    /**
     * Handler on the looper of the thread that builds the activity, the main thread. It delays the
     * success runnable.
     */
    private final Handler handler = new Handler();
    /**
     * Finishing step shared by both success paths. It saves the user bean with the new number,
     * copies its access token into CommonAppConfig, sets RESULT_OK, posts a UserInfoEvent and
     * closes the screen.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            UserDataManager.getInstance().saveUserData(userBean);
            CommonAppConfig.userToken = userBean.getAccessToken();
            setResult(Activity.RESULT_OK);
            EventBus.getDefault().post(new UserInfoEvent());
            finish();
        }
    };

    /**
     * 请求改绑手机号接口
     *
     * @param phone 手机号
     * @param code  验证码
     */
    private void userChangeBindPhone(final String phone, String code) {
        showLoadingDialog();
        NetworkFactory.userPhoneChangeBinding(mContext, phone, code,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> objectBaseBean) {
                        hideLoadingDialog();
                        // The server message is shown for any response code; only code 200 goes on
                        // to store the number and finish.
                        showToast(objectBaseBean.getMsg());
                        if (objectBaseBean.getCode() == 200) {
                            // 将新的手机号码保存 到本地
                            userBean.setPhoneNo(phone);
                            // Posting one second later keeps the screen, and the toast just shown,
                            // up briefly before the runnable closes it.
                            handler.postDelayed(runnable, 1000);
                        }
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable e, boolean b) {
                        hideLoadingDialog();
                        // On a request failure nothing is stored and the screen stays open for a
                        // retry. The loading dialog is hidden on both the success and the failure
                        // path.
                        showToast("改绑失败：" + e.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {
                    }

                    @Override
                    public void onDone() {
                    }
                });
    }

    /**
     * 请求绑定手机号接口
     *
     * @param phone 手机号
     * @param code  验证码
     */
    private void userBindingPhone(final String phone, String code) {
        showLoadingDialog();
        NetworkFactory.userBindingPhone(mContext, phone, code,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> objectBaseBean) {
                        hideLoadingDialog();
                        // The H5 branch forwards the server result as-is, with the response's
                        // success flag and data, and finishes at once whatever the code. It skips
                        // the local save and RESULT_OK, so the web page has to read the result
                        // itself.
                        if (actionBy == ACTION_BY_H5) {
                            // 发送回调
                            EventBus.getDefault().post(WebRequestModalEvent.create(41002, objectBaseBean.isSuccess(), objectBaseBean.getData(), objectBaseBean.getMsg()));
                            // 关闭当前Activity
                            finish();
                        } else {
                            // Outside H5 only code 200 counts as success. Any other code shows the
                            // server message and leaves the stored number unchanged.
                            if (objectBaseBean.getCode() == 200) {
                                showToast("手机绑定成功");
                                // 将新的手机号码保存 到本地
                                userBean.setPhoneNo(phone);
                                handler.postDelayed(runnable, 1000);
                            } else {
                                showToast(objectBaseBean.getMsg());
                            }
                        }

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable e, boolean b) {
                        hideLoadingDialog();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {
                    }

                    @Override
                    public void onDone() {
                    }
                });
    }

    private void getVerifyCode() {
        // Same number source and same checks as the complete button, so a code is only requested
        // for a number that could also be submitted.
        String phone = isChangeBindMode ? edtChangePhone.getText().toString() : this.etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        if (phone.equals(this.phone)) {
            showToast("请输入与已绑手机号不同的号码");
            return;
        }

        // 13: 改绑手机验证码, 4: 绑定手机验证码
        VerifyCodeRequester.of(mContext).requestSMSCode(phone, isChangeBindMode ? 13 : 4, new VerifyCodeRequestCallback() {
            @Override
            public void onVerifyCodeRequested(String msg) {
                showToast(msg);
                // The countdown starts only after the request reports success. A failed request
                // leaves the button enabled for another try.
                startCountDownTimer();
            }

            @Override
            public void onVerifyCodeRequestFailed(int retryCode, Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountDownTimer() {
        // Cancelling any earlier timer keeps two countdowns from writing the label at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs 60 000 ms with a tick every 1000 ms. The label shows whole seconds left, for
        // example 42 700 ms gives "42s".
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (tvGetCode != null) {
                    tvGetCode.setText(String.format("%ds", millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (tvGetCode != null) {
                    tvGetCode.setEnabled(true);
                    tvGetCode.setText(getResources().getString(R.string.fetch_code_text));
                }
            }
        };
        countDownTimer.start();
        // The button stays disabled until onFinish enables it again with the default label.
        tvGetCode.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks from updating views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    // 设置返回数据并返回
    private void sendBackResult(int code, String data) {
        // Puts data under the "backData" extra and sets it, with the given result code, as this
        // activity's result.
        Intent intent = new Intent();
        intent.putExtra("backData", data);
        setResult(code, intent);
    }
}

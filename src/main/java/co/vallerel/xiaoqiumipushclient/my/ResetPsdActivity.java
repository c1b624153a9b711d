/*
 * Lets the user set a new password by proving control of a phone number with an SMS code.
 * initViews wires up the layout and pre-fills the phone from the cached user. The code button
 * requests an SMS and starts a 60 second countdown. The complete button validates the four fields
 * before sending phone, code and new password to the server. On a 200 reply the screen closes
 * itself one second later through a posted runnable, and onDestroy cancels any running countdown.
 */
package co.vallerel.xiaoqiumipushclient.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.UserDataManager;

import com.vallerel.activity.BaseActivity;
import com.vallerel.auth.VerifyCodeRequestCallback;
import com.vallerel.auth.VerifyCodeRequester;
import com.vallerel.commonnet.NetworkFactory;

import org.xutils.common.Callback;

public class ResetPsdActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;

    private EditText etNewPsd1;
    private EditText etNewPsd2;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvComplete;
    /**
     * Holds the running countdown so a repeat request can cancel it and onDestroy can stop it;
     * null until the first code is sent successfully.
     */
    private CountDownTimer countDownTimer;
    /**
     * Snapshot of the user taken in initViews; its phone number decides whether the phone field
     * starts filled.
     */
    private UserBean userBean;

    /**
     * Starts this screen with a plain intent carrying no extras.
     */
    public static void launch(BaseActivity context) {
        context.startActivity(new Intent(context, ResetPsdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reset_psd);
        initViews();
    }

    private void initViews() {
        // Read first because the phone label and field set further down depend on its phone
        // number.
        userBean = UserDataManager.getInstance().getUserData();
        setStatusBarColor(this, 0, false);
        toolbar = findViewById(R.id.toolbar);
        // Pads the toolbar by the status bar height so its content sits below the status bar.
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        MethodBean.setTextViewSize_36(findViewById(R.id.tv_title));
        etNewPsd1 = findViewById(R.id.etNewPsd1);
        etNewPsd2 = findViewById(R.id.etNewPsd2);
        MethodBean.setViewMarginWithLinear(true, etNewPsd1, 0, DP_61, DP_27, 0, DP_27, 0);
        MethodBean.setViewMarginWithLinear(true, etNewPsd2, 0, DP_61, DP_27, 0, DP_27, 0);
        TextView tvPhoneText = findViewById(R.id.tvPhoneText);
        MethodBean.setTextViewSize_28(tvPhoneText);
        MethodBean.setViewMarginWithLinear(true, findViewById(R.id.layoutPhone), 0, DP_62, DP_27, 0, DP_27, 0);
        MethodBean.setViewMarginWithLinear(true, findViewById(R.id.layoutCode), 0, DP_62, DP_27, 0, DP_27, 0);
        MethodBean.setViewMarginWithLinear(true, tvPhoneText, DP_63, 0, 0, 0, DP_10, 0);
        etPhone = findViewById(R.id.edt_phone);
        MethodBean.setTextViewSize_28(etPhone);
        etCode = findViewById(R.id.edt_code);
        MethodBean.setTextViewSize_28(etCode);
        tvGetCode = findViewById(R.id.tvGetCode);
        MethodBean.setTextViewSize_26(tvGetCode);
        tvGetCode.setOnClickListener(this);
        // With no stored number the label shows a country prefix and the user types the number;
        // otherwise the label marks it as bound and the field is pre-filled, and it is still read
        // from the field when sending.
        if (TextUtils.isEmpty(userBean.getPhoneNo())) {
            tvPhoneText.setText("中国  86+");
        } else {
            tvPhoneText.setText("已绑号码");
            etPhone.setText(userBean.getPhoneNo());
        }
        MethodBean.setMargin(findViewById(R.id.view1), DP_27, 0, DP_27, 0);
        MethodBean.setMargin(findViewById(R.id.view2), DP_27, 0, DP_27, 0);
        MethodBean.setMargin(findViewById(R.id.view3), DP_27, 0, DP_27, 0);
        MethodBean.setMargin(findViewById(R.id.view4), DP_27, 0, DP_27, 0);
        tvComplete = findViewById(R.id.tvComplete);
        MethodBean.setViewMarginWithLinear(true, tvComplete, 0, DP_40, DP_67, DP_62, DP_67, 0);
        // The lambda routes to onClick, the same handler tvGetCode uses, which dispatches by view
        // id.
        tvComplete.setOnClickListener(view -> onClick(view));
    }

    /**
     * Requests an SMS code for the typed phone number; the countdown only starts once the
     * requester reports success, so a failed request leaves the button enabled for another try.
     */
    private void getVerifyCode() {
        String phoneNum = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("请输入手机号");
            return;
        }
        VerifyCodeRequester.of(mContext).requestSMSCode(phoneNum, 3,
                new VerifyCodeRequestCallback() {
                    @Override
                    public void onVerifyCodeRequested(String msg) {
                        showToast(msg);
                        startCountDownTimer();
                    }

                    @Override
                    public void onVerifyCodeRequestFailed(int fromType, Throwable throwable) {
                        showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Replaces any earlier timer so two countdowns never write to the button at once, then
     * disables the button until onFinish re-enables it. Each tick shows whole seconds left: at
     * 59400 ms remaining, 59400 / 1000 gives 59s.
     */
    private void startCountDownTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if (tvGetCode != null)
                    tvGetCode.setText(String.format("%ds", l / 1000));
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
        tvGetCode.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from updating the button after the activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvComplete) {
            userResetPwd();
        } else if (view.getId() == R.id.tvGetCode) {
            getVerifyCode();
        }
    }

    /**
     * Checks in a fixed order (phone, code, new password, confirmation, then that the two
     * passwords match) and stops at the first problem with a toast; only when all pass is the
     * request sent.
     */
    private void userResetPwd() {
        String phoneNum = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("请输入手机号");
            return;
        }
        // This holds the SMS code typed into etCode; it is sent as the second argument to
        // userResetPwd.
        String password = etCode.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入验证码");
            return;
        }
        String pwd1 = etNewPsd1.getText().toString();
        if (TextUtils.isEmpty(pwd1)) {
            showToast("请输入新密码");
            return;
        }
        String pwd2 = etNewPsd2.getText().toString();
        if (TextUtils.isEmpty(pwd2)) {
            showToast("请输入确认新密码");
            return;
        }
        // Compared exactly with equals, so a trailing space in one field counts as a mismatch.
        if (!pwd1.equals(pwd2)) {
            showToast("密码输入不一致");
            return;
        }
        NetworkFactory.userResetPwd(mContext, phoneNum, password, pwd1, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> result) {
                // A reply that arrives but carries a code other than 200 is a rejection, and the
                // server's message is shown instead.
                if (result.getCode() == 200) {
                    showToast("密码重置成功");
                    // Closes the screen through runnable after 1 * 1000 ms, leaving the success
                    // toast on screen first.
                    handler.postDelayed(runnable, 1 * 1000);
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean continued) {
                showToast(ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity, which is the main thread.
     */
    private final Handler handler = new Handler();
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
}

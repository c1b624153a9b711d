/*
 * Builds the screen for linking a phone number to the signed-in user, or for replacing the one
 * already linked. initViews reads the stored user and picks the mode once: an empty phone means
 * first binding, otherwise change binding, which shows the masked current number and a second
 * input for the new one. Requesting a code and submitting both read the new number from that
 * mode's input and reject empty or unchanged numbers. After a successful submit, the runnable
 * saves the user, sets RESULT_OK, posts UserInfoEvent and finishes one second later. A 60-second
 * countdown locks the code button after each sent code.
 */
package com.vallerel.user.reg;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;

import com.vallerel.activity.BaseActivity;
import com.vallerel.auth.VerifyCodeRequestCallback;
import com.vallerel.auth.VerifyCodeRequester;
import com.vallerel.commonevent.UserInfoEvent;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.BaseView;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

public class BindPhoneView extends BaseView {

    private Toolbar toolbar;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvComplete;

    /**
     * The number bound when the view was built. It is null or empty in first-bind mode and is used
     * to reject resubmitting the same number.
     */
    private String phone;
    /**
     * Holds at most one active countdown; a new request cancels the previous one.
     */
    private CountDownTimer countDownTimer;

    private UserBean userBean;

    private EditText edtChangePhone;
    /**
     * Fixed in initViews; it decides which input holds the new number and which endpoint and code
     * type are used.
     */
    private boolean isChangeBindMode = false;

    public BindPhoneView(Activity activity) {
        super(activity);
        initViews();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.res_layout_bind_phone;
    }

    private void initViews() {
        // The hosting Activity must be a BaseActivity, otherwise this cast throws.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // Must be non-null, since getPhoneNo is called on it further down.
        userBean = UserDataManager.getInstance().getUserData();

        toolbar = findViewById(R.id.toolbar);
        // Top padding keeps the toolbar content below the status bar.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        baseActivity.setSupportActionBar(toolbar);
        baseActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_36(tvTitle);
        TextView tvTips = findViewById(R.id.tvTips);
        MethodBean.setTextViewSize_26(tvTips);
        LinearLayout layoutTips = findViewById(R.id.layoutTips);
        MethodBean.setLayoutSize(layoutTips, 0, style.DP_33);
        MethodBean.setMargin(findViewById(R.id.ivTips), style.DP_25, 0, style.DP_8, 0);

        TextView tvCountryName = findViewById(R.id.tvPhoneText);
        MethodBean.setTextViewSize_28(tvCountryName);

        MethodBean.setViewMarginWithLinear(true, findViewById(R.id.layoutPhone),
                0, style.DP_62, style.DP_27, 0, style.DP_27, 0);

        MethodBean.setViewMarginWithLinear(true, findViewById(R.id.layoutCode),
                0, style.DP_62, style.DP_27, 0, style.DP_27, 0);

        MethodBean.setMargin(findViewById(R.id.view1), style.DP_27, 0, style.DP_27, 0);
        MethodBean.setMargin(findViewById(R.id.view2), style.DP_27, 0, style.DP_27, 0);

        MethodBean.setViewMarginWithLinear(true, tvCountryName, style.DP_63, 0, 0, 0,
                style.DP_10, 0);

        etPhone = findViewById(R.id.edt_phone);
        MethodBean.setTextViewSize_28(etPhone);
        etCode = findViewById(R.id.edt_code);
        MethodBean.setTextViewSize_28(etCode);
        tvGetCode = findViewById(R.id.tvGetCode);
        MethodBean.setTextViewSize_26(tvGetCode);
        // Both clickable views route through onClick, which tells them apart by id.
        tvGetCode.setOnClickListener(this::onClick);

        tvComplete = findViewById(R.id.tvComplete);
        MethodBean.setViewMarginWithLinear(true, tvComplete,
                0, style.DP_40, style.DP_67, style.DP_62, style.DP_67, 0);
        tvComplete.setOnClickListener(this::onClick);

        LinearLayout changePhoneLayout = findViewById(R.id.ll_change_phone);
        MethodBean.setViewMarginWithLinear(true, changePhoneLayout,
                0, style.DP_62, style.DP_27, 0, style.DP_27, 0);

        View view_change_phone = findViewById(R.id.view_change_phone);
        MethodBean.setMargin(view_change_phone, style.DP_27, 0, style.DP_27, 0);

        TextView tvPhoneText = findViewById(R.id.tv_change_phone_tag);
        MethodBean.setTextViewSize_28(tvPhoneText);
        MethodBean.setViewMarginWithLinear(true, tvPhoneText, style.DP_63, 0, 0, 0,
                style.DP_10, 0);

        edtChangePhone = findViewById(R.id.edt_change_phone);
        MethodBean.setTextViewSize_28(edtChangePhone);

        phone = userBean.getPhoneNo();
        // TextUtils.isEmpty treats null and "" alike, so both lead to first-bind mode.
        isChangeBindMode = !TextUtils.isEmpty(phone);
        if (isChangeBindMode) {
            tvTitle.setText("改绑手机号");
            tvCountryName.setText("已绑号码");
            tvTips.setText("已绑定手机验证，让账户更加安全");
            // The old number is shown masked and the field is disabled, so in this mode the new
            // number comes from edtChangePhone.
            etPhone.setText(StringUtil.getPhoneXXXX(phone));
            etPhone.setTextColor(ContextCompat.getColor(mContext, R.color.res_colorTheme));
            etPhone.setEnabled(false);
            changePhoneLayout.setVisibility(View.VISIBLE);
            // The separator under the change-number row mirrors that row's visibility.
            view_change_phone.setVisibility(changePhoneLayout.getVisibility());
        } else {
            tvTitle.setText("绑定手机");
            tvCountryName.setText("中国  +86");
            tvTips.setText("新手机验证号，即可绑定成功");
            etPhone.setTextColor(ContextCompat.getColor(mContext, R.color.res_color_333333));
            changePhoneLayout.setVisibility(View.GONE);
            view_change_phone.setVisibility(changePhoneLayout.getVisibility());
        }

    }

    private void onClick(View view) {
        if (view.getId() == R.id.tvGetCode) {
            getVerifyCode();
        } else if (view.getId() == R.id.tvComplete) {
            //已绑定的用户新手机号码
            String newPhone = isChangeBindMode ? edtChangePhone.getText().toString()
                    : etPhone.getText().toString();

            // Only emptiness is checked here; the number's format is not validated.
            if (TextUtils.isEmpty(newPhone)) {
                showToast("请输入手机号");
                return;
            }

            // In first-bind mode phone is null or empty while newPhone is non-empty here, so this
            // check can only reject in change mode.
            if (newPhone.equals(phone)) {
                showToast("请输入与已绑手机号不同的号码");
                return;
            }

            String code = etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
                return;
            }
            /*
             * 改绑
             * */
            if (isChangeBindMode)
                userChangeBindPhone(newPhone, code);
            //普通绑定
            else
                userBindingPhone(newPhone, code);
        }
    }

    /*
     * 改绑用户手机号码调用
     * */
    private void userChangeBindPhone(String phone, String code) {
        // The loading dialog is hidden in onWin and onFailed.
        showLoadingDialog();
        NetworkFactory.userPhoneChangeBinding((BaseActivity) mContext,
                phone, code, new RequestService.ObjectCallBack<Object>() {

                    @Override
                    public void onWin(BaseBean<Object> objectBaseBean) {
                        hideLoadingDialog();
                        // The server message is shown for both success and failure codes.
                        showToast(objectBaseBean.getMsg());
                        if (objectBaseBean.getCode() == HttpResultCode.SUCCESS) {
                            // Only the in-memory user is updated here; runnable persists it after
                            // the one-second delay.
                            userBean.setPhoneNo(phone);
                            handler.postDelayed(runnable, 1000);
                        }
                     }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean isOnCallback) {
                        hideLoadingDialog();
                        // The failure text is the thrown exception's message after a fixed prefix.
                        showToast("改绑失败：" + throwable.getMessage());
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

    /*
     * 绑定用户手机号码调用
     * */
    private void userBindingPhone(String phone, String code) {
        showLoadingDialog();
        NetworkFactory.userBindingPhone((BaseActivity) getContext(),
                phone, code, new RequestService.ObjectCallBack<Object>() {

                    @Override
                    public void onWin(BaseBean<Object> objectBaseBean) {
                        hideLoadingDialog();

                        // Unlike the change-bind path, a fixed success text is shown and the
                        // server message only on failure.
                        if (objectBaseBean.getCode() == HttpResultCode.SUCCESS) {
                            showToast("手机绑定成功");
                            userBean.setPhoneNo(phone);
                            handler.postDelayed(runnable, 1000);

                        } else {
                            showToast(objectBaseBean.getMsg());
                        }

                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean isOnCallback) {
                        hideLoadingDialog();
                        showToast(throwable.getMessage());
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

    private void getVerifyCode() {
        // Despite its name, verifyCode receives the phone number that the SMS code is sent to.
        String verifyCode;
        String newPhone = isChangeBindMode ? edtChangePhone.getText().toString()
                : etPhone.getText().toString();
        if (!TextUtils.isEmpty(newPhone)) {
            verifyCode = newPhone;
        } else {
            showToast("请输入手机号");
            return;
        }

        // Same same-number rule as the submit path, so no code is requested for the current
        // number.
        if (newPhone.equals(phone)) {
            showToast("请输入与已绑手机号不同的号码");
            return;
        }

        // 13: change-binding code type, 4: first-binding code type
        VerifyCodeRequester.of(mContext).requestSMSCode(verifyCode,
                isChangeBindMode ? 13 : 4,
                new VerifyCodeRequestCallback() {
                    @Override
                    public void onVerifyCodeRequested(String msg) {
                        showToast(msg);
                        // The countdown starts only after the server accepts the request, so a
                        // failed request leaves the button usable.
                        startCountDownTimer();
                    }

                    @Override
                    public void onVerifyCodeRequestFailed(int code, Throwable msg) {
                        showToast(msg.getMessage());
                    }
                });
    }

    /**
     * Created on the thread that builds this view and posts runnable back to that thread's Looper.
     */
    private final Handler handler = new Handler();
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Save, RESULT_OK, UserInfoEvent, then finish, so listeners and the caller see the
            // already-saved user.
            UserDataManager.getInstance().saveUserData(userBean);
            getActivity().setResult(Activity.RESULT_OK);
            EventBus.getDefault().post(new UserInfoEvent());
            finish();
        }
    };

    private void startCountDownTimer() {
        // Cancelling first stops an older countdown from overwriting the label.
        if (countDownTimer != null) countDownTimer.cancel();
        // 60000 ms counted in 1000 ms ticks. Integer division turns 59987 ms left into "59s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (null != tvGetCode)
                    tvGetCode.setText(String.format("%ds", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (null != tvGetCode) {
                    tvGetCode.setEnabled(true);
                    // Restores the original label and re-enables the button when the minute runs
                    // out.
                    tvGetCode.setText(getResources().getString(R.string.res_fetch_code_text));
                }
            }
        }.start();
        // Disabled right after the countdown starts, and only onFinish enables it again.
        tvGetCode.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        // Stops further onTick and onFinish calls from touching tvGetCode after the view is
        // destroyed.
        if (null != countDownTimer) countDownTimer.cancel();
        super.onDestroy();
    }
}

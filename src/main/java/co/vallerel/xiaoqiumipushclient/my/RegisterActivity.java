/*
 * Phone-number registration screen: it sizes and spaces its views at startup, watches the phone
 * field to enable the code button, requests an SMS verification code, and submits phone plus code
 * to register. A valid number here means exactly 11 characters starting with "1", and the same
 * check is repeated on each text change, on the code tap and on the register tap. After a code
 * request succeeds, the countTimer runnable, posted on the inherited myHandler, ticks once per
 * second and writes the remaining seconds from timeCount into the code button. A register reply
 * with code 200 closes the screen.
 */
package co.vallerel.xiaoqiumipushclient.my;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import co.vallerel.xiaoqiumipushclient.bean.RegisterBean;

import com.vallerel.activity.BaseActivity;
import com.vallerel.auth.VerifyCodeRequestCallback;
import com.vallerel.auth.VerifyCodeRequester;

import org.xutils.common.Callback;

/**
 * Acts as the click listener for the back icon, back-to-login, get-code and register views;
 * initViews attaches it to each of them.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivBack;
    private TextView tvRegister,backLogin;
    private View layoutLogin,layoutBottom;
    private TextView tvPhoneTips,tvGetcode;
    private EditText etPhone,etCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up each view, applies margins, sizes and text sizes through MethodBean using the
     * inherited style dimensions, and wires the listeners; it must run after setContentView, since
     * the lookups depend on the inflated layout.
     */
    private void initViews() {
        IntentFilter filter = new IntentFilter();
        MethodBean.setLayoutMargin(findViewById(R.id.tv_register_text),0,style.DP_15,0,style.DP_15);
        MethodBean.setLayoutMargin(findViewById(R.id.view),style.DP_15,0,style.DP_15,0);
        ivBack = findViewById(R.id.iv_back);
        // The top margin is the status bar height, so the back icon sits below the status bar.
        MethodBean.setLayoutMargin(ivBack,style.DP_10,style.statusBarHeight,0,0);
        ivBack.setPadding(style.DP_6,style.DP_6,style.DP_6,0);
        ivBack.setOnClickListener(this);
        layoutLogin = findViewById(R.id.layout_Login);
        MethodBean.setLayoutMargin(layoutLogin, 0, style.DP_12, 0, 0);
        tvPhoneTips = findViewById(R.id.tv_phone_tips);
        MethodBean.setTextViewSize_28(tvPhoneTips);
        MethodBean.setLayoutMargin(tvPhoneTips, style.DP_28, 0, style.DP_15, 0);
        etPhone = findViewById(R.id.et_phone);
        MethodBean.setTextViewSize_28(etPhone);
        MethodBean.setLayoutSize(etPhone,0,style.DP_62);
        etCode = findViewById(R.id.et_code);
        MethodBean.setTextViewSize_28(etCode);
        MethodBean.setLayoutMargin(etCode, style.DP_28, 0, style.DP_10, 0);
        MethodBean.setLayoutSize(etCode,0,style.DP_62);
        tvGetcode = findViewById(R.id.tv_getcode);
        MethodBean.setTextViewSize_28(tvGetcode);
        MethodBean.setLayoutMargin(tvGetcode,0,0,style.DP_28,0);
        tvGetcode.setOnClickListener(this);
        tvRegister = findViewById(R.id.tv_register);
        MethodBean.setTextViewSize_32(tvRegister);
        tvRegister.setOnClickListener(this);
        MethodBean.setLayoutSize(tvRegister,style.DP_240,style.DP_40);
        MethodBean.setLayoutMargin(tvRegister,0,style.DP_30,0,style.DP_10);
        layoutBottom = findViewById(R.id.layout_bottom);
        MethodBean.setLayoutMargin(layoutBottom,0,style.DP_32,0,style.DP_27);
        backLogin = findViewById(R.id.back_login);
        MethodBean.setTextViewSize_26(backLogin);
        backLogin.setOnClickListener(this);
        MethodBean.setLayoutMargin(backLogin,0,0,0,style.DP_30);
        // The code button's enabled state and colour follow the phone text on every edit, not only
        // when the field loses focus.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();
                // indexOf returns -1 for empty text, so clearing the field also shows the phone
                // error toast.
                if (text.indexOf("1")!=0){
                    showToast(getString(R.string.error_phone));
                }
                // For example, "13800000000" (11 characters, leading 1) enables the button and
                // colours it; "1380000000" (10 characters) disables it and greys it out.
                if (!TextUtils.isEmpty(text)&&text.indexOf("1")==0&&text.length()==11){
                    tvGetcode.setEnabled(true);
                    tvGetcode.setClickable(true);
                    tvGetcode.setTextColor(ContextCompat.getColor(mContext,R.color.color_43d1b7));
                } else {
                    tvGetcode.setEnabled(false);
                    tvGetcode.setEnabled(false);
                    tvGetcode.setTextColor(ContextCompat.getColor(mContext,R.color.xiaoqiumires_color_cccccc));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * The back icon and back-to-login share one case, and both just finish the activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
            case R.id.back_login:
                finish();
                break;
            case R.id.tv_getcode:
                // Trimmed before checking, so surrounding spaces do not count toward the required
                // length of 11.
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)||phone.indexOf("1")!=0||phone.length()!=11){
                    showToast(getString(R.string.error_phone));
                    return ;
                }
                getCode(phone);
                break;
            case R.id.tv_register:
                String phoneNo = etPhone.getText().toString().trim();
                phoneNo = phoneNo.trim();
                // The empty case gets its own message, separate from the format error shown below.
                if (TextUtils.isEmpty(phoneNo)) {
                    showToast(getString(R.string.empty_phone));
                    return ;
                }
                if (phoneNo.indexOf("1")!=0||phoneNo.length()!=11){
                    showToast(getString(R.string.error_phone));
                    return ;
                }
                // The code is neither trimmed nor length-checked; only empty input is rejected
                // here.
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToast(getString(R.string.error_code));
                    return ;
                }
                gotoRegister(phoneNo,code);
            default:
                break;
        }
    }



    /**
     * Asks VerifyCodeRequester to send an SMS to the given number. On success the message is
     * shown, the button is disabled and the first countdown tick is scheduled one second later. On
     * failure only the cause's message is shown.
     */
    private void getCode(String phone){
        VerifyCodeRequester.of(RegisterActivity.this.getContext()).requestSMSCode(phone, 1, new VerifyCodeRequestCallback() {
            @Override
            public void onVerifyCodeRequested(String msg) {
                showToast(msg);
                tvGetcode.setEnabled(false);
                // Starts the countdown; countTimer reposts itself each second until timeCount
                // reaches zero.
                myHandler.postDelayed(countTimer,1000);
            }

            @Override
            public void onVerifyCodeRequestFailed(int errCode, Throwable cause) {
                showToast(cause.getMessage());
            }
        });
    }





    /**
     * Entry point that starts this screen with a plain explicit intent carrying no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * Seconds left in the resend countdown. It is reset to 60 once it runs out, so the next code
     * request starts a full minute again.
     */
    private int timeCount = 60;
    protected Runnable countTimer = new Runnable() {

        @Override
        public void run() {
            timeCount--;
            // Clearing any pending copy before reposting keeps at most one tick queued at a time.
            myHandler.removeCallbacks(countTimer);
            // Trace: starting at 60, the first tick shows "59s". The sixtieth tick drops the count
            // to 0, shows the retry label and re-enables the button.
            if (timeCount <= 0) {
                tvGetcode.setText("重新获取");
                tvGetcode.setEnabled(true);
                timeCount = 60;
            } else {
                tvGetcode.setText(timeCount + "s");
                myHandler.postDelayed(countTimer, 1000);   //倒计时
            }
        }
    };

    /**
     * Sends the phone and code through NetworkFactory. The server message is toasted for any reply
     * delivered to onWin, and the screen closes only when the reply's code is 200; the failure,
     * cancel and done callbacks do nothing.
     */
    private void gotoRegister(String phone, String code){
        NetworkFactory.gotoRegister(mContext, phone, code, new RequestService.ObjectCallBack<RegisterBean>() {
            @Override
            public void onWin(BaseBean<RegisterBean> entity) {
                showToast(entity.getMsg());
                if (entity.getCode()==200){
                    finish();
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<RegisterBean> entity) {
                return false;
            }

            @Override
            public void onFailed(Throwable t, boolean isOnCallback) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }
}

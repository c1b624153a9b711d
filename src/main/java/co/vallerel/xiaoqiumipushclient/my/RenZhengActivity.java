/*
 * Runs an identity check for the logged-in user in one of two tab-selected modes: a typed name and
 * ID number, or a scanned ID card whose OCR result supplies them. In both modes the Next button
 * first checks that the SMS code is not blank and validates it with the server. It then chains
 * getScanSign (scan mode only), getFaceSign, actionFaceIDValidation and validation, each step
 * starting the next from its success callback. The fields name, id_2, code, ocrOrderNo and
 * faceOrderNo carry data between these asynchronous steps, and the final userValidation call reads
 * them. When actionBy is ACTION_BY_H5, the outcome, including a back-press cancel, is posted as a
 * WebRequestModalEvent with code 41001.
 */
package co.vallerel.xiaoqiumipushclient.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.UserDataManager;
import co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory;
import co.vallerel.xiaoqiumipushclient.bean.RenzhengSign;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vallerel.activity.BaseActivity;
import com.vallerel.auth.VerifyCodeRequestCallback;
import com.vallerel.auth.VerifyCodeRequester;
import com.vallerel.auth.idauth.FaceIDAuth;
import com.vallerel.auth.idauth.IDAuthResult;
import com.vallerel.auth.idauth.OCRAuth;
import com.vallerel.auth.idauth.SignResultCallback;
import com.vallerel.commonevent.UserInfoEvent;
import com.vallerel.commonevent.WebRequestModalEvent;
import com.vallerel.utils.StringUtil;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * Reachable by ARouter path as well as through launch(). Only ARouter callers can pass the int
 * extra actionBy, because launch() never sets it, so screens opened through launch() keep
 * ACTION_BY_DEFAULT.
 */
@Route(path = "/app/co/vallerel/xiaoqiumipushclient//renzheng")
public class RenZhengActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the stored user in onCreate. userPhone is the SMS target and is also sent as the
     * phone in every auth request here.
     */
    private String userId, userPhone;
    private Toolbar toolbar;
    /**
     * Public because the ARouter injector assigns it directly from the intent. It stays
     * ACTION_BY_DEFAULT unless the caller sends the extra.
     */
    public int actionBy = ACTION_BY_DEFAULT;

    public static final int ACTION_BY_DEFAULT = 0;
    public static final int ACTION_BY_H5 = 1;

    /**
     * 0 - 身份证号+人脸识别
     * 1 - 拍摄身份证+人脸识别
     */
    private int rzType = 0;

    private TextView tvType1, tvType2;
    private View bgType1, bgType2;
    private View llName, llCard;
    private EditText etName, etCard, etCode;
    private Button btnNext;
    private TextView btnGetCode;

    /**
     * Shared across the async chain: checkOnId or the OCR result fills name and id_2, checkSmsCode
     * fills code, and the order numbers come from the sign responses. ocrOrderNo is assigned only
     * in getScanSign.
     */
    private String name, id_2, code;
    private String ocrOrderNo, faceOrderNo;

    public static void launch(Context from) {
        Intent intent = new Intent(from, RenZhengActivity.class);
        from.startActivity(intent);
    }

    //短信验证码类型
    private final int smsType = 5;

    //倒计时
    private int smsTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ren_zheng);

        // This is where the intent extra is copied into actionBy, so it must run before anything
        // reads that field.
        ARouter.getInstance().inject(this);

        UserBean userBean = UserDataManager.getInstance().getUserData();
        userId = userBean.getId();
        userPhone = userBean.getPhoneNo();

        initView();
    }

    @Override
    public void onBackPressed() {
        // An H5 caller is told the user cancelled (success false, no data) before the screen
        // closes. The toolbar arrow also routes through here, so it reports the same cancel.
        if (actionBy == ACTION_BY_H5) {
            EventBus.getDefault().post(
                    WebRequestModalEvent.create(41001, false, null, "用户取消操作")
            );
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {

        // Drops any pending countdown tick so smsRunnable does not update the button after the
        // screen finishes.
        if (myHandler != null && smsRunnable != null) {
            myHandler.removeCallbacks(smsRunnable);
        }

        super.finish();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        // Top padding equal to the status bar height keeps the toolbar content clear of the status
        // bar.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        setSupportActionBar(toolbar);
        //去除默认Title显示
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        MethodBean.setTextViewSize_36(findViewById(R.id.tv_title));

        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setLayoutSize(findViewById(R.id.ll_content), 0, style.DP_412);
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setLayoutSize(findViewById(R.id.ll_tab), 0, style.DP_50);

        tvType1 = findViewById(R.id.tv_type1);
        tvType2 = findViewById(R.id.tv_type2);
        bgType1 = findViewById(R.id.bg_type1);
        bgType2 = findViewById(R.id.bg_type2);
        llName = findViewById(R.id.ll_name_root);
        llCard = findViewById(R.id.ll_card_root);
        etName = findViewById(R.id.et_name);
        etCard = findViewById(R.id.et_card);
        etCode = findViewById(R.id.et_code);
        btnNext = findViewById(R.id.btn_next);

        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setLayoutSize(findViewById(R.id.ll_name), 0, style.DP_49);
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setLayoutSize(findViewById(R.id.ll_card), 0, style.DP_49);
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setLayoutSize(findViewById(R.id.ll_phone), 0, style.DP_49);
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setLayoutSize(findViewById(R.id.ll_code), 0, style.DP_49);
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setTextViewSize_28(findViewById(R.id.tv_name));
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setTextViewSize_28(findViewById(R.id.tv_card));
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setTextViewSize_28(findViewById(R.id.tv_phone));

        TextView tvPhone = findViewById(R.id.tv_phone_no);
        // Shows a masked form of the stored phone number. The code is sent to that stored number,
        // since the screen has no editable phone field.
        tvPhone.setText(StringUtil.getPhoneXXX(userPhone));
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setTextViewSize_28(tvPhone);

        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setTextViewSize_28(findViewById(R.id.tv_code));
        btnGetCode = findViewById(R.id.tv_getcode);

        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setTextViewSize_30(btnGetCode);
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setTextViewSize_30(etName);
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setTextViewSize_30(etCard);
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setTextViewSize_30(etCode);
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setTextViewSize_30(tvType1);
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setTextViewSize_30(tvType2);
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setTextViewSize_30(btnNext);

        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setLayoutSize(bgType1, style.DP_39, style.DP_6);
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setLayoutSize(bgType2, style.DP_39, style.DP_6);
        co.vallerel.xiaoqiumipushclient.base.view.MethodBean.setLayoutSize(btnNext, style.DP_306, style.DP_47);

        // The activity is the single click listener for both tabs, the code button and Next, and
        // onClick dispatches on the view id.
        findViewById(R.id.ll_type1).setOnClickListener(this);
        findViewById(R.id.ll_type2).setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.tv_getcode) {
            getSmsCode();
        } else if (id == R.id.btn_next) {
            KeyboardUtils.hideSoftInput(mContext);
            // Typed mode needs a name and ID number before the SMS check, while scan mode needs
            // only the code because OCR supplies the identity later. checkOnId runs first, so a
            // blank name is reported before a blank code.
            if (rzType == 0) {
                if (checkOnId() && checkSmsCode()) {
                    verifySmsCode();
                }
            } else {
                if (checkSmsCode()) {
                    verifySmsCode();
                }
            }
        } else if (id == R.id.ll_type1) {
            rzType = 0;
            switchView();
        } else if (id == R.id.ll_type2) {
            rzType = 1;
            switchView();
        }
    }

    /**
     * Only tab taps call this, so the initial look comes from the layout with rzType 0. Scan mode
     * hides the name and ID rows, moves the underline to the second tab and relabels Next, and
     * typed mode reverses each change.
     */
    private void switchView() {
        if (rzType == 1) {
            llName.setVisibility(View.GONE);
            llCard.setVisibility(View.GONE);
            bgType1.setVisibility(View.GONE);
            bgType2.setVisibility(View.VISIBLE);
            tvType1.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            tvType2.setTextColor(ContextCompat.getColor(mContext, R.color.color_292929));
            btnNext.setText("拍摄身份证正反面");
        } else {
            llName.setVisibility(View.VISIBLE);
            llCard.setVisibility(View.VISIBLE);
            bgType1.setVisibility(View.VISIBLE);
            bgType2.setVisibility(View.GONE);
            tvType1.setTextColor(ContextCompat.getColor(mContext, R.color.color_292929));
            tvType2.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            btnNext.setText("校验");
        }
    }

    /**
     * 拍身份证
     */
    private void getScanSign() {
        // The loading dialog covers only the sign request and is hidden before the OCR SDK starts.
        showLoadingDialog();
        NetworkFactory.getOcrSign(mContext, new RequestService.ObjectCallBack<RenzhengSign>() {

            @Override
            public void onWin(BaseBean<RenzhengSign> baseBean) {
                hideLoadingDialog();
                if (baseBean.isSuccess()) {
                    RenzhengSign renzhengSign = baseBean.getData();
                    if (renzhengSign != null) {
                        // Kept for validation, which sends it together with faceOrderNo.
                        ocrOrderNo = renzhengSign.getOrderNo();

                        // The OCR flow is configured from the server-issued sign values plus the
                        // user id, the phone and the already verified SMS code.
                        new OCRAuth().config()
                                .appId(renzhengSign.getAppId())
                                .license(renzhengSign.getLicense())
                                .openApiAppVersion(renzhengSign.getApiVersion())
                                .userId(userId)
                                .orderNo(renzhengSign.getOrderNo())
                                .nonce(renzhengSign.getNonce())
                                .sign(renzhengSign.getSign())
                                .phone(userPhone)
                                .smsCode(code)
                                .setup()
                                .setCallback(new SignResultCallback() {
                                    @Override
                                    public void onSucceed(IDAuthResult result) {
                                        // The scanned name and number overwrite the fields, so the
                                        // face step and validation use the card's data rather than
                                        // anything typed earlier.
                                        name = result.getName();
                                        id_2 = result.getId();
                                        getFaceSign();
                                    }

                                    @Override
                                    public void onFailed(String errorCode, String errorMessage) {
                                        // A failed scan only shows the message. Tapping Next again
                                        // restarts the flow from the SMS check.
                                        showToast(errorMessage);
                                    }
                                })
                                .start(mContext);
                    }
                } else {
                    // A non-success response shows the server message and stops the chain.
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                hideLoadingDialog();
                showToast(e.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<RenzhengSign> baseBean) {
                return false;
            }
        });
    }

    /**
     * 人脸
     */
    private void getFaceSign() {
        // If the camera permission is already granted, the flow goes straight to the face step
        // without the explanation text.
        if (XXPermissions.isGranted(this, "android.permission.CAMERA")) {
            actionFaceIDValidation();
            return;
        }

        CharSequence message = PermissionDescriptionConverter.convert(
                "身份认证",
                PermissionNameConvert.getPermissionName(this, "android.permission.CAMERA"),
                "来打开相机进行人脸识别"
        );

        // The interceptor receives the explanation text built above. A denial shows a toast and
        // ends the chain there.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .interceptor(new XXPermissionInterceptor(message))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        actionFaceIDValidation();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        showToast("操作失败，没有权限");
                    }
                });
    }

    private void actionFaceIDValidation() {
        showLoadingDialog();
        // Sends the name and ID number gathered earlier, typed or from OCR, so the server issues a
        // face sign for that identity.
        NetworkFactory.getFaceId(mContext, name, id_2, new RequestService.ObjectCallBack<RenzhengSign>() {

            @Override
            public void onWin(BaseBean<RenzhengSign> baseBean) {
                hideLoadingDialog();

                if (baseBean.isSuccess()) {
                    RenzhengSign renzhengSign = baseBean.getData();
                    if (renzhengSign != null) {
                        // Stored for validation, which sends it alongside ocrOrderNo.
                        faceOrderNo = renzhengSign.getOrderNo();

                        // The face check gets the identity fields, phone and code plus the faceId
                        // from the response. Only its success moves on to validation.
                        new FaceIDAuth().config()
                                .appId(renzhengSign.getAppId())
                                .license(renzhengSign.getLicense())
                                .openApiAppVersion(renzhengSign.getApiVersion())
                                .nonce(renzhengSign.getNonce())
                                .orderNo(renzhengSign.getOrderNo())
                                .sign(renzhengSign.getSign())
                                .faceId(renzhengSign.getFaceId())
                                .userId(userId)
                                .phone(userPhone)
                                .smsCode(code)
                                .cardId(id_2)
                                .cardName(name)
                                .setup()
                                .setCallback(new SignResultCallback() {
                                    @Override
                                    public void onSucceed(IDAuthResult result) {
                                        validation();
                                    }

                                    @Override
                                    public void onFailed(String errorCode, String errorMessage) {
                                        showToast(errorMessage);
                                    }
                                })
                                .start(mContext);
                    }
                } else {
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                hideLoadingDialog();
                showToast(e.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<RenzhengSign> baseBean) {
                return false;
            }
        });
    }

    private void validation() {
        showLoadingDialog();
        // Final submission of the identity, the phone, the verified code and both order numbers
        // from the earlier sign steps. In typed mode ocrOrderNo holds whatever getScanSign last
        // set, or null if getScanSign never ran.
        NetworkFactory.userValidation(
                mContext,
                name,
                id_2,
                userPhone,
                code,
                ocrOrderNo,
                faceOrderNo,
                new RequestService.ObjectCallBack<Object>() {

                    @Override
                    public void onWin(BaseBean<Object> baseBean) {
                        // For H5 callers the raw response is forwarded whether it succeeded or
                        // not, and the screen always closes. isSuccess sets the event's success
                        // flag.
                        if (actionBy == ACTION_BY_H5) {
                            EventBus.getDefault().post(
                                    WebRequestModalEvent.create(41001, baseBean.isSuccess(),
                                            baseBean.getData(),
                                            baseBean.getMsg()));
                            finish();
                            return;
                        }

                        // Native callers see the server message either way. The screen closes and
                        // a UserInfoEvent is posted only on success; on failure the user stays on
                        // the screen and can retry.
                        hideLoadingDialog();
                        showToast(baseBean.getMsg());
                        if (baseBean.isSuccess()) {
                            //更新个人资料
                            EventBus.getDefault().post(new UserInfoEvent());
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(Throwable e, boolean isOnCallback) {
                        hideLoadingDialog();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> baseBean) {
                        return false;
                    }
                });
    }


    /**
     * Stores the trimmed input in code, which the later requests reuse. A blank entry stops the
     * flow with a toast.
     */
    private boolean checkSmsCode() {
        code = etCode.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * name and id_2 keep the untrimmed input; only their trimmed emptiness is tested. For example
     * "  " is rejected, but " abc " passes and is sent with its spaces.
     */
    private boolean checkOnId() {

        name = etName.getText().toString();
        id_2 = etCard.getText().toString();

        if (name == null || name.trim().isEmpty()) {
            showToast("真实姓名不能为空");
            return false;
        }

        if (id_2 == null || id_2.trim().isEmpty()) {
            showToast("身份证号不能为空");
            return false;
        }

        return true;
    }

    //------------验证码-----------------

    private void verifySmsCode() {
        showLoadingDialog();
        // Checks the code against userPhone for SMS type 5, the same type getSmsCode requests,
        // before any identity step starts.
        NetworkFactory.codeValid(mContext, smsType, code, userPhone, new RequestService.ObjectCallBack<BaseBean>() {

            @Override
            public void onWin(BaseBean<BaseBean> objectBaseBean) {
                hideLoadingDialog();
                if (objectBaseBean.isSuccess()) {
                    // Picks the entry point. Typed mode skips OCR and goes straight to the face
                    // step, while scan mode runs OCR first, and OCR then calls getFaceSign itself.
                    if (rzType == 0) {
                        getFaceSign();
                    } else {
                        getScanSign();
                    }
                } else {
                    showToast(objectBaseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean b) {
                hideLoadingDialog();
                // Network errors show a fixed message rather than the exception text.
                showToast("验证失败");
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<BaseBean> objectBaseBean) {
                return false;
            }
        });
    }

    private void getSmsCode() {

        // Taps are ignored while a countdown runs. smsTime returns to 0 only when the countdown
        // ends.
        if (smsTime == 0) {
            // 获取验证码；
            VerifyCodeRequester requester = VerifyCodeRequester.of(mContext);
            requester.requestSMSCode(userPhone, smsType, new VerifyCodeRequestCallback() {
                @Override
                public void onVerifyCodeRequested(String message) {
                    hideLoadingDialog();
                    showToast(message);
                    // Starts the countdown, and the first tick shows "60秒" right away.
                    smsTime = 60;
                    btnGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.color_bbbbbb));
                    myHandler.post(smsRunnable);
                }

                @Override
                public void onVerifyCodeRequestFailed(int failCode, Throwable throwable) {
                    if (throwable == null || TextUtils.isEmpty(throwable.getMessage())) {
                        showToast("发送失败");
                    } else {
                        showToast(throwable.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Each tick shows smsTime and then decrements it, repeating every second. A start value of 60
     * shows labels 60 down to 1, and the reset comes on the 61st tick, about a minute later.
     * Removing its own pending callbacks first keeps a repeated post from running two countdowns
     * in parallel.
     */
    Runnable smsRunnable = new Runnable() {
        @Override
        public void run() {
            if (myHandler != null) {
                myHandler.removeCallbacks(smsRunnable);
            }
            if (smsTime > 0) {
                btnGetCode.setText(smsTime + "秒");
                smsTime--;
                if (myHandler != null) {
                    myHandler.postDelayed(smsRunnable, 1000);
                }
            } else {
                // When the countdown is over, this restores the active colour and label.
                // getSmsCode accepts taps again because smsTime is now 0.
                btnGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.color_3067FF));
                btnGetCode.setText("获取验证码");
            }
        }
    };
}

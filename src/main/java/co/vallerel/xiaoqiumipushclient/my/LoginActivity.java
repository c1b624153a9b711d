/*
 * Signs a user in from an account field and a password field, then opens the main screen. Setup
 * finds and sizes the views and registers the login button as the only click source. A tap checks
 * the trimmed inputs and starts an asynchronous login request while a loading overlay is shown. A
 * success reply saves the user data and access token, starts MainActivity and closes this screen.
 * Any other reply or a failure hides the overlay and shows a toast.
 */
package co.vallerel.xiaoqiumipushclient.my;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.MainActivity;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.UserDataManager;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;

import com.vallerel.activity.BaseActivity;
import com.vallerel.commonnet.NetworkFactory;

import org.xutils.common.Callback;

@Deprecated
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView accountLoginSelect;
    private View layoutLogin;
    private TextView tvLogin;
    private EditText etAccount;
    private EditText etPsd;
    private View layoutBottom;
    private LinearLayout layoutLoading;

    private int current = 0;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * The caller's onActivityResult gets requestCodeLogin back once this screen finishes.
     */
    public static void launch(Activity activity, int requestCodeLogin) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCodeLogin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    /**
     * Each view field is assigned inside the sizing call that first uses it, so all are set once
     * this returns. onClick and gotoLogin rely on etAccount, etPsd and layoutLoading being
     * non-null.
     */
    private void initViews() {
        layoutLoading = findViewById(R.id.layoutLoading);
        IntentFilter intentFilter = new IntentFilter();
        MethodBean.setLayoutSize(findViewById(R.id.iv_top), style.DP_108, style.DP_114);
        MethodBean.setLayoutSize(findViewById(R.id.iv_bottom), style.DP_172, style.DP_163);
        MethodBean.setLayoutMargin(layoutLogin = findViewById(R.id.layout_Login), style.DP_44, style.DP_22, style.DP_44, 0);
        MethodBean.setTextViewSize_46(accountLoginSelect = findViewById(R.id.account_login_select));
        MethodBean.setTextViewSize_32(tvLogin = findViewById(R.id.tv_login));
        // The only click listener set here is on tvLogin, so it is the only case onClick handles.
        tvLogin.setOnClickListener(this);
        MethodBean.setLayoutSize(tvLogin, 0, style.DP_44);
        MethodBean.setLayoutMargin(tvLogin, 0, style.DP_38, 0, 0);
        MethodBean.setTextViewSize_28(etAccount = findViewById(R.id.et_account));
        MethodBean.setLayoutMargin(etAccount, 0, style.DP_50, 0, style.DP_20);
        etAccount.setPadding(style.DP_18, 0, 0, 0);
        MethodBean.setLayoutSize(etAccount, 0, style.DP_44);
        MethodBean.setTextViewSize_28(etPsd = findViewById(R.id.et_psd));
        etPsd.setPadding(style.DP_18, 0, 0, 0);
        MethodBean.setLayoutSize(etPsd, 0, style.DP_44);
        MethodBean.setLayoutMargin(layoutBottom = findViewById(R.id.layout_bottom), 0, style.DP_32, 0, style.DP_27);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("----->>>", "onBackPressed");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login: {
                // Trimming makes input made only of spaces count as empty, e.g. "  " becomes ""
                // and shows the empty-account toast. The account is checked first, so if both
                // fields are empty only the account message appears.
                String account = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showToast(getString(R.string.empty_account));
                    return;
                }
                String psd = etPsd.getText().toString().trim();
                if (TextUtils.isEmpty(psd)) {
                    showToast(getString(R.string.empty_psd));
                    return;
                }

                gotoLogin(account, psd);
            }
            break;

            default:
                break;
        }

    }

    private void gotoLogin(String account, String psd) {
        // The overlay is shown before the request starts. Only onWin and onFailed hide it again,
        // because onCancel and onDone do nothing.
        layoutLoading.setVisibility(View.VISIBLE);
        NetworkFactory.gotoLogin(mContext, account, psd, "2", new RequestService.ObjectCallBack<UserBean>() {
            @Override
            public void onWin(BaseBean<UserBean> result) {
                layoutLoading.setVisibility(View.GONE);
                // Only code 200 counts as success; any other code shows the server's message and
                // keeps this screen open.
                if (result.getCode() == 200) {
                    UserDataManager.getInstance().saveUserData(result.getData());
                    // The token is copied into the shared static config before MainActivity
                    // starts. finish() then removes this screen, so Back from the main screen does
                    // not return here.
                    CommonAppConfig.userToken = result.getData().getAccessToken();
                    MainActivity.launch(mContext);
                    finish();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            /**
             * 返回失败结果
             */
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                layoutLoading.setVisibility(View.GONE);
                // Appending "" turns a null exception message into the text "null", so the toast
                // always gets a string.
                showToast(ex.getMessage() + "");
            }

            // 请求结束
            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<UserBean> result) {
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows an account settings screen. Each row opens another screen, a web page, a dialog or a
 * network request, and most taps go through one onClick that switches on the view id. onCreate
 * builds and styles the rows, sets the anchor rows from cached user data, then asks the server for
 * fresh user data. That reply can update the push label and anchor rows again, or, on code 400,
 * end the session and go to sign-in. The opener gets RESULT_TYPE in the result intent:
 * RESULT_LOGOUT after a confirmed logout, or RESULT_PUSH_REQUEST after a successful live-room
 * request.
 */
package co.vallerel.xiaoqiumipushclient.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.LiveRoomValidState;
import co.vallerel.common.net.Apiconst;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.ShareUtil;
import co.vallerel.common.widget.CustomPopupWindow;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.commondialog.UserTermsDialog;
import com.vallerel.activity.BaseActivity;
import com.vallerel.activity.web.WebActivity;
import com.vallerel.activity.web.WebConfig;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.basketball.ScreenModeConfigDialog;

@Deprecated
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult by launch, so the opener can tell this
     * screen's result from others in its own onActivityResult.
     */
    public static final int SETTING = 1101;
    /**
     * Extra key in the result intent; its value is RESULT_LOGOUT or RESULT_PUSH_REQUEST.
     */
    public static final String RESULT_TYPE = "resultType";
    public static final int RESULT_LOGOUT = 5001;
    public static final int RESULT_PUSH_REQUEST = 5002;
    /**
     * The two mail addresses are passed to sendEmail from the contact popup built in
     * tellMePopaWindown, and tel is placed in that popup's dial URI.
     */
    private final String strUserService = "service@mail.example";
    private final String strCooperation = "partner@mail.example";
    private final String strQQ = "100000000";
    private final String tel = "10000000000";
    /**
     * Label for the authentication row, filled by updateStatusTxt from the cached auth status when
     * initView runs.
     */
    private TextView tvRZState;
    private TextView tvBasketballModeState;
    private EditText edtWebTest;
    private TextView tvPushState;
    private TextView tvBindPhoneState;
    private LinearLayout llAnchorSetting;

    /**
     * Holds the latest reminder built by checkAndApplyForPush, so a showing one can be dismissed
     * before it is replaced and again in onDestroy; the logout dialog is not stored here.
     */
    private ReminderDialog reminderDialog;
    /**
     * Created lazily on the first tap of the basketball mode row and reused after that.
     */
    private ScreenModeConfigDialog screenModeConfigDialog;
    private View vLineAnchor;
    private TextView tvUserName;

    /**
     * Starts the screen for a result under SETTING, so the caller receives the RESULT_TYPE extra
     * when this screen finishes with RESULT_OK.
     */
    public static void launch(Activity from) {
        Intent intent=new Intent(from,SettingActivity.class);
        from.startActivityForResult(intent,SETTING);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initView must run first because it assigns llAnchorSetting and vLineAnchor, which
        // setShowAnchorOptions changes; syncUserData runs last so its asynchronous reply finds the
        // views already built.
        initView();
        setShowAnchorOptions();
        syncUserData();
    }

    @Override
    protected void onDestroy() {
        // Keeps the test URL field's trimmed text under "test_web_url" when the screen closes, but
        // only when the field exists.
        if (edtWebTest!=null){
            mShareUtil.setValue("test_web_url",edtWebTest.getText().toString().trim());
        }
        // Both dialogs are dismissed before super.onDestroy so neither stays attached to a window
        // that is going away.
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
        if (screenModeConfigDialog != null && screenModeConfigDialog.isShowing()) {
            screenModeConfigDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Pushes the toolbar's content down by the status bar height held in the inherited style
        // object.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvUserName = findViewById(R.id.tv_user_name);
        setItemTextViewStyle(tvUserName);
        tvUserName.setText(getShownUserName());
        // A long press copies only the bare user name, without the label prefix shown in the row;
        // it returns false when there is no user data or the name is empty, so the press is not
        // consumed.
        tvUserName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserDataManager.getInstance().getUserData() != null && !TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getUserName())) {
                    ShareUtil.copyToClipboard(mContext, UserDataManager.getInstance().getUserData().getUserName());
                    return true;
                }
                return false;
            }
        });
        MethodBean.setMargin(findViewById(R.id.v_line1), -1, style.DP_0_5, style.DP_16, 0, style.DP_16, 0, true);
        MethodBean.setMargin(findViewById(R.id.v_line5), -1, style.DP_0_5, style.DP_16, 0, style.DP_16, 0, true);
        MethodBean.setMargin(findViewById(R.id.v_line6), -1, style.DP_0_5, style.DP_16, 0, style.DP_16, 0, true);
        TextView tvCallUs = findViewById(R.id.tv_call_us);
        setItemTextViewStyle(tvCallUs);
        tvCallUs.setOnClickListener(this);
        TextView tvDelAccount = findViewById(R.id.tv_del_account);
        setItemTextViewStyle(tvDelAccount);
        tvDelAccount.setOnClickListener(this);
        ImageView ivCallArrow = findViewById(R.id.iv_call_arrow);
        setItemArrowStyle(ivCallArrow);

        vLineAnchor = findViewById(R.id.v_line2);
        MethodBean.setMargin(vLineAnchor, -1, style.DP_0_5, style.DP_16, 0, style.DP_16, 0, true);
        llAnchorSetting = findViewById(R.id.ll_anchor_setting);
        llAnchorSetting.setOnClickListener(this);
        TextView tvAnchorSetting = findViewById(R.id.tv_anchor_setting);
        setItemTextViewStyle(tvAnchorSetting);
        LinearLayout llRequestPush = findViewById(R.id.ll_request_push);
        llRequestPush.setOnClickListener(this);
        TextView tvRequestPush = findViewById(R.id.tv_request_push);
        setItemTextViewStyle(tvRequestPush);
        // Both the row and its text view get this listener, and onClick acts on either id,
        // so a tap that lands on the text view itself is handled like a tap on the row.
        tvRequestPush.setOnClickListener(this);
        tvPushState = findViewById(R.id.tv_push_state);
        MethodBean.setTextViewSize_28(tvPushState);
        ImageView ivPushArrow = findViewById(R.id.iv_push_arrow);
        setItemArrowStyle(ivPushArrow);
        tvPushState.setVisibility(View.VISIBLE);
        // The starting text comes from cached user data; the syncUserData reply and a successful
        // requirePush later rewrite it.
        tvPushState.setText(LiveRoomValidState.getStateName(UserDataManager.getInstance().getUserData().getLiveRoomValidStatus(), UserDataManager.getInstance().getUserData().isCanLive()));

        View vLine3 = findViewById(R.id.v_line3);
        MethodBean.setMargin(vLine3, -1, style.DP_8, 0, 0, 0, 0, true);
        View vLine30 = findViewById(R.id.v_line30);
        MethodBean.setMargin(vLine30, -1, style.DP_8, 0, 0, 0, 0, true);
        LinearLayout llService = findViewById(R.id.ll_service);
        llService.setOnClickListener(this);
        TextView tvService = findViewById(R.id.tv_service);
        setItemTextViewStyle(tvService);
        ImageView ivServiceArrow = findViewById(R.id.iv_service_arrow);
        setItemArrowStyle(ivServiceArrow);
        LinearLayout llPrivacy = findViewById(R.id.ll_privacy);
        llPrivacy.setOnClickListener(this);
        TextView tvPrivacy = findViewById(R.id.tv_privacy);
        setItemTextViewStyle(tvPrivacy);
        ImageView ivPrivacyArrow = findViewById(R.id.iv_privacy_arrow);
        setItemArrowStyle(ivPrivacyArrow);
        LinearLayout llRenzheng = findViewById(R.id.ll_renzheng);
        llRenzheng.setOnClickListener(this);
        TextView tvRenzheng = findViewById(R.id.tv_renzheng);
        setItemTextViewStyle(tvRenzheng);
        ImageView ivRenzhengArrow = findViewById(R.id.iv_renzheng_arrow);
        setItemArrowStyle(ivRenzhengArrow);
        tvRZState = findViewById(R.id.tv_renzheng_state);
        MethodBean.setTextViewSize_28(tvRZState);
        updateStatusTxt();
        ImageView ivPsdArrow = findViewById(R.id.iv_psd_arrow);
        setItemArrowStyle(ivPsdArrow);
        TextView tvChangePsd = findViewById(R.id.tv_change_psd);
        setItemTextViewStyle(tvChangePsd);
        View llChangePsd = findViewById(R.id.ll_change_psd);
        llChangePsd.setOnClickListener(this);

        View llBindPhone = findViewById(R.id.ll_bind_phone);
        llBindPhone.setOnClickListener(this);
        tvBindPhoneState = findViewById(R.id.tv_bind_phone_state);
        MethodBean.setTextViewSize_28(tvBindPhoneState);
        // A null or empty phone number shows the unbound label; onActivityResult rewrites this
        // label for request code 1001.
        tvBindPhoneState.setText(TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getPhoneNo()) ? "未绑定" : "已绑定");
        TextView tvBindPhone = findViewById(R.id.tv_bind_phone);
        setItemTextViewStyle(tvBindPhone);
        ImageView ivBindPhoneArrow = findViewById(R.id.iv_bind_phone_arrow);
        setItemArrowStyle(ivBindPhoneArrow);

        View llBasketballMode = findViewById(R.id.ll_basketball_mode);
        llBasketballMode.setOnClickListener(this);
        tvBasketballModeState = findViewById(R.id.tv_basketball_mode_state);
        MethodBean.setTextViewSize_28(tvBasketballModeState);
        // A mode of 1 shows the portrait label and any other value falls back to landscape,
        // whereas setScreenModeState shows empty text for values other than 0 and 1.
        tvBasketballModeState.setText(getResources().getString(CommonAppConfig.basketballScreenMode == 1 ? R.string.res_portrait : R.string.res_landscape));
        TextView tvBasketballMode = findViewById(R.id.tv_basketball_mode);
        setItemTextViewStyle(tvBasketballMode);
        ImageView ivBasketballModeArrow = findViewById(R.id.iv_basketball_mode_arrow);
        setItemArrowStyle(ivBasketballModeArrow);
        LinearLayout llUserPrivacy = findViewById(R.id.ll_user_privacy);
        llUserPrivacy.setOnClickListener(this);
        TextView tvUser = findViewById(R.id.tv_user);
        setItemTextViewStyle(tvUser);
        ImageView ivUserArrow = findViewById(R.id.iv_user_arrow);
        setItemArrowStyle(ivUserArrow);
        LinearLayout llAbout = findViewById(R.id.ll_about);
        llAbout.setOnClickListener(this);
        TextView tvAbout = findViewById(R.id.tv_about);
        setItemTextViewStyle(tvAbout);
        ImageView ivAboutArrow = findViewById(R.id.iv_about_arrow);
        setItemArrowStyle(ivAboutArrow);
        View vLine4 = findViewById(R.id.v_line4);
        MethodBean.setMargin(vLine4, -1, style.DP_8, 0, 0, 0, 0, true);
        TextView tvLogout = findViewById(R.id.tv_logout);
        setItemTextViewStyle(tvLogout);
        tvLogout.setOnClickListener(this);
    }

    /**
     * Fetches the current user. On code 200 the data is saved, then the push label and anchor rows
     * are redrawn from it. On code 400 the session is treated as ended: the server message is
     * toasted, the global token and user id are blanked, the saved user is cleared, sign-in is
     * opened and this screen finishes. Other codes, failures and cancellation leave the screen as
     * it is.
     */
    private void syncUserData() {
        NetworkFactory.getUserInfo(mContext, new RequestService.ObjectCallBack<UserBean>() {
            @Override
            public void onWin(BaseBean<UserBean> resultBean) {
                if (resultBean.getCode() == 200) {
                    // The data is saved through the app module's UserDataManager, while the labels
                    // below read through the common module's UserDataManager.
                    co.vallerel.xiaoqiumipushclient.base.UserDataManager.getInstance().saveUserData(resultBean.getData());
                    if (tvPushState != null) {
                        tvPushState.setText(LiveRoomValidState.getStateName(UserDataManager.getInstance().getUserData().getLiveRoomValidStatus(), UserDataManager.getInstance().getUserData().isCanLive()));
                    }
                    setShowAnchorOptions();
                } else if (resultBean.getCode() == 400) {
                    showToast(resultBean.getMsg());
                    // The global token and user id are emptied before sign-in opens, so the new
                    // screen starts with no credentials in CommonAppConfig.
                    CommonAppConfig.userToken = "";
                    CommonAppConfig.userId = "";
                    co.vallerel.xiaoqiumipushclient.base.UserDataManager.getInstance().clearUserData();
                    SignInActivity.launch(mContext);
                    finish();
                }
            }

            @Override
            public void onCancel(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public boolean onObjectCache(BaseBean<UserBean> resultBean) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Switches on the tapped view's id. Rows with no branch here, and ids that match no
        // branch, do nothing.
        int id = v.getId();
        if (id == R.id.ll_request_push || id == R.id.tv_request_push) {
            // The push request only proceeds when the user cannot yet go live and the room status
            // is 0 or 2. For example, after requirePush sets status 1, a further tap does nothing.
            if (!UserDataManager.getInstance().getUserData().isCanLive() &&
                    (UserDataManager.getInstance().getUserData().getLiveRoomValidStatus() == 0 ||
                    UserDataManager.getInstance().getUserData().getLiveRoomValidStatus() == 2)) {
                checkAndApplyForPush();
            }
        } else if (id == R.id.ll_bind_phone) {
            BindPhoneActivity.launch(mContext);
        } else if (id == R.id.ll_change_psd) {
            // Changing the password requires a bound phone; without one, the bind-phone screen
            // opens instead of the reset screen.
            if (TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getPhoneNo())) {
                BindPhoneActivity.launch(mContext);
            } else {
                ResetPsdActivity.launch(mContext);
            }
        } else if (id == R.id.tv_logout) {
            // Confirming logout clears no session on this screen; it returns RESULT_OK with
            // RESULT_LOGOUT to the opener and finishes, while cancelling only closes the dialog.
            new ReminderDialog(mContext)
                    .setTitle("退出登录")
                    .setContent("确定退出当前登录账号？")
                    .setShowNegativeButton(true)
                    .setNegativeButtonText("取消")
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setShowPositiveButton(true)
                    .setPositiveButtonText("确定")
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra(RESULT_TYPE, RESULT_LOGOUT);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    })
                    .show();
        } else if (id == R.id.tv_call_us) {
            WebActivity.launch(mContext, Apiconst.CONTACT_US_URL, getString(R.string.res_contact_us));
        } else if (id == R.id.tv_del_account) {
            DelAccountActivity.launch(this);
        } else if (R.id.ll_service == id) {
            WebActivity.launch(mContext, Apiconst.getServiceClauseUrl(), getString(R.string.res_service_license));
        } else if (R.id.ll_privacy == id) {
            WebActivity.launch(mContext, Apiconst.getPrivacyClauseUrl(), getString(R.string.res_privacy_license));
        } else if (R.id.ll_user_privacy == id) {
            new UserTermsDialog(mContext).show();
        } else if (R.id.ll_about == id) {
            AboutActivity.launch(mContext);
        } else if (R.id.ll_renzheng == id) {
            checkAndStartRenZheng();
        } else if (R.id.ll_basketball_mode == id) {
            showScreenModeDialog();
        } else if (R.id.ll_web_test == id) {
            // The field text is trimmed, saved under "test_web_url" and opened in WebActivity; an
            // empty field only shows a prompt toast.
            if (edtWebTest != null && !TextUtils.isEmpty(edtWebTest.getText())) {
                mShareUtil.setValue("test_web_url",edtWebTest.getText().toString().trim());
                WebActivity.launch(mContext,edtWebTest.getText().toString().trim(),"WebView测试页面");
            } else {
                showToast("请输入要访问的Web页面地址");
            }
        } else if (R.id.ll_anchor_setting == id) {
            // Opens the anchor settings page for the user's room id, with refresh turned on and a
            // save button in the toolbar.
            WebConfig webConfig = new WebConfig.Builder()
                    .url(Apiconst.getAnchorSettingUrl(UserDataManager.getInstance().getUserData().getRoomID()))
                    .title(getResources().getString(R.string.res_anchor_setting))
                    .enableRefresh(true)
                    .showToolBarSaveButton(true)
                    .build();
            WebActivity.launch(mContext, webConfig);
        }
    }

    /**
     * Does nothing when the user is already authorized or under review. Otherwise a bound phone is
     * required: without one, a toast is shown and the bind-phone screen opens; with one, the
     * authentication screen opens.
     */
    private void checkAndStartRenZheng() {
        int authStatus = UserDataManager.getInstance().getUserData().getAuthStatus();
        // 1 = authorized, 2 = under review
        if (authStatus != 1 && authStatus != 2) {
            if (TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getPhoneNo())) {
                showToast(getString(R.string.res_bind_phone_first));
                BindPhoneActivity.launch(mContext);
            } else {
                RenZhengActivity.launch(mContext);
            }
        }
    }

    /**
     * Maps the cached auth status to a label: 1 is authorized, 2 is reviewing, and every other
     * value, including 0 and unknown codes, is unauthorized.
     */
    private String getRenzhengTxt() {
        int authStatus = UserDataManager.getInstance().getUserData().getAuthStatus();
        if (authStatus == 1) {
            return getString(R.string.res_authorized);
        } else if (authStatus == 2) {
            return getString(R.string.res_reviewing);
        } else {
            return getString(R.string.res_unauthorized);
        }
    }

    private void updateStatusTxt() {
        tvRZState.setText(getRenzhengTxt());
    }

    /**
     * An authorized user goes straight to requirePush. Status 2 shows an information-only reminder
     * with no negative button. Any other status shows a reminder whose positive button re-enters
     * checkAndStartRenZheng, which may route to phone binding first. In both reminder cases a
     * reminder that is still showing is dismissed before being replaced.
     */
    private void checkAndApplyForPush() {
        int authStatus = UserDataManager.getInstance().getUserData().getAuthStatus();
        if (authStatus == 1) {
            requirePush();
        } else if (authStatus == 2) {
            if (reminderDialog != null && reminderDialog.isShowing()) {
                reminderDialog.dismiss();
            }
            reminderDialog = new ReminderDialog(mContext)
                    .setTitle(getResources().getString(R.string.res_remind))
                    .setContent(getResources().getString(R.string.res_renzheng_wait_result))
                    .setShowNegativeButton(false);
            reminderDialog.show();
        } else {
            if (reminderDialog != null && reminderDialog.isShowing()) {
                reminderDialog.dismiss();
            }
            reminderDialog = new ReminderDialog(mContext)
                    .setTitle(getResources().getString(R.string.res_remind))
                    .setContent(getResources().getString(R.string.res_renzheng_request))
                    .setPositiveButtonText(getResources().getString(R.string.res_real_renzheng))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialogInter) {
                            dialogInter.dismiss();
                            checkAndStartRenZheng();
                        }
                    });
            reminderDialog.show();
        }
    }

    /**
     * Shows the loading dialog and asks the server to create a live room, sending "0", a fixed
     * title and the nickname from the app module's UserDataManager. The server message is toasted
     * whatever the code. Only code 200 changes local state and sets the result.
     */
    private void requirePush() {
        showLoadingDialog();
        NetworkFactory.requestCreateLiveRoom(mContext,
                "0",
                "比赛直播",
                co.vallerel.xiaoqiumipushclient.base.UserDataManager.getInstance().getUserData().getNickName(),
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> resultBean) {
                        hideLoadingDialog();
                        showToast(resultBean.getMsg());
                        if (resultBean.getCode() == 200) {
                            // The status is set to 1 locally, so a later tap on the push row is
                            // ignored at once without waiting for the next user sync.
                            UserDataManager.getInstance().getUserData().setLiveRoomValidStatus(1);
                            if (tvPushState != null) {
                                tvPushState.setText(LiveRoomValidState.getStateName(1, UserDataManager.getInstance().getUserData().isCanLive()));
                            }
                            // The result is set without finishing, so the opener receives
                            // RESULT_PUSH_REQUEST only when the user leaves the screen, unless a
                            // later logout replaces it with RESULT_LOGOUT.
                            Intent intent = new Intent();
                            intent.putExtra(RESULT_TYPE, RESULT_PUSH_REQUEST);
                            setResult(RESULT_OK, intent);
                        }
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        // A transport failure hides the loading dialog and toasts the exception
                        // message; the push label and result stay unchanged.
                        hideLoadingDialog();
                        showToast(ex.getMessage());
                    }

                    @Override
                    public void onDone() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onCancel(org.xutils.common.Callback.CancelledException cex) {
                    }
                });
    }


    /**
     * Builds a full-screen contact popup from the tellme layout. The first two entries open the
     * mail chooser for the service and cooperation addresses, and the third opens the dialer with
     * tel already filled in, which needs no call permission. Tapping the cancel view or the outer
     * layout, or touching outside, dismisses it. Each action also dismisses the popup after
     * starting its intent.
     */
    private void tellMePopaWindown() {
        final CustomPopupWindow popupWindow = new CustomPopupWindow(SettingActivity.this, R.layout.tellme);

        TextView tvServe1 = (TextView) popupWindow.getView(R.id.tvServe1);
        TextView tvServe2 = (TextView) popupWindow.getView(R.id.tvServe2);
        TextView tvServe3 = (TextView) popupWindow.getView(R.id.tvServe3);
        tvServe1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail(strUserService);
                popupWindow.dismiss();
            }
        });
        tvServe2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail(strCooperation);
                popupWindow.dismiss();
            }
        });
        tvServe3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        popupWindow.setClickDismiss(R.id.tvPopupCancel);
        popupWindow.setClickDismiss(R.id.rlClauseLayout);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showFullScreen(getWindow().getDecorView());
    }

    /**
     * ACTION_SEND with the message/rfc822 type asks for mail-capable apps, and only the recipient
     * is filled in. The chooser is always shown, even when a single app could handle the intent.
     */
    private void sendEmail(String strEmail) {
        // 系统邮件系统
        Intent intentEmail = new Intent(Intent.ACTION_SEND);
        intentEmail.setType("message/rfc822");
        //　设置邮件地址
        intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{strEmail});
        startActivity(Intent.createChooser(intentEmail, "请选择邮件应用"));
    }

    /**
     * Shared row text styling: 16dp padding on every side plus the common text size from
     * MethodBean.
     */
    private void setItemTextViewStyle(TextView textView) {
        textView.setPadding(style.DP_16, style.DP_16, style.DP_16, style.DP_16);
        MethodBean.setTextViewSize_28(textView);
    }

    /**
     * Shared arrow styling: 14dp padding inside a box whose width is set to DP_36 through
     * MethodBean.setLayoutSize.
     */
    private void setItemArrowStyle(ImageView imageView) {
        imageView.setPadding(style.DP_14, style.DP_14, style.DP_14, style.DP_14);
        MethodBean.setLayoutSize(imageView, style.DP_36, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Only request code 1001 is acted on, by
        // re-reading the phone number to relabel the bind row.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001) {
            tvBindPhoneState.setText(TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getPhoneNo()) ? "未绑定" : "已绑定");
        }
    }

    /**
     * Builds the prefix "账号： ", which is four characters, then the user name, and colors only the
     * name gray. For the name "abc" the span covers indexes 4 to 7. String.valueOf turns a null
     * name into the text "null".
     */
    private CharSequence getShownUserName() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder("账号： ");
        spannableString.append(String.valueOf(UserDataManager.getInstance().getUserData().getUserName()));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), "账号： ".length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * The listener is set again on each call, then the dialog is shown only if it is not already
     * showing. Picking a value closes the dialog, saves it under "bs_screen_mode", updates the
     * global CommonAppConfig.basketballScreenMode and relabels the row.
     */
    private void showScreenModeDialog() {
        if (screenModeConfigDialog == null) {
            screenModeConfigDialog = new ScreenModeConfigDialog(mContext);
        }
        screenModeConfigDialog.setOnItemSelectListener(new ScreenModeConfigDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(ScreenModeConfigDialog dialog, View view, int value) {
                dialog.dismiss();
                mShareUtil.setValue("bs_screen_mode", value);
                CommonAppConfig.basketballScreenMode = value;
                setScreenModeState(value);
            }
        });
        if (!screenModeConfigDialog.isShowing()) {
            screenModeConfigDialog.show();
        }
    }

    private void setScreenModeState(int value) {
        // 1 gives the portrait label, 0 gives the landscape label, and any other value clears the
        // text.
        String name = value == 1 ? getResources().getString(R.string.res_portrait) : value == 0 ? getResources().getString(R.string.res_landscape) : "";
        tvBasketballModeState.setText(name);
    }

    /**
     * The anchor settings row and its divider start hidden, and they are shown only when
     * LiveRoomValidState.canLive accepts the cached room status and the can-live flag. The method
     * is called both after initView and from the syncUserData reply.
     */
    private void setShowAnchorOptions() {
        int visibility = View.GONE;
        if (LiveRoomValidState.canLive(UserDataManager.getInstance().getUserData().getLiveRoomValidStatus(), UserDataManager.getInstance().getUserData().isCanLive())) {
            visibility = View.VISIBLE;
        }
        if (llAnchorSetting != null) {
            llAnchorSetting.setVisibility(visibility);
        }
        if (vLineAnchor != null) {
            vLineAnchor.setVisibility(visibility);
        }
    }
}

/*
 * Builds and drives the signed-in user's profile and settings screen: a pull-to-refresh page with
 * the avatar, level badge, VIP card, storage bar and cache size, plus rows that open web pages,
 * activities and option dialogs. The constructor binds the views in initView before
 * setUserSettingInfo fills them, and it registers with EventBus until onDestroy. syncUserData is
 * the hub that pull-to-refresh, UserInfoEvent, initData and initDataOnStart all reach. It fetches
 * user info and assets in parallel, saves the user, then redraws through setUserSettingInfo and
 * updateStorageSpace. Settings picked in dialogs are written to mSharePreUtil and to static
 * CommonAppConfig fields, and the dialogs are created lazily and reused.
 */
package co.vallerel.xiaoqiumipushclient.home;

import static co.vallerel.common.MethodBean.setLayoutSize;
import static co.vallerel.common.MethodBean.setMargin;
import static co.vallerel.common.MethodBean.setTextViewSize_20;
import static co.vallerel.common.MethodBean.setTextViewSize_22;
import static co.vallerel.common.MethodBean.setTextViewSize_24;
import static co.vallerel.common.MethodBean.setTextViewSize_28;
import static co.vallerel.common.MethodBean.setTextViewSize_34;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import co.vallerel.cache.CacheCleaner;
import co.vallerel.cache.CacheSizeCalculator;
import co.vallerel.cache.FileCache;
import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.GlideApp;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.MyAssetsBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.constants.BasketballConst;
import co.vallerel.common.constants.LiveRoomValidState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.Router;
import co.vallerel.common.utils.SharePreUtil;
import co.vallerel.common.utils.ShareUtil;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.SplashActivity;
import co.vallerel.xiaoqiumipushclient.debug.CheckNewVersionDialog;
import co.vallerel.xiaoqiumipushclient.debug.CustomDebugActivity;
import co.vallerel.xiaoqiumipushclient.event.HWModeChangedEvent;
import co.vallerel.xiaoqiumipushclient.event.LoadMatchListSafeEvent;
import co.vallerel.xiaoqiumipushclient.my.AboutActivity;
import co.vallerel.xiaoqiumipushclient.my.AnchorApplyActivity;
import co.vallerel.xiaoqiumipushclient.my.BSNiceTimeConfigDialog;
import co.vallerel.xiaoqiumipushclient.my.BindPhoneActivity;
import co.vallerel.xiaoqiumipushclient.my.DelAccountActivity;
import co.vallerel.xiaoqiumipushclient.my.ResetPsdActivity;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.tencent.liteav.base.Log;
import com.umeng.analytics.MobclickAgent;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commondialog.UserTermsDialog;
import com.vallerel.commonevent.UserInfoEvent;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.basketball.HWModeDialog;
import com.vallerel.scoreboard.ticket.CheckInActivity;
import com.vallerel.utils.AppDialog;
import com.vallerel.utils.CommonDBUtil;
import co.vallerel.common.StyleNumbers;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.BaseView;
import com.vallerel.view.CommonOptionsDialog;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;
import com.obrevex.ui.user.ApplyRequestHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;

/**
 * Acts as its own click listener: onClick dispatches on view id for every row that initView
 * registers with setOnClickListener(this).
 */
public class MineView extends BaseView implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private ImageView ivTopBg;
    private ImageView ivUserHead;
    private TextView tvUserName;
    private ImageView ivGender;
    private TextView tvVip;
    private ImageView ivVip;
    private LinearLayout userLvMark;
    private TextView tvAccount;
    private LinearLayout llAnchorSetting;
    private TextView tvPushState;
    private TextView tvRZState;
    private TextView tvBindPhoneState;
    private TextView tvBasketballModeState;
    private TextView tvHWModeState;
    private TextView tvCacheSize;

    /**
     * Holds only the latest reminder from the push-application flow; each path dismisses a showing
     * one before replacing it, so two of these reminders never stack.
     */
    private ReminderDialog reminderDialog;
    /**
     * Created on the first refreshCachesSize and kept, so cleanCache can cancel a computation that
     * is still running before it starts clearing.
     */
    private CacheSizeCalculator cacheSizeCalculator;
    private final SharePreUtil mSharePreUtil;

    /**
     * Makes the no-argument initData run the full load only once; later calls without arguments do
     * nothing beyond the superclass.
     */
    private boolean firstLoad = true;

    private BSNiceTimeConfigDialog bsNiceTimeConfigDialog;
    private CommonOptionsDialog<Boolean> fbNiceTimeConfigDialog;

    private CommonOptionsDialog<Integer> screenModeConfigDialog;
    private CommonOptionsDialog<Integer> playerListModeDilaog;

    private HWModeDialog hwModeDialog;

    private View vLineAnchor;

    private EditText edtWebTest;

    ConstraintLayout vipView;
    TextView tvGetVIP;
    TextView tvVIPDetails;
    TextView tvBeVIP;

    /**
     * Opens the join-VIP web page with the toolbar and pull-to-refresh turned off. It is shared by
     * the avatar, the level text, the VIP icon and the VIP card's action button.
     */
    private View.OnClickListener vipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebConfig config = new WebConfig.Builder()
                    .url(XqmApi.get().getJoinVIPUrl())
                    .showToolBar(false)
                    .enableRefresh(false)
                    .webAfterToolbar(false)
                    .build();
            XqmWebActivity.launch(mContext, config);
        }
    };

    /**
     * Order matters here. The preference helper must exist before initView reads the switch
     * states, and initView must bind the views before setUserSettingInfo writes to them. The
     * EventBus registration made here is undone in onDestroy.
     */
    public MineView(Activity activity) {
        super(activity);
        mSharePreUtil = new SharePreUtil(activity);
        EventBus.getDefault().register(this);
        initView();
        setUserSettingInfo();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_mine;
    }

    /**
     * Only the first call loads anything; that call behaves as initData(true), which refreshes the
     * cache size and syncs the user.
     */
    @Override
    public void initData() {
        super.initData();
        if (firstLoad) {
            initData(true);
            firstLoad = false;
        }
    }

    /**
     * When show is true, the cache size is recomputed and the user is then synced without asking
     * for a match-list reload. When show is false, only the superclass runs.
     */
    @Override
    public void initData(boolean show) {
        super.initData(show);
        if (show) {
            refreshCachesSize();
        }
        initData(show, false);
    }

    /**
     * Shared entry for a visible page. It updates the anchor rows from the stored user at once and
     * then refetches; loadMatchList is passed through so the fetch can post the second
     * LoadMatchListSafeEvent.
     */
    public void initData(boolean show, boolean loadMatchList) {
        if (show) {
            setShowAnchorOptions();
            syncUserData(loadMatchList);
        }
    }

    /**
     * Posts LoadMatchListSafeEvent(1) right away and then syncs with loadMatchList set. A
     * LoadMatchListSafeEvent(2) follows once user info returns code 200 or the request fails; a
     * 400 or any other code posts no second event.
     */
    public void initDataOnStart() {
        EventBus.getDefault().post(new LoadMatchListSafeEvent(1));
        initData(true, true);
    }

    /**
     * Handles results for two request codes. 2002 is the code that requirePush launches
     * AnchorApplyActivity with; its result carries the new live-room status in the "state" extra,
     * read as -1 when absent. On 1001 with RESULT_OK, the stored phone number is shown masked by
     * StringUtil.getPhoneXXXX.
     */
    @Override
    public void forResult(int requestCode, int resultCode, Intent data) {
        super.forResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                if (tvBindPhoneState != null) {
                    tvBindPhoneState.setText(StringUtil.getPhoneXXXX(UserDataManager.getInstance().getUserData().getPhoneNo()));
                }
            }
        } else if (requestCode == 2002) {
            if (resultCode == Activity.RESULT_OK) {
                int state = data.getIntExtra("state", -1);
                if (tvPushState != null) {
                    tvPushState.setText(LiveRoomValidState.getStateName(state, UserDataManager.getInstance().getUserData().isCanLive()));
                }
            }
        }
    }

    /**
     * Dispatches by view id. The account text and the copy tag share one branch, and so do the
     * clean-cache label and the size value.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_copy_account || id == R.id.tv_account) {
            ShareUtil.copyToClipboard(mContext, "UserName",
                    UserDataManager.getInstance().getUserData().getUserName());
        } else if (id == R.id.ll_request_push) {
            // Users who may already go live with status 2 get no response here; anyone else goes
            // through the real-name check in checkAndApplyForPush.
            if (!UserDataManager.getInstance().getUserData().isCanLive() ||
                    UserDataManager.getInstance().getUserData().getLiveRoomValidStatus() != 2) {
                checkAndApplyForPush();
            }
        } else if (id == R.id.ll_bind_phone) {
            BindPhoneActivity.launch(mContext);
        } else if (id == R.id.ll_change_psd) {
            // Password reset needs a bound phone, so a user without one is sent to phone binding
            // instead.
            if (TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getPhoneNo())) {
                BindPhoneActivity.launch(mContext);
            } else {
                ResetPsdActivity.launch((BaseActivity) mContext);
            }
        } else if (id == R.id.tv_logout) {
            // Logout is confirmed first. Only the positive button calls logout; the negative one
            // just closes the dialog.
            ReminderDialog.of(mContext)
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
                            logout();
                        }
                    })
                    .show();
        } else if (id == R.id.tv_call_us) {
            // The contact, order, teams, organization and AI-device rows each open an address from
            // XqmApi with the toolbar and pull-to-refresh turned off.
            XqmWebActivity.launch(mContext, new WebConfig.Builder()
                    .url(XqmApi.get().getContactUsUrl())
                    .showToolBar(false)
                    .enableRefresh(false)
                    .build());
        } else if (id == R.id.tv_del_account) {
            DelAccountActivity.launch(mContext);
        } else if (id == R.id.tv_clean_cache || id == R.id.tv_cache_size) {
            cleanCache();
        } else if (id == R.id.ll_my_order) {
            XqmWebActivity.launch(mContext, new WebConfig.Builder()
                    .url(XqmApi.get().getH5MyOrderUrl())
                    .showToolBar(false)
                    .enableRefresh(false)
                    .build());
        } else if (id == R.id.ll_my_teams) {
            XqmWebActivity.launch(mContext, new WebConfig.Builder()
                    .url(XqmApi.get().getH5MyTeamsUrl())
                    .showToolBar(false)
                    .enableRefresh(false)
                    .build());
        } else if (id == R.id.ll_my_org) {
            XqmWebActivity.launch(mContext, new WebConfig.Builder()
                    .url(XqmApi.get().getH5MyOrganizationUrl())
                    .showToolBar(false)
                    .enableRefresh(false)
                    .build());
        } else if (id == R.id.ll_my_ai) {
            XqmWebActivity.launch(mContext, new WebConfig.Builder()
                    .url(XqmApi.get().getH5MyAIDevicesUrl())
                    .showToolBar(false)
                    .enableRefresh(false)
                    .build());
        } else if (id == R.id.ll_service) {
           // The service and privacy pages get a title from resources and webAfterToolbar(true),
           // while the other web rows here turn the toolbar off.
           XqmWebActivity.launch(mContext, new WebConfig.Builder()
                   .url(XqmApi.SERVICE_CLAUSE_URL)
                   .title(mContext.getString(R.string.res_service_license))
                   .webAfterToolbar(true)
                   .enableRefresh(false)
                   .build());
        } else if (id == R.id.ll_privacy) {
            XqmWebActivity.launch(mContext, new WebConfig.Builder()
                    .url(XqmApi.PRIVACY_CLAUSE_URL)
                    .title(mContext.getString(R.string.res_privacy_license))
                    .webAfterToolbar(true)
                    .enableRefresh(false)
                    .build());
        } else if (id == R.id.ll_user_privacy) {
            // The callback runs after the terms dialog. If CommonAppConfig.privacyAccepted is
            // still false, a reminder appears that cannot be cancelled or dismissed by touching
            // outside, so the user must pick one of its two buttons.
            AppDialog.newUserTermsDialog(mContext, dialog -> {
                if (!CommonAppConfig.privacyAccepted) {
                    String protoS =
                            "《" + CommonAppConfig.appContext.getResources().getString(com.vallerel.commonmodle.R.string.res_xqmzs_service) + "》";
                    String protoH =
                            "《" + CommonAppConfig.appContext.getResources().getString(com.vallerel.commonmodle.R.string.res_xqmzs_privacy) + "》";
                    ReminderDialog rd = ReminderDialog.of(mContext)
                            .setTitle(getResources().getString(R.string.res_remind))
                            .setContent("小球迷助手各项功能服务需要您认真阅读并同意" + protoS + "和" + protoH + "。若您不同意，小球迷助手将无法继续为您提供服务。\n" +
                                    "选择“重新阅读”来再次阅读协议内容，或继续退出当前账号并停止使用小球迷助手。")
                            .setNegativeButtonText("退出")
                            .setOnNegativeClickListener(dialog1 -> {
                                // Exit clears the acceptance flag, the user record and the
                                // config's user info, then starts SplashActivity and closes the
                                // host activity.
                                dialog1.dismiss();
                                CommonAppConfig.privacyAccepted = false;
                                UserDataManager.getInstance().clearUserData();
                                CommonAppConfig.clearUserInfo();
                                mContext.startActivity(new Intent(mContext, SplashActivity.class));
                                mContext.finish();
                            })
                            .setPositiveButtonText("重新阅读")
                            .setOnPositiveClickListener(dialog1 -> {
                                // Re-read closes the reminder and shows the same terms dialog
                                // again, so its callback can fire again and repeat this check.
                                dialog1.dismiss();
                                ((UserTermsDialog) dialog).show();
                            });
                    rd.setCancelable(false);
                    rd.setCanceledOnTouchOutside(false);
                    rd.show();
                }
            }).show();
        } else if (id == R.id.ll_about) {
            AboutActivity.launch(mContext);
        } else if (id == R.id.ll_renzheng) {
            checkAndStartRenZheng();
        } else if (id == R.id.ll_basketball_mode) {
            showScreenModeDialog();
        } else if (id == R.id.ll_hw_mode) {
            showHWModeDialog();
        } else if (id == R.id.ll_basketball_auto_nicetime) {
            showBSNiceTimeConfigDialog();
        } else if (id == R.id.ll_fb_nice_time_config) {
            showFBNiceTimeConfigDialog();
        } else if (id == R.id.ll_check_ticket_config) {
            CheckInActivity.launch(mContext, null, 0);
        } else if (id == R.id.ll_web_test) {
            // An empty field stops here with a toast. Otherwise the trimmed address is stored
            // under test_web_url and then opened, so the stored value always matches the page
            // launched.
            if (edtWebTest == null || TextUtils.isEmpty(edtWebTest.getText())) {
                showToast("请输入要访问的Web页面地址");
                return;
            }
            mSharePreUtil.setValue("test_web_url", edtWebTest.getText().toString().trim());
            XqmWebActivity.launch(mContext, edtWebTest.getText().toString().trim(), "WebView测试页面");
        } else if (id == R.id.ll_anchor_setting) {
            // The anchor setting page address is built from the stored user's room id.
            WebConfig config = new WebConfig.Builder()
                    .url(
                            XqmApi.get().getH5AnchorSettingUrl
                                    (UserDataManager.getInstance().getUserData().getRoomID()))
                    .showToolBar(false)
                    .enableRefresh(false)
                    .webAfterToolbar(false)
                    .build();
            XqmWebActivity.launch(mContext, config);
        }
    }

    /**
     * Any UserInfoEvent triggers a fresh fetch without a match-list reload.
     */
    @Subscribe
    public void onUserInfoEvent(UserInfoEvent userInfoEvent) {
        syncUserData(false);
    }

    @Override
    public void onDestroy() {
        // Unregisters only while still registered, so repeated onDestroy calls skip the unregister
        // call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Binds and styles every row, wires click targets to onClick or to vipClickListener, and sets
     * up the header stretch and scroll effects. It must run before setUserSettingInfo or any sync,
     * since those write straight into the fields bound here.
     */
    private void initView() {
        // Base height of the header background; the pull-down scaling below is measured against
        // it.
        final int bgHeight = DP_220;
        refreshLayout = findView(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        // Only header movement and refresh are handled. Load-more is disabled just above, so the
        // footer callbacks stay empty.
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean b, float v,
                                       int offset, int headerHeight, int extendHeight) {
                // Scales the background in proportion to the pull. An offset equal to bgHeight
                // gives scale 2 and half of it gives 1.5, so width and height both grow by that
                // factor. ivTopBg is bound a few lines below, which is early enough because this
                // callback only runs on a later drag.
                float scale = offset * 1.0f / bgHeight + 1.0f;
                setLayoutSize(ivTopBg, (int) (StyleNumbers.WIDTH * scale),
                        (int) (bgHeight * scale));
            }

            @Override
            public void onHeaderReleased(RefreshHeader refreshHeader, int i, int i1) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader refreshHeader, int i, int i1) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader refreshHeader, boolean b) {

            }

            @Override
            public void onFooterMoving(RefreshFooter refreshFooter, boolean b, float v,
                                       int i, int i1, int i2) {

            }

            @Override
            public void onFooterReleased(RefreshFooter refreshFooter, int i, int i1) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter refreshFooter, int i, int i1) {

            }

            @Override
            public void onFooterFinish(RefreshFooter refreshFooter, boolean b) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                syncUserData(false);
            }

            @Override
            public void onLoadMore(RefreshLayout pullRefreshLayout) {

            }

            @Override
            public void onStateChanged(RefreshLayout pullRefreshLayout, RefreshState
                    oldState, RefreshState newState) {

            }
        });
        // Posted so it runs after the layout has attached its header. Only a ClassicsHeader is
        // recoloured, to white accents on a transparent background.
        refreshLayout.post(() -> {
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
                ClassicsHeader header = (ClassicsHeader) refreshLayout.getRefreshHeader();
                header.setAccentColor(0xFFFFFFFF);
                header.setPrimaryColor(0x00000000);
            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so older devices get no such
        // effect. On newer ones, scrolling shifts the background up by the scroll amount, so it
        // moves with the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ScrollView sv = findView(R.id.scrollview);
            sv.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) ->
                    ivTopBg.setTranslationY(-scrollY));
        }

        ivTopBg = findView(R.id.iv_bg);
        setLayoutSize(ivTopBg, 0, DP_220);
        ivUserHead = findView(R.id.iv_head);
        setMargin(ivUserHead, DP_64, DP_64, DP_19, DP_58 + statusBarHeight, 0, 0, true);
        ivUserHead.setOnClickListener(vipClickListener);
        tvUserName = findView(R.id.tv_user_name);
        setItemTextViewStyle(tvUserName);
        setTextViewSize_34(tvUserName);
        tvUserName.setPadding(0, 0, 0, 0);
        setMargin(tvUserName, DP_14, 0, DP_10, 0);
        // A long press copies the user name only when a user is stored and the name is not empty.
        // Returning true then consumes the press; false lets it fall through.
        tvUserName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserDataManager.getInstance().getUserData() != null) {
                    String userName = UserDataManager.getInstance().getUserData().getUserName();
                    if (!TextUtils.isEmpty(userName)) {
                        ShareUtil.copyToClipboard(mContext, UserDataManager.getInstance().getUserData().getUserName());
                        return true;
                    }
                }
                return false;
            }
        });
        userLvMark = findView(R.id.user_lv_mark);
        ivGender = findView(R.id.iv_gender);
        setMargin(ivGender, DP_14, DP_14, 0, 0, DP_19, 0, true);
        tvVip = findView(R.id.tv_vip);
        setMargin(tvVip, DP_3, 0, 0, 0);
        tvVip.setOnClickListener(vipClickListener);
        ivVip = findView(R.id.iv_vip);
        setLayoutSize(ivVip, DP_13, DP_13);
        ivVip.setOnClickListener(vipClickListener);
        tvAccount = findView(R.id.tv_account);
        setTextViewSize_24(tvAccount);
        tvAccount.setCompoundDrawablePadding(DP_4);
        tvAccount.setOnClickListener(this);
        TextView tvCopyAccount = findView(R.id.tv_copy_account);
        setTextViewSize_20(tvCopyAccount);
        tvCopyAccount.setPadding(DP_4, 0, DP_4, 0);
        tvCopyAccount.setOnClickListener(this);
        setMargin(findView(R.id.v_line1), ViewGroup.LayoutParams.MATCH_PARENT, DP_0_5, DP_48, 0,
                DP_16, 0, true);
        vLineAnchor = findView(R.id.v_line2); //主播之间分隔线
        setMargin(vLineAnchor, ViewGroup.LayoutParams.MATCH_PARENT, DP_0_5, DP_48, 0,
                DP_16, 0, true);
        setMargin(findView(R.id.v_line3), ViewGroup.LayoutParams.MATCH_PARENT, DP_0_5, DP_48, 0,
                DP_16, 0, true);
        setMargin(findView(R.id.v_line5), ViewGroup.LayoutParams.MATCH_PARENT, DP_0_5, DP_48, 0,
                DP_16, 0, true);
        setMargin(findView(R.id.v_line6), ViewGroup.LayoutParams.MATCH_PARENT, DP_0_5, DP_48, 0,
                DP_16, 0, true);
        setMargin(findView(R.id.v_line7), ViewGroup.LayoutParams.MATCH_PARENT, DP_0_5, DP_48, 0,
                DP_16, 0, true);
        setMargin(findView(R.id.v_line8), ViewGroup.LayoutParams.MATCH_PARENT, DP_0_5, DP_48, 0,
                DP_16, 0, true);
        setMargin(findView(R.id.v_line9), ViewGroup.LayoutParams.MATCH_PARENT, DP_0_5, DP_48, 0,
                DP_16, 0, true);
        setMargin(findView(R.id.v_line_del_account), ViewGroup.LayoutParams.MATCH_PARENT, DP_0_5, DP_48, 0,
                DP_16, 0, true);

        TextView tvCallus = findView(R.id.tv_call_us);
        setItemTextViewStyle(tvCallus);
        tvCallus.setOnClickListener(this);

        ImageView ivCallusArrow = findView(R.id.iv_call_arrow);
        setItemArrowStyle(ivCallusArrow);

        TextView tvDelAccount = findView(R.id.tv_del_account);
        setItemTextViewStyle(tvDelAccount);
        tvDelAccount.setOnClickListener(this);

        ImageView ivDelAccountArrow = findView(R.id.iv_del_account_arrow);
        setItemArrowStyle(ivDelAccountArrow);

        TextView tvCleanCache = findView(R.id.tv_clean_cache);
        setItemTextViewStyle(tvCleanCache);
        tvCleanCache.setOnClickListener(this);

        ImageView ivCleanCacheArrow = findView(R.id.iv_clean_cache_arrow);
        setItemArrowStyle(ivCleanCacheArrow);

        tvCacheSize = findView(R.id.tv_cache_size);
        setTextViewSize_28(tvCacheSize);
        tvCacheSize.setOnClickListener(this);

        llAnchorSetting = findView(R.id.ll_anchor_setting);
        llAnchorSetting.setOnClickListener(this);
        TextView tvAnchorSettingTag = findView(R.id.tv_anchor_setting);
        setItemTextViewStyle(tvAnchorSettingTag);

        LinearLayout llRequestPush = findView(R.id.ll_request_push);
        llRequestPush.setOnClickListener(this);
        TextView tvRequestPush = findView(R.id.tv_request_push);
        setItemTextViewStyle(tvRequestPush);
        tvRequestPush.setOnClickListener(this);
        tvPushState = findView(R.id.tv_push_state);
        setTextViewSize_28(tvPushState);
        ImageView ivPushArrow = findView(R.id.iv_push_arrow);
        setItemArrowStyle(ivPushArrow);

        setMargin(findView(R.id.v_line3), ViewGroup.LayoutParams.MATCH_PARENT, DP_8, 0, 0,
                0, 0, true);

        setMargin(findView(R.id.v_line30), ViewGroup.LayoutParams.MATCH_PARENT, DP_8, 0, 0,
                0, 0, true);

        //我的下单
        LinearLayout llMyOrder = findView(R.id.ll_my_order);
        llMyOrder.setOnClickListener(this);
        TextView tvMyOrder = findView(R.id.tv_my_order);
        setItemTextViewStyle(tvMyOrder);
        ImageView ivMyOrderArrow = findView(R.id.iv_my_order_arrow);
        setItemArrowStyle(ivMyOrderArrow);

        //我的球队
        LinearLayout llMyTeams = findView(R.id.ll_my_teams);
        llMyTeams.setOnClickListener(this);
        TextView tvMyTeams = findView(R.id.tv_my_teams);
        setItemTextViewStyle(tvMyTeams);
        ImageView ivMyTeamsArrow = findView(R.id.iv_my_teams_arrow);
        setItemArrowStyle(ivMyTeamsArrow);

        //我的组织
        LinearLayout llMyOrg = findView(R.id.ll_my_org);
        llMyOrg.setOnClickListener(this);
        TextView tvMyOrg = findView(R.id.tv_my_org);
        setItemTextViewStyle(tvMyOrg);
        ImageView ivMyOrgArrow = findView(R.id.iv_my_org_arrow);
        setItemArrowStyle(ivMyOrgArrow);

        //我的ai设备
        LinearLayout llMyAi = findView(R.id.ll_my_ai);
        llMyAi.setOnClickListener(this);
        TextView tvMyAi = findView(R.id.tv_my_ai);
        setItemTextViewStyle(tvMyAi);
        ImageView ivMyAiArrow = findView(R.id.iv_my_ai_arrow);
        setItemArrowStyle(ivMyAiArrow);

        LinearLayout llService = findView(R.id.ll_service);
        llService.setOnClickListener(this);
        TextView tvService = findView(R.id.tv_service);
        setItemTextViewStyle(tvService);
        ImageView ivServiceArrow = findView(R.id.iv_service_arrow);
        setItemArrowStyle(ivServiceArrow);
        LinearLayout llPrivacy = findView(R.id.ll_privacy);
        llPrivacy.setOnClickListener(this);
        TextView tvPrivacy = findView(R.id.tv_privacy);
        setItemTextViewStyle(tvPrivacy);
        ImageView ivPrivacyArrow = findView(R.id.iv_privacy_arrow);
        setItemArrowStyle(ivPrivacyArrow);

        LinearLayout llRenZheng = findView(R.id.ll_renzheng);
        llRenZheng.setOnClickListener(this);
        TextView tvRenZheng = findView(R.id.tv_renzheng);
        setItemTextViewStyle(tvRenZheng);
        ImageView ivRenZhengArrow = findView(R.id.iv_renzheng_arrow);
        setItemArrowStyle(ivRenZhengArrow);
        tvRZState = findView(R.id.tv_renzheng_state);
        setTextViewSize_28(tvRZState);

        ImageView ivPsdArrow = findView(R.id.iv_psd_arrow);
        setItemArrowStyle(ivPsdArrow);
        TextView tvChangePsd = findView(R.id.tv_change_psd);
        setItemTextViewStyle(tvChangePsd);
        findView(R.id.ll_change_psd).setOnClickListener(this);

        findView(R.id.ll_bind_phone).setOnClickListener(this);
        tvBindPhoneState = findView(R.id.tv_bind_phone_state);
        setTextViewSize_28(tvBindPhoneState);
        TextView tvBindPhone = findView(R.id.tv_bind_phone);
        setItemTextViewStyle(tvBindPhone);
        ImageView ivBindPhoneArrow = findView(R.id.iv_bind_phone_arrow);
        setItemArrowStyle(ivBindPhoneArrow);

        TextView tvPersonalitySetting = findView(R.id.tv_personality_setting);
        setItemTextViewStyle(tvPersonalitySetting);
        SwitchMaterial swPersonalitySetting = findView(R.id.sw_personality_setting);
        // Each switch is set from its stored value before its listener is attached, so restoring
        // the state does not write the preference back. Later toggles persist at once under s_p_ad
        // or s_p_push, both defaulting to false.
        swPersonalitySetting.setChecked(mSharePreUtil.getValue("s_p_ad", false));
        swPersonalitySetting.setOnCheckedChangeListener((buttonView, isChecked) ->
                mSharePreUtil.setValue("s_p_ad", isChecked));

        TextView tvPersonalityPush = findView(R.id.tv_personality_push);
        setItemTextViewStyle(tvPersonalityPush);
        SwitchMaterial swPersonalityPush = findView(R.id.sw_personality_push);
        swPersonalityPush.setChecked(mSharePreUtil.getValue("s_p_push", false));
        swPersonalityPush.setOnCheckedChangeListener((buttonView, isChecked) ->
                mSharePreUtil.setValue("s_p_push", isChecked));

        findView(R.id.ll_basketball_mode).setOnClickListener(this);
        tvBasketballModeState = findView(R.id.tv_basketball_mode_state);
        setTextViewSize_28(tvBasketballModeState);
        TextView tvBasketballMode = findView(R.id.tv_basketball_mode);
        setItemTextViewStyle(tvBasketballMode);
        ImageView ivBasketballModeArrow = findView(R.id.iv_basketball_mode_arrow);
        setItemArrowStyle(ivBasketballModeArrow);

        findView(R.id.ll_hw_mode).setOnClickListener(this);
        tvHWModeState = findView(R.id.tv_hw_mode_state);
        setTextViewSize_28(tvHWModeState);
        TextView tvHWMode = findView(R.id.tv_hw_mode);
        setItemTextViewStyle(tvHWMode);
        ImageView ivHWModeArrow = findView(R.id.iv_hw_mode_arrow);
        setItemArrowStyle(ivHWModeArrow);

        // Shows the stored HW mode when the view is built; setUserSettingInfo writes the same
        // label again later.
        tvHWModeState.setText(getHWModeText(CommonAppConfig.basketballHWMode));

        findView(R.id.ll_basketball_auto_nicetime).setOnClickListener(this);
        TextView tvBsAutoNiceConf = findView(R.id.tv_bs_auto_nicetime_tag);
        setItemTextViewStyle(tvBsAutoNiceConf);
        ImageView ivBuzzerArrow = findView(R.id.iv_auto_nicetime_arrow);
        setItemArrowStyle(ivBuzzerArrow);

        findView(R.id.ll_fb_nice_time_config).setOnClickListener(this);
        TextView tvFbAutoNiceConf = findView(R.id.tv_fb_nice_time_config);
        setItemTextViewStyle(tvFbAutoNiceConf);
        ImageView ivFBNiceTimeArrow = findView(R.id.iv_fb_nice_time_config);
        setItemArrowStyle(ivFBNiceTimeArrow);

        LinearLayout llCheckTicketConfig = findView(R.id.ll_check_ticket_config);
        llCheckTicketConfig.setOnClickListener(this);
        TextView tvCheckTicketConfig = findView(R.id.tv_check_ticket_config);
        setItemTextViewStyle(tvCheckTicketConfig);
        ImageView ivCheckTicketConfigArrow = findView(R.id.iv_check_ticket_config);
        setItemArrowStyle(ivCheckTicketConfigArrow);
        setMargin(findView(R.id.v_line_ticket), ViewGroup.LayoutParams.MATCH_PARENT, DP_8, 0, 0,
                0, 0, true);

        LinearLayout llUserTerms = findView(R.id.ll_user_privacy);
        llUserTerms.setOnClickListener(this);
        TextView tvUser = findView(R.id.tv_user);
        setItemTextViewStyle(tvUser);
        ImageView ivUserArrow = findView(R.id.iv_user_arrow);
        setItemArrowStyle(ivUserArrow);

        LinearLayout llAbout = findView(R.id.ll_about);
        llAbout.setOnClickListener(this);
        TextView tvAbout = findView(R.id.tv_about);
        setItemTextViewStyle(tvAbout);
        ImageView ivAboutArrow = findView(R.id.iv_about_arrow);
        setItemArrowStyle(ivAboutArrow);

        setMargin(findView(R.id.v_line4), ViewGroup.LayoutParams.MATCH_PARENT, DP_8, 0, 0,
                0, 0, true);

        TextView tvLogout = findView(R.id.tv_logout);
        setItemTextViewStyle(tvLogout);
        tvLogout.setOnClickListener(this);

        // setOpenVipViewText needs the VIP card views bound here, so this call must stay inside
        // initView.
        initVipView();
    }

    private void onAppVersionClick(View view) {
        showAppVersion();
    }

    private void onCustomDebugClick(View ignored) {
        CustomDebugActivity.launch(mContext);
    }

    /**
     * Binds and sizes the VIP card. Its texts are changed only by setOpenVipViewText in the SVIP
     * case; otherwise they keep the layout's values.
     */
    private void initVipView() {
        vipView = findView(R.id.cl_vip);
        setMargin(vipView, 0, DP_60, DP_12, DP_30, DP_12, 0, true);
        ImageView ivVipIcon = findView(R.id.iv_vip_icon);
        setMargin(ivVipIcon, DP_44, DP_39, DP_16, DP_10, 0, DP_10, true);
        tvBeVIP = findView(R.id.tv_be_vip);
        setMargin(tvBeVIP, DP_8, 0, 0, 0);
        setTextViewSize_28(tvBeVIP);
        tvVIPDetails = findView(R.id.tv_vip_details);
        setTextViewSize_22(tvVIPDetails);
        tvGetVIP = findView(R.id.tv_get_vip_now);
        tvGetVIP.setPadding(DP_8, DP_5, DP_8, DP_5);
        setTextViewSize_22(tvGetVIP);
        tvGetVIP.setOnClickListener(vipClickListener);
    }

    /**
     * Redraws the profile header and the settings states from the stored user. When no user is
     * stored, it returns early and the old values stay. Called from the constructor and after
     * every successful user fetch.
     */
    private void setUserSettingInfo() {
        UserBean userData = UserDataManager.getInstance().getUserData();
        if (userData == null) {
            return;
        }
        boolean isVip = userData.isVip();
        vipView.setVisibility(View.VISIBLE);
        ivVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
        if (isVip) {
            tvVip.setPadding(DP_10, 0, DP_4, 0);
        } else {
            tvVip.setPadding(DP_4, 0, DP_4, 0);
        }
        // Default end colour of the level badge gradient. The server's lvColor replaces it when
        // present, and that value must be a string Color.parseColor accepts, or the parse throws.
        String lvColor = "#4A91F7";
        String lvName;
        if (!TextUtils.isEmpty(userData.getLvColor())) {
            lvColor = userData.getLvColor();
        }

        // Badge text follows this precedence: the server label, then "LV" plus the level, else
        // LV1. For example, no label and level "5" gives LV5.
        if (!TextUtils.isEmpty(userData.getLvLabel())) {
            lvName = userData.getLvLabel();
        } else if (!TextUtils.isEmpty(userData.getLevel())) {
            lvName = "LV" + userData.getLevel();
        } else {
            lvName = "LV1";
        }

        int[] colors = {
                Color.parseColor("#74C2FA"), Color.parseColor(lvColor)
        };
        // Stays 0 for an empty or unknown vipId, in which case ivVip keeps whatever image it had.
        // The four known ids replace both gradient colours and set the icon.
        int resId = 0;
        String vipId = userData.getVipId();
        if (StringUtil.isNotEmpty(vipId)) {
            switch (vipId) {
                case "10000"://免广告会员
                    resId = R.drawable.res_ic_no_ad_vip_level;
                    colors = new int[]{
                            Color.parseColor("#78C7FE"), Color.parseColor("#31ACFF")
                    };
                    break;
                case "10001"://SVIP会员
                    // Only the SVIP branch fills the VIP card and renames the badge.
                    setOpenVipViewText();
                    resId = R.drawable.res_ic_svip_level;
                    colors = new int[]{
                            Color.parseColor("#FCE696"), Color.parseColor("#FCBC17")
                    };
                    lvName = "SVIP";
                    break;
                case "10003"://vip会员
                    resId = R.drawable.res_ic_vip_level;
                    colors = new int[]{
                            Color.parseColor("#FFC3B8"), Color.parseColor("#E0594C")
                    };
                    break;
                case "10005"://体验VIP
                    resId = R.drawable.res_ic_exp_vip_level;
                    colors = new int[]{
                            Color.parseColor("#ECDACB"), Color.parseColor("#AD815B")
                    };
                    break;
            }
        }

        // A left-to-right gradient over the two chosen colours, drawn as a rounded rectangle
        // behind the badge text.
        GradientDrawable drawable =
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DP_5);
        tvVip.setBackground(drawable);
        // The name is padded with a space on each side, then bold and italic spans cover the whole
        // string. "LV3" becomes " LV3 ", with both spans running from 0 to 5.
        lvName = " " + lvName + " ";
        SpannableString spannableString = new SpannableString(lvName);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, lvName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, lvName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVip.setText(spannableString);
        if (resId != 0) {
            ivVip.setImageResource(resId);
        }
        tvUserName.setText(TextUtils.isEmpty(userData.getNickName()) ? "" :
                userData.getNickName());
        int s = userData.getSex();//性别 1 男 2女
        // Hiding the gender icon pulls the level mark left by DP_20 to close the gap. The two
        // visible cases reset that margin to zero, so a later redraw undoes the shift.
        switch (s) {
            case 2:
                ivGender.setVisibility(View.VISIBLE);
                ivGender.setImageResource(R.drawable.res_ic_gender_women);
                setMargin(userLvMark, 0, 0, 0, 0);
                break;
            case 1:
                ivGender.setVisibility(View.VISIBLE);
                ivGender.setImageResource(R.drawable.res_ic_gender_men);
                setMargin(userLvMark, 0, 0, 0, 0);
                break;
            default:
                ivGender.setVisibility(View.GONE);
                setMargin(userLvMark, -DP_20, 0, 0, 0);
                break;
        }
        // The level mark is shown only to VIP users, whatever the gender branch above did to its
        // margin.
        userLvMark.setVisibility(isVip ? View.VISIBLE : View.GONE);
        tvAccount.setText(getResources().getString(R.string.res_account_s,
                userData.getUserName() != null ? userData.getUserName() : ""));

        // Loads the photo into the avatar as a circle, with the default head shown while loading.
        GlideApp.with(mContext)
                .load(userData.getPhoto())
                .placeholder(R.drawable.res_ic_default_head)
                .circleCrop()
                .into(ivUserHead);

        setShowAnchorOptions();

        //更新实名认证标记
        updateStatusTxt();

        // The label depends on both the live-room status and the canLive flag, which are passed
        // together to LiveRoomValidState.getStateName.
        tvPushState.setVisibility(View.VISIBLE);
        tvPushState.setText(LiveRoomValidState.getStateName
                (UserDataManager.getInstance().getUserData().getLiveRoomValidStatus(),
                        UserDataManager.getInstance().getUserData().isCanLive()));

        // A bound phone is shown masked; without one, the unbound string appears.
        if (!TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getPhoneNo())) {
            tvBindPhoneState.setText(StringUtil.getPhoneXXXX(UserDataManager.getInstance().getUserData().getPhoneNo()));
        } else {
            tvBindPhoneState.setText(getResources().getString(R.string.res_unbind));
        }
        // The screen-mode label comes from the static config, which showScreenModeDialog keeps in
        // step with the stored preference.
        tvBasketballModeState.setText(BasketballConst.INSTANCE.getScreenModeName(CommonAppConfig.basketballScreenMode));
        // Only the label: HWModeChangedEvent (a match-list reload) is for the user picking a mode.
        tvHWModeState.setText(getHWModeText(CommonAppConfig.basketballHWMode));
    }

    /**
     * Common row-label style: fixed paddings and the 28 text size.
     */
    private void setItemTextViewStyle(TextView textView) {
        textView.setPadding(DP_8, DP_16, DP_16, DP_16);
        setTextViewSize_28(textView);
    }

    /**
     * Fills the VIP card for SVIP users. Remaining days come from TimeUnit.DAYS.convert, which
     * truncates toward zero: 36 hours left shows 1, 20 hours left shows 0, and an expiry 36 hours
     * ago shows -1. An empty or unparseable expiry clears the details line, and the button text is
     * set either way.
     */
    private void setOpenVipViewText() {
        tvBeVIP.setText("SVIP会员");
        String vipEnd = UserDataManager.getInstance().getUserData().getVipExpireTime();
        if (!TextUtils.isEmpty(vipEnd)) {
            try {
                Date end = XqmTimeUtil.parseDate(vipEnd, "yyyy-MM-dd HH:mm:ss");
                Date now = new Date();
                long diff = end.getTime() - now.getTime();
                long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                tvVIPDetails.setText("SVIP会员剩余 " + days + " 天");
            } catch (Exception e) {
                e.printStackTrace();
                tvVIPDetails.setText("");
            }
        } else {
            tvVIPDetails.setText("");
        }
        tvGetVIP.setText("立即续费");
    }

    /**
     * Arrow icons get equal padding of DP_14 and a fixed DP_36 width at full row height.
     */
    private void setItemArrowStyle(ImageView iv) {
        iv.setPadding(DP_14, DP_14, DP_14, DP_14);
        setLayoutSize(iv, DP_36, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 申请推流
     */
    private void checkAndApplyForPush() {
        // Branches on authStatus. A value of 1 goes on to requirePush, and 2 shows a waiting
        // notice with no negative button. Any other value offers to start real-name authentication
        // through checkAndStartRenZheng.
        int renzhengState = UserDataManager.getInstance().getUserData().getAuthStatus();
        switch (renzhengState) {
            case 1:
                requirePush();
                break;
            case 2:
                if (reminderDialog != null && reminderDialog.isShowing()) {
                    reminderDialog.dismiss();
                }
                reminderDialog = ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent(getResources().getString(R.string.res_renzheng_wait_result))
                        .setShowNegativeButton(false);
                reminderDialog.show();
                break;
            default:
                if (reminderDialog != null && reminderDialog.isShowing()) {
                    reminderDialog.dismiss();
                }
                reminderDialog = ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent(getResources().getString(R.string.res_renzheng_request))
                        .setPositiveButtonText(getResources().getString(R.string.res_real_renzheng))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                checkAndStartRenZheng();
                            }
                        });
                reminderDialog.show();
                break;
        }
    }

    /**
     * Checks the live-room status before applying. Status 2 without canLive shows the rejection
     * notice and stops; any other status except 0 and -1 shows the under-review notice. Only 0 or
     * -1 opens AnchorApplyActivity with request code 2002, whose result forResult reads back.
     * Coming from onClick, a status of 2 reaches this method only with canLive false, so it always
     * lands in the first branch.
     */
    private void requirePush() {
        int state = UserDataManager.getInstance().getUserData().getLiveRoomValidStatus();
        if (state == 2 && !UserDataManager.getInstance().getUserData().isCanLive()) {
            if (reminderDialog != null && reminderDialog.isShowing()) {
                reminderDialog.dismiss();
            }
            reminderDialog = ReminderDialog.of(mContext)
                    .setTitle(getResources().getString(R.string.res_remind))
                    .setContent("您的主播申请未能通过审核，如需帮助请联系客服！")
                    .setShowNegativeButton(false)
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            reminderDialog.show();
            return;
        }
        if (state != 0 && state != -1) {
            if (reminderDialog != null && reminderDialog.isShowing()) {
                reminderDialog.dismiss();
            }
            reminderDialog = ReminderDialog.of(mContext)
                    .setTitle(getResources().getString(R.string.res_remind))
                    .setContent("您的主播申请正在审核中，请耐心等待审核结果")
                    .setShowNegativeButton(false);
            reminderDialog.show();
        } else {
            AnchorApplyActivity.launch(mContext, 2002);
        }
    }

    /**
     * 检查并开启实名认证
     */
    private void checkAndStartRenZheng() {
        // Hands the whole real-name flow to ApplyRequestHelper.
        ApplyRequestHelper.applyForRealNameAuth(mContext);
    }

    /**
     * 更新实名认证状态
     */
    private void updateStatusTxt() {
        // The status text is taken from UserDataManager.getAuthStatusText rather than built here.
        tvRZState.setText(UserDataManager.getInstance().getAuthStatusText());
    }

    /**
     * 显示替换颜色的字符串
     */
    private String getShownUserName() {
        SpannableStringBuilder builder = new SpannableStringBuilder("账号： ");
        builder.append(UserDataManager.getInstance().getUserData().getUserName());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));
        builder.setSpan(span, 4, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder.toString();
    }

    /**
     * The dialog and its four options are built once; on every open the current mode is marked
     * selected and the click listener is set again. A pick is stored under bs_screen_mode and in
     * CommonAppConfig.basketballScreenMode, and the label is updated. Picking the option with
     * value 1 also opens the player-list dialog, whose later pick overwrites this label with the
     * player-list name.
     */
    private void showScreenModeDialog() {
        if (screenModeConfigDialog == null) {
            screenModeConfigDialog = new CommonOptionsDialog<Integer>(mContext)
                    .setTitle(mContext.getResources().getString(R.string.res_config_bs_screen_mode))
                    .setItemColor(ContextCompat.getColor(mContext, R.color.res_colorTheme))
                    .setSelectedItemColor(Color.RED)
                    .setCancelButtonColor(Color.RED);
            screenModeConfigDialog.addItem(new CommonOptionsDialog.Option<>(1, mContext.getResources().getString(R.string.res_portrait_d, 1), false))
                    .addItem(new CommonOptionsDialog.Option<>(6105, mContext.getResources().getString(R.string.res_portrait_d, 2), false))
                    .addItem(new CommonOptionsDialog.Option<>(0, mContext.getResources().getString(R.string.res_landscape_d, 1), false))
                    .addItem(new CommonOptionsDialog.Option<>(5550, mContext.getResources().getString(R.string.res_landscape_d, 2), false));
        }
        screenModeConfigDialog.setSelected(CommonAppConfig.basketballScreenMode);
        screenModeConfigDialog.setOnItemClickListener((option, position) -> {
            int screenMode = option.getData();
            mSharePreUtil.setValue("bs_screen_mode", screenMode);
            CommonAppConfig.basketballScreenMode = screenMode;
            tvBasketballModeState.setText(BasketballConst.INSTANCE.getScreenModeName(screenMode));
            if (screenMode == 1) {
                showPlayerListModeDialog();
            }
            screenModeConfigDialog.dismiss();
        });
        // Calls show only when the dialog is not already visible, so repeated taps do not stack
        // it.
        if (!screenModeConfigDialog.isShowing()) {
            screenModeConfigDialog.show();
        }
    }

    /**
     * Built once with two options, 1 for single column and 2 for double column. A pick is saved
     * under bs_playerlist_mode and in CommonAppConfig.basketballPlayerListMode.
     */
    private void showPlayerListModeDialog() {
        if (playerListModeDilaog == null) {
            playerListModeDilaog = new CommonOptionsDialog<Integer>(mContext)
                    .setTitle(mContext.getResources().getString(R.string.res_config_bs_screen_mode))
                    .setItemColor(ContextCompat.getColor(mContext, R.color.res_colorTheme))
                    .setSelectedItemColor(Color.RED)
                    .setCancelButtonColor(Color.RED);
            playerListModeDilaog.addItem(new CommonOptionsDialog.Option<>(1, "单列", false));
            playerListModeDilaog.addItem(new CommonOptionsDialog.Option<>(2, "双列", false));
        }
        playerListModeDilaog.setSelected(CommonAppConfig.basketballPlayerListMode);
        playerListModeDilaog.setOnItemClickListener((option, position) -> {
            int playerListMode = option.getData();
            mSharePreUtil.setValue("bs_playerlist_mode", playerListMode);
            CommonAppConfig.basketballPlayerListMode = playerListMode;
            tvBasketballModeState.setText(BasketballConst.INSTANCE.getPlayerListModeName(playerListMode));
            playerListModeDilaog.dismiss();
        });
        if (!playerListModeDilaog.isShowing()) {
            playerListModeDilaog.show();
        }
    }

    /**
     * The selected position is used directly as the HW mode number. The dialog is reused, but its
     * listener is replaced on each open.
     */
    private void showHWModeDialog() {
        if (hwModeDialog == null) {
            hwModeDialog = new HWModeDialog(mContext);
        }
        hwModeDialog.setOnItemSelectListener((dialog, selectedView, position) -> {
            dialog.dismiss();
            setHWModeState(position);
        });
        if (!hwModeDialog.isShowing()) {
            hwModeDialog.show();
        }
    }

    /**
     * Updates the label and broadcasts HWModeChangedEvent. This class itself never writes
     * CommonAppConfig.basketballHWMode, so setUserSettingInfo later shows whatever that field
     * holds.
     */
    private void setHWModeState(int hwMode) {
        tvHWModeState.setText(getHWModeText(hwMode));
        EventBus.getDefault().post(new HWModeChangedEvent(hwMode));
    }

    /**
     * Maps 0, 1 and 2 to their strings; any other value gives an empty label.
     */
    private String getHWModeText(int hwMode) {
        return hwMode == 0 ?
                getResources().getString(R.string.res_not_use_hw) :
                hwMode == 1 ?
                        getResources().getString(R.string.res_hw_dev_jinling) :
                        hwMode == 2 ?
                                getResources().getString(R.string.res_hw_dev_ys) : "";
    }

    /**
     * Shows the anchor setting row and its divider only when a user is stored and
     * LiveRoomValidState.canLive accepts that user's status and flag. The null checks keep it from
     * failing if the views are not yet bound.
     */
    private void setShowAnchorOptions() {
        int showAnchor;
        if (UserDataManager.getInstance().getUserData() != null &&
                LiveRoomValidState.canLive(UserDataManager.getInstance().getUserData().getLiveRoomValidStatus(),
                        UserDataManager.getInstance().getUserData().isCanLive())) {
            showAnchor = View.VISIBLE;
        } else {
            showAnchor = View.GONE;
        }
        if (llAnchorSetting != null) {
            llAnchorSetting.setVisibility(showAnchor);
        }
        if (vLineAnchor != null) {
            vLineAnchor.setVisibility(showAnchor);
        }
    }

    /**
     * 同步用户信息
     */
    private void syncUserData(boolean loadMatchList) {
        // Starts a fresh cache-size count alongside the two network requests.
        refreshCachesSize();

        // User info and assets are requested in parallel. Each callback finishes the refresh
        // spinner on its own, so whichever response arrives first ends it.
        NetworkFactory.getUserInfo(mContext, new RequestService.ObjectCallBack<UserBean>() {
            @Override
            public void onWin(BaseBean<UserBean> response) {
                if (null != refreshLayout) refreshLayout.finishRefresh();
                if (response.getCode() == 200) {//获取成功
                    UserBean bean = response.getData();
                    if (bean != null) {
                        // The current token is copied onto the fetched bean before saving, so the
                        // stored record keeps it; the config then reads the same value back.
                        // Saving goes through the app-level UserDataManager, while reads in this
                        // class use the common one imported above.
                        bean.setAccessToken(CommonAppConfig.userToken);
                        co.vallerel.xiaoqiumipushclient.base.UserDataManager.getInstance().saveUserData(response.getData());
                        CommonAppConfig.userToken = bean.getAccessToken();
                    } else {
                        // A 200 with no data clears the token but still redraws from whatever user
                        // is stored.
                        CommonAppConfig.userToken = "";
                    }
                    //更新主播审核状态
                    if (tvPushState != null) {
                        tvPushState.setText(LiveRoomValidState.getStateName
                                (UserDataManager.getInstance().getUserData().getLiveRoomValidStatus(),
                                        UserDataManager.getInstance().getUserData().isCanLive()));
                    }
                    setUserSettingInfo();
                    if (loadMatchList) {
                        EventBus.getDefault().post(new LoadMatchListSafeEvent(2));
                    }
                } else if (response.getCode() == 400) {//返回该错误，需要退出到登录页
                    // Code 400 logs the user out locally: the token, the id and the stored user
                    // are cleared, sign-in opens on a cleared task, and the host activity
                    // finishes. Codes other than 200 and 400 do nothing but stop the spinner.
                    showToast(response.getMsg());
                    CommonAppConfig.userToken = "";
                    CommonAppConfig.userId = "";
                    co.vallerel.xiaoqiumipushclient.base.UserDataManager.getInstance().clearUserData();
                    Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin",
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.finish();
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<UserBean> baseBean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if (null != refreshLayout) refreshLayout.finishRefresh();
                // With loadMatchList set, a failed fetch posts the second LoadMatchListSafeEvent
                // instead of a toast, so the match list still loads without fresh user data.
                if (loadMatchList) {
                    EventBus.getDefault().post(new LoadMatchListSafeEvent(2));
                } else {
                    showToast("用户信息获取失败：" + ex.getMessage());
                }
            }

            @Override
            public void onDone() {

            }
        });

        NetworkFactory.getMyAssets(mContext, new RequestService.ObjectCallBack<MyAssetsBean>() {
            @Override
            public void onWin(BaseBean<MyAssetsBean> response) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // Only a 200 updates the storage bar; any other code leaves it as it was.
                if (response.getCode() == 200) {
                    MyAssetsBean assets = response.getData();
                    Log.e("请求接口数据成功了","请求接口数据成功了"+assets.getMaxSpace()+"y已使用"+assets.getUsedSpaceTotal());
                    updateStorageSpace(assets);
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<MyAssetsBean> baseBean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                // Asset failures always show a toast, whatever loadMatchList was.
                showToast("用户资产信息获取失败：" + ex.getMessage());
            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * Hidden entirely for users who cannot go live. Each size picks the largest unit it reaches
     * with the divisors below: 2097152 is at least GB (1048576), so it shows "2" and "G", while
     * 512 stays below GB and shows 0.5 M. The text and bar are updated only when their views
     * exist, and the row becomes visible only after the bar width is set.
     */
    private void updateStorageSpace(MyAssetsBean assets) {
        if (!UserDataManager.getInstance().getUserData().isCanLive()) {
            //不能直播时隐藏空间信息
            findView(R.id.ll_storage_space).setVisibility(View.GONE);
            return;
        }
        double maxSpace = assets.getMaxSpace();
        double usedSpace = assets.getUsedSpaceTotal();
        String usedSpaceText;
        String usedSpaceUnit;
        String maxSpaceText;
        String maxSpaceUnit;

        if (maxSpace >= TB) {
            maxSpaceText = formatNumber(maxSpace / TB);
            maxSpaceUnit = "T";
        } else if (maxSpace >= GB) {
            maxSpaceText = formatNumber(maxSpace / GB);
            maxSpaceUnit = "G";
        } else {
            maxSpaceText = formatNumber(maxSpace / MB);
            maxSpaceUnit = "M";
        }

        if (usedSpace >= TB) {
            usedSpaceText = formatNumber(usedSpace / TB);
            usedSpaceUnit = "T";
        } else if (usedSpace >= GB) {
            usedSpaceText = formatNumber(usedSpace / GB);
            usedSpaceUnit = "G";
        } else {
            usedSpaceText = formatNumber(usedSpace / MB);
            usedSpaceUnit = "M";
        }

        TextView tvStorageSpaceUse = findView(R.id.tv_storage_space_use);
        if (tvStorageSpaceUse == null) {
            return;
        }
        tvStorageSpaceUse.setText(String.format("已用%s%s/%s%s", usedSpaceText, usedSpaceUnit,
                maxSpaceText, maxSpaceUnit));

        View viewStorageSpaceUsed = findView(R.id.view_storage_space_used);
        if (viewStorageSpaceUsed == null) {
            return;
        }
        View parent = (View) viewStorageSpaceUsed.getParent();
        if (parent == null) {
            return;
        }
        // Bar width is the parent's content width times used divided by max, so 600 pixels of
        // content at 1 of 4 used gives 150. The parent width is read as laid out at call time.
        int parentWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams layoutParams = viewStorageSpaceUsed.getLayoutParams();
        layoutParams.width = (int) (parentWidth * (float) (usedSpace / maxSpace));
        viewStorageSpaceUsed.setLayoutParams(layoutParams);
        findView(R.id.ll_storage_space).setVisibility(View.VISIBLE);
    }

    /**
     * Rounds to two places half-up, drops trailing zeros and prints without an exponent. For
     * example, 1.234 gives 1.23 and 2.0 gives 2; 20.0 becomes 2E+1 after stripping, which
     * toPlainString prints as 20.
     */
    private String formatNumber(double number) {
        BigDecimal decimal = new BigDecimal(number);
        decimal = decimal.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return decimal.toPlainString();
    }

    /**
     * Divisors in steps of 1024 that updateStorageSpace uses to choose T, G or M. GB and MB are
     * int products widened to double.
     */
    private static final double TB = 1024.0 * 1024 * 1024;
    private static final double GB = 1024 * 1024;
    private static final double MB = 1024;

    /**
     * Built once and reused, and shown only when not already showing.
     */
    private void showBSNiceTimeConfigDialog() {
        if (bsNiceTimeConfigDialog == null) {
            bsNiceTimeConfigDialog = new BSNiceTimeConfigDialog(mContext);
        }
        if (!bsNiceTimeConfigDialog.isShowing()) {
            bsNiceTimeConfigDialog.show();
        }
    }

    /**
     * Reads fb_nt_w_event, defaulting to true, on every open and marks it selected. The dialog is
     * built once with the yes option preselected, and both its click and dismiss listeners are set
     * again each time. Any dismissal, including the one after a pick, stores fb_nt_w_e_flag as 1.
     * Unlike the other dialogs here, it is shown without an isShowing check.
     */
    private void showFBNiceTimeConfigDialog() {
        boolean showWEvent = mSharePreUtil.getValue("fb_nt_w_event", true);
        if (fbNiceTimeConfigDialog == null) {
            fbNiceTimeConfigDialog = new CommonOptionsDialog<Boolean>(mContext)
                    .setTitle("是否关联比赛事件")
                    .addItem(new CommonOptionsDialog.Option<>(false, "否", false))
                    .addItem(new CommonOptionsDialog.Option<>(true, "是", true))
                    .setShowDivider(true);
        }
        fbNiceTimeConfigDialog.setOnItemClickListener((option, position) -> {
            mSharePreUtil.setValue("fb_nt_w_event", option.getData().booleanValue());
            fbNiceTimeConfigDialog.dismiss();
        });
        //记录最佳时刻配置已弹出过
        fbNiceTimeConfigDialog.setOnDismissListener(dialog -> {
            mSharePreUtil.setValue("fb_nt_w_e_flag", 1);
        });
        fbNiceTimeConfigDialog.setSelected(showWEvent);
        fbNiceTimeConfigDialog.show();
    }

    /**
     * 清除缓存
     */
    private void cleanCache() {
        // Asks for confirmation because clearing also removes unsynced tickets. On confirm, any
        // size count still running is cancelled so its result cannot overwrite the cleaning text.
        // Tickets are then cleared with a null callback and the folders from
        // FileCache.allCachePaths are cleaned; the completion callback shows a toast and recounts.
        ReminderDialog.of(mContext)
                .setTitle("清除缓存")
                .setContent("此操作会清除App所有缓存数据，包括本地未同步的门票信息，是否继续？")
                .setPositiveButtonText("清除")
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    if (cacheSizeCalculator != null) {
                        cacheSizeCalculator.cancel();
                    }
                    if (tvCacheSize != null) {
                        tvCacheSize.setText("正在清理...");
                    }
                    // 清除本地未同步的门票信息
                    CommonDBUtil.Ticket.clearAllUnSyncTickets(null);
                    CacheCleaner.cleanCache(FileCache.allCachePaths(), () -> {
                        showToast("已清除所有缓存");
                        refreshCachesSize();
                    });
                })
                .show();
    }

    /**
     * 刷新缓存大小
     */
    private void refreshCachesSize() {
        // Shows a computing placeholder, then counts all cache paths with the one reused
        // calculator; the callback writes the result into the size view when it exists.
        if (tvCacheSize != null) {
            tvCacheSize.setText("正在计算...");
        }

        if (cacheSizeCalculator == null) {
            cacheSizeCalculator = new CacheSizeCalculator();
        }

        cacheSizeCalculator.computeSize(FileCache.allCachePaths(), size -> {
            if (tvCacheSize != null) {
                tvCacheSize.setText(size);
            }
        });
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Signs off the analytics profile, clears stored user data and config, opens sign-in on a
        // cleared task and finishes the host activity.
        MobclickAgent.onProfileSignOff();
        UserDataManager.getInstance().clearUserData();
        CommonAppConfig.clearUserInfo();
        Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin", Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.finish();
    }

    private CheckNewVersionDialog versionBottomSheet = null;

    private void showAppVersion() {
        if (versionBottomSheet == null) {
            versionBottomSheet = new CheckNewVersionDialog(mContext);
        }
        versionBottomSheet.show();
    }

}

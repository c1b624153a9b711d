/*
 * Main screen for a signed-in user: it keeps a push connection alive, syncs the user profile,
 * hosts two swipeable list pages with tab headers, and offers a floating menu for creating
 * matches, activities and competitions. On create it registers for EventBus events, starts the
 * push service and a one-minute reconnect timer, refreshes user data, builds the views and checks
 * for an app update three seconds later. The update path runs showUpgradeDialog, then
 * checkAndStartDownloadUpdate and startDownloadUpdate; progress arrives as ApkDownloadEvent, and
 * judgeVersion_8 then installApk finish it. Creating content is gated by the user's live-room and
 * verification status, which leads through reminder dialogs to verification or a live-room
 * request.
 */
package co.vallerel.xiaoqiumipushclient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.net.Apiconst;
import co.vallerel.common.net.LerayWebSocket;
import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.ThreadTool;
import co.vallerel.common.utils.DeviceUtils;
import co.vallerel.common.widget.CustomPopupWindow;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.adapter.PushBaseVpAdapter;
import co.vallerel.xiaoqiumipushclient.base.ConstantsBean;
import com.vallerel.utils.LoadingService;
import co.vallerel.xiaoqiumipushclient.base.UserDataManager;
import co.vallerel.xiaoqiumipushclient.base.permission.RxPermissions;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import com.vallerel.commonevent.ApkDownloadEvent;
import com.vallerel.commonevent.UserInfoEvent;
import co.vallerel.xiaoqiumipushclient.match.NewActiveActivity;
import co.vallerel.xiaoqiumipushclient.match.NewMatchActivity;
import co.vallerel.xiaoqiumipushclient.my.BindPhoneActivity;
import co.vallerel.xiaoqiumipushclient.my.RenZhengActivity;
import co.vallerel.xiaoqiumipushclient.my.SettingActivity;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;
import co.vallerel.xiaoqiumipushclient.view.MatchEndView;
import co.vallerel.xiaoqiumipushclient.view.MyLiveView;
import co.vallerel.xiaoqiumipushclient.view.OrganizationView;
import co.vallerel.xiaoqiumipushclient.view.VersionUpgradeDialog;

import com.google.gson.Gson;
import com.vallerel.activity.BaseActivity;
import com.vallerel.activity.web.WebActivity;
import com.vallerel.codeaction.QRCodeActionInfo;
import com.vallerel.codeaction.QRCodeActivity;
import com.vallerel.codeaction.QRCodeUriHandler;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonbean.VersionBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.ImageLoadUtils;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StartupDataLoader;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.util.MD5;

/**
 * Activity fields below are shared between lifecycle callbacks, click handlers, network callbacks
 * and EventBus subscribers, all of which run on the main thread here.
 */
@Deprecated
public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Log tag constant; the permission callbacks log with the same literal text instead of this
     * field.
     */
    public static final String TAG = "MainActivity";
    //乐观循环检测间隔 1分钟
    private static final long lLerayTime = 60 * 1000;
    /**
     * Kept so the READ_PHONE_STATE request made in initpermission has an owner for the life of the
     * activity.
     */
    private RxPermissions permissions;
    /**
     * Set to true in onNext when the phone-state permission is granted; onComplete reads it to
     * decide whether to collect device identifiers.
     */
    public boolean haspermission;
    /**
     * The only permission requested at startup, used for reading the device IMEI on older Android
     * versions.
     */
    private final String[] permissionManifest = {
            Manifest.permission.READ_PHONE_STATE};
    public String test = null;
    /**
     * Push watchdog that reposts itself every lLerayTime milliseconds, first posted from onCreate
     * and removed in onDestroy.
     */
    private final Runnable lerayTimer = new Runnable() {
        @Override
        public void run() {
            // Once myHandler is gone the runnable neither reconnects nor reschedules, which ends
            // the loop.
            if (myHandler != null) {
                if (lerayTimer != null) {
                    // Drops any already queued copy of this runnable so at most one instance stays
                    // pending after the repost below.
                    myHandler.removeCallbacks(lerayTimer);
                }

                // Reconnects only when the socket reports stopped and the network is up; with no
                // network it waits for the next tick instead of retrying at once.
                if (LerayWebSocket.getInstance().isStop() && NetworkUtil.isNetworkAvailable(mContext)) {
                    //检测到网络可用而且服务被关闭的情况下，重新初始化推送
                    PushUtils.I().init(mContext, myHandler);
                }
                // Reschedules unconditionally, so the check repeats every minute while the handler
                // exists, whether or not a reconnect happened.
                myHandler.postDelayed(lerayTimer, lLerayTime);
            }
        }
    };

    private TextView tvOrganization;
    private TextView tvMyLive;
    private View slideLine;
    private ViewPager viewpager;
    /**
     * Pages of the ViewPager in tab order: index 0 is organizationView, index 1 is endView;
     * selectTab and onActivityResult index into it by page position.
     */
    private final List<PushBaseView> viewList = new ArrayList<>();
    private ImageView ivHead;
    private UserBean userBean;
    private LinearLayout llOptions;
    /**
     * Tracks whether the floating options row is expanded; the create button toggles it and
     * setShowSlideMenu keeps it in sync.
     */
    private boolean isOptionShown = false;
    /**
     * Cached width of a tab header; zero means layout has not happened yet, so addAnimation defers
     * the slide-line move until a layout pass.
     */
    private int width;
    private ImageView ivCreate;
    private OrganizationView organizationView;
    private MatchEndView endView;

    /**
     * The logout dialog when one is open; onBackPressed dismisses it first and onDestroy dismisses
     * it if still showing.
     */
    private Dialog dialog;
    /**
     * Download progress dialog, built lazily once by initDownloadingDialog and reused for later
     * downloads.
     */
    private Dialog downloadDialog;
    /**
     * Reminder shown by the create checks; replaced each time a new reminder opens and dismissed
     * in finish.
     */
    private Dialog remindDialog;
    private RelativeLayout rlprogress;
    private RelativeLayout rlMainProgress;
    private TextView mProgressPercent;
    /**
     * Handle of the running APK download, used by the close button of the progress dialog to
     * cancel it.
     */
    private org.xutils.common.Callback.Cancelable mDownloadService;
    /**
     * Contact mailbox and number values used by the contact popup; the mail addresses feed
     * sendEmail.
     */
    private final String strUserService = "service@support.example";
    private final String strCooperation = "hezuo@support.example";
    private final String strQQ = "10000";
    /**
     * Back-press counter: 1 means no recent back press, 2 means a press happened within the last
     * three seconds and the next one exits.
     */
    private int exitFlag = 1;
    /**
     * Target path for the downloaded APK; set by showUpgradeDialog or showVersionDialog before a
     * download starts and read later by installApk.
     */
    private String apkPath;
    /**
     * Request code for the unknown-sources settings screen; its result re-enters judgeVersion_8.
     */
    private final int INSTALL_PACKAGES_REQUEST_CODE = 506;
    private ReminderDialog reminderDialog = null;
    private MyLiveView myLiveView;

    /**
     * Starts this screen from another activity with a plain intent and no extras.
     */
    public static void launch(BaseActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in order: event registration, push start, watchdog, user sync, startup data,
        // views, then a delayed update check.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Registered before any request is sent so ApkDownloadEvent and UserInfoEvent reach this
        // activity; no matching unregister call appears here.
        EventBus.getDefault().register(this);

        /*
        创建websocket服务
        */
        PushUtils.I().init(mContext, myHandler);

        /*
        定时检测推送连接
         */
        myHandler.postDelayed(lerayTimer, lLerayTime);

        // Refreshes the stored profile from the server; a 400 response sends the user to sign-in
        // and closes this screen.
        syncUserData();

        //获取服务器基础数据，初始化应用
        StartupDataLoader.getStartupData(this);

        initViews();
        // The update check is delayed three seconds so it does not compete with the startup
        // requests and view setup above.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //检测版本
                checkVersion();
            }
        }, 3000);
    }

    @Override
    public void finish() {
        // Dismisses an open reminder after finishing so its window is not left attached to a
        // closing activity.
        super.finish();
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        }
    }

    /**
     * Fetches the current user and acts only on response codes 200 and 400; any other code, a
     * failure or a cancel leaves stored data unchanged.
     */
    private void syncUserData() {
        NetworkFactory.getUserInfo(mContext, new RequestService.ObjectCallBack<UserBean>() {
            @Override
            public boolean onObjectCache(BaseBean<UserBean> result) {
                // Returns false for cached results; only the fresh onWin response updates stored
                // data.
                return false;
            }

            @Override
            public void onWin(BaseBean<UserBean> result) {
                if (result.getCode() == 200) {
                    // A 200 response overwrites the locally stored user with the server copy.
                    UserDataManager.getInstance().saveUserData(result.getData());
                } else if (result.getCode() == 400) {
                    //token 失效
                    showToast(result.getMsg());
                    // A 400 response is treated as an expired token: the token, id and stored user
                    // are cleared before switching to sign-in, so the next screen starts logged
                    // out.
                    CommonAppConfig.userToken = "";
                    CommonAppConfig.userId = "";
                    UserDataManager.getInstance().clearUserData();

                    SignInActivity.launch(mContext);
                    finish();
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancel(CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * Builds the header, tabs, pages and floating menu; it also starts the phone-state permission
     * request first.
     */
    private void initViews() {
        initpermission();

        userBean = UserDataManager.getInstance().getUserData();
        ivHead = findViewById(R.id.iv_head);
        // Positions the avatar below the status bar by adding statusBarHeight to the top margin,
        // so the header clears the system bar.
        MethodBean.setMargin(ivHead, style.DP_29, style.DP_29, style.DP_12, style.DP_12 + style.statusBarHeight, 0, 0, true);
        TextView tvBar = findViewById(R.id.tv_app_name);
        MethodBean.setTextViewSize_38(tvBar);
        // The long-press handler returns false, so the long press is not consumed and the default
        // handling still runs.
        tvBar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // With no stored user the sign-in screen opens and this one finishes; finish only
        // schedules the close, so the view setup below still runs on this pass.
        if (userBean == null) {
            SignInActivity.launch(mContext);
            finish();
        } else {
            ImageLoadUtils.loadCircleWithBorder(mContext, ivHead, userBean.getPhoto(), R.mipmap.ic_desktop_round, 0, Color.WHITE);
        }
        MethodBean.setLayoutSize(ivHead, style.DP_28, style.DP_28);
        ivHead.setOnClickListener(this);
        ImageView ivCall = findViewById(R.id.iv_call);
        MethodBean.setLayoutSize(ivCall, style.DP_28, style.DP_28);
        ivCall.setPadding(style.DP_5, style.DP_5, style.DP_5, style.DP_5);
        MethodBean.setLayoutMargin(ivCall, 0, 0, style.DP_12, 0);
        ivCall.setOnClickListener(this);

        tvOrganization = findViewById(R.id.tv_organization);
        MethodBean.setTextViewSize_30(tvOrganization);
        tvOrganization.setPadding(style.DP_10, style.DP_10, style.DP_10, 0);
        MethodBean.setLayoutMargin(tvOrganization, style.DP_80, 0, 0, 0);
        tvOrganization.setOnClickListener(this);

        tvMyLive = findViewById(R.id.tv_my_live);
        MethodBean.setTextViewSize_30(tvMyLive);
        tvMyLive.setPadding(style.DP_10, style.DP_10, style.DP_10, 0);
        MethodBean.setLayoutMargin(tvMyLive, 0, 0, style.DP_80, 0);
        tvMyLive.setOnClickListener(this);

        slideLine = findViewById(R.id.slide_line);
        MethodBean.setMargin(slideLine, style.DP_20, style.DP_2, 0, style.DP_1, 0, style.DP_8, true);

        viewpager = findViewById(R.id.viewpager);
        organizationView = new OrganizationView(mContext);
        organizationView.initViews();
        // Pages load their data here only when logged in; otherwise selectTab loads a page later,
        // when it is selected and hasLoad is still false.
        if (PushClientApplication.isLogin()) {
            organizationView.initDatas();
        }
        viewList.add(organizationView);

        endView = new MatchEndView(mContext);
        endView.initViews();
        if (PushClientApplication.isLogin()) {
            endView.initDatas();
        }
        viewList.add(endView);

        // The adapter receives viewList in its current order, so page indexes match the tab
        // indexes used by selectTab and onClick.
        viewpager.setAdapter(new PushBaseVpAdapter(viewList));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps tab colors and the slide line in step with swipes as well as with header
                // taps.
                selectTab(position);
            }
        });
        // Marks the first tab at startup; no page-change event fires for the initial page.
        selectTab(0);

        initFloatingButton();
    }

    /**
     * Sets up the round create button and the three create options; the options row starts hidden
     * and slides in via setShowSlideMenu.
     */
    private void initFloatingButton() {
        FrameLayout flFloating = findViewById(R.id.fl_floating);
        MethodBean.setMargin(flFloating, style.DP_182, style.DP_44, 0, 0, style.DP_18, style.DP_72, true);
        llOptions = findViewById(R.id.ll_options);
        llOptions.setPadding(style.DP_16, 0, 0, 0);
        MethodBean.setMargin(findViewById(R.id.fl_options), 0, 0, style.DP_24, 0);

        ivCreate = findViewById(R.id.iv_create);
        MethodBean.setMargin(ivCreate, style.DP_44, style.DP_44, 0, 0, 0, 0, true);
        // Toggles the menu from its tracked state, so each tap flips between open and closed.
        ivCreate.setOnClickListener(v -> {
            setShowSlideMenu(!isOptionShown);
        });

        TextView tvCreateCompetition = findViewById(R.id.tv_create_competition);
        MethodBean.setTextViewSize_20(tvCreateCompetition);
        tvCreateCompetition.setPadding(style.DP_3, 0, style.DP_10, 0);
        // The icon is sized with setBounds and set through setCompoundDrawables, which uses those
        // bounds as given rather than the intrinsic size.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_create_competition);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_14, style.DP_15);
            tvCreateCompetition.setCompoundDrawables(null, drawable, null, null);
        }
        tvCreateCompetition.setOnClickListener(v -> {
            checkCreateCompetition();
        });

        TextView tvCreateMatch = findViewById(R.id.tv_create_match);
        MethodBean.setTextViewSize_20(tvCreateMatch);
        tvCreateMatch.setPadding(style.DP_10, 0, style.DP_10, 0);
        drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_create_match);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_14, style.DP_15);
            tvCreateMatch.setCompoundDrawables(null, drawable, null, null);
        }
        tvCreateMatch.setOnClickListener(v -> {
            setShowSlideMenu(false);
            // Creating a match needs no permission check; its result comes back under
            // NewMatchActivity.REQUEST_CODE and reloads the organization page.
            NewMatchActivity.launchForResult(mContext);
        });

        TextView tvCreateActivity = findViewById(R.id.tv_create_activity);
        tvCreateActivity.setPadding(style.DP_10, 0, style.DP_8, 0);
        MethodBean.setTextViewSize_20(tvCreateActivity);
        drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_create_team);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_14, style.DP_15);
            tvCreateActivity.setCompoundDrawables(null, drawable, null, null);
        }
        tvCreateActivity.setOnClickListener(v -> checkCreateActivity());
    }

    /**
     * Requests READ_PHONE_STATE; once the request completes and was granted, device identifiers
     * are collected.
     */
    public void initpermission() {
        permissions = new RxPermissions(mContext);
        permissions.request(permissionManifest)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        // Each emitted result is a grant flag; only a grant sets haspermission, a
                        // denial just logs.
                        if (granted) {
                            haspermission = true;
                            Log.e("MainActivity", "onNext -----");
                        } else {
                            Log.e("MainActivity", "onNext false");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // onComplete fires after the result, so device identifiers are read only
                        // when the permission was actually granted.
                        if (haspermission) {
                            getDeviceId_2();
                        }
                    }
                });

    }

    /**
     * Fills three global identifiers, each only when still empty, so later calls never replace an
     * existing value.
     */
    private void getDeviceId_2() {

        //先去获取设备唯一标识
        //可能权限获取不到，这样获取不到IMEI,先使用系统的默认ANDROID_ID
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                if (TextUtils.isEmpty(CommonAppConfig.IMEI)) {
                    CommonAppConfig.IMEI = DeviceUtils.getIMEI(MainActivity.this);
                    if (!TextUtils.isEmpty(CommonAppConfig.IMEI)) {
                        // Stores a hash of a random value prefixed to the raw IMEI instead of the
                        // IMEI itself, and persists it under LYIMEI.
                        CommonAppConfig.IMEI = MD5.md5(DeviceUtils.getRandom() + CommonAppConfig.IMEI);
                        mShareUtil.setValue("LYIMEI", CommonAppConfig.IMEI);
                    }
                }
            } catch (Exception e) {

            }
        }

        try {
            if (TextUtils.isEmpty(CommonAppConfig.ANDROID_ID)) {
                CommonAppConfig.ANDROID_ID = DeviceUtils.getAndroidId(MainActivity.this);
                if (!TextUtils.isEmpty(CommonAppConfig.ANDROID_ID)) {
                    // Same hashing as the IMEI, then upper-cased; the value is persisted under
                    // LYANDROD_ID only when the raw Android ID was non-empty.
                    CommonAppConfig.ANDROID_ID = MD5.md5(DeviceUtils.getRandom() + CommonAppConfig.ANDROID_ID);
                    if (!TextUtils.isEmpty(CommonAppConfig.ANDROID_ID)) {
                        CommonAppConfig.ANDROID_ID = CommonAppConfig.ANDROID_ID.toUpperCase();
                    }
                    mShareUtil.setValue("LYANDROD_ID", CommonAppConfig.ANDROID_ID);
                }
            }
        } catch (Exception e) {
        }

        // The unique code is loaded from preferences first and generated only when none was saved,
        // so it stays stable across launches.
        if (TextUtils.isEmpty(CommonAppConfig.singleCode)) {
            CommonAppConfig.singleCode = mShareUtil.getValue("UNIQUE_CODE", "");
            if (TextUtils.isEmpty(CommonAppConfig.singleCode)) {
                // 生成唯一码并存放到UNIQUE_CODE中
                CommonAppConfig.singleCode = DeviceUtils.getOnlyCode();
                mShareUtil.setValue("UNIQUE_CODE", CommonAppConfig.singleCode);
            }
        }
    }

    /**
     * 选择分组
     */
    private void selectTab(int position) {
        // Position 0 highlights the organization tab and position 1 the live tab; the unselected
        // tab gets a translucent white.
        if (position == 0) {
            addAnimation(tvOrganization);
            tvMyLive.setTextColor(Color.parseColor("#E0FFFFFF"));
            tvOrganization.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (position == 1) {
            addAnimation(tvMyLive);
            tvMyLive.setTextColor(Color.parseColor("#FFFFFF"));
            tvOrganization.setTextColor(Color.parseColor("#E0FFFFFF"));
        }
        // Lazy load: a page fetches data the first time it is selected while logged in, then its
        // hasLoad flag stops later reloads here.
        if (!viewList.get(position).hasLoad) {
            if (PushClientApplication.isLogin()) {
                viewList.get(position).initDatas();
            }
        }
    }

    /**
     * Moves the slide line to sit centered under the given tab, waiting for a layout pass first if
     * tab widths are not known yet.
     */
    private void addAnimation(View tab) {
        if (width == 0) {
            // Before the first layout getWidth returns zero, so the move is deferred to a global
            // layout callback.
            tab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    width = tab.getWidth();
                    // The listener stays registered until a layout pass reports a non-zero width;
                    // only then does it animate and remove itself.
                    if (width == 0) {
                        return;
                    }
                    ViewPropertyAnimator animator = slideLine.animate();
                    animator.setDuration(100);
                    // Centers a line of width DP_20 under the tab: with left 80, width 120 and
                    // DP_20 of 40, translationX becomes 80 + (120 - 40) / 2 = 120.
                    animator.translationX(tab.getLeft() + (tab.getWidth() - style.DP_20) / 2);
                    animator.start();
                    tab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            // Once width is cached, tab geometry is already known, so the line animates straight
            // away.
            ViewPropertyAnimator animator = slideLine.animate();
            animator.setDuration(100);
            animator.translationX(tab.getLeft() + (tab.getWidth() - style.DP_20) / 2);
            animator.start();
        }
    }


    @Override
    public void onClick(View view) {
        // Header clicks: the avatar opens settings, the call icon opens the QR scanner, and each
        // tab title switches pages.
        switch (view.getId()) {

            case R.id.iv_head:
                //切换到用户信息
                SettingActivity.launch(mContext);
                break;
            case R.id.iv_call:
                //扫描二维码
                QRCodeActivity.launch(mContext);
                break;
            case R.id.tv_organization:
                // Any open row menus on both pages close before switching, so a half-open row does
                // not stay visible on the hidden page.
                organizationView.closeListOpenMenu();
                endView.closeListOpenMenu();
                // Tapping the tab already shown stops here after closing menus; setCurrentItem is
                // not called again.
                if (viewpager.getCurrentItem() == 0) {
                    return;
                }
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_my_live:
                endView.closeListOpenMenu();
                organizationView.closeListOpenMenu();
                if (viewpager.getCurrentItem() == 1) {
                    return;
                }
                viewpager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Builds a full-screen contact popup with mail and phone actions; each action closes the popup
     * after starting its intent.
     */
    private void tellMePopaWindown() {
        CustomPopupWindow windown;
        windown = new CustomPopupWindow(MainActivity.this, R.layout.tellme);
        TextView tvServe1 = (TextView) windown.getView(R.id.tvServe1);//联系客服
        TextView tvServe2 = (TextView) windown.getView(R.id.tvServe2);//联系合作
        TextView tvServe3 = (TextView) windown.getView(R.id.tvServe3);//服务热线
        tvServe1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendEmail(strUserService);
                windown.dismiss();
            }
        });

        tvServe2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendEmail(strCooperation);
                windown.dismiss();
            }
        });

        tvServe3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the dialer with the number; the user still has to
                // place the call.
                intent.setData(Uri.parse("tel:10000000000"));
                startActivity(intent);
                windown.dismiss();
            }
        });
        // The cancel button and the outer layout both close the popup; together with outside touch
        // they give several ways to dismiss it.
        windown.setClickDismiss(R.id.tvPopupCancel);
        windown.setClickDismiss(R.id.rlClauseLayout);
        windown.setBackgroundDrawable(null);
        windown.setOutsideTouchable(true);
        windown.setFocusable(true);
        windown.showFullScreen(getWindow().getDecorView());
    }

    /**
     * Opens a chooser of mail apps addressed to the given mailbox; the message/rfc822 type limits
     * the choice to mail-capable apps.
     */
    private void sendEmail(String mail) {
        Intent data = new Intent(Intent.ACTION_SEND);
        data.setType("message/rfc822");
        data.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        startActivity(Intent.createChooser(data, "请选择邮件应用"));
    }

    /**
     * Logout confirmation: confirm clears credentials and returns to sign-in, cancel closes, and
     * the neutral button requests a live room instead.
     */
    private void logout() {
        dialog = new AlertDialog.Builder(mContext)
                .setTitle("确定退出账号： " + UserDataManager.getInstance().getUserData().getUserName() + " ？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Credentials and stored user are cleared before the sign-in screen opens,
                        // the same sequence used for an expired token.
                        CommonAppConfig.userToken = "";
                        CommonAppConfig.userId = "";
                        UserDataManager.getInstance().clearUserData();

                        dialog.dismiss();
                        SignInActivity.launch(mContext);
                        finish();
                    }
                })
                .setNeutralButton("创建直播间", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingDialog();
                        // Requests a live room with fixed type and title values and the user's
                        // nickname as the name; the server message is shown as a toast.
                        NetworkFactory.requestCreateLiveRoom(mContext, "0", "比赛直播", UserDataManager.getInstance().getUserData().getNickName(), new RequestService.ObjectCallBack<Object>() {
                            @Override
                            public boolean onObjectCache(BaseBean<Object> result) {
                                return false;
                            }

                            @Override
                            public void onWin(BaseBean<Object> result) {
                                hideLoadingDialog();
                                showToast(result.getMsg());
                            }

                            @Override
                            public void onFailed(Throwable ex, boolean isOnCallback) {
                                hideLoadingDialog();
                                showToast(ex.getMessage());
                            }

                            @Override
                            public void onCancel(CancelledException cex) {

                            }

                            @Override
                            public void onDone() {
                                // onDone hides the loading dialog again, so it closes even when
                                // neither onWin nor onFailed ran.
                                hideLoadingDialog();
                            }
                        });
                    }
                })
                .create();
        dialog.show();

    }


    @Override
    protected void onDestroy() {
        // Stops the push watchdog first so it cannot reschedule itself or reconnect while the
        // activity is being torn down.
        if (myHandler != null) {
            myHandler.removeCallbacks(lerayTimer);
        }

        hideLoadingDialog();
        if (organizationView != null) {
            organizationView.onDestroy();
        }

        if (endView != null) {
            endView.onDestroy();
        }

        // Push and thread helpers are released before the superclass teardown; the logout dialog
        // is dismissed last.
        PushUtils.I().release();
        ThreadTool.I().release();
        super.onDestroy();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Back handling: an open logout dialog is dismissed first; otherwise the app exits only on a
     * second press within three seconds.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            // exitFlag above 1 means a press happened within the last three seconds, so this press
            // finishes the activity.
            if (exitFlag > 1) {
                finish();
            } else {
                if (myHandler != null && exitFlag == 1) {
                    showToast("再按一次退出程序");
                    // Arms the second press and posts a reset to 1 after 3000 ms; the return keeps
                    // this first press from closing the screen.
                    exitFlag++;
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (myHandler != null) {
                                myHandler.removeCallbacks(this);
                                exitFlag = 1;
                            }
                        }
                    }, 3000);
                    return;
                }
            }
            // Reached only when the dialog is closed and myHandler is null, since with a handler
            // and exitFlag at 1 the branch above returns.
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INSTALL_PACKAGES_REQUEST_CODE:
                // Returning from the unknown-sources settings screen re-runs the install check,
                // which installs if permission was granted or opens settings again if not.
                judgeVersion_8();
                break;
            case NewMatchActivity.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // A newly created match or activity reloads the organization page so the new
                    // entry appears.
                    organizationView.initDatas();
                }
                break;
            case NewActiveActivity.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    organizationView.initDatas();
                }
                break;
            case SettingActivity.SETTING:
                if (resultCode == RESULT_OK) {
                    // The settings screen reports its action in the resultType extra; -1, the
                    // default, matches neither case and does nothing.
                    int result = data.getIntExtra("resultType", -1);
                    switch (result) {
                        case SettingActivity.RESULT_LOGOUT:
                            CommonAppConfig.userToken = "";
                            CommonAppConfig.userId = "";
                            UserDataManager.getInstance().clearUserData();
                            SignInActivity.launch(mContext);
                            finish();
                            break;
                        case SettingActivity.RESULT_PUSH_REQUEST:
                            syncUserData();
                            break;
                    }
                }
                break;
            case QRCodeActivity.REQUEST_CODE:
                handleQRCodeData(resultCode, data);
                break;

            default:
                // Pages receive results for requests they started themselves, keyed on whichever
                // page is currently shown.
                viewList.get(viewpager.getCurrentItem()).forResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles a scanned QR code: only a successful scan with a non-empty token is sent to the
     * server as a manage request.
     */
    private void handleQRCodeData(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            QRCodeActionInfo actionInfo = QRCodeUriHandler.obtainQRCodeInfo(data);
            if (actionInfo == null) {
                showToast("二维码识别失败");
                return;
            }
            // A code that parses but carries no token is rejected here without any network call.
            if (TextUtils.isEmpty(actionInfo.getTk())) {
                showToast("二维码识别失败: token=null");
                return;
            }
            showLoadingDialog();
            NetworkFactory.matchManageByToken(mContext, actionInfo.getTk(), new RequestService.ObjectCallBack<String>() {
                @Override
                public boolean onObjectCache(BaseBean<String> result) {
                    return false;
                }

                @Override
                public void onWin(BaseBean<String> result) {
                    hideLoadingDialog();
                    showToast(result.getMsg());
                    // The organization page reloads on both success and failure, so it reflects
                    // the server state either way.
                    if (organizationView != null) {
                        organizationView.initDatas();
                    }
                }

                @Override
                public void onFailed(Throwable ex, boolean isOnCallback) {
                    hideLoadingDialog();
                    showToast(ex.getMessage());
                    if (organizationView != null) {
                        organizationView.initDatas();
                    }
                }

                @Override
                public void onCancel(CancelledException cex) {

                }

                @Override
                public void onDone() {

                }
            });
        }
    }

    /**
     * Fetches version info and opens the upgrade dialog only when the server's version code is
     * greater than the installed one.
     */
    private void checkVersion() {
        NetworkFactory.checkVersion(mContext, new org.xutils.common.Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                //处理中文乱码
                String resultS = new String(result.getBytes(), StandardCharsets.UTF_8);
                if (!TextUtils.isEmpty(result)) {
                    VersionBean version = new Gson().fromJson(resultS, VersionBean.class);
                    if (version != null && version.getData() != null) {
                        // A server code equal to or lower than PushClientApplication.VERSION_CODE
                        // shows nothing.
                        if (PushClientApplication.VERSION_CODE < version.getData().getCode()) {
                            //版本升级
                            showUpgradeDialog(version.getData());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("index", ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Checks the download URL, prepares the cache folder and apkPath, then shows the upgrade
     * dialog whose button starts the download.
     */
    private void showUpgradeDialog(final VersionBean.DataBean versionBean) {

        // An empty URL ends here with a toast, so apkPath is left as it was and no download can
        // start from this dialog.
        if (TextUtils.isEmpty(versionBean.getLoadUrl())) {
            showToast("apk下载路径出错");
            return;
        }
        //获取保存地址
        File saveDir = new File(ConstantsBean.CATCH_PATH_BASE);
        if (!saveDir.exists()) {
            // The return value of mkdirs is not checked; a failure would only surface later when
            // the download writes to apkPath.
            saveDir.mkdirs();
        }
        //保存文件命名规则：文件地址+文件名(xqm.apk);
        apkPath = ConstantsBean.CATCH_PATH_BASE + File.separator + "xqm.apk";

        VersionUpgradeDialog dialog = new VersionUpgradeDialog(mContext);
        dialog.setOnUpgradeButtonClickListener(new VersionUpgradeDialog.OnUpgradeButtonClickListener() {
            @Override
            public void onUpgradeButtonClicked(VersionBean.DataBean data) {
                // The dialog closes first, then permissions are checked and the download begins
                // with the data the dialog passed back.
                dialog.dismiss();
                checkAndStartDownloadUpdate(data);
            }
        });
        dialog.show(versionBean);
    }

    /**
     * 版本更新提示
     */
    private void showVersionDialog(final VersionBean.DataBean versionBean) {
        // Builds a custom update dialog listing release notes; it prepares apkPath the same way as
        // showUpgradeDialog.
        if (TextUtils.isEmpty(versionBean.getLoadUrl())) {
            showToast("apk下载路径出错");
            return;
        }
        //获取保存地址
        File saveDir = new File(ConstantsBean.CATCH_PATH_BASE);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        //保存文件命名规则：文件地址+文件名(xqm.apk);
        apkPath = ConstantsBean.CATCH_PATH_BASE + File.separator + "xqm.apk";

        final Dialog dialog = new Dialog(MainActivity.this, R.style.myDialog);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.version_update, null);
        TextView versionText = view.findViewById(R.id.version);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        TextView download = view.findViewById(R.id.tv_upgrade);
        MethodBean.setTextViewSize_32(download);
        MethodBean.setLayoutSize(download, -1, style.DP_50);
        View llTxt = view.findViewById(R.id.ll_txt);
        MethodBean.setLayoutMargin(llTxt, style.DP_50, style.DP_170, style.DP_50, 0);

        String name = versionBean.getName();
        versionText.setText("版本号：" + name);
        MethodBean.setTextViewSize_26(versionText);

        String content = versionBean.getContent();
        if (TextUtils.isEmpty(content)) {
            // Empty release notes fall back to two fixed lines of text.
            content = "修复已知bug，提升稳定性\n优化界面，给你更好的体验";
        }
        // Splits on any line break style or an HTML br tag: for "a\r\nb<br/>c" the pieces are a, b
        // and c.
        String[] split = content.split("(\\n\\r)|(\\r\\n)|\\r|\\n|<br\\s*/?>");
        List<String> data = new ArrayList<>();
        for (String s : split) {
            // Drops empty pieces, for example from doubled line breaks, so the list shows no blank
            // rows.
            if (!TextUtils.isEmpty(s)) {
                data.add(s);
            }
        }

        MethodBean.setRvNoExceptionVertical(recyclerView, mContext);
        recyclerView.setAdapter(new BaseRecycleViewAdapter<String>(mContext, R.layout.item_appupdate, data) {
            @Override
            public void convert(BaseViewHolder holder, String o) {
                MethodBean.setLayoutSize(holder.getView(R.id.image), style.DP_13, style.DP_13);
                TextView tvContent = holder.getView(R.id.tvContent);
                MethodBean.setLayoutMargin(tvContent, style.DP_14, 0, 0, 0);
                MethodBean.setTextViewSize_24(tvContent);
                tvContent.setText(o);
            }
        });

        // The title feature is removed before setContentView, since window features must be
        // requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //更新点击事件
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkAndStartDownloadUpdate(versionBean);
            }
        });
        dialog.setCancelable(true);
        // Back can close the dialog but a tap outside cannot.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        // Dialog size is fixed from style values after the content is set, overriding the layout's
        // own size.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = style.DP_298;
        lp.height = style.DP_392;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 检查权限并开始更新
     */
    private void checkAndStartDownloadUpdate(final VersionBean.DataBean versionBean) {
        // Downloading needs both storage permissions; if either is missing they are requested
        // along with install permission before downloading.
        if (!AndPermission.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //申请权限
            AndPermission.with(mContext).runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES)
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // A permanently denied permission gets a different message from a
                            // one-time denial; neither path retries.
                            if (AndPermission.hasAlwaysDeniedPermission(mContext, data)) {
                                //永远拒绝
                                showToast("更新失败，应用无权限");
                            } else {
                                showToast("更新失败");
                            }
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // The download starts only from the granted callback, so a denial
                            // leaves nothing running.
                            startDownloadUpdate(versionBean);
                        }
                    }).start();
        } else {
            //已经获取到权限
            startDownloadUpdate(versionBean);
        }
    }

    /**
     * 开始下载版本更新
     */
    private void startDownloadUpdate(VersionBean.DataBean versionBean) {
        // The progress dialog is built once and reused, so its views keep pointing at the same
        // progress bar across downloads.
        if (downloadDialog == null) {
            initDownloadingDialog();
        }
        downloadDialog.show();
        showToast("开始下载...");
        // The returned handle allows the close button to cancel; progress and the end result
        // arrive later as ApkDownloadEvent.
        mDownloadService = LoadingService.updateApk(versionBean.getLoadUrl(), apkPath);
    }

    private void initDownloadingDialog() {
        // Builds the non-cancelable progress dialog; the close icon is the only way out while
        // downloading.
        downloadDialog = new Dialog(mContext);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.version_progress, null, false);

        rlprogress = view.findViewById(R.id.progress);
        rlMainProgress = view.findViewById(R.id.rlMainProgress);
        mProgressPercent = view.findViewById(R.id.progress_percent);
        MethodBean.setTextViewSize_16(mProgressPercent);
        downloadDialog.setContentView(view);
        downloadDialog.setCancelable(false);

        ImageView ivClose = view.findViewById(R.id.cancel_download);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the download is cancelled if still running; a
                // CancelledException thrown here is ignored.
                downloadDialog.dismiss();
                try {
                    if (mDownloadService != null && !mDownloadService.isCancelled()) {
                        mDownloadService.cancel();
                    }
                } catch (CancelledException e) {
                }
            }
        });
        Window window = downloadDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is 90 percent of the screen, computed with integer division first: 1080 gives 108
        // * 9 = 972, and 1085 also gives 972.
        attributes.width = PushClientApplication.WIDTH / 10 * 9;
        window.setAttributes(attributes);
    }

    /**
     * Download events are handled on the main thread because they touch dialog views;
     * downloadDialog must already exist, which startDownloadUpdate ensures before starting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApkDownloadEvent(ApkDownloadEvent event) {
        if (event != null) {
            int status = event.getStatus();
            switch (status) {
                case LoadingService.onError:
                    downloadDialog.dismiss();
                    showToast("下载出错!");
                    break;
                case LoadingService.onSuccess:
                    downloadDialog.dismiss();
                    // On success the dialog closes and the install check runs, which may first
                    // open the unknown-sources settings screen.
                    judgeVersion_8();
                    break;
                case LoadingService.onLoading:
                    long total = event.getTotal();
                    // An unknown or zero total skips the update, which also avoids dividing by
                    // zero below.
                    if (total <= 0) {
                        break;
                    }
                    // Fraction of bytes received as a percentage: 30 of 120 gives 25.0.
                    double percent = (double) event.getCurrent() / (double) total * 100d;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlprogress.getLayoutParams();
                    int leftPercent = 1;
                    int progressPercentWidth = rlMainProgress.getWidth();
                    // The percentage is cut to an int before scaling: 25.0 with a full bar width
                    // of 400 gives a filled width of 25 * 400 / 100 = 100.
                    lp.width = ((int) percent * progressPercentWidth) / 100;
                    rlprogress.setLayoutParams(lp);
                    String percentString = mProgressPercent.getText().toString();
                    float textWidth = MethodBean.getTextWidth(mContext, percentString, style.textsize_26px);
                    // The percent label updates only when the filled bar is wider than the label's
                    // current text, so early on the label keeps its old text.
                    leftPercent = lp.width > textWidth ? 1 : 0;
                    if (leftPercent == 1) {
                        mProgressPercent.setText((int) percent + "%");
                    }
                    break;
            }
        }
    }

    /**
     * Decides whether the APK can be installed now or the user must first allow unknown sources.
     */
    private void judgeVersion_8() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and above installing needs this per-app permission; without it the
            // settings page for this app opens and its result re-enters this method.
            if (getPackageManager().canRequestPackageInstalls()) {
                //有安装未知来源权限
                installApk();
            } else {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                //注意这个是8.0新API
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, INSTALL_PACKAGES_REQUEST_CODE);
            }
        } else {
            installApk();
        }
    }

    /**
     * Starts the system installer for the file at apkPath and closes this screen right after.
     */
    protected void installApk() {
        Intent installIntent;
        File apkFile = new File(apkPath);
        installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and above the intent is rebuilt as ACTION_INSTALL_PACKAGE, replacing
            // the ACTION_VIEW intent made just before.
            installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        }
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // setFlags replaces flags rather than adding, so on Android N and above the intent
                // carries only the read-grant flag set here.
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // From Android N a file URI cannot be shared with another app, so a content URI
                // from the FileProvider with this authority is used; a failure leaves the intent
                // without data.
                Uri uri = FileProvider.getUriForFile(mContext, "co.vallerel.xiaoqiumipushclient.fileProvider", apkFile);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            } catch (Exception e) {
            }
        } else {
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(installIntent);
        // This screen finishes right after handing off to the installer.
        finish();
    }

    /**
     * 展示悬浮按钮菜单
     */
    private void setShowSlideMenu(boolean show) {
        if (!show) {
            // Closing rotates by -315 degrees relative to the current angle and slides the options
            // right by StyleNumbers.WIDTH.
            ivCreate.animate().rotationBy(-315).setDuration(300).start();
            llOptions.animate().translationX(StyleNumbers.WIDTH).setDuration(150).start();
        } else {
            // Opening rotates to an absolute -315 degrees, slides the options back to zero, and
            // also plays the slide-in animation from the right.
            ivCreate.animate().rotation(-315).setDuration(300).start();
            llOptions.animate().translationX(0).setDuration(150).start();
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.res_anim_slide_from_right);
            llOptions.startAnimation(animation);
        }
        isOptionShown = show;
    }

    /**
     * A user info event re-syncs the profile; with no thread mode given it runs on the posting
     * thread.
     */
    @Subscribe
    public void onUserInfoEvent(UserInfoEvent event) {
        syncUserData();
    }

    /**
     * Reads verification status from the common package's UserDataManager: 1 requests a live room,
     * 2 shows a wait notice, any other value asks the user to verify.
     */
    private void checkAndApplyForPush() {
        int authStatus = co.vallerel.common.bean.UserDataManager.getInstance().getUserData().getAuthStatus();
        switch (authStatus) {
            default:
                //未认证状态
                if (reminderDialog != null && reminderDialog.isShowing()) {
                    reminderDialog.dismiss();
                }
                reminderDialog = new ReminderDialog(mContext)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent(getResources().getString(R.string.res_renzheng_request))
                        .setPositiveButtonText(getResources().getString(R.string.res_real_renzheng))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                // The verify button leads to checkAndStartRenZheng, which re-reads
                                // the status before opening anything.
                                checkAndStartRenZheng();
                            }
                        });
                reminderDialog.show();
                break;
            case 2:
                //认证中
                if (reminderDialog != null && reminderDialog.isShowing()) {
                    reminderDialog.dismiss();
                }
                reminderDialog = new ReminderDialog(mContext)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent(getResources().getString(R.string.res_renzheng_wait_result))
                        .setShowNegativeButton(false);
                reminderDialog.show();
                break;
            case 1:
                //已通过
                //请求开通推流
                requirePush();
                break;
        }
    }

    /**
     * Opens verification only for statuses other than 1 and 2; a missing phone number routes to
     * phone binding first.
     */
    private void checkAndStartRenZheng() {
        int authStatus = co.vallerel.common.bean.UserDataManager.getInstance().getUserData().getAuthStatus();
        if (authStatus != 2 && authStatus != 1) {
            if (TextUtils.isEmpty(co.vallerel.common.bean.UserDataManager.getInstance().getUserData().getPhoneNo())) {
                showToast("请先绑定手机");
                BindPhoneActivity.launch(mContext);
            } else {
                RenZhengActivity.launch(mContext);
            }
        }
    }

    /**
     * Requests a live room; on code 200 it marks the room as pending, status 1, in the common
     * package's stored user.
     */
    private void requirePush() {
        showLoadingDialog();
        NetworkFactory.requestCreateLiveRoom(mContext, "0", "比赛直播", UserDataManager.getInstance().getUserData().getNickName(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> bean) {
                // The server message is shown for every reply, not only for code 200.
                hideLoadingDialog();
                showToast(bean.getMsg());
                if (bean.getCode() == 200) {
                    //申请开播成功
                    co.vallerel.common.bean.UserDataManager.getInstance().getUserData().setLiveRoomValidStatus(1);
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
                showToast(ex.getMessage());
            }

            @Override
            public void onCancel(CancelledException cex) {

            }

            @Override
            public void onDone() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Closes the menu, then either opens the activity form or explains why the user cannot create
     * one yet.
     */
    private void checkCreateActivity() {
        setShowSlideMenu(false);
        // Users who can already go live skip every status check.
        if (UserDataManager.getInstance().getUserData().isCanLive()) {
            NewActiveActivity.launch(mContext, null);
        } else {
            // Status zero or below means no live-room request yet: the reminder offers an apply
            // button that runs checkAndApplyForPush.
            if (UserDataManager.getInstance().getUserData().getLiveRoomValidStatus() <= 0) {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                remindDialog = new ReminderDialog(mContext)
                        .setTitle(getResources().getString(R.string.res_can_not_create_activity))
                        .setContent(getResources().getString(R.string.res_need_become_anchor_first, getResources().getString(R.string.res_create_activity)))
                        .setPositiveButtonText(getResources().getString(R.string.res_apply_immediately))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                checkAndApplyForPush();
                            }
                        })
                        .setShowNegativeButton(true)
                        .setOnNegativeClickListener(new OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                remindDialog.show();
            } else if (UserDataManager.getInstance().getUserData().getLiveRoomValidStatus() == 1) {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                remindDialog = new ReminderDialog(mContext)
                        .setTitle(getResources().getString(R.string.res_can_not_create_activity))
                        .setContent(getResources().getString(R.string.res_wait_apply_result, getResources().getString(R.string.res_create_activity)));
                remindDialog.show();
            } else {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                remindDialog = new ReminderDialog(mContext)
                        .setTitle(getResources().getString(R.string.res_can_not_create_activity))
                        .setContent(getResources().getString(R.string.res_liveroom_apply_reject, getResources().getString(R.string.res_create_activity)))
                        .setShowNegativeButton(false);
                remindDialog.show();
            }
        }
    }

    /**
     * Same gating as checkCreateActivity, but permitted users open the competition application web
     * page instead of a native form.
     */
    private void checkCreateCompetition() {
        setShowSlideMenu(false);
        if (UserDataManager.getInstance().getUserData().isCanLive()) {
            // Opens the application URL from Apiconst in the in-app web screen with a fixed title.
            WebActivity.launch(mContext, Apiconst.getApplyCompetition(), "赛事申请", true, false);
        } else {
            // Live-room status zero or below offers the apply flow; 1 means waiting; above 1 shows
            // the rejection notice.
            if (UserDataManager.getInstance().getUserData().getLiveRoomValidStatus() <= 0) {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                remindDialog = new ReminderDialog(mContext)
                        .setTitle(getResources().getString(R.string.res_can_not_create_competition))
                        .setContent(getResources().getString(R.string.res_need_become_anchor_first, getResources().getString(R.string.res_create_competition)))
                        .setPositiveButtonText(getResources().getString(R.string.res_apply_immediately))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                checkAndApplyForPush();
                            }
                        })
                        .setShowNegativeButton(true)
                        .setOnNegativeClickListener(new OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                remindDialog.show();
            } else if (UserDataManager.getInstance().getUserData().getLiveRoomValidStatus() == 1) {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                remindDialog = new ReminderDialog(mContext)
                        .setTitle(getResources().getString(R.string.res_can_not_create_competition))
                        .setContent(getResources().getString(R.string.res_wait_apply_result, getResources().getString(R.string.res_create_competition)));
                remindDialog.show();
            } else {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                remindDialog = new ReminderDialog(mContext)
                        .setTitle(getResources().getString(R.string.res_can_not_create_competition))
                        .setContent(getResources().getString(R.string.res_liveroom_apply_reject, getResources().getString(R.string.res_create_competition)))
                        .setShowNegativeButton(false);
                remindDialog.show();
            }
        }
    }
}

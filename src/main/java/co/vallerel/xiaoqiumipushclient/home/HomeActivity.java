/*
 * Hosts the app's main screen: four pages in a ViewPager, driven by a five-slot bottom tab bar
 * whose center slot opens a creation menu instead of a page. onCreate builds the top bar, then the
 * pages, then the tabs, because later listeners read the views and pages made by earlier steps. It
 * also starts push kick-out handling and shows at most one startup announcement. It schedules an
 * update check that either shows a version screen over an allowed activity or falls back to
 * periodic WorkManager checks. EventBus events drive app exit, version prompts and a dialog for
 * failed server-time syncs. onDestroy releases the receiver, push kick-out, dialogs, pages and
 * network listener set up here.
 */
package co.vallerel.xiaoqiumipushclient.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import co.vallerel.cache.CacheCleaner;
import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.AdvertDataBean;
import co.vallerel.common.bean.FinishAppEvent;
import co.vallerel.common.bean.SplashStartUpBean;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.AndroidBug5497Workaround;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.ShadowDrawable;
import co.vallerel.xiaoqiumipushclient.CreateOptionDialog;
import co.vallerel.xiaoqiumipushclient.PushClientApplication;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.UserDataManager;
import co.vallerel.xiaoqiumipushclient.bean.NewVersionArrivedEvent;
import co.vallerel.xiaoqiumipushclient.debug.CustomDebugActivity;
import co.vallerel.xiaoqiumipushclient.debug.DebugUpdateClickReceiver;
import co.vallerel.xiaoqiumipushclient.match.CompetitionManageActivity;
import co.vallerel.xiaoqiumipushclient.match.CreateMatchTypeDialog;
import co.vallerel.xiaoqiumipushclient.match.NewActiveActivity;
import co.vallerel.xiaoqiumipushclient.match.NewMatchActivity;
import co.vallerel.xiaoqiumipushclient.my.AboutActivity;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;
import co.vallerel.xiaoqiumipushclient.recordsmanage.ManageRecordsActivity;
import co.vallerel.xiaoqiumipushclient.recordsmanage.PlayRecordsActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.mmkv.MMKV;
import com.vallerel.XqmService;
import com.vallerel.activity.BaseActivity;
import com.vallerel.activity.BaseAutoSizeActivity;
import com.vallerel.activity.NewVersionDialogActivity;
import com.vallerel.codeaction.QRCodeActivity;
import com.vallerel.codeaction.analyzer.MatchQRCodeDataAnalyzer;
import com.vallerel.codeaction.resulthandler.MatchShareQRCodeHandler;
import com.vallerel.commonadapter.XqmPagerAdapter;
import com.vallerel.commonbean.VersionBean;
import com.vallerel.commondialog.AnnouncementDialog;
import com.vallerel.livepusher.ui.local.LocalPushActivity;
import com.vallerel.scoreboard.ticket.CheckInActivity;
import com.vallerel.update.CheckNewVersionWork;
import com.vallerel.update.NewVersionChecker;
import com.vallerel.update.NewVersionEvent;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.PushConfigLoader;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StartupDataLoader;
import com.vallerel.view.BaseView;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;
import com.obrevex.ui.user.ApplyRequestHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered for ARouter under the path below, and launch() also starts it with an explicit
 * Intent. The XqmView loading-dialog methods only delegate to the base activity.
 */
@Route(path = "/app/co/vallerel/xiaoqiumipushclient/home")
public class HomeActivity extends BaseAutoSizeActivity implements View.OnClickListener, XqmView {
    public final static String TAG = "HomeActivity";

    /**
     * Delay of 3000 ms before the first update check. showVersionDialog reposts the check after
     * twice this, 6000 ms, when it cannot show the version screen yet.
     */
    private final static long CHECK_UPDATE_DELAY = 3 * 1000;

    /**
     * Pages in ViewPager order: 0 match list, 1 competition list, 2 activity list, 3 mine.
     * createPracticeMatch casts index 0, and onPageSelected treats the last index as the mine
     * page, so the order set in initCenterPage matters.
     */
    private final List<BaseView> mPages = new ArrayList<>();
    private ViewPager vpContent;
    private ConstraintLayout clToolbar;
    private CommonTabLayout tabLayout;
    private XqmPagerAdapter pagerAdapter;
    private CreateOptionDialog createOptionDialog;
    /**
     * Holds the latest permission reminder from checkCreateCompetition or checkCreateActivity.
     * Each new reminder dismisses the shown one first, and back press or onDestroy closes it.
     */
    private Dialog remindDialog;
    private DebugUpdateClickReceiver debugUpdateClickReceiver;
    /**
     * Created once in onCreate and kept, so the same instance can be checked, registered and later
     * unregistered in onDestroy.
     */
    private NetworkUtils.OnNetworkStatusChangedListener syncTimeNetChangedListener;


    /**
     * Posted on myHandler after CHECK_UPDATE_DELAY, and reposted by showVersionDialog when no
     * allowed screen is on top. A found version goes to showVersionDialog; when there is no
     * update, the periodic background check is scheduled instead.
     */
    private final Runnable newVersionRunnable = new Runnable() {
        @Override
        public void run() {
            new NewVersionChecker().checkNewVersion(mContext, NewVersionChecker.Companion.getUrl(), new NewVersionChecker.CheckCallback() {
                @Override
                public void onNewVersion(VersionBean.DataBean data) {
                    showVersionDialog(data);
                }

                @Override
                public void onNoneUpdate() {
                    startCheckNewVersionWork();
                }
            });
        }
    };

    public static void launch(BaseActivity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    /**
     * Time from SystemClock.elapsedRealtime of the first tab reselect; 0 means no first tap is
     * pending. onTabSelect and mDoubleClickRunner reset it to 0.
     */
    private long doubleClickTime = 0;
    /**
     * Posted 1500 ms after a first reselect. If no second reselect arrives in time, it clears
     * doubleClickTime so the next reselect starts over.
     */
    private final Runnable mDoubleClickRunner = () -> {
        doubleClickTime = 0;
        LogUtils.i(TAG, "doubleClick： over 1000ms, canceled");
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AndroidBug5497Workaround.assistActivity(this);
        // Registered here so the @Subscribe methods below receive exit, version and time-sync
        // events on the main thread.
        EventBus.getDefault().register(this);

        // Listens for the socket reconnect broadcast handled by mReceiver; it is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        BroadCastUtils.addSocketReconnect(intentFilter);
        BroadCastUtils.reg(this, mReceiver, intentFilter);

        // Initializes the push socket only when it is not already alive, then sends the kick-out
        // for the current user id. releaseLivePushKickOut in onDestroy pairs with this call.
        if (!PushUtils.I().isWebSocketAlive()) {
            PushUtils.I().init(CommonAppConfig.appContext, null);
            PushUtils.I().sendLivePushKickOut(UserDataManager.getInstance().getUserId());
        }

        // Looks for an announcement: the first advert with native type 8 whose time window
        // contains the server time. A start or end timestamp of 0 or less leaves that side open.
        // For example, start 0, end 1000 and a server time of 1500 is skipped and the loop moves
        // on. A failed load is ignored.
        StartupDataLoader.getStartupData(this, new StartupDataLoader.StartUpCallback() {
            @Override
            public void onSuccess(SplashStartUpBean dataBean) {
                if (dataBean == null) {
                    return;
                }
                if (dataBean.getAdvertData() == null || dataBean.getAdvertData().isEmpty()) {
                    return;
                }
                for (AdvertDataBean data : dataBean.getAdvertData()) {
                    if (data != null && "8".equals(data.getNativeType())) {
                        if (data.getStartTimestamp() > 0 && XqmTimeUtil.getNetTimeMillis() < data.getStartTimestamp()) {
                            //广告未开始展示
                            continue;
                        }
                        if (data.getEndTimestamp() > 0 && XqmTimeUtil.getNetTimeMillis() > data.getEndTimestamp()) {
                            //广告已结束展示
                            continue;
                        }
                        // The MMKV flag keyed by advert id defaults to false, so an unflagged
                        // announcement is shown. Either way the loop stops at this advert, and
                        // later type 8 adverts are not considered.
                        if (!MMKV.defaultMMKV().decodeBool(data.getAdvertId(), false)) {
                            AnnouncementDialog dialog = new AnnouncementDialog(mContext);
                            dialog.show(data.getAdvertId(), data.getTitle(), data.getWebUrl());
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });

        // Order matters: initTab's listener uses vpContent from initCenterPage, and onPageSelected
        // uses clToolbar from initTopBar.
        initTopBar();
        initCenterPage();
        initTab();
        (new CacheCleaner()).checkAndClean();
        PushConfigLoader.get().initialLoad(CommonAppConfig.appContext);
        // The first update check runs 3 seconds after creation rather than during startup.
        myHandler.postDelayed(newVersionRunnable, CHECK_UPDATE_DELAY);
        runDebugCode();

        // On reconnect, this retries the server time sync only if it has not succeeded yet; the
        // outcome arrives as a SyncNetTimeEvent in onSyncNetTimeEvent. The null and registration
        // checks keep a single instance registered.
        if (syncTimeNetChangedListener == null) {
            syncTimeNetChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {

                @Override
                public void onDisconnected() {

                }

                @Override
                public void onConnected(NetworkUtils.NetworkType networkType) {
                    if (!XqmTimeUtil.isNetTimeSynced()) {
                        XqmTimeUtil.syncServerTime(null);
                    }
                }
            };
        }
        if (!NetworkUtils.isRegisteredNetworkStatusChangedListener(syncTimeNetChangedListener)) {
            NetworkUtils.registerNetworkStatusChangedListener(syncTimeNetChangedListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to all non-null pages, so each page receives results meant for
        // the others and must filter them itself.
        for (BaseView v : mPages) {
            if (v != null) {
                v.forResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_qrcode) {
            //扫描二维码
            QRCodeActivity.launch(mContext, MatchQRCodeDataAnalyzer.get(), MatchShareQRCodeHandler.class);
        } else if (id == R.id.iv_call) {
            XqmService.contactServer(mContext);
        } else if (id == R.id.iv_local_push) {
            LocalPushActivity.launch(mContext, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press closes only one open dialog, checked in this order. The default back
        // action runs only when none of them is showing.
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
            return;
        }
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
            return;
        }
        if (createOptionDialog != null && createOptionDialog.isShowing()) {
            createOptionDialog.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Removes a pending update check so it cannot run after the activity is destroyed.
        myHandler.removeCallbacks(newVersionRunnable);
        BroadCastUtils.unRegist(this, mReceiver);
        PushUtils.I().releaseLivePushKickOut(UserDataManager.getInstance().getUserId());

        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        }
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
        if (createOptionDialog != null && createOptionDialog.isShowing()) {
            createOptionDialog.dismiss();
        }

        // Pages are destroyed before the list is cleared, so each can release its own resources
        // first.
        for (BaseView v : mPages) {
            if (v == null) {
                continue;
            }
            v.onDestroy();
        }
        mPages.clear();

        PushUtils.I().release();
        // Unregisters the listener added in onCreate and drops the reference; the next onCreate
        // builds a new one.
        if (NetworkUtils.isRegisteredNetworkStatusChangedListener(syncTimeNetChangedListener)) {
            NetworkUtils.unregisterNetworkStatusChangedListener(syncTimeNetChangedListener);
        }
        syncTimeNetChangedListener = null;
        super.onDestroy();
    }

    @Override
    public void showLoadingDialog(String content) {
        super.showLoadingDialog(content);
    }

    @Override
    public void showLoadingDialog() {
        super.showLoadingDialog();
    }

    @Override
    public void hideLoadingDialog() {
        super.hideLoadingDialog();
    }

    /**
     * 退出应用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppRestartEvent(FinishAppEvent event) {
        // Any non-null FinishAppEvent closes this activity.
        if (event == null) {
            return;
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVersionArrived(NewVersionArrivedEvent event) {
        if (event == null || event.getVersionInfo() == null) {
            return;
        }
        //有新版本发布让用户去升级
        showVersionDialog(event.getVersionInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVersionEvent(NewVersionEvent event) {
        if (event.getData() == null) {
            return;
        }
        // Both version events end in showVersionDialog, which applies the same official-build and
        // top-screen checks.
        showVersionDialog(event.getData());
    }

    /**
     * The failed-sync dialog and the activity it was built on are replaced together when the top
     * activity changes, so the dialog attaches to the screen currently on top.
     */
    private ReminderDialog failedSyncTimeRemindDialog = null;
    private Activity failedSyncTimeRemindActivity = null;
    private ReminderDialog reminderDialog = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncNetTimeEvent(XqmTimeUtil.SyncNetTimeEvent event) {
        if (event == null) {
            return;
        }
        // The dialog is shown over whatever activity is on top, with this one as the fallback when
        // none is reported.
        final Activity activity = ActivityUtils.getTopActivity() == null ? this : ActivityUtils.getTopActivity();
        if (event.isSuccess()) {
            if (failedSyncTimeRemindDialog != null) {
                failedSyncTimeRemindDialog.dismiss();
            }
        } else {
            // Reuses the existing dialog while the top activity is unchanged. Otherwise the old
            // dialog is dismissed only if it is still showing on an activity that is not
            // finishing, and a new one is built for the current activity.
            if (failedSyncTimeRemindDialog == null || failedSyncTimeRemindActivity != activity) {
                if (failedSyncTimeRemindDialog != null && failedSyncTimeRemindDialog.isShowing() && !failedSyncTimeRemindActivity.isFinishing()) {
                    failedSyncTimeRemindDialog.dismiss();
                }
                failedSyncTimeRemindActivity = activity;
                final Activity activity1 = activity;
                failedSyncTimeRemindDialog = ReminderDialog.of(activity)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent("同步服务器时间失败，这可能导致比赛无法开启视频直播、视频直播无法生成精彩集锦等，是否重试同步时间？")
                        .setPositiveButtonText("重试").setOnPositiveClickListener(dialog -> {
                            // Retry shows a loading dialog and syncs again. The next
                            // SyncNetTimeEvent hides that loading dialog at the end of this
                            // method, whether the sync succeeds or fails.
                            dialog.dismiss();
                            if (activity1 instanceof BaseActivity) {
                                ((BaseActivity) activity1).showLoadingDialog("正在同步服务器时间，请稍候...");
                            }
                            XqmTimeUtil.syncServerTime(null);
                        }).setOnNegativeClickListener(dialog -> {
                            dialog.dismiss();
                            ReminderDialog.of(activity1).setTitle("注意").setContent("请您检查手机系统日期时间设置是否正确，以保证" + getResources().getString(R.string.res_app_name) + "各项功能的正常使用。").setShowNegativeButton(false).show();
                        });

                // Back and outside touches cannot cancel it, so the user must pick retry or the
                // settings note.
                failedSyncTimeRemindDialog.setCanceledOnTouchOutside(false);
                failedSyncTimeRemindDialog.setCancelable(false);
            }
            if (!failedSyncTimeRemindDialog.isShowing()) {
                failedSyncTimeRemindDialog.show();
            }
        }
        // Runs for both outcomes and closes the loading dialog shown by a retry.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoadingDialog();
        }
    }

    /**
     * Shows the update screen only in official builds and only over one of the listed activities.
     * If nothing or another screen is on top, the whole check is reposted after 6000 ms and starts
     * again from the network request. An empty download URL shows the failure dialog and schedules
     * the periodic check instead.
     */
    private void showVersionDialog(VersionBean.DataBean data) {
        if (!CommonAppConfig.isOfficial) {
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            myHandler.postDelayed(newVersionRunnable, CHECK_UPDATE_DELAY * 2);
            return;
        }
        //只在以下页面弹出版本更新对话框，其他页面稍后重新检查
        if (!(activity instanceof HomeActivity) && !(activity instanceof SignInActivity) && !(activity instanceof CompetitionManageActivity) && !(activity instanceof PlayRecordsActivity) && !(activity instanceof ManageRecordsActivity) && !(activity instanceof AboutActivity) && !(activity instanceof CheckInActivity) && !(activity instanceof CalendarSearchActivity)) {
            myHandler.postDelayed(newVersionRunnable, CHECK_UPDATE_DELAY * 2);
            return;
        }
        //显示更新对话框
        if (TextUtils.isEmpty(data.getLoadUrl())) {
            showUpgradeFailedDialog("安装包下载路径错误");
            startCheckNewVersionWork();
            return;
        }
        NewVersionDialogActivity.show(activity, data);
    }

    private void initTopBar() {
        clToolbar = findViewById(R.id.toolbar);
        // Pads the toolbar by the inherited statusBarHeight so its icons sit below the status bar.
        clToolbar.setPadding(0, statusBarHeight, 0, 0);
        ImageView ivAppName = findViewById(R.id.iv_app_name);

        ImageView ivQrCode = findViewById(R.id.iv_qrcode);
        // The three icons share this activity's onClick, which dispatches by view id.
        ivQrCode.setOnClickListener(this);
        ImageView ivLocalPush = findViewById(R.id.iv_local_push);
        ivLocalPush.setOnClickListener(this);
        ImageView ivCall = findViewById(R.id.iv_call);
        ivCall.setOnClickListener(this);
    }

    /**
     * Opens the debug screen and returns true to consume the long press.
     */
    private boolean onTopBarLongClick(View v) {
        CustomDebugActivity.launch(mContext);
        return true;
    }

    private void initCenterPage() {
        mPages.add(new HomeMatchListView(mContext));
        mPages.add(new HomeCompetitionListView(mContext));
        mPages.add(new HomeActivityListView(mContext));
        MineView mineView = new MineView(mContext);
        mPages.add(mineView);
        vpContent = findViewById(R.id.vp_content);
        // ViewPager raises an offscreen limit below 1 to 1, so the pages next to the current one
        // are still kept.
        vpContent.setOffscreenPageLimit(0);
        pagerAdapter = new XqmPagerAdapter(mPages);
        vpContent.setAdapter(pagerAdapter);
        // The mine page loads its data at start even though it is not the page shown first.
        mineView.initDataOnStart();
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Loads a page's data each time it is selected, and hides the top bar only on the
                // last page, the mine view.
                mPages.get(position).initData();
                clToolbar.setVisibility(position == mPages.size() - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener was added after the adapter, so page 0 gets no onPageSelected call and is
        // loaded here directly.
        mPages.get(0).initData(true);
    }

    private void initTab() {
        // Five tabs over four pages: slot 2 is the create button, with an empty title and the same
        // icon in both states.
        String[] titles = {getString(R.string.res_match), getString(R.string.res_competition), "", getString(R.string.res_activity), getString(R.string.res_mine)};
        int[] imgTab = new int[]{R.drawable.res_ic_match_unselected, R.drawable.res_ic_competition_unselected, R.drawable.res_ic_create, R.drawable.res_ic_activity_unselected, R.drawable.res_ic_mine_unselected};
        int[] imgSelectedTab = new int[]{R.drawable.res_ic_match_selected, R.drawable.res_ic_competition_selected, R.drawable.res_ic_create, R.drawable.res_ic_activity_selected, R.drawable.res_ic_mine_selected};
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // TabEntity takes the selected icon before the unselected one, matching the order of
            // the arrays passed here.
            list.add(new TabEntity(titles[i], imgSelectedTab[i], imgTab[i]));
        }
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabData(list);
        // Hides the empty title so only the create icon shows in the center slot.
        tabLayout.getTitleView(2).setVisibility(View.GONE);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                doubleClickTime = 0;
                // Skips slot 2 when mapping to pages; for example, tab 3 shows page 2 and tab 4
                // shows page 3, without smooth scrolling.
                vpContent.setCurrentItem(position >= 2 ? position - 1 : position, false);
            }

            @Override
            public void onTabReselect(int position) {
                // Two reselects within 1500 ms scroll the page to the top. The first records the
                // time and posts the reset runner. A later one past 1500 ms only resets, and one
                // in time cancels the runner before scrolling.
                if (doubleClickTime == 0) {
                    LogUtils.i(TAG, "doubleClick： initial click");
                    doubleClickTime = SystemClock.elapsedRealtime();
                    myHandler.postDelayed(mDoubleClickRunner, 1500);
                } else if (SystemClock.elapsedRealtime() - doubleClickTime > 1500) {
                    doubleClickTime = 0;
                    LogUtils.i(TAG, "doubleClick： over 1000ms, skipped");
                } else {
                    myHandler.removeCallbacks(mDoubleClickRunner, null);
                    doubleClickTime = 0;
                    // The tab position is used as the page index unchanged, and positions of 4 or
                    // more return here without scrolling.
                    if (position >= mPages.size()) {
                        return;
                    }
                    mPages.get(position).scrollTop();
                }
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateDialog();
            }
        };
        // The center slot's icon, title and whole tab cell all open the create menu. Setting a new
        // click listener on the cell replaces its previous one, so tapping it opens the menu.
        tabLayout.getIconView(2).setOnClickListener(listener);
        tabLayout.getTitleView(2).setOnClickListener(listener);
        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(2).setOnClickListener(listener);
        // Sets the center icon to 42 pt each way, converted to pixels for the current screen.
        MethodBean.setLayoutSize(tabLayout.getIconView(2), AutoSizeUtils.pt2px(mContext, 42), AutoSizeUtils.pt2px(mContext, 42));
        ShadowDrawable.setShadowDrawable(findViewById(R.id.v_shadow), 0, 0, Color.parseColor("#40aaaebc"), AutoSizeUtils.pt2px(mContext, 3), 0, -AutoSizeUtils.pt2px(mContext, 3));
    }

    private void showCreateDialog() {
        // The menu is built once and reused; the showing check keeps repeated taps from calling
        // show twice.
        if (createOptionDialog == null) {
            createOptionDialog = new CreateOptionDialog(mContext);
            createOptionDialog.setOnItemClickListener(new CreateOptionDialog.OnItemClickListener() {
                @Override
                public void onItemClicked(Dialog dialog, View v, int type) {
                    // Closes the menu before starting the follow-up dialog or screen.
                    dialog.dismiss();
                    // Menu types 1 to 3 are handled. Any other type only closes the menu.
                    switch (type) {
                        case CreateOptionDialog.Type.CREATE_MATCH:
                            //创建比赛
                            showNewMatchTypeDialog();
                            break;
                        case CreateOptionDialog.Type.CREATE_COMPETITION:
                            //创建赛事
                            checkCreateCompetition();
                            break;
                        case CreateOptionDialog.Type.CREATE_ACTIVITY:
                            //创建活动
                            checkCreateActivity();
                            break;
                    }
                }
            });
        }
        if (!createOptionDialog.isShowing()) {
            createOptionDialog.show();
        }
    }

    private void showNewMatchTypeDialog() {
        // A new type dialog is built on each call and is not kept in a field.
        CreateMatchTypeDialog createDialog = new CreateMatchTypeDialog(mContext);
        createDialog.setOnItemClickListener(new CreateMatchTypeDialog.OnItemClickListener() {
            @Override
            public void onItemClicked(CreateMatchTypeDialog dialog, int type) {
                // Type 0 opens the full match form. Types 1 and 2 create a practice match
                // with randomColorFlag 0 or 1.
                switch (type) {
                    case CreateMatchTypeDialog.Type.CUSTOM:
                        NewMatchActivity.launchForResult(mContext);
                        break;
                    case CreateMatchTypeDialog.Type.FOOTBALL_PRACTICE:
                        createPracticeMatch(0);
                        break;
                    case CreateMatchTypeDialog.Type.BASKETBALL_PRACTICE:
                        createPracticeMatch(1);
                        break;
                }
                // Dismissed after every choice, including types the switch does not handle.
                dialog.dismiss();
            }
        });
        createDialog.show();
    }

    /**
     * Delegates to the page at index 0, which must be a HomeMatchListView, and passes the flag
     * through unchanged.
     */
    private void createPracticeMatch(int randomColorFlag) {
        ((HomeMatchListView) mPages.get(0)).requestCreatePracticeMatch(this, randomColorFlag);
    }

    private void checkCreateCompetition() {
        // A user who can go live is sent straight to the H5 competition application page.
        // Otherwise the live room status picks the reminder. Status 0 or less gets a dialog whose
        // positive button starts the anchor application. Status 1 gets a content-only dialog, and
        // any other value gets one with its negative button hidden.
        if (UserDataManager.getInstance().getUserData().isCanLive()) {
            //如果有创建直播间权限
            XqmWebActivity.launch(mContext, new WebConfig.Builder().enableRefresh(false).showToolBar(false).type(1).url(XqmApi.get().getH5ApplyCompetition()).build());
        } else {
            if (UserDataManager.getInstance().getUserData().getLiveRoomValidStatus() <= 0) {
                // Every branch dismisses the shown reminder before replacing remindDialog, so the
                // field tracks the visible reminder and older ones are not left open.
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                remindDialog = ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_can_not_create_competition))
                        .setContent(getResources().getString(R.string.res_need_become_anchor_first, getResources().getString(R.string.res_create_competition)))
                        .setPositiveButtonText(getResources().getString(R.string.res_apply_immediately))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                ApplyRequestHelper.applyForAnchor(mContext);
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
                remindDialog = ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_can_not_create_competition))
                        .setContent(getResources().getString(R.string.res_wait_apply_result, getResources().getString(R.string.res_create_competition)));
                remindDialog.show();
            } else {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                remindDialog = ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_can_not_create_competition))
                        .setContent(getResources().getString(R.string.res_liveroom_apply_reject, getResources().getString(R.string.res_create_competition)))
                        .setShowNegativeButton(false);
                remindDialog.show();
            }
        }
    }

    private void checkCreateActivity() {
        // Uses the same status rules as checkCreateCompetition, but a user who can go live opens
        // NewActiveActivity directly.
        if (UserDataManager.getInstance().getUserData().isCanLive()) {
            //如果有创建直播间权限
            NewActiveActivity.launch(mContext, null);
        } else {
            if (UserDataManager.getInstance().getUserData().getLiveRoomValidStatus() <= 0) {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                remindDialog = ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_can_not_create_activity))
                        .setContent(getResources().getString(R.string.res_need_become_anchor_first, getResources().getString(R.string.res_create_activity)))
                        .setPositiveButtonText(getResources().getString(R.string.res_apply_immediately))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                ApplyRequestHelper.applyForAnchor(mContext);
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
                remindDialog = ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_can_not_create_activity))
                        .setContent(getResources().getString(R.string.res_wait_apply_result, getResources().getString(R.string.res_create_activity)));
                remindDialog.show();
            } else {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                remindDialog = ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_can_not_create_activity))
                        .setContent(getResources().getString(R.string.res_liveroom_apply_reject, getResources().getString(R.string.res_create_activity)))
                        .setShowNegativeButton(false);
                remindDialog.show();
            }
        }
    }

    private void showUpgradeFailedDialog(String error) {
        // Back and outside touches cannot dismiss it. The positive button opens the site through
        // ACTION_VIEW, and both buttons then finish this activity.
        ReminderDialog reminderDialog = ReminderDialog.of(mContext)
                .setTitle("更新失败")
                .setContent(error + "，请稍后再试，或转到球友乐官网进行下载。")
                .setPositiveButtonText("跳转官网").setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        Uri uri = Uri.parse("http://www.official-site.example/");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButtonText("退出应用").setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        reminderDialog.setCancelable(false);
        reminderDialog.setCanceledOnTouchOutside(false);
        reminderDialog.show();
    }

    private void startCheckNewVersionWork() {
        // Background checks are scheduled only in official builds, matching showVersionDialog.
        if (!CommonAppConfig.isOfficial) {
            return;
        }
        // 300000 ms is 5 minutes, but WorkManager raises periodic intervals below its 15-minute
        // minimum to 15 minutes.
        int MIN_PERIODIC_INTERVAL = 300000;
        int MIN_BACKOFF_MILLIS = 20000;

        // Runs on any network state but only when the battery is not low. The device-idle
        // requirement is only set from API 23 upward.
        Constraints.Builder constraintsBuilder =
                new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                        .setRequiresBatteryNotLow(true)
                        .setRequiresCharging(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            constraintsBuilder.setRequiresDeviceIdle(false);
        }

        Constraints constraints = constraintsBuilder.build();

        // The first run comes after 30 s. Failed runs retry with exponential backoff starting at
        // 20000 ms, for example 20 s, 40 s, then 80 s.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(CheckNewVersionWork.class, MIN_PERIODIC_INTERVAL, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .setInitialDelay(30, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                .build();

        WorkManager workManager = WorkManager.getInstance(PushClientApplication.mContext);
        // Unique work named CheckNewVersion with CANCEL_AND_REENQUEUE replaces any earlier
        // request, so repeated calls leave one schedule.
        workManager.enqueueUniquePeriodicWork("CheckNewVersion", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request);
    }

    private void runDebugCode() {
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // Resends the live push kick-out after every socket reconnect, the same call onCreate
            // makes when it starts the socket.
            if ("socket_re_connect".equals(intent.getAction())) {
                PushUtils.I().sendLivePushKickOut(UserDataManager.getInstance().getUserId());
            }
        }
    };

    /**
     * Fixed tab data for CommonTabLayout: a title plus resource ids for the selected and
     * unselected icons.
     */
    private static class TabEntity implements CustomTabEntity {

        private final String title;
        private final int selectedIconRes;
        private final int iconRes;

        public TabEntity(String title, int selectedIconRes, int iconRes) {
            this.title = title;
            this.selectedIconRes = selectedIconRes;
            this.iconRes = iconRes;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIconRes;
        }

        @Override
        public int getTabUnselectedIcon() {
            return iconRes;
        }
    }
}

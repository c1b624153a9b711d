/*
 * Shows the signed-in user's managed matches and activities as a sticky-header, swipeable list
 * with pull-to-refresh. It routes each row's buttons to scoreboards, live pushing, hardware
 * control, web pages, and delete or give-up requests. Loading goes through getMyManagedMatches: a
 * background task fetches the list, rewrites the local match database while keeping basketball
 * timing fields from the old rows, then re-reads only the rows that pass the state, sport-type and
 * keyword filters and marks pinned and hidden ones before the adapter is filled on the main
 * thread. EventBus events from other screens start reloads or jumps, and the dataLoading and
 * isFirstLoad flags decide whether a reload is allowed. selectedMatchPosition remembers which row
 * launched another screen so that forResult can update or reset that row afterwards.
 */
package co.vallerel.xiaoqiumipushclient.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.BasketballConst;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.SharePreUtil;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.UserDataManager;
import co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import co.vallerel.xiaoqiumipushclient.event.HWModeChangedEvent;
import co.vallerel.xiaoqiumipushclient.event.LoadMatchListSafeEvent;
import co.vallerel.xiaoqiumipushclient.match.MatchStickyRecyclerAdapter;
import co.vallerel.xiaoqiumipushclient.match.NewActiveActivity;
import co.vallerel.xiaoqiumipushclient.match.NewMatchActivity;
import co.vallerel.xiaoqiumipushclient.match.OnItemLongClickListener;
import co.vallerel.xiaoqiumipushclient.match.OnMenuClickListener;
import co.vallerel.xiaoqiumipushclient.match.OnOptionButtonClickListener;
import co.vallerel.xiaoqiumipushclient.match.StickyHiddenItemDecoration;
import co.vallerel.xiaoqiumipushclient.match.StickyTouchListener;
import co.vallerel.xiaoqiumipushclient.my.AnchorApplyActivity;
import co.vallerel.xiaoqiumipushclient.my.BindPhoneActivity;
import co.vallerel.xiaoqiumipushclient.my.RenZhengActivity;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;
import co.vallerel.xiaoqiumipushclient.recordsmanage.ManageRecordsActivity;
import co.vallerel.xiaoqiumipushclient.utils.DBUtil;
import co.vallerel.xiaoqiumipushclient.view.MatchOptionPopView;
import co.vallerel.xiaoqiumipushclient.viewholders.ListFilterTabHolder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ThreadUtils;
import com.daimajia.swipe.util.Attributes;
import com.nirvana.tools.core.annotations.NetUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.EventTimeMode;
import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commonbean.LocalMatchRecordBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commondialog.RealNameAuthDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commonevent.JumpParticipatingEvent;
import com.vallerel.commonevent.JumpScoreboardEvent;
import com.vallerel.commonevent.UserInfoEvent;
import com.vallerel.commonevent.WebBackoffEvent;
import com.vallerel.hardware.srcmd.tcp.TCPControlActivity;
import com.vallerel.livepusher.ui.scoreboard.ActivityLiveActivity;
import com.vallerel.livepusher.ui.scoreboard.LiveBasketballCloudActivity;
import com.vallerel.livepusher.ui.scoreboard.LiveFootballCloudActivity;
import com.vallerel.livepusher.ui.scoreboard.roundmatch.badminton.LiveBadmintonActivity;
import com.vallerel.scoreboard.ClearMatchPresenter;
import com.vallerel.scoreboard.ScoreboardLauncher;
import com.vallerel.scoreboard.basketball.BLEControlActivity;
import com.vallerel.scoreboard.participate.ParticipatingPlayerActivity;
import com.vallerel.scoreboard.permission.MatchPermission;
import com.vallerel.scoreboard.ticket.CheckInActivity;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.MatchComparator;
import com.vallerel.view.BaseView;
import com.vallerel.view.CommonOptionsDialog;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;
import com.vallerel.view.emptyview.EmptyViewType;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;
import com.obrevex.ui.widgets.dialog.VipOpenTipDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class HomeMatchListView extends BaseView implements OnRefreshLoadMoreListener {

    /**
     * Request code for the participating-player screen. When that screen returns RESULT_OK with
     * the "jump" extra, forResult opens the scoreboard for selectedMatchPosition.
     */
    private static final int REQUEST_PARTICIPATING = 62002;

    private RefreshLayout refreshLayout;
    private RecyclerView rvData;
    private LinearLayoutManager mLayoutManager;
    private MatchStickyRecyclerAdapter adapter;
    private RecyclerView.ItemDecoration itemDecoration;
    private StickyRecyclerHeadersDecoration stickyDecoration;
    private StickyTouchListener stickyTouchListener;
    /**
     * Main-looper handler used only for the delayed VIP tip. onDestroy removes all of its
     * callbacks, so the tip cannot appear after the view is gone.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true only inside the delayed runnable, after the tip dialog has actually been shown.
     */
    private boolean hasShownVipDialog = false;
    private CommonEmptyView emptyView;
    /**
     * True until a network load succeeds. It is volatile because doInBackground reads it on an IO
     * thread while onSuccess clears it on the main thread. While it is true, the background save
     * also prunes pinned records and match-rule records.
     */
    private volatile boolean isFirstLoad = true;
    /**
     * State filter from the tab holder. The value 2 requests data type 1 from the server, sets the
     * comparator's ended flag and sends the row buttons to the records manager. The value is also
     * stored as each saved row's match status and used in the local search.
     */
    private int filterMatchState = 0;
    /**
     * Sport-type filter from the tab holder; it starts at -1. It is applied only in the local
     * database search, so changing it never triggers a network request.
     */
    private int filterMatchType = -1;
    /**
     * Updated on every keystroke but used only when a search, a sport-type change or a reload
     * re-queries the database.
     */
    private String filterKeyWords = null;
    /**
     * Slot for the current reminder dialog. Most builders dismiss the dialog held here before
     * replacing it, so stacked taps do not pile up several dialogs.
     */
    private Dialog commonDialog = null;
    /**
     * Field initialisers run after the BaseView constructor returns, so this dialog is built with
     * the context the superclass stored. showLoading and hideLoading only toggle its visibility.
     */
    private final Dialog loading = new CenterLoadingDialog(mContext).setLoadingText("请稍候...");
    private ReminderDialog oneBtnRemindDialog = null;
    private SelectTeamTypeDialog selectTeamTypeDialog = null;
    /**
     * Adapter index of the row that last opened a scoreboard, live, hardware, participating or
     * edit screen; -1 means none. Results that come back later look the row up again by this
     * index, after a range check against the adapter.
     */
    private int selectedMatchPosition = -1;
    /**
     * First visible row captured just before a load. After the adapter is refilled the list
     * scrolls back to it, so a refresh does not throw the user to the top.
     */
    private int firstShownItemPos = 0;
    /**
     * Comparator shared with the adapter. Its ended flag is set from the state filter only once,
     * in initAdapter.
     */
    private final MatchComparator matchListComparator = new MatchComparator();
    /**
     * Practice match to open after the next successful load. It is set from a ListUpdateEvent and
     * cleared at the end of every load outcome, so it is used at most once.
     */
    private String goPracticeMatchID = null;
    private int goPracticeMatchType = -1;
    /**
     * Current fetch task. It is cancelled before a new one starts and, with interruption, in
     * onDestroy.
     */
    private ThreadUtils.Task<List<MatchListDataBean>> getMatchesTask = null;
    /**
     * Processing task of the older callback-based load path; a newer response cancels the previous
     * one.
     */
    private ThreadUtils.Task<List<MatchListDataBean>> matchDataHandleTask;
    /**
     * Set when getMyManagedMatches starts a task and cleared in that task's onSuccess, onCancel or
     * onFail. While it is set, new loads and hardware-mode reloads are dropped, not queued.
     */
    private boolean dataLoading = false;
    private CommonOptionsDialog<Integer> screenModeConfigDialog;
    private CommonOptionsDialog<Integer> playerListModeDilaog;
    private MatchOptionPopView matchOptionPop;
    private ShareMatchHelper shareMatchHelper;
    private ClearMatchPresenter clearMatchPresenter;

    public HomeMatchListView(Activity activity) {
        super(activity);
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Builds the empty view, filter tab, refresh layout, adapter and decorations in the
        // constructor. Every later event handler can therefore assume adapter and emptyView are
        // set.
        initView();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_home_list;
    }

    /**
     * Starts a load only on the first call. Later list updates come from pull-to-refresh, events,
     * filters and activity results instead.
     */
    @Override
    public void initData() {
        if (isFirstLoad) {
            emptyView.show(EmptyViewType.LOADING);
            initData(true);
        }
    }

    @Override
    public void initData(boolean isRefresh) {
        super.initData(isRefresh);
        // With rows already shown and no header or footer animation running, autoRefresh is
        // preferred. It fires onRefresh, which calls back here with isRefreshing() now true, so
        // the else branch runs getMyManagedMatches(true). A call made with isRefresh false that
        // takes this branch therefore ends up as a full refresh.
        if (!isFirstLoad && null != adapter && adapter.getItemCount() > 0
                && null != refreshLayout && !refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
            // autoRefresh refuses while the header is still pulling down or showing "finished";
            // the reload then runs without the animation instead of being lost.
            if (!refreshLayout.autoRefresh()) {
                getMyManagedMatches(isRefresh);
            }
        } else {
            getMyManagedMatches(isRefresh);
        }
    }

    /**
     * Ends the header animation and hides the empty view. Callers that need the "no data" state
     * must show it again after this call.
     */
    @Override
    public void closeRefresh() {
        super.closeRefresh();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        emptyView.hide();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        initData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListUpdateEvent(ListUpdateEvent event) {
        if (event == null) {
            return;
        }
        // The practice target is stored only when both the id and the type are valid. The reload
        // started below then opens that match in its onSuccess.
        if (IDChecker.isNotEmpty(event.getPracticeMatchId()) && event.getPracticeMatchType() != -1) {
            goPracticeMatchID = event.getPracticeMatchId();
            goPracticeMatchType = event.getPracticeMatchType();
        }
        initData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebBackEvent(WebBackoffEvent event) {
        if (event == null) {
            return;
        }
        if (event.isRefresh()) {
            initData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHWModeChanged(HWModeChangedEvent event) {
        // The mine page posts this on every settings refresh. A load already running binds its
        // rows with the current mode; starting another one within RequestService's 1 s
        // repeat guard would cancel it and have the new request refused.
        if (event == null || dataLoading) {
            return;
        }
        initData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadMatchListSafeEvent(LoadMatchListSafeEvent event) {
        // Status 1 only shows the loading state, 2 may start the first load, and any other value
        // settles the empty view from the adapter's row count.
        int status = event.getLoadStatus();
        switch (status) {
            case 1:
                if (emptyView != null) {
                    emptyView.show(EmptyViewType.LOADING);     // Show loading
                }
                break;

            case 2:
                // Only until a load has succeeded. A load still running (Home's first one) is
                // kept, and one that just succeeded is not repeated: within RequestService's 1 s
                // repeat guard the new request would be refused and the list shown as failed.
                if (!dataLoading && isFirstLoad) {
                    initData(true);
                }
                break;

            default:
                if (emptyView != null) {
                    if (adapter != null && adapter.getItemCount() == 0) {
                        emptyView.show(EmptyViewType.NO_DATA);
                    } else {
                        emptyView.hide();
                    }
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpParticipatingEvent(JumpParticipatingEvent event) {
        if (event.getMatchData() == null || IDChecker.isEmpty(event.getMatchData().getMatchID())) {
            showToast("出错了，请刷新列表后再试");
            return;
        }
        // Scans every row; if the id appears more than once, the last index wins. The event's bean
        // borrows roles from the list row when it has none, so the participating screen receives
        // the user's permissions.
        int position = 0;
        for (MatchListDataBean match : adapter.getData()) {
            if (IDChecker.equals(match.getMatchID(), event.getMatchData().getMatchID())) {
                selectedMatchPosition = position;
                if (event.getMatchData().getUserRoles() == null) {
                    event.getMatchData().setUserRoles(match.getUserRoles());
                    event.getMatchData().setUserRole(match.getUserRole());
                }
            }
            position++;
        }
        // Launched with REQUEST_PARTICIPATING, so a "jump" result continues into the scoreboard
        // for selectedMatchPosition.
        ParticipatingPlayerActivity.launch(mContext, event.getMatchData(), true, false, REQUEST_PARTICIPATING);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpScoreboardEvent(JumpScoreboardEvent event) {
        if (event.getMatchData() == null || IDChecker.isEmpty(event.getMatchData().getMatchID())) {
            showToast("出错了，请刷新列表后再试");
            return;
        }
        // Same lookup as the participating jump. Here it records selectedMatchPosition and fills
        // missing roles so that later results can update this row.
        int position = 0;
        for (MatchListDataBean match : adapter.getData()) {
            if (IDChecker.equals(match.getMatchID(), event.getMatchData().getMatchID())) {
                selectedMatchPosition = position;
                if (event.getMatchData().getUserRoles() == null) {
                    event.getMatchData().setUserRoles(match.getUserRoles());
                    event.getMatchData().setUserRole(match.getUserRole());
                }
            }
            position++;
        }
        ScoreboardLauncher.jumpIntoScoreboard(mContext, event.getMatchData(), true);
    }

    /**
     * SVIP users never see the tip. For everyone else it is posted 3000 ms later from initView,
     * after construction.
     */
    public void showVipOpenDialog() {
        if (UserDataManager.getInstance().isSVIP()) {
            return;
        }
        if (!this.hasShownVipDialog) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    VipOpenTipDialog vipOpenTipDialog = new VipOpenTipDialog(HomeMatchListView.this.mContext);
                    vipOpenTipDialog.show();
                    HomeMatchListView.this.hasShownVipDialog = true;
                }
            }, 3000);
        }
    }

    /**
     * Unregisters first so no event can start a new load while the running tasks are being
     * cancelled. The fetch task is interrupted and dropped, the share helper is released, and
     * pending handler callbacks are removed.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (getMatchesTask != null) {
            getMatchesTask.cancel(true);
            getMatchesTask = null;
        }
        if (matchDataHandleTask != null && !matchDataHandleTask.isCanceled()) {
            matchDataHandleTask.cancel(true);
        }
        if (shareMatchHelper != null) {
            shareMatchHelper.destroy();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void forResult(int requestCode, int resultCode, Intent data) {
        super.forResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NewMatchActivity.REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    emptyView.show(EmptyViewType.LOADING);
                    initData(true);
                }
                break;

            case 1010:
                if (resultCode == Activity.RESULT_OK) {
                    handleMatchResult(data);
                }
                break;

            case 2002:
                if (resultCode == Activity.RESULT_OK) {
                    EventBus.getDefault().post(new UserInfoEvent());
                }
                break;

            case REQUEST_PARTICIPATING:
                if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("jump", false)) {
                    // Passes checkTime false, so no server-time sync runs before the scoreboard
                    // opens on this path.
                    jumpIntoScoreboard(selectedMatchPosition, false);
                }
            default:
                break;
        }
    }

    @Override
    public void scrollTop() {
        super.scrollTop();
        if (rvData != null) {
            LogUtils.i("HomeMatchListView", "Scroll to top");
            rvData.smoothScrollToPosition(0);
        }
    }

    /**
     * Builds a fresh presenter for the given view on each call and forwards the practice-match
     * type with a null second argument.
     */
    public void requestCreatePracticeMatch(XqmView view, int type) {
        RequestMatchCreatePresenter presenter = new RequestMatchCreatePresenter(view);
        presenter.createPracticeMatch(type, null);
    }

    /**
     * The empty view and filter tab are set up first because filter callbacks use emptyView.
     * Load-more stays off, and the content is disabled while refreshing or loading so taps cannot
     * reach rows that are being replaced. The adapter must exist before the decorations because
     * both wrap it. Removing before adding keeps a single instance of each decoration if this runs
     * again.
     */
    private void initView() {
        initEmptyView();
        initFilterTab();
        refreshLayout = rootView.findViewById(R.id.sw_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        rvData = rootView.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvData.setLayoutManager(mLayoutManager);
        MethodBean.setRvNoExceptionVertical(rvData, mContext);
        initAdapter();
        rvData.setAdapter(adapter);
        if (itemDecoration == null) {
            itemDecoration = new StickyHiddenItemDecoration(adapter);
        } else {
            rvData.removeItemDecoration(itemDecoration);
        }
        rvData.addItemDecoration(itemDecoration);
        if (stickyDecoration == null) {
            stickyDecoration = new StickyRecyclerHeadersDecoration(adapter);
        } else {
            rvData.removeItemDecoration(stickyDecoration);
        }
        rvData.addItemDecoration(stickyDecoration);
        // A tap on a sticky header unhides every hidden row under that header. The loop walks
        // forward from the header position while the header id stays the same. For example, rows 3
        // to 6 share the tapped header and rows 4 and 6 are hidden: both records are removed,
        // lastPos ends at 6, and the adapter and headers are refreshed.
        stickyTouchListener = new StickyTouchListener(stickyDecoration, (view, position, id) -> {
            closeListOpenMenu();
            if (position >= 0 && position < adapter.getData().size()) {
                int lastPos = -1;
                for (int i = position; i < adapter.getData().size() && id == adapter.getHeaderId(i); i++) {
                    if (adapter.getData().get(i).isHide()) {
                        // Deleting the hide record matters because the next load re-reads
                        // isMatchHide from the database. Without it, the row would be hidden again
                        // on refresh.
                        CommonDBUtil.removeHideRecord(CommonAppConfig.userId, adapter.getData().get(i).getMatchID(),
                                adapter.getData().get(i).getSportType());
                        adapter.getData().get(i).setHide(false);
                        lastPos = i;
                    }
                }
                if (lastPos >= 0) {
                    adapter.notifyItemRangeChanged(position, lastPos + 1);
                    stickyDecoration.invalidateHeaders();
                }
            }
        });
        // Removing first keeps the listener from being registered twice.
        rvData.removeOnItemTouchListener(stickyTouchListener);
        rvData.addOnItemTouchListener(stickyTouchListener);
        showVipOpenDialog();
    }

    /**
     * Starts in the NO_DATA state until initData switches it to LOADING. The login button opens
     * sign-in with request 1002. The retry button clears the inherited minTime field and then
     * forces a refreshing load.
     */
    private void initEmptyView() {
        emptyView = rootView.findViewById(R.id.cev_empty);
        emptyView.show(EmptyViewType.NO_DATA);
        ((DefaultEmptyViewProvider) emptyView
                .getViewProvider())
                .setGoLoginCallback(new DefaultEmptyViewProvider.GoLoginCallback() {
                    @Override
                    public void onGoLogin(View view) {
                        SignInActivity.launch(HomeMatchListView.this.mContext, 1002);
                    }
                });
        ((DefaultEmptyViewProvider) emptyView.getViewProvider())
                .setRetryButtonClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        HomeMatchListView.this.minTime = "";
                        HomeMatchListView.this.initData(true);
                    }
                });
    }

    /**
     * Search and the sport-type filter only re-query the local database through filterShownData.
     * The state filter goes back to the server through getMyOrganizeMatch, because the state
     * decides which data type the server returns.
     */
    private void initFilterTab() {
        ListFilterTabHolder topTabHolder = new ListFilterTabHolder(
                findView(R.id.ll_top), 1);
        topTabHolder.setShowMatchTypeFilter(true);
        topTabHolder.setOnSearchListener(new ListFilterTabHolder.OnSearchListener() {
            @Override
            public void onSearch(String keyWords) {
                filterShownData();
            }
        });
        topTabHolder.setOnKeyWordChangListener(new ListFilterTabHolder.OnKeyWordChangListener() {
            @Override
            public void onKeyWordChanged(String text) {
                filterKeyWords = text;
            }
        });
        topTabHolder.setOnStateFilterListener(new ListFilterTabHolder.OnFilterListener() {
            @Override
            public void onFiltered(int status) {
                filterMatchState = status;
                emptyView.show(EmptyViewType.LOADING);
                getMyOrganizeMatch(true);
            }
        });
        topTabHolder.setSportTypeFilterListener(new ListFilterTabHolder.OnFilterListener() {
            @Override
            public void onFiltered(int type) {
                filterMatchType = type;
                filterShownData();
            }
        });
    }

    private void initAdapter() {
        // The adapter takes the state filter only at construction. Later changes reach it through
        // setDataType calls in the load and filter methods.
        adapter = new MatchStickyRecyclerAdapter(this.filterMatchState);
        adapter.setMode(Attributes.Mode.Single);
        matchListComparator.setEnded(filterMatchState == 2);
        adapter.setComparator(matchListComparator);
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A plain row tap opens the match detail web page for the row's match id and sport
                // type.
                MatchListDataBean matchData = adapter.getItem(position);
                if (matchData == null) {
                    showToast("比赛数据为空，暂时无法执行此操作，请稍后再试");
                    return;
                }
                WebConfig config = new WebConfig.Builder()
                        .url(XqmApi.get().getH5MatchDetailUrl(matchData.getMatchID(), matchData.getSportType()))
                        .title("比赛详情")
                        .enableRefresh(false)
                        .assistantNotChat(true)
                        .showToolBar(false)
                        .webAfterToolbar(false)
                        .build();
                XqmWebActivity.launch(mContext, config);
            }
        });
        adapter.setOnOptionButtonClickListener(new OnOptionButtonClickListener() {

            @Override
            public void onOptionButtonClicked(View v, boolean isOperate, int position) {
                MatchListDataBean matchData = adapter.getItem(position);
                if (matchData == null) {
                    showToast("比赛数据为空，暂时无法执行此操作，请稍后再试");
                    return;
                }
                // The device button checks server time and then opens the hardware controller,
                // whatever the other flags say.
                if (v.getId() == R.id.tv_option_dev) {
                    checkAndGoHardwarePage(matchData, position);
                    return;
                }
                // The operate button opens the records manager in mode 0 for ended matches.
                // Otherwise it checks the role: a not-started non-T match goes to the participants
                // screen first, and anything else goes to scoring.
                if (isOperate) {
                    if (filterMatchState == 2) {
                        ManageRecordsActivity.launch(mContext, matchData, 0);
                    } else {
                        if (checkCanOperate(position)) {
                            if (matchData.getStatus() == 0 && !MatchType.isTMatch(matchData.getSportType())) {
                                selectedMatchPosition = position;
                                ParticipatingPlayerActivity.launch(mContext, matchData, true, false, REQUEST_PARTICIPATING);
                            } else {
                                showCountScoreDialog(position, true);
                            }
                        } else {
                            showSingleButtonReminderDialog(getResources().getString(R.string.res_match_operate_unavailable));
                        }
                    }
                } else {
                    if (filterMatchState == 2) {
                        ManageRecordsActivity.launch(mContext, matchData, 1);
                    } else {
                        // The live button opens the records manager in mode 1 for ended matches.
                        // Otherwise it needs both the user's canLive flag and a live-capable match
                        // role. Users without canLive are offered the anchor application instead.
                        if (UserDataManager.getInstance().getUserData().isCanLive()) {
                            if (checkCanLive(position)) {
                                showCameraLiveDialog(position);
                            } else {
                                showSingleButtonReminderDialog(getResources().getString(R.string.res_match_live_unavailable));
                            }
                        } else {
                            showLiveRoomStateDialog();
                        }
                    }
                }
            }
        });
        // A long press asks for confirmation and then clears all of the match's data through
        // ClearMatchPresenter.
        adapter.setOnLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClicked(View v, int pos) {
                MatchListDataBean matchData = adapter.getItem(pos);
                if (matchData != null) {
                    MatchListDataBean finalMatchData = matchData;
                    deleteMatchData(finalMatchData);
                }
            }
        });
        // Only the REMOVE and EDIT menu items have an action; any other menu type is ignored.
        adapter.setOnMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuClick(View v, int menuItemType, int dataType, int position) {
                if (menuItemType == OnMenuClickListener.REMOVE) {
                    actionRemoveMatch(menuItemType, position, dataType);
                    return;
                }
                if (menuItemType == OnMenuClickListener.EDIT) {
                    editMatch(position);
                }
            }
        });
        adapter.setOnMoreButtonClickListener((v, view, position) -> {
            if (adapter.getItem(position) == null) {
                showToast("操作失败，比赛信息有误，请刷新列表或稍后再试");
                return;
            }
            showMorePopupWindow(adapter.getItem(position), view, position);
        });
        // The adapter calls this when sticky grouping changes, so cached header views are rebuilt.
        adapter.setStickyUpdateObserver(() -> {
            if (stickyDecoration != null) {
                stickyDecoration.invalidateHeaders();
            }
        });
    }

    /**
     * The server time must be synced before the hardware screen opens. On failure the dialog
     * offers retry (a recursive call), continue anyway, or cancel. It cannot be dismissed any
     * other way, and it is shown only if the activity is still alive when the asynchronous
     * callback arrives.
     */
    private void checkAndGoHardwarePage(MatchListDataBean matchData, int position) {
        showLoading();
        XqmTimeUtil.syncServerTime((syncResult) -> {
            hideLoading();
            if (syncResult) {
                goHardware(matchData, position);
            } else {
                ReminderDialog reminderDialog = ReminderDialog.of(mContext)
                        .setTitle(mContext.getResources().getString(com.vallerel.commonmodle.R.string.res_remind))
                        .setContent(mContext.getString(R.string.err_sync_time_cannot_scoreboard))
                        .setPositiveButtonText(mContext.getResources().getString(com.vallerel.commonmodle.R.string.res_retry))
                        .setOnPositiveClickListener(dialog1 -> {
                            dialog1.dismiss();
                            checkAndGoHardwarePage(matchData, position);
                        })
                        .setShowNegativeButton(true)
                        .setNegativeButtonText(mContext.getString(com.vallerel.commonmodle.R.string.res_goon))
                        .setOnNegativeClickListener(dialog1 -> {
                            dialog1.dismiss();
                            goHardware(matchData, position);
                        })
                        .setShowNeutralButton(true)
                        .setNeutralButtonText(mContext.getString(android.R.string.cancel))
                        .setOnNeutralClickListener(Dialog::dismiss);
                reminderDialog.setCancelable(false);
                reminderDialog.setCanceledOnTouchOutside(false);
                if (!reminderDialog.isShowing() && !mContext.isFinishing() && !mContext.isDestroyed()) {
                    reminderDialog.show();
                }
            }
        });
    }

    private void goHardware(MatchListDataBean matchData, int position) {
        // Mode 1 opens the BLE controller and mode 2 the TCP controller. Any other mode launches
        // nothing, though the position is still recorded.
        if (CommonAppConfig.basketballHWMode == 1) {
            BLEControlActivity.launch(mContext, matchData);
        } else if (CommonAppConfig.basketballHWMode == 2) {
            TCPControlActivity.launch(mContext, matchData);
        }
        selectedMatchPosition = position;
    }

    private boolean checkCanOperate(int position) {
        return checkAction(1, position);
    }

    private boolean checkCanLive(int position) {
        return checkAction(2, position);
    }

    /**
     * The role comes from MatchPermission.realPermission over the row's role list, or 0 when there
     * is none, and 0 passes neither check. Action 1 (operate) accepts 2, 1000 or 1; action 2
     * (live) accepts 3, 1000 or 1. So a role of 3 may go live but not operate, and any other
     * action type is refused.
     */
    private boolean checkAction(int actionType, int position) {
        MatchListDataBean matchListDataBean = adapter.getItem(position);
        boolean allow = false;
        if (matchListDataBean != null) {
            int matchRole = 0;
            if (matchListDataBean.getUserRoles() != null) {
                matchRole = MatchPermission.realPermission(matchListDataBean.getUserRoles());
            }
            switch (actionType) {
                case 1:
                    allow = matchRole == 2
                            || matchRole == 1000
                            || matchRole == 1;
                    break;

                case 2:
                    allow = matchRole == 3
                            || matchRole == 1000
                            || matchRole == 1;
                    break;

                default:
                    break;
            }
        }
        return allow;
    }

    private void getMyManagedMatches(boolean isGetNew) {
        // A call made while a load is running is dropped, not queued. The running load's result is
        // what the list will show.
        if (dataLoading) {
            return;
        }
        // The loading view appears and pull-to-refresh is disabled only when the list is empty.
        // During a background refresh the existing rows stay visible.
        if (adapter == null || adapter.getItemCount() == 0) {
            emptyView.show(EmptyViewType.LOADING);
            refreshLayout.setEnableRefresh(false);
        }
        // This returns RecyclerView.NO_POSITION (-1) on an empty list, and the range check in
        // onSuccess then skips the scroll.
        this.firstShownItemPos = mLayoutManager.findFirstVisibleItemPosition();
        int dataType = this.filterMatchState == 2 ? 1 : 0;
        this.adapter.setDataType(this.filterMatchState);
        if (getMatchesTask != null) {
            getMatchesTask.cancel();
        }
        // The user id is read once on the main thread. It tags the saved rows and reads the old
        // database rows for this load.
        String currentUserId = CommonAppConfig.userId;
        dataLoading = true;
        getMatchesTask = new ThreadUtils.Task<List<MatchListDataBean>>() {

            @Override
            public List<MatchListDataBean> doInBackground() throws Throwable {

                BaseBean<List<MatchListDataBean>> response =
                        NetworkFactory.myManagedMatches(mContext, null, dataType);
                // A null response counts as an empty result rather than a failure. The local
                // database is then left untouched.
                if (response == null) {
                    return Collections.emptyList();
                }
                // A non-200 code is thrown as an HttpException, so onFail shows the server
                // message.
                if (response.getCode() != 200) {
                    throw new HttpException(response.getCode(), response.getMsg());
                }
                List<MatchListDataBean> dataList = response.getData();
                // An empty server list on the first load also drops every pinned record. The match
                // table itself is not cleared on this path, and the adapter receives an empty
                // list.
                if (dataList == null || dataList.isEmpty()) {
                    if (isFirstLoad) {
                        CommonDBUtil.removeAllMatchPinedRecord(CommonAppConfig.userId);
                    }
                    return Collections.emptyList();

                } else {
                    return handleDataSave(dataList);
                }
            }

            @Override
            public void onSuccess(List<MatchListDataBean> result) {
                // A refresh replaces the adapter's data; load-more appends to it.
                if (isGetNew) {
                    adapter.setNewData(result, true);
                } else {
                    adapter.addData(result);
                }
                if (firstShownItemPos >= 0 && firstShownItemPos < adapter.getItemCount()) {
                    mLayoutManager.scrollToPosition(firstShownItemPos);
                }
                if (adapter.getItemCount() <= 0) {
                    emptyView.show(EmptyViewType.NO_DATA);
                }
                // closeRefresh hides the empty view, so the NO_DATA check after it decides what
                // the user finally sees.
                closeRefresh();
                if (adapter.getItemCount() <= 0) {
                    emptyView.show(EmptyViewType.NO_DATA);
                } else {
                    // Looks for the requested practice match among rows of the same sport type
                    // that share its id and are system matches. The first hit wins. If none is
                    // found, a toast asks the user to navigate by hand.
                    if (IDChecker.isNotEmpty(goPracticeMatchID) && goPracticeMatchType != -1) {
                        MatchListDataBean practiceMatch = null;
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            MatchListDataBean data = adapter.getItem(i);
                            if (data == null || goPracticeMatchType != data.getSportType()) {
                                continue;
                            }
                            if (IDChecker.equals(goPracticeMatchID, data.getMatchID())
                                    && data.isSystem()) {
                                practiceMatch = data;
                                selectedMatchPosition = i;
                                break;
                            }
                        }
                        if (practiceMatch != null) {
                            ParticipatingPlayerActivity.launch(mContext, practiceMatch, true, true, REQUEST_PARTICIPATING);
                        } else {
                            showToast("跳转系统练习赛出错，请刷新列表后手动跳转");
                        }
                    }
                }
                // Reset after the practice jump, so the stored target is consumed by exactly this
                // load.
                isFirstLoad = false;
                refreshLayout.setEnableRefresh(true);
                dataLoading = false;
                goPracticeMatchType = -1;
                goPracticeMatchID = null;
            }

            // A cancelled fetch only re-enables refresh and clears the flags. It leaves the
            // refresh animation and the empty view as they were.
            @Override
            public void onCancel() {
                refreshLayout.setEnableRefresh(true);
                dataLoading = false;
                goPracticeMatchType = -1;
                goPracticeMatchID = null;
            }

            @Override
            public void onFail(Throwable t) {
                t.printStackTrace();
                closeRefresh();
                if (adapter != null && adapter.getItemCount() <= 0) {
                    boolean isNetworkConnected = NetUtils.hasConnectivity(CommonAppConfig.appContext);
                    if (!isNetworkConnected) {
                        emptyView.show(EmptyViewType.NO_INTERNET);  // Show no net retry
                    } else {
                        emptyView.show(EmptyViewType.ERROR);
                    }
                }
                showToast(TextUtils.isEmpty(t.getMessage()) ? "暂无更多数据" : t.getMessage());
                refreshLayout.setEnableRefresh(true);
                dataLoading = false;
                goPracticeMatchType = -1;
                goPracticeMatchID = null;
            }

            // For a full refresh, every stored match of the user is read before the table is
            // cleared, and saveData copies basketball timing from those old rows into the new
            // ones. Reading after the clear would lose that timing. The append path passes null,
            // so nothing is restored.
            private List<MatchListDataBean> handleDataSave(List<MatchListDataBean> dataList) {
                List<MatchListDataBean> dbDataList = null;
                if (isGetNew) {
                    List<MatchListDataBean> databaseDataList =
                            CommonDBUtil.findMatch(currentUserId, -1, 0, null);
                    CommonDBUtil.clearAllMatch(CommonAppConfig.userId);
                    if (databaseDataList != null) {
                        // Keep the old local data to restore basketball timing info
                        dbDataList = new ArrayList<>(databaseDataList);
                    }
                }
                saveData(dbDataList, currentUserId, dataList, filterMatchState);
                // Pruning of pins and stale rule records runs only on the first load, against the
                // full server list.
                if (isFirstLoad) {
                    removeUselessPinedRecords(dataList);
                    removeUselessMatchRulesRecords(dataList);
                }
                // The rows shown come from a filtered database query, not straight from the
                // response. Server rows outside the current filters are saved but not displayed.
                List<MatchListDataBean> matchShowInList = searchMatchLocal(filterMatchState, filterMatchType, filterKeyWords);
                for (MatchListDataBean data :
                        matchShowInList) {
                    // Pinned rows are never hidden. The hide flag is read from the database only
                    // for unpinned rows.
                    data.setKeepTop(CommonDBUtil.isMatchPined(UserDataManager.getInstance()
                            .getUserId(), String.valueOf(data.getMatchID()), data.getSportType()));
                    if (data.isKeepTop()) {
                        data.setHide(false);
                    } else {
                        // Hiding and pinning are mutually exclusive
                        data.setHide(CommonDBUtil.isMatchHide(UserDataManager.getInstance().getUserId(),
                                String.valueOf(data.getMatchID()), data.getSportType()));
                    }
                }
                return matchShowInList;
            }
        };
        // Runs doInBackground on the IO pool; ThreadUtils then delivers onSuccess, onCancel or
        // onFail on the main thread.
        ThreadUtils.executeByIo(getMatchesTask);
    }

    /**
     * Callback-based load still used by the state filter. It does not set or check dataLoading, so
     * it can run alongside getMyManagedMatches. A non-empty result goes to the two-argument
     * handleDataSave.
     */
    @Deprecated
    private void getMyOrganizeMatch(boolean isGetNew) {
        int dataType = 0;
        if (adapter == null || adapter.getItemCount() == 0) {
            emptyView.show(EmptyViewType.LOADING);
        }
        this.firstShownItemPos = mLayoutManager.findFirstVisibleItemPosition();
        if (this.filterMatchState == 2) {
            dataType = 1;
        }
        this.adapter.setDataType(this.filterMatchState);
        NetworkFactory.getMyManageMatch(mContext, null, dataType,
                new RequestService.ListCallBack<MatchListDataBean>() {
                    @Override
                    public boolean onObjectCache(BaseListBean<MatchListDataBean> baseListBean) {
                        return false;
                    }

                    @Override
                    public void onWin(final BaseListBean<MatchListDataBean> entity) {
                        if (entity != null && entity.getCode() == 200) {
                            List<MatchListDataBean> dataList = entity.getData();
                            // An empty response clears the adapter without touching the database,
                            // and on the first load it also drops every pin.
                            if (dataList == null || dataList.isEmpty()) {
                                if (isFirstLoad) {
                                    CommonDBUtil.removeAllMatchPinedRecord(CommonAppConfig.userId);
                                }
                                adapter.clearData(false);
                                if (firstShownItemPos >= 0 && firstShownItemPos < adapter.getItemCount()) {
                                    mLayoutManager.scrollToPosition(firstShownItemPos);
                                }
                                closeRefresh();
                                if (adapter.getItemCount() <= 0) {
                                    emptyView.show(EmptyViewType.NO_DATA);
                                }
                                isFirstLoad = false;
                                return;
                            }
                            handleDataSave(dataList, isGetNew);
                            return;
                        }
                        // Failure codes from the server show its message, or a fallback text when
                        // that is empty.
                        showToast(TextUtils.isEmpty(entity.getMsg()) ? "暂无更多数据" : entity.getMsg());
                        closeRefresh();
                        if (adapter.getItemCount() <= 0) {
                            emptyView.show(EmptyViewType.NO_DATA);
                        }
                    }

                    @Override
                    public void onSuccessWithParams(String requestUrl,
                                                    RequestParams requestParams,
                                                    RequestService.LoggerCacheCallback loggerCache) {
                    }

                    @Override
                    public void onFailed(Throwable t, boolean isOnCallback) {
                        closeRefresh();
                        // As in the main path, only an empty list switches to the NO_INTERNET or
                        // ERROR view.
                        if (adapter != null && adapter.getItemCount() <= 0) {
                            boolean isNetworkConnected = NetUtils.hasConnectivity(mContext);
                            if (!isNetworkConnected) {
                                emptyView.show(EmptyViewType.NO_INTERNET);  // Show no net retry
                            } else {
                                emptyView.show(EmptyViewType.ERROR);
                            }
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                        emptyView.hide();
                    }

                    @Override
                    public void onDone() {
                    }
                });
    }

    /**
     * Processes a response from the callback path with the same database steps as the main load.
     * It does nothing once the activity is finishing or destroyed, and it cancels a still-running
     * earlier task so the latest response is the one delivered. A failure here only shows a toast
     * and leaves the refresh state alone.
     */
    @Deprecated
    private void handleDataSave(final List<MatchListDataBean> dataList, final boolean isGetNew) {
        if (mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (matchDataHandleTask != null && !matchDataHandleTask.isCanceled()) {
            matchDataHandleTask.cancel(true);
        }
        String currentUserId = CommonAppConfig.userId;
        matchDataHandleTask = new ThreadUtils.Task<List<MatchListDataBean>>() {

            @Override
            public List<MatchListDataBean> doInBackground() throws Throwable {
                List<MatchListDataBean> dbDataList = null;
                if (isGetNew) {
                    List<MatchListDataBean> databaseDataList =
                            CommonDBUtil.findMatch(currentUserId, -1, 0, null);
                    CommonDBUtil.clearAllMatch(CommonAppConfig.userId);
                    if (databaseDataList != null) {
                        // Keep the old local data to restore basketball timing info
                        dbDataList = new ArrayList<>(databaseDataList);
                    }
                }
                saveData(dbDataList, currentUserId, dataList, filterMatchState);
                if (isFirstLoad) {
                    removeUselessPinedRecords(dataList);
                    removeUselessMatchRulesRecords(dataList);
                }
                List<MatchListDataBean> matchShowInList = searchMatchLocal(filterMatchState, filterMatchType, filterKeyWords);
                for (MatchListDataBean data :
                        matchShowInList) {
                    data.setKeepTop(CommonDBUtil.isMatchPined(UserDataManager.getInstance()
                            .getUserId(), String.valueOf(data.getMatchID()), data.getSportType()));
                    if (data.isKeepTop()) {
                        data.setHide(false);
                    } else {
                        // Hiding and pinning are mutually exclusive
                        data.setHide(CommonDBUtil.isMatchHide(UserDataManager.getInstance().getUserId(),
                                String.valueOf(data.getMatchID()), data.getSportType()));
                    }
                }
                return matchShowInList;
            }

            @Override
            public void onSuccess(List<MatchListDataBean> result) {
                // The refresh is closed before the adapter changes, so the NO_DATA check
                // afterwards is final.
                closeRefresh();
                if (isGetNew) {
                    adapter.setNewData(result, true);
                } else {
                    adapter.addData(result);
                }
                if (firstShownItemPos >= 0 && firstShownItemPos < adapter.getItemCount()) {
                    mLayoutManager.scrollToPosition(firstShownItemPos);
                }
                if (adapter.getItemCount() <= 0) {
                    emptyView.show(EmptyViewType.NO_DATA);
                }
                isFirstLoad = false;
            }

            @Override
            public void onCancel() {
                closeRefresh();
                if (adapter.getItemCount() <= 0) {
                    emptyView.show(EmptyViewType.NO_DATA);
                }
            }

            @Override
            public void onFail(Throwable t) {
                showToast("比赛列表加载失败,请稍后尝试刷新列表，错误信息：" + t.getMessage());
            }
        };
        ThreadUtils.executeByIo(matchDataHandleTask);
    }

    /**
     * Copies the query result into a new list, so a null from the database becomes an empty list.
     * Note the argument order: user id, sport type, status, keywords.
     */
    private List<MatchListDataBean> searchMatchLocal(int status, int type, String keyWords) {
        List<MatchListDataBean> shownData = new ArrayList<>();
        List<MatchListDataBean> filteredData =
                CommonDBUtil.findMatch(UserDataManager.getInstance().getUserId(), type, status, keyWords);
        if (filteredData != null) {
            LogUtils.d("CommonDBUtils", "找到列表数据个数：" + filteredData.size());
            shownData.addAll(filteredData);
        }
        return shownData;
    }

    /**
     * Mutates each server row before display: it sets the user id, match type 0, count-down mode
     * true by default, and the state filter as match status. Rows carrying a live program are not
     * written to the match table; all other rows are saved synchronously after their event-time
     * mode and basketball timing are filled in.
     */
    private void saveData(List<MatchListDataBean> databaseDataList, String currentUserId,
                          List<MatchListDataBean> dataList, int matchStatus) {
        String pinedId;
        for (MatchListDataBean data : dataList) {
            data.setUserId(currentUserId);
            data.setMatchType(0);
            data.setEventTimeDownMode(true);
            data.setMatchStatus(matchStatus);
            if (data.getLiveProgram() != null) {
                // Rows with a live program become ACTIVITY here, before removeUselessPinedRecords
                // sees the same objects. That is why its ACTIVITY branch pins them by program id.
                data.setSportType(MatchType.ACTIVITY);
                pinedId = data.getLiveProgram() != null ? data.getLiveProgram().getId() : "";
            } else {
                pinedId = String.valueOf(data.getMatchID());
                // The event-time key uses the challenge match id instead of the match id for
                // challenge matches. All matches of one challenge therefore share a single stored
                // count-up/count-down mode.
                String keyEventId = EventTimeMode.generateId(data.getUserId(),
                        data.isChallengeMatch() ? data.getChallengeMatchID() :
                                String.valueOf(data.getMatchID()), data.getCompetitionID(),
                        data.getSportType());
                data.setEventTimeDownMode(CommonDBUtil.EventTime.isEventDownMode(keyEventId));
                if (data.getSportType() == MatchType.BASKETBALL) {
                    restoreBasketballLocalData(databaseDataList, data);
                }
                // Written only after the timing restore, so the database copy carries the restored
                // basketball fields.
                CommonDBUtil.saveOrUpdateMatchDataSync(data, data.getSportType());
            }
            data.setKeepTop(CommonDBUtil.isMatchPined(CommonAppConfig.userId,
                    pinedId, data.getSportType()));
            // Basketball rows also pick up locally configured match rules, keyed by user, match id
            // and sport type.
            if (data.getSportType() == MatchType.BASKETBALL) {
                LocalMatchRecordBean localMatchRuleRecordBean =
                        CommonDBUtil.findConfiguredMatchRules(CommonAppConfig.userId, String.valueOf(data.getMatchID()),
                                data.getSportType());
                if (localMatchRuleRecordBean != null) {
                    data.setLocalMatchRules(localMatchRuleRecordBean.getMatchRules());
                }
            }
        }
    }

    /**
     * Not-started matches (status 0) keep the server values. A stored row counts as the same match
     * when the id, sport type and competition id all agree. The timer, exit state and section
     * start times are copied, and if several stored rows match, the last one's values remain.
     */
    private void restoreBasketballLocalData(List<MatchListDataBean> databaseDataList, MatchListDataBean newData) {
        if (newData == null || databaseDataList == null) {
            return;
        }
        if (newData.getStatus() == 0) {
            return;
        }
        for (MatchListDataBean data :
                databaseDataList) {
            if (IDChecker.equals(newData.getMatchID(), data.getMatchID())
                    && newData.getSportType() == data.getSportType()
                    && IDChecker.equals(newData.getCompetitionID(), data.getCompetitionID())) {
                newData.setTimerTime(data.getTimerTime());
                newData.setBsExitTime(data.getBsExitTime());
                newData.setBsExitTimeMS(data.getBsExitTimeMS());
                newData.setBsExitStatus(data.getBsExitStatus());
                newData.setSectionStartTime1(data.getSectionStartTime1());
                newData.setSectionStartTime2(data.getSectionStartTime2());
                newData.setSectionStartTime3(data.getSectionStartTime3());
                newData.setSectionStartTime4(data.getSectionStartTime4());
                newData.setSectionOverTime(data.getSectionOverTime());
            }
        }
    }

    /**
     * Keeps only the pins whose match still appears in the server list. It collects them, wipes
     * every pin of the user, then re-saves the collected ones as type-1 records. Example: pins A,
     * B and C with a response containing A and C leave A and C pinned and drop B.
     */
    private void removeUselessPinedRecords(List<MatchListDataBean> dataList) {
        List<LocalMatchRecordBean> stillPinedRecord = new ArrayList<>();
        String pinedId;
        for (MatchListDataBean data :
                dataList) {
            if (data == null) {
                continue;
            }
            // Activities are pinned by live-program id, other matches by match id, the same keys
            // that saveData uses for keepTop.
            if (data.getSportType() == MatchType.ACTIVITY) {
                pinedId = data.getLiveProgram() != null ? data.getLiveProgram().getId() : "";
            } else {
                pinedId = String.valueOf(data.getMatchID());
            }
            if (CommonDBUtil.isMatchPined(CommonAppConfig.userId, pinedId, data.getSportType())) {
                LocalMatchRecordBean recordBean = new LocalMatchRecordBean();
                recordBean.setUserId(CommonAppConfig.userId);
                recordBean.setSportType(data.getSportType());
                recordBean.setType(1);
                recordBean.setMatchId(pinedId);
                stillPinedRecord.add(recordBean);
            }
        }
        // Clear all pined record
        CommonDBUtil.removeAllMatchPinedRecord(CommonAppConfig.userId);
        for (LocalMatchRecordBean record :
                stillPinedRecord) {
            if (record != null) {
                CommonDBUtil.saveUpdatePinedRecord(record);
            }
        }
    }

    /**
     * For basketball rows, a stored rule record created in an earlier calendar year is deleted.
     * Only the year is compared: a record made in December and checked the next January is removed
     * although it is weeks old. A create time that cannot be parsed leaves the record in place.
     */
    private void removeUselessMatchRulesRecords(List<MatchListDataBean> dataList) {
        // Match rules are only kept for basketball matches
        for (MatchListDataBean data :
                dataList) {
            if (data == null || data.getSportType() != MatchType.BASKETBALL) {
                continue;
            }
            LocalMatchRecordBean record = CommonDBUtil.findConfiguredMatchRules(CommonAppConfig.userId,
                    String.valueOf(data.getMatchID()), data.getSportType());
            if (record != null) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    int thisYear = calendar.get(Calendar.YEAR);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date parseDate = formatter.parse(record.getCreateTime());
                    calendar.setTime(parseDate);
                    int recordYear = calendar.get(Calendar.YEAR);
                    if ((thisYear - recordYear) > 0) {
                        // Is Not this year, clear it directly
                        CommonDBUtil.removeMatchRulesConfig(record.getUserId(), record.getMatchId(), record.getSportType());
                    }
                } catch (Exception e) {
                    // Records whose create time cannot be read are left as they are
                }
            }
        }
    }

    /**
     * Confirms before going live. The position is range-checked again at click time because the
     * list may have reloaded while the dialog was open. The row then at that index goes through
     * the time sync and goLive.
     */
    private void showCameraLiveDialog(final int position) {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        commonDialog = ReminderDialog.of(mContext)
                .setTitle("开始直播")
                .setContent("是否开始进行视频直播？")
                .setShowPositiveButton(true)
                .setPositiveButtonText(getResources().getString(android.R.string.ok))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    if (position >= 0 && position < adapter.getItemCount()) {
                        checkTimeAndContinue(() -> goLive(adapter.getItem(position), position));
                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText(getResources().getString(android.R.string.cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        commonDialog.show();
    }

    /**
     * After confirmation the presenter clears all of the selected match's data.
     */
    private void deleteMatchData(final MatchListDataBean matchData) {
        ReminderDialog.of(mContext)
                .setTitle("重置比赛")
                .setContent("是否清空当前选中比赛的所有数据?")
                .setShowPositiveButton(true)
                .setPositiveButtonText(getResources().getString(android.R.string.ok))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        clearMatch(matchData);
                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText(getResources().getString(R.string.common_cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shown to users without the live flag. Its apply button leads into the authentication and
     * anchor-application flow.
     */
    private void showLiveRoomStateDialog() {
        hideDialog(commonDialog);
        commonDialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_cannot_open_live))
                .setContent(getResources().getString(R.string.res_need_become_anchor_first,
                        getResources().getString(R.string.res_open_live)))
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
        commonDialog.show();
    }

    private void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Basketball needs a chosen screen mode: the value -1000 makes the stored mode load first, and
     * an unspecified mode shows the mode picker instead of the start confirmation. Football,
     * badminton and volleyball go straight to the confirmation or the scoreboard. Any other sport
     * type does nothing here.
     */
    private void showCountScoreDialog(int position, boolean showStartConfirm) {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        MatchListDataBean matchListDataBean = adapter.getItem(position);
        if (matchListDataBean.getSportType() == MatchType.BASKETBALL) {
            if (CommonAppConfig.basketballScreenMode == -1000) {
                CommonAppConfig.loadBasketballScreenMode();
            }
            if (BasketballConst.INSTANCE.isScreenModeSpecified(CommonAppConfig.basketballScreenMode)) {
                if (showStartConfirm) {
                    showStartCountScoreDialog(position);
                } else {
                    jumpIntoScoreboard(position);
                }
            } else {
                showScreenModeDialog(position);
            }
        } else if (matchListDataBean.getSportType() == MatchType.FOOTBALL || matchListDataBean.getSportType() == MatchType.BADMINTON
                || matchListDataBean.getSportType() == MatchType.VOLLEYBALL) {
            if (showStartConfirm) {
                showStartCountScoreDialog(position);
            } else {
                jumpIntoScoreboard(position);
            }
        }
    }

    /**
     * Replaces any earlier single-button reminder. It can be dismissed by back or an outside tap,
     * and a null message shows empty content.
     */
    private void showSingleButtonReminderDialog(String message) {
        if (oneBtnRemindDialog != null && oneBtnRemindDialog.isShowing()) {
            oneBtnRemindDialog.dismiss();
        }
        oneBtnRemindDialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent(message == null ? "" : message)
                .setShowNegativeButton(false);
        oneBtnRemindDialog.setCanceledOnTouchOutside(true);
        oneBtnRemindDialog.setCancelable(true);
        oneBtnRemindDialog.show();
    }

    /**
     * Requires the same roles as operating (2, 1 or 1000) and records the position. On
     * confirmation the row is read again through selectedMatchPosition, not through the captured
     * index.
     */
    private void editMatch(int position) {
        MatchListDataBean data = adapter.getItem(position);
        if (data == null) {
            return;
        }
        int userRole = MatchPermission.realPermission(data.getUserRoles());
        if (userRole != 2 && userRole != 1
                && userRole != 1000) {
            showSingleButtonReminderDialog(getResources().getString(R.string.res_match_operate_unavailable));
            return;
        }
        selectedMatchPosition = position;
        hideDialog(commonDialog);
        commonDialog = ReminderDialog.of(mContext)
                .setTitle("修改比赛")
                .setContent("是否要修改当前比赛数据？")
                .setPositiveButtonText("确定")
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    MatchListDataBean matchIn = adapter.getItem(selectedMatchPosition);
                    if (matchIn == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(matchIn.getUserId())) {
                        matchIn.setUserId(UserDataManager.getInstance().getUserId());
                    }
                    // Prefers the stored copy and overlays the status, scores and shirt colours
                    // from the list row. When no stored copy exists, the list row itself is saved
                    // and used.
                    MatchListDataBean matchData = DBUtil.getMatch(matchIn.getMatchID(), matchIn.getSportType());
                    if (matchData != null) {
                        matchData.setMatchStatus(matchIn.getMatchStatus());
                        matchData.setStatus(matchIn.getStatus());
                        matchData.setHomeScoreAll(matchIn.getHomeScoreAll());
                        matchData.setAwayScoreAll(matchIn.getAwayScoreAll());
                        matchData.setHomeClothesColor(matchIn.getHomeClothesColor());
                        matchData.setAwayClothesColor(matchIn.getAwayClothesColor());
                    } else {
                        matchData = matchIn;
                        DBUtil.saveUpdateMatch(matchData);
                    }
                    final MatchListDataBean bean = matchData;
                    checkTimeAndContinue(() ->
                            ScoreboardLauncher.jumpIntoScoreboard(mContext, bean, true));
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText("取消")
                .setOnNegativeClickListener(dialog -> dialog.dismiss());
        commonDialog.show();
    }

    /**
     * dataType selects activity or match wording and also the delete endpoint. A challenge match
     * whose own id equals its challenge id gets an extra warning, because deleting it affects that
     * challenge's other matches.
     */
    private void actionRemoveMatch(int menuItemType, final int position, final int dataType) {
        if (menuItemType == OnMenuClickListener.REMOVE) {
            final MatchListDataBean matchData = adapter.getItem(position);
            if (matchData == null) {
                showToast(getResources().getString(R.string.wrong_match_info_need_refresh));
                return;
            }
            String message = getResources().getString(R.string.confrim_del_selected_sport,
                    getResources().getString(dataType == MatchType.ACTIVITY
                            ? R.string.activity_live : R.string.match));
            if (matchData.isChallengeMatch() && String.valueOf(matchData.getMatchID()).equals(matchData.getChallengeMatchID())) {
                message = message + "此操作会影响该擂台赛的若干比赛数据，请谨慎删除。";
            }
            ReminderDialog.of(mContext)
                    .setTitle(getResources().getString(dataType == MatchType.ACTIVITY
                            ? R.string.del_activity_live : R.string.del_match))
                    .setContent(message)
                    .setShowPositiveButton(true)
                    .setPositiveButtonText(getResources().getString(android.R.string.ok))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            if (dataType == MatchType.ACTIVITY) {
                                if (matchData.getLiveProgram() == null) {
                                    showToast("删除失败，活动参数为空");
                                    return;
                                }
                                removeActivity(matchData.getLiveProgram().getId(), position);
                            } else {
                                removeMatch(matchData.getMatchID(), matchData.getSportType(), position);
                            }
                        }
                    })
                    .setShowNegativeButton(true)
                    .setNegativeButtonText(getResources().getString(android.R.string.cancel))
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Tapping the more button while the popup is open just closes it. T-type matches lose give-up,
     * score editing, the payment and visitor tables, and participants. System matches are not
     * editable. The ended filter removes participants and live.
     */
    private void showMorePopupWindow(final MatchListDataBean matchDataBean,
                                     final View view, final int position) {
        if (matchOptionPop != null && matchOptionPop.isShowing()) {
            matchOptionPop.dismiss();
            matchOptionPop = null;
            return;
        }
        final boolean isTTypeMatch = MatchType.isTMatch(matchDataBean.getSportType());
        MatchOptionPopView.Config config = new MatchOptionPopView.Config.Builder()
                .enableGiveUp(!isTTypeMatch).enableEditScore(!isTTypeMatch)
                .enablePaymentTable(!isTTypeMatch).enableVisitorTable(!isTTypeMatch)
                .editable(!matchDataBean.isSystem())
                .showParticipating(filterMatchState != 2 && !isTTypeMatch)
                .canLive(filterMatchState != 2
                        && UserDataManager.getInstance().getUserData().isCanLive()
                        && checkCanLive(position))
                .build();
        matchOptionPop = new MatchOptionPopView(getContext(),
                String.valueOf(matchDataBean.getMatchID()), matchDataBean.getSportType(), config);
        matchOptionPop.setOnMoreOptionClickListener((v, action, matchId, sportType) -> {
            switch (action) {
                case 6:
                    XqmWebActivity.launch(mContext, new WebConfig.Builder()
                            .url(XqmApi.get().getH5MatchEditUrl(matchDataBean.getMatchID(),
                                    matchDataBean.getSportType()))
                            .title("录入数据")
                            .type(1)
                            .webAfterToolbar(true)
                            .enableRefresh(false)
                            .build());
                    break;
                case 11:
                    CheckInActivity.launch(HomeMatchListView.this.mContext, matchDataBean, 1);
                    break;
                case 3:
                    // The visitor table and the payment table (action 2) both require a role of at
                    // least 1; lower roles get a no-permission toast.
                    if (MatchPermission.atLeast(matchDataBean.getUserRole(), 1)) {
                        String url = XqmApi.get().getH5MatchVisitorTableURL(matchDataBean.getCompetitionID(),
                                matchDataBean.getSeasonID(), matchId, matchDataBean.getDate(), sportType);
                        WebConfig config1 = new WebConfig.Builder().url(url).showToolBar(false).webAfterToolbar(false).enableRefresh(false).build();
                        XqmWebActivity.launch(mContext, config1);
                    } else {
                        showToast("无法访问当前模块，没有权限");
                    }
                    break;
                case 4:
                    String scoreSheet = XqmApi.get().getH5MatchRecordTableURL(matchId, sportType);
                    WebConfig config1 = new WebConfig.Builder().url(scoreSheet).title("比赛记录表")
                            .showToolBar(true).webAfterToolbar(true).enableRefresh(true)
                            .showMatchTableOptions(true).matchId(matchId).initialZoom(25)
                            .matchTitle(matchDataBean.getHomeTeamName()
                                    + " VS " + matchDataBean.getAwayTeamName())
                            .matchSportType(matchDataBean.getSportType()).build();
                    XqmWebActivity.launch(HomeMatchListView.this.mContext, config1);
                    break;
                case 2:
                    if (MatchPermission.atLeast(matchDataBean.getUserRole(), 1)) {
                        String url = XqmApi.get().getH5MatchPaymentTableURL(matchId,
                                matchDataBean.getCompetitionID(), sportType,
                                String.format("%svs%s", matchDataBean.getHomeTeamName(),
                                        matchDataBean.getAwayTeamName()));
                        WebConfig config2 = new WebConfig.Builder().url(url).showToolBar(false).webAfterToolbar(false).enableRefresh(false).build();
                        XqmWebActivity.launch(mContext, config2);
                    } else {
                        showToast("无法访问当前模块，没有权限");
                    }
                    break;
                case 7:
                    actionEditInfo(matchDataBean);
                    break;
                case 10:
                    actionRemoveMatch(OnMenuClickListener.REMOVE, position, sportType);
                    break;
                case 12:
                    // Roles are serialised to JSON and URL-encoded before going into the AI live
                    // URL. The fallback encode uses the platform default charset, but UTF-8 is
                    // always supported in Java.
                    String userRoleStr = JSON.toJSONString(matchDataBean.getUserRoles());
                    try {
                        userRoleStr = URLEncoder.encode(userRoleStr, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        userRoleStr = URLEncoder.encode(userRoleStr);
                    }
                    String url = XqmApi.get().getH5AILiveURL(matchDataBean.getMatchID(), matchDataBean.getSportType(), userRoleStr);
                    WebConfig aiLiveConfig = new WebConfig.Builder()
                            .url(url)
                            .showToolBar(false)
                            .webAfterToolbar(false)
                            .enableRefresh(false)
                            .mathUserRole(matchDataBean.getUserRole())
                            .build();
                    XqmWebActivity.launch(HomeMatchListView.this.mContext, aiLiveConfig);
                    break;
                case 8:
                    String pushParam = "?matchid=" + matchId + "&sportType=" + sportType
                            + "&userRole=" + JSON.toJSONString(matchDataBean.getUserRoles());
                    WebConfig liveUrlConfig = new WebConfig.Builder()
                            .url(XqmApi.get().getH5PushAddressUrl(pushParam))
                            .title("推流地址")
                            .enableRefresh(false)
                            .showToolBar(false)
                            .webAfterToolbar(false)
                            .build();
                    XqmWebActivity.launch(HomeMatchListView.this.mContext, liveUrlConfig);
                    break;
                case 9:
                    ParticipatingPlayerActivity.launch(mContext, matchDataBean, false, false, 0);
                    break;
                case 5:
                    giveUpMatch(matchDataBean, position);
                    break;
                // The share helper is created on first use and released in onDestroy. Activity
                // shares need the live program, while match shares go through the live-room path.
                case 13:
                    if (shareMatchHelper == null) {
                        shareMatchHelper = new ShareMatchHelper();
                    }
                    if (sportType == MatchType.ACTIVITY) {
                        if (matchDataBean.getLiveProgram() == null) {
                            showToast("分享失败，活动参数为空");
                            break;
                        }
                        shareMatchHelper.shareActivity(getActivity(), matchDataBean.getLiveProgram(), false);
                    } else {
                        shareMatchHelper.shareLiveRoom(((BaseActivity) getActivity()), matchDataBean, 10);
                    }
                    break;
                case 14:
                    WebConfig config2 = new WebConfig.Builder()
                            .url(XqmApi.get().getJoinVIPUrl() + "?matchId=" + matchId
                                    + "&sportType=" + sportType + "&userRole=" + JSON.toJSONString(matchDataBean.getUserRoles()))
                            .showToolBar(false)
                            .enableRefresh(false)
                            .webAfterToolbar(false)
                            .build();
                    XqmWebActivity.launch(HomeMatchListView.this.mContext, config2);
                default:
                    break;
            }
            // Runs after every action, including codes no case handles, so the popup always
            // closes.
            matchOptionPop.dismiss();
        });
        matchOptionPop.showAsDropDown(view);
    }

    /* 关闭侧滑 */
    public void closeListOpenMenu() {
        if (adapter != null) {
            adapter.closeOpenedMenu();
        }
    }

    /**
     * Syncs server time with the loading dialog shown, then runs the callback. On failure the user
     * can retry (a recursive call), continue with the callback anyway, or cancel, and the dialog
     * cannot be dismissed any other way.
     */
    private void checkTimeAndContinue(CheckTimeCallback callback) {
        showLoading();
        XqmTimeUtil.syncServerTime((syncResult) -> {
            hideLoading();
            if (syncResult) {
                if (callback != null) {
                    callback.onTimeChecked();
                }
            } else {
                ReminderDialog reminderDialog = ReminderDialog.of(mContext)
                        .setTitle(mContext.getResources().getString(com.vallerel.commonmodle.R.string.res_remind))
                        .setContent(getResources().getString(R.string.err_sync_time_cannot_scoreboard))
                        .setPositiveButtonText(mContext.getResources().getString(com.vallerel.commonmodle.R.string.res_retry))
                        .setOnPositiveClickListener(dialog1 -> {
                            dialog1.dismiss();
                            checkTimeAndContinue(callback);
                        })
                        .setShowNegativeButton(true)
                        .setNegativeButtonText(mContext.getString(R.string.goon))
                        .setOnNegativeClickListener(dialog1 -> {
                            dialog1.dismiss();
                            if (callback != null) {
                                callback.onTimeChecked();
                            }
                        })
                        .setShowNeutralButton(true)
                        .setNeutralButtonText(mContext.getString(R.string.cancel))
                        .setOnNeutralClickListener(Dialog::dismiss);
                reminderDialog.setCancelable(false);
                reminderDialog.setCanceledOnTouchOutside(false);
                if (!reminderDialog.isShowing() && !mContext.isFinishing() && !mContext.isDestroyed()) {
                    reminderDialog.show();
                }
            }
        });
    }

    /**
     * Records the position first so the live screen's result can update this row. Badminton, ping
     * pong and volleyball launch with request 1010, which forResult routes to handleMatchResult.
     * Sport types not listed launch nothing.
     */
    private void goLive(MatchListDataBean matchData, int position) {
        selectedMatchPosition = position;
        if (matchData.getSportType() == MatchType.ACTIVITY) {
            ActivityLiveActivity.launch(mContext, matchData);
        } else {
            switch (matchData.getSportType()) {
                case MatchType.FOOTBALL:
                    LiveFootballCloudActivity.launch(mContext, null, matchData, true, true);
                    break;
                case MatchType.BASKETBALL:
                    LiveBasketballCloudActivity.launch(mContext, null, matchData, true);
                    break;
                case MatchType.BADMINTON:
                case MatchType.PING_PONG:
                case MatchType.VOLLEYBALL:
                    LiveBadmintonActivity.launch(mContext, matchData, null, 1010);
                default:
            }
        }
    }

    private void checkAndApplyForPush() {
        // Status 1 opens the anchor application (request 2002), status 2 shows a wait-for-review
        // notice, and any other value asks for real-name authentication.
        int authStatus = co.vallerel.common.bean.UserDataManager.getInstance().getUserData().getAuthStatus();
        switch (authStatus) {
            case 1:
                requirePush();
                break;
            case 2:
                hideDialog(commonDialog);
                commonDialog = ReminderDialog.of(mContext)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent(getResources().getString(R.string.res_renzheng_wait_result))
                        .setShowNegativeButton(false);
                commonDialog.show();
                break;
            default:
                hideDialog(commonDialog);
                commonDialog = ReminderDialog.of(mContext)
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
                commonDialog.show();
                break;
        }
    }

    /**
     * The confirmation's positive button opens the scoreboard with the server-time check.
     */
    private void showStartCountScoreDialog(final int position) {
        commonDialog = ReminderDialog.of(mContext)
                .setTitle("开始计分")
                .setContent("是否开始进行计分？")
                .setShowPositiveButton(true)
                .setPositiveButtonText(getResources().getString(android.R.string.ok))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        jumpIntoScoreboard(position);
                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText(getResources().getString(android.R.string.cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        commonDialog.show();
    }

    private void jumpIntoScoreboard(int position) {
        jumpIntoScoreboard(position, true);
    }

    /**
     * Prefers the stored match, overlaid with the list row's status, season and local rules, so
     * the scoreboard starts from local timing data. An out-of-range position only shows a toast.
     * With checkTime the launch waits for the time sync; without it the scoreboard opens at once.
     */
    private void jumpIntoScoreboard(int position, boolean checkTime) {
        if (position >= 0 && position < adapter.getItemCount()) {
            showLoading();
            selectedMatchPosition = position;
            MatchListDataBean matchListDataBean = adapter.getItem(position);
            MatchListDataBean dataBean = CommonDBUtil.findMatch(UserDataManager.getInstance().getUserId(),
                    matchListDataBean.getMatchID(), matchListDataBean.getSportType());
            if (dataBean != null) {
                dataBean.setMatchStatus(matchListDataBean.getMatchStatus());
                dataBean.setStatus(matchListDataBean.getStatus());
                dataBean.setSeasonID(matchListDataBean.getSeasonID());
                dataBean.setLocalMatchRules(matchListDataBean.getLocalMatchRules());
                matchListDataBean = dataBean;
            }
            if (checkTime) {
                MatchListDataBean finalMatchListDataBean = matchListDataBean;
                checkTimeAndContinue(() ->
                        ScoreboardLauncher.jumpIntoScoreboard(mContext, finalMatchListDataBean, checkTime));
            } else {
                ScoreboardLauncher.jumpIntoScoreboard(mContext, matchListDataBean, checkTime);
            }
            hideLoading();
        } else {
            showToast("出错了，请稍后再试。");
        }
    }

    /**
     * The four options are built once and reused; the current global mode is preselected on each
     * call. The click listener is replaced on every call, so it always captures the latest
     * position.
     */
    private void showScreenModeDialog(int pos) {
        if (screenModeConfigDialog == null) {
            screenModeConfigDialog = new CommonOptionsDialog<>(mContext);
            screenModeConfigDialog.setTitle(mContext.getResources().getString(R.string.res_config_bs_screen_mode))
                    .setItemColor(ContextCompat.getColor(mContext, R.color.res_colorTheme))
                    .setSelectedItemColor(Color.RED)
                    .setCancelButtonColor(Color.RED)
                    .addItem(new CommonOptionsDialog.Option<>(1,
                            mContext.getResources().getString(R.string.res_portrait_d, 1), false));
            screenModeConfigDialog.addItem(new CommonOptionsDialog.Option<>(6105,
                    mContext.getResources().getString(R.string.res_portrait_d, 2), false));
            screenModeConfigDialog.addItem(new CommonOptionsDialog.Option<>(0,
                    mContext.getResources().getString(R.string.res_landscape_d, 1), false));
            screenModeConfigDialog.addItem(new CommonOptionsDialog.Option<>(5550,
                    mContext.getResources().getString(R.string.res_landscape_d, 2), false));
        }
        screenModeConfigDialog.setSelected(CommonAppConfig.basketballScreenMode);
        screenModeConfigDialog.setOnItemClickListener((option, index) -> {
            int selectedMode = option.getData();
            screenModeConfigDialog.dismiss();
            hideDialog(commonDialog);
            String selectedModeName = BasketballConst.INSTANCE.getScreenModeName(selectedMode);
            // The positive button saves the mode to preferences and to the global config. Mode 1
            // then asks for a player-list layout, and any other mode opens the scoreboard. The
            // negative button opens the scoreboard without saving the choice.
            commonDialog = ReminderDialog.of(mContext)
                    .setTitle("设置默认" + selectedModeName + "模式")
                    .setContent("将 \"" + selectedModeName + "\" 设置为默认的篮球计分板展示模式？" +
                            "您随时可以通过点击首页 \"头像 -> 篮球计分板展示类型\" 对此项设置进行修改。")
                    .setShowNegativeButton(true)
                    .setShowPositiveButton(true)
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            selectedMatchPosition = pos;
                            new SharePreUtil(mContext).setValue("bs_screen_mode", selectedMode);
                            CommonAppConfig.basketballScreenMode = selectedMode;
                            if (selectedMode == 1) {
                                // Portrait
                                showPlayerListModeDialog(pos);
                            } else {
                                ScoreboardLauncher.jumpIntoScoreboard(mContext, adapter.getItem(pos), true);
                            }
                        }
                    })
                    .setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                            selectedMatchPosition = pos;
                            ScoreboardLauncher.jumpIntoScoreboard(mContext, adapter.getItem(pos), true);
                        }
                    });
            commonDialog.show();
        });
        if (!screenModeConfigDialog.isShowing()) {
            screenModeConfigDialog.show();
        }
    }

    /**
     * Values 1 and 2 are stored under "bs_playerlist_mode" and in the global config, and then the
     * scoreboard opens for the row at the captured position.
     */
    private void showPlayerListModeDialog(int position) {
        if (playerListModeDilaog == null) {
            playerListModeDilaog = new CommonOptionsDialog<>(mContext);
            playerListModeDilaog.setTitle(mContext.getResources().getString(R.string.res_config_bs_screen_mode))
                    .setItemColor(ContextCompat.getColor(mContext, R.color.res_colorTheme))
                    .setSelectedItemColor(Color.RED)
                    .setCancelButtonColor(Color.RED)
                    .addItem(new CommonOptionsDialog.Option<>(1,
                            "单列", false));
            playerListModeDilaog.addItem(new CommonOptionsDialog.Option<>(2,
                    "双列", false));
        }
        playerListModeDilaog.setSelected(CommonAppConfig.basketballPlayerListMode);
        playerListModeDilaog.setOnItemClickListener((option, index) -> {
            int selected = option.getData();
            new SharePreUtil(mContext).setValue("bs_playerlist_mode", selected);
            CommonAppConfig.basketballPlayerListMode = selected;
            ScoreboardLauncher.jumpIntoScoreboard(mContext, adapter.getItem(position), true);
            playerListModeDilaog.dismiss();
        });
        if (!playerListModeDilaog.isShowing()) {
            playerListModeDilaog.show();
        }
    }

    /**
     * Deletes on the server first. On code 200 the local data is cleared, football through its own
     * helper and other types through DBUtil, and the row is removed by the index captured when the
     * dialog opened.
     */
    private void removeMatch(final String matchId, final int matchType, final int position) {
        showLoading();
        NetworkFactory.cancelMatch(mContext, String.valueOf(matchId), matchType,
                new RequestService.ObjectCallBack<Object>() {

                    @Override
                    public boolean onObjectCache(BaseBean<Object> bean) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        hideLoading();
                        if (bean.getCode() == 200) {
                            if (matchType == MatchType.FOOTBALL) {
                                CommonDBUtil.Football.clearMatchRelativeData(String.valueOf(matchId));
                            } else {
                                DBUtil.clearMatchData(matchId, matchType);
                            }
                            if (adapter != null) {
                                adapter.removeItem(position);
                            }
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable t, boolean isOnCallback) {
                        hideLoading();
                        showToast("删除失败，请稍候再试");
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onDone() {
                    }
                });
    }

    /**
     * Only the server record and the row are removed, because saveData never writes activity rows
     * to the local match table.
     */
    private void removeActivity(final String activityId, final int position) {
        showLoading();
        NetworkFactory.removeActivityLive(mContext, String.valueOf(activityId),
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public boolean onObjectCache(BaseBean<Object> bean) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<Object> bean) {
                        hideLoading();
                        if (bean.getCode() == 200) {
                            if (adapter != null) {
                                adapter.removeItem(position);
                            }
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable t, boolean isOnCallback) {
                        hideLoading();
                        showToast("删除失败，请稍候再试");
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onDone() {
                    }
                });
    }

    /**
     * Not-started matches (status 0) give up at once. Any other status first shows a confirmation
     * describing the resulting score.
     */
    private void giveUpMatch(final MatchListDataBean matchData, final int position) {
        if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing()) {
            selectTeamTypeDialog.dismiss();
        }
        selectTeamTypeDialog = new SelectTeamTypeDialog(mContext);
        selectTeamTypeDialog.setTitle(getResources().getString(R.string.res_choose_give_up_team));
        selectTeamTypeDialog.setChoosePausedMode(false);
        selectTeamTypeDialog.setOnTypeSelectedListener(new SelectTeamTypeDialog.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(SelectTeamTypeDialog dialog, int teamType) {
                selectTeamTypeDialog.dismiss();
                if (matchData.getStatus() != 0) {
                    remindThenGiveUpMatch(matchData, teamType, position);
                } else {
                    actionMatchGiveUp(matchData, teamType, position);
                }
            }
        });
        selectTeamTypeDialog.setHomeColor(matchData.getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(matchData.getAwayClothesColor());
        selectTeamTypeDialog.show(matchData.getHomeTeamName(), matchData.getAwayTeamName());
    }

    /**
     * teamType 0 means the home team gives up and 1 the away team. The winner is awarded 3:0 in
     * football and 20:0 otherwise. For example, a home team "Tigers" giving up a basketball match
     * reads "Tigers 队" with a 0:20 score. Only finished football or basketball matches are
     * described as ended.
     */
    private void remindThenGiveUpMatch(MatchListDataBean matchData, int teamType, int dataPosition) {
        int homeScore = 0;
        int awayScore = 0;
        String name = "";
        if (teamType == 0) {
            name = matchData.getHomeTeamName();
            if (matchData.getSportType() == MatchType.FOOTBALL) {
                homeScore = 0;
                awayScore = 3;
            } else {
                homeScore = 0;
                awayScore = 20;
            }
        } else if (teamType == 1) {
            name = matchData.getAwayTeamName();
            if (matchData.getSportType() == MatchType.FOOTBALL) {
                homeScore = 3;
                awayScore = 0;
            } else {
                homeScore = 20;
                awayScore = 0;
            }
        }
        String endOrNot;
        if ((matchData.getSportType() == MatchType.FOOTBALL && matchData.getStatus() == MatchState.Football.FINISH_THE_FIELD)
                || (matchData.getSportType() == MatchType.BASKETBALL && matchData.getStatus() == MatchState.Basketball.FinishField)) {
            endOrNot = "已结束";
        } else {
            endOrNot = "进行中";
        }
        String message = "该比赛" + endOrNot + "，是否仍然要设置 "
                + name + (!name.endsWith("队") ? " 队" : "") + "弃权？"
                + "弃权后比赛比分将置为 " + homeScore + ":" + awayScore
                + " ，但比赛过程的球员/球队技术统计会保留。(如需调整请录入比分后再进行弃权操作)";
        ReminderDialog.of(mContext).setTitle("弃权")
                .setContent(message)
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    actionMatchGiveUp(matchData, teamType, dataPosition);
                })
                .setOnNegativeClickListener(dialog -> dialog.dismiss())
                .show();
    }

    /**
     * The id sent is the other team's: when the home team gives up (0), the away team's id is
     * sent. Any other teamType sends null. On success the row is removed and a ListUpdateEvent is
     * posted, which this view also receives and answers with a reload.
     */
    private void actionMatchGiveUp(MatchListDataBean matchData, int teamType, int dataPosition) {
        if (!loading.isShowing()) {
            loading.show();
        }
        String teamId = null;
        if (teamType == 0) {
            teamId = String.valueOf(matchData.getAwayTeamID());
        } else if (teamType == 1) {
            teamId = String.valueOf(matchData.getHomeTeamID());
        }
        com.vallerel.commonnet.NetworkFactory.matchGiveUp(mContext, String.valueOf(matchData.getMatchID()),
                matchData.getSportType(), teamId, new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public boolean onObjectCache(BaseBean<Object> baseBean) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<Object> baseBean) {
                        showToast(baseBean.getMsg());
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        if (baseBean.getCode() == 200) {
                            if (adapter != null) {
                                adapter.removeItem(dataPosition);
                            }
                            EventBus.getDefault().post(new ListUpdateEvent(true));
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean isOnCallback) {
                        showToast("操作失败：" + throwable.getMessage());
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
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
     * The five match sport types open the match editor for a result; activities open the activity
     * editor with their live program. Other types do nothing.
     */
    private void actionEditInfo(MatchListDataBean matchDataBean) {
        switch (matchDataBean.getSportType()) {
            case MatchType.BADMINTON:
            case MatchType.PING_PONG:
            case MatchType.VOLLEYBALL:
            case MatchType.FOOTBALL:
            case MatchType.BASKETBALL:
                NewMatchActivity.launchForResult(mContext, matchDataBean);
                break;

            case MatchType.ACTIVITY:
                NewActiveActivity.launch(mContext, matchDataBean.getLiveProgram());
                break;

            default:
                break;
        }
    }

    private void showRequestLiveFailedDialog(String message) {
        Dialog dialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(com.vallerel.livepusher.R.string.livepusher_failed_open_live))
                .setContent(message).setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setShowNegativeButton(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Request code 2002 makes forResult post UserInfoEvent when the application succeeds.
     */
    private void requirePush() {
        AnchorApplyActivity.launch(mContext, 2002);
    }

    /**
     * Acts only when the auth check fails. Without a bound phone number it sends the user to bind
     * one; otherwise it shows the real-name consent dialog, whose agree button opens
     * authentication.
     */
    private void checkAndStartRenZheng() {
        if (!UserDataManager.getInstance().checkAuth()) {
            if (TextUtils.isEmpty(co.vallerel.common.bean.UserDataManager.getInstance().getUserData().getPhoneNo())) {
                showToast(getResources().getString(R.string.res_bind_phone_first));
                BindPhoneActivity.launch(mContext);
            } else {
                RealNameAuthDialog authDialog = new RealNameAuthDialog(mContext);
                authDialog.setOnAuthDialogClickListener(new RealNameAuthDialog.OnAuthDialogClickListener() {
                    @Override
                    public void onAgree() {
                        RenZhengActivity.launch(mContext);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                authDialog.show();
            }
        }
    }

    @SuppressWarnings("unused")
    private void handleDebug(LocalMatchRecordBean localMatchRecordBean) {
    }

    /**
     * Shows and hides are idempotent, so nested callers (the time sync inside a scoreboard jump)
     * do not stack dialogs.
     */
    private void showLoading() {
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

    private void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Clears the list and shows loading at once, queries the database on a worker thread, then
     * fills the adapter on the UI thread. Unlike the load path, a pinned row's hide flag is not
     * reset here; it keeps whatever value the row object already had.
     */
    private void filterShownData() {
        adapter.clearData(false);
        emptyView.show(EmptyViewType.LOADING);
        adapter.setDataType(filterMatchState);
        co.vallerel.common.utils.ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                List<MatchListDataBean> shownData = searchMatchLocal(filterMatchState, filterMatchType, filterKeyWords);
                for (MatchListDataBean data :
                        shownData) {
                    data.setKeepTop(CommonDBUtil.isMatchPined(UserDataManager.getInstance()
                            .getUserId(), data.getMatchID(), data.getSportType()));
                    if (!data.isKeepTop()) {
                        data.setHide(CommonDBUtil.isMatchHide(UserDataManager.getInstance()
                                .getUserId(), data.getMatchID(), data.getSportType()));
                    }
                }
                co.vallerel.common.utils.ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setNewData(shownData, true);
                        stickyDecoration.invalidateHeaders();
                        if (adapter.getItemCount() > 0) {
                            emptyView.hide();
                        } else {
                            emptyView.show(EmptyViewType.NO_DATA);
                        }
                    }
                });
            }
        });
    }

    /**
     * The presenter is created once with this view and the hosting activity, so mContext must be a
     * BaseActivity.
     */
    private void clearMatch(final MatchListDataBean matchData) {
        if (clearMatchPresenter == null) {
            clearMatchPresenter = new ClearMatchPresenter(this, ((BaseActivity) mContext));
        }
        clearMatchPresenter.clearMatch(matchData);
    }

    /**
     * With "isReset" set, the selected row's match is cleared. Otherwise a missing "matchState"
     * extra (default -100) ends the method. When "isRemove" is set, the pin is dropped, the
     * removal is notified and a list reload is requested. Any other result copies colours, mute,
     * exit timing, scores and (for T matches) quarter data from the returned bean, then sets the
     * status and refreshes the row.
     */
    private void handleMatchResult(Intent data) {
        if (data.hasExtra("isReset")) {
            // Reset the selected match
            if (selectedMatchPosition < 0 || adapter == null || selectedMatchPosition >= adapter.getItemCount()) {
                return;
            }
            MatchListDataBean resetMatch = adapter.getItem(selectedMatchPosition);
            clearMatch(resetMatch);
            return;
        }
        MatchListDataBean bean = null;
        int matchState = -100;
        int pauseType;
        boolean isChallengeMatchRemove = false;
        if (data.hasExtra("matchBean")
                && data.getSerializableExtra("matchBean") instanceof MatchListDataBean) {
            bean = (MatchListDataBean) data.getSerializableExtra("matchBean");
        }
        if (data.hasExtra("matchState")) {
            matchState = data.getIntExtra("matchState", -100);
        }
        if (matchState == -100) {
            return;
        }
        pauseType = data.getIntExtra("matchPauseType", 0);
        if (data.hasExtra("isRemove")) {
            isChallengeMatchRemove = data.getBooleanExtra("isRemove", false);
        }
        if (selectedMatchPosition < 0 || adapter == null || selectedMatchPosition >= adapter.getItemCount()) {
            return;
        }
        if (data.hasExtra("matchBean")
                && data.getSerializableExtra("matchBean") instanceof MatchListDataBean) {
            bean = (MatchListDataBean) data.getSerializableExtra("matchBean");
        }
        if (isChallengeMatchRemove) {
            CommonDBUtil.removePinedRecord(CommonAppConfig.userId, String.valueOf(bean.getMatchID()), bean.getSportType());
            adapter.notifyItemRemoved(selectedMatchPosition);
            EventBus.getDefault().post(new ListUpdateEvent());
            return;
        }
        MatchListDataBean matchLocal = adapter.getItem(selectedMatchPosition);
        if (matchLocal != null) {
            if (bean != null) {
                matchLocal.setHomeClothesColor(bean.getHomeClothesColor());
                matchLocal.setAwayClothesColor(bean.getAwayClothesColor());
                matchLocal.setMuted(bean.isMuted());
                matchLocal.setBsExitStatus(bean.getBsExitStatus());
                matchLocal.setBsExitTime(bean.getBsExitTime());
                matchLocal.setBsExitTimeMS(bean.getBsExitTimeMS());
                matchLocal.setOtQuarter(bean.getOtQuarter());
            }
            // The pause type is kept only when the returned state is PAUSED; any other state
            // resets it to 0.
            if (matchState == MatchState.PAUSED) {
                matchLocal.setPausedType(pauseType);
            } else {
                matchLocal.setPausedType(0);
            }
            if (bean != null) {
                matchLocal.setHomeScoreAll(bean.getHomeScoreAll());
                matchLocal.setAwayScoreAll(bean.getAwayScoreAll());
                if (MatchType.isTMatch(bean.getSportType())) {
                    matchLocal.setQuarter(bean.getQuarter());
                    matchLocal.setQuarterScores(bean.getQuarterScores());
                    matchLocal.setQuarterHomeScore(bean.getQuarterHomeScore());
                    matchLocal.setQuarterAwayScore(bean.getQuarterAwayScore());
                }
            }
            matchLocal.setStatus(matchState);
            if (bean != null) {
                matchLocal.setTime(bean.getTime());
            }
        }
        adapter.notifyItemChanged(selectedMatchPosition);
    }

    /**
     * Run once the server time is synced, or when the user chooses to continue despite a failed
     * sync.
     */
    private interface CheckTimeCallback {
        void onTimeChecked();
    }

}

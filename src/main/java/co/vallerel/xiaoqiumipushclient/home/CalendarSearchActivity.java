/*
 * Shows a month calendar whose days are marked with match counts and, under it, the list of
 * matches the signed-in user manages on the selected day, with every per-match action reached from
 * that list. onCreate wires the calendar listeners and then calls onMonthChange and
 * onCalendarSelect itself. A month change fetches day counts, which handleCalendarData turns into
 * calendar marks. A day selection runs loadMatchList, whose results handleMatchDataList filters
 * and merges with locally stored timer state before they reach the adapter. Adapter callbacks open
 * confirmation dialogs that lead to web pages, record management, live streaming, the scoreboard,
 * deletion or forfeit requests. The shared commonDialog slot and selectedMatchPosition carry state
 * between those dialogs and onActivityResult.
 */
package co.vallerel.xiaoqiumipushclient.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.BasketballConst;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.SharePreUtil;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.UserDataManager;
import co.vallerel.xiaoqiumipushclient.match.MatchListRecyclerAdapter;
import co.vallerel.xiaoqiumipushclient.match.NewActiveActivity;
import co.vallerel.xiaoqiumipushclient.match.NewMatchActivity;
import co.vallerel.xiaoqiumipushclient.match.OnItemLongClickListener;
import co.vallerel.xiaoqiumipushclient.match.OnMenuClickListener;
import co.vallerel.xiaoqiumipushclient.match.OnOptionButtonClickListener;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;
import co.vallerel.xiaoqiumipushclient.recordsmanage.ManageRecordsActivity;
import co.vallerel.xiaoqiumipushclient.utils.DBUtil;
import co.vallerel.xiaoqiumipushclient.view.MatchOptionPopView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.fastjson.JSON;
import com.daimajia.swipe.util.Attributes;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.nirvana.tools.core.annotations.NetUtils;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commonbean.MatchCalendarBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.ui.scoreboard.ActivityLiveActivity;
import com.vallerel.livepusher.ui.scoreboard.LiveBasketballCloudActivity;
import com.vallerel.livepusher.ui.scoreboard.LiveFootballCloudActivity;
import com.vallerel.scoreboard.ClearMatchPresenter;
import com.vallerel.scoreboard.ScoreboardLauncher;
import com.vallerel.scoreboard.permission.MatchPermission;
import com.vallerel.scoreboard.ticket.CheckInActivity;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.MatchComparator;
import com.vallerel.view.CommonOptionsDialog;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;
import com.vallerel.view.emptyview.EmptyViewType;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;
import com.obrevex.ui.user.ApplyRequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 赛程日历
 */
public class CalendarSearchActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener,
        View.OnClickListener {
    /**
     * Request code checked in onActivityResult. When that result is OK and carries a true "jump"
     * extra, the scoreboard reopens for selectedMatchPosition with isStart false.
     */
    private static final int REQUEST_PARTICIPATING = 62002;
    /**
     * Passed unchanged to the MatchListRecyclerAdapter constructor in initAdapter.
     */
    private static final int filterMatchState = 2;

    /**
     * Builds a plain intent with no extras. The activity needs no input because onCreate takes the
     * month and day from the calendar view itself.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CalendarSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Month header, set by showSelectedMonth to the "yyyy-MM" text that onMonthChange builds.
     */
    private TextView tvDate;
    private CalendarView calendarView;
    /**
     * Layout around the calendar. loadMatchList and the view-change listener switch it between
     * month-only mode and month-plus-week mode, depending on whether the list has items.
     */
    private CalendarLayout calendarLayout;

    /**
     * Shared slot for most reminder dialogs, such as the live, edit, start-scoring and screen-mode
     * confirmations. Most paths that assign it first dismiss the dialog it holds, so that one such
     * dialog is visible at a time.
     */
    private Dialog commonDialog = null;
    /**
     * Team picker for a forfeit. giveUpMatch dismisses it and builds a new one on each call.
     */
    private SelectTeamTypeDialog selectTeamTypeDialog = null;
    private ReminderDialog oneBtnRemindDialog = null;
    /**
     * Built lazily on the first showScreenModeDialog call and reused after that. Its item listener
     * is replaced on every call, so the lambda captures the latest list position.
     */
    private CommonOptionsDialog<Integer> screenModeConfigDialog;
    /**
     * Built lazily by showPlayerListModeDialog and reused. Like the screen-mode dialog, its
     * listener is reset on each show so it captures the current position.
     */
    private CommonOptionsDialog<Integer> playerListModeDilaog;
    /**
     * Popup for the "more" button. While it is showing, a second tap dismisses it and sets this
     * field to null instead of opening another one.
     */
    private MatchOptionPopView matchOptionPop;

    /**
     * Created in initAdapter before the RecyclerView is bound. Every callback below looks items up
     * in it by adapter position.
     */
    private MatchListRecyclerAdapter adapter;
    /**
     * Sort order handed to the adapter. initAdapter sets its ended flag to true before the adapter
     * receives it.
     */
    private final MatchComparator matchListComparator = new MatchComparator();
    private CommonEmptyView emptyView;
    /**
     * Created on the first share action from the popup and kept so that onDestroy can release it.
     */
    private ShareMatchHelper shareMatchHelper = null;
    /**
     * Created on the first reset request in clearMatch and reused for later resets.
     */
    private ClearMatchPresenter clearMatchPresenter;
    /**
     * Adapter position of the match last chosen for scoring, live streaming or editing. It is not
     * reset when the list reloads, so onActivityResult reads whatever item sits at that position
     * at that time.
     */
    private int selectedMatchPosition;

    /**
     * Puts a spaceSize gap under each row and fills the gaps between visible rows with a fixed
     * color.
     */
    private final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        private final int spaceSize = style.DP_10;
        private final Paint bgPaint = new Paint();
        private final Rect rect = new Rect();

        // Every row gets a top offset of 0 and a bottom offset of spaceSize, so gaps only ever
        // appear below rows, including below the last one.
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = 0;
            outRect.bottom = spaceSize;
        }

        // Walks only the children currently attached to the RecyclerView, not every adapter item,
        // and paints one strip per gap.
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            bgPaint.setStrokeWidth(1);
            for (int i = 0; i < parent.getChildCount(); i++) {
                bgPaint.setColor(Color.WHITE);
                rect.set(parent.getLeft(), parent.getChildAt(i).getTop(), parent.getRight(), parent.getChildAt(i).getBottom());
                bgPaint.setColor(Color.parseColor("#F2F3F5"));
                // The last visible child gets no painted strip. With 3 visible children, for
                // example, strips are drawn under children 0 and 1 only, so the gap under child 2
                // shows whatever lies behind the list.
                if (i < parent.getChildCount() - 1) {
                    // The strip runs from the child's bottom edge down by spaceSize and spans the
                    // parent's left-to-right width, which matches the offset reserved in
                    // getItemOffsets.
                    rect.set(parent.getLeft(), parent.getChildAt(i).getBottom(), parent.getRight(), parent.getChildAt(i).getBottom() + spaceSize);
                    c.drawRect(rect, bgPaint);
                }
            }
        }
    };

    /**
     * Builds the views in a fixed order: the empty view before the adapter, and the adapter before
     * the first load. loadMatchList calls both emptyView and adapter, so both must exist when the
     * initial onCalendarSelect runs at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_search);
        initToolbar();
        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_36(tvTitle);
        TextView tvToday = findViewById(R.id.tv_today);
        MethodBean.setTextViewSize_28(tvToday);
        // The "today" label scrolls the calendar back to the current date with animation.
        tvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToCurrent(true);
            }
        });
        initEmptyView();
        LinearLayout llDate = findViewById(R.id.ll_date);
        MethodBean.setMargin(llDate, 0, style.DP_8, 0, 0);
        tvDate = findViewById(R.id.tv_date);
        MethodBean.setTextViewSize_32(tvDate);
        ImageView ivBefore = findViewById(R.id.iv_before);
        MethodBean.setLayoutSize(ivBefore, style.DP_48, style.DP_24);
        // The previous and next arrows share this activity's onClick, which tells them apart by
        // view id.
        ivBefore.setOnClickListener(this);
        ImageView ivAfter = findViewById(R.id.iv_after);
        MethodBean.setLayoutSize(ivAfter, style.DP_48, style.DP_24);
        ivAfter.setOnClickListener(this);
        Calendar calendar;
        calendarLayout = findViewById(R.id.calendar_layout);
        calendarView = findViewById(R.id.calendar_view);
        // Configures the calendar's display and selection modes before any listener is attached.
        calendarView.setOnlyCurrentMode();
        calendarView.setSelectSingleMode();
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        // When the layout returns to month view while the list is empty, it is locked to
        // month-only mode, so the user cannot collapse into a week view with nothing below it.
        calendarView.setOnViewChangeListener(new CalendarView.OnViewChangeListener() {
            @Override
            public void onViewChange(boolean isMonthView) {
                // Changes into week view are ignored here. Only a switch back to month view can
                // lock the layout.
                if (!isMonthView) {
                    return;
                }
                // The adapter null check covers a view change that fires before initAdapter runs.
                if (adapter != null && adapter.getItemCount() == 0) {
                    calendarLayout.setModeOnlyMonthView();
                }
            }
        });
        initAdapter();
        RecyclerView rvData = findViewById(R.id.rv_data);
        // Removing the decoration first means that running this setup again cannot stack a second
        // copy. On a fresh RecyclerView the removal does nothing.
        rvData.removeItemDecoration(itemDecoration);
        rvData.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(adapter);
        // A tap on the list background closes any row whose swipe menu is open.
        rvData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListOpenMenu();
            }
        });
        // The handlers are called directly with the calendar's current month and selected date, so
        // the header, the day marks and the first day's list load on first display.
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        onMonthChange(year, month);
        calendar = calendarView.getSelectedCalendar();
        onCalendarSelect(calendar, false);
    }

    /**
     * Selecting a date outside the calendar's range is deliberately ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Turns the selected day into a zero-padded "yyyy-MM-dd" string and reloads that day's list.
     * isClick is not used, so code calls and user taps reload in the same way.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Months and days below 10 get a leading "0". For example, month 3 and day 7 give
        // "-03-07", while month 11 and day 25 give "-11-25".
        String date = calendar.getYear() + "-" + (calendar.getMonth() < 10 ? "0" : "") + calendar.getMonth() + "-" + (calendar.getDay() < 10 ? "0" : "") + calendar.getDay();
        loadMatchList(date);
    }

    /**
     * Runs for the initial month from onCreate and on every calendar page change, including the
     * arrow buttons.
     */
    @Override
    public void onMonthChange(int year, int month) {
        // The "yyyy-MM" string serves as both the header text and the month parameter of the
        // calendar request. For example, month 4 becomes "-04" after the year.
        String formatDate = year + "-" + (month < 10 ? "0" : "") + month;
        showSelectedMonth(formatDate);
        loadMonthData(formatDate);
    }

    @Override
    public void onClick(View v) {
        // Only the two arrow views are registered with this listener. Any other id does nothing.
        int id = v.getId();
        if (id == R.id.iv_before) {
            calendarView.scrollToPre(true);
        } else if (id == R.id.iv_after) {
            calendarView.scrollToNext(true);
        }
    }

    /**
     * @param requestCode the requestCode when call startActivityForResult
     * @param resultCode <p>
     *                   The resultCode will be set to RESULT_CANCELED if the activity explicitly
     *                   returned that, didn't return any result, or crashed during its operation.
     *                   </p>
     * @param data the result data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only two request codes are handled. Any other code does nothing after the super call.
        switch (requestCode) {
            // NewMatchActivity is started for a result from actionEditInfo. An OK result reloads
            // the selected day so that the edited match shows its new data.
            case NewMatchActivity.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    onCalendarSelect(calendarView.getSelectedCalendar(), false);
                }
                break;
            case REQUEST_PARTICIPATING:
                // The "jump" extra defaults to false when it is absent, so an OK result without it
                // leaves the user on the calendar.
                if (resultCode == RESULT_OK && data.getBooleanExtra("jump", false)) {
                    jumpIntoScoreboard(selectedMatchPosition, false);
                }
                break;
        }
    }

    /**
     * The share helper exists only if a share was started, hence the null check before releasing
     * it.
     */
    @Override
    protected void onDestroy() {
        if (shareMatchHelper != null) {
            shareMatchHelper.destroy();
        }
        super.onDestroy();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's top padding is set to the status bar height so that its content clears the
        // status bar area.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon behaves the same as the system back action.
                onBackPressed();
            }
        });
    }

    /**
     * Does nothing while tvDate is still null, so a month change reported before onCreate assigns
     * the view is skipped.
     */
    private void showSelectedMonth(String formatDate) {
        if (tvDate == null) {
            return;
        }
        tvDate.setText(formatDate);
    }

    /**
     * 加载某月的赛程日历数据
     *
     * @param date 某月
     */
    private void loadMonthData(String date) {
        // Requests day counts for one "yyyy-MM" month. Code 200 with data replaces the calendar
        // marks. Any other code shows the server message as a toast. A transport failure shows a
        // toast with the exception message. The cache hook returns false, and cancel and done do
        // nothing.
        NetworkFactory.getMatchCalendar(this, date, new RequestService.ListCallBack<MatchCalendarBean>() {

            @Override
            public boolean onObjectCache(BaseListBean<MatchCalendarBean> bean) {
                return false;
            }

            @Override
            public void onWin(BaseListBean<MatchCalendarBean> bean) {
                // A 200 response with null data leaves the current marks in place. A 200 response
                // with an empty list reaches handleCalendarData, which clears every mark.
                if (bean.getCode() == 200) {
                    if (bean.getData() != null) {
                        handleCalendarData(bean.getData());
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast("赛程日历数据加载失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onSuccessWithParams(String requestUrl, RequestParams params, RequestService.LoggerCacheCallback loggerCacheCallback) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * 加载数据后处理需要打标记的数据
     *
     * @param list 赛程日历数据
     */
    private void handleMatchDataList(List<MatchListDataBean> list) {
        // Hides the empty view, drops every item that carries a live program, and copies locally
        // stored timer state onto the remaining items before replacing the adapter's data. If
        // every item is dropped, the adapter ends up empty and loadMatchList then shows the
        // no-data view.
        emptyView.hide();
        int sportType;
        List<MatchListDataBean> filterList = new ArrayList<>();
        for (MatchListDataBean bean : list) {
            // An item with a non-null live program is skipped, so a day with only such items ends
            // with an empty list.
            if (bean.getLiveProgram() != null) {
                // 过滤掉活动数据
                continue;
            }
            sportType = bean.getSportType();
            // The local record is looked up by current user, match id and sport type. When one is
            // found, only the timer time, last status and paused type are copied onto the server
            // item. Every other field keeps the server's value.
            MatchListDataBean dbBean = CommonDBUtil.findMatch(UserDataManager.getInstance().getUserId(),
                    bean.getMatchID(), sportType);
            if (dbBean != null) {
                bean.setTimerTime(dbBean.getTimerTime());
                bean.setLastStatus(dbBean.getLastStatus());
                bean.setPausedType(dbBean.getPausedType());
            }
            filterList.add(bean);
        }
        // setNewData replaces the adapter's list as a whole, so items from the previously selected
        // day do not remain.
        adapter.setNewData(filterList);
    }

    /**
     * 加载数据后处理需要打标记的日期
     *
     * @param list 赛程日历数据
     */
    private void handleCalendarData(List<MatchCalendarBean> list) {
        //清除之前的标记
        calendarView.clearSchemeDate();
        // Marks are keyed by the library Calendar's toString, so two entries for the same day
        // collapse into one, and the later entry wins.
        Map<String, Calendar> map = new HashMap<>();
        Calendar calendar = null;
        java.util.Calendar calendarUtil = java.util.Calendar.getInstance();
        for (MatchCalendarBean bean : list) {
            // Null entries and entries without a converted date are skipped instead of failing the
            // whole month.
            if (bean == null) {
                continue;
            }
            if (bean.getConvertedDate() == null) {
                continue;
            }

            // java.util.Calendar counts months from 0, while the calendar view counts from 1,
            // hence the +1 below. A MONTH field of 0 becomes month 1.
            calendarUtil.setTimeInMillis(bean.getConvertedDate().getTime());
            // The mark text is the match count followed by the "场" suffix, so a count of "3" shows
            // as "3场". An empty count gives empty text.
            calendar = getSchemeCalendar(calendarUtil.get(java.util.Calendar.YEAR),
                    calendarUtil.get(java.util.Calendar.MONTH) + 1,
                    calendarUtil.get(java.util.Calendar.DAY_OF_MONTH), TextUtils.isEmpty(bean.getMatchCount()) ? "" : bean.getMatchCount() + "场");
            map.put(calendar.toString(), calendar);
        }

        // The whole map is applied in one call after the loop, replacing the marks cleared at the
        // start.
        calendarView.setSchemeDate(map);
    }

    /**
     * Creates a library Calendar for one day that carries only the mark text. month must be
     * 1-based, as handleCalendarData supplies it.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * 加载某天的赛程日历数据
     *
     * @param date 某天
     */
    private void loadMatchList(String date) {
        // Shows the loading view and sets the adapter's data type to 2 on every load, before the
        // request for page 1 of the selected day is sent.
        emptyView.show(EmptyViewType.LOADING);
        adapter.setDataType(2);
        // The fully qualified NetworkFactory here belongs to the app's base.net package. It is a
        // different class from the imported commonnet NetworkFactory used for calendar counts and
        // forfeits.
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.getMyManageMatch(mContext, date,
                null, 1, new RequestService.ListCallBack<MatchListDataBean>() {

            @Override
            public boolean onObjectCache(BaseListBean<MatchListDataBean> bean) {
                return false;
            }

            @Override
            public void onWin(BaseListBean<MatchListDataBean> bean) {
                if (bean != null && bean.getCode() == 200) {
                    List<MatchListDataBean> data = bean.getData();
                    // Code 200 with a non-empty list goes through filtering. Code 200 with null or
                    // empty data clears the adapter, so the previous day's rows disappear.
                    if (data != null && !data.isEmpty()) {
                        handleMatchDataList(data);
                    } else {
                        adapter.setNewData(new ArrayList<>());
                    }
                } else {
                    // The toast falls back to fixed text when the response or its message is
                    // missing.
                    showToast(bean == null || android.text.TextUtils.isEmpty(bean.getMsg()) ? "暂无更多数据" : bean.getMsg());
                }
                // Runs after every response. On a non-200 code the adapter still holds the
                // previous day's items, so this check counts those items.
                if (adapter.getItemCount() <= 0) {
                    emptyView.show(EmptyViewType.NO_DATA);
                    // The layout collapses only if it is expanded. A non-empty result re-enables
                    // both month and week views, undoing the lock set by the view-change listener.
                    if (calendarLayout.isExpand()) {
                        calendarLayout.setModeOnlyMonthView();
                    }
                } else {
                    calendarLayout.setModeBothMonthWeekView();
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                // The failure view appears only when the list is empty. If items are already
                // shown, they stay on screen and no message appears.
                if (adapter != null && adapter.getItemCount() <= 0) {
                    // The no-internet and error views are chosen by current connectivity. The
                    // error view's retry button, wired in initEmptyView, reloads the selected day.
                    if (!NetUtils.hasConnectivity(mContext)) {
                        // 网络异常
                        emptyView.show(EmptyViewType.NO_INTERNET);
                    } else {
                        // 加载失败，点击重试
                        emptyView.show(EmptyViewType.ERROR);
                    }
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
                // A cancelled request only hides the empty view and leaves the adapter unchanged.
                emptyView.hide();
            }

            @Override
            public void onSuccessWithParams(String requestUrl, RequestParams params, RequestService.LoggerCacheCallback loggerCacheCallback) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * 从本地找数据
     */
    private List<MatchListDataBean> searchMatchLocal(int sportType, int userId, String key) {
        // Returns a new list that is never null. It is empty when the database lookup returns
        // null. The current user id is the first lookup key and the userId parameter is the
        // second.
        List<MatchListDataBean> all = new ArrayList<>();
        List<MatchListDataBean> match = CommonDBUtil.findMatch(UserDataManager.getInstance().getUserId(), userId, sportType, key);
        if (match != null) {
            all.addAll(match);
        }
        return all;
    }

    /**
     * Gives the empty view a fixed height and starts it in the no-data state. The provider casts
     * assume the view uses a DefaultEmptyViewProvider and throw ClassCastException otherwise.
     */
    private void initEmptyView() {
        emptyView = findViewById(R.id.empty_view);
        MethodBean.setLayoutSize(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_320);
        emptyView.show(EmptyViewType.NO_DATA);
        ((DefaultEmptyViewProvider) emptyView.getViewProvider()).setGoLoginCallback(new DefaultEmptyViewProvider.GoLoginCallback() {
            @Override
            public void onGoLogin(View v) {
                // The login prompt opens SignInActivity with 1002 as its argument.
                SignInActivity.launch(mContext, 1002);
            }
        });
        ((DefaultEmptyViewProvider) emptyView.getViewProvider()).setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads whatever date the calendar currently has selected.
                onCalendarSelect(calendarView.getSelectedCalendar(), false);
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Builds the adapter and registers every row callback. This must finish before onCreate
        // binds the adapter and before the first load.
        adapter = new MatchListRecyclerAdapter(filterMatchState);
        // Single mode in the swipe library keeps at most one row's swipe menu open at a time.
        adapter.setMode(Attributes.Mode.Single);
        matchListComparator.setEnded(true);
        adapter.setComparator(matchListComparator);
        // A row tap opens the match detail web page without toolbar or refresh. If the item has no
        // user id, the current user's id is first written onto the adapter's own item, so later
        // actions see it as well.
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MatchListDataBean item = adapter.getItem(position);
                if (item == null) {
                    showToast("比赛数据为空，暂时无法执行此操作，请稍后再试");
                    return;
                }
                if (TextUtils.isEmpty(item.getUserId())) {
                    item.setUserId(UserDataManager.getInstance().getUserId());
                }
                WebConfig webConfig = new WebConfig.Builder()
                        .url(XqmApi.get().getH5MatchDetailUrl(item.getMatchID(), item.getSportType()))
                        .title("比赛详情")
                        .enableRefresh(false)
                        .assistantNotChat(true)
                        .showToolBar(false)
                        .webAfterToolbar(false)
                        .build();
                XqmWebActivity.launch(mContext, webConfig);
            }
        });
        // 编辑按钮回调
        adapter.setOnOptionButtonClickListener(new OnOptionButtonClickListener() {
            @Override
            public void onOptionButtonClicked(View view, boolean enabled, int position) {
                MatchListDataBean item = adapter.getItem(position);
                if (item == null) {
                    showToast("比赛数据为空，暂时无法执行此操作，请稍后再试");
                    return;
                }
                if (TextUtils.isEmpty(item.getUserId())) {
                    item.setUserId(UserDataManager.getInstance().getUserId());
                }
                if (item.getSportType() == MatchType.ACTIVITY) {
                    if (UserDataManager.getInstance().getUserData().isCanLive()) {
                        showCameraLiveDialog(position);
                    } else {
                        showLiveRoomStateDialog();
                    }
                    return;
                }
                if(enabled) {
                    ManageRecordsActivity.launch(mContext, item, 0);
                } else {
                    ManageRecordsActivity.launch(mContext, item, 1);
                }
            }

            private boolean checkCanOperate(int position) {
                return checkAction(1, position);
            }

            private boolean checkCanLive(int position) {
                return checkAction(2, position);
            }

            // The role comes from MatchPermission.realPermission and is 0 when the item has no
            // roles. Action 1 accepts roles 2, 1000 and 1, and action 2 accepts roles 3, 1000 and
            // 1. A null item or any other action code gives false, so role 3 passes action 2 but
            // not action 1.
            private boolean checkAction(int action, int position) {
                MatchListDataBean item = adapter.getItem(position);
                if (item != null) {
                    int role = 0;
                    if (item.getUserRoles() != null) {
                        role = MatchPermission.realPermission(item.getUserRoles());
                    }
                    switch (action) {
                        case 1:
                            // 可编辑
                            return role == 2
                                    || role == 1000
                                    || role == 1;
                        case 2:
                            // 可直播
                            return role == 3
                                    || role == 1000
                                    || role == 1;
                    }
                }
                return false;
            }
        });
        // A long press asks to reset the match's data through deleteMatchData. A null item is
        // ignored.
        adapter.setOnLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClicked(View itemView, int position) {
                MatchListDataBean dataBean = adapter.getItem(position);
                if (dataBean != null) {
                    deleteMatchData(dataBean);
                }
            }
        });
        // menuType and dataType come from the adapter row, and the position is the row's adapter
        // position.
        adapter.setOnMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuClick(View view, int menuType, int dataType, int position) {
                // Menu type 1 deletes and type 2 edits; any other value does nothing.
                if (menuType == OnMenuClickListener.REMOVE) {
                    // 点击了删除
                    actionRemoveMatch(menuType, position, dataType);
                } else if (menuType == OnMenuClickListener.EDIT) {
                    // 点击了编辑
                    editMatch(position);
                }
            }
        });

        // pivotView is the anchor below which the popup opens. A null item shows a toast and opens
        // nothing.
        adapter.setOnMoreButtonClickListener(new MatchListRecyclerAdapter.OnMoreButtonClickListener() {
            @Override
            public void onMoreButtonClicked(View view, View pivotView, int pos) {
                if (adapter.getItem(pos) == null) {
                    showToast("操作失败，比赛信息有误，请刷新列表或稍后再试");
                    return;
                }
                showMorePopupWindow(adapter.getItem(pos), pivotView, pos);
            }
        });
    }

    /**
     * Dismisses any shared dialog and asks whether to start a video live. On confirm, the position
     * is checked against the adapter's current size, because the list may have changed while the
     * dialog was open, and is stored before requestPush runs.
     */
    private void showCameraLiveDialog(final int itemPosition) {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        commonDialog = ReminderDialog.of(mContext)
                .setTitle("开始直播")
                .setContent("是否开始进行视频直播？")
                .setShowPositiveButton(true)
                .setPositiveButtonText(getResources().getString(android.R.string.ok))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        if (itemPosition >= 0 && itemPosition < adapter.getItemCount()) {
                            selectedMatchPosition = itemPosition;
                            requestPush(selectedMatchPosition);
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
                });
        commonDialog.show();
    }

    /**
     * Asks before resetting all data of one match and hands the confirmed bean to clearMatch. This
     * dialog is not stored in commonDialog, so it neither replaces nor dismisses a shared dialog.
     */
    private void deleteMatchData(final MatchListDataBean match) {
        ReminderDialog.of(mContext)
                .setTitle("重置比赛")
                .setContent("是否清空当前选中比赛的所有数据?")
                .setShowPositiveButton(true)
                .setPositiveButtonText(getResources().getString(android.R.string.ok))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        clearMatch(match);
                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText(getResources().getString(R.string.common_cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shown when the user may not go live. Its positive button starts the anchor application flow
     * through ApplyRequestHelper.
     */
    private void showLiveRoomStateDialog() {
        hideDialog(commonDialog);
        commonDialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_cannot_open_live))
                .setContent(getResources().getString(R.string.res_need_become_anchor_first, getResources().getString(R.string.res_open_live)))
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
        commonDialog.show();
    }

    /**
     * Dismisses only a non-null dialog that is showing, so callers can pass the shared slot in any
     * state.
     */
    private void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * For basketball, the stored screen mode is loaded from config when it equals -1000. Without a
     * specified mode the screen-mode picker opens, which ignores start. Other sports, and
     * basketball with a specified mode, take the start path: true shows the confirmation, which
     * launches with isStart false, and false launches directly with isStart true.
     */
    private void showCountScoreDialog(int itemPosition, boolean start) {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        // 判断篮球比赛的显示规则
        if (adapter.getItem(itemPosition).getSportType() == MatchType.BASKETBALL) {
            if (CommonAppConfig.basketballScreenMode == -1000) {
                CommonAppConfig.loadBasketballScreenMode();
            }
            if (BasketballConst.INSTANCE.isScreenModeSpecified(CommonAppConfig.basketballScreenMode)) {
                if (start) {
                    showStartCountScoreDialog(itemPosition);
                } else {
                    // 直接进入
                    jumpIntoScoreboard(itemPosition);
                }
            } else {
                // 未设置的，弹出选择
                showScreenModeDialog(itemPosition);
            }
        } else {
            if (start) {
                showStartCountScoreDialog(itemPosition);
            } else {
                // 直接进入
                jumpIntoScoreboard(itemPosition);
            }
        }
    }

    /**
     * The one-argument form launches the scoreboard with isStart true.
     */
    private void jumpIntoScoreboard(int position) {
        jumpIntoScoreboard(position, true);
    }

    /**
     * Accepts only a position within the adapter's current size and records it as
     * selectedMatchPosition. When a local record exists, it is launched instead of the list item,
     * after the list item's match status, status, season id and local rules are copied onto it.
     */
    private void jumpIntoScoreboard(int position, boolean isStart) {
        if (position >= 0 && position < adapter.getItemCount()) {
            selectedMatchPosition = position;
            MatchListDataBean item = adapter.getItem(selectedMatchPosition);
            MatchListDataBean localMatchInfo = CommonDBUtil.findMatch(UserDataManager.getInstance().getUserId(), item.getMatchID(), item.getSportType());
            if (localMatchInfo != null) {
                localMatchInfo.setMatchStatus(item.getMatchStatus());
                localMatchInfo.setStatus(item.getStatus());
                localMatchInfo.setSeasonID(item.getSeasonID());
                localMatchInfo.setLocalMatchRules(item.getLocalMatchRules());
                item = localMatchInfo;
            }
            ScoreboardLauncher.jumpIntoScoreboard(mContext, item, isStart);
        } else {
            showToast("出错了，请稍后再试。");
        }
    }

    /**
     * Shows a cancelable single-button reminder. A null content becomes empty text. Any earlier
     * reminder of this kind is dismissed first.
     */
    private void showSingleButtonReminderDialog(String content) {
        if (oneBtnRemindDialog != null && oneBtnRemindDialog.isShowing()) {
            oneBtnRemindDialog.dismiss();
        }
        oneBtnRemindDialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent(content == null ? "" : content)
                .setShowNegativeButton(false);
        oneBtnRemindDialog.setCanceledOnTouchOutside(true);
        oneBtnRemindDialog.setCancelable(true);
        oneBtnRemindDialog.show();
    }

    /**
     * Only roles 2, 1 and 1000 may edit. Other roles get the unavailable reminder. On confirm, the
     * item is read again by position, merged with or saved into the local database, and passed to
     * the time check before the scoreboard opens.
     */
    private void editMatch(final int clickPosition) {
        MatchListDataBean item = adapter.getItem(clickPosition);
        if (item == null) {
            return;
        }
        // 判断是否有权限进行编辑操作
        int role = MatchPermission.realPermission(item.getUserRoles());
        if (role != 2 && role != 1
                && role != 1000) {
            showSingleButtonReminderDialog(getResources().getString(R.string.res_match_operate_unavailable));
            return;
        }
        selectedMatchPosition = clickPosition;
        hideDialog(commonDialog);
        commonDialog = ReminderDialog.of(mContext)
                .setTitle("修改比赛")
                .setContent("是否要修改当前比赛数据？")
                .setPositiveButtonText("确定")
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    // The item is fetched again at confirm time, so a list that changed while the
                    // dialog was open gives whatever now sits at that position, and a missing item
                    // stops silently.
                    MatchListDataBean match = adapter.getItem(clickPosition);
                    if (match == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(match.getUserId())) {
                        match.setUserId(UserDataManager.getInstance().getUserId());
                    }
                    // 是否存在此比赛数据
                    MatchListDataBean matchInfoBean = DBUtil.getMatch(match.getMatchID(), match.getSportType());
                    // An existing local record keeps its own data but takes six fields from the
                    // list item: match status, status, both total scores and both clothes colors.
                    // Without a local record, the list item is saved to the local database and
                    // used as it is.
                    if (matchInfoBean != null) {
                        matchInfoBean.setMatchStatus(match.getMatchStatus());
                        matchInfoBean.setStatus(match.getStatus());
                        matchInfoBean.setHomeScoreAll(match.getHomeScoreAll());
                        matchInfoBean.setAwayScoreAll(match.getAwayScoreAll());
                        matchInfoBean.setHomeClothesColor(match.getHomeClothesColor());
                        matchInfoBean.setAwayClothesColor(match.getAwayClothesColor());
                        match = matchInfoBean;
                    } else {
                        DBUtil.saveUpdateMatch(match);
                    }
                    checkTimeAndStart(match, clickPosition);
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText("取消")
                .setOnNegativeClickListener(dialog -> {
                    dialog.dismiss();
                });
        commonDialog.show();
    }


    /**
     * 校验本地时间与服务器时间是否一致，并开始计时
     *
     * @param matchInfo
     * @param clickPosition
     */
    private void checkTimeAndStart(MatchListDataBean matchInfo, int clickPosition) {
        // Shows a loading dialog while the server time syncs. Success launches the scoreboard with
        // isStart true. Failure offers retry, which calls this method again with the same
        // arguments, continue, which launches anyway, and cancel, which only closes the dialog.
        showLoadingDialog();
        XqmTimeUtil.syncServerTime(success -> {
            hideLoadingDialog();
            if (success) {
                selectedMatchPosition = clickPosition;
                ScoreboardLauncher.jumpIntoScoreboard(mContext, matchInfo, true);
            } else {
                ReminderDialog reminderDialog = ReminderDialog.of(mContext)
                        .setTitle(mContext.getResources().getString(com.vallerel.commonmodle.R.string.res_remind))
                        .setContent(getResources().getString(R.string.err_sync_time_cannot_scoreboard))
                        .setPositiveButtonText(mContext.getResources().getString(com.vallerel.commonmodle.R.string.res_retry))
                        .setOnPositiveClickListener(dialog1 -> {
                            dialog1.dismiss();
                            checkTimeAndStart(matchInfo, clickPosition);
                        })
                        .setShowNegativeButton(true)
                        .setNegativeButtonText(mContext.getString(com.vallerel.commonmodle.R.string.res_goon))
                        .setOnNegativeClickListener(dialog1 -> {
                            dialog1.dismiss();
                            selectedMatchPosition = clickPosition;
                            ScoreboardLauncher.jumpIntoScoreboard(mContext, matchInfo, true);
                        })
                        .setShowNeutralButton(true)
                        .setNeutralButtonText(mContext.getString(android.R.string.cancel))
                        .setOnNeutralClickListener(Dialog::dismiss);
                // The failure dialog cannot be dismissed by back or by an outside touch, so the
                // user must pick one of its three buttons.
                reminderDialog.setCancelable(false);
                reminderDialog.setCanceledOnTouchOutside(false);
                // The sync result arrives through a callback, so the dialog is shown only while
                // the activity is neither finishing nor destroyed.
                if (!reminderDialog.isShowing() && !mContext.isFinishing() && !mContext.isDestroyed()) {
                    reminderDialog.show();
                }
            }
        });
    }

    /**
     * Acts only for the REMOVE menu type. dataType selects the activity or match wording and, on
     * confirm, the request to send: an activity needs a live program id, and any other type
     * removes the match by id and sport type.
     */
    private void actionRemoveMatch(int menuType, int clickPosition, int dataType) {
        if (menuType == OnMenuClickListener.REMOVE) {
            final MatchListDataBean matchDataBean = adapter.getItem(clickPosition);
            if (matchDataBean == null) {
                showToast(getResources().getString(R.string.wrong_match_info_need_refresh));
                return;
            }
            String title = getResources().getString(R.string.confrim_del_selected_sport,
                    getResources().getString(dataType == MatchType.ACTIVITY ? R.string.activity_live : R.string.match));
            // The extra warning is appended only when the item is a challenge match whose own id,
            // as a string, equals its challenge match id. For example, id 123 with challenge id
            // "123" gets the warning.
            if (matchDataBean.isChallengeMatch() && String.valueOf(matchDataBean.getMatchID()).equals(matchDataBean.getChallengeMatchID())) {
                title += "此操作会影响该擂台赛的若干比赛数据，请谨慎删除。";
            }
            ReminderDialog.of(mContext)
                    .setTitle(getResources().getString(dataType == MatchType.ACTIVITY ? R.string.del_activity_live : R.string.del_match))
                    .setContent(title)
                    .setShowPositiveButton(true)
                    .setPositiveButtonText(getResources().getString(android.R.string.ok))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            // The position is the one captured when the dialog opened, and the
                            // removal requests use it to drop the row after success.
                            if (dataType == MatchType.ACTIVITY) {
                                if (matchDataBean.getLiveProgram() == null) {
                                    showToast("删除失败，活动参数为空");
                                    return;
                                }
                                removeActivity(matchDataBean.getLiveProgram().getId(), clickPosition);
                            } else {
                                // 删除比赛数据
                                removeMatch(matchDataBean.getMatchID(), matchDataBean.getSportType(), clickPosition);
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
                    }).show();
        }
    }

    /**
     * Builds the per-match options popup below the anchor and routes each option type to a page or
     * an action. The popup is dismissed after any type, including types that do nothing.
     */
    private void showMorePopupWindow(final MatchListDataBean bean, View anchor, int position) {
        if (matchOptionPop != null && matchOptionPop.isShowing()) {
            matchOptionPop.dismiss();
            matchOptionPop = null;
            return;
        }
        // For T-match sport types, give-up, score editing, the payment table and the visitor table
        // are all turned off. Editing stays possible only when the item is not a system match.
        boolean isTMatch = MatchType.isTMatch(bean.getSportType());
        MatchOptionPopView.Config config =
                new MatchOptionPopView.Config.Builder()
                        .enableGiveUp(!isTMatch)
                        .enableEditScore(!isTMatch)
                        .enablePaymentTable(!isTMatch)
                        .enableVisitorTable(!isTMatch)
                        .editable(!bean.isSystem())
                        .showParticipating(false)
                        .build();
        matchOptionPop = new MatchOptionPopView(getContext(), String.valueOf(bean.getMatchID()),
                bean.getSportType(), config);
        matchOptionPop.setOnMoreOptionClickListener((v, type, matchId, sportType) -> {
            switch (type) {
                // Type 10 passes the popup's sportType as dataType, so activity items take the
                // activity deletion path in actionRemoveMatch.
                case 10: {
                    actionRemoveMatch(OnMenuClickListener.REMOVE, position, sportType);
                }
                break;
                case 5: {
                    giveUpMatch(bean, position);
                }
                break;
                // The record-table page gets a toolbar, refresh, the match id and a "home vs away"
                // title built from the two team names.
                case 4: { // 比赛记录表
                    String url = XqmApi.get().getH5MatchRecordTableURL(matchId, sportType);
                    WebConfig webConfig = new WebConfig.Builder()
                            .url(url)
                            .title("比赛记录表")
                            .showToolBar(true)
                            .webAfterToolbar(true)
                            .enableRefresh(true)
                            .showMatchTableOptions(true)
                            .matchId(matchId)
                            .matchTitle(bean.getHomeTeamName() + "vs" + bean.getAwayTeamName())
                            .matchSportType(bean.getSportType())
                            .build();
                    XqmWebActivity.launch(mContext, webConfig);
                }
                break;
                case 6: { // 录入数据
                    XqmWebActivity.launch(mContext, new WebConfig.Builder()
                            .url(XqmApi.get().getH5MatchEditUrl(bean.getMatchID(), bean.getSportType()))
                            .title("录入数据")
                            .type(1)
                            .webAfterToolbar(true)
                            .enableRefresh(false)
                            .build());
                }
                break;
                case 3: { // 访客列表
                    // The visitor-list page requires MatchPermission.atLeast(userRole, 1).
                    // Otherwise a no-permission toast appears and no page opens.
                    if (MatchPermission.atLeast(bean.getUserRole(), 1)) {
                        String visitorTableURL = XqmApi.get().
                                getH5MatchVisitorTableURL(bean.getCompetitionID(), bean.getSeasonID(), matchId,
                                        bean.getDate(), sportType);
                        WebConfig webConfig = new WebConfig.Builder()
                                .url(visitorTableURL)
                                .showToolBar(false)
                                .webAfterToolbar(false)
                                .enableRefresh(false)
                                .build();
                        XqmWebActivity.launch(mContext, webConfig);
                    } else {
                        showToast("无法访问当前模块，没有权限");
                    }
                }
                break;
                case 7: { // 编辑比赛信息
                    actionEditInfo(bean);
                }
                break;
                case 11: {
                    CheckInActivity.launch(mContext, bean, 1);
                }
                break;
                case 2: { // 交款列表
                    // The payment page uses the same permission check as the visitor list and
                    // receives a "HomevsAway" title built by String.format.
                    if (MatchPermission.atLeast(bean.getUserRole(), 1)) {
                        String url = XqmApi.get().getH5MatchPaymentTableURL(matchId, bean.getCompetitionID(), sportType,
                                String.format("%svs%s", bean.getHomeTeamName(), bean.getAwayTeamName()));
                        WebConfig webConfig = new WebConfig.Builder()
                                .url(url)
                                .showToolBar(false)
                                .webAfterToolbar(false)
                                .enableRefresh(false)
                                .build();
                        XqmWebActivity.launch(mContext, webConfig);
                    } else {
                        showToast("无法访问当前模块，没有权限");
                    }
                }
                break;
                case 12: { // AI直播
                    // The roles are serialized to JSON and URL-encoded before they go into the
                    // page URL. If UTF-8 is reported unsupported, the one-argument encode with the
                    // platform default encoding is used instead.
                    String roles = JSON.toJSONString(bean.getUserRoles());
                    try {
                        roles = URLEncoder.encode(roles, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        roles = URLEncoder.encode(roles);
                    }
                    String url = XqmApi.get().getH5AILiveURL(bean.getMatchID(), bean.getSportType(), roles);
                    WebConfig webConfig = new WebConfig.Builder()
                            .url(url)
                            .showToolBar(false)
                            .webAfterToolbar(false)
                            .enableRefresh(false)
                            .mathUserRole(bean.getUserRole())
                            .build();
                    XqmWebActivity.launch(mContext, webConfig);
                }
                break;
                case 13: { // 分享
                    if (shareMatchHelper == null) {
                        shareMatchHelper = new ShareMatchHelper();
                    }
                    // Activities are shared through their live program. A missing program shows a
                    // toast, and break then leaves the switch so the popup is still dismissed.
                    // Other sports share the live room with 10 as the last argument.
                    if (sportType == MatchType.ACTIVITY) {
                        if (bean.getLiveProgram() == null) {
                            showToast("分享失败，活动参数为空");
                            break;
                        }
                        shareMatchHelper.shareActivity((BaseActivity) getActivity(), bean.getLiveProgram(), false);
                    } else {
                        shareMatchHelper.shareLiveRoom((BaseActivity) getActivity(), bean, 10);
                    }
                }
                break;
                default:
                    break;
            }
            // Runs after every case, including unknown types, so one tap on any option always
            // closes the popup.
            matchOptionPop.dismiss();
        });
        matchOptionPop.showAsDropDown(anchor);
    }

    /**
     * 关闭已打开的菜单
     */
    public void closeListOpenMenu() {
        // Public, so other code can close an open swipe menu. It does nothing before initAdapter
        // has run.
        if (adapter != null) {
            adapter.closeOpenedMenu();
        }
    }

    /**
     * 发起推流
     *
     * @param position
     */
    private void requestPush(int position) {
        // Activities open ActivityLiveActivity. Football and basketball open their cloud live
        // screens with the list item, not the local record. Any other sport type launches nothing.
        // A null item shows the failure dialog.
        final MatchListDataBean match = adapter.getItem(position);
        if (match == null) {
            showRequestLiveFailedDialog("比赛信息有误，请稍后再试");
            return;
        }
        if (match.getSportType() == MatchType.ACTIVITY) {
            ActivityLiveActivity.launch(mContext, match);
        } else {
            // The local database record is looked up first, and the list item is the fallback when
            // none exists.
            MatchListDataBean localMatch = DBUtil.getMatch(match.getMatchID(), match.getSportType());
            if (localMatch == null) {
                localMatch = match;
            }
            if (localMatch != null) {
                if (match.getSportType() == MatchType.FOOTBALL) {
                    LiveFootballCloudActivity.launch(mContext, null, match, true, true);
                } else if (match.getSportType() == MatchType.BASKETBALL) {
                    LiveBasketballCloudActivity.launch(mContext, null, match, true);
                }
            } else {
                showRequestLiveFailedDialog("比赛信息有误，请刷新列表后再试");
            }
        }
    }

    /**
     * Shows a single-button failure dialog that back and outside touches cannot close. The
     * positive button is the only way out.
     */
    private void showRequestLiveFailedDialog(String msg) {
        Dialog dialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(com.vallerel.livepusher.R.string.livepusher_failed_open_live))
                .setContent(msg)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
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
     * Sends the cancel request behind a loading dialog. On code 200, local data is cleared by
     * sport, then the row at the captured position is removed. Other codes show the server
     * message, and a transport failure shows a fixed toast.
     */
    private void removeMatch(String matchId, int matchType, final int position) {
        showLoadingDialog();
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.cancelMatch(mContext,
                String.valueOf(matchId), matchType, new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public boolean onObjectCache(BaseBean<Object> bean) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<Object> objectBaseBean) {
                        hideLoadingDialog();
                        if (objectBaseBean.getCode() == 200) {
                            // 从本地数据库也要删除此比赛相关数据
                            if (matchType == MatchType.FOOTBALL) {
                                // Football uses CommonDBUtil.Football and basketball uses DBUtil
                                // to clear local data. Other sports only lose their list row.
                                CommonDBUtil.Football.clearMatchRelativeData(String.valueOf(matchId));
                            } else if (matchType == MatchType.BASKETBALL) {
                                DBUtil.clearMatchData(matchId, matchType);
                            }
                            if (adapter != null) {
                                adapter.removeItem(position);
                            }
                        } else {
                            showToast(objectBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean b) {
                        hideLoadingDialog();
                        showToast("删除失败，请稍候再试");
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
     * Removes an activity live by its program id. Code 200 drops the row at the captured position,
     * and no local database cleanup happens for activities.
     */
    private void removeActivity(String activityId, final int position) {
        showLoadingDialog();
        co.vallerel.xiaoqiumipushclient.base.net.NetworkFactory.removeActivityLive(mContext,
                String.valueOf(activityId), new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public boolean onObjectCache(BaseBean<Object> bean) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<Object> objectBaseBean) {
                        hideLoadingDialog();
                        if (objectBaseBean.getCode() == 200) {
                            if (adapter != null) {
                                adapter.removeItem(position);
                            }
                        } else {
                            showToast(objectBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable, boolean b) {
                        hideLoadingDialog();
                        showToast("删除失败，请稍候再试");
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
     * Asks before scoring. On confirm, it repeats jumpIntoScoreboard's bounds check and
     * local-record merge but launches with isStart false. It does not dismiss the shared dialog
     * itself; showCountScoreDialog does that before calling it.
     */
    private void showStartCountScoreDialog(final int itemPosition) {
        commonDialog = ReminderDialog.of(mContext)
                .setTitle("开始计分")
                .setContent("是否开始进行计分？")
                .setShowPositiveButton(true)
                .setPositiveButtonText(getResources().getString(android.R.string.ok))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        if (itemPosition >= 0 && itemPosition < adapter.getItemCount()) {
                            MatchListDataBean item = adapter.getItem(itemPosition);
                            selectedMatchPosition = itemPosition;
                            MatchListDataBean localMatchInfo = CommonDBUtil.findMatch(UserDataManager.getInstance().getUserId(), item.getMatchID(), item.getSportType());
                            if (localMatchInfo != null) {
                                localMatchInfo.setMatchStatus(item.getMatchStatus());
                                localMatchInfo.setStatus(item.getStatus());
                                localMatchInfo.setSeasonID(item.getSeasonID());
                                localMatchInfo.setLocalMatchRules(item.getLocalMatchRules());
                                item = localMatchInfo;
                            }
                            ScoreboardLauncher.jumpIntoScoreboard(mContext, item, false);
                        } else {
                            showToast("出错了，请稍后再试。");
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
                });
        commonDialog.show();
    }

    /**
     * 弃权
     *
     * @param matchData 比赛数据
     * @param pos       所属位置
     */
    private void giveUpMatch(final MatchListDataBean matchData, final int pos) {
        // Builds a new team picker that shows team names and clothes colors, with the paused-mode
        // choice turned off.
        if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing()) {
            selectTeamTypeDialog.dismiss();
        }
        selectTeamTypeDialog = new SelectTeamTypeDialog(mContext);
        selectTeamTypeDialog.setTitle(getResources().getString(R.string.res_choose_give_up_team));
        selectTeamTypeDialog.setChoosePausedMode(false);
        selectTeamTypeDialog.setOnTypeSelectedListener(new SelectTeamTypeDialog.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(SelectTeamTypeDialog dialog, int mode) {
                selectTeamTypeDialog.dismiss();
                // Status 0 skips the warning and sends the forfeit at once. Any other status shows
                // the score warning first.
                if (matchData.getStatus() != 0) { // 不是未开始的比赛
                    remindThenGiveUpMatch(matchData, mode, pos);
                } else {
                    // 直接进行弃权操作
                    actionMatchGiveUp(matchData, mode, pos);
                }
            }
        });
        selectTeamTypeDialog.setHomeColor(matchData.getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(matchData.getAwayClothesColor());
        selectTeamTypeDialog.show(matchData.getHomeTeamName(), matchData.getAwayTeamName());
    }

    /**
     * 已经开始的比赛，进行弃权操作前，弹出警示框
     *
     * @param matchData 比赛数据
     * @param mode      弃权类型 （0：主队，1：客队）
     * @param pos       所属位置
     */
    private void remindThenGiveUpMatch(final MatchListDataBean matchData, final int mode, final int pos) {
        // The team that forfeits scores 0, and the opponent gets 3 in football and 20 in any other
        // sport. A basketball home forfeit, for example, gives "0:20". A mode other than 0 or 1
        // leaves the name empty and the score at 0:0.
        String teamName = "";
        int homeScore = 0, awayScore = 0;
        if (mode == 0) {
            teamName = matchData.getHomeTeamName();
            awayScore = matchData.getSportType() == MatchType.FOOTBALL ? 3 : 20;
        } else if (mode == 1) {
            teamName = matchData.getAwayTeamName();
            homeScore = matchData.getSportType() == MatchType.FOOTBALL ? 3 : 20;
        }
        boolean fb = matchData.getSportType() == MatchType.FOOTBALL;
        // The message says "ended" only for football at FINISH_THE_FIELD or basketball at
        // FinishField. Every other status is worded as in progress.
        boolean hasEnded = (fb && matchData.getStatus() == MatchState.Football.FINISH_THE_FIELD) || (matchData.getSportType() == MatchType.BASKETBALL && matchData.getStatus() == MatchState.Basketball.FinishField);
        String message = "该比赛" + (hasEnded ? "已结束" : "进行中") + "，是否仍然要设置" + " "
                + teamName + (!teamName.endsWith("队") ? " 队" : "") + "弃权？弃权后比赛比分将置为 " + homeScore + ":" + awayScore
                + " ，但比赛过程的球员/球队技术统计会保留。(如需调整请录入比分后再进行弃权操作)";
        ReminderDialog.of(mContext)
                .setTitle("弃权")
                .setContent(message)
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        actionMatchGiveUp(matchData, mode, pos);
                    }
                })
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The request identifies the team that did not forfeit: mode 0 sends the away team's id, mode
     * 1 the home team's id, and any other mode sends null.
     */
    private void actionMatchGiveUp(MatchListDataBean bean, int mode, int position) {
        showLoadingDialog();
        String giveUpID = null;
        if (mode == 0) { // 主队弃权，使用客队ID来标识
            giveUpID = String.valueOf(bean.getAwayTeamID());
        } else if (mode == 1) { // 客队弃权，使用主队ID来标识
            giveUpID = String.valueOf(bean.getHomeTeamID());
        }
        NetworkFactory.matchGiveUp(mContext, String.valueOf(bean.getMatchID()), bean.getSportType(), giveUpID, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                // The server message is shown as a toast whatever the response code is.
                showToast(result.getMsg());
                hideLoadingDialog();
                // On success, the row at the captured position is removed and a
                // ListUpdateEvent(true) is posted on the default EventBus so that other
                // subscribers refresh their schedules.
                if (result.getCode() == 200) {
                    if (adapter != null) {
                        adapter.removeItem(position);
                    }
                    // 刷新赛程
                    EventBus.getDefault().post(new ListUpdateEvent(true));
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast("操作失败：" + throwable.getMessage());
                hideLoadingDialog();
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
     * Lists four basketball screen modes with data values 1, 6105, 0 and 5550, and preselects the
     * stored mode. Picking one asks whether to make it the default. Yes stores it under
     * "bs_screen_mode" and in CommonAppConfig, then opens the player-list picker for mode 1 and
     * the scoreboard otherwise. No launches without saving.
     */
    private void showScreenModeDialog(int pos) {
        if (screenModeConfigDialog == null) {
            screenModeConfigDialog = new CommonOptionsDialog<Integer>(mContext)
                    .setTitle(mContext.getResources().getString(R.string.res_config_bs_screen_mode))
                    .setItemColor(ContextCompat.getColor(mContext, R.color.res_colorTheme))
                    .setSelectedItemColor(Color.RED)
                    .setCancelButtonColor(Color.RED);
            screenModeConfigDialog.addItem(new CommonOptionsDialog.Option<>(1,
                    mContext.getResources().getString(R.string.res_portrait_d, 1), false));
            screenModeConfigDialog.addItem(new CommonOptionsDialog.Option<>(6105,
                    mContext.getResources().getString(R.string.res_portrait_d, 2), false));
            screenModeConfigDialog.addItem(new CommonOptionsDialog.Option<>(0,
                    mContext.getResources().getString(R.string.res_landscape_d, 1), false));
            screenModeConfigDialog.addItem(new CommonOptionsDialog.Option<>(5550,
                    mContext.getResources().getString(R.string.res_landscape_d, 2), false));
        }
        // setSelected runs on every call, so the highlighted option tracks the stored mode even
        // though the dialog is reused.
        screenModeConfigDialog.setSelected(CommonAppConfig.basketballScreenMode);
        screenModeConfigDialog.setOnItemClickListener(((option, position) -> {
            int mode = option.getData();
            screenModeConfigDialog.dismiss();

            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            String msg = BasketballConst.INSTANCE.getScreenModeName(mode);
            commonDialog = ReminderDialog.of(mContext)
                    .setTitle("设置默认" + msg + "模式")
                    .setContent("将 \"" + msg + "\" 设置为默认的篮球计分板展示模式？您随时可以通过点击首页 \"头像 -> 篮球计分板展示类型\" 对此项设置进行修改。")
                    .setShowNegativeButton(true)
                    .setShowPositiveButton(true)
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            selectedMatchPosition = pos;
                            new SharePreUtil(mContext).setValue("bs_screen_mode", mode);
                            CommonAppConfig.basketballScreenMode = mode;
                            if (mode == 1) {
                                showPlayerListModeDialog(pos);
                            } else {
                                ScoreboardLauncher.jumpIntoScoreboard(mContext, adapter.getItem(pos), true);
                            }
                        }
                    }).setOnNegativeClickListener(new OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                            // Declining still launches the scoreboard with isStart true but leaves
                            // the stored mode untouched, so the picker appears again next time.
                            selectedMatchPosition = pos;
                            ScoreboardLauncher.jumpIntoScoreboard(mContext, adapter.getItem(pos), true);
                        }
                    });
            commonDialog.show();
        }));

        if (!screenModeConfigDialog.isShowing()) {
            screenModeConfigDialog.show();
        }
    }

    /**
     * Offers single-column (1) or double-column (2) player lists. The choice is stored under
     * "bs_playerlist_mode" and in CommonAppConfig before the scoreboard opens with isStart true.
     */
    private void showPlayerListModeDialog(int position) {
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
        playerListModeDilaog.setOnItemClickListener((((option, index) -> {
            int mode = option.getData();
            new SharePreUtil(mContext).setValue("bs_playerlist_mode", mode);
            CommonAppConfig.basketballPlayerListMode = mode;
            ScoreboardLauncher.jumpIntoScoreboard(mContext, adapter.getItem(position), true);
            playerListModeDilaog.dismiss();
        })));

        if (!playerListModeDilaog.isShowing()) {
            playerListModeDilaog.show();
        }
    }

    /**
     * The five listed sports open NewMatchActivity for a result, which onActivityResult turns into
     * a list reload. Activities open NewActiveActivity with their live program. Any other sport
     * type does nothing.
     */
    private void actionEditInfo(MatchListDataBean bean) {
        switch (bean.getSportType()) {
            case MatchType.FOOTBALL:
            case MatchType.BASKETBALL:
            case MatchType.BADMINTON:
            case MatchType.PING_PONG:
            case MatchType.VOLLEYBALL:
                NewMatchActivity.launchForResult(mContext, bean);
                break;
            case MatchType.ACTIVITY:
                NewActiveActivity.launch(mContext, bean.getLiveProgram());
                break;
        }
    }

    /**
     * The presenter is created on first use with this activity as both constructor arguments and
     * is reused for later resets.
     */
    private void clearMatch(MatchListDataBean bean) {
        if (clearMatchPresenter == null) {
            clearMatchPresenter = new ClearMatchPresenter(this, this);
        }
        clearMatchPresenter.clearMatch(bean);
    }
}

/*
 * Dialog that shows a match's events in three ViewPager pages: all events, home team and away
 * team. Each page is a BSEventListView backed by its own BSEventListManager, all built from the
 * same match data. Title tabs and pager stay in step, since tapping a tab goes through
 * changeSelectedTab and swiping fires onPageSelected, and both restyle the tabs and load the page.
 * The detail, score and foul toggles push the chosen BSEventFilterType into all three managers and
 * reload every page when it changes, while the OK button reloads only the visible page. The page
 * views are registered with EventBus from onStart to onStop, and each start selects the tab chosen
 * by setType and reloads the visible page.
 */
package com.vallerel.scoreboard.event;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonadapter.XqmPagerAdapter;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.util.DialogSize;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 比赛动态数据弹窗
 */
public class BSEventListDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Source-only marker for int parameters meant to hold one of the EVENT_ constants; it has no
     * runtime effect and does not enforce the range.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType{}

    /**
     * These values double as pager indices, because initView adds the all, home and away views to
     * viewList in that order.
     */
    public static final int EVENT_ALL = 0;
    public static final int EVENT_LEFT = 1;
    public static final int EVENT_RIGHT = 2;

    /**
     * Read only in onStart; any value other than EVENT_LEFT or EVENT_RIGHT opens the all-events
     * page.
     */
    private int type;//跳转到第几项

    protected ViewPager vpEvents;
    private XqmPagerAdapter pagerAdapter;
    private final List<BaseEventListView> viewList = new ArrayList<>();

    /**
     * Built in the constructor so they exist before initView fills the pager and before onStart
     * registers them with EventBus.
     */
    private final BaseEventListView allEventView, homeEventView, awayEventView;
    private final EventListManager allEventListManager, homeEventListManager, awayEventListManager;
    private final boolean landscape;

    protected TextView tvAll, tvHomeTitle, tvAwayTitle;
    private CheckedTextView tvDetails, tvScore, tvFoul;
    private BSEventFilterType currentFilterType = BSEventFilterType.DETAIL;

    /**
     * Not final because setMatchData can swap it; onStart reads team names from the current value,
     * but the managers and views keep the instance given to the constructor.
     */
    private MatchListDataBean matchData;

    public BSEventListDialog(Context context, MatchListDataBean matchData, List<PlayerPatingBean> allPlayers, boolean landscape) {
        // The dialog theme depends on orientation, matching the different width, height and
        // gravity below.
        super(context, landscape ? R.style.LayerSettingDialogStyle : R.style.LayerSettingDialogStyle_Portrait);
        this.landscape = landscape;
        this.matchData = matchData;
        allEventListManager = new BSEventListManager(context, matchData);
        homeEventListManager = new BSEventListManager(context, this.matchData);
        awayEventListManager = new BSEventListManager(context, this.matchData);
        // The views need an Activity, so the dialog must be created with an Activity context or
        // these casts throw.
        allEventView = new BSEventListView((Activity) context, this.matchData, allPlayers, allEventListManager, EVENT_ALL, landscape);
        homeEventView = new BSEventListView((Activity) context, this.matchData, allPlayers, homeEventListManager, EVENT_LEFT, landscape);
        awayEventView = new BSEventListView((Activity) context, this.matchData, allPlayers, awayEventListManager, EVENT_RIGHT, landscape);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_event_list_basketball;
    }

    @Override
    protected void initView() {
        setWindowParams();
        super.initView();
        // In landscape the content is padded down by the status bar height; portrait gets no top
        // padding.
        contentView.setPadding(0, landscape ? style.statusBarHeight : 0, 0, 0);
        contentView.setBackground(getContentBackground());

        initTitleBarView();

        viewList.add(allEventView);
        viewList.add(homeEventView);
        viewList.add(awayEventView);

        vpEvents = findViewById(R.id.vp_events);
        pagerAdapter = new XqmPagerAdapter(viewList);
        // A limit of 1 keeps the neighbours of the current page alive; from the middle page all
        // three pages stay in memory.
        vpEvents.setOffscreenPageLimit(1);
        vpEvents.setAdapter(pagerAdapter);
        vpEvents.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                setTabStyle(position);
                // Swiping or setCurrentItem lands here, so each page loads its data only when it
                // becomes selected.
                viewList.get(position).initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        //filters
        LinearLayout llFilters = findViewById(R.id.ll_filters);
        MethodBean.setMargin(llFilters, 0, -2, style.DP_12, 0, style.DP_12, style.DP_10, true);
        tvDetails = findViewById(R.id.tv_detail);
        tvDetails.setMinHeight(style.DP_30);
        MethodBean.setTextViewSize_22(tvDetails);
        tvDetails.setPadding(0, style.DP_7, 0, style.DP_7);
        tvDetails.setOnClickListener(this);
        // Starts checked to match the DETAIL default of currentFilterType.
        tvDetails.setChecked(true);

        tvScore = findViewById(R.id.tv_score);
        tvScore.setMinHeight(style.DP_30);
        MethodBean.setTextViewSize_22(tvScore);
        tvScore.setPadding(0, style.DP_7, 0, style.DP_7);
        tvScore.setOnClickListener(this);

        tvFoul = findViewById(R.id.tv_foul);
        tvFoul.setMinHeight(style.DP_30);
        MethodBean.setTextViewSize_22(tvFoul);
        tvFoul.setPadding(0, style.DP_7, 0, style.DP_7);
        tvFoul.setOnClickListener(this);

        //ok
        Button btnOk = findViewById(R.id.btn_ok);
        btnOk.setPadding(style.DP_20, style.DP_7, style.DP_20, style.DP_7);
        MethodBean.setMargin(btnOk, 0, 0, style.DP_12, style.DP_10);
        btnOk.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber is registered twice, and onStart runs again
        // each time the dialog is shown, hence the isRegistered guards.
        if(!EventBus.getDefault().isRegistered(allEventView)) EventBus.getDefault().register(allEventView);
        if(!EventBus.getDefault().isRegistered(homeEventView)) EventBus.getDefault().register(homeEventView);
        if(!EventBus.getDefault().isRegistered(awayEventView)) EventBus.getDefault().register(awayEventView);

        // Titles are refreshed on every start, so a match set through setMatchData before showing
        // appears in the tabs.
        tvHomeTitle.setText(matchData.getHomeTeamName());
        tvAwayTitle.setText(matchData.getAwayTeamName());

        // Applies the page chosen with setType; unknown values fall back to the all-events page.
        if(type == EVENT_LEFT) {
            changeSelectedTab(EVENT_LEFT);
        } else if(type == EVENT_RIGHT) {
            changeSelectedTab(EVENT_RIGHT);
        } else {
            changeSelectedTab(EVENT_ALL);
        }

        //放在这里，只有弹窗每次显示的时候才刷新一次数据
        for(int i = 0; i < viewList.size(); ++i) {
            if(i == vpEvents.getCurrentItem()) {
                viewList.get(i).initData(true);
            } else {
                viewList.get(i).setReloadLocal(true);
            }
        }
    }

    @Override
    protected void onStop() {
        // Unregistered before the superclass stops so the hidden pages no longer receive bus
        // events.
        if(EventBus.getDefault().isRegistered(allEventView)) EventBus.getDefault().unregister(allEventView);
        if(EventBus.getDefault().isRegistered(homeEventView)) EventBus.getDefault().unregister(homeEventView);
        if(EventBus.getDefault().isRegistered(awayEventView)) EventBus.getDefault().unregister(awayEventView);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // tv_team_name is the home title and tv_team_away the away title; each tab id maps to its
        // page constant.
        if(id == R.id.tv_team_name) {
            changeSelectedTab(EVENT_LEFT);
        } else if(id == R.id.tv_team_away) {
            changeSelectedTab(EVENT_RIGHT);
        } else if(id == R.id.tv_team_all) {
            changeSelectedTab(EVENT_ALL);
        } else if(id == R.id.btn_ok) {//筛选数据
            // OK reloads only the visible page; a change of filter has already reloaded all three
            // pages in setCheckedItem.
            viewList.get(vpEvents.getCurrentItem()).initData(true);//当前加载的
        } else if(id == R.id.tv_detail) {
            setCheckedItem(BSEventFilterType.DETAIL);
        } else if(id == R.id.tv_score) {
            setCheckedItem(BSEventFilterType.SCORE);
        } else if(id == R.id.tv_foul) {
            setCheckedItem(BSEventFilterType.FOUL);
        }
    }

    @Override
    public int getWidth() {
        // Landscape width is the 310 design units from calDesign plus the navigation bar height;
        // portrait uses the shared container width.
        return landscape ? MethodBean.calDesign(310.0) + ScreenUtil.getNavigationHeight(CommonAppConfig.appContext) : DialogSize.computeContainerW(false);
    }

    @Override
    public int getHeight() {
        return landscape ? DialogSize.computeDrawerH() : DialogSize.computeContainerH(false);
    }

    private void initTitleBarView() {
        tvAll = findViewById(R.id.tv_team_all);
        MethodBean.setTextViewSize_26(tvAll);
        tvAll.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        tvAll.setOnClickListener(this);

        tvHomeTitle = findViewById(R.id.tv_team_name);
        MethodBean.setTextViewSize_26(tvHomeTitle);
        tvHomeTitle.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        tvHomeTitle.setOnClickListener(this);

        tvAwayTitle = findViewById(R.id.tv_team_away);
        MethodBean.setTextViewSize_26(tvAwayTitle);
        tvAwayTitle.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        tvAwayTitle.setOnClickListener(this);
    }

    protected void changeSelectedTab(@EventType int position) {
        setTabStyle(position);
        // ViewPager fires onPageSelected only when the item actually changes, so setTabStyle is
        // called directly for the case where this page is already current.
        vpEvents.setCurrentItem(position);//这将触发OnPageSelected
    }

    protected void setTabStyle(@EventType int position) {
        // Corner radius is 0 in landscape and DP_8 in portrait; the radii array holds x/y pairs
        // for top-left, top-right, bottom-right and bottom-left, so the all tab rounds its
        // top-left corner, the away tab its top-right and the home tab none.
        int r = landscape ? 0 : style.DP_8;
        GradientDrawable all = new GradientDrawable();
        all.setColor(ContextCompat.getColor(getContext(), R.color.res_color_47536e));
        switch (position) {
            // The default branch covers EVENT_ALL and any out-of-range value.
            default:
                all.setCornerRadii(new float[]{r, r, 0, 0, 0, 0, 0, 0});
                tvAll.setBackground(all);
                tvHomeTitle.setBackground(null);
                tvAwayTitle.setBackground(null);
                break;
            case EVENT_LEFT:
                all.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
                tvAll.setBackground(null);
                tvHomeTitle.setBackground(all);
                tvAwayTitle.setBackground(null);
                break;
            case EVENT_RIGHT:
                all.setCornerRadii(new float[]{0, 0, r, r, 0, 0, 0, 0});
                tvAll.setBackground(null);
                tvHomeTitle.setBackground(null);
                tvAwayTitle.setBackground(all);
                break;
        }
    }

    /** 内容区背景，竖屏时顶部为圆角 */
    private Drawable getContentBackground() {
        // The first four radii round the top-left and top-right corners only; in landscape r is 0,
        // so every corner is square.
        GradientDrawable drawable = new GradientDrawable();
        int r = landscape ? 0 : style.DP_8;
        drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.res_color_95_black));
        return drawable;
    }

    private void setCheckedItem(BSEventFilterType type) {
        // Computed before currentFilterType is overwritten; tapping the already-checked filter
        // still pushes the type but triggers no reload.
        boolean changed = type != currentFilterType;
        currentFilterType = type;
        switch (currentFilterType) {
            default:
                tvDetails.setChecked(true);
                tvScore.setChecked(false);
                tvFoul.setChecked(false);
                break;
            case SCORE:
                tvDetails.setChecked(false);
                tvScore.setChecked(true);
                tvFoul.setChecked(false);
                break;
            case FOUL:
                tvDetails.setChecked(false);
                tvScore.setChecked(false);
                tvFoul.setChecked(true);
                break;
        }
        ((BSEventListManager) allEventListManager).setFilterType(currentFilterType);
        ((BSEventListManager) homeEventListManager).setFilterType(currentFilterType);
        ((BSEventListManager) awayEventListManager).setFilterType(currentFilterType);

        if(changed) {
            // All three pages reload with initData(false), so every tab shows the new filter
            // without waiting for OK.
            allEventView.initData(false);
            homeEventView.initData(false);
            awayEventView.initData(false);
        }
    }

    @Override
    public int getGravity() {
        // START in landscape and BOTTOM in portrait, matching the width and height chosen above.
        return landscape ? Gravity.START : Gravity.BOTTOM;
    }

    /** 跳到指定项目  {@link EventType} */
    public BSEventListDialog setType(@EventType int type) {
        // Must be called before the dialog is shown, since only onStart reads it; returning this
        // allows chaining with setMatchData.
        this.type = type;
        return this;
    }

    public BSEventListDialog setMatchData(MatchListDataBean data) {
        // Only the dialog's own field changes; the managers and page views keep the match data
        // from the constructor.
        this.matchData = data;
        return this;
    }

}

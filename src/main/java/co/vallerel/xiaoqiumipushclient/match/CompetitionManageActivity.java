/*
 * Shows a competition management screen: a header with the competition's logo, name, dates, place,
 * state badge, rules and counts, four tabs that open web pages, and a grid of management tools.
 * onCreate takes the competition and season from the launch intent and fills the header from them.
 * It then requests the season detail; a 403 answer opens a password prompt, and the prompt repeats
 * the request with the entered password. The user's role gates the tabs, the state badge and each
 * tool, and it is unknown until a response supplies it. The tool grid is built on the first
 * loadToolsItem call and refilled on later calls, so the permissions follow the latest role.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.CompetitionState;
import co.vallerel.common.constants.MatchRules;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.activity.BaseActivity;
import com.vallerel.album.CompetitionAlbumActivity;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonbean.CompetitionInfoBean;
import com.vallerel.commonbean.CompetitionUserInfoBean;
import com.vallerel.commondialog.EnterPasswordDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.competition.CompStateEvent;
import com.vallerel.competition.StateBottomSheet;
import com.vallerel.scoreboard.permission.CompetitionPermission;
import com.vallerel.utils.CompetitionStateUtil;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * Implements View.OnClickListener only for the state badge; the tabs and the tool grid have their
 * own listeners.
 */
public class CompetitionManageActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_DATA = "extData";

    /**
     * Base web settings with refresh and the web toolbar turned off. Tab clicks copy it, while
     * tool clicks set the title and URL on this shared instance before launching.
     */
    private WebConfig h5WebConfig;

    /**
     * Both values come from the launch intent. If the extra is absent or not a
     * CompetitionInfoBean, they stay null until the detail request can fill season.
     */
    private CompetitionInfoBean.Competition competition;
    private CompetitionInfoBean.Season season;

    private StateBottomSheet stateBottomSheetDialog;
    private EnterPasswordDialog enterPasswordDialog;

    private ToolsRecyclerAdapter adapter;

    private ImageView ivLogo;
    private TextView tvCompName;
    private TextView tvDate;
    private TextView tvAddress;
    private TextView tvState;
    private TextView tvTeamCount;
    private TextView tvPlayersCount;
    private TextView tvFans;
    private TextView tvRules;

    /**
     * Defaults to an empty string so setAddress shows an empty place rather than "null" when the
     * intent has no city.
     */
    private String cityName = "";
    /**
     * Stays null until the password dialog supplies a value, so the first detail request goes out
     * without a password.
     */
    private String mPwd;

    /**
     * True until loadToolsItem first runs. That first run creates the grid and adapter, and every
     * later run only replaces the adapter's items.
     */
    private boolean firstLoad = true;
    /**
     * Integer.MIN_VALUE marks the role as not yet loaded. initData adopts the detail response's
     * role only while it still holds this value, and loadCompUserInfo overwrites it on any
     * successful answer.
     */
    private int userRole = Integer.MIN_VALUE;
    private final boolean showOnFailed = false;

    /**
     * Shared by the four header tabs. Each tab maps to one web page path and title and opens it in
     * XqmWebActivity.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The permission check comes before the view id is examined, so a user whom
            // CompetitionPermission.lower rejects at level 2 gets the same toast on every tab.
            if (CompetitionPermission.lower(userRole, 2)) {
                showToast("无法访问当前模块，缺少相关权限");
                return;
            }
            String title = "";
            String path = "";
            if (id == R.id.tv_comp_info) {
                path = "SettingInformation";
                title = getResources().getString(R.string.res_competition_info);

            } else if (id == R.id.tv_comp_rules) {
                path = "SettingRules";
                title = getResources().getString(R.string.res_competition_rules);

            } else if (id == R.id.tv_comp_intro) {
                path = "SettingCompetitionArea";
                title = getResources().getString(R.string.res_competition_intro);

            } else if (id == R.id.tv_sign_rules) {
                path = "SettingRegistrationRules";
                title = getResources().getString(R.string.res_sign_rules);

            }
            // Cloning keeps the per-tab title and URL off the shared h5WebConfig. An id that
            // matches no branch leaves the title and path empty strings.
            WebConfig webConfig = h5WebConfig.clone();
            webConfig.setTitle(title);
            webConfig.setUrl(XqmApi.get().getH5ManageToolsPageUrl(path, competition.getCompetitionID(), competition.getSeasonID(), competition.getSportType()));
            XqmWebActivity.launch(mContext, webConfig);

        }
    };


    /**
     * Entry point for opening this screen. onCreate reads the bean back with getSerializableExtra
     * under the same EXTRA_DATA key.
     */
    public static void launch(Context context, CompetitionInfoBean data) {
        Intent intent = new Intent(context, CompetitionManageActivity.class);
        intent.putExtra(EXTRA_DATA, data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_manage);

        h5WebConfig = new WebConfig.Builder().enableRefresh(false).showToolBar(false).webAfterToolbar(false).build();

        // The hasExtra and instanceof checks let the activity start with no usable data instead of
        // throwing a ClassCastException. In that case competition, season and cityName keep their
        // initial values.
        if (getIntent().hasExtra(EXTRA_DATA) && getIntent().getSerializableExtra(EXTRA_DATA) instanceof CompetitionInfoBean) {
            CompetitionInfoBean bean = (CompetitionInfoBean) getIntent().getSerializableExtra(EXTRA_DATA);
            season = bean.getSeason();
            competition = bean.getCompetition();
            cityName = bean.getCityName() == null ? "" : bean.getCityName();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Top padding equal to the status bar height pushes the toolbar content below the status
        // bar.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        MethodBean.setTextViewSize_32(toolbar.findViewById(R.id.tv_title));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar title is hidden because the layout's own tv_title view shows the title.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        MethodBean.setTextViewSize_36(findViewById(R.id.tv_competition_tools));

        // The order matters. initHeader must look up the header views before setData writes into
        // them, and initData starts the network load that later builds the tool grid.
        initHeader();
        setData();
        // mPwd is still null here, so the first request carries no password; a 403 reply leads to
        // showPwdDialog, which calls initData again.
        initData(mPwd);
    }

    @Override
    public void onClick(View view) {
        // Only the state badge registers this activity as its listener, so other ids are ignored.
        // Changing state requires the same level as the tabs.
        if (view.getId() == R.id.tv_status) {
            if (CompetitionPermission.lower(userRole, 2)) {
                showToast("不能更改赛事状态，没有权限");
                return;
            }
            showStateDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // The bottom sheet is created lazily and may still be showing. Dismissing it here keeps
        // its window from outliving the activity.
        if (stateBottomSheetDialog != null) {
            stateBottomSheetDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Looks up every header view and applies sizes, margins and paddings from the shared style
     * numbers. It also wires the state badge and the four tab listeners.
     */
    private void initHeader() {
        LinearLayout flHeader = findViewById(R.id.fl_header);
        flHeader.setPadding(0, style.DP_12, 0, style.DP_12);

        LinearLayout llLogoName = findViewById(R.id.ll_logo_name);
        applyHeaderItemStyle(llLogoName, 0);

        ivLogo = findViewById(R.id.iv_logo);
        MethodBean.setLayoutSize(ivLogo, style.DP_50, style.DP_50);

        tvCompName = findViewById(R.id.tv_competition_name);
        MethodBean.setTextViewSize_36(tvCompName);
        MethodBean.setMargin(tvCompName, style.DP_10, 0, 0, 0);

        LinearLayout llDateStatus = findViewById(R.id.ll_date_status);
        applyHeaderItemStyle(llDateStatus, style.DP_8);

        tvDate = findViewById(R.id.tv_date);
        MethodBean.setTextViewSize_24(tvDate);
        applyDateAddressStyle(tvDate, R.drawable.res_ic_calendar);

        tvState = findViewById(R.id.tv_status);
        MethodBean.setTextViewSize_20(tvState);
        // Fixed width and height plus a minimum width give the state badge a constant size no
        // matter how long the state text is.
        MethodBean.setMargin(tvState, style.DP_68, style.DP_18, 0, 0, 0, 0, true);
        tvState.setCompoundDrawablePadding(style.DP_4);
        tvState.setPadding(style.DP_8, 0, style.DP_8, 0);
        tvState.setMinWidth(style.DP_57);

        tvState.setOnClickListener(this);

        LinearLayout llAddrRules = findViewById(R.id.ll_addr_rules);
        applyHeaderItemStyle(llAddrRules, style.DP_8);

        tvAddress = findViewById(R.id.tv_address);
        applyDateAddressStyle(tvAddress, R.drawable.res_location_blue);

        tvRules = findViewById(R.id.tv_rules);
        MethodBean.setTextViewSize_24(tvRules);

        LinearLayout llCount = findViewById(R.id.ll_count);
        applyHeaderItemStyle(llCount, style.DP_12);

        tvTeamCount = findViewById(R.id.tv_teams);
        MethodBean.setTextViewSize_26(tvTeamCount);

        tvPlayersCount = findViewById(R.id.tv_players);
        MethodBean.setTextViewSize_26(tvPlayersCount);

        tvFans = findViewById(R.id.tv_fans);
        MethodBean.setTextViewSize_26(tvFans);

        View vDivide = findViewById(R.id.v_line);
        // The divider gets a height of 1 and side margins of DP_12, matching the horizontal
        // margins that applyHeaderItemStyle gives the other header rows.
        MethodBean.setMargin(vDivide, -1, 1, 0, style.DP_12, 0, style.DP_12, true);

        LinearLayout llTab = findViewById(R.id.ll_tab);
        applyHeaderItemStyle(llTab, 0);
        TextView tvCompInfo = findViewById(R.id.tv_comp_info);
        MethodBean.setTextViewSize_30(tvCompInfo);
        tvCompInfo.setOnClickListener(tabClickListener);
        TextView tvCompRules = findViewById(R.id.tv_comp_rules);
        MethodBean.setTextViewSize_30(tvCompRules);
        tvCompRules.setOnClickListener(tabClickListener);
        TextView tvCompIntro = findViewById(R.id.tv_comp_intro);
        MethodBean.setTextViewSize_30(tvCompIntro);
        tvCompIntro.setOnClickListener(tabClickListener);
        TextView tvSignRules = findViewById(R.id.tv_sign_rules);
        MethodBean.setTextViewSize_30(tvSignRules);
        tvSignRules.setOnClickListener(tabClickListener);

    }

    /**
     * Runs once, through the first loadToolsItem call, so the item decoration and click listener
     * are added only once. The items reflect the role known at that moment.
     */
    private void initTools() {
        FrameLayout flTools = findViewById(R.id.fl_tools);
        MethodBean.setMargin(flTools, 0, style.DP_10, 0, 0);
        flTools.setPadding(style.DP_12, style.DP_12, style.DP_12, 0);

        View vDivide = findViewById(R.id.v_indicator);
        MethodBean.setMargin(vDivide, style.DP_34, style.DP_7, 0, 0, 0, style.DP_2, true);

        RecyclerView rvTools = findViewById(R.id.rv_data);
        // Four columns per row; the decoration below relies on this count to find the first row.
        rvTools.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));
        rvTools.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Positions 0 to 3 form the first row of the four-column grid and get the larger
                // top gap DP_38 below the indicator. Later rows get DP_14 above, and every cell
                // gets DP_14 below.
                if (parent.getChildAdapterPosition(view) < 4) {
                    outRect.top = style.DP_38;
                } else {
                    outRect.top = style.DP_14;
                }
                outRect.bottom = style.DP_14;
            }
        });
        adapter = new ToolsRecyclerAdapter(getItemList());
        // Handles a tool tap. An unpermitted tool only shows a toast. A tool with a web path opens
        // that page; otherwise the tool's name decides the native screen.
        adapter.setOnItemClickListener((bean, position) -> {
            if (!bean.isPermitted()) {
                showToast("无法访问当前模块，缺少相关权限");
                return;
            }
            String title = bean.getName();
            String path = null;
            if (!TextUtils.isEmpty(bean.getH5Path())) {
                String h5;
                // The visitor statistics page needs the season start and end dates in its URL, so
                // it uses a separate XqmApi builder. Every other path goes through the
                // manage-tools page URL.
                if ("VisitStatistics".equals(bean.getH5Path())) {
                    h5 = XqmApi.get().getH5CompVisitTableUrl(bean.getH5Path(), competition.getCompetitionID(), competition.getSeasonID(), competition.getSportType(), season.getStartDate(), season.getEndDate());
                } else {
                    h5 = XqmApi.get().getH5ManageToolsPageUrl(bean.getH5Path(), competition.getCompetitionID(), competition.getSeasonID(), competition.getSportType());
                }
                path = h5;
            }
            if (!TextUtils.isEmpty(path)) {
                // This changes the shared h5WebConfig directly, so the last tool opened leaves its
                // URL and title in it.
                h5WebConfig.setUrl(path);
                h5WebConfig.setTitle(title);
                XqmWebActivity.launch(mContext, h5WebConfig);
                return;
            }

            // The gallery item is built with a null path, so it always reaches this name
            // comparison and opens CompetitionAlbumActivity instead of a web page.
            if (getString(R.string.res_gallery_management).equals(bean.name)) {
                //相册管理
                CompetitionAlbumActivity.launch(mContext, competition);
                return;
            }
        });
        rvTools.setAdapter(adapter);
    }

    /**
     * Builds the tool list in display order, computing each tool's permitted flag from the current
     * userRole through CompetitionPermission.atLeast with level 1, 2 or 3. The list holds 15
     * tools, or 16 for football, which adds the red and yellow card reminder after the rank list.
     */
    private List<ItemBean> getItemList() {
        List<ItemBean> list = new ArrayList<>();
        list.add(new ItemBean(getString(R.string.res_teams_management), R.drawable.res_ic_comp_team_management, "Team", CompetitionPermission.atLeast(userRole, 3)));
        list.add(new ItemBean(getString(R.string.res_competition_schedual), R.drawable.res_ic_comp_schedual, "Schedule", CompetitionPermission.atLeast(userRole, 3)));
        list.add(new ItemBean("权限管理", R.drawable.res_ic_comp_permission_management, "Jurisdiction", CompetitionPermission.atLeast(userRole, 3)));
        list.add(new ItemBean("公告/资讯", R.drawable.res_ic_comp_announcement, "NoticeSetting", CompetitionPermission.atLeast(userRole, 3)));
        list.add(new ItemBean("赞助商管理", R.drawable.res_ic_comp_sponsor, "Sponsor", CompetitionPermission.atLeast(userRole, 2)));
        list.add(new ItemBean("数据录入", R.drawable.res_ic_comp_data_import, "DataEntry", CompetitionPermission.atLeast(userRole, 3)));
        list.add(new ItemBean("数据导出", R.drawable.res_ic_comp_data_export, "DataExport", CompetitionPermission.atLeast(userRole, 2)));
        list.add(new ItemBean(getString(R.string.res_list_management), R.drawable.res_ic_comp_rank_list, "RankList", CompetitionPermission.atLeast(userRole, 3)));
        if (competition.getSportType() == MatchType.FOOTBALL) {
            list.add(new ItemBean("红黄牌提醒", R.drawable.res_ic_comp_red_yellow_card, "SuspensionReminder", CompetitionPermission.atLeast(userRole, 3)));
        }
        list.add(new ItemBean(getString(R.string.res_gallery_management), R.drawable.res_ic_comp_gallary, null, CompetitionPermission.atLeast(userRole, 2)));
        list.add(new ItemBean(getString(R.string.res_payment_setting), R.drawable.res_ic_comp_payment_setting, "PaySet", CompetitionPermission.atLeast(userRole, 2)));
        list.add(new ItemBean(getString(R.string.res_payment_table), R.drawable.res_ic_comp_payment_table, "PayStatistics", CompetitionPermission.atLeast(userRole, 2)));
        list.add(new ItemBean(getString(R.string.res_visitor_table), R.drawable.res_ic_comp_visitor_table, "VisitStatistics", CompetitionPermission.atLeast(userRole, 2)));
        list.add(new ItemBean(getString(R.string.res_rank_management), R.drawable.res_ic_comp_sort_manage, "RankingManagement", CompetitionPermission.atLeast(userRole, 2)));
        list.add(new ItemBean("场地管理", R.drawable.res_ic_comp_playground_management, "Stadium", CompetitionPermission.atLeast(userRole, 2)));
        // The income tool is the only one that needs level 1, the lowest threshold in the list.
        list.add(new ItemBean("收益", R.drawable.res_ic_comp_wallet, "Profit/index", CompetitionPermission.atLeast(userRole, 1)));
        return list;
    }

    /**
     * A width of -1 and a height of -2 are passed to MethodBean.setMargin with DP_12 side margins.
     * Each header row supplies only its own top gap.
     */
    private void applyHeaderItemStyle(LinearLayout view, int top) {
        MethodBean.setMargin(view, -1, -2, style.DP_12, top, style.DP_12, 0, true);
    }

    /**
     * Sets the text size and the compound padding, then places the given drawable at the start of
     * the text.
     */
    private void applyDateAddressStyle(TextView view, int res) {
        MethodBean.setTextViewSize_24(view);
        Drawable drawable = ContextCompat.getDrawable(mContext, res);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_12, style.DP_12);
        }
        view.setCompoundDrawablePadding(style.DP_10);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Fills the header from the intent data only. The count views stay untouched until a detail
     * response arrives.
     */
    private void setData() {
        if (competition != null) {
            tvCompName.setText(competition.getName() == null ? "" : competition.getName());
        }

        if (season != null) {
            // circleCrop shows the logo as a circle, and the placeholder stands in while it loads
            // or when the URL is empty.
            GlideApp.with(mContext).load(season.getCompetitionLogo())
                    .circleCrop()
                    .placeholder(R.drawable.res_default_competition_logo).into(ivLogo);
            setDate(season.getStartDate(), season.getEndDate());
            setStatus(season.getState());
            setRules(season.getCompetitionRules(), season.getSportType());
        }

        setAddress(cityName);
    }

    /**
     * Reformats the season dates from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd". A value that throws
     * while parsing is shown as received, and a null date becomes an empty string.
     */
    private void setDate(String startDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDateTime = null;
        Date endDateTime = null;
        try {
            startDateTime = sdf.parse(startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            endDateTime = sdf.parse(endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reusing the same formatter with a new pattern turns the parsed Date back into a
        // date-only string, dropping the time part.
        sdf.applyPattern("yyyy-MM-dd");
        if (startDateTime != null) {
            startDate = sdf.format(startDateTime);
        }
        if (endDateTime != null) {
            endDate = sdf.format(endDateTime);
        }
        // An empty end date shows only the start date; otherwise both dates appear with 至 between
        // them.
        if (TextUtils.isEmpty(endDate)) {
            tvDate.setText(String.format("时间：%s", startDate == null ? "" : startDate));
        } else {
            tvDate.setText(String.format("时间：%s 至 %s", startDate == null ? "" : startDate, endDate == null ? "" : endDate));
        }
    }

    private void setAddress(String address) {
        tvAddress.setText(String.format("地点：%s", address == null ? "" : address));
    }

    /**
     * The badge uses setCompoundDrawables, which keeps the bounds already set on the drawable
     * returned by CompetitionStateUtil.
     */
    private void setStatus(int state) {
        tvState.setText(CompetitionState.getCurrentStatusName(state));
        Drawable drawable = CompetitionStateUtil.getStateIcon(mContext, state);
        tvState.setCompoundDrawables(drawable, null, null, null);
        tvState.setBackground(CompetitionStateUtil.getStateBackground(state));
    }

    /**
     * The rules value must be a non-empty string of digits before Integer.parseInt runs. Anything
     * else hides the view. Type 0 asks MatchRules.Football for a text, and type 1 writes the
     * number twice: rules "5" gives the type name followed by "5v5".
     */
    private void setRules(String rules, int type) {
        if (!TextUtils.isEmpty(rules) && TextUtils.isDigitsOnly(rules)) {
            tvRules.setVisibility(View.VISIBLE);
            switch (type) {
                case 0:
                    tvRules.setText(String.format("%s%s", MatchType.getTypeName(type), MatchRules.Football.getRulesText(Integer.parseInt(rules))));
                    break;
                case 1:
                    tvRules.setText(String.format("%s%dv%d", MatchType.getTypeName(type), Integer.parseInt(rules), Integer.parseInt(rules)));
                    break;
            }
        } else {
            tvRules.setText("");
            tvRules.setVisibility(View.GONE);
        }
    }

    /**
     * The string resource must hold one integer format argument, which receives count. A null view
     * is skipped.
     */
    private void setCount(TextView textView, int resId, int count) {
        if (textView == null) return;
        textView.setText(getResources().getString(resId, count));
    }

    /**
     * Loads the season detail, optionally with a password. Every branch except the 403 one ends by
     * calling loadCompUserInfo, which may replace the role again.
     */
    private void initData(String pwd) {
        showLoadingDialog();
        NetworkFactory.competitionDetail(mContext, competition.getCompetitionID(), competition.getSportType(), pwd,
                new RequestService.ObjectCallBack<CompetitionInfoBean.Season>() {
                    @Override
                    public void onWin(BaseBean<CompetitionInfoBean.Season> bean) {
                        hideLoadingDialog();
                        // 403 means the competition needs a password. The dialog's OK button calls
                        // initData again with the entered value, and the role and tools load after
                        // that retry.
                        if (bean.getCode() == 403) {
                            showPwdDialog();
                            return;
                        }
                        if (bean.getCode() == 200) {
                            if (bean.getData() == null) {
                                showToast(bean.getMsg());
                            } else {
                                // Without intent data, the response becomes the season but no
                                // header fields or counts are written in this branch. With intent
                                // data, only the counts and role are copied in, and the three
                                // count views are refreshed.
                                if (season == null) {
                                    season = bean.getData();
                                } else {
                                    season.setTeamCount(bean.getData().getTeamCount());
                                    season.setPlayerCount(bean.getData().getPlayerCount());
                                    season.setFansCount(bean.getData().getFansCount());
                                    season.setUserRole(bean.getData().getUserRole());
                                    setCount(tvTeamCount, R.string.res_comp_teams_num, season.getTeamCount());
                                    setCount(tvPlayersCount, R.string.res_comp_player_num, season.getPlayerCount());
                                    setCount(tvFans, R.string.res_comp_fans_num, season.getFansCount());
                                }
                                // The detail response's role is applied only when none is known
                                // yet, and loadToolsItem then builds the grid with it.
                                if (userRole == Integer.MIN_VALUE) {
                                    userRole = bean.getData().getUserRole();
                                    loadToolsItem();
                                }
                            }
                            loadCompUserInfo();

                            return;
                        }
                        // Any other code still shows the tools so the grid is not left empty. The
                        // role is still the sentinel here, so each tool's permitted flag comes
                        // from CompetitionPermission.atLeast applied to Integer.MIN_VALUE.
                        loadToolsItem();
                        showToast(bean.getMsg());
                        loadCompUserInfo();
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        hideLoadingDialog();
                        // A network failure follows the same path as an unexpected code: the tools
                        // are shown with the role as it stands, and the user info request still
                        // runs.
                        showToast("信息加载失败：" + ex.getMessage());
                        loadToolsItem();
                        loadCompUserInfo();
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<CompetitionInfoBean.Season> bean) {
                        // Returning false leaves the cached response unused by this screen.
                        return false;
                    }
                });
    }

    /**
     * 显示状态设置弹窗
     */
    private void showStateDialog() {
        // The sheet is created once per activity with the season's ids. The listener and current
        // state are set on each call, so the sheet opens on the latest state.
        if (stateBottomSheetDialog == null) {
            stateBottomSheetDialog = new StateBottomSheet(mContext, season.getCompetitionID(), season.getSportType());
        }
        stateBottomSheetDialog.setCurrentState(season.getState());
        stateBottomSheetDialog.setOnStateChangedListener(new StateBottomSheet.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // Updates the in-memory season, redraws the badge, and posts a CompStateEvent so
                // other EventBus subscribers can show the new state for this competition.
                season.setState(state);
                setStatus(state);
                EventBus.getDefault().post(new CompStateEvent(competition.getCompetitionID(), state));
            }
        });
        if (!stateBottomSheetDialog.isShowing()) {
            stateBottomSheetDialog.show();
        }
    }

    /**
     * The dialog is created once and reused. Its OK listener is replaced on each call, so one tap
     * triggers exactly one new request.
     */
    private void showPwdDialog() {
        if (enterPasswordDialog == null) {
            enterPasswordDialog = new EnterPasswordDialog(this);
        }
        enterPasswordDialog.setOnOkClickListener(new EnterPasswordDialog.OnOkClickListener() {
            @Override
            public void onOKClicked(EnterPasswordDialog dialog, String pwd) {
                showLoadingDialog();
                // Saved in mPwd so later calls that pass mPwd use the entered password.
                CompetitionManageActivity.this.mPwd = pwd;
                initData(mPwd);
                dialog.dismiss();
            }
        });
        if (!enterPasswordDialog.isShowing()) {
            enterPasswordDialog.show();
        }
    }

    /**
     * 获取用户在指定赛事中的角色和权限
     */
    private void loadCompUserInfo() {
        // A separate request for the user's role in this competition. A 200 reply with data
        // overwrites userRole unconditionally and reloads the tools, so this role wins over the
        // one from the detail response. Failures are ignored.
        NetworkFactory.competitionUserInfo(mContext, competition.getCompetitionID(), competition.getSportType(), new RequestService.ObjectCallBack<CompetitionUserInfoBean>() {
            @Override
            public void onWin(BaseBean<CompetitionUserInfoBean> bean) {
                if (bean.getCode() == 200) {
                    if (bean.getData() != null) {
                        userRole = bean.getData().getUserRole();
                        loadToolsItem();
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<CompetitionUserInfoBean> bean) {
                return false;
            }
        });
    }

    /**
     * The first call builds the grid through initTools. Later calls swap in a freshly built item
     * list so every permitted flag reflects the current userRole.
     */
    private void loadToolsItem() {
        if (firstLoad) {
            initTools();
            firstLoad = false;
            return;
        }
        adapter.setNewData(getItemList());
    }


    /**
     * 赛事功能列表进入项
     */
    private static class ItemBean {
        private String name;
        private int icon;
        private boolean enable;
        private String h5Path;
        /**
         * Defaults to true, so only the four-argument constructor or setPermitted can mark an item
         * as forbidden.
         */
        private boolean permitted = true;

        public ItemBean() {
            this(null, 0);
        }

        public ItemBean(String name, int icon) {
            this(name, icon, true);
        }

        public ItemBean(String name, int icon, boolean enable) {
            this.name = name;
            this.icon = icon;
            this.enable = enable;
        }

        public ItemBean(String name, int icon, String path) {
            this(name, icon, path, true);
        }

        /**
         * Chains to the two-argument constructor, which also sets enable to true, then stores the
         * path and the permission flag.
         */
        public ItemBean(String name, int icon, String path, boolean permitted) {
            this(name, icon);
            this.h5Path = path;
            this.permitted = permitted;
        }

        public String getH5Path() {
            return h5Path;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isPermitted() {
            return permitted;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setH5Path(String h5Path) {
            this.h5Path = h5Path;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPermitted(boolean permitted) {
            this.permitted = permitted;
        }
    }

    /**
     * Receives the tapped item and its adapter position at tap time.
     */
    interface OnItemClickListener {
        void onItemClick(ItemBean bean, int position);
    }

    /**
     * Grid adapter that holds its own copy of the items. Each row is a TextView built in code with
     * its icon above the text.
     */
    private static class ToolsRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private final StyleNumbers style = StyleNumbers.I();
        private final List<ItemBean> mData = new ArrayList<>();

        private OnItemClickListener onItemClickListener;

        /**
         * The items are copied into mData, so later changes to the caller's list do not reach the
         * adapter; use setNewData to replace them.
         */
        public ToolsRecyclerAdapter(List<ItemBean> data) {
            if (data != null) {
                this.mData.addAll(data);
            }
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.DP_64);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The id lets BaseViewHolder.getView find the TextView in onBindViewHolder.
            textView.setId(R.id.tv_item);
            MethodBean.setTextViewSize_28(textView);
            textView.setTextColor(Color.parseColor("#262B3D"));
            textView.setCompoundDrawablePadding(style.DP_12);
            return new BaseViewHolder(parent.getContext(), textView, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull final BaseViewHolder vh, int position) {
            ((TextView) vh.getView(R.id.tv_item)).setText(mData.get(position).getName());
            Drawable drawable = getIcon(vh.itemView.getContext(), mData.get(position).icon);
            ((TextView) vh.getView(R.id.tv_item)).setCompoundDrawables(null, drawable, null, null);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // stays correct after setNewData. NO_POSITION, returned while the row is
                    // detached or pending a change, is skipped.
                    int clickedPosition = vh.getAdapterPosition();
                    if (onItemClickListener != null && clickedPosition != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(mData.get(clickedPosition), clickedPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Clears and refills mData, then calls notifyDataSetChanged so every row is rebound with
         * the new names, icons and flags. A null list empties the grid.
         */
        public void setNewData(List<ItemBean> newData) {
            this.mData.clear();
            if (newData != null) {
                this.mData.addAll(newData);
            }
            notifyDataSetChanged();
        }

        /**
         * Sizes the icon by converting its intrinsic pixel size through MethodBean.px2dip and then
         * MethodBean.calDesign. A missing resource returns null, and the row then shows no icon.
         */
        private Drawable getIcon(Context context, int res) {
            Drawable drawable = ContextCompat.getDrawable(context, res);
            if (drawable != null) {
                drawable.setBounds(0, 0, MethodBean.calDesign(MethodBean.px2dip(context, drawable.getIntrinsicWidth())),
                        MethodBean.calDesign(MethodBean.px2dip(context, drawable.getIntrinsicHeight())));
            }
            return drawable;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }
}

/*
 * Runs a scoreboard screen for round-based matches: team names, shirt colours, current round
 * points, rounds won, match-point and round-point markers, per-round win spots, and a live chat
 * over the view. onCreate takes the bean injected from the Intent and wraps it in a
 * MatchBadmintonPresenter. It then builds the top bar, score bar, bottom option bar and chat,
 * renders the bean and asks the presenter to load the match. After that, getMatchData() reads the
 * presenter's bean, and clicks, dialogs and bottom-bar options are turned into presenter calls.
 * The presenter answers through the RoundMatchView methods such as updateUI, showPointIcon and
 * updateSpotsView. Those methods use views cached by initView, and finish() hands the current
 * status and bean back as the activity result.
 */
package com.vallerel.livepusher.ui.scoreboard.roundmatch;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.meltavex.spotsview.SpotsView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.ChooseLiveStreamEvent;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.TimerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.TMatchQuarterScoreModel;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.SelectTeamTypeDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.presenter.MatchBadmintonPresenter;
import com.vallerel.scoreboard.ClearMatchPresenter;
import com.vallerel.scoreboard.MatchStateListDialog;
import com.vallerel.scoreboard.MySpotData;
import com.vallerel.scoreboard.RoundMatchStateRollbackDetector;
import com.vallerel.scoreboard.anchor.AnchorListDialog;
import com.vallerel.scoreboard.nicetime.NiceTimeUI;
import com.vallerel.scoreboard.pushlayer.PushLayerConfigDialog;
import com.vallerel.scoreboard.roundmatch.RoundMatchStateListProvider;
import com.vallerel.scoreboard.roundmatch.TeamInfoDialog;
import com.vallerel.scoreboard.roundmatch.badminton.BadmintonPopControlView;
import com.vallerel.scoreboard.roundmatch.volleyball.VLBOptionButtonHolder;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.EditScorePopDialog;
import com.vallerel.view.OnScoreChangedListener;
import com.vallerel.view.chatview.LiveChatView;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebDialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

import static co.vallerel.common.MethodBean.setMargin;

@Route(path = "/vallerel/livepusher/scoreboardRoundMatch")
public class ScoreboardRoundMatchActivity extends BaseActivity implements RoundMatchView {

    //=============================密封标识限定===============================================================================
    @IntDef({ShowPointType.UNKNOWN, ShowPointType.MATCH, ShowPointType.QUARTER})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    public @interface ShowPoint {

    }
    /**
     * These values are passed to showPointIcon and mPresenter.getPointTeam. UNKNOWN matches
     * neither branch of showPointIcon, so a call with it changes no icons.
     */
    public static class ShowPointType {
        public final static int UNKNOWN = 0;   // 未指定
        public final static int MATCH = 1;     // 赛点
        public final static int QUARTER = 2;    // 局点
    }

    /**
     * Set by ARouter.inject in onCreate from the "matchBean" extra and handed to the presenter.
     * Most later reads go through getMatchData(), which returns the presenter's bean instead.
     */
    @Autowired(name = "matchBean")
    public MatchListDataBean matchData;

    private ReminderDialog singleDialog = null;

    /**
     * Starts this screen for a result, putting the bean under the same "matchBean" key that
     * injection reads. request is the request code, and the reply is built by setResult() when
     * finish() runs.
     */
    public static void launch(Activity activity, MatchListDataBean dataBean, int request) {
        ARouter.getInstance()
                .build("/vallerel/livepusher/scoreboardRoundMatch")
                .withSerializable("matchBean", dataBean)
                .navigation(activity, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the null check below, because this call is the only place matchData gets
        // filled.
        ARouter.getInstance().inject(this);
        // Registration lets onChooseLiveStreamEvent receive ChooseLiveStreamEvent posts on the
        // main thread.
        EventBus.getDefault().register(this);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.livepusher_activity_scoreboard_volleyball);
        keepScreenLongLight(true);
        //当Bundle 传值失败 或者未传值 的处理
        if (matchData == null) {
            // Leaving here means mPresenter is still null, so the overridden finish() runs
            // setResult(), which then sets no result.
            this.showToast("出错了！比赛数据为空，请刷新列表后重试。");
            finish();
            return;
        }
        // Order matters from here: the presenter must exist before initView and updateUI, because
        // both read the bean through getMatchData(), which dereferences mPresenter.
        shareMatchHelper = new ShareMatchHelper();
        //初始化Presenter
        mPresenter = new MatchBadmintonPresenter(this, this, matchData);
        //初始化view
        initView();
        //更新view 数据
        updateUI(getMatchData());
        //加载比赛数据
        mPresenter.loadMatchInfo();
    }

    /**
     * 显示是否有链接弹出
     *
     * @param isShow
     */
    @Override
    public void showWSLinkOff(boolean isShow) {
        // The label is reset to the lost-connection text on each call because a tap switches it to
        // the reconnecting text and disables it. Enabling it together with showing it lets the
        // user retry.
        int visible = isShow ? View.VISIBLE : View.GONE;
        if (ivLinkOff != null) {
            ivLinkOff.setEnabled(isShow);
            ivLinkOff.setText(R.string.livepusher_lose_connection);
            ivLinkOff.setVisibility(visible);
        }
    }

    /**
     * 显示是否上传失败
     *
     * @param isShow
     */
    @Override
    public void showFailedUploadIcon(boolean isShow) {
        int visible = isShow ? View.VISIBLE : View.GONE;
        if (ivUploadFailed != null) {
            ivUploadFailed.setVisibility(visible);
        }
    }

    /**
     * 更新UI 视图
     *
     * @param matchData
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void updateUI(MatchListDataBean matchData) {
        //更新比赛双方信息
        tvNameLeft.setText(matchData.getHomeTeamName());
        tvNameRight.setText(matchData.getAwayTeamName());

        // The home colour is resolved with ofHome and the away colour with ofAway, as in other
        // places. The resolved default is written back into the bean, so later
        // dialogs and updates see a normalised colour value.
        TeamColor.ColorProvider homeColor = TeamColor.ofHome(matchData.getHomeClothesColor());
        TeamColor.ColorProvider awayColor = TeamColor.ofAway(matchData.getAwayClothesColor());
        matchData.setHomeClothesColor(homeColor.colorDef());
        matchData.setAwayClothesColor(awayColor.colorDef());

        ivHomeCloth.setImageResource(homeColor.icon());
        ivAwayCloth.setImageResource(awayColor.icon());

        //更新分数
        tvHomeScore.setText(String.valueOf(matchData.getQuarterHomeScore()));
        tvAwayScore.setText(String.valueOf(matchData.getQuarterAwayScore()));
        //更新胜场
        tvLeftWinCount.setText(String.valueOf(matchData.getHomeScoreAll()));
        tvRightWinCount.setText(String.valueOf(matchData.getAwayScoreAll()));
        //更新赛况
        if (tvPeriod != null) {
            // The name is built from both status and current quarter, so the label changes when
            // the round changes as well as when the status does.
            tvPeriod.setText(MatchState.RoundedMatch.getName(matchData.getStatus(), matchData.getQuarter()));
        }
        //更新局点、赛点图标
        showPointIcon(ShowPointType.QUARTER, mPresenter.getPointTeam(ShowPointType.QUARTER));
        showPointIcon(ShowPointType.MATCH, mPresenter.getPointTeam(ShowPointType.MATCH));

        // Passes the bean's own round list. updateSpotsView sorts it in place with
        // Collections.sort, so the bean's list order changes too.
        updateSpotsView(matchData.getQuarterScores());
    }

    /**
     * 展示点的小图标
     *
     * @param type 点类型 {@link ShowPointType}
     * @param team 展示的队伍（1：主队，2：客队）
     */
    @Override
    public void showPointIcon(@ShowPoint int type, int team) {
        ImageView targetView = null;
        // Both icons of the chosen type are hidden first, so at most one team shows that marker.
        // For example, MATCH with team 2 hides both match-point icons and then shows only the away
        // one, while team 0 leaves both hidden. A MATCH call never touches the round-point icons.
        if (type == ShowPointType.MATCH) {
            ivHomeMatchPoint.setVisibility(View.GONE);
            ivAwayMatchPoint.setVisibility(View.GONE);
            if (team == 1) {
                targetView = ivHomeMatchPoint;
            } else if (team == 2) {
                targetView = ivAwayMatchPoint;
            }
        } else if (type == ShowPointType.QUARTER) {
            ivHomeRoundPoint.setVisibility(View.GONE);
            ivAwayRoundPoint.setVisibility(View.GONE);
            if (team == 1) {
                targetView = ivHomeRoundPoint;
            } else if (team == 2) {
                targetView = ivAwayRoundPoint;
            }
        }

        if (targetView != null) {
            targetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新SpotsView
     *
     * @param data 局分数据
     */
    @Override
    public void updateSpotsView(List<TMatchQuarterScoreModel> data) {
        // The spot data is rebuilt from scratch on every call: clear, add one spot per round, then
        // notifyDataUpdate pushes the result to the two SpotsViews bound in initScoreBar.
        mSpotData.clear();
        //有局比分时按局显示胜负指点
        if (getMatchData().getQuarterScores() != null && !getMatchData().getQuarterScores().isEmpty()) {
            llHomeIndicator.setVisibility(View.VISIBLE);
            llAwayIndicator.setVisibility(View.VISIBLE);
            // Sorting by quarter ID puts spots in round order. For example, rounds with IDs 3, 1,
            // 2 add spots for 1, 2, 3 in that order.
            Collections.sort(data, (TMatchQuarterScoreModel r1, TMatchQuarterScoreModel r2) -> {
                if (r1 == null && r2 == null) {
                    return 0;
                }
                if (r1 == null) {
                    return 1;
                }
                if (r2 == null) {
                    return 0;
                }
                return r1.getQuarterID() - r2.getQuarterID();
            });
            for (TMatchQuarterScoreModel item : data) {
                // A round without a winner (empty or "0" winner ID) still gets a spot with value
                // 0, so it keeps its position in the row.
                if (StringUtil.isEmpty(item.getWinOutTeamID()) || StringUtil.equaled("0", item.getWinOutTeamID())) {
                    mSpotData.addSpot(0);
                    continue;
                }
                // 0：未知，1：主队胜，2：客队胜
                int winTeam = 0;
                // The winner ID is matched against the home and away team IDs, and an ID matching
                // neither also gives 0. For example, winners home, away and none give spots 1, 2,
                // 0.
                if (StringUtil.equaled(item.getWinOutTeamID(), getMatchData().getHomeTeamID())) {
                    winTeam = 1;
                } else if (StringUtil.equaled(item.getWinOutTeamID(), getMatchData().getAwayTeamID())) {
                    winTeam = 2;
                }
                mSpotData.addSpot(winTeam);
            }
        } else {
            //状态为1或3时显示一个空的指点
            if (getMatchData().getStatus() == 1
                    || getMatchData().getStatus() == 3) {
                // clear() followed by setCount(1) leaves a single placeholder spot per side, the
                // same starting state initScoreBar sets up.
                mSpotData.setCount(1);
                llHomeIndicator.setVisibility(View.VISIBLE);
                llAwayIndicator.setVisibility(View.VISIBLE);
            } else {
                llHomeIndicator.setVisibility(View.GONE);
                llAwayIndicator.setVisibility(View.GONE);
            }
        }
        mSpotData.notifyDataUpdate();
    }

    @Override
    public void showNiceTimeFailed(int code, String msg) {
        // Runs the interface's default handling first. Then it creates one NiceTimeUI on first
        // failure and reuses it for later ones.
        RoundMatchView.super.showNiceTimeFailed(code, msg);
        if (niceTimeUI == null) {
            niceTimeUI = new NiceTimeUI();
        }
        niceTimeUI.showFailedDialog(mContext, msg, null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLiveStreamEvent(ChooseLiveStreamEvent event) {
        // Null events are ignored here. Bottom-bar option 12 reaches the same dialog by calling
        // showChooseLiveDialog(null) directly, which skips the event listener.
        if (event == null) {
            return;
        }
        showChooseLiveDialog(event);
    }

    @Override
    public void finish() {
        // Overridden so that exits going through finish(), including the exit button and the
        // missing-data branch of onCreate, set the activity result before closing.
        setResult();
        super.finish();
    }

    //=============================视图初始化===============================================================================
    private void initView() {
        //初始化顶部导航栏
        initTopBar();
        //初始化计分板
        initScoreBar();
        //初始化底部按钮栏
        initBottomBar();
        //初始化直播聊天室
        initChatView();
    }

    private void initTopBar() {
        ConstraintLayout topBar = findViewById(R.id.layout_top_bar);
        // The ARGB literal's alpha byte makes the bar background semi-transparent. Top padding
        // adds statusBarHeight so the bar content sits below the status bar.
        topBar.setBackgroundColor(Color.parseColor("#88141414"));
        //设置TopBar的大小和 padding值
        topBar.setPadding(DP_10, DP_5 + statusBarHeight, DP_10, DP_5);
        //退出
        TextView btn_exit = topBar.findViewById(R.id.btn_exit);
        btn_exit.setPadding(DP_8, DP_4, DP_8, DP_4);
        btn_exit.setCompoundDrawablePadding(DP_6);
        MethodBean.setTextViewSize_28(btn_exit);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_exit_white);
        if (drawable != null) {
            drawable.setBounds(0, 0, DP_15, DP_15);
        }
        btn_exit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        btn_exit.setOnClickListener(mOnClickListener);
        //分组赛赛况
        tvPeriod = topBar.findViewById(R.id.tv_match_state);
        tvPeriod.setCompoundDrawablePadding(DP_4);
        MethodBean.setTextViewSize_30(tvPeriod);
        // This is an initial label only; updateUI replaces it with the round-match name built from
        // status and quarter.
        tvPeriod.setText(getMatchData().getBasketStatusName());
        tvPeriod.setOnClickListener(mOnClickListener);

        //比赛计时器（在Badminton 设置成隐藏）
        TimerView timer = topBar.findViewById(R.id.timer_view);
        // The timer view shared by this layout is hidden; round matches here show no clock.
        timer.setVisibility(View.GONE);
        //websocket failed Tag
        //发送服务器的WS 链接
        ivLinkOff = topBar.findViewById(R.id.iv_link_off);
        MethodBean.setTextViewSize_24(ivLinkOff);
        Drawable drawableLinkOff = ContextCompat.getDrawable(mContext, R.drawable.ic_round_link_off_24);
        if (drawableLinkOff != null) {
            drawableLinkOff.setBounds(0, 0, DP_12, DP_12);
        }
        ivLinkOff.setCompoundDrawablesWithIntrinsicBounds(drawableLinkOff, null, null, null);
        ivLinkOff.setVisibility(View.GONE);
        ivLinkOff.setOnClickListener(mOnClickListener);
        //发送消息失败的Tag
        ivUploadFailed = topBar.findViewById(R.id.iv_upload_failed);
        ivUploadFailed.setVisibility(View.GONE);
        setMargin(ivUploadFailed, DP_12, DP_12, 0, DP_2, DP_2, 0, true);

        //顶部操作栏的上传按钮
        btnUpload = topBar.findViewById(R.id.btn_upload);
        setMargin(btnUpload, DP_20, DP_20, 0, 0, DP_16 + DP_20 + DP_16, 0, true);
        btnUpload.setOnClickListener(mOnClickListener);

        // Tapping it toggles the score bar between shown and hidden and swaps its arrow icon; see
        // the iv_expand branch of mOnClickListener.
        ivExpand = topBar.findViewById(R.id.iv_expand);
        ivExpand.setVisibility(View.VISIBLE);
        ivExpand.setOnClickListener(mOnClickListener);

        tvOnlineUser = topBar.findViewById(R.id.tv_online_user);
        setMargin(tvOnlineUser, 0, 0, DP_16, 0);
        MethodBean.setTextViewSize_30(tvOnlineUser);
        tvOnlineUser.setCompoundDrawablePadding(DP_4);
        Drawable drawableOnline = ContextCompat.getDrawable(mContext, R.drawable.res_ic_online_user);
        drawableOnline.setBounds(0, 0, DP_18, DP_14);
        // setCompoundDrawables keeps the DP_18 by DP_14 bounds set just above rather than using
        // the drawable's intrinsic size.
        tvOnlineUser.setCompoundDrawables(drawableOnline, null, null, null);
        tvOnlineUser.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates three ViewStubs (score bar, left team panel, right team panel) and caches the views
     * that updateUI, showPointIcon and updateSpotsView write to. A ViewStub can be inflated only
     * once, so this must run once per activity instance.
     */
    private void initScoreBar() {
        ViewStub stubScoreBar = findViewById(R.id.stub_score_bar);
        stubScoreBar.setLayoutResource(R.layout.res_layout_scoreboard_badminton_scorebar);
        scoreBarView = stubScoreBar.inflate();
        scoreBarView.setBackgroundColor(Color.parseColor("#91141414"));
        scoreBarView.setPadding(DP_10, DP_11, DP_10, DP_11);
        //显示左边分
        tvHomeScore = scoreBarView.findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize_50(tvHomeScore);
        // Tapping either score or the separator opens the match-detail web dialog; score changes
        // go through bottom-bar option 1 instead.
        tvHomeScore.setOnClickListener(mOnClickListener);
        //分数分隔符
        TextView tvSeparator = scoreBarView.findViewById(R.id.tv_separator);
        MethodBean.setTextViewSize_50(tvSeparator);
        tvSeparator.setPadding(DP_8, 0, DP_8, 0);
        tvSeparator.setOnClickListener(mOnClickListener);
        //右边分
        tvAwayScore = scoreBarView.findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize_50(tvAwayScore);
        tvAwayScore.setOnClickListener(mOnClickListener);
        //左边队伍换色
        ivHomeCloth = scoreBarView.findViewById(R.id.iv_home_clothes);
        MethodBean.setMargin(ivHomeCloth, DP_22, DP_25, 0, 0, DP_24, 0, true);
        ivHomeCloth.setOnClickListener(mOnClickListener);
        //右边队伍换色
        ivAwayCloth = scoreBarView.findViewById(R.id.iv_away_clothes);
        MethodBean.setMargin(ivAwayCloth, DP_22, DP_25, DP_24, 0, 0, 0, true);
        ivAwayCloth.setOnClickListener(mOnClickListener);


        //初始化左边队伍详细信息
        ViewStub stub_team_info_left = findViewById(R.id.stub_team_info_left);
        stub_team_info_left.setLayoutResource(R.layout.res_layout_scorebar_badminton_team_info);
        View leftTeamInfo = stub_team_info_left.inflate();

        setMargin(leftTeamInfo, 0, ViewGroup.LayoutParams.WRAP_CONTENT, DP_12, 0, DP_12, 0, true);
        LinearLayout llContent = leftTeamInfo.findViewById(R.id.ll_content);
        // The home content container is pinned to the end edge with a DP_56 start margin, which
        // leaves room for the point-icon row placed at the start of the same FrameLayout.
        FrameLayout.LayoutParams contentLp = (FrameLayout.LayoutParams) llContent.getLayoutParams();
        if (contentLp != null) {
            contentLp.leftMargin = DP_56;
            contentLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        //点图标布局
        LinearLayout llStartPoint = leftTeamInfo.findViewById(R.id.ll_point_icon);
        // New params replace the ones from the layout, pinning the home point icons to the start
        // edge.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        llStartPoint.setLayoutParams(fl);
        llStartPoint.setGravity(Gravity.CENTER);
        // Point icons are created in code and start hidden; only showPointIcon makes them visible.
        ivHomeMatchPoint = getPointIcon(R.drawable.res_ic_match_point);
        ivHomeRoundPoint = getPointIcon(R.drawable.res_ic_round_point);
        //加入赛点、局点图标
        llStartPoint.addView(ivHomeMatchPoint);
        llStartPoint.addView(ivHomeRoundPoint);
        setMargin(ivHomeMatchPoint, 0, 0, DP_12, 0);
        llContent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        //队名
        tvNameLeft = leftTeamInfo.findViewById(R.id.tv_team_name);
        LinearLayout.LayoutParams name_lp = (LinearLayout.LayoutParams) tvNameLeft.getLayoutParams();
        name_lp.gravity = Gravity.END;
        tvNameLeft.setLayoutParams(name_lp);
        MethodBean.setTextViewSize_30(tvNameLeft);
        //小局指点图标布局（左边）
        llHomeIndicator = leftTeamInfo.findViewById(R.id.ll_indicator);
        //将第一个子view 移到末尾
        View timeView1 = llHomeIndicator.getChildAt(0);
        llHomeIndicator.removeViewAt(0);
        llHomeIndicator.addView(timeView1);
        llHomeIndicator.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        //小局指点
        SpotsView indicatorLeft = leftTeamInfo.findViewById(R.id.sv_indicator);
        //与点图标间距一样
        setMargin(indicatorLeft, 0, 0, DP_12, 0);
        indicatorLeft.setSpacing(DP_9);
        //大小设置成一致
        indicatorLeft.setSpotSize(DP_9);
        indicatorLeft.setSpotStrokeSize(DP_0_5);
        // Home spots align right and away spots align left, so both rows sit toward the centre of
        // the scoreboard.
        indicatorLeft.setGravity(SpotsView.Gravity.RIGHT);
        //主场胜场布局
        tvLeftWinCount = leftTeamInfo.findViewById(R.id.tv_win_count);
        MethodBean.setTextViewSize_26(tvLeftWinCount);

        //初始化右边队伍详细信息
        ViewStub stub_team_info_right = findViewById(R.id.stub_team_info_right);
        stub_team_info_right.setLayoutResource(R.layout.res_layout_scorebar_badminton_team_info);
        View rightTeamInfo = stub_team_info_right.inflate();
        setMargin(rightTeamInfo, 0, ViewGroup.LayoutParams.WRAP_CONTENT, DP_12, 0, DP_12, 0, true);
        LinearLayout llEndPoint = rightTeamInfo.findViewById(R.id.ll_point_icon);
        FrameLayout.LayoutParams fr = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fr.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        llEndPoint.setLayoutParams(fr);
        llEndPoint.setGravity(Gravity.CENTER_VERTICAL);

        ivAwayMatchPoint = getPointIcon(R.drawable.res_ic_match_point);
        ivAwayRoundPoint = getPointIcon(R.drawable.res_ic_round_point);
        llEndPoint.addView(ivAwayRoundPoint);
        llEndPoint.addView(ivAwayMatchPoint);
        setMargin(ivAwayMatchPoint, DP_12, 0, 0, 0);
        //右边的队伍分差跟队名等容器
        LinearLayout llContentRight = rightTeamInfo.findViewById(R.id.ll_content);
        FrameLayout.LayoutParams rightContentLp = (FrameLayout.LayoutParams) llContentRight.getLayoutParams();
        if (rightContentLp != null) {
            rightContentLp.rightMargin = DP_56;
            rightContentLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        llContentRight.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        //右边队名
        tvNameRight = rightTeamInfo.findViewById(R.id.tv_team_name);
        LinearLayout.LayoutParams right_name_lp = (LinearLayout.LayoutParams) tvNameRight.getLayoutParams();
        right_name_lp.gravity = Gravity.START;
        tvNameRight.setLayoutParams(right_name_lp);
        MethodBean.setTextViewSize_30(tvNameRight);

        llAwayIndicator = rightTeamInfo.findViewById(R.id.ll_indicator);
        llAwayIndicator.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        SpotsView indicatorRight = rightTeamInfo.findViewById(R.id.sv_indicator);
        setMargin(indicatorRight, DP_12, 0, 0, 0);
        indicatorRight.setSpacing(DP_9);
        //大小设置成一致
        indicatorRight.setSpotSize(DP_9);
        indicatorRight.setSpotStrokeSize(DP_0_5);
        indicatorRight.setGravity(SpotsView.Gravity.LEFT);
        tvRightWinCount = rightTeamInfo.findViewById(R.id.tv_win_count);
        MethodBean.setTextViewSize_26(tvRightWinCount);
        //初始化spotsView
        mSpotData.clear();
        mSpotData.setCount(1);
        indicatorLeft.bindData(mSpotData.getHomeSpots());
        indicatorRight.bindData(mSpotData.getAwaySpots());
    }

    private ImageView getPointIcon(int res) {
        // Builds a DP_18 square ImageView that starts hidden, ready to go into a point-icon row.
        ImageView view = new ImageView(mContext);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(DP_18, DP_18);
        view.setLayoutParams(lp);
        view.setImageResource(res);
        view.setVisibility(View.GONE);
        return view;
    }

    private void initBottomBar() {
        ViewStub stub = findViewById(R.id.stub_bottom_control);
        int scoreIconResId = 0;
        // Sport type 2 or 4 picks the score-button icon; any other type leaves the resource id at
        // 0.
        MatchListDataBean data = this.matchData;
        // 2：羽毛球，4：排球
        if (data.getSportType() == 2) {
            scoreIconResId = R.drawable.res_ic_badminton_white;
        } else if (data.getSportType() == 4) {
            scoreIconResId = R.drawable.res_ic_volleyball_white;
        }
        // The holder builds the bottom bar from the stub with the nice-time option turned off and
        // challenge-match mode taken from the bean. Each click arrives at onBottomBarOptionClick
        // as an option number.
        optionButtonHolder = VLBOptionButtonHolder.forViewStub(stub, true)
                .setScoreIcon(scoreIconResId)
                .setEnableNiceTime(false)
                .setRingMatch(getMatchData().isChallengeMatch());

        optionButtonHolder.setButtonClickListener(this::onBottomBarOptionClick);
    }

    private void initChatView() {
        liveChatView = findViewById(R.id.lcv_msg);
        // The room ID is the challenge-match ID for challenge matches, or the match ID otherwise,
        // followed by the sport type. For example, match ID "88" with sport type 2 gives "882".
        // The same string is used for the block-list dialog.
        String roomId = (getMatchData().isChallengeMatch() ? getMatchData().getChallengeMatchID() : getMatchData().getMatchID()) + getMatchData().getSportType();
        liveChatView.setChatRoomId(roomId);
        liveChatView.setType(0);
        liveChatView.setMatchId(matchData.getMatchID());
        liveChatView.setSportType(matchData.getSportType());

        liveChatView.changeSilenceButtonState(getMatchData().isMuted());
        liveChatView.setOnSilenceClickListener(() -> showChatBlockList(roomId));
        // Writes each online count the chat reports into the top-bar label, guarding against the
        // label not being set yet.
        liveChatView.setOnChatOnlineCountUpdateListener(count -> {
            if (tvOnlineUser != null) {
                tvOnlineUser.setText(String.valueOf(count));
            }
        });
        // Joins only after the listeners are attached, so the first count and mute callbacks have
        // somewhere to go.
        liveChatView.joinChatRoom();
    }

    private void showChatBlockList(String chatRoomId) {
        // A previous dialog is dismissed and replaced, so only one block-list dialog is held at a
        // time.
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }
        chatBlockListDialog = new ChatBlockListDialog(getContext(), chatRoomId);
        chatBlockListDialog.setEnableChat(!getMatchData().isMuted());
        chatBlockListDialog.setOnChatRoomStateListener(new ChatBlockListDialog.OnChatRoomStateListener() {
            @Override
            public void onChatRoomStateChanged(boolean isEnabled) {
                // The dialog's switch means chat enabled, which is the opposite of muted, so mute
                // is requested as !isEnabled. The spinner stays until toggleSilenceState's
                // callback clears it.
                chatBlockListDialog.showChatRoomStateLoading(true);
                toggleSilenceState(!isEnabled);
            }
        });
        chatBlockListDialog.show();
    }
    /**
     * 切换静音模式
     *
     * @param enable true：开启静音，false：关闭静音
     */
    private void toggleSilenceState(boolean enable) {
        // The local mute flag changes only on a 200 response. Any other code, or a failure, clears
        // the loading indicators and shows a toast, leaving isMuted unchanged.
        NetworkFactory.matchMute(mContext, getMatchData().getMatchID(), getMatchData().getSportType(), enable, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> value) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> value) {
                if (chatBlockListDialog != null) chatBlockListDialog.showChatRoomStateLoading(false);
                liveChatView.setShowSilenceLoading(false);
                if (value.getCode() == 200) {
                    // The button and dialog are refreshed from the stored flag rather than from
                    // enable, so both show the same state.
                    getMatchData().setMuted(enable);
                    if (liveChatView != null) {
                        liveChatView.changeSilenceButtonState(getMatchData().isMuted());
                    }
                    if (chatBlockListDialog != null) chatBlockListDialog.changeChatRoomState(!getMatchData().isMuted());
                } else {
                    showToast(value.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if (chatBlockListDialog != null) chatBlockListDialog.showChatRoomStateLoading(false);
                liveChatView.setShowSilenceLoading(false);
                showToast("操作失败：" + ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }
        });
    }

    //=============================选择赛况===============================================================================
    private void popQuarter() {
        // The dialog and provider are created on first use and reused; each call refreshes the
        // provider with the current status and round count.
        if (matchStateListDialog == null) {
            matchStateListDialog = new MatchStateListDialog(mContext);
            matchStateListDialog.setStateRollbackDetector(new RoundMatchStateRollbackDetector());
        }
        // At least one round is offered even without round scores: null or empty gives 1, and
        // three round scores give 3.
        int total = Math.max(1, getMatchData().getQuarterScores() == null ? 0 : getMatchData().getQuarterScores().size());
        if (stateListProvider == null) {
            stateListProvider = new RoundMatchStateListProvider(getMatchData().getStatus(), total);
        } else {
            stateListProvider.setMatchState(getMatchData().getStatus());
            stateListProvider.setTotalQuarter(total);
        }
        matchStateListDialog
                .setStateListProvider(stateListProvider)
                .setCurrentState(getMatchData().getStatus())
                .setCurrentQuarter(getMatchData().getQuarter())
                .setPeriodChangListener((period) -> {
                    //判断当前 是否 比赛状态跟 局数跟选中的 一样.一样不进行赛况刷新
                    if (period.getQuarter() > 0 ?
                            !MatchState.RoundedMatch.isMatchPlaying(getMatchData().getStatus()) || getMatchData().getQuarter() != period.getQuarter() :
                            getMatchData().getStatus() != period.getPeriodType()) {
                        // A choice is acted on only when it differs from the current state. A
                        // round pick (quarter above 0) counts as new if play is not in progress or
                        // it names another round. A non-round pick counts as new if its period
                        // type differs from the current status. Picking the current state leaves
                        // the dialog open.
                        doChangeSelectedState(period);
                        matchStateListDialog.dismiss();
                    }
                });

        if (!matchStateListDialog.isShowing()) {
            matchStateListDialog.show();
        }
    }

    /**
     * 赛况的选择，有局分的作为正在进行，没有局分的作为开始和结束的标记。
     *
     * @param period
     */
    private void doChangeSelectedState(final PeriodBean period) {
        //结束比赛的标志
        if (period.getQuarter() <= 0 && period.getPeriodType() == 2) {
            // Choosing to end opens the round-or-match end dialog, and showEndMatchDialog decides
            // which; no state is changed here.
            showEndMatchDialog();
            return;
        }
        //设置赛点
        if (period.getQuarter() <= 0 && period.getPeriodType() == 3) {
            setMatchPoint();
            return;
        }
        //选中的是某一局
        if (period.getQuarter() > 0) {
            showLoadingDialog();
            mPresenter.changeQuarter(period.getQuarter());
        } else {
            //判断是否需要确认
            if (period.getPeriodType() == 0) {
                // Only period type 0 asks for confirmation before calling the presenter. Other
                // non-round types go to updateMatchInfo at once.
                ReminderDialog.of(this)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent(getResources().getString(R.string.res_confirm_change_status_to, MatchState.Basketball.getStatusName(period.getPeriodType(), getMatchData().getQuarter())))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                mPresenter.updateMatchInfo(period.getPeriodType());
                            }
                        })
                        .setOnNegativeClickListener(new OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                return;
            }
            mPresenter.updateMatchInfo(period.getPeriodType());
        }
    }

    //=============================结束比赛===============================================================================
    private void showEndMatchDialog() {
        // totalScore is the gap in rounds won. The match ends (type 100) when the gap equals
        // getWinOutCount, e.g. 2-0 with a win-out count of 2. It also ends when rounds are level
        // and the current round is the last, e.g. 1-1 in round 3 of 3. Otherwise only the round
        // ends (type 1).
        int totalScore = Math.abs(getMatchData().getHomeScoreAll() - getMatchData().getAwayScoreAll());
        if (totalScore == getMatchData().getWinOutCount()) {
            //结束一场比赛
            showChangeQuarterView(100);
            return;
        }

        if ((totalScore == 0) && (getMatchData().getTotalQuarter() - getMatchData().getQuarter() == 0)) {
            //结束一场比赛
            showChangeQuarterView(100);
            return;
        }
        //结束一局比赛
        showChangeQuarterView(1);
    }

    //===============================按钮的监听处理=============================================================================
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view ID. Every view registered in initTopBar and initScoreBar shares
            // this one listener.
            int id = v.getId();
            if (id == R.id.btn_exit) {
                ScoreboardRoundMatchActivity.this.finish();
            } else if (id == R.id.tv_match_state) {
                popQuarter();
            } else if (id == R.id.iv_expand) {
                //展开计分视图
                if (scoreBarView.getVisibility() == View.VISIBLE) {
                    scoreBarView.setVisibility(View.GONE);
                    ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.res_ic_arrow_down_white_s));
                } else {
                    scoreBarView.setVisibility(View.VISIBLE);
                    ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.res_ic_arrow_up_white));
                }
            } else if (id == R.id.iv_link_off) {
                //ws 链接重新链接
                ScoreboardRoundMatchActivity.this.showToast(getResources().getString(R.string.livepusher_reconnecting_please_wait));
                // The view is disabled and relabelled, so further taps start no more reconnects.
                // showWSLinkOff re-enables it the next time it shows the lost-link state.
                ivLinkOff.setEnabled(false);
                ivLinkOff.setText(R.string.livepusher_reconnecting);
                PushUtils.I().reconnect();
            } else if (id == R.id.tv_home_score || id == R.id.tv_away_score || id == R.id.tv_separator) {
                // Builds the match-detail page URL from the match ID and sport type. Any earlier
                // web dialog is dismissed, and a new one is built on every tap.
                WebConfig config = new WebConfig.Builder()
                        .navLock(true)
                        .pushClientPreview(true)
                        .assistantNotChat(true)
                        .showToolBar(false)
                        .type(-1)
                        .webAfterToolbar(false)
                        .enableRefresh(false)
                        .url(XqmApi.get().getH5MatchDetailUrl(getMatchData().getMatchID(), getMatchData().getSportType()))
                        .build();

                if (webDialog != null) webDialog.dismiss();
                webDialog = new XqmWebDialog(ScoreboardRoundMatchActivity.this.mContext, true).setWebConfig(config).setForceLoad(true);
                webDialog.show();
            } else if (id == R.id.iv_home_clothes) {
                changeTeamClothColor(1);
            } else if (id == R.id.iv_away_clothes) {
                changeTeamClothColor(2);
            } else if (id == R.id.btn_upload) {
                // Cancelling first stops an earlier pulse. The new one fades alpha from 1.0 to 0.4
                // and back, 800 ms each way, and repeats 3 times, so it plays 4 times (3.2 s) and
                // ends at full opacity.
                if (uploadAnimation != null) {
                    uploadAnimation.cancel();
                }
                uploadAnimation = ObjectAnimator.ofFloat(btnUpload, "alpha", 1.0f, 0.4f);
                uploadAnimation.setRepeatMode(ObjectAnimator.REVERSE);
                uploadAnimation.setDuration(800);
                uploadAnimation.setRepeatCount(3);
                uploadAnimation.start();
                // Retries commands that failed to send, then resends the match info with the
                // current status unchanged.
                mPresenter.retryFailedCommand();
                mPresenter.updateMatchInfo(getMatchData().getStatus());
            }
        }
    };

    /**
     * 检查当前是否允许执行操作
     *
     * @return 是否允许
     */
    protected boolean checkActionAvailable() {
        // Used as a guard by bottom-bar options 9, 10 and 5 and by the score dialog; when it
        // returns false, the user sees a toast and nothing else happens.
        boolean value = mPresenter.actionAvailable();
        if (!value) {
            showToast("比赛尚未开始，暂不能执行此操作");
        }
        return value;
    }

    private MatchStateListDialog matchStateListDialog = null;
    private RoundMatchStateListProvider stateListProvider;

    private SelectTeamTypeDialog selectTeamTypeDialog = null;

    private void showTeamTypeSelect(String title, final SelectTeamTypeDialog.OnTypeSelectedListener listener) {
        // A showing dialog is dismissed and a new one built on every call. It is prefilled with
        // the current team colours and names, and the listener receives the chosen team type.
        if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing()) {
            selectTeamTypeDialog.dismiss();
        }
        selectTeamTypeDialog = new SelectTeamTypeDialog(ScoreboardRoundMatchActivity.this);
        selectTeamTypeDialog.setTitle(title);
        selectTeamTypeDialog.setChoosePausedMode(false);
        selectTeamTypeDialog.setOnTypeSelectedListener(listener);
        selectTeamTypeDialog.setHomeColor(getMatchData().getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(getMatchData().getAwayClothesColor());
        selectTeamTypeDialog.show(getMatchData().getHomeTeamName(), getMatchData().getAwayTeamName());
    }

    /**
     * 设置赛点
     */
    private void setMatchPoint() {
        showTeamTypeSelect("选择赛点球队", (dialog, teamType) -> {
            // The chosen team type goes straight to the presenter, and the dialog is closed
            // afterwards.
            mPresenter.setMatchPoint(teamType);
            dialog.dismiss();
        });
    }

    /**
     * 设置局点
     */
    private void setRoundPoint() {
        showTeamTypeSelect("选择局点球队", (dialog, teamType) -> {
            mPresenter.setQuarterPoint(teamType);
            dialog.dismiss();
        });
    }

    //=============================更换当前赛况===============================================================================
    /**
     * 显示切换局得View
     */
    private void showChangeQuarterView(final int type) {
        // type 0 comes from the next-round option; 1 (end round) and 100 (end match) come from
        // showEndMatchDialog. The dialog is filled from the presenter's bean, captured here for
        // the callback.
        final MatchListDataBean dataBean = (mPresenter.matchData());
        new TeamInfoDialog(mContext)
                .setHomeLogo(dataBean.getHomeTeamPhoto())
                .setAwayLogo(dataBean.getAwayTeamPhoto())
                .setHomeName(dataBean.getHomeTeamName())
                .setAwayName(dataBean.getAwayTeamName())
                .setHomeRoundScore(dataBean.getQuarterHomeScore())
                .setAwayRoundScore(dataBean.getQuarterAwayScore())
                .setHomeMatchScore(dataBean.getHomeScoreAll())
                .setAwayMatchScore(dataBean.getAwayScoreAll())
                .setWinOutCount(dataBean.getWinOutCount())
                .setType(type)
                .setSpotType(dataBean.getSportType())
                .setOnButtonClickListener((dialog, homeScore, awayScore, select) -> {
                    // select 0 passes the home score and keeps the bean's status. select 1 passes
                    // the away score and select 100 the home score, both with status 2. Any other
                    // value only shows a toast. The dialog closes in every case.
                    if (select == 0) {
                        mPresenter.nextQuarter(homeScore, select, dataBean.getStatus());
                    } else if (select == 1 || select == 100) {
                        int result = select == 1 ? awayScore : homeScore;
                        mPresenter.nextQuarter(result, select, 2);
                    } else {
                        showToast("暂不支持的操作类型");
                    }
                    dialog.dismiss();
                }).show();
    }

    private ObjectAnimator uploadAnimation;


    /***
     * 修改队伍球衣颜色
     *
     * @param teamType 1：主队，2：客队
     */
    private void changeTeamClothColor(int teamType) {
        // Team 0 returns at once. The current colour is normalised through TeamColor so the dialog
        // gets a valid preselection.
        if (teamType == 0) {
            return;
        }
        int clothColor = 0;
        if (teamType == 1) {
            clothColor = TeamColor.ofHome(getMatchData().getHomeClothesColor()).colorDef();
        } else if (teamType == 2) {
            clothColor = TeamColor.ofAway(getMatchData().getAwayClothesColor()).colorDef();
        }

        showColorSettingDialog(clothColor, (dialog, color) -> {
            dialog.dismiss();
            // A null colour, or one with empty text, ends the change after the dialog closes.
            if (color == null || TextUtils.isEmpty(color.getColorText())) {
                return;
            }

            //修改的是主队
            if (teamType == 1) {
                // Only a different colour updates the bean, the shirt icon and the presenter,
                // through updateMatchInfo with the unchanged status. Picking the same colour does
                // nothing.
                if (getMatchData().getHomeClothesColor() != color.getColorValue()) {
                    getMatchData().setHomeClothesColor(color.getColorValue());
                    ivHomeCloth.setImageResource(TeamColor.ofHome(color.getColorValue()).icon());
                    mPresenter.updateMatchInfo(getMatchData().getStatus());
                }
            } else if (teamType == 2) {
                if (getMatchData().getAwayClothesColor() != color.getColorValue()) {
                    getMatchData().setAwayClothesColor(color.getColorValue());
                    ivAwayCloth.setImageResource(TeamColor.ofAway(color.getColorValue()).icon());
                    mPresenter.updateMatchInfo(getMatchData().getStatus());
                }
            }
        });
    }

    private ColorSettingDialog colorSettingDialog;

    private void showColorSettingDialog(int color, ColorSettingDialog.ClothChangedCallback callback) {
        // One dialog instance is reused. The callback is replaced on each call, so it acts for the
        // team chosen last.
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(mContext);
        }

        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(color);
        colorSettingDialog.setClothChangedCallback(callback);
        colorSettingDialog.show();
    }

    private void showScoreControlDialog(View target, int triangleDirection) {
        // A new popup is built on every call after dismissing a showing one. Direction 1 uses
        // triangle offset -1 and top padding DP_40; any other direction uses offset DP_131 with
        // DP_21 padding. The bottom bar passes 3.
        if (scoreControlDialog != null && scoreControlDialog.isShowing()) {
            scoreControlDialog.dismiss();
        }
        scoreControlDialog = new BadmintonPopControlView(mContext);
        scoreControlDialog.setTriangleDirection(triangleDirection);
        if (triangleDirection == 1) {
            scoreControlDialog.setTriangleOffsetX(-1);
            scoreControlDialog.setContentPadding(DP_19, DP_40, DP_19, 0);
        } else {
            scoreControlDialog.setTriangleOffsetX(DP_131);
            scoreControlDialog.setContentPadding(DP_19, DP_21, DP_19, 0);
        }
        scoreControlDialog.setHomeColor(TeamColor.ofHome(getMatchData().getHomeClothesColor()).color());
        scoreControlDialog.setAwayColor(TeamColor.ofAway(getMatchData().getAwayClothesColor()).color());
        scoreControlDialog.setOnScoreChangedListener(new OnScoreChangedListener() {
            @Override
            public void onScoreChanged(int changeCount, boolean isHome) {
                // The popup closes before the availability check, so a blocked action still closes
                // it and shows a toast.
                scoreControlDialog.dismiss();

                if (!checkActionAvailable()) {
                    return;
                }
                int team = isHome ? 1 : 2;
                // A positive count adds points for that team, a negative count undoes that team's
                // last command, and 0 does nothing. For example, +1 for home calls
                // postScoreCommand(1, 1).
                if (changeCount > 0) {
                    mPresenter.postScoreCommand(changeCount, team);
                } else if (changeCount < 0) {
                    mPresenter.removeLastCommand(team);
                }
            }
        });
        scoreControlDialog.showAt(target);
    }

    private PushLayerConfigDialog layerConfigDialog;

    private void showLayerControlDialog() {
        // Created once with the presenter's bean on first use; later calls only show it again.
        if (layerConfigDialog == null) {
            layerConfigDialog = new PushLayerConfigDialog(mContext, (mPresenter.matchData()), true);
        }
        if (!layerConfigDialog.isShowing()) {
            layerConfigDialog.show();
        }
    }

    //=============================底部页签按钮点击===============================================================================
    /**
     * 设置返回值
     */
    private void setResult() {
        // Returns the status, an isRemove flag that is true when the status is not an unopened
        // one, and the bean. Nothing is set when the presenter never existed, as when onCreate
        // ended early.
        if (mPresenter != null && mPresenter.matchData() != null) {
            Intent intent = new Intent();
            intent.putExtra("matchState", getMatchData().getStatus());
            intent.putExtra("isRemove", !MatchState.RoundedMatch.belongToUnOpen(getMatchData().getStatus()));
            intent.putExtra("matchBean", (mPresenter.matchData()));
            setResult(RESULT_OK, intent);
        }
    }

    private ClearMatchPresenter clearMatchPresenter;
    private NiceTimeUI niceTimeUI;

    private void onBottomBarOptionClick(View v, int option) {
        // Options 9, 10 and 5 need checkActionAvailable to pass. Options 1, 3, 4, 11 and 12 do
        // not. Unlisted option numbers are ignored.
        if (option == 1) {
            //计分
            showScoreControlDialog(v, 3);
        } else if (option == 3) {
            //图层设置
            showLayerControlDialog();
        } else if (option == 9) {
            //设置赛点
            if (checkActionAvailable()) {
                setMatchPoint();
            }
        } else if (option == 10) {
            //设置局点
            if (checkActionAvailable()) {
                setRoundPoint();
            }
        } else if (option == 5) {
            //切换下一局
            if (checkActionAvailable()) {
                // At quarter 3 of 3 the next-round dialog is refused with a toast; at quarter 2 of
                // 3 it opens with type 0.
                if (getMatchData().getQuarter() >= getMatchData().getTotalQuarter()) {
                    showToast("当前局已是最后一局");
                } else {
                    showChangeQuarterView(0);
                }
            }
        } else if (option == 4) {
            //分享
            shareMatchHelper.shareLiveRoom(mContext, (mPresenter.matchData()), true, 10);
        } else if (option == 11) {
            //清除比赛数据
            intentClearMatch();
        } else if (option == 12) {
            //切换直播
            showChooseLiveDialog(null);
        }
    }

    private void intentClearMatch() {
        // After confirmation, a ClearMatchPresenter created on first use clears the match. Its
        // completion callback shows the loading dialog and reloads match info through the main
        // presenter.
        ReminderDialog.of(mContext).setTitle(getResources().getString(R.string.res_clear_data))
                .setContent(getResources().getString(R.string.res_clear_match_data))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    if (clearMatchPresenter == null) {
                        clearMatchPresenter = new ClearMatchPresenter(this, this);
                    }
                    clearMatchPresenter.clearMatch(getMatchData(),() -> {
                        showLoadingDialog();
                        mPresenter.loadMatchInfo();
                    });
                })
                .show();
    }

    /**
     * Created in onCreate after the bean null check. getMatchData and the view callbacks
     * dereference it, so none of them may run before then.
     */
    private MatchBadmintonPresenter mPresenter;

    //=============================初始化数据===============================================================================
    private TextView tvNameLeft;
    private TextView tvNameRight;
    private TextView ivLinkOff;
    private TextView tvOnlineUser;
    private ImageView btnUpload;

    private TextView tvHomeScore;
    private TextView tvAwayScore;
    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;

    private ImageView ivUploadFailed;
    private ImageView ivExpand;
    private ShareMatchHelper shareMatchHelper;
    //胜场
    private TextView tvLeftWinCount;
    private TextView tvRightWinCount;

    /**
     * Bound once to both SpotsViews in initScoreBar and changed in place by updateSpotsView.
     */
    private final MySpotData mSpotData = new MySpotData(0);

    private EditScorePopDialog scoreControlDialog;
    private AnchorListDialog anchorListDialog;
    private TextView tvPeriod;
    private LinearLayout llAwayIndicator;
    private LinearLayout llHomeIndicator;
    private View scoreBarView;
    private XqmWebDialog webDialog;
    private VLBOptionButtonHolder optionButtonHolder;
    private ImageView ivAwayRoundPoint;
    private ImageView ivAwayMatchPoint;
    private ImageView ivHomeRoundPoint;
    private ImageView ivHomeMatchPoint;

    private void showChooseLiveDialog(ChooseLiveStreamEvent event) {
        // Created once with the presenter's live-room detector. The callback is replaced on each
        // call, so it reports to the latest event's listener.
        if (anchorListDialog == null) {
            anchorListDialog = new AnchorListDialog(mContext, mPresenter.getLiveRoomDetector(), true);
        }
        anchorListDialog.setCallback((dialog, newLiveId) -> {
            // The chosen ID always goes to the presenter, but the event's listener is called only
            // for a non-null event with a non-empty ID.
            mPresenter.setLiveID(newLiveId);
            if (event != null && StringUtil.isNotEmpty(newLiveId)) {
                ChooseLiveStreamEvent.SelectedLiveRoomListener listener = event.getSelectedLiveRoomListener();
                if (listener != null) {
                    listener.onSelectedRoom(newLiveId);
                }
            }
            dialog.dismiss();
        });
        if (!anchorListDialog.isShowing()) {
            anchorListDialog.show();
        }
    }

    private ChatBlockListDialog chatBlockListDialog;
    private LiveChatView liveChatView;
    private final boolean isMatchReset = false;

    private MatchListDataBean getMatchData() {
       // Needs mPresenter to be set; before onCreate creates it, this dereferences null.
       return mPresenter.matchData();
    }
}

/*
 * Runs a volleyball scoreboard screen for a live-pushed match. It takes the match bean injected
 * from the launching intent, builds a top bar, a score bar, two mirrored team panels, a bottom
 * option bar and a chat view, and then asks the presenter to load match info. The presenter owns
 * the current bean, which every getMatchData call returns. The presenter redraws the screen
 * through the RoundMatchView methods such as updateUI, showPointIcon and updateSpotsView. Taps on
 * score, state, colour, point, clear and stream controls open dialogs, and their results go back
 * to the presenter as commands or match updates. On finish, the latest status and bean are
 * returned to the caller as the activity result.
 */
package com.vallerel.livepusher.ui.scoreboard.roundmatch.volleball;

import static co.vallerel.common.MethodBean.setMargin;
import static co.vallerel.common.MethodBean.setTextViewSize_24;
import static co.vallerel.common.MethodBean.setTextViewSize_26;
import static co.vallerel.common.MethodBean.setTextViewSize_28;
import static co.vallerel.common.MethodBean.setTextViewSize_30;
import static co.vallerel.common.MethodBean.setTextViewSize_50;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import co.vallerel.common.bean.UserDataManager;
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
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.presenter.MatchBadmintonPresenter;
import com.vallerel.livepusher.ui.scoreboard.roundmatch.RoundMatchView;
import com.vallerel.scoreboard.ClearMatchPresenter;
import com.vallerel.scoreboard.MatchStateListDialog;
import com.vallerel.scoreboard.MySpotData;
import com.vallerel.scoreboard.anchor.AnchorListDialog;
import com.vallerel.scoreboard.nicetime.NiceTimeUI;
import com.vallerel.scoreboard.pushlayer.PushLayerConfigDialog;
import com.vallerel.scoreboard.roundmatch.RoundMatchStateListProvider;
import com.vallerel.scoreboard.roundmatch.TeamInfoDialog;
import com.vallerel.scoreboard.roundmatch.badminton.BadmintonPopControlView;
import com.vallerel.scoreboard.roundmatch.volleyball.VLBOptionButtonHolder;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.CommonDBUtil;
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

/**
 * 排球积分板
 */
@Route(path = "/vallerel/livepusher/scoreboardVolleyball")
public class ScoreboardVolleyballActivity extends BaseActivity implements RoundMatchView {
    //比赛重置
    private final boolean isMatchReset = false;
    /**
     * Set by the router injector from the "matchBean" extra. It only seeds the presenter; every
     * later read goes through getMatchData instead.
     */
    @Autowired(name = "matchBean")
    public MatchListDataBean matchData;
    private ReminderDialog singleDialog = null;
    //仅积分 UI
    private TextView tvHomeScore;
    private TextView tvAwayScore;
    private ImageView ivHomeMatchPoint;
    private ImageView ivAwayMatchPoint;
    private ImageView ivHomeRoundPoint;
    private ImageView ivAwayRoundPoint;
    private TextView tvLeftWinCount;
    private TextView tvRightWinCount;
    private View scoreBarView;
    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;
    private MatchBadmintonPresenter mPresenter;
    //结果指示器
    private LinearLayout llHomeIndicator;
    private LinearLayout llAwayIndicator;
    /**
     * Per-set result model with one spot per set, marked 0 for no winner, 1 for home or 2 for
     * away. Both SpotsViews are bound to its home and away lists in initScoreBar, and
     * updateSpotsView refills it.
     */
    private final MySpotData mSpotData = new MySpotData(0);
    //顶部 UI
    private TextView tvNameLeft;
    private TextView tvNameRight;
    private TextView tvPeriod;
    private ImageView ivExpand;
    private TextView ivLinkOff;
    private ImageView ivUploadFailed;
    private ImageView btnUpload;
    /**
     * Kept so that a repeated tap cancels the running blink before a new one starts.
     */
    private ObjectAnimator uploadAnimation;
    //弹窗
    private EditScorePopDialog scoreControlDialog;
    private LiveChatView liveChatView;
    private XqmWebDialog webDialog;
    private PushLayerConfigDialog layerConfigDialog;
    private TextView tvOnlineUser;
    private NiceTimeUI niceTimeUI;
    //底部按钮 UI
    private VLBOptionButtonHolder optionButtonHolder;
    /**
     * One listener shared by the top bar, score texts and clothes icons, dispatching on view id.
     */
    private final View.OnClickListener mOnClickListener = v -> {
        int id = v.getId();
        if (id == R.id.btn_exit) {
            finish();
        } else if (id == R.id.tv_match_state) {
            popQuarter();
        } else if (id == R.id.iv_expand) {
            // Collapses or expands the score bar and swaps the arrow icon to match the new state.
            if (scoreBarView.getVisibility() == View.VISIBLE) {
                scoreBarView.setVisibility(View.GONE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.res_ic_arrow_down_white_s));
            } else {
                scoreBarView.setVisibility(View.VISIBLE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.res_ic_arrow_up_white));
            }
        } else if (id == R.id.iv_link_off) {
            // The button stays disabled until showWSLinkOff enables it again, so taps during a
            // reconnect don't start another one.
            showToast(getResources().getString(R.string.livepusher_reconnecting_please_wait));
            ivLinkOff.setEnabled(false);
            ivLinkOff.setText(R.string.livepusher_reconnecting);
            PushUtils.I().reconnect();
        } else if (id == R.id.tv_home_score || id == R.id.tv_away_score || id == R.id.tv_separator) {
            WebConfig webConfig = new WebConfig.Builder().navLock(true)
                    .pushClientPreview(true)
                    .assistantNotChat(true)
                    .showToolBar(false)
                    .type(-1)
                    .webAfterToolbar(false)
                    .enableRefresh(false)
                    .url(XqmApi.get()
                            .getH5MatchDetailUrl(getMatchData()
                                    .getMatchID(), getMatchData()
                                    .getSportType()))
                    .build();
            if (webDialog != null) {
                webDialog.dismiss();
            }
            webDialog = new XqmWebDialog(mContext, true).setWebConfig(webConfig).setForceLoad(true);
            webDialog.show();
        } else if (id == R.id.iv_home_clothes) {
            // 1 and 2 are the home and away codes used for teams throughout this screen.
            changeTeamClothColor(1);
        } else if (id == R.id.iv_away_clothes) {
            changeTeamClothColor(2);
        } else if (id == R.id.btn_upload) {
            if (uploadAnimation != null) {
                uploadAnimation.cancel();
            }
            // Fades alpha from 1 to 0.4 and back. A repeat count of 3 in reverse mode gives four
            // 800 ms passes, about 3.2 s of blinking.
            uploadAnimation = ObjectAnimator.ofFloat(btnUpload, "alpha", 1, 0.4f);
            uploadAnimation.setRepeatMode(ValueAnimator.REVERSE);
            uploadAnimation.setDuration(800);
            uploadAnimation.setRepeatCount(3);
            uploadAnimation.start();
            // Resends failed commands, then pushes the current status so the match info is
            // resynced as well.
            mPresenter.retryFailedCommand();
            mPresenter.updateMatchInfo(getMatchData().getStatus());
        }
    };
    /**
     * Created on the first state popup; later popups update its status and period count in place.
     */
    private RoundMatchStateListProvider stateListProvider;
    private MatchStateListDialog matchStateListDialog = null;
    private SelectTeamTypeDialog selectTeamTypeDialog = null;
    private ShareMatchHelper shareMatchHelper;
    private AnchorListDialog anchorListDialog;
    private ColorSettingDialog colorSettingDialog;
    private ClearMatchPresenter clearMatchPresenter;
    private ChatBlockListDialog chatBlockListDialog;

    /**
     * Opens this screen through the router with the bean under "matchBean", the key the injector
     * reads. The caller gets back the result built in setResult under requestCode.
     */
    public static void launch(Activity from, MatchListDataBean matchListDataBean, int requestCode) {

        ARouter.getInstance()
                .build("/vallerel/livepusher/scoreboardVolleyball")
                .withSerializable("matchBean", matchListDataBean)
                .navigation(from, requestCode);
    }
    //region 初始化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before matchData is read below, because it is what fills the field from the
        // intent.
        ARouter.getInstance().inject(this);

        // Registration is needed so onChooseLiveStreamEvent receives ChooseLiveStreamEvent posts.
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.livepusher_activity_scoreboard_volleyball);
        keepScreenLongLight(true);
        // A missing bean ends the screen before the presenter or any view exists. finish then
        // skips setResult because mPresenter is still null.
        if (null == matchData) {
            showToast("出错了！比赛数据为空，请刷新列表后重试。");
            finish();
            return;
        }
        shareMatchHelper = new ShareMatchHelper();
        // The presenter must exist before initView, because getMatchData reads the bean through
        // it.
        mPresenter = new MatchBadmintonPresenter(this, this, matchData);

        initView();
        // Draws the injected bean before the presenter's load is started.
        updateUI(getMatchData());
        mPresenter.loadMatchInfo();
    }

    /**
     * Shows or hides the lost-connection button with its text reset. Enabling it undoes the
     * disabled state set by a reconnect tap. The null check covers calls made before initTopBar.
     */
    @Override
    public void showWSLinkOff(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        if (ivLinkOff != null) {
            ivLinkOff.setEnabled(show);
            ivLinkOff.setText(R.string.livepusher_lose_connection);
            ivLinkOff.setVisibility(visible);
        }
    }

    @Override
    public void showFailedUploadIcon(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        if (ivUploadFailed != null) {
            ivUploadFailed.setVisibility(visible);
        }
    }

    /**
     * Redraws names, clothes, scores, sets won, the period label, point icons and spots from the
     * bean.
     */
    @Override
    public void updateUI(MatchListDataBean bean) {
        //顶栏
        tvNameLeft.setText(bean.getHomeTeamName());
        tvNameRight.setText(bean.getAwayTeamName());
        // A clothes colour of 0 is replaced in the bean itself, by 2 for home and 4 for away,
        // before the icons are looked up. The stored bean therefore changes too.
        if (bean.getHomeClothesColor() == 0) {
            bean.setHomeClothesColor(2);
        }
        if (bean.getAwayClothesColor() == 0) {
            bean.setAwayClothesColor(4);
        }
        ivHomeCloth.setImageResource(TeamColor.I().getColorRes(bean.getHomeClothesColor()));
        ivAwayCloth.setImageResource(TeamColor.I().getColorRes(bean.getAwayClothesColor()));
        // Current-quarter scores go into the large score texts; the ScoreAll totals go into the
        // win-count views next to the names.
        tvHomeScore.setText(String.valueOf(bean.getQuarterHomeScore()));
        tvAwayScore.setText(String.valueOf(bean.getQuarterAwayScore()));
        tvLeftWinCount.setText(String.valueOf(bean.getHomeScoreAll()));
        tvRightWinCount.setText(String.valueOf(bean.getAwayScoreAll()));
        if (tvPeriod != null) {
            tvPeriod.setText(MatchState.RoundedMatch.getName(bean.getStatus(), bean.getQuarter()));
        }
        // Which team has a point is decided by the presenter, not read from the bean.
        showPointIcon(ShowPointType.QUARTER, mPresenter.getPointTeam(ShowPointType.QUARTER));
        showPointIcon(ShowPointType.MATCH, mPresenter.getPointTeam(ShowPointType.MATCH));
        updateSpotsView(bean.getQuarterScores());


    }

    /**
     * Source-only lint annotation that limits point-type ints to the ShowPointType constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            ShowPointType.MATCH,
            ShowPointType.QUARTER,
            ShowPointType.UNKNOWN
    })
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    public @interface ShowPoint {
    }

    public static class ShowPointType {
        public static final int MATCH = 1;
        public static final int QUARTER = 2;
        public static final int UNKNOWN = 0;
    }

    /**
     * Hides both icons of the given type, then shows the home icon for team 1 or the away icon for
     * team 2. Any other team value, such as 0, leaves both hidden, and a type of UNKNOWN changes
     * nothing.
     */
    @Override
    public void showPointIcon(@ShowPoint int type, int team) {
        ImageView imageView = null;
        if (type == ShowPointType.MATCH) {
            ivHomeMatchPoint.setVisibility(View.GONE);
            ivAwayMatchPoint.setVisibility(View.GONE);
            if (team == 1) {
                imageView = ivHomeMatchPoint;
            } else if (team == 2) {
                imageView = ivAwayMatchPoint;
            }
        } else if (type == ShowPointType.QUARTER) {
            ivHomeRoundPoint.setVisibility(View.GONE);
            ivAwayRoundPoint.setVisibility(View.GONE);
            if (team == 1) {
                imageView = ivHomeRoundPoint;
            } else if (team == 2) {
                imageView = ivAwayRoundPoint;
            }
        }
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The empty check reads the bean's quarter list, while the sort and the loop use the
     * parameter.
     */
    @Override
    public void updateSpotsView(List<TMatchQuarterScoreModel> quarterScoreList) {

        // Cleared first so stale spots never mix with new ones; notifyDataUpdate at the end pushes
        // the result to both bound views.
        mSpotData.clear();
        if (getMatchData().getQuarterScores() == null || getMatchData()
                .getQuarterScores()
                .isEmpty()) {
            // With no quarter scores, both rows are shown only for status 1 or 3, with a single
            // empty spot. For example, status 1 shows one blank spot per side, and status 2 hides
            // both rows.
            if (getMatchData().getStatus() != 1 && getMatchData()
                    .getStatus() != 3) {
                llHomeIndicator.setVisibility(View.GONE);
                llAwayIndicator.setVisibility(View.GONE);
            } else {
                mSpotData.setCount(1);
                llHomeIndicator.setVisibility(View.VISIBLE);
                llAwayIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            llHomeIndicator.setVisibility(View.VISIBLE);
            llAwayIndicator.setVisibility(View.VISIBLE);
            // Sorting is in place, so the caller's list is reordered too. Quarter IDs 3, 1, 2
            // produce spots in the order 1, 2, 3.
            Collections.sort(quarterScoreList, (o1, o2) -> {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return 0;
                }
                return o1.getQuarterID() - o2.getQuarterID();
            });
            for (TMatchQuarterScoreModel model : quarterScoreList) {
                // A missing winner or the ID "0" adds a blank spot. Otherwise the winner ID is
                // matched against the home and away team IDs, and an ID matching neither also adds
                // 0.
                if (StringUtil.isEmpty(model.getWinOutTeamID()) || StringUtil.equaled("0", model.getWinOutTeamID())) {

                    mSpotData.addSpot(0);

                } else {
                    int team = 0;
                    if (StringUtil.equaled(model.getWinOutTeamID(), getMatchData().getHomeTeamID())) {
                        team = 1;
                    } else {
                        if (StringUtil.equaled(model.getWinOutTeamID(), getMatchData().getAwayTeamID())) {
                            team = 2;
                        }
                    }
                    mSpotData.addSpot(team);
                }
            }
        }
        mSpotData.notifyDataUpdate();
    }

    /**
     * Runs the interface's default handling, then shows a failure dialog through a NiceTimeUI that
     * is created on first use.
     */
    @Override
    public void showNiceTimeFailed(int errorCode, String message) {

        RoundMatchView.super.showNiceTimeFailed(errorCode, message);
        if (niceTimeUI == null) {
            niceTimeUI = new NiceTimeUI();
        }
        niceTimeUI.showFailedDialog(mContext, message, null, null);
    }

    /**
     * Delivered on the main thread so the dialog can be shown directly; null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLiveStreamEvent(ChooseLiveStreamEvent event) {
        if (event == null) {
            return;
        }
        showChooseLiveDialog();
    }

    /**
     * The result is set before super.finish so the caller receives it. Every exit, including the
     * exit button, passes through here.
     */
    @Override
    public void finish() {
        setResult();
        super.finish();
    }

    /**
     * All four must run before updateUI, which writes into the views they look up.
     */
    private void initView() {

        initTopBar();
        initScoreBar();
        initBottomBar();
        initChatView();
    }


    //region 初始化View
    private void initTopBar() {
        ConstraintLayout topLayout = findViewById(R.id.layout_top_bar);
        topLayout.setBackgroundColor(Color.parseColor("#88141414"));
        topLayout.setPadding(DP_10, DP_5 + statusBarHeight, DP_10, DP_5);
        TextView exitButton = topLayout.findViewById(R.id.btn_exit);
        exitButton.setPadding(DP_8, DP_4, DP_8, DP_4);
        exitButton.setCompoundDrawablePadding(DP_6);
        setTextViewSize_28(exitButton);
        Drawable exitIcon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_exit_white);
        if (exitIcon != null) {
            exitIcon.setBounds(0, 0, DP_15, DP_15);
        }
        exitButton.setCompoundDrawablesWithIntrinsicBounds(exitIcon, null, null, null);
        exitButton.setOnClickListener(mOnClickListener);

        tvPeriod = topLayout.findViewById(R.id.tv_match_state);
        tvPeriod.setCompoundDrawablePadding(DP_4);
        setTextViewSize_30(tvPeriod);
        // Only a placeholder label; updateUI replaces it with the rounded-match state name.
        tvPeriod.setText(getMatchData().getBasketStatusName());
        tvPeriod.setOnClickListener(mOnClickListener);

        TimerView timerView = topLayout.findViewById(R.id.timer_view);
        timerView.setVisibility(View.GONE);

        // Starts hidden; showWSLinkOff decides when it appears.
        ivLinkOff = topLayout.findViewById(R.id.iv_link_off);
        setTextViewSize_24(ivLinkOff);
        Drawable ivUnLink = ContextCompat.getDrawable(mContext, R.drawable.ic_round_link_off_24);
        if (ivUnLink != null) {
            ivUnLink.setBounds(0, 0, DP_12, DP_12);
        }
        ivLinkOff.setCompoundDrawablesWithIntrinsicBounds(ivUnLink, null, null, null);
        ivLinkOff.setVisibility(View.GONE);
        ivLinkOff.setOnClickListener(mOnClickListener);

        ivUploadFailed = topLayout.findViewById(R.id.iv_upload_failed);
        ivUploadFailed.setVisibility(View.GONE);
        MethodBean.setMargin(ivUploadFailed, DP_12, DP_12, 0, DP_2, DP_2, 0, true);

        btnUpload = topLayout.findViewById(R.id.btn_upload);
        setMargin(btnUpload, DP_20, DP_20, 0, 0, DP_16 + DP_20 + DP_16, 0, true);
        btnUpload.setOnClickListener(mOnClickListener);

        ivExpand = topLayout.findViewById(R.id.iv_expand);
        ivExpand.setVisibility(View.VISIBLE);
        ivExpand.setOnClickListener(mOnClickListener);

        tvOnlineUser = topLayout.findViewById(R.id.tv_online_user);
        setMargin(tvOnlineUser, 0, 0, DP_16, 0);
        setTextViewSize_30(tvOnlineUser);
        tvOnlineUser.setCompoundDrawablePadding(DP_4);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_online_user);
        drawable.setBounds(0, 0, DP_18, DP_14);
        tvOnlineUser.setCompoundDrawables(drawable, null, null, null);
        tvOnlineUser.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the score bar and both team panels from stubs using the badminton layouts. The left
     * panel aligns name, spots and point icons to the end, and the right panel aligns them to the
     * start, so the two mirror each other.
     */
    private void initScoreBar() {
        ViewStub scoreBarStub = findViewById(R.id.stub_score_bar);
        scoreBarStub.setLayoutResource(R.layout.res_layout_scoreboard_badminton_scorebar);
        scoreBarView = scoreBarStub.inflate();
        scoreBarView.setBackgroundColor(Color.parseColor("#91141414"));
        scoreBarView.setPadding(DP_10, DP_11, DP_10, DP_11);

        //比分
        tvHomeScore = scoreBarView.findViewById(R.id.tv_home_score);
        setTextViewSize_50(tvHomeScore);
        tvHomeScore.setOnClickListener(mOnClickListener);

        tvAwayScore = scoreBarView.findViewById(R.id.tv_away_score);
        TextView viewSeparator = scoreBarView.findViewById(R.id.tv_separator);
        setTextViewSize_50(viewSeparator);
        viewSeparator.setPadding(DP_8, 0, DP_8, 0);
        viewSeparator.setOnClickListener(mOnClickListener);

        setTextViewSize_50(tvAwayScore);
        tvAwayScore.setOnClickListener(mOnClickListener);

        //队服
        ivHomeCloth = scoreBarView.findViewById(R.id.iv_home_clothes);
        setMargin(ivHomeCloth, DP_22, DP_25, 0, 0, DP_24, 0, true);
        ivHomeCloth.setOnClickListener(mOnClickListener);
        ivAwayCloth = scoreBarView.findViewById(R.id.iv_away_clothes);
        setMargin(ivAwayCloth, DP_22, DP_25, DP_24, 0, 0, 0, true);
        ivAwayCloth.setOnClickListener(mOnClickListener);

        //计分板
        ViewStub viewStubLeft = findViewById(R.id.stub_team_info_left);
        viewStubLeft.setLayoutResource(R.layout.res_layout_scorebar_badminton_team_info);
        View leftTeamInfo = viewStubLeft.inflate();
        setMargin(leftTeamInfo, 0, -2, DP_12, 0, DP_12, 0, true);
        LinearLayout viewContainer = leftTeamInfo.findViewById(R.id.ll_content);
        final FrameLayout.LayoutParams llInfoParam = (FrameLayout.LayoutParams) viewContainer.getLayoutParams();
        if (null != llInfoParam) {
            llInfoParam.leftMargin = DP_56;
            llInfoParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        LinearLayout llPointIcon = leftTeamInfo.findViewById(R.id.ll_point_icon);
        FrameLayout.LayoutParams llTeamPointParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        llTeamPointParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        llPointIcon.setLayoutParams(llTeamPointParams);
        llPointIcon.setGravity(Gravity.CENTER);
        // The left panel adds the match icon before the round icon and the right panel adds them
        // in reverse, so the match icons sit on the outer side of each panel.
        ivHomeMatchPoint = getPointIcon(R.drawable.res_ic_match_point);
        ivHomeRoundPoint = getPointIcon(R.drawable.res_ic_round_point);
        llPointIcon.addView(ivHomeMatchPoint);
        llPointIcon.addView(ivHomeRoundPoint);
        setMargin(ivHomeMatchPoint, 0, 0, DP_12, 0);

        viewContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        tvNameLeft = leftTeamInfo.findViewById(R.id.tv_team_name);
        //当文字太长的时候靠右显示
        LinearLayout.LayoutParams leftTeamNameParam = (LinearLayout.LayoutParams) tvNameLeft.getLayoutParams();
        leftTeamNameParam.gravity = Gravity.END;
        tvNameLeft.setLayoutParams(leftTeamNameParam);
        setTextViewSize_30(tvNameLeft);

        llHomeIndicator = leftTeamInfo.findViewById(R.id.ll_indicator);
        //将首个子 View 移到末尾
        View spotHomeView = llHomeIndicator.getChildAt(0);
        llHomeIndicator.removeViewAt(0);
        llHomeIndicator.addView(spotHomeView);
        llHomeIndicator.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        SpotsView svHome = leftTeamInfo.findViewById(R.id.sv_indicator);
        setMargin(svHome, 0, 0, DP_12, 0);
        svHome.setSpacing(DP_9);
        svHome.setSpotSize(DP_9);
        svHome.setSpotStrokeSize(DP_0_5);
        svHome.setGravity(SpotsView.Gravity.RIGHT);

        tvLeftWinCount = leftTeamInfo.findViewById(R.id.tv_win_count);
        setTextViewSize_26(tvLeftWinCount);

        //右边队伍
        ViewStub viewStubRight = findViewById(R.id.stub_team_info_right);
        viewStubRight.setLayoutResource(R.layout.res_layout_scorebar_badminton_team_info);
        View rightTeamInfo = viewStubRight.inflate();
        setMargin(rightTeamInfo, 0, -2, DP_12, 0, DP_12, 0, true);
        llTeamPointParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llTeamPointParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        llPointIcon = rightTeamInfo.findViewById(R.id.ll_point_icon);
        llPointIcon.setLayoutParams(llTeamPointParams);
        llPointIcon.setGravity(Gravity.CENTER_VERTICAL);
        ivAwayMatchPoint = getPointIcon(R.drawable.res_ic_match_point);
        ivAwayRoundPoint = getPointIcon(R.drawable.res_ic_round_point);
        llPointIcon.addView(ivAwayRoundPoint);
        llPointIcon.addView(ivAwayMatchPoint);
        setMargin(ivAwayMatchPoint, DP_12, 0, 0, 0);

        viewContainer = rightTeamInfo.findViewById(R.id.ll_content);
        final FrameLayout.LayoutParams rightTeamLayoutParams = (FrameLayout.LayoutParams) viewContainer.getLayoutParams();

        if (null != rightTeamLayoutParams) {
            rightTeamLayoutParams.rightMargin = DP_56;
            rightTeamLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        viewContainer.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tvNameRight = rightTeamInfo.findViewById(R.id.tv_team_name);
        LinearLayout.LayoutParams rightTeamNameParam = (LinearLayout.LayoutParams) tvNameRight.getLayoutParams();
        rightTeamNameParam.gravity = Gravity.START;
        tvNameRight.setLayoutParams(rightTeamNameParam);
        setTextViewSize_30(tvNameRight);


        llAwayIndicator = rightTeamInfo.findViewById(R.id.ll_indicator);
        llAwayIndicator.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        SpotsView svAway = rightTeamInfo.findViewById(R.id.sv_indicator);
        setMargin(svAway, DP_12, 0, 0, 0);
        svAway.setSpacing(DP_9);
        svAway.setSpotSize(DP_9);
        svAway.setSpotStrokeSize(DP_0_5);
        svAway.setGravity(SpotsView.Gravity.LEFT);

        tvRightWinCount = rightTeamInfo.findViewById(R.id.tv_win_count);
        setTextViewSize_26(tvRightWinCount);

        // Binds both SpotsViews with one blank spot, so the rows are not empty before the first
        // updateSpotsView.
        mSpotData.clear();
        mSpotData.setCount(1);
        svHome.bindData(mSpotData.getHomeSpots());
        svAway.bindData(mSpotData.getAwaySpots());
    }

    /**
     * Builds an 18 dp point icon, kept hidden until showPointIcon selects it.
     */
    private ImageView getPointIcon(int source) {
        ImageView icon = new ImageView(mContext);
        icon.setLayoutParams(new ViewGroup.MarginLayoutParams(DP_18, DP_18));
        icon.setImageResource(source);
        icon.setVisibility(View.GONE);
        return icon;
    }

    /**
     * Clicks come back as option codes to onBottomBarOptionClick. Nice time is disabled, and the
     * ring-match flag follows isChallengeMatch.
     */
    private void initBottomBar() {

        optionButtonHolder = VLBOptionButtonHolder.forViewStub(findViewById(R.id.stub_bottom_control), true);
        optionButtonHolder.setScoreIcon(R.drawable.res_ic_volleyball_white)
                .setEnableNiceTime(false)
                .setRingMatch(getMatchData().isChallengeMatch())
                .setButtonClickListener(this::onBottomBarOptionClick);
    }
    //endregion

    private void initChatView() {
        // Room ID is the challenge match ID for challenge matches, otherwise the match ID, joined
        // with the sport type. The same ID is passed to the block-list dialog.
        liveChatView = findViewById(R.id.lcv_msg);
        final String chatRoomId = (getMatchData().isChallengeMatch() ? getMatchData().getChallengeMatchID() : getMatchData().getMatchID()) + getMatchData().getSportType();
        liveChatView.setChatRoomId(chatRoomId);
        liveChatView.setType(0);
        liveChatView.changeSilenceButtonState(getMatchData().isMuted());
        liveChatView.setOnSilenceClickListener(() -> showChatBlockList(chatRoomId));
        // Each online-count update is written into the top bar's online-user text.
        liveChatView.setOnChatOnlineCountUpdateListener(count -> {
            if (tvOnlineUser != null) {
                tvOnlineUser.setText(String.valueOf(count));
            }
        });
        liveChatView.joinChatRoom();
    }

    /**
     * Replaces any open block-list dialog. Toggling chat in it shows the loading state and sends
     * the opposite value as the mute flag, so enable=true sends mute=false.
     */
    private void showChatBlockList(String chatRoomId) {
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }
        chatBlockListDialog = new ChatBlockListDialog(getContext(), chatRoomId);
        chatBlockListDialog.setEnableChat(!getMatchData().isMuted());
        chatBlockListDialog.setOnChatRoomStateListener(new ChatBlockListDialog.OnChatRoomStateListener() {
            @Override
            public void onChatRoomStateChanged(final boolean enable) {
                chatBlockListDialog.showChatRoomStateLoading(true);
                toggleSilenceState(!enable);
            }
        });
        chatBlockListDialog.show();
    }

    //静音

    private void toggleSilenceState(final boolean mute) {
        NetworkFactory.matchMute(mContext, getMatchData()
                .getMatchID(), getMatchData()
                .getSportType(), mute, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> baseBean) {
                if (chatBlockListDialog != null) {
                    chatBlockListDialog.showChatRoomStateLoading(false);
                }
                liveChatView.setShowSilenceLoading(false);

                if (baseBean.getCode() == 200) {
                    getMatchData().setMuted(mute);
                    if (liveChatView != null) {
                        liveChatView.changeSilenceButtonState(getMatchData().isMuted());
                    }

                    if (chatBlockListDialog != null) {
                        chatBlockListDialog.changeChatRoomState(!getMatchData().isMuted());
                    }
                } else {
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> baseBean) {
                return false;
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                if (chatBlockListDialog != null) {
                    chatBlockListDialog.showChatRoomStateLoading(false);
                }
                liveChatView.setShowSilenceLoading(false);
                showToast("操作失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    //endregion

    //region 比赛状态、颜色选择、清除数据
    private void popQuarter() {

        if (null == matchStateListDialog) {
            matchStateListDialog = new MatchStateListDialog(mContext);
        }
        final int periodCount = Math.max(1, getMatchData().getQuarterScores() == null ? 0 : getMatchData().getQuarterScores()
                .size());
        if (stateListProvider == null) {
            stateListProvider = new RoundMatchStateListProvider(getMatchData()
                    .getStatus(), periodCount);
        } else {
            stateListProvider.setMatchState(getMatchData().getStatus());
            stateListProvider.setTotalQuarter(periodCount);
        }
        matchStateListDialog.setStateListProvider(stateListProvider)
                .setCurrentState(getMatchData().getStatus())
                .setCurrentQuarter(getMatchData().getQuarter())
                .setPeriodChangListener(periodBean -> {
                    // A picked quarter acts unless the match is already playing that same quarter.
                    // A picked plain state acts only if it differs from the current status.
                    // Otherwise the dialog stays open.
                    if (periodBean.getQuarter() > 0 ? !MatchState.RoundedMatch.isMatchPlaying(getMatchData().getStatus())
                            || getMatchData().getQuarter() != periodBean.getQuarter() : getMatchData().getStatus() != periodBean
                            .getPeriodType()) {

                        doChangeSelectedState(periodBean);
                        matchStateListDialog.dismiss();
                    }
                });
        if (!matchStateListDialog.isShowing()) {
            matchStateListDialog.show();
        }
    }

    /**
     * 切换单击的状态
     */
    private void doChangeSelectedState(final PeriodBean periodBean) {
        if (periodBean.getQuarter() <= 0 && periodBean.getPeriodType() == 2) {
            showEndMatchDialog();
        } else if (periodBean.getQuarter() <= 0 && periodBean.getPeriodType() == 3) {
            setMatchPoint();
        } else if (periodBean.getQuarter() > 0) {
            //切换小节
            showLoadingDialog();
            mPresenter.changeQuarter(periodBean.getQuarter());
        } else {
            if (periodBean.getPeriodType() != 0) {
                mPresenter.updateMatchInfo(periodBean.getPeriodType());
            } else {
                ReminderDialog.of(this)
                        .setTitle(getResources().getString(R.string.res_remind))
                        .setContent(getResources().getString(R.string.res_confirm_change_status_to, MatchState.Basketball.getStatusName(
                                periodBean.getPeriodType(), getMatchData().getQuarter())))
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                dialog.dismiss();
                                mPresenter.updateMatchInfo(periodBean.getPeriodType());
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
        }
    }

    /**
     * Action 100 is chosen when the set difference equals winOutCount, or when sets are tied with
     * no quarters left; otherwise action 1. For example, 3:1 with winOutCount 2 gives 100, and 1:1
     * in quarter 3 of 5 gives 1.
     */
    private void showEndMatchDialog() { //按大比分差与剩余局数决定结束弹窗的类型
        MatchListDataBean matchInfo = getMatchData();
        final int diff = Math.abs(matchInfo.getHomeScoreAll() - matchInfo.getAwayScoreAll());
        if (diff == matchInfo.getWinOutCount()) {
            showChangeQuarterView(100);
        } else {
            if (diff == 0 && matchInfo.getTotalQuarter() - matchInfo.getQuarter() == 0) {
                showChangeQuarterView(100);
            } else {
                showChangeQuarterView(1);
            }
        }
    }

    /**
     * Gate for score, quarter and point actions. It shows a toast and returns false when the
     * presenter reports that actions are unavailable.
     */
    protected boolean checkActionAvailable() {
        boolean is_pushing = mPresenter.actionAvailable();
        if (!is_pushing) {
            showToast("比赛尚未开始，暂不能执行此操作");
            return false;
        }
        return true;
    }

    /**
     * Replaces any showing selector with a new one, preset with both clothes colours and team
     * names. The listener receives the chosen team type.
     */
    private void showTeamTypeSelect(String title, SelectTeamTypeDialog.OnTypeSelectedListener listener) {
        if (selectTeamTypeDialog != null && selectTeamTypeDialog.isShowing()) {
            selectTeamTypeDialog.dismiss();
        }
        selectTeamTypeDialog = new SelectTeamTypeDialog(this);
        selectTeamTypeDialog.setTitle(title);
        selectTeamTypeDialog.setChoosePausedMode(false);
        selectTeamTypeDialog.setOnTypeSelectedListener(listener);

        selectTeamTypeDialog.setHomeColor(getMatchData().getHomeClothesColor());
        selectTeamTypeDialog.setAwayColor(getMatchData().getAwayClothesColor());
        selectTeamTypeDialog.show(getMatchData().getHomeTeamName(), getMatchData().getAwayTeamName());
    }

    /**
     * The chosen team is sent as the match point; setRoundPoint below does the same for the
     * quarter point.
     */
    private void setMatchPoint() {
        showTeamTypeSelect("选择赛点球队", (dialog, type) -> {
            mPresenter.setMatchPoint(type);
            dialog.dismiss();
        });
    }

    private void setRoundPoint() {
        showTeamTypeSelect("选择局点球队", (dialog, type) -> {
            mPresenter.setQuarterPoint(type);
            dialog.dismiss();
        });

    }

    /**
     * Opens the team dialog with the presenter's bean as it is now. On confirm, type 0 sends the
     * home score with the current status. Types 1 and 100 send status 2, carrying awayScore for 1
     * and homeScore for 100. Any other type only shows a toast.
     */
    private void showChangeQuarterView(int action) {
        MatchListDataBean bean = mPresenter.matchData();
        TeamInfoDialog infoDialog = new TeamInfoDialog(mContext);
        infoDialog.setHomeLogo(bean.getHomeTeamPhoto())
                .setAwayLogo(bean.getAwayTeamPhoto())
                .setHomeName(bean.getHomeTeamName())
                .setAwayName(bean.getAwayTeamName())
                .setHomeRoundScore(bean.getQuarterHomeScore())
                .setAwayRoundScore(bean.getQuarterAwayScore())
                .setHomeMatchScore(bean.getHomeScoreAll())
                .setAwayMatchScore(bean.getAwayScoreAll())
                .setWinOutCount(bean.getWinOutCount())
                .setType(action)
                .setSpotType(bean.getSportType())
                .setOnButtonClickListener((dialog, homeScore, awayScore, type) -> {

                    if (type == 0) {//开始新节
                        mPresenter.nextQuarter(homeScore, type, bean.getStatus());
                    } else if (type == 1 || type == 100) {//结束本节
                        int score = type == 100 ? homeScore : awayScore;
                        mPresenter.nextQuarter(score, type, 2);
                    } else {
                        showToast("暂不支持的操作类型");
                    }
                    dialog.dismiss();
                })
                .show();

    }
    //endregion

    private void changeTeamClothColor(int type) {
        if (type == 0) {
            return;
        }
        int current;
        if (type == 1) {
            current = getMatchData().getHomeClothesColor();
        } else if (type == 2) {
            current = getMatchData().getAwayClothesColor();
        } else {
            current = 12;
        }
        showColorSettingDialog(current,
                (dialog, colorSelection) -> {
                    dialog.dismiss();
                    if (colorSelection == null || TextUtils.isEmpty(colorSelection.getColorText())) {
                        return;
                    }
                    if (type == 1) {
                        if (getMatchData().getHomeClothesColor() == colorSelection.getColorValue()) {
                            return;
                        }
                        //返回当前选择颜色值
                        getMatchData().setHomeClothesColor(colorSelection.getColorValue());
                        ivHomeCloth.setImageResource(TeamColor.I().getColorRes(getMatchData().getHomeClothesColor()));
                        mPresenter.updateMatchInfo(getMatchData().getStatus());
                    } else if (type == 2) {
                        if (getMatchData().getAwayClothesColor() == colorSelection.getColorValue()) {
                            return;
                        }
                        //返回当前选择颜色值
                        getMatchData().setAwayClothesColor(colorSelection.getColorValue());
                        ivAwayCloth.setImageResource(TeamColor.I().getColorRes(getMatchData().getAwayClothesColor()));
                        mPresenter.updateMatchInfo(getMatchData().getStatus());
                    }
                });
    }

    /**
     * One dialog is reused, but the preset and the callback are replaced on every call, so the
     * latest team type is the one applied.
     */
    private void showColorSettingDialog(int current, ColorSettingDialog.ClothChangedCallback callback) {
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(mContext);
        }
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(current);
        colorSettingDialog.setClothChangedCallback(callback);
        colorSettingDialog.show();
    }

    //弹窗

    private void showScoreControlDialog(View anchorView, int triangleDirection) {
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

        scoreControlDialog.setHomeColor(TeamColor.I().getColorInt(getMatchData().getHomeClothesColor(), true));
        scoreControlDialog.setAwayColor(TeamColor.I().getColorInt(getMatchData().getAwayClothesColor(), false));
        scoreControlDialog.setOnScoreChangedListener(new OnScoreChangedListener() {
            @Override
            public void onScoreChanged(int diff, boolean home) {
                // The popup closes before the gate check. A positive diff posts a score for the
                // team, a negative diff removes that team's last command, and zero does nothing.
                scoreControlDialog.dismiss();
                if (!checkActionAvailable()) {
                    return;
                }
                int team = home ? 1 : 2;

                if (diff > 0) {
                    mPresenter.postScoreCommand(diff, team);
                } else if (diff < 0) {
                    mPresenter.removeLastCommand(team);
                }
            }
        });
        scoreControlDialog.showAt(anchorView);
    }

    /**
     * Created once with the presenter's bean at that moment and reused afterwards.
     */
    private void showLayerControlDialog() {
        if (layerConfigDialog == null) {
            layerConfigDialog = new PushLayerConfigDialog(mContext, mPresenter.matchData(), true);
        }
        if (!layerConfigDialog.isShowing()) {
            layerConfigDialog.show();
        }
    }

    /**
     * Returns the status, isRemove (true once the match has left the unopened state) and the
     * presenter's bean. Nothing is set when there is no presenter, as in the null-bean exit.
     */
    private void setResult() {
        if (mPresenter != null && mPresenter.matchData() != null) {
            Intent intent = new Intent();
            intent.putExtra("matchState", getMatchData()
                    .getStatus());
            intent.putExtra("isRemove", !MatchState.RoundedMatch.belongToUnOpen(getMatchData()
                    .getStatus()));
            intent.putExtra("matchBean", mPresenter.matchData());
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Option codes: 4 share, 1 score popup, 3 layer config, 5 next quarter, 10 quarter point, 9
     * match point, 11 clear data, 12 stream choice. Unknown codes are ignored.
     */
    private void onBottomBarOptionClick(View view, int option) {
        switch (option) {
            case 4:
                shareMatchHelper.shareLiveRoom(mContext, mPresenter.matchData(), true, 10);
                break;
            case 1: showScoreControlDialog(view, 3);
                break;
            case 3: showLayerControlDialog();
                break;
            case 5:
                if (checkActionAvailable()) {
                    // No next quarter once quarter >= total; for example, quarter 5 of 5 shows a
                    // toast instead of opening the dialog.
                    if (getMatchData().getQuarter() >= getMatchData()
                            .getTotalQuarter()) {
                        showToast("当前局已是最后一局");
                    } else {
                        showChangeQuarterView(0);
                    }
                }
                break;
            case 10:
                if (checkActionAvailable()) {
                    setRoundPoint();
                }
                break;
            case 9:
                if (checkActionAvailable()) {
                    setMatchPoint();
                }
                break;
            case 11:
                intentClearMatch();
                break;
            case 12: showChooseLiveDialog();
                break;
        }
    }

    /**
     * After confirmation, clears through a ClearMatchPresenter created once, and when that
     * completes, reloads match info behind a loading dialog.
     */
    private void intentClearMatch() {
        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_clear_data))
                .setContent(getResources().getString(R.string.res_clear_match_data))
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    if (clearMatchPresenter == null) {
                        clearMatchPresenter = new ClearMatchPresenter(this, this);
                    }
                    clearMatchPresenter.clearMatch(getMatchData(), () -> {
                        showLoadingDialog();
                        mPresenter.loadMatchInfo();
                    });
                })
                .show();
    }

    /**
     * Created once. Each pick sets the live ID on the presenter and saves it keyed by the
     * challenge or match ID, the user ID and the sport type.
     */
    private void showChooseLiveDialog() {
        if (anchorListDialog == null) {
            anchorListDialog = new AnchorListDialog(mContext, mPresenter.getLiveRoomDetector(), true);
        }
        anchorListDialog.setCallback((dialog, anchor) -> {
            mPresenter.setLiveID(anchor);
            CommonDBUtil.ScoreboardLiveConf.saveOrUpdate(getMatchData().isChallengeMatch() ? getMatchData()
                    .getChallengeMatchID() : getMatchData()
                    .getMatchID(), anchor, UserDataManager.getInstance().getUserId(), getMatchData().getSportType());
            dialog.dismiss();
        });
        if (!anchorListDialog.isShowing()) {
            anchorListDialog.show();
        }
    }

    /**
     * Always the presenter's bean, so this must not be called before mPresenter is created in
     * onCreate.
     */
    private MatchListDataBean getMatchData() {
        return mPresenter.matchData();
    }
}

package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.content.Intent;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.NoScrollWebView;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.WaterMarkWebClient;
import com.vallerel.livepusher.camerapush.ui.WebCoverManager;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.viewholder.LiveFBOptionButtonHolder;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.livepusher.camerapush.v2.CameraPushImpl;
import com.vallerel.scoreboard.PlayerShirtNoComparator;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.FootballLiveTextPoster;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {
    private int scoreA;
    private int scoreB;
    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;
    private boolean enablePusher;
    private View rootView;
    private View controlPanelView;
    private View zoomControlView;
    private LiveFBOptionButtonHolder optionHolder;
    private FrameLayout flWatermark;
    private WebView webCover;
    private WebCoverManager webCoverManager;
    private ImageView btnLeftAdd;
    private ImageView btnRightAdd;
    private ImageView ivRefreshFailed;
    private ImageView ivUploadFailed;

    int selectFirst;
    int selectPlayer2;
    int selectEvent;
    int selectTeam;
    private int selectTimeValue;


    private PusherSettingFragment mPusherSettingFragment;
    private PushSettingBean pushSettingBean;
    private PushVideoSettingDialog mPushVideoSettingDialog;
    private CameraPush mLivePusher;
    private TextView mTextNetBusyTips; // 网络忙时提示
    private int waterMarkW, waterMarkH;

    private final String[] requiredPermissions;
    private boolean startPushOnCheckPermissions; //权限请求完成后立即开始推流
    /**
     * 权限拒绝
     */
    private final Action<List<String>> onDeniedAction;
    private final Rationale<List<String>> rationale;

    private final List<NiceEventBean> niceTagList = new ArrayList<>();
    private MatchListDataBean matchBean;
    private final int controlPenalHeight;
    private final int sportType;

    private String getNiceTitle(List<PlayerPatingBean> homeTeamPlayers) {
        String teamName = teamA.getTeamName();
        // selectTeam 1 picks team B; any other value keeps team A.
        if (selectTeam == 1) {
            teamName = teamB.getTeamName();
        }
        // Builds the highlight title from match time and team; selectTimeValue is in seconds, so
        // 75 becomes 75000 ms before formatting, followed by an apostrophe and the team name.
        String title = TimeFormater.formatMs(selectTimeValue * 1000) + "'" + teamName;
        // An out-of-range selectEvent leaves the title as time plus team name only.
        if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
            NiceEventBean clickSelectBean = niceTagList.get(selectEvent);
            // Both player indexes look up homeTeamPlayers even when team B is selected; indexes
            // outside the list leave that player null.
            PlayerPatingBean player1 = null, player2 = null;
            if (selectFirst >= 0 && selectFirst < homeTeamPlayers.size()) {
                player1 = homeTeamPlayers.get(selectFirst);
            }
            if (selectPlayer2 >= 0 && selectPlayer2 < homeTeamPlayers.size()) {
                player2 = homeTeamPlayers.get(selectPlayer2);
            }
            String player = "";

            String supporter = "";

            // Players whose ID is ID_UNKNOWN contribute an empty name, so the title still reads,
            // just without the player.
            if (player1 != null && player1.getPlayerID() != PlayerPatingBean.ID_UNKNOWN) {
                player = player1.getPlayerName();
            }
            if (player2 != null && player2.getPlayerID() != PlayerPatingBean.ID_UNKNOWN) {
                supporter = player2.getPlayerName();
            }
            switch (clickSelectBean.getName()) {
                case "进球":
                    title += player + "精彩进球";
                    break;
                case "乌龙(带助攻)":
                    // Without a second player the assist wording is dropped and the plain goal
                    // wording is used.
                    if (TextUtils.isEmpty(supporter)) {
                        title += player + "精彩进球";
                    } else {
                        title += supporter + "助攻" + player + "精彩进球";
                    }
                    break;
                case "进球(带助攻)":
                    if (TextUtils.isEmpty(supporter)) {
                        title += player + "精彩进球";
                    } else {
                        title += supporter + "助攻" + player + "精彩进球";
                    }
                    break;
                case "点球(带造点)":
                    if (TextUtils.isEmpty(supporter)) {
                        title += player + "点球一蹴而就";
                    } else {
                        title += supporter + "造点" + player + "一蹴而就";
                    }
                    break;
                case "点球(自造点)":
                    title += player + "自造点球一蹴而就";
                    break;
                case "点球":
                    title += player + "点球一蹴而就";
                    break;
                case "点球射失":
                    title += player + "射失点球";
                    break;
                case "界外球":
                    title += player + "掷出界外球";
                    break;
                case "角球":
                    title += player + "发角球";
                    break;
                case "任意球":
                    title += player + "开任意球";
                    break;
                case "抢断":
                    title += player + "凶猛抢断";
                    break;
                case "扑救":
                    title += player + "精彩扑救";
                    break;
                case "射正":
                    title += player + "射门瞬间";
                    break;
                case "射中门框":
                    title += player + "射中门框";
                    break;
                case "黄牌":
                    title += player + "染黄";
                    break;
                case "红牌":
                    title += player + "染红";
                    break;
                // Unlisted events fall back to the player name followed by the raw event name.
                default:
                    title += player + clickSelectBean.getName();
                    break;
            }
        }
        return title;
    }


    private void initFragment() {
        // Creation is guarded so repeated calls reuse the same fragment and dialog instead of
        // replacing their listeners.
        if (mPusherSettingFragment == null) {
            mPusherSettingFragment = new PusherSettingFragment();
            mPusherSettingFragment.loadConfig(this);
            mPusherSettingFragment.setOnSettingChangeListener(this);
        }
        if (mPushVideoSettingDialog == null) {
            mPushVideoSettingDialog = new PushVideoSettingDialog(mContext, true);
            mPushVideoSettingDialog.setOnVideoQualityChangeListener(this);
        }
    }

    /**
     * A second player is needed only when the event name contains "带", as in the assisted goal and
     * drawn penalty events.
     */
    private boolean isEventNeedP2() {
        if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
            NiceEventBean clickSelectBean = niceTagList.get(selectEvent);
            return clickSelectBean.getName() != null && clickSelectBean.getName().contains("带");
        } else {
            return false;
        }
    }

    /**
     * Returns 2 when the event name contains "造点", otherwise 1, including when no event is
     * selected.
     */
    private int getEvent2Type() {
        if (selectEvent >= 0 && selectEvent < niceTagList.size()) {
            NiceEventBean clickSelectBean = niceTagList.get(selectEvent);
            return clickSelectBean.getName() != null && clickSelectBean.getName().contains("造点") ? 2 : 1;
        } else {
            return 1;
        }
    }

    // 在场球员排在前面，其余按球衣号排序
    private void sortPlayers(List<PlayerPatingBean> players) {
        // Players present on the field sort first; within each group order comes from
        // PlayerShirtNoComparator.
        final Comparator<? super PlayerPatingBean> sortComparator = new PlayerShirtNoComparator();
        Collections.sort(players, new Comparator<PlayerPatingBean>() {
            @Override
            public int compare(PlayerPatingBean o1, PlayerPatingBean o2) {
                // Equal presence on both sides falls through to the shirt-number comparison so the
                // ordering stays consistent.
                if (o1.isIsPresent() && !o2.isIsPresent()) {
                    return -1;
                }
                if (!o1.isIsPresent() && o2.isIsPresent()) {
                    return 1;
                }
                return sortComparator.compare(o1, o2);
            }
        });
    }

    private void setShowErrorIcon(boolean show) {
        if (ivUploadFailed != null) {
            ivUploadFailed.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void setShowAddPlayerButton(boolean show) {
        btnLeftAdd.setVisibility(View.GONE);
        // The right button copies the left button's visibility, so both are always hidden whatever
        // show is.
        btnRightAdd.setVisibility(btnLeftAdd.getVisibility());
    }

    /**
     * The screen stays on for the whole push session; everything else is set up only when pushing
     * is enabled.
     */
    private void initPushViewAndData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTheme(R.style.LivePusherBeautyTheme);
        // Order matters: push data must exist before initPusher reads its quality settings, and
        // the fragment and dialog must exist before initPusher reads from them.
        if (enablePusher) {
            initLivePushData();
            initFragment();
            initPusher();
            initMainView();
            checkPushPermissions(false);
        }
    }

    /**
     * The preview starts at once and again after permissions are granted, so it comes up whether
     * or not permissions were already held.
     */
    private void checkPushPermissions(final boolean startPush) {

        // Remembered so the request outcome can tell whether pushing was meant to start right
        // away.
        startPushOnCheckPermissions = startPush;
        intentStartPreview();
        if (AndPermission.hasPermissions(mContext, requiredPermissions)) {
            if (startPush) {
                checkAndStartPush();
            }
        } else {
            AndPermission.with(mContext)
                    .runtime()
                    .permission(requiredPermissions)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            intentStartPreview();

                            if (startPush) {
                                checkAndStartPush();
                            }
                        }
                    }).onDenied(onDeniedAction)
                    .rationale(rationale).start();
        }
    }

    /**
     * Settings come from the intent first, then from the saved setting for this match, and finally
     * a new default holding the current scores and team logos.
     */
    protected void initLivePushData() {
        Intent intent = getIntent();
        pushSettingBean = (PushSettingBean) intent.getSerializableExtra("pushSettingBean");
        if (pushSettingBean == null) {
            // When matchBean is null no saved setting is looked up, and the default branch below
            // dereferences matchBean.
            if (matchBean != null) {
                pushSettingBean = CommonDBUtil.getMatchPushSetting(String.valueOf(matchBean.getMatchID()));
            }
        }
        if (pushSettingBean == null) {
            pushSettingBean = new PushSettingBean();
            //写入默认比分
            pushSettingBean.setHomeScore(scoreA);
            pushSettingBean.setAwayScore(scoreB);
            pushSettingBean.setHomeLogo(matchBean.getHomeTeamPhoto());
            pushSettingBean.setAwayLogo(matchBean.getAwayTeamPhoto());
            CommonDBUtil.saveMatchPushSetting(String.valueOf(matchBean.getMatchID()), pushSettingBean);
        }
        // Match id and sport type are always overwritten from matchBean, even on settings passed
        // in the intent.
        pushSettingBean.setMatchId(String.valueOf(matchBean.getMatchID()));
        pushSettingBean.setSportType(matchBean.getSportType());
        // An absent pushUrl extra clears any URL carried by a saved or passed-in setting.
        if (intent.hasExtra("pushUrl")) {
            pushSettingBean.setPushUrl(intent.getStringExtra("pushUrl"));
        } else {
            pushSettingBean.setPushUrl(null);
        }
    }

    protected void initPusher() {
        TXCloudVideoView mVideoView = (TXCloudVideoView) findViewById(R.id.livepusher_tx_cloud_view);
        mLivePusher = new CameraPushImpl(this, mVideoView);
        // Auto rotation is off and rendering is fixed at 270 degrees, so the preview orientation
        // does not follow the device.
        mLivePusher.setAutoRotation(false);
        mLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270);
        mLivePusher.setMute(false);
        mLivePusher.setWatermark(mPusherSettingFragment.isWatermark());
        mLivePusher.setTouchFocus(false);
        mLivePusher.enablePureAudioPush(mPusherSettingFragment.enablePureAudioPush());
        mLivePusher.enableAudioEarMonitoring(mPusherSettingFragment.enableAudioEarMonitoring());
        // Saved quality, fps and bitrate are loaded into the dialog first, so the pusher below is
        // configured from one source, the dialog.
        if (pushSettingBean != null) {
            mPushVideoSettingDialog.setQuality(mPushVideoSettingDialog.getQualityByPushSetting(pushSettingBean.getVideoQuality()));
            mPushVideoSettingDialog.setFps(pushSettingBean.getFps());
            mPushVideoSettingDialog.setBitrate(pushSettingBean.getBitrate());
        }
        mLivePusher.setQuality(mPushVideoSettingDialog.getQuality(), mPushVideoSettingDialog.getFps(), mPushVideoSettingDialog.getBitrate());
        mLivePusher.turnOnFlashLight(mPusherSettingFragment.isFlashEnable());
        // All callbacks point back at this activity.
        mLivePusher.setLivePusherCallback(this);
        mLivePusher.setOnErrorCallback(this);
        mLivePusher.setOnWarningCallback(this);
        mLivePusher.setPushStateCallback(this);
        mLivePusher.setStaticsUpdateCallback(this);
        mLivePusher.setFirstVideoFrameCallback(this);
    }

    protected void initMainView() {
        flWatermark = findViewById(R.id.fl_water_mark);
        flWatermark.setVisibility(View.VISIBLE);
        // The size must be computed before the layout is sized and before the cover URL, which
        // carries the same width and height.
        calWaterMarkSize();
        setWaterMarkLayoutSize(waterMarkW, waterMarkH);
        initWebCoverView();
        mTextNetBusyTips = (TextView) findViewById(R.id.livepusher_tv_net_error_warning);
        mLoadingDialog = new CenterLoadingDialog(this);
        if (!"400000663".equals(getCompetitionId()) && !"400000664".equals(getCompetitionId())) {
            "400000668".equals(getCompetitionId());
        }
    }

    private void initWebCoverView() {
        if (!enablePusher) {
            return;
        }
        // Any previous cover is removed so the frame holds at most one web cover.
        if (webCover != null) {
            flWatermark.removeView(webCover);
        }
        webCover = buidlWebCover();
        // Index 0 places the web cover beneath the other children of the watermark frame.
        flWatermark.addView(webCover, 0);
        loadWaterMark();
    }

    private void removeWebView() {
        if (webCover != null) {
            flWatermark.removeView(webCover);
            // History and cache are cleared before destroy, and the field is nulled so later calls
            // skip the destroyed view.
            webCover.clearHistory();
            webCover.clearCache(true);
            webCover.destroy();
            webCover = null;
        }
    }

    private WebView buidlWebCover() {
        WebView webView = new NoScrollWebView(mContext);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WaterMarkWebClient waterMarkWebClient = new WaterMarkWebClient();
        waterMarkWebClient.setOnPageLoadFailedListener(new WaterMarkWebClient.OnPageLoadFailedListener() {
            @Override
            public void onPageLoadFailed(WebView webView) {
                // On load failure the web view is destroyed and the refresh-failed icon is shown,
                // so a retry has to build a new cover.
                removeWebView();
                showWebCoverRemind();
                if (ivRefreshFailed != null) {
                    ivRefreshFailed.setVisibility(View.VISIBLE);
                }
            }
        });
        webCoverManager.config(webView, waterMarkWebClient);
        return webView;
    }

    protected void loadWaterMark() {
        // The failure icon is hidden before each load attempt.
        if (ivRefreshFailed != null) {
            ivRefreshFailed.setVisibility(View.GONE);
        }
        String url = webCoverManager.getCoverUrl(sportType, getMatchId(), waterMarkW, waterMarkH);
        webCoverManager.load(webCover, url);
    }

    protected void calWaterMarkSize() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Height derives from screen height; width follows from the fixed cover ratio and is
        // floored to whole pixels.
        waterMarkH = webCoverManager.computeHeight(screenHeight);
        waterMarkW = (int) Math.floor(WebCoverManager.COVER_RATIO * waterMarkH);
    }

    private void setWaterMarkLayoutSize(int width, int height) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flWatermark.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        flWatermark.setLayoutParams(layoutParams);
    }

    private void switchStandardOrPro(boolean proMode) {
        // Mode 1 is pro, with the control panel shown; mode 0 is standard, with the panel hidden.
        // The choice is saved per match.
        if (proMode) {
            pushSettingBean.setScoreboardMode(1);
            controlPanelView.setVisibility(View.VISIBLE);
            optionHolder.setProMode(true);
        } else {
            pushSettingBean.setScoreboardMode(0);
            controlPanelView.setVisibility(View.GONE);
            optionHolder.setProMode(false);
        }
        // Adding players is allowed only when the match has no competition ID above zero.
        optionHolder.setEnableAddPlayer(matchBean.getCompetitionID() <= 0);
        MethodBean.setLayoutSize(controlPanelView, ConstraintLayout.LayoutParams.MATCH_PARENT,
                controlPenalHeight);
        // The zoom control's bottom margin is 0 in pro mode and DP_80 in standard mode.
        MethodBean.setMargin(zoomControlView, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0,
                0, 0, style_2.DP_30, proMode ? 0 : style_2.DP_80, true);
        optionHolder.changeConstraint((ConstraintLayout) rootView, optionHolder.isProMode());
        CommonDBUtil.saveMatchPushSetting(getMatchId(), pushSettingBean);
    }

    private boolean isClothesWhite(int color) {
        return color == TeamColor.I().getColorInt(1) || color == TeamColor.I().getColorInt(11)
                || color == TeamColor.I().getColorInt(14) || color == TeamColor.I().getColorInt(5);
    }

    private String getLiveEventText(EventFootBallBean bean) {
        switch (bean.getType()) {
            // Types 0 to 2 share the score text, which gets the combined home plus away score.
            case 0:
            case 1:
            case 2:
                return FootballLiveTextPoster.I().getLiveTextScore(bean.getCurrentHomeScore() + bean.getCurrentAwayScore(), bean);
            case 3:
                int currentYellowCard = bean.getCurrentYellowCard();
                // The first card of a kind uses the foul text; later cards use the numbered-card
                // text.
                if (currentYellowCard == 1) {
                    return FootballLiveTextPoster.I().getLiveTextBreakRules(currentYellowCard, "黄牌", bean);
                } else {
                    return FootballLiveTextPoster.I().getLiveNumCard(currentYellowCard, "黄牌", bean);
                }
            case 4:
                int currentRedCard = bean.getCurrentRedCard();
                if (currentRedCard == 1) {
                    return FootballLiveTextPoster.I().getLiveTextBreakRules(currentRedCard, "红牌", bean);
                } else {
                    return FootballLiveTextPoster.I().getLiveNumCard(currentRedCard, "红牌", bean);
                }
            case 10:
                return FootballLiveTextPoster.I().getLiveTextCornerKick(bean.getTeamName(), bean.getPlayerName(),
                        bean.getCurrentCornerKick(), bean.getTime());
            case 13:
                return FootballLiveTextPoster.I().getLiveTextExchanged(bean);
            default:
                return FootballLiveTextPoster.I().getLIveTextDefault(bean);
        }
    }

}

package com.vallerel.livepusher.ui.scoreboard;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.TeamType;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.AddPlayerActivity;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.pusher.XqmPusher;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.scoreboard.event.FootballCommandManager;
import com.vallerel.scoreboard.nicetime.FBNiceTimeCalculator;
import com.vallerel.scoreboard.nicetime.NiceLiveNotMatchCallback;
import com.vallerel.scoreboard.nicetime.NiceTimeReqManager;
import com.vallerel.scoreboard.nicetime.NiceTimeUI;
import com.vallerel.scoreboard.util.ShareMatchHelper;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebDialog;
import org.xutils.common.Callback;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback,
        CameraPush.OnStaticsUpdateCallback, CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {


    private TextView tvNameLeft;
    private TextView tvNameRight;
    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;
    private View layoutScoreBar;
    private ImageView ivExpand;
    private TimerView timerView;
    private LinearLayout llHomeButtons;
    private LinearLayout llAwayButtons;
    private TextView ivLinkOff;
    private XqmPusher mLivePusher;
    private ShareMatchHelper shareMatchHelper;
    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;
    private FootballCommandManager commandManager;
    private boolean isStatusChanged;
    private boolean isGameTimeChanged;
    private Dialog dialog;
    public boolean enablePusher = false;
    public MatchListDataBean matchBean = new MatchListDataBean();
    private long HalfTime;
    private long overHalfTime;
    private LiveRoomDetector liveRoomDetector;
    private XqmWebDialog webDialog;
    private PushVideoSettingDialog mPushVideoSettingDialog;
    private NiceTimeUI niceTimeUI;
    private NiceTimeReqManager niceTimeReqManager;
    private final int sportType;
    private NiceLiveNotMatchCallback liveNotMatchCallback;
    private int selectTimeValue;

    public interface TimeSelectCallback {
        void onSelect(int time);
    }

    private LiveBottomBarViewHolder bottomBar;

    private void initTeamInfo() {
        try {
            teamA = CommonDBUtil.getTeamFootBallBean(matchBean.getHomeTeamID(), matchBean.getMatchID());
            teamB = CommonDBUtil.getTeamFootBallBean(matchBean.getAwayTeamID(), matchBean.getMatchID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No stored team, or a failed read, gives a fresh team built from the match: type 0 for
        // home, type 1 for away, both marked with upload status 1.
        if (teamA == null) {
            teamA = new TeamFootBallBean();
            teamA.setMatchId(String.valueOf(matchBean.getMatchID()));
            teamA.setTeamID(matchBean.getHomeTeamID());
            teamA.setTeamType(0);
            teamA.setTeamName(matchBean.getHomeTeamName());
            teamA.setmUploadStatus(1);
            String dateText = XqmTimeUtil.getNetDateText();
            teamA.setCreateTime(dateText);
            teamA.setUpdateTime(dateText);
        }
        if (teamB == null) {
            teamB = new TeamFootBallBean();
            teamB.setMatchId(String.valueOf(matchBean.getMatchID()));
            teamB.setTeamID(matchBean.getAwayTeamID());
            teamB.setTeamType(1);
            teamB.setTeamName(matchBean.getAwayTeamName());
            teamB.setmUploadStatus(1);
            String dateText = XqmTimeUtil.getNetDateText();
            teamB.setCreateTime(dateText);
            teamB.setUpdateTime(dateText);
        }
        // An empty competition ID is filled from the match and saved right away; save errors are
        // ignored, so the in-memory value is kept even if the store fails.
        if (StringUtil.isEmpty(teamA.getCompetitionID())) {
            teamA.setCompetitionID(matchBean.getCompetitionID());
            try {
                teamA.save();
            } catch (Exception e) {
            }
        }
        if (StringUtil.isEmpty(teamB.getCompetitionID())) {
            teamB.setCompetitionID(matchBean.getCompetitionID());
            try {
                teamB.save();
            } catch (Exception e) {
            }
        }
        // A missing clothes colour is resolved through TeamColor, and the colour code is written
        // back to matchBean so the team and the match agree. It is not saved here.
        if (TextUtils.isEmpty(teamA.getClothesColor())) {
            TeamColor.ColorProvider provider = TeamColor.ofHome(matchBean.getHomeClothesColor());
            matchBean.setHomeClothesColor(provider.colorDef());
            teamA.setClothesColor(provider.hex());
        }
        if (TextUtils.isEmpty(teamB.getClothesColor())) {
            TeamColor.ColorProvider provider = TeamColor.ofAway(matchBean.getAwayClothesColor());
            matchBean.setAwayClothesColor(provider.colorDef());
            teamB.setClothesColor(provider.hex());
        }
    }

    private void setTeamMsg() {
        tvNameLeft.setText(teamA.getTeamName());
        tvNameRight.setText(teamB.getTeamName());
        showScore();
    }


    @Override
    public void onClick(final View view) {
        int id = view.getId();
        // Both corner buttons are reset to unselected on every click, so a selected look lasts
        // only until the next click anywhere on this screen.
        TextView defaultClickButton = findViewById(R.id.btn_jiaoqiu_left);
        changeCornerBallButtonColor(defaultClickButton, true, false);
        defaultClickButton = findViewById(R.id.btn_jiaoqiu_right);
        changeCornerBallButtonColor(defaultClickButton, false, false);
        if (view.getId() == R.id.timer_view) {
            selectTimeValue = (int) timerView.getTotalTime();
            showTimeSelect(new TimeSelectCallback() {
                @Override
                public void onSelect(int time) {
                    // Shift the start time of the current section so the timer shows the chosen value
                    isStatusChanged = true;
                    long baseTime = getSectionStartTime(matchBean.getStatus());
                    // The delta is in milliseconds: picking 30 when the timer shows 20 gives
                    // +10000 ms.
                    long changedTime = (time - timerView.getTotalTime()) * 1000L;
                    // In count-down mode a later start time leaves less remaining time, so the
                    // delta is added; when counting up it is subtracted so the elapsed time grows.
                    if (matchBean.isMatchTimeDown()) {
                        // A zero original total means the countdown base was never set, so the
                        // section start is rebuilt as "now minus the full section length", using
                        // the extra-time length for statuses 7, 8 and 9.
                        if (timerView.getOriginTotalTime() == 0) {
                            long fixedHalfTime = HalfTime;
                            if (matchBean.getStatus() == 7 || matchBean.getStatus() == 8 || matchBean.getStatus() == 9) {
                                fixedHalfTime = overHalfTime;
                            }
                            baseTime = XqmTimeUtil.getNetTimeMillis() - fixedHalfTime * 1000L;
                        }
                        baseTime += changedTime;
                    } else {
                        baseTime -= changedTime;
                    }
                    // Only statuses 1, 3, 8 and 9 store a new start time; any other status still
                    // marks the match as changed and saves it unchanged.
                    switch (matchBean.getStatus()) {
                        case 8:
                            // Extra-time and second-half starts are clamped at zero, but the
                            // first-half start is stored as computed, even when it is negative.
                            matchBean.setOverFirstStartTime(Math.max(0L, baseTime));
                            break;
                        case 3:
                            matchBean.setSecondHalfStartTime(Math.max(0L, baseTime));
                            break;
                        case 1:
                            matchBean.setFirstHalfStartTime(baseTime);
                            break;
                        case 9:
                            matchBean.setOverSecondStartTime(Math.max(0L, baseTime));
                            break;
                    }
                    saveMatchInfo();
                }
            });
        } else if (id == R.id.btn_exit) {
            finish();
        } else if (id == R.id.tv_exit) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            finish();
        } else if (id == R.id.tv_end) {
            saveScoreInfo(4, true);
            finish();
        } else if (id == R.id.tv_match_state) {
            showMatchStateListDialog();
        } else if (id == R.id.iv_link_off) {
            showToast(getResources().getString(R.string.livepusher_reconnecting_please_wait));
            ivLinkOff.setEnabled(false);
            ivLinkOff.setText(R.string.livepusher_reconnecting);
            PushUtils.I().reconnect();
        } else if (id == R.id.tv_rollback) {
            showEventDialog(true);
        } else if (id == R.id.btn_upload) {
            // While pushing, local state is only uploaded in pro mode
            if (!enablePusher || (bottomBar != null && bottomBar.config().isProMode())) {
                isStatusChanged = true;
                isGameTimeChanged = true;
                // Failed commands are re-posted before the match info is saved, so queued events
                // go out ahead of the new match state.
                if (commandManager.hasFailedCommand()) {
                    commandManager.rePostFailedCommand();
                }
                saveMatchInfo();
                uploadBallControlTime(0);
            }
            getMatchInfo();
            getMatchPlayers();
        } else if (id == R.id.iv_ad_control || id == R.id.stub_ad_mgr) {
            showLayerControlDialog();
        } else if (id == R.id.iv_refresh || id == R.id.stub_refresh) {
            actionRefresh();
        } else if (id == R.id.tv_quality || id == R.id.stub_quality) {
            togglePusherQualityDialog();
        } else if (id == R.id.iv_share) {
            shareMatchHelper.shareLiveRoom(this, matchBean, 10);
        } else if (id == R.id.iv_add_player_left) {
            AddPlayerActivity.launch(
                    mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(),
                    teamA.getTeamID(),
                    String.valueOf(matchBean.getCompetitionID()), 1011
            );
        } else if (id == R.id.iv_add_player_right) {
            AddPlayerActivity.launch(
                    mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(),
                    teamB.getTeamID(),
                    String.valueOf(matchBean.getCompetitionID()), 1012
            );
        } else if (id == R.id.iv_home_clothes || id == R.id.iv_away_clothes) {
            final boolean isHome = id == R.id.iv_home_clothes;
            int orgColor = isHome ? matchBean.getHomeClothesColor() : matchBean.getAwayClothesColor();
            showColorSettingPopView(orgColor, new ColorSettingDialog.ClothChangedCallback() {
                @Override
                public void onClothChanged(Dialog dialog, LiveTeamColorBean bean) {
                    dialog.dismiss();
                    if (bean != null) {
                        // Picking a colour updates the team hex, the match colour code, the shirt
                        // icon and the button tint together. A null pick only closes the dialog.
                        if (isHome) {
                            TeamColor.ColorProvider provider = TeamColor.ofHome(bean.getColorValue());
                            teamA.setClothesColor(provider.hex());
                            matchBean.setHomeClothesColor(provider.colorDef());
                            ivHomeCloth.setImageResource(provider.icon());
                            changeButtonColor(llHomeButtons, provider.color());
                        } else {
                            TeamColor.ColorProvider provider = TeamColor.ofAway(bean.getColorValue());
                            teamB.setClothesColor(provider.hex());
                            matchBean.setAwayClothesColor(provider.colorDef());
                            ivAwayCloth.setImageResource(provider.icon());
                            changeButtonColor(llAwayButtons, provider.color());
                        }
                        saveMatchInfo();
                        checkAndShowStartLiveAlert();
                    }
                }
            });
        } else if (id == R.id.btn_huanren_left) {
            showSwitchPlayerView(true);
        } else if (id == R.id.btn_huanren_right) {
            showSwitchPlayerView(false);
        } else if (id == R.id.tv_settings) {
            showSettingDialog();
        } else if (id == R.id.tv_ring_match) {
            showRingMatchDialog();
        } else if (id == R.id.iv_expand) {
            if (layoutScoreBar.getVisibility() == View.VISIBLE) {
                layoutScoreBar.setVisibility(View.GONE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.res_ic_arrow_down_white_s));
            } else {
                layoutScoreBar.setVisibility(View.VISIBLE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.res_ic_arrow_up_white));
            }
        } else if (id == R.id.tv_home_score || id == R.id.tv_away_score) {
            WebConfig webConfig = new WebConfig.Builder()
                    .navLock(true)
                    .pushClientPreview(this.enablePusher)
                    .assistantNotChat(true)
                    .showToolBar(false)
                    .type(-1)
                    .webAfterToolbar(false)
                    .enableRefresh(false)
                    .url(XqmApi.get().getH5MatchDetailUrl(getMatchId(), sportType))
                    .build();
            // Any open detail dialog is dismissed first, so only one stays on screen.
            if (webDialog != null) {
                webDialog.dismiss();
            }
            webDialog = new XqmWebDialog(mContext, true)
                    .setForceLoad(true)
                    .setWebConfig(webConfig);
            webDialog.show();
        } else if (actionAvailable()) {
            if (id == R.id.btn_defen_left) {
                popDefen(true);
            } else if (id == R.id.btn_attack_left) {
                popAttack(true);
            } else if (id == R.id.btn_shemen_left) {
                popShemen(true);
            } else if (id == R.id.btn_fangui_left) {
                popFangui(true);
            } else if (id == R.id.btn_kongqiu_left) {
                eKongQiuLeft();
            } else if (id == R.id.btn_jiaoqiu_left) {
                changeCornerBallButtonColor((TextView) view, true, true);
                eJiaoQiu(true);
            } else if (id == R.id.btn_defen_right) {
                popDefen(false);
            } else if (id == R.id.btn_attack_right) {
                popAttack(false);
            } else if (id == R.id.btn_shemen_right) {
                popShemen(false);
            } else if (id == R.id.btn_fangui_right) {
                popFangui(false);
            } else if (id == R.id.btn_kongqiu_right) {
                eKongQiuRight();
            } else if (id == R.id.btn_jiaoqiu_right) {
                changeCornerBallButtonColor((TextView) view, false, true);
                eJiaoQiu(false);
            } else if (id == R.id.btn_chuanqiu_left) {
                popChuanqiu(true);
            } else if (id == R.id.btn_chuanqiu_right) {
                popChuanqiu(false);
            } else if (id == R.id.btn_defend_left) {
                popDefend(true);
            } else if (id == R.id.btn_defend_right) {
                popDefend(false);
            } else if (id == R.id.tv_gain_score) {
                showPopControlPanel(view);
            } else if (id == R.id.tv_great_time) {
                // Without pushing, a nice moment can always be picked; with pushing, the stream
                // must be live.
                if (!enablePusher) {
                    selectNiceTime();
                } else {
                    if (mLivePusher != null && mLivePusher.isPushing()) {
                        selectNiceTime();
                    } else {
                        showToast("比赛尚未直播，暂不能执行此操作");
                    }
                }
            }
        }
    }

    private void changeCornerBallButtonColor(TextView view, boolean home, boolean selected) {
        int cloth = home ? matchBean.getHomeClothesColor() : matchBean.getAwayClothesColor();
        int color = home ? TeamColor.ofHome(cloth).color() : TeamColor.ofAway(cloth).color();
        boolean isClothWhite = isClothesWhite(color);
        int contentColor = isClothWhite ? Color.BLACK : Color.WHITE;
        if (selected) {
            view.setTag(view.getId());
            int clickColorNormal = Color.WHITE;
            int selectedTextColor = Color.BLACK;
            // A pure white team uses a grey background with white text for the selected state, so
            // it stands apart from the normal white button.
            if (color == Color.WHITE) {
                clickColorNormal = Color.parseColor("#999999");
                selectedTextColor = Color.WHITE;
            }
            GradientDrawable gradient = new GradientDrawable();
            gradient.setShape(GradientDrawable.RECTANGLE);
            gradient.setColor(clickColorNormal);
            if (enablePusher) {
                // While pushing, the selected background is drawn at about 26% opacity: floor(255
                // * 0.26) = 66.
                gradient.setAlpha((int) Math.floor(255 * 0.26));
            }
            view.setBackground(gradient);
            view.setTextColor(selectedTextColor);
        } else {
            view.setTag(null);
            view.setBackground(getButtonBackground(color));
            view.setTextColor(contentColor);
        }
    }

    protected void togglePusherQualityDialog() {
        if (mPushVideoSettingDialog != null) {
            // Preview sizes are restored on every toggle, whether the dialog then opens or closes.
            mPushVideoSettingDialog.restoreAllPreviewSize();
            if (!mPushVideoSettingDialog.isShowing()) {
                mPushVideoSettingDialog.show();
            } else {
                mPushVideoSettingDialog.dismiss();
            }
        }
    }

    /**
     * Sends a nice-moment request. Without an event, the current timer and network time are used;
     * with an event, its own time and true time are used instead.
     */
    private void requestGreatMomentCreation(boolean isManual, EventFootBallBean eventBean, String tag, int eventType) {
        int timerTime = (int) timerView.getTotalTime();
        long trueTime = XqmTimeUtil.getNetTimeMillis();
        NiceTimeReqManager.NiceParamBuilder paramBuilder = niceTimeReqManager.paramBuilder()
                .matchID(matchBean.getMatchID())
                .sportType(matchBean.getSportType())
                .roomId(liveRoomDetector.getLiveRoomID())
                .eventType(-1);
        if (eventBean != null) {
            String moreMarkerID = eventBean.getPlayerID();
            String moreMarkerName = eventBean.getPlayerName();
            String moreAssistID = null;
            String moreAssistName = null;
            // For event types 0, 5017 and 1 the sub player is sent as the assist. For other types
            // the sub player only stands in for an empty main player.
            if (eventBean.getType() == 0
                    || eventBean.getType() == 5017
                    || eventBean.getType() == 1) {
                moreAssistID = eventBean.getSubPlayerId();
                moreAssistName = eventBean.getSubPlayerName();
            } else if (StringUtil.isEmpty(moreMarkerID)) {
                moreMarkerID = eventBean.getSubPlayerId();
                moreMarkerName = eventBean.getSubPlayerName();
            }
            timerTime = eventBean.getTime();
            trueTime = eventBean.getTrueTime();
            paramBuilder
                    .teamID(eventBean.getTeamId())
                    .teamName(eventBean.getTeamName())
                    .teamType(TeamType.toCommandTeamType(eventBean.getTeamType()))
                    .playerID(moreMarkerID)
                    .playerName(moreMarkerName)
                    .playerNo(TextUtils.isEmpty(moreMarkerID) ? null : getPlayerShirtNo(moreMarkerID))
                    .subPlayerID(moreAssistID)
                    .subPlayerName(moreAssistName)
                    .subPlayerNo(TextUtils.isEmpty(moreAssistID) ? null : getPlayerShirtNo(eventBean.getSubPlayerId()))
                    .eventType(eventType)
                    .tag(tag)
                    .commandId(eventBean.getCommandId());
        }

        // An event with no true time, zero or below, falls back to the current network time.
        if (trueTime <= 0) trueTime = XqmTimeUtil.getNetTimeMillis();
        // The AI delay is 0 when there is no room detector, even though the room ID above was
        // already read from it.
        int aiOffset = liveRoomDetector != null ? liveRoomDetector.getAiDelay() : 0;
        final boolean _isManual = isManual;
        int finalTimerTime = timerTime;
        long finalTrueTime = trueTime;
        niceTimeReqManager.request()
                .timerTime(timerTime)
                .countDownMode(matchBean.isEventTimeDownMode())
                .trueTime(trueTime)
                .aiOffset(aiOffset)
                .niceParam(paramBuilder.build())
                .status(matchBean.getStatus())
                .eventName(tag)
                .generateTitle()
                .afterTimeCalculator(() -> (matchBean.getStatus() != 11) ?
                        new FBNiceTimeCalculator(matchBean, finalTrueTime).compute(finalTimerTime) :
                        finalTrueTime)
                .start(mContext, new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        return false;
                    }

                    @Override
                    public void onDone() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onWin(BaseBean<Object> result) {
                        // 错误处理回调
                        if (result.getCode() == 401 ||
                                result.getCode() == 405) {
                            liveNotMatchCallback.onNiceEventLiveNotMatch(result.getCode(), result.getMsg());
                        } else {
                            // Automatic requests show no toast or dialog for other codes; only
                            // manual ones report success or failure.
                            if (!_isManual) return;
                            if (result.getCode() == 200) {
                                showToast(result.getMsg());
                            } else {
                                if(niceTimeUI != null)
                                    niceTimeUI.showFailedDialog(mContext, result.getMsg(), null, null);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable e, boolean isOnCallback) {
                        // Network failures are shown only for manual requests, and only when a
                        // NiceTimeUI exists.
                        if(niceTimeUI != null)
                            if (_isManual)
                                niceTimeUI.showFailedDialog(mContext, e.getMessage(), null, null);
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }
                });
    }

}

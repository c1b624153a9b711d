package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.app.Dialog;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.AddPlayerActivity;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PushVideoSettingDialog;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.viewholder.LiveFBOptionButtonHolder;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.scoreboard.ShareMatchHelper;
import com.vallerel.utils.PushUtils;
import com.yanzhenjie.permission.AndPermission;
import java.util.ArrayList;
import java.util.List;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        PusherSettingFragment.OnSettingChangeListener, CameraPush.OnErrorCallback, CameraPush.OnWarningCallback,
        CameraPush.OnPushStateCallback, CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {


    private PopupWindow popupWindow;
    private TextView ivLinkOff;
    private Dialog dialog;
    private static final int REQUEST_ADD_PLAYER_HOME = 1011;
    private static final int REQUEST_ADD_PLAYER_AWAY = 1012;

    private long kongqiuTimeA;
    private long kongqiuTimeB;
    private boolean isKongqiuLeft;
    private boolean isKongqiuRight;

    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;
    private ImageView ivExpand;
    private ImageView ivRefresh;
    private View layoutScoreBar;
    private LinearLayout llAwayButtons;
    private LinearLayout llHomeButtons;
    private CameraPush mLivePusher;
    private PushVideoSettingDialog mPushVideoSettingDialog;
    private LiveFBOptionButtonHolder optionHolder;
    private ShareMatchHelper shareMatchHelper;
    private TimerView timerView;
    private final List<NiceEventBean> niceTagList = new ArrayList<>();
    private boolean isStatusChanged = false;
    private boolean isGameTimeChanged = false;
    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;
    private MatchListDataBean matchBean;
    private boolean enablePusher;
    private int selectTimeValue;
    private int mLogClickCount;
    private final String[] requiredPermissions;

    private FootballCommandManager commandManager;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.timer_view) {
            selectTimeValue = (int) timerView.getTotalTime();
            showTimeSelect(new TimeSelectCallback() {
                @Override
                public void onSelect(int totalTime) {
                    isStatusChanged = true;
                    long sectionStartTime = getSectionStartTime(matchBean.getStatus());
                    // Seconds to milliseconds; widening to long before multiplying keeps large
                    // totals from overflowing int. Example: picking 600 when the timer shows 540
                    // gives deltaMillis = 60000.
                    long deltaMillis = (totalTime - timerView.getTotalTime()) * 1000L;
                    // A countdown clock reads the time left, so moving the section start later
                    // shows a larger value; a count-up clock needs the start moved earlier to show
                    // more elapsed time.
                    if (matchBean.isMatchTimeDown()) {
                        sectionStartTime += deltaMillis;
                    } else {
                        sectionStartTime -= deltaMillis;
                    }
                    // Only statuses 1, 8, 3 and 9 have a start time to adjust; any other status
                    // still marks the match changed and saves it unchanged.
                    switch (matchBean.getStatus()) {
                        case 1:
                            matchBean.setFirstHalfStartTime(sectionStartTime);
                            break;
                        case 8:
                            // The start time is clamped at zero for statuses 8, 3 and 9, but
                            // status 1 keeps a negative result as it is.
                            matchBean.setOverFirstStartTime(Math.max(0L, sectionStartTime));
                            break;
                        case 3:
                            matchBean.setSecondHalfStartTime(Math.max(0L, sectionStartTime));
                            break;
                        case 9:
                            matchBean.setOverSecondStartTime(Math.max(0L, sectionStartTime));
                            break;
                    }
                    saveMatchInfo();
                }
            });
        } else if (id == R.id.btn_exit) {
            finish();
        } else if (id == R.id.tv_lineup || id == R.id.btn_shoufa
                || id == R.id.stub_lineup) {
            showLineupSettingDialog();
        } else if (id == R.id.tv_exit) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (matchBean != null) {
                matchBean.getStatus();
            }
            finish();
        } else if (id == R.id.tv_end) {
            // Ending saves the final score state and then closes the screen.
            saveScoreInfo(2, true, 4, true);
            finish();
        } else if (id == R.id.tv_match_state) {
            // A second tap closes the open period picker instead of opening another one.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            showSelectPeriod();
        } else if (id == R.id.iv_link_off) {
            showToast(getResources().getString(R.string.livepusher_reconnecting_please_wait));
            // The reconnect button stays disabled while reconnecting so repeated taps do not start
            // several reconnects.
            ivLinkOff.setEnabled(false);
            ivLinkOff.setText(R.string.livepusher_reconnecting);
            PushUtils.I().init(mContext, myHandler);
        } else if (id == R.id.tv_rollback) {
            showEventDialog(true);
        } else if (id == R.id.btn_upload) {
            // In the pro mode, or when pushing is off, the button first forces a full upload of
            // state, retrying failed commands before saving; the match and the player list are
            // fetched again in every case.
            if (!enablePusher || (optionHolder != null && optionHolder.isProMode())) {
                isStatusChanged = true;
                isGameTimeChanged = true;
                // Failed commands are posted again before the new save, so the server gets events
                // in order before the current state.
                if (commandManager.hasFailedCommand()) {
                    commandManager.rePostFailedCommand();
                }
                saveMatchInfo();
                saveGlobalState();
                //球权时间上报
                uploadBallControlTime(0);
            }
            getMatchInfo();
            //重新获取球员列表
            getMatchPlayers();
        } else if (id == R.id.iv_ad_control || id == R.id.stub_ad_mgr) {
            showADManageDialog();
        } else if (id == R.id.iv_refresh || id == R.id.stub_refresh) {
            initWebCoverView();
            ivRefresh.animate().rotationBy(360).rotationBy(360).setDuration(1500).start();
            // Preview restarts only when pushing is on and the preview is stopped; without camera
            // permissions it asks for them instead of starting.
            if (enablePusher && !mLivePusher.isPreviewStarted()) {
                if (AndPermission.hasPermissions(mContext, requiredPermissions)) {
                    mLivePusher.startPreview();
                } else {
                    checkPushPermissions(false);
                }
            }
        } else if (id == R.id.livepusher_ibtn_show_log) {
            // Clicks cycle through three states, and only the middle state turns the log on, so it
            // shows on every third click.
            final int status = mLogClickCount % 3;
            if (status == 0) {
                mLivePusher.showLog(false);
            } else if (status == 1) {
                mLivePusher.showLog(true);
            } else if (status == 2) {
                mLivePusher.showLog(false);
            }
            mLogClickCount++;
        } else if (id == R.id.tv_quality || id == R.id.stub_quality) {
            togglePusherQualityDialog();
        } else if (id == R.id.livepusher_p_r) {
        } else if (id == R.id.iv_share) {
            shareMatchHelper.shareLiveRoom(this, matchBean, enablePusher ? 1 : 2);
        } else if (id == R.id.iv_add_player_left) {
            AddPlayerActivity.launch(mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(), teamA.getTeamID(),
                    String.valueOf(matchBean.getCompetitionID()), REQUEST_ADD_PLAYER_HOME);
        } else if (id == R.id.iv_add_player_right) {
            AddPlayerActivity.launch(mContext, getAvaliablePlayerId(), 0, matchBean.getMatchID(), teamB.getTeamID(),
                    String.valueOf(matchBean.getCompetitionID()), REQUEST_ADD_PLAYER_AWAY);
        } else if (id == R.id.iv_home_clothes || id == R.id.iv_away_clothes) {
            final boolean isHome = id == R.id.iv_home_clothes;
            int currentColor = isHome ? matchBean.getHomeClothesColor() :
                    matchBean.getAwayClothesColor();
            showColorSettingPopView(currentColor, new ColorSettingDialog.ClothChangedCallback() {
                @Override
                public void onClothChanged(Dialog dialog, LiveTeamColorBean bean) {
                    dialog.dismiss();
                    if (bean != null) {
                        if (isHome) {
                            teamA.setClothesColor(bean.getColorText());
                            matchBean.setHomeClothesColor(bean.getColorValue());
                            ivHomeCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getHomeClothesColor()));
                        } else {
                            teamB.setClothesColor(bean.getColorText());
                            matchBean.setAwayClothesColor(bean.getColorValue());
                            ivAwayCloth.setImageResource(TeamColor.I().getColorRes(matchBean.getAwayClothesColor()));
                        }
                        // Both teams' buttons are recoloured from their clothes colour text, which
                        // Color.parseColor must be able to parse or it throws.
                        changeButtonColor(llHomeButtons, Color.parseColor(teamA.getClothesColor()));
                        changeButtonColor(llAwayButtons, Color.parseColor(teamB.getClothesColor()));
                        saveMatchInfo();
                    }
                }
            });
        } else if (id == R.id.tv_great_time) {
            // The event tags are loaded on the first tap; later taps use the cached list.
            if (niceTagList.isEmpty()) {
                getNiceEventList();
            } else {
                selectNiceTime(null);
            }
        } else if (id == R.id.btn_huanren_left) {
            switchPlayer(true, new ChangePlayerSelectionCallback() {
                @Override
                public void onSelect(List<PlayerPatingBean> beanA, List<PlayerPatingBean> beanB, int which) {
                    // Outgoing and incoming players are paired by index; if one list is longer,
                    // the extra entries pair with null, so a player can go off with nobody coming
                    // on, or come on with nobody going off.
                    int maxLength = Math.max(beanA.size(), beanB.size());
                    for (int i = 0; i < maxLength; i++) {
                        PlayerPatingBean out = i < beanA.size() ? beanA.get(i) : null;
                        PlayerPatingBean in = i < beanB.size() ? beanB.get(i) : null;
                        eHuanRen(true, out, in, which);
                    }
                }
            });
        } else if (id == R.id.btn_huanren_right) {
            switchPlayer(false, new ChangePlayerSelectionCallback() {
                @Override
                public void onSelect(List<PlayerPatingBean> beanA, List<PlayerPatingBean> beanB, int which) {
                    int maxLength = Math.max(beanA.size(), beanB.size());
                    for (int i = 0; i < maxLength; i++) {
                        PlayerPatingBean out = i < beanA.size() ? beanA.get(i) : null;
                        PlayerPatingBean in = i < beanB.size() ? beanB.get(i) : null;
                        eHuanRen(false, out, in, which);
                    }
                }
            });
        } else if (id == R.id.tv_settings) {
            showSettingDialog();
        } else if (id == R.id.tv_ring_match) {
            showRingMatchDialog();
        } else if (id == R.id.iv_expand) {
            if (layoutScoreBar.getVisibility() == View.VISIBLE) {
                layoutScoreBar.setVisibility(View.GONE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.res_ic_arrow_down_white_s));
            } else {
                layoutScoreBar.setVisibility(View.VISIBLE);
                ivExpand.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.res_ic_arrow_up_white));
            }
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
                eJiaoQiu(false);
            } else if (id == R.id.btn_chuanqiu_left) {
                popChuanqiu(true);
            } else if (id == R.id.btn_chuanqiu_right) {
                popChuanqiu(false);
            } else if (id == R.id.btn_defend_left) {
                popDefend(true);
            } else if (id == R.id.btn_defend_right) {
                popDefend(false);
            } else if (id == R.id.btn_pause) {
                isStatusChanged = true;
                runPause();
            } else if (id == R.id.tv_gain_score) {
                showPopControlPanel(v);
            }
        }
    }

    protected void togglePusherQualityDialog() {
        // Does nothing until the quality dialog has been created.
        if (mPushVideoSettingDialog != null) {
            if (!mPushVideoSettingDialog.isShowing()) {
                mPushVideoSettingDialog.show();
            } else {
                mPushVideoSettingDialog.dismiss();
            }
        }
    }

    protected String getNiceMomentTitle() {
        return getResources().getString(R.string.common_great_moment_title, matchBean.getHomeTeamName(),
                matchBean.getAwayTeamName(),
                timerView.getTotalTime() == 0L ? "" : TimeFormater.formatSToMS(timerView.getTotalTime()));
    }

    private void requestGreatMomentCreation(boolean showRemind, String clipArg1, String clipArg2, String clipArg3,
            String clipArg4) {
        // 截取最近30秒的视频生成精彩瞬间
        NetworkFactory.matchClipVideo(this, String.valueOf(matchBean.getMatchID()),
                TimeUtils.getBJDateStrBefore(30000L), getNiceAfterTimeString(),
                String.valueOf(timerView.getTotalTime()), getNiceMomentTitle(), matchBean.getSportType(),
                clipArg1, clipArg2, clipArg3, clipArg4,
                new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                // Without showRemind the request runs quietly, with no toast on success or
                // failure.
                if (showRemind) {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                if (showRemind) {
                    showToast("精彩瞬间生成失败:" + e.getMessage());
                }
            }

            @Override
            public void onDone() {
                // Runs after success or failure, so the loading dialog is always hidden.
                hideLoadingDialog();
            }

            @Override
            public void onCancel(org.xutils.common.Callback.CancelledException e) {}

            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                // Returning false means a cached response is never used.
                return false;
            }
        });
    }

    @Override
    protected boolean onActivityClicked() {
        // An open popup takes the tap and is closed, so the tap goes no further.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.onActivityClicked();
    }


    public interface TimeSelectCallback {
        void onSelect(int totalTime);
    }
    public interface ChangePlayerSelectionCallback {
        void onSelect(List<PlayerPatingBean> out, List<PlayerPatingBean> in, int which);
    }

    /**
     * Adds the open possession stretch to each team's total and works out both rates again; a side
     * that is not in possession adds nothing.
     */
    private void saveControlBall() {
        if (isKongqiuLeft) {//控球
            // With home location 0 the left side is team A; otherwise the sides are swapped and
            // the left button credits team B.
            if (matchBean.getHomeLocation() == 0 && teamA != null) {
                teamA.setBallControlTime(teamA.getBallControlTime()
                        + (timerView.getTotalTime() - kongqiuTimeA));
                // Only the team in this branch is checked for null; the sum still reads the other
                // team, so both must be set.
                long ballControlTimeSum = teamA.getBallControlTime() + teamB.getBallControlTime();
                // Skips the rate when neither team has possession time yet, which would divide by
                // zero.
                if (ballControlTimeSum > 0) {
                    // The rate is an integer percentage of the combined possession time, and the
                    // other team gets the remainder so the two always add to 100. Example: 300 and
                    // 200 seconds give 60 and 40.
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100L / ballControlTimeSum));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
            } else if (teamB != null) {
                teamB.setBallControlTime(teamB.getBallControlTime()
                        + (timerView.getTotalTime() - kongqiuTimeB));
                long ballControlTimeSum = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (ballControlTimeSum > 0) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100L / ballControlTimeSum));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
            }
        }
        if (isKongqiuRight) {//控球
            // Mirror of the left-side case: with home location 0 the right side is team B,
            // otherwise team A.
            if (matchBean.getHomeLocation() == 0 && teamB != null) {
                teamB.setBallControlTime(teamB.getBallControlTime()
                        + (timerView.getTotalTime() - kongqiuTimeB));
                long ballControlTimeSum = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (ballControlTimeSum > 0) {
                    teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100L / ballControlTimeSum));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
            } else if (teamA != null) {
                teamA.setBallControlTime(teamA.getBallControlTime()
                        + (timerView.getTotalTime() - kongqiuTimeA));
                long ballControlTimeSum = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (ballControlTimeSum > 0) {
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100L / ballControlTimeSum));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
            }
        }
    }

}

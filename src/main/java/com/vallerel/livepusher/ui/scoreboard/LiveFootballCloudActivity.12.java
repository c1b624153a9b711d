package com.vallerel.livepusher.ui.scoreboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.MatchCommand;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.TimerView;
import com.tencent.mmkv.MMKV;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.pusher.CameraPush;
import com.vallerel.livepusher.ui.view.PushVideoSettingDialog;
import com.vallerel.scoreboard.LiveBottomBarViewHolder;
import com.vallerel.scoreboard.football.TimeConvertUtil;
import com.vallerel.scoreboard.nicetime.FBNiceEventConverter;
import com.vallerel.scoreboard.nicetime.NiceEventConverter;
import com.vallerel.scoreboard.player.PlayerShirtNoComparator;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.FootballLiveTextPoster;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveFootballCloudActivity extends BaseActivity implements View.OnClickListener,
        CameraPush.OnErrorCallback, CameraPush.OnWarningCallback, CameraPush.OnPushStateCallback,
        CameraPush.OnFirstVideoFrameCallback, CameraPush.OnStaticsUpdateCallback,
        CameraPush.LivePushCallback, PushVideoSettingDialog.OnVideoQualityChangeListener {
    /** 控制面板高度 */
    private final int controlPenalHeight;

    private boolean isSocketAvailable = false;

    public MatchListDataBean matchBean = new MatchListDataBean();
    private boolean isBallControlling = false;
    private LiveRoomDetector liveRoomDetector;
    private NiceEventConverter niceEventConverter;

    /** 求A队的控球率，点击求A队控球，自动记录时间，第二次点击的时候，得出控球时间，根据总时间，求出控球率 */
    private void eKongQiuLeft(){
        // Nothing is counted or sent until the socket is up, so every possession toggle is either
        // fully applied or not applied at all.
        if(!isSocketAvailable)
        {
            showToast("正在与服务器连接，请稍候...");
            return;
        }
        // isBallControlling is set to true here and is not cleared anywhere in this method. Until
        // other code resets it, every later tap on either possession button stops at this check.
        if(isBallControlling){
            showToast("您的操作太快了，请稍等片刻");
            return;
        }else{
            isBallControlling = true;
        }

        long tempTime;
        EventFootBallBean event = getEventFootBallBean(true);
        event.setTime(getTimeWithAIDelay());
        event.setTrueTime(XqmTimeUtil.getNetTimeMillis());
        // The A button acts as a toggle. A second tap closes A's possession, adds the elapsed span
        // to A's total, recalculates both rates and counts one lost ball for A.
        if(isKongqiuLeft){
            // 停止A队控球
            event.setType(-100);
            event.setTypeName("失去"+getString(R.string.livepusher_football_kongqiu));
            btnKongqiuLeft.setSelected(false);
            isKongqiuLeft = false;
            // The elapsed possession is measured on the match timer (timerView.getTotalTime)
            // against the value stored when A's possession started. It is not wall-clock time, so
            // its accuracy depends on that timer.
            tempTime = computeBallControlTime(timerView.getTotalTime(), kongqiuTimeA);
            teamA.setBallControlTime(teamA.getBallControlTime() + tempTime);
            tempTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            // Guards the division. If no possession time has been recorded for either team yet,
            // both rates keep their previous values.
            if(tempTime > 0){
                // Integer division truncates the share: with 3000 ms for A out of 7000 ms in
                // total, A gets 42 and B gets 100 - 42 = 58. Taking B as the remainder keeps the
                // two rates summing to exactly 100.
                teamA.setBallControlRate((int) (100*teamA.getBallControlTime()/tempTime));
                teamB.setBallControlRate(100 - teamA.getBallControlRate());
            }
            teamA.setLoss_ball(teamA.getLoss_ball()+1);
            // The argument tells the upload who holds the ball: 0 means nobody, 1 means A and 2
            // means B.
            uploadBallControlTime(0);
        } else {
            // 开始A队控球
            event.setType(106);
            event.setTypeName("开始"+getString(R.string.livepusher_football_kongqiu));
            btnKongqiuLeft.setSelected(true);
            isKongqiuLeft = true;
            kongqiuTimeA = timerView.getTotalTime();
            teamA.setBallControl(teamA.getBallControl()+1);
            // Only one team can hold possession at a time. Starting A therefore closes an open B
            // possession first: B's span is added, both rates are recalculated and B is charged
            // with a lost ball.
            if(isKongqiuRight) {
                tempTime = computeBallControlTime(timerView.getTotalTime(), kongqiuTimeB);
                teamB.setBallControlTime(teamB.getBallControlTime() + tempTime);
                tempTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if(tempTime > 0){
                    teamB.setBallControlRate((int) (100*teamB.getBallControlTime()/tempTime));
                    teamA.setBallControlRate(100 - teamB.getBallControlRate());
                }
                teamB.setLoss_ball(teamB.getLoss_ball()+1);
                // 抢断提醒
                updateStatusText(false, getResources().getString(R.string.res_lose_ball_control));
                btnKongqiuRight.setSelected(false);
                isKongqiuRight = false;
            }
            uploadBallControlTime(1);
        }
        // The left status line shows A's state after the toggle. The takeover branch may already
        // have written "lost" to the right status line.
        updateStatusText(true, isKongqiuLeft ? getResources().getString(R.string.res_ball_controlling) : getResources().getString(R.string.res_lose_ball_control));
    }

    /** 求B队的控球率，点击求B队控球，自动记录时间，第二次点击的时候，得出控球时间，根据总时间，求出控球率 */
    private void eKongQiuRight(){
        if(!isSocketAvailable)
        {
            showToast("正在与服务器连接，请稍候...");
            return;
        }

        if(isBallControlling){
            showToast("您的操作太快了，请稍等片刻");
            return;
        }else{
            isBallControlling = true;
        }

        long tempTime;
        EventFootBallBean event = getEventFootBallBean(false);
        event.setTime(getTimeWithAIDelay());
        event.setTrueTime(XqmTimeUtil.getNetTimeMillis());
        // This mirrors eKongQiuLeft with the teams swapped, so the same toggle, takeover and rate
        // rules apply to B.
        if(isKongqiuRight){
            // 停止B队控球
            event.setType(-100);
            event.setTypeName("失去"+getString(R.string.livepusher_football_kongqiu));
            btnKongqiuRight.setSelected(false);
            isKongqiuRight = false;
            tempTime = computeBallControlTime(timerView.getTotalTime(), kongqiuTimeB);
            teamB.setBallControlTime(teamB.getBallControlTime() + tempTime);
            tempTime = teamA.getBallControlTime() + teamB.getBallControlTime();
            if(tempTime > 0){
                // B's rate is computed first and A gets the remainder, so the pair still sums to
                // 100.
                teamB.setBallControlRate((int) (100*teamB.getBallControlTime()/tempTime));
                teamA.setBallControlRate(100 - teamB.getBallControlRate());
            }
            teamB.setLoss_ball(teamB.getLoss_ball()+1);
            uploadBallControlTime(0);
        } else {
            // 开始B队控球
            event.setType(106);
            event.setTypeName("开始"+getString(R.string.livepusher_football_kongqiu));
            btnKongqiuRight.setSelected(true);
            isKongqiuRight = true;
            kongqiuTimeB = timerView.getTotalTime();
            teamB.setBallControl(teamB.getBallControl()+1);
            // Starting B closes an open A possession, in the same way that starting A closes B's.
            if(isKongqiuLeft) {
                tempTime = computeBallControlTime(timerView.getTotalTime(), kongqiuTimeA);
                teamA.setBallControlTime(teamA.getBallControlTime() + tempTime);
                tempTime = teamA.getBallControlTime() + teamB.getBallControlTime();
                if(tempTime > 0){
                    teamA.setBallControlRate((int) (100*teamA.getBallControlTime()/tempTime));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
                teamA.setLoss_ball(teamA.getLoss_ball()+1);
                btnKongqiuLeft.setSelected(false);
                updateStatusText(true, getResources().getString(R.string.res_lose_ball_control));
                isKongqiuLeft = false;
            }
            // The value 2 marks B as the side in possession.
            uploadBallControlTime(2);
        }
        updateStatusText(false, isKongqiuRight ? getResources().getString(R.string.res_ball_controlling) : getResources().getString(R.string.res_lose_ball_control));
    }

    private void eJiaoQiu(boolean isA){
        if(isA){
            teamA.setCornerKick(teamA.getCornerKick()+1);
        } else {
            teamB.setCornerKick(teamB.getCornerKick()+1);
        }
        commonEvent(isA, null, getTimeWithAIDelay(), getString(R.string.livepusher_football_jiaoqiu), 10, false);
    }

    private void eHuanRen(boolean isA, PlayerPatingBean playerOut, PlayerPatingBean playerIn, int time){
        // A substitution with neither player does nothing. With only one player given, only that
        // side of the event is filled in and saved.
        if(playerOut == null && playerIn == null){
            return;
        }
        EventFootBallBean event = getEventFootBallBean(isA);
        event.setTypeName(getString(R.string.livepusher_football_huanren));
        event.setType(13);
        if(liveRoomDetector != null) {
            // The AI delay is added before any count-down conversion, so the conversion sees the
            // already shifted time.
            time += liveRoomDetector.getAiDelay(); // 加上AI延迟
        }
        // Countdown clocks are converted to elapsed match time unless events themselves are
        // recorded in countdown mode.
        event.setTime(matchBean.isMatchTimeDown() && !matchBean.isEventTimeDownMode()
                ? (int)TimeConvertUtil.countDownToNormal(matchBean, time) : time);

        if(playerIn != null) {
            event.setPlayerID(playerIn.getPlayerID());
            event.setPlayerName(playerIn.getPlayerName());
            event.setPlayerPating(playerIn.isIsStart());

            PlayerStateBean state = CommonDBUtil.Football.Player.state(String.valueOf(playerIn.getMatchId()), playerIn.getTeamID(), String.valueOf(playerIn.getPlayerID()), playerIn.getTeamType());
            if (state != null) {
                // The incoming player is marked as on the pitch (1), and the outgoing player
                // further down as off (0).
                state.setPlayState(1);
                LogUtils.e("球员信息", "换人-保存");
                CommonDBUtil.Football.Player.saveUpdateState(state);
            }
        }

        if(playerOut != null){
            event.setSubPlayerId(playerOut.getPlayerID());
            event.setSubPlayerName(playerOut.getPlayerName());
            event.setSubPlayerPating(playerOut.isIsStart());

            PlayerStateBean state = CommonDBUtil.Football.Player.state(String.valueOf(playerOut.getMatchId()), playerOut.getTeamID(), String.valueOf(playerOut.getPlayerID()), playerOut.getTeamType());
            if (state != null) {
                state.setPlayState(0);
                LogUtils.e("球员信息", "换人-保存");
                CommonDBUtil.Football.Player.saveUpdateState(state);
            }
        }

        // The event is saved locally before it is sent to the server.
        saveEventLocal(isA, event);
        addEvent2Server(event);
    }

    private void eFanguiPutong(boolean isA){
        if(isA){
            teamA.setFoul(teamA.getFoul()+1);
        } else {
            teamB.setFoul(teamB.getFoul()+1);
        }
        commonEvent(isA, null, getTimeWithAIDelay(), getString(R.string.livepusher_football_fangui), 110, false);
    }

    private void eRedCard(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){

        if(isA){
            teamA.setRedCard(teamA.getRedCard()+1);
            // A red card also counts as a team foul.
            teamA.setFoul(teamA.getFoul()+1);
        } else {
            teamB.setRedCard(teamB.getRedCard()+1);
            teamB.setFoul(teamB.getFoul()+1);
        }
        if (playerSelect != null) {
            PlayerStateBean mPlayerState = CommonDBUtil.Football.Player.state(String.valueOf(playerSelect.getMatchId()), playerSelect.getTeamID(), String.valueOf(playerSelect.getPlayerID()), playerSelect.getTeamType());
            if (mPlayerState != null) {
                mPlayerState.setRedCard(mPlayerState.getRedCard() + 1);
                // A red-carded player is marked as off the pitch, which a yellow card does not do.
                mPlayerState.setPlayState(0);
                LogUtils.e("球员信息", "红牌-保存");
                CommonDBUtil.Football.Player.saveUpdateState(mPlayerState);
            }
        }
        commonEvent(isA, playerSelect, time, getString(R.string.livepusher_football_red_card), 4, isNeedApi);
    }

    private void eYellowCard(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        if(isA){
            teamA.setYellowCard(teamA.getYellowCard()+1);
            teamA.setFoul(teamA.getFoul()+1);
        } else {
            teamB.setYellowCard(teamB.getYellowCard()+1);
            teamB.setFoul(teamB.getFoul()+1);
        }
        if (playerSelect != null) {
            PlayerStateBean mPlayerState = CommonDBUtil.Football.Player.state(String.valueOf(playerSelect.getMatchId()), playerSelect.getTeamID(), String.valueOf(playerSelect.getPlayerID()), playerSelect.getTeamType());
            if (mPlayerState != null) {
                mPlayerState.setYellowCard(mPlayerState.getYellowCard() + 1);
                LogUtils.e("球员信息", "黄牌-保存");
                CommonDBUtil.Football.Player.saveUpdateState(mPlayerState);
            }
        }
        commonEvent(isA, playerSelect, time, getString(R.string.livepusher_football_yellow_card), 3, isNeedApi);
    }

    private void eYellow2Red(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){

        if(isA){
            // Two yellows leading to a red increase the two-yellow-red, yellow, red and foul
            // counters together, so each card total also includes this event.
            teamA.setTwoYellowRed(teamA.getTwoYellowRed()+1);
            teamA.setYellowCard(teamA.getYellowCard()+1);
            teamA.setRedCard(teamA.getRedCard()+1);
            teamA.setFoul(teamA.getFoul()+1);
        } else {
            teamB.setTwoYellowRed(teamB.getTwoYellowRed()+1);
            teamB.setYellowCard(teamB.getYellowCard()+1);
            teamB.setRedCard(teamB.getRedCard()+1);
            teamB.setFoul(teamB.getFoul()+1);
        }
        if (playerSelect != null) {
            PlayerStateBean mPlayerState = CommonDBUtil.Football.Player.state(String.valueOf(playerSelect.getMatchId()), playerSelect.getTeamID(), String.valueOf(playerSelect.getPlayerID()), playerSelect.getTeamType());
            if (mPlayerState != null) {
                mPlayerState.setYellowCard(mPlayerState.getYellowCard() + 1);
                mPlayerState.setRedCard(mPlayerState.getRedCard() + 1);
                mPlayerState.setPlayState(0);
                LogUtils.e("球员信息", "两黄一红-保存");
                CommonDBUtil.Football.Player.saveUpdateState(mPlayerState);
            }
        }
        commonEvent(isA, playerSelect, time, getString(R.string.livepusher_football_two_yellow_red), 5, isNeedApi);
    }

    /**越位*/
    private void eOffside(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        commonEvent(isA, playerSelect, time, getString(R.string.res_offside), 5021, isNeedApi);
    }

    /**射正*/
    private void eSheZheng(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        if(isA){
            teamA.setShooting(teamA.getShooting()+1);
        } else {
            teamB.setShooting(teamB.getShooting()+1);
        }
        commonEvent(isA, playerSelect, time, "射门" + getString(R.string.livepusher_football_shezheng), 18, isNeedApi);
    }

    /**射偏*/
    private void eShePian(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        if(isA){
            teamA.setShepian(teamA.getShepian()+1);
        } else {
            teamB.setShepian(teamB.getShepian()+1);
        }
        commonEvent(isA, playerSelect, time, "射门" + getString(R.string.livepusher_football_shepian), 19, isNeedApi);
    }

    /**射中门框*/
    private void eShootFrame(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        if(isA){
            // A shot that hits the frame is added to the off-target (shepian) count, not the
            // on-target one.
            teamA.setShepian(teamA.getShepian()+1);
        } else {
            teamB.setShepian(teamB.getShepian()+1);
        }
        commonEvent(isA, playerSelect, time, "射中"+getString(R.string.res_frame), 5016, isNeedApi);
    }

    /**直传*/
    private void eStraight(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        commonEvent(isA, playerSelect, time, getString(R.string.res_straight), 5022, isNeedApi);
    }

    /**越线*/
    private void eLongPass(boolean isA, PlayerPatingBean playerSelect, int time, boolean isNeedApi){
        commonEvent(isA, playerSelect, time, getString(R.string.res_long_pass), 5023, isNeedApi);
    }

    private void askNiceEvent(EventFootBallBean eventFootballBean) {
        // Only events flagged for a highlight request start one. The converter is created on first
        // use.
        if(!eventFootballBean.isReqNiceTime()) return;
        if(niceEventConverter == null) niceEventConverter = new FBNiceEventConverter();
        int eventType = niceEventConverter.toNiceEvent(eventFootballBean.getCommandType());
        requestGreatMomentCreation(true, eventFootballBean, MatchCommand.Football.getName(eventFootballBean.getCommandType()), eventType);
    }

    /**球员先按是否在场排序，再按球衣号排序*/
    private void sortPlayers(List<PlayerPatingBean> playerPatingBeans){
        PlayerShirtNoComparator sortComparator = new PlayerShirtNoComparator();
        // Players present in the match sort before absent ones, and ties are ordered by shirt
        // number. The list is sorted in place.
        Collections.sort(playerPatingBeans, new Comparator<PlayerPatingBean>() {
            @Override
            public int compare(PlayerPatingBean o1, PlayerPatingBean o2) {
                if(o1.isIsPresent() && !o2.isIsPresent()){
                    return -1;
                }
                if(!o1.isIsPresent() && o2.isIsPresent()){
                    return 1;
                }
                return sortComparator.compare(o1, o2);
            }
        });
    }


    private ImageView ivUploadFailed;

    private void setShowErrorIcon(boolean show) {
        if(ivUploadFailed != null) {
            ivUploadFailed.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }


    /** 获的上漂屏显示的文本 */
    private String getLiveEventText(EventFootBallBean data) {
        String liveEventText;
        //根据事件类型获取文字描述
        switch (data.getType()) {
            case 0:
            case 1:
            case 2: {
                liveEventText = FootballLiveTextPoster.I().getLiveTextScore((data.getCurrentHomeScore() + data.getCurrentAwayScore()), data);
                break;
            }
            case 4:
                // The first card of a colour uses the rule-break wording, and later cards use the
                // numbered-card wording.
                liveEventText = (data.getCurrentRedCard() == 1) ? FootballLiveTextPoster.I().getLiveTextBreakRules(data.getCurrentRedCard(), "红牌", data)
                        : FootballLiveTextPoster.I().getLiveNumCard(data.getCurrentRedCard(), "红牌", data);
                break;
            case 3:
                liveEventText = (data.getCurrentYellowCard() == 1) ? FootballLiveTextPoster.I().getLiveTextBreakRules(data.getCurrentYellowCard(), "黄牌", data)
                        : FootballLiveTextPoster.I().getLiveNumCard(data.getCurrentYellowCard(), "黄牌", data);
                break;
            case 10:
                liveEventText = FootballLiveTextPoster.I().getLiveTextCornerKick(data.getTeamName(), data.getPlayerName(), data.getCurrentCornerKick(), data.getTime());
                break;
            case 13:
                liveEventText = FootballLiveTextPoster.I().getLiveTextExchanged(data);
                break;
            default:
                liveEventText = FootballLiveTextPoster.I().getLIveTextDefault(data);
        }
        return liveEventText;
    }

    private boolean isClothesWhite(int colorInt){
        return TeamColor.isLightColor(colorInt);
    }

    private int scoreboardMode;
    private TeamFootBallBean teamA;
    private TeamFootBallBean teamB;

    private void switchStandardOrPro(boolean isProControl) {
        if(isProControl){
            // Mode 0 is the pro layout with the control panel visible, and mode 1 is the standard
            // layout without it. The choice is saved under "fb_sb_mode".
            scoreboardMode = 0;
            controlPanelView.setVisibility(View.VISIBLE);
        } else {
            scoreboardMode = 1;
            controlPanelView.setVisibility(View.GONE);
        }
        MMKV.defaultMMKV().encode("fb_sb_mode", scoreboardMode);
        MethodBean.setLayoutSize(controlPanelView, -1, controlPenalHeight);
        // The zoom control sits higher (DP_80) when the control panel is hidden.
        MethodBean.setMargin(zoomControlView, -2, 0, 0, 0, Dimens.DP_30, isProControl?0:Dimens.DP_80, true);
        changeConstraint((ConstraintLayout) rootView, bottomBar.config().isProMode());
        bottomBar.update();
    }

    private TimerView timerView;
    private View controlPanelView;
    private View rootView;
    private View zoomControlView;
    private boolean isKongqiuLeft = false;
    private long kongqiuTimeA;
    private long kongqiuTimeB;
    private boolean isKongqiuRight = false;
    private TextView btnKongqiuLeft,btnKongqiuRight;
    private LiveBottomBarViewHolder bottomBar;
}

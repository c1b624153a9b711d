package com.vallerel.livepusher.camerapush.ui;

import android.util.Log;
import android.view.View;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.TimerView;
import com.google.gson.Gson;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.FootTechStatBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.livepusher.camerapush.ui.view.PusherSettingFragment;
import com.vallerel.livepusher.camerapush.ui.view.PusherVideoQualityFragment;
import com.vallerel.livepusher.camerapush.v2.CameraPush;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.FootballLiveTextPoster;
import java.util.ArrayList;
import java.util.List;
import org.xutils.common.Callback;

@Deprecated
public class LiveFootballActivity extends BaseActivity implements View.OnClickListener, PusherSettingFragment.OnSettingChangeListener, CameraPush.OnLivePusherCallback, PusherVideoQualityFragment.OnVideoQualityChangeListener{
    private TimerView timerView;

    /**************比赛相关******************/
    private TeamFootBallBean teamA = new TeamFootBallBean();//主队
    private TeamFootBallBean teamB = new TeamFootBallBean();//客队
    private MatchListDataBean matchBean = new MatchListDataBean();

    //控球按下时记录的总时间
    private long kongqiuTimeA = 0;
    private long kongqiuTimeB = 0;
    private boolean isKongqiuLeft = false;
    private boolean isKongqiuRight = false;


    private boolean eventUploaded = true;
    private boolean matchInfoUploaded = true;
    private boolean globalStateUploaded = true;//全局的数据已经上传完成
    private final List<EventFootBallBean> uploadEventList = new ArrayList<>();//需要同时上传的事件

    /*****控球只计算是否控球******/
    private void saveControlBall() {
        // The left side is the home team (teamA) when getHomeLocation() is 0, otherwise the away
        // team (teamB).
        if (isKongqiuLeft) {
            if (matchBean.getHomeLocation() == 0 && teamA != null) {
                //主队在左侧
                teamA.setBallControlTime(teamA.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeA));
                long total = teamA.getBallControlTime() + teamB.getBallControlTime();
                // The guard avoids dividing by zero while neither team has any control time; in
                // that case the previous rates stay as they are.
                if (total > 0) {
                    // Integer division floors, and the other team takes the remainder, so the two
                    // rates always sum to 100. Example: 1000 ms against 2000 ms gives 33 and 67.
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / total));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
            } else {
                if (teamB != null) {
                    teamB.setBallControlTime(teamB.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeB));
                    long total = teamA.getBallControlTime() + teamB.getBallControlTime();
                    if (total > 0) {
                        teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / total));
                        teamA.setBallControlRate(100 - teamB.getBallControlRate());
                    }
                }
            }
        }
        // This mirrors the left branch: the right side is away when home sits on the left,
        // otherwise home.
        if (isKongqiuRight) {
            if (matchBean.getHomeLocation() == 0) {
                if (teamB != null) {
                    //主队在左侧
                    teamB.setBallControlTime(teamB.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeB));
                    long total = teamA.getBallControlTime() + teamB.getBallControlTime();
                    if (total > 0) {
                        teamB.setBallControlRate((int) (teamB.getBallControlTime() * 100 / total));
                        teamA.setBallControlRate(100 - teamB.getBallControlRate());
                    }
                    // The return stops execution from falling through to the teamA update below,
                    // which would double-count this span against the home team.
                    return;
                }
            }
            if (teamA != null) {
                teamA.setBallControlTime(teamA.getBallControlTime() + (timerView.getTotalTime() - kongqiuTimeA));
                long total = teamA.getBallControlTime() + teamB.getBallControlTime();
                if (total > 0) {
                    teamA.setBallControlRate((int) (teamA.getBallControlTime() * 100 / total));
                    teamB.setBallControlRate(100 - teamA.getBallControlRate());
                }
            }
        }
    }

    /**
     * The success path clears only the global-stats flag. The error icon stays visible while event
     * or match-info uploads are still pending.
     */
    private void saveFootBallAllTechnologyStatistics() {
        NetworkFactory.saveFootBallTechnologyStatistics(mContext, getAllTechnologtSraristics(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> baseBean) {
                // Returning false means cached responses are not treated as a result, so only live
                // server replies update the upload flags.
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> baseBean) {
                // Only code 200 counts as stored. Any other code keeps the flag false and shows
                // the server message.
                if (baseBean.getCode() == 200) {
                    globalStateUploaded = true;
                    setShowErrorIcon(!eventUploaded || !matchInfoUploaded);
                } else {
                    showToast(baseBean.getMsg());
                    globalStateUploaded = false;
                    setShowErrorIcon(true);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                Log.d("---->", String.valueOf(throwable.getMessage()));
                globalStateUploaded = false;
                setShowErrorIcon(true);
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
     * Builds the full technical statistics payload as JSON. It holds 13 entries for the home team
     * followed by the same 13 for the away team, so 26 in all, each tagged with its team's type.
     */
    private String getAllTechnologtSraristics() {
        FootTechStatBean bean = new FootTechStatBean();
        bean.setMatchId(matchBean.getMatchID());

        bean.setHomeCtrlTime(teamA.getBallControlTime());
        bean.setAwayCtrlTime(teamB.getBallControlTime());

        FootTechStatBean.FootTechnology technology;
        List<FootTechStatBean.FootTechnology> technologyList = new ArrayList<>();
        //主队的数据
        technology = new FootTechStatBean.FootTechnology();
        technology.setStatName(getString(R.string.livepusher_football_wulong));
        technology.setStatValue(teamA.getOwn());
        // The stat code, not the display name, identifies each statistic. For every pair, the home
        // and away entries must use the same code.
        technology.setStat(2);
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getScore());
        technology.setStat(0);
        technology.setStatName(getString(R.string.livepusher_football_jinqiu));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getNormalPenalty());
        technology.setStat(1);
        technology.setStatName(getString(R.string.livepusher_football_dianqiu));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getShooting());
        technology.setStat(18);
        technology.setStatName("射门" + getString(R.string.livepusher_football_shezheng));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getShepian());
        technology.setStat(19);
        technology.setStatName("射门" + getString(R.string.livepusher_football_shepian));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getRedCard());
        technology.setStat(4);
        technology.setStatName(getString(R.string.livepusher_football_red_card));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getYellowCard());
        technology.setStat(3);
        technology.setStatName(getString(R.string.livepusher_football_yellow_card));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getTwoYellowRed());
        technology.setStat(5);
        technology.setStatName(getString(R.string.livepusher_football_two_yellow_red));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        // This is the percentage set in saveControlBall, not a time. Raw control times travel
        // separately in homeCtrlTime and awayCtrlTime.
        technology.setStatValue(teamA.getBallControlRate());
        technology.setStat(22);
        technology.setStatName("控球率");
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getCornerKick());
        technology.setStat(10);
        technology.setStatName(getString(R.string.livepusher_football_jiaoqiu));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getFoul());
        technology.setStat(32);
        technology.setStatName(getString(R.string.livepusher_football_fangui));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getAttack());
        technology.setStat(20);
        technology.setStatName(getString(R.string.res_normal_attack));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamA.getDangerousOffense());
        technology.setStat(21);
        technology.setStatName(getString(R.string.res_danger_attack));
        technology.setTeamType(teamA.getTeamType());
        technologyList.add(technology);

        //客队的数据
        technology = new FootTechStatBean.FootTechnology();
        technology.setStatName(getString(R.string.livepusher_football_wulong));
        technology.setStatValue(teamB.getOwn());
        technology.setStat(2);
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getScore());
        technology.setStat(0);
        technology.setStatName(getString(R.string.livepusher_football_jinqiu));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getNormalPenalty());
        technology.setStat(1);
        technology.setStatName(getString(R.string.livepusher_football_dianqiu));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getShooting());
        technology.setStat(18);
        technology.setStatName("射门" + getString(R.string.livepusher_football_shezheng));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getShepian());
        technology.setStat(19);
        technology.setStatName("射门" + getString(R.string.livepusher_football_shepian));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getRedCard());
        technology.setStat(4);
        technology.setStatName(getString(R.string.livepusher_football_red_card));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getYellowCard());
        technology.setStat(3);
        technology.setStatName(getString(R.string.livepusher_football_yellow_card));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getTwoYellowRed());
        technology.setStat(5);
        technology.setStatName(getString(R.string.livepusher_football_two_yellow_red));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getBallControlRate());
        technology.setStat(22);
        technology.setStatName("控球率");
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getCornerKick());
        technology.setStat(10);
        technology.setStatName(getString(R.string.livepusher_football_jiaoqiu));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getFoul());
        technology.setStat(32);
        technology.setStatName(getString(R.string.livepusher_football_fangui));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getAttack());
        technology.setStat(20);
        technology.setStatName(getString(R.string.res_normal_attack));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        technology = new FootTechStatBean.FootTechnology();
        technology.setStatValue(teamB.getDangerousOffense());
        technology.setStat(21);
        technology.setStatName(getString(R.string.res_danger_attack));
        technology.setTeamType(teamB.getTeamType());
        technologyList.add(technology);

        bean.setDataList(technologyList);
        return new Gson().toJson(bean);
    }

    /**
     * Sends any queued events together with the new one in a single request. The new event always
     * goes last.
     */
    private void saveFootBallEvent(EventFootBallBean event, String matchDetailID) {
        List<EventFootBallBean> uploadBean = new ArrayList<>();
        if (this.uploadEventList != null && uploadEventList.size() > 0) {
            // Queued events are copied into a fresh list, not removed. Clearing uploadEventList
            // happens elsewhere, if at all.
            uploadBean.addAll(uploadEventList);
        }
        uploadBean.add(event);
        // This always routes through the three-argument overload with true as the last argument.
        saveFootBallEvent(uploadBean, matchDetailID);
    }

    private void saveFootBallEvent(List<EventFootBallBean> eventList, String matchDetailID) {
        saveFootBallEvent(eventList, matchDetailID, true);
    }

    private void postLiveText(EventFootBallBean event) {
        // A null event posts nothing.
        if (event == null)
            return;
        //点球大战阶段按点球文字播报
        if (matchBean.getStatus() == 11 && (event.getType() == 0 || event.getType() == 2 || event.getType() == 1)) {
            // Team type 0 is the home team (teamA); any other value is treated as away.
            if (event.getTeamType() == 0) {
                FootballLiveTextPoster.I().postLiveText(FootballLiveTextPoster.I().getLiveTextPenaltyKick(teamA, event.getCurrentHomePenalty() + event.getCurrentHomePenaltyMissed(), false), event.getType(), event.getTeamType(), String.valueOf(event.getMatchID()), String.valueOf(event.getTime()), event.getCurrentHomePenalty(), event.getCurrentAwayPenalty());
            } else {
                FootballLiveTextPoster.I().postLiveText(FootballLiveTextPoster.I().getLiveTextPenaltyKick(teamB, event.getCurrentAwayPenalty() + event.getCurrentAwayPenaltyMissed(), false), event.getType(), event.getTeamType(), String.valueOf(event.getMatchID()), String.valueOf(event.getTime()), event.getCurrentHomePenalty(), event.getCurrentAwayPenalty());
            }
        } else if (matchBean.getStatus() == 11 && event.getType() == 8) {
            if (event.getTeamType() == 0) {
                FootballLiveTextPoster.I().postLiveText(FootballLiveTextPoster.I().getLiveTextPenaltyKick(teamA, event.getCurrentHomePenaltyMissed(), true), event.getType(), event.getTeamType(), String.valueOf(event.getMatchID()), String.valueOf(event.getTime()), event.getCurrentHomePenalty(), event.getCurrentAwayPenalty());
            } else {
                FootballLiveTextPoster.I().postLiveText(FootballLiveTextPoster.I().getLiveTextPenaltyKick(teamB, event.getCurrentAwayPenaltyMissed(), true), event.getType(), event.getTeamType(), String.valueOf(event.getMatchID()), String.valueOf(event.getTime()), event.getCurrentHomePenalty(), event.getCurrentAwayPenalty());
            }
        } else {
            // Outside the shootout, the score posted adds penalty goals to the regular score for
            // each side.
            FootballLiveTextPoster.I().postLiveText(getLiveEventText(event), event.getType(), event.getTeamType(), String.valueOf(event.getMatchID()), String.valueOf(event.getTime()), event.getCurrentHomeScore() + event.getCurrentHomePenalty(), event.getCurrentAwayScore() + event.getCurrentAwayPenalty());
        }
    }

    /**
     * 找到一个可用的球员ID号：数据库中小于100000的最大球员ID加1，没有时为1
     */
    private long getAvaliablePlayerId() {
        // IDs are gathered from both teams of this match, so a new ID is unique across the whole
        // match, not just one team.
        List<PlayerPatingBean> resultList = new ArrayList<>();
        resultList.addAll(CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamA.getTeamID()));
        resultList.addAll(CommonDBUtil.getPlayerPatingByMatchTeam(matchBean.getMatchID(), teamB.getTeamID()));

        long avaliableNumber = 1;
        for(PlayerPatingBean bean:resultList) {
            long playerId = bean.getPlayerID();

            // IDs of 100000 or more are ignored, and the ID chosen is one past the largest smaller
            // ID. Example: 3, 7 and 100002 give 8. An empty list gives 1. Duplicate IDs do not
            // change the result, and gaps below the maximum are never reused.
            if (playerId < (long) 100000 && (playerId >= avaliableNumber)) {
                avaliableNumber = playerId + 1;
            }
        }
        return avaliableNumber;
    }
}

/*
 * Receives basketball push broadcasts for one match and hands each decoded piece to optional
 * callbacks set through chained setters. onReceive switches on the intent action, reads the extra
 * stored under the key equal to that action, and keeps only entries whose data ID matches the
 * match given to the constructor. It routes them to the matching callbacks: attack-time data,
 * match changes, live text, status and score with cloth colours, team and player tech stats, and
 * playing time. Player stats are also merged with and written into the PlayerStore that
 * PlayDataCallback returns. Every callback is null-checked, so an unset one simply drops its part
 * of the push.
 */
package com.vallerel.scoreboard.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import co.vallerel.common.constants.MatchStaffType;
import co.vallerel.common.constants.MatchState;

import com.vallerel.commonbean.BasketballAttackTimeParam;
import com.vallerel.commonbean.BasketballPushDataBean;
import com.vallerel.commonbean.BasketballPushTechDataBean;
import com.vallerel.commonbean.BasketballPushTextBean;
import com.vallerel.commonbean.BasketballScoreData;
import com.vallerel.commonbean.MatchChangeBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.MatchStaffBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayingTimeModel;
import com.vallerel.commonbean.PlayingTimePushDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.scoreboard.player.PlayerModelConverter;
import com.vallerel.scoreboard.player.PlayerShirtNoComparator;
import com.vallerel.scoreboard.player.PlayerStore;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 篮球比分接收Receiver
 */

public class BSMatchReceiver extends XqmBroadcastReceiver {
    /**
     * The match this receiver serves, set once by the constructor; its IDs filter every push, and
     * its team IDs, status, timer and quarter feed the player bookkeeping.
     */
    private MatchListDataBean mMatchData;

    /**
     * Listener slots filled by the chained setters below; each is checked for null before use, so
     * any subset may be set.
     */
    private StatusTimeCallback statusTimeCallback;
    private LiveTextCallback liveTextCallback;
    private PlayDataCallback playDataCallback;
    private TeamDataCallback teamDataCallback;
    private ScoreCallback scoreCallback;
    private ClothColorCallback clothColorCallback;
    private MatchChangedCallback matchChangedCallback;
    private PlayingTimeUpdateCallback playingTimeUpdateCallback;
    private BLEDataCallback bleDataCallback;

    /**
     * Static factory matching the constructor, so configuration can be chained straight from
     * create(...).
     */
    public static BSMatchReceiver create(MatchListDataBean matchData) {
        return new BSMatchReceiver(matchData);
    }

    public BSMatchReceiver(MatchListDataBean matchData) {
        mMatchData = matchData;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Drops the broadcast when no lifecycle owner is attached, and, in the next check, when
        // the owner is DESTROYED, the only lifecycle state below INITIALIZED.
        if (lifecycleOwner() == null) {
            return;
        }
        if (!lifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            return;
        }
        switch (intent.getAction()) {
            case "BBScoreboard":
                // Each entry whose data ID equals the match ID and which carries data is forwarded
                // on its own, so one intent can trigger several BLE callbacks.
                ArrayList<BasketballAttackTimeParam> attackTimeParams = intent.getParcelableArrayListExtra("BBScoreboard");
                if (attackTimeParams == null || attackTimeParams.isEmpty()) {
                    return;
                }
                for (BasketballAttackTimeParam param : attackTimeParams) {
                    // 判断Matchid
                    if (IDChecker.notEquals(mMatchData.getMatchID(), param.getDataID())) {
                        continue;
                    }
                    // data 有数据
                    if (param.getData() == null) {
                        continue;
                    }
                    BasketballAttackTimeParam.Data data = param.getData();
                    if (bleDataCallback != null) {
                        bleDataCallback.onReceivedBLEData(data);
                    }
                }
                break;
            case "MatchChanged":
                if (intent.getSerializableExtra("MatchChanged") instanceof MatchChangeBean) {
                    MatchChangeBean bean = (MatchChangeBean) intent.getSerializableExtra("MatchChanged");
                    if (bean == null) {
                        break;
                    }
                    MatchChangeBean.Data data = null;
                    if (bean.getData() != null) {
                        for (MatchChangeBean.PushData pushData : bean.getData()) {
                            // The entry for this match is the first whose data ID equals the
                            // challenge match ID combined with the sport type; later entries are
                            // not examined.
                            if (pushData.getDataID().equals(mMatchData.getChallengeMatchID() + mMatchData.getSportType())) {
                                data = pushData.getData();
                                break;
                            }
                        }
                    }
                    if (data == null) {
                        break;
                    }
                    if (matchChangedCallback != null) {
                        // Forwards the match ID carried by the change, and skips the callback when
                        // that ID is empty.
                        if (StringUtil.isNotEmpty(data.getMatchID())) {
                            matchChangedCallback.onReceiveMatchChanged(data.getMatchID());
                        }
                    }
                }
                break;
            case "BtBLiveText":
                if (intent.getSerializableExtra("BtBLiveText") instanceof BasketballPushTextBean) {
                    BasketballPushTextBean basketballPushTextBean = (BasketballPushTextBean) intent.getSerializableExtra("BtBLiveText");
                    if (basketballPushTextBean == null) {
                        break;
                    }
                    List<BasketballPushTextBean.PushDataBean> dataBeans = basketballPushTextBean.getData();
                    if (dataBeans == null || dataBeans.isEmpty()) {
                        break;
                    }
                    for (BasketballPushTextBean.PushDataBean bean : dataBeans) {
                        if (bean == null) {
                            continue;
                        }
                        // Live text matches on the match ID converted to a string; a missing data
                        // bean or message is reported as an empty string, never null.
                        if (mMatchData != null && String.valueOf(mMatchData.getMatchID()).equals(bean.getDataID())) {
                            BasketballPushTextBean.DataBean basketballLiveText = bean.getData();
                            if (liveTextCallback != null) {
                                liveTextCallback.onReceivedLiveText((basketballLiveText != null && basketballLiveText.getMsg() != null) ? basketballLiveText.getMsg() : "");
                            }
                        }
                    }
                }
                break;
            case "BtBScoreChangedOrigin":
                if (intent.getSerializableExtra("BtBScoreChangedOrigin") instanceof BasketballPushDataBean) {
                    BasketballPushDataBean basketballPushDataBean = (BasketballPushDataBean) intent.getSerializableExtra("BtBScoreChangedOrigin");
                    if (basketballPushDataBean == null) {
                        break;
                    }
                    List<BasketballPushDataBean.PushDataBean> listData = basketballPushDataBean.getData();
                    if (listData == null || listData.isEmpty()) {
                        break;
                    }
                    for (BasketballPushDataBean.PushDataBean pushDataBean : listData) {
                        if (pushDataBean == null) {
                            continue;
                        }
                        //判断是否匹配当前界面的mathcid
                        if (mMatchData != null && StringUtil.equaled(mMatchData.getMatchID(), pushDataBean.getDataID())) {
                            BasketballScoreData sbData = pushDataBean.getData();
                            if (sbData == null) {
                                continue;
                            }
                            if (statusTimeCallback != null) {
                                statusTimeCallback.onReceivedStatusAndTime(sbData);
                            }
                            onReceiveClothColor(sbData);
                            onReceiveScore(sbData);
                        }
                    }
                }
                break;
            case "BtBTechOrigin":
                if (intent.getSerializableExtra("BtBTechOrigin") instanceof BasketballPushTechDataBean) {
                    BasketballPushTechDataBean basketballTechPushDataBean = (BasketballPushTechDataBean) intent.getSerializableExtra("BtBTechOrigin");
                    if (basketballTechPushDataBean == null) {
                        break;
                    }
                    List<BasketballPushTechDataBean.PushDataBean> listTechData = basketballTechPushDataBean.getData();
                    if (listTechData == null || listTechData.isEmpty()) {
                        break;
                    }
                    for (BasketballPushTechDataBean.PushDataBean pushDataBean : listTechData) {
                        if (pushDataBean == null) {
                            continue;
                        }
                        //判断是否匹配当前界面的mathcid
                        if (mMatchData != null && StringUtil.equaled(mMatchData.getMatchID(), pushDataBean.getDataID())) {
                            BasketballPushTechDataBean.DataBean techData = pushDataBean.getData();
                            if (techData == null) {
                                continue;
                            }
                            if (techData.getTeamStats() != null && !techData.getTeamStats().isEmpty()) {
                                // Logs the first team's paused array for debugging only; it has no
                                // effect on the callbacks.
                                Log.d("暂停数", Arrays.toString(techData.getTeamStats().get(0).getPaused()));
                            }
                            // Team stats are reported before player stats for each matching entry.
                            onReceiveTeamStates(techData);
                            onReceivePlayerStats(techData);
                        }
                    }
                }
                break;
            case "BBPlayingTime":
                // Unlike the other actions, this extra is a single Data object, not a list; it is
                // dropped when its data ID is empty, differs from the match ID, carries no data or
                // has no play stats.
                if (intent.getSerializableExtra("BBPlayingTime") instanceof PlayingTimePushDataBean.Data) {
                    PlayingTimePushDataBean.Data data = (PlayingTimePushDataBean.Data) intent.getSerializableExtra("BBPlayingTime");
                    //判断是否是空数据
                    if (data == null || TextUtils.isEmpty(data.getDataID())) {
                        break;
                    }
                    // 判断是否当前赛程的请求
                    if (!mMatchData.getMatchID().equals(data.getDataID())) {
                        break;
                    }
                    // data bean
                    if (data.getData() == null) {
                        break;
                    }
                    List<PlayingTimeModel> modelList = data.getData().getPlayStats();
                    if (modelList == null || modelList.isEmpty()) {
                        break;
                    }
                    if (playingTimeUpdateCallback != null) {
                        playingTimeUpdateCallback.onPlayingTimeUpdate(modelList);
                    }
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void register(Activity activity) {
        // Subscribes to the six actions handled in onReceive; an action added to the switch must
        // also be added here to be delivered.
        register(activity, "MatchChanged", "BBScoreboard", "BtBLiveText", "BtBTechOrigin", "BtBScoreChangedOrigin", "BBPlayingTime");
    }

    private void onReceiveClothColor(BasketballScoreData data) {
        // Maps the pushed home and away colour values through TeamColor's home and away lookups to
        // colour definitions; both are computed even when no callback is set.
        int homeColorDefine = TeamColor.ofHome(data.getHomeColor()).colorDef();
        int awayColorDefine = TeamColor.ofAway(data.getAwayColor()).colorDef();
        if (clothColorCallback != null) {
            clothColorCallback.onReceivedClothColor(homeColorDefine, awayColorDefine);
        }
    }

    private void onReceiveScore(BasketballScoreData data) {
        // Takes the first element of each score array, or -1 when the array is null or empty;
        // Math.max then clamps to 0, so a null aScore gives homeScore 0 while {87, ...} gives 87.
        int homeScore = data.getaScore() != null && data.getaScore().length > 0 ? data.getaScore()[0] : -1;
        int awayScore = data.getbScore() != null && data.getbScore().length > 0 ? data.getbScore()[0] : -1;
        if (scoreCallback != null) {
            scoreCallback.onReceivedScore(data, Math.max(0, homeScore), Math.max(0, awayScore));
        }
    }

    private void onReceiveTeamStates(BasketballPushTechDataBean.DataBean data) {
        // Reports each team stats entry, then calls onTeamDataDone once even when there were none,
        // so the listener can close its pass on an empty push.
        List<TeamBasketDataBean> teamDataBeans = new ArrayList<>();
        if (data.getTeamStats() != null && !data.getTeamStats().isEmpty()) {
            teamDataBeans.addAll(data.getTeamStats());
        }
        if (!teamDataBeans.isEmpty()) {
            for (TeamBasketDataBean teamDataBean : teamDataBeans) {
                if (teamDataCallback != null) {
                    teamDataCallback.onReceivedTeamData(teamDataBean);
                }
            }
        }
        if (teamDataCallback != null) {
            teamDataCallback.onTeamDataDone();
        }
    }

    private void onReceivePlayerStats(BasketballPushTechDataBean.DataBean data) {
        // Without this callback there is no PlayerStore to read from or write to, so the whole
        // player update is skipped.
        if (playDataCallback == null) {
            return;
        }
        List<BasketballPushTechDataBean.PlayerStatBean> playerStatBeans = new ArrayList<>();
        if (data.getPlayerStats() != null && !data.getPlayerStats().isEmpty()) {
            playerStatBeans.addAll(data.getPlayerStats());
        }
        List<PlayerBasketDataBean> homeList = new ArrayList<>();
        List<PlayerBasketDataBean> awayList = new ArrayList<>();
        List<PlayerPatingBean> playerList = new ArrayList<>();
        // 遍历 处理数据
        for (BasketballPushTechDataBean.PlayerStatBean playerBean : playerStatBeans) {
            // Players that are null, lack an ID or are not in the lineup are left out of every
            // list and are not stored.
            if (playerBean == null) {
                continue;
            }
            if (IDChecker.isEmpty(playerBean.getPlayerID())) {
                continue;
            }
            if (!playerBean.isInLineUp()) {
                continue;
            }
            PlayerPatingBean model;
            PlayerBasketDataBean playDataBean;
            // 主队队员
            if (playerBean.getHome()) {
                // Home players are looked up by home team ID with team type 0; away players below
                // use the away team ID and 1.
                model = playDataCallback.getPlayerStore().get(mMatchData.getHomeTeamID(), playerBean.getPlayerID(), 0);
                // A player not yet in the store gets a stats bean built from the match and push
                // data, an on-court time entry if already playing, and a fresh model; a known
                // player instead gets the push merged into a copy of the stored model.
                if (model == null) {
                    //不存在，创建模型
                    playDataBean = PlayerModelConverter.convert(mMatchData, playerBean);
                    //创建时间模型，判断是否在场上
                    createPlayTimeModelForNewPlayer(playDataBean);
                    model = PlayerModelConverter.convert(playerBean);
                } else {
                    playDataBean = PlayerModelConverter.copyOnConvert(model, playerBean);
                }
                homeList.add(playDataBean);
            } else {//客队队员
                model = playDataCallback.getPlayerStore().get(mMatchData.getAwayTeamID(), playerBean.getPlayerID(), 1);
                if (model == null) {
                    //不存在，创建模型
                    playDataBean = PlayerModelConverter.convert(mMatchData, playerBean);
                    //创建时间模型，判断是否在场上
                    createPlayTimeModelForNewPlayer(playDataBean);
                    model = PlayerModelConverter.convert(playerBean);
                } else {
                    playDataBean = PlayerModelConverter.copyOnConvert(model, playerBean);
                }
                awayList.add(playDataBean);
            }


            // Team ID, team type (0 home, 1 away) and playing time are set on every model, new or
            // stored, before it is collected.
            model.setTeamID(playerBean.isHome() ? mMatchData.getHomeTeamID() : mMatchData.getAwayTeamID());
            model.setTeamType(playerBean.isHome() ? 0 : 1);
            model.setPlayingTime(playerBean.getPlayingTime());
            playerList.add(model);
        }
        //原有的成员数据，获得信息并更新当前信息
        List<MatchStaffBean> localStaffs = playDataCallback.getPlayerStore().allStaffs();
        List<MatchStaffBean> entityList = new ArrayList<>();
        // A push without a staff list stores an empty one. For coaches, name, type description
        // and team are filled in from the locally stored staff record with the same ID; other
        // staff are passed through as they arrived.
        if (data.getMatchStaffs() != null) for (MatchStaffBean bean : data.getMatchStaffs()) {
            if (MatchStaffType.isCoach(bean.getStaffType())) {
                for (MatchStaffBean localBean : localStaffs) {
                    if (IDChecker.equals(bean.getStaffID(), localBean.getStaffID())) {
                        bean.setStaffName(localBean.getStaffName());
                        bean.setStaffTypeDesc(localBean.getStaffTypeDesc());
                        bean.setTeamId(localBean.getTeamId());
                        bean.setTeamType(localBean.getTeamType());
                    }
                }
            }
            entityList.add(bean);
        }
        // 数据存储到 store
        //成员数据
        playDataCallback.getPlayerStore().storeStaffData(entityList);
        //更新队员的数据
        playDataCallback.getPlayerStore().updateMemberInfo(playerList);
        //主客场队员的统计
        playDataCallback.getPlayerStore().storeBasketHomeStatistic(mMatchData.getHomeTeamID(), homeList);
        playDataCallback.getPlayerStore().storeBasketAwayStatistic(mMatchData.getAwayTeamID(), awayList);
        playDataCallback.onReceivedPlayerData(playerList, homeList, awayList);
    }


    private void createPlayTimeModelForNewPlayer(PlayerBasketDataBean playerBean) {
        // Only while the match status counts as playing and the player is on court does this
        // record the player's on-time, using the match timer truncated to int and the quarter
        // index from getQuarterForPlayingTime.
        if (MatchState.Basketball.isStatusPlaying(mMatchData.getStatus())) {
            if (!playerBean.isPlaying()) {
                return;
            }
            if (playDataCallback != null) {
                int quarterNum = getQuarterForPlayingTime();
                playDataCallback.getPlayerStore().updatePlayerOnTime(playerBean.getPlayerID(), playerBean.getHomeOrAway(), (int) mMatchData.getTimerTime(), quarterNum);
            }
        }
    }

    /**
     * Sorts in place: on-court players first, then by PlayerShirtNoComparator within each group,
     * so an on-court number 23 comes before a benched number 4.
     */
    private void sortPlayers(List<PlayerBasketDataBean> playerBeans) {
        final Comparator<? super PlayerBasketDataBean> comparator = new PlayerShirtNoComparator();
        Collections.sort(playerBeans, new Comparator<PlayerBasketDataBean>() {
            @Override
            public int compare(PlayerBasketDataBean o1, PlayerBasketDataBean o2) {
                if (o1.isPlaying() && !o2.isPlaying()) {
                    return -1;
                }
                if (o2.isPlaying() && !o1.isPlaying()) {
                    return 1;
                }
                return comparator.compare(o1, o2);
            }
        });
    }

    private int getQuarterForPlayingTime() {
        // Quarter number from status and quarter, plus the overtime count, minus one, floored at
        // 0; e.g. 4 with otQuarter 1 gives 4, and 0 with no overtime gives -1, returned as 0.
        return Math.max(
                0,
                MatchState.Basketball.getQuarterNum(mMatchData.getStatus(), mMatchData.getQuarter()) + mMatchData.getOtQuarter() - 1
        );
    }

    /**
     * Each setter returns this so a receiver can be configured in one chain after create().
     */
    public BSMatchReceiver setBLEDataCallback(BLEDataCallback bleDataCallback) {
        this.bleDataCallback = bleDataCallback;
        return this;
    }

    public BSMatchReceiver setClothColorCallback(ClothColorCallback clothColorCallback) {
        this.clothColorCallback = clothColorCallback;
        return this;
    }

    public BSMatchReceiver setLiveTextCallback(LiveTextCallback liveTextCallback) {
        this.liveTextCallback = liveTextCallback;
        return this;
    }

    public BSMatchReceiver setMatchChangeCallback(MatchChangedCallback matchChangeListener) {
        this.matchChangedCallback = matchChangeListener;
        return this;
    }

    public BSMatchReceiver setPlayerDataCallback(PlayDataCallback playDataCallback) {
        this.playDataCallback = playDataCallback;
        return this;
    }

    public BSMatchReceiver setPlayingTimeUpdateCallback(PlayingTimeUpdateCallback playingTimeUpdateCallback) {
        this.playingTimeUpdateCallback = playingTimeUpdateCallback;
        return this;
    }

    public BSMatchReceiver setScoreCallback(ScoreCallback scoreCallback) {
        this.scoreCallback = scoreCallback;
        return this;
    }

    public BSMatchReceiver setStatusTimeCallback(StatusTimeCallback statusTimeCallback) {
        this.statusTimeCallback = statusTimeCallback;
        return this;
    }

    public BSMatchReceiver setTeamDataCallback(TeamDataCallback teamDataCallback) {
        this.teamDataCallback = teamDataCallback;
        return this;
    }

    /**
     * Called once per matching attack-time entry with its data.
     */
    public interface BLEDataCallback {

        void onReceivedBLEData(BasketballAttackTimeParam.Data data);

    }

    public interface LiveTextCallback {
        /**
         * 文字直播
         *
         * @param liveText
         */
        void onReceivedLiveText(String liveText);
    }

    /**
     * Receives the whole score data of each matching entry, before the colour and score callbacks.
     */
    public interface StatusTimeCallback {

        void onReceivedStatusAndTime(BasketballScoreData data);

    }

    public interface ClothColorCallback {

        void onReceivedClothColor(int homeColor, int awayColor);

    }

    /**
     * Receives the raw score data plus the first score of each side, each clamped to at least 0.
     */
    public interface ScoreCallback {

        void onReceivedScore(BasketballScoreData data, int homeScore, int awayScore);

    }

    /**
     * onReceivedTeamData is called once per team stats entry, then onTeamDataDone once per
     * matching tech entry.
     */
    public interface TeamDataCallback {

        void onReceivedTeamData(TeamBasketDataBean teamData);

        void onTeamDataDone();

    }

    /**
     * getPlayerStore is called many times during one player update and must return the store the
     * receiver reads and writes; onReceivedPlayerData comes last with the models and both teams'
     * stats lists.
     */
    public interface PlayDataCallback {

        void onReceivedPlayerData(List<PlayerPatingBean> data, List<PlayerBasketDataBean>homePlayerList, List<PlayerBasketDataBean> awayPlayerList);

        PlayerStore getPlayerStore();

    }

}

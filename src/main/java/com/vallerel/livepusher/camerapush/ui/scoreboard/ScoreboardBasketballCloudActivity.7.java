package com.vallerel.livepusher.camerapush.ui.scoreboard;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import co.vallerel.common.constants.CommandConverter;
import co.vallerel.common.constants.MatchEvent;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.TimerView;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.Countable;
import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PeriodBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.ColorSettingDialog;
import com.vallerel.commondialog.NumSelectCallback;
import com.vallerel.commondialog.SelectNumDialog;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.commondialog.TimeSelectCallback;
import com.vallerel.constants.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.scoreboard.PlayerShirtNoComparator;
import com.vallerel.utils.CommonDBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 大屏记分牌 篮球
 */

public class ScoreboardBasketballCloudActivity extends BaseActivity implements View.OnClickListener, BasketballCommandManager.OnPostCallback {

    private TextView tvHomeScore;
    private TextView tvAwayScore;
    private ImageView ivHomeCloth;
    private ImageView ivAwayCloth;
    private TextView tvTeamZantingLeft;
    private TextView tvTeamFanguiLeft;
    private TextView tvTeamZantingRight;
    private TextView tvTeamFanguiRight;
    private TimerView timerView;
    private TextView eventText;

    private int defQuarterTime;
    private int scoreA, scoreB;
    private TeamBasketDataBean teamA, teamB;
    private BasketballEventPopView eventDialog;
    private ColorSettingDialog colorSettingDialog;
    private int selectTimeValue;
    private Dialog dialog;
    private MatchListDataBean matchData;
    private MyPlayerAdapter leftPlayerAdapter, rightPlayerAdapter;
    private final ArrayList<PlayerBasketDataBean> leftPlayers;
    private final ArrayList<PlayerBasketDataBean> rightPlayers;

    /**
     * 是否是横屏
     */
    protected boolean landscape;

    private final int sportType;

    private BasketballCommandManager commandManager;
    private int homePausedCount, awayPausedCount;

    private boolean isClothesWhite(TeamBasketDataBean team) {
        String clothesColor = team.getClothesColor();
        // The text check only knows three hex strings, and equalsIgnoreCase matches them
        // regardless of letter case.
        boolean is = "#ffffff".equalsIgnoreCase(clothesColor)
                || "#D1D1D1".equalsIgnoreCase(clothesColor)
                || "#ECECEC".equalsIgnoreCase(clothesColor);
        return is;
    }

    private boolean isClothesWhite(int color) {
        // Here whiteness is judged by the palette indices 1, 11, 14 and 5.
        boolean is = color == TeamColor.I().getColorInt(1)
                || color == TeamColor.I().getColorInt(11)
                || color == TeamColor.I().getColorInt(14)
                || color == TeamColor.I().getColorInt(5);
        return is;
    }

    /**
     * 设置球队衣服的颜色
     */
    private void setTeamColor(boolean isTeamA) {
        showColorSettingPopView(isTeamA ? matchData.getHomeClothesColor() : matchData.getAwayClothesColor(), (customDialog, bean) -> {
            customDialog.dismiss();
            // A null or empty colour text means nothing is changed.
            if (bean != null && !TextUtils.isEmpty(bean.getColorText())) {
                if (isTeamA) {
                    // Choosing the current colour again does nothing, which avoids an extra
                    // upload.
                    if (!bean.getColorText().equals(teamA.getClothesColor())) {
                        teamA.setClothesColor(bean.getColorText());
                        teamA.setColor(bean.getColorValue());
                        matchData.setHomeClothesColor(bean.getColorValue());
                        ivHomeCloth.setImageResource(TeamColor.I().getColorRes(bean.getColorValue()));
                        leftPlayerAdapter.notifyDataSetChanged();
                        uploadMatchInfo();
                    }
                } else {
                    if (!bean.getColorText().equals(teamB.getClothesColor())) {
                        teamB.setClothesColor(bean.getColorText());
                        teamB.setColor(bean.getColorValue());
                        matchData.setAwayClothesColor(bean.getColorValue());
                        ivAwayCloth.setImageResource(TeamColor.I().getColorRes(bean.getColorValue()));
                        rightPlayerAdapter.notifyDataSetChanged();
                        uploadMatchInfo();
                    }
                }
            }
        });
    }

    private void showColorSettingPopView(int anchorColor, ColorSettingDialog.ClothChangedCallback clothChangedCallback) {
        // The colour dialog is created once and reused. The anchor colour and callback are
        // replaced on every show.
        if (colorSettingDialog == null) {
            colorSettingDialog = new ColorSettingDialog(mContext, landscape);
        }
        colorSettingDialog.setCancelable(true);
        colorSettingDialog.setCanceledOnTouchOutside(true);
        colorSettingDialog.setCurrentSelected(anchorColor);
        colorSettingDialog.setClothChangedCallback(clothChangedCallback);
        colorSettingDialog.show();
    }


    //时间选择框
    private void showTimeSelect(TimeSelectCallback timeSelectCallback) {
        (dialog = new SelectTimeDialog(mContext).setMaxTimeMinute(defQuarterTime / 60)
                .setSelectedTime(selectTimeValue)
                .setTimeSelectCallback(time -> {
                    // The chosen value is kept so that the next dialog opens preselected on it.
                    selectTimeValue = time;
                    if (timeSelectCallback != null) {
                        timeSelectCallback.onSelect(time);
                    }
                })).show();
    }

    /**
     * 事件选择框
     */
    private void showEventDialog(boolean isHomeTeam) {
        // The event dialog is reused. Type 1 means the home team and type 2 the away team.
        if (eventDialog == null) {
            eventDialog = new BasketballEventPopView(mContext, landscape);
        }
        eventDialog.setType(isHomeTeam ? 1 : 2)
                .setMatchData(matchData);
        eventDialog.show();
    }

    //号码选择框
    private void showNumSelect(int selectedNum, NumSelectCallback numSelectCallback) {
        (dialog = new SelectNumDialog(mContext).setSelectedNum(selectedNum)
                .setNumSelectCallback(num -> {
                    dialog.dismiss();
                    if (numSelectCallback != null) {
                        numSelectCallback.onNumSelected(num);
                    }
                })).show();
    }


    private String getMatchId() {
        return String.valueOf(matchData.getMatchID());
    }

    private void changeStatusInMatch(int status) {
        changeStatusInMatch(status, true);
    }

    private void changeStatusInMatch(int status, boolean isUpload) {
        matchData.setStatus(status);
        if (isUpload) {
            uploadMatchInfo();
        }
    }

    /**
     * Every player currently on court gets the same on-court mark, taken from the current timer
     * reading.
     */
    private void resetPlayerOnTime(List<PlayerBasketDataBean> players) {
        long ms = timerView.getTotalTime();
        for (PlayerBasketDataBean player : players) {
            if (player.isPlaying()) {
                player.setOnTime(ms);
            }
        }
    }


    private void setLogTxt(PlayerBasketDataBean player, boolean isTeamB, int eventType) {
        long ms = timerView.getTotalTime();
        setLogTxt(player, isTeamB, eventType, matchData.getStatus(), ms);
    }

    private void setLogTxt(PlayerBasketDataBean player, boolean isTeamB, int eventType, int stageType, long ms) {
        eventText.setText(getEventText1(isTeamB, eventType, stageType, ms));
        eventText.append("  ");
        eventText.append(getEventText2(player, eventType));
    }

    private String getEventText1(boolean isTeamB, int eventType, int stageType, long ms) {
        // The seconds value is multiplied by 1000 because formatMs takes milliseconds. Example: 90
        // becomes 90000 and is shown as 1:30.
        String timeStr = MatchState.Basketball.getStatusName(stageType) + " " + TimeFormater.formatMs(ms * 1000) + " ";
        TeamBasketDataBean teamObj = isTeamB ? teamB : teamA;
        // Event types 100 and 103 are shown as official events instead of under a team name.
        String teamName = eventType == 100 || eventType == 103 ? "官方" : teamObj.getTeamName();
        timeStr += teamName;
        return timeStr;
    }

    private String getEventText2(PlayerBasketDataBean playerData, int eventType) {
        // A null player gives just the action name, with no shirt number or name in front.
        String text = playerData != null ? (playerData.getShirtNo() + "号 " + playerData.getPlayerName()+ " ") : "";
        text += MatchEvent.Basketball.getActionNameByType(eventType);
        return text;
    }

    private String getEventText2(String shirtNo, String playerName, int eventType) {
        String text;
        // Only the parts that are present are shown. If both are empty, only the action name is
        // printed.
        if (TextUtils.isEmpty(shirtNo) && !TextUtils.isEmpty(playerName)) {
            text = playerName + " ";
        } else if (!TextUtils.isEmpty(shirtNo) && TextUtils.isEmpty(playerName)) {
            text = shirtNo + "号 ";
        } else if (!TextUtils.isEmpty(shirtNo) && !TextUtils.isEmpty(playerName)) {
            text = shirtNo + "号 " + playerName + " ";
        } else {
            text = "";
        }
        text += MatchEvent.Basketball.getActionNameByType(eventType);
        return text;
    }

    private void showTeamFoul() {
        tvTeamFanguiLeft.setText(getTeamFoulText(teamA.getQuarterFoul()));
        tvTeamFanguiRight.setText(getTeamFoulText(teamB.getQuarterFoul()));
    }

    private String getTeamFoulText(int quarterFoul) {
        return String.format("犯规 %d", quarterFoul);
    }

    private String getTeamPausedText(int count) {
        return String.format("暂停 %d", count);
    }

    private void showTeamPaused() {
        tvTeamZantingLeft.setText(getTeamPausedText(homePausedCount));
        tvTeamZantingRight.setText(getTeamPausedText(awayPausedCount));
    }

    private MyPlayerAdapter getScoreBoardPlayerAdapter(BaseActivity mContext, ArrayList<PlayerBasketDataBean> players, boolean isTeamA) {
        return getScoreBoardPlayerAdapter(mContext, players, isTeamA, true);
    }

    private MyPlayerAdapter getScoreBoardPlayerAdapter(BaseActivity mContext, ArrayList<PlayerBasketDataBean> players, boolean isTeamA, boolean isAdd) {
        return new MyPlayerAdapter(mContext, R.layout.res_layout_basketball_player, players, isTeamA);
    }


    private long getCurrentPlayTime(PlayerBasketDataBean player) {
        long cmsTime = timerView.getTotalTime();
        long oldTime = player.getOnTime();
        // Remaining time is the timer total minus the on-court mark, so a positive value means the
        // stored mark is later than the timer reading. Example: onTime 600 and timer 590 gives 10.
        long dms = oldTime - cmsTime;
        // The on-court mark is moved to the current timer reading before returning, so calling
        // this twice in a row adds 0 the second time.
        player.setOnTime(cmsTime);
        // The increment is clamped to 0..30, so a negative gap adds nothing and a gap of 45 still
        // adds only 30.
        return Math.min(30, Math.max(0, dms));
    }

    public static List<PeriodBean> getPeriodList(Context context, int type) {
        List<PeriodBean> periodList = new ArrayList<>();
        String[] stateNames = MatchState.getStateNameArray(context, type);
        int[] stateValues = MatchState.getStateValueArray(context, type);
        if (stateNames != null) {
            for (int i = 0; i < stateNames.length; i++) {
                PeriodBean periodBean = new PeriodBean();
                periodBean.periodName = stateNames[i];
                periodBean.periodType = stateValues[i];
                periodList.add(periodBean);
            }
        }
        return periodList;
    }

    private void setPlayerView(boolean isTeamB) {
        if (isTeamB) {
            sortPlayers(rightPlayers);
            rightPlayerAdapter.notifyDataSetChanged();

            // Substitution flags are assigned only before the match starts (status 0). After
            // sorting, the first five are starters and the rest are substitutes.
            if (matchData.getStatus() == 0) {
                for (int i = 0; i < rightPlayers.size(); i++) {
                    PlayerBasketDataBean playerBasketDataBean = rightPlayers.get(i);
                    playerBasketDataBean.setSubstitution(i >= 5);
                }
            }

        } else {
            sortPlayers(leftPlayers);
            leftPlayerAdapter.notifyDataSetChanged();

            if (matchData.getStatus() == 0) {
                for (int i = 0; i < leftPlayers.size(); i++) {
                    PlayerBasketDataBean playerBasketDataBean = leftPlayers.get(i);
                    playerBasketDataBean.setSubstitution(i >= 5);
                }
            }

        }
    }


    /**
     * 排序（在场队员优先，再按号码排序）
     */
    private void sortPlayers(List<PlayerBasketDataBean> playerBasketDataBeans) {
        Comparator comparator = new PlayerShirtNoComparator();
        Collections.sort(playerBasketDataBeans, new Comparator<PlayerBasketDataBean>() {
            @Override
            public int compare(PlayerBasketDataBean o1, PlayerBasketDataBean o2) {
                // Players on court sort before bench players. Within each group the shirt-number
                // comparator decides the order.
                if (o1.isPlaying() && !o2.isPlaying()) {
                    return -1;
                } else if (o2.isPlaying() && !o1.isPlaying()) {
                    return 1;
                } else {
                    return comparator.compare(o1, o2);
                }
            }
        });
    }


    /**
     * building 为当前队员的下标; moving 为要交换的队员的下标
     */
    private void switchPlayer(List<PlayerBasketDataBean> playerList, int building, int moving, boolean isTeamB) {
        // An index past the end of the list gives null instead of throwing an exception.
        PlayerBasketDataBean playerTo = playerList.size() > 0 && moving < playerList.size() ? playerList.get(moving) : null;
        PlayerBasketDataBean playerMoving = playerList.size() > 0 && building < playerList.size() ? playerList.get(building) : null;
        boolean isPlayerChange = true;
        if (playerTo != null && playerMoving != null) {
            // A swap is skipped only when both IDs are above 3 and both players have the same
            // on-field flag, so two bench players or two on-court players are never exchanged with
            // each other.
            boolean isMovingTo = playerMoving.getPlayerID() > 3 && playerTo.getPlayerID() > 3;
            if (playerTo.getIsEnterTheField() == playerMoving.getIsEnterTheField() && isMovingTo) {
                isPlayerChange = false;
            }
        }
        if (!isPlayerChange) {
            return;
        }

        // The event is keyed on whichever player is currently playing, so the substitution always
        // records the outgoing player first and the incoming player as the sub player.
        boolean isExchange = playerMoving != null;
        if (isExchange) {
            if (playerMoving.isPlaying()) {
                // The timer total is cast to int here, while createBasketballData stores it as a
                // long before setTime overrides it.
                onExchangeEvent(playerMoving, playerTo, (int) timerView.getTotalTime(), isTeamB);
            } else {
                onExchangeEvent(playerTo, playerMoving, (int) timerView.getTotalTime(), isTeamB);
            }
        }
    }


    private void onExchangeEvent(PlayerBasketDataBean playerMoving, PlayerBasketDataBean playerTo, int ms, boolean isTeamB) {
        // 13: 换人事件
        EventBasketDataBean eventBasket = createBasketballData(playerMoving, isTeamB, 13);
        eventBasket.setTime(ms);

        if (playerTo != null) {
            // A player ID of 0 is sent as a null sub player ID rather than the string "0".
            eventBasket.setSubPlayerID(playerTo.getPlayerID() == 0 ? null : String.valueOf(playerTo.getPlayerID()));
            eventBasket.setSubPlayerName(playerTo.getPlayerName());
            eventBasket.setSubShirtNo(playerTo.getShirtNo());
        }
        // The event is saved locally before it is posted, so it can be stored even if posting
        // fails.
        CommonDBUtil.saveOrUpdateBasketballCommand(eventBasket);

        commandManager.postCommand(eventBasket);
    }

//------------------------------------------------------------

    /**
     * @param playerMoving 当前事件所属的运动员
     * @param isTeamB      是否为客队（右侧）的事件
     * @param actionTag    事件类型
     */
    private EventBasketDataBean createBasketballData(PlayerBasketDataBean playerMoving, boolean isTeamB, int actionTag) {
        EventBasketDataBean eventBasket = new EventBasketDataBean();
        eventBasket.setRight(isTeamB);
        // The event ID is the current millisecond time, so two events created in the same
        // millisecond get the same ID.
        eventBasket.setEventId(System.currentTimeMillis());
        eventBasket.setMatchId(matchData.getMatchID());
        eventBasket.setActionTitle(MatchEvent.Basketball.getActionNameByType(actionTag));
        eventBasket.setActionType(actionTag);
        int commandType = CommandConverter.basketballEventToCommand(actionTag);
        eventBasket.setCommandType(commandType);
        TeamBasketDataBean teamData = isTeamB ? teamB : teamA;
        // Creating an event also stamps the owning team's update time as a side effect.
        teamData.setUpdateTime(TimeUtils.getDate24());
        eventBasket.setHomeOrAway(teamData.getTeamType());
        eventBasket.setTeamName(teamData.getTeamName());
        eventBasket.setTeamID(teamData.getTeamID());

        // New events always start with upload status 0.
        eventBasket.setmUploadStatus(0);
        String date24 = TimeUtils.getDate24();
        eventBasket.setCreateTime(date24);
        eventBasket.setUpdateTime(date24);
        eventBasket.setStatus(matchData.getStatus());

        if (playerMoving != null) {
            eventBasket.setPlayerID(playerMoving.getPlayerID());
            eventBasket.setPlayerName(playerMoving.getPlayerName());
            eventBasket.setShirtNo(playerMoving.getShirtNo());
        }

        eventBasket.setTime(timerView.getTotalTime());
        return eventBasket;
    }

    private void setScoreText(int scoreA, int scoreB) {
        if (tvHomeScore != null) {
            tvHomeScore.setText(String.valueOf(scoreA));
        }
        if (tvAwayScore != null) {
            tvAwayScore.setText(String.valueOf(scoreB));
        }
    }

//---------------------------------------------------


    /**
     * 检测当前动作是否生效
     */
    protected boolean actionAvailable() {
        boolean available = false;
        // Actions take effect only after the match has left status 0. For any sport type other
        // than 0 or 1, they never take effect.
        if (sportType == 0) {
            available = matchData.getStatus() != 0;
        } else if (sportType == 1) {
            available = matchData.getStatus() != 0;
        }
        return available;
    }


    private void updatePlayingTime(PlayerBasketDataBean player) {
        if (player.isPlaying()) {
            //非替补
            long cmsTime = getCurrentPlayTime(player);
            long playTime = player.getPlayingTime() + cmsTime;
            player.setPlayingTime(playTime);
        }
    }

    private void countScoreAndShotNum(Countable countable, int actionTag, boolean isTeamB, int status, boolean isReverse) {
        // 1/31: 三分命中/不中; 2/30: 两分命中/不中; 4/32: 罚球命中/不中
        boolean isNeedCount = actionTag == 1 ||
                actionTag == 31 ||
                actionTag == 2 ||
                actionTag == 30 ||
                actionTag == 4 ||
                actionTag == 32;
        if (!isNeedCount) {
            return;
        }

        // Only the made codes (1, 2, 4) score. The missed codes 31, 30 and 32 still count as
        // attempts.
        boolean isScored = actionTag == 4
                || actionTag == 2
                || actionTag == 1;

        if (countable != null) {
            int addScore;
            switch (actionTag) {
                case 1:
                case 31:
                    addScore = countThreePoints(countable, isScored, isReverse);
                    break;
                // Two-point shots add 2 here, with no separate two-point counters, unlike the
                // three-point and free-throw cases.
                case 2:
                    addScore = 2;
                    break;
                case 4:
                case 32:
                    addScore = countFreeThrows(countable, isScored, isReverse);
                    break;
                default:
                    addScore = 0;
            }
            // 罚球不计入投篮
            if (actionTag != 4 && actionTag != 32) {
                if (isScored) {
                    if (isReverse) {
                        countable.reduceShotsNum();
                    } else {
                        countable.addShotsNum();
                    }
                }
                if (isReverse) {
                    countable.reduceShots();
                } else {
                    countable.addShots();
                }
            }
            // When reversing, the same amount is subtracted so that an undo mirrors the original
            // add exactly. Example: undoing a made three adds -3.
            if (isReverse) {
                addScore *= -1;
            }
            countable.addScore(addScore);
            // Only the team object updates the scoreboard totals and per-period scores, so player
            // Countables change only their own stats.
            if (countable instanceof TeamBasketDataBean) {
                if (isTeamB) {
                    // The team total is floored at 0, so over-reversing cannot show a negative
                    // score.
                    scoreB = Math.max(0, scoreB + addScore);
                    addTeamQuarterScore(teamB, addScore, status);
                } else {
                    scoreA = Math.max(0, scoreA + addScore);
                    addTeamQuarterScore(teamA, addScore, status);
                }
            }
        }
    }

    private int countFreeThrows(Countable countable, boolean isScored, boolean isReverse) {
        int addFreeScore = 0;
        if (isScored) {
            if (isReverse) {
                countable.reduceFreeThrowNum();
            } else {
                countable.addFreeThrowNum();
            }
            addFreeScore = 1;
        }
        if (isReverse) {
            countable.reduceFreeThrow();
        } else {
            countable.addFreeThrow();
        }
        return addFreeScore;
    }

    private int countThreePoints(Countable countable, boolean isScored, boolean isReverse) {
        int addThreeScore = 0;
        if (isScored) {
            if (isReverse) {
                countable.reduceThreeShotsNum();
            } else {
                countable.addThreeShotsNum();
            }
            addThreeScore = 3;
        }
        if (isReverse) {
            countable.reduceThreeShots();
        } else {
            countable.addThreeShots();
        }
        return addThreeScore;
    }

    private void addTeamQuarterScore(TeamBasketDataBean teamBasket, int addScore, int status) {
        // Each pair of status values maps to one period score, for example 1 or 2 maps to the
        // first period. 10 and 11 go to overtime, and any other status (0, 9, above 11) changes no
        // period score.
        switch (status) {
            case 1:
            case 2:
                // Period scores are floored at 0 in the same way as the totals.
                teamBasket.setFirstPeriodScore(Math.max(0, teamBasket.getFirstPeriodScore() + addScore));
                break;
            case 3:
            case 4:
                teamBasket.setSecondPeriodScore(Math.max(0, teamBasket.getSecondPeriodScore() + addScore));
                break;
            case 5:
            case 6:
                teamBasket.setThirdPeriodScore(Math.max(0, teamBasket.getThirdPeriodScore() + addScore));
                break;
            case 7:
            case 8:
                teamBasket.setFourPeriodScore(Math.max(0, teamBasket.getFourPeriodScore() + addScore));
                break;
            case 10:
            case 11:
                teamBasket.setOverTimeScore(Math.max(0, teamBasket.getOverTimeScore() + addScore));
                break;
            default:
        }
    }


//--------------------------------------


    private void countOtherNum(Countable teamOrPlayer, int actionType, int numValue, boolean isReverse) {
        switch (actionType) {
            case 3: {
                if (isReverse) {
                    teamOrPlayer.reduceAssist();
                } else {
                    teamOrPlayer.addAssist();
                }
                break;
            }
            case 5: {
                if (isReverse) {
                    teamOrPlayer.reduceSteals();
                } else {
                    teamOrPlayer.addSteals();
                }
                break;
            }
            case 11: {
                if (isReverse) {
                    // Reversing an offensive rebound also lowers the total rebound count, keeping
                    // total equal to offensive plus defensive.
                    teamOrPlayer.reduceAttackRebound();
                    teamOrPlayer.reduceRebound();
                } else {
                    teamOrPlayer.addAttackRebound();
                    teamOrPlayer.addRebound();
                }
                break;
            }
            case 12: {
                if (isReverse) {
                    teamOrPlayer.reduceDefendRebound();
                    teamOrPlayer.reduceRebound();
                } else {
                    teamOrPlayer.addDefendRebound();
                    teamOrPlayer.addRebound();
                }
                break;
            }
            case 9: {
                if (isReverse) {
                    teamOrPlayer.reduceBlocks();
                } else {
                    teamOrPlayer.addBlocks();
                }
                break;
            }
            case 8: {
                if (isReverse) {
                    teamOrPlayer.reduceError();
                } else {
                    teamOrPlayer.addError();
                }
                break;
            }
            case 7: {
                if (isReverse) {
                    // Fouls are changed by numValue rather than by one, so a single event can add
                    // several fouls.
                    teamOrPlayer.reduceFoul(numValue);
                } else {
                    teamOrPlayer.addFoul(numValue);
                }
                break;
            }
            default:
        }
    }
}

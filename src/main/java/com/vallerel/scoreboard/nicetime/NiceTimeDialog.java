/*
 * Lets the user tag a highlight moment for one team. An event is picked on the first pager page
 * and a player on the second, and the event clock time can be adjusted before confirming. The
 * constructor builds both pages into viewList, initView attaches them to vpPlayers, and onStart
 * records the network time and loads both pages. Clock state lives in changedTimeValue:
 * setSelectTimeValue seeds it, the football time picker overwrites it, and checkAndRequest reads
 * it when it builds a NiceTimeParam and starts the request through NiceTimeReqManager.
 */
package com.vallerel.scoreboard.nicetime;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.constants.MatchState;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonadapter.BaseViewPagerAdapter;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commondialog.SelectTimeDialog;
import com.vallerel.commondialog.TimeSelectCallback;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.football.TimeConvertUtil;
import com.vallerel.scoreboard.player.IPlayerDialog;
import com.vallerel.scoreboard.player.PlayerItemView;
import com.vallerel.scoreboard.player.PushPlayerItemStyle;
import com.vallerel.scoreboard.player.SelectPlayerDialog;
import com.vallerel.scoreboard.player.XQMPlayerItemStyle;
import com.vallerel.scoreboard.util.DialogSize;
import com.vallerel.scoreboard.util.DialogUtil;
import com.vallerel.utils.IDChecker;
import com.vallerel.view.BaseView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 精彩瞬间设置界面
 */
public class NiceTimeDialog extends SelectPlayerDialog implements IPlayerDialog, View.OnClickListener {

    /**
     * 正在直播
     */
    private boolean isInLiveStreamingMode = false;
    /**
     * 视图列表
     */
    private final List<BaseView> viewList = new ArrayList<>();
    private NiceEventView eventView;
    private PlayerItemView playerView;
    private BaseViewPagerAdapter pagerAdapter;
    private SelectTimeDialog selectTimeDialog;

    /**
     * Preset clock value. setSelectTimeValue is its only writer, and onStart displays it each time
     * the dialog starts.
     */
    private int selectTimeValue;
    /**
     * Clock value in seconds that is edited and then sent. showTime formats it as changedTimeValue
     * * 1000 ms, the picker replaces it, and checkAndRequest may convert it before using it as
     * timerTime.
     */
    private int changedTimeValue;
    /**
     * Network time captured in onStart and sent as trueTime, so the request carries the moment the
     * dialog opened rather than the moment confirm was tapped.
     */
    private long niceBJTimeMS;
    private Date niceReqDate;
    /**
     * Forwarded unchanged as aiOffset. It stays 0 unless setAiDelay is called.
     */
    private int aiDelay;

    private NiceTimeReqManager niceTimeReqManager;
    private String mLiveId;
    /**
     * Chooses which team's ID and name go into the request and which screen edge the landscape
     * drawer opens from.
     */
    private final boolean isHome;
    private final List<PlayerPatingBean> allPlayers;
    private NiceLiveNotMatchCallback notMatchCallback;
    private NiceTimeUI niceTimeUI;

    public NiceTimeDialog(Activity context, MatchListDataBean bean, String liveId, List<PlayerPatingBean> allPlayers, boolean isHome, NiceTimeUI niceTimeUI, boolean isLandscape) {
        this(context, bean, liveId, allPlayers, isHome, false, niceTimeUI, isLandscape);
    }

    public NiceTimeDialog(Activity context, MatchListDataBean bean, String liveId, List<PlayerPatingBean> allPlayers, boolean isHome, boolean isInLiveStreamingMode, NiceTimeUI niceTimeUI, boolean isLandscape) {
        // Landscape uses a left or right drawer style depending on isHome, while portrait uses one
        // style for both teams.
        super(context, isLandscape ? (isHome ? R.style.LayerSettingDialogStyle : R.style.LayerSettingDialogStyle_Right) : R.style.LayerSettingDialogStyle_Portrait, bean, isLandscape, true);

        this.isInLiveStreamingMode = isInLiveStreamingMode;
        this.mLiveId = liveId;
        this.isHome = isHome;
        this.allPlayers = allPlayers;
        this.niceTimeUI = niceTimeUI;
        this.niceTimeReqManager = new NiceTimeReqManager(context);
        this.eventView = new NiceEventView(context, bean.getSportType());

        viewList.add(eventView);

        XQMPlayerItemStyle playerItemStyle = new PushPlayerItemStyle();
        // setTibu is switched on only for basketball matches.
        playerItemStyle.setTibu(matchData.getSportType() == MatchType.BASKETBALL);

        playerView = new PlayerItemView(context, this, matchData, 2, true, playerItemStyle, isLandscape);
        // The loader gets 1 for the home team and 2 for away, the same encoding that
        // checkAndRequest sends as teamType.
        NicePlayerLoader playerLoader = new NicePlayerLoader(allPlayers, bean, isHome ? 1 : 2, playerView);
        playerView.setPlayerLoader(playerLoader);
        // Order matters: index 0 is the event page and index 1 the player page, which the pager
        // positions and the tab titles set in initView follow.
        viewList.add(playerView);
    }

    @Override
    protected void initView() {
        super.initView();
        // Reuses the parent's layout: the nice-time toggle and its divider are hidden, and the
        // time row is shown and labelled as the event time.
        vDividerNiceTime.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.VISIBLE);
        tvTime.setVisibility(View.VISIBLE);
        tvTimeName.setVisibility(View.VISIBLE);
        tvTimeName.setText("事件时间:");
        ctvNiceTime.setVisibility(View.GONE);

        tvTime.setBackgroundColor(Color.parseColor("#9E2F68FF"));
        tvTimeName.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.res_bg_player_dialog_event));

        // Both confirm and the time label route to onClick.
        tvOK.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvHomeTitle.setText("事件");
        tvAwayTitle.setText("球员");
        vpPlayers.setScrollable(true);

        pagerAdapter = new BaseViewPagerAdapter(viewList);
        vpPlayers.setAdapter(pagerAdapter);
        // Every page switch restyles the tabs and calls initData() on the page now shown, so a
        // page reloads each time it is selected.
        vpPlayers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                setTabStyle(position);
                viewList.get(position).initData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void setPlayerSelectCount(int selectCount, int maxSelectCount, boolean atMaxSelectedCount) {
        // TODO, 暂不实现
    }

    @Override
    public int getWidth() {
        // In landscape the dialog is a side drawer. The home drawer sits at the start edge (see
        // getGravity) and is widened by the notch allowance from DialogUtil; the away drawer is
        // not widened.
        if (landscape) {
            return DialogSize.computeDrawerW(isHome) +
                (isHome ? DialogUtil.optimizeHarmonyOSNotchScreen(getContext()) : 0);
        }
        return super.getWidth();
    }

    @Override
    public int getGravity() {
        if (landscape) {
            return isHome ? Gravity.START : Gravity.END;
        }
        return super.getGravity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // The button is disabled before the request so a second tap cannot send a duplicate,
            // and the request callbacks re-enable it. The request is started first, then loading
            // is shown and the dialog dismissed, so results arrive after the dialog has closed.
            tvOK.setEnabled(false);
            tvOK.setClickable(false);
            checkAndRequest();
            showLoading();
            dismiss();
        } else if (id == R.id.tv_time) {
            // Only football outside the penalty-kick state opens the time picker. For basketball,
            // and during penalties, the time stays as preset.
            if (matchData.getSportType() == MatchType.FOOTBALL && matchData.getStatus() != MatchState.Football.PENALTY_KICK) {
                showSelectTimeDialog();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Taken once per show, so later edits to the clock value do not move this real-time
        // anchor.
        niceBJTimeMS = XqmTimeUtil.getNetTimeMillis();
        LogUtils.e("NICE", "初始：" + XqmTimeUtil.format(niceBJTimeMS));

        displaySelectedTime(selectTimeValue);
        niceReqDate = XqmTimeUtil.getNetDate();
        eventView.initData(true);
        playerView.initData(true);
    }

    /**
     * Seeds both the preset and the editable value, so any earlier picker choice is discarded.
     */
    public void setSelectTimeValue(int timeValue) {
        this.selectTimeValue = timeValue;
        this.changedTimeValue = timeValue;
        displaySelectedTime(timeValue);
    }

    /**
     * Collects the current player and event, adjusts the clock value and sends the request. With
     * no player selected the player fields stay null; with no event, eventType is 0 and the tag is
     * null.
     */
    private void checkAndRequest() {
        PlayerPatingBean currentSelected = playerView.getCurrentSelected();
        NiceEventBean selectedEvent = eventView.getSelectedEvent();

        String playerId = null;
        String playerName = null;
        String shirtNo = null;
        int eventType = 0;
        String eventTag = null;
        if (null != currentSelected) {
            playerId = currentSelected.getPlayerID();
            // For IDs that IDChecker treats as local basketball players, only the ID is sent and
            // the name and shirt number are nulled.
            playerName = IDChecker.isLocalBasketballPlayer(currentSelected.getPlayerID()) ? null : currentSelected.getPlayerName();
            shirtNo = IDChecker.isLocalBasketballPlayer(currentSelected.getPlayerID()) ? null : currentSelected.getShirtNo();
        }

        if (null != selectedEvent) {
            eventType = selectedEvent.getEventType();
            eventTag = selectedEvent.geteName();
        }

        // When a football match clock counts down but events are not in countdown mode, the value
        // is converted by TimeConvertUtil. The field itself is overwritten, so the after-time
        // calculator below sees the converted value.
        if ((matchData.getSportType() == MatchType.FOOTBALL && matchData.isMatchTimeDown()) && !matchData.isEventTimeDownMode()) {
            changedTimeValue = (int) TimeConvertUtil.countDownToNormal(matchData, changedTimeValue);
        }

        long resultNiceTimeMS = niceBJTimeMS;
        // Basketball is always sent in countdown mode; football is sent that way only when its
        // event time runs down.
        boolean isCountDown = matchData.getSportType() == MatchType.BASKETBALL ||
            (matchData.getSportType() == MatchType.FOOTBALL && matchData.isEventTimeDownMode());

        NiceTimeParam niceParam = niceTimeReqManager.paramBuilder()
            .matchID(matchData.getMatchID())
            .sportType(matchData.getSportType())
            .roomId(mLiveId)
            .teamID(String.valueOf(isHome ? matchData.getHomeTeamID() : matchData.getAwayTeamID()))
            .teamName(isHome ? matchData.getHomeTeamName() : matchData.getAwayTeamName())
            .teamType(isHome ? 1 : 2)
            .playerID(playerId)
            .playerName(playerName)
            .playerNo(shirtNo)
            .tag(eventTag)
            .eventType(eventType)
            .build();

        NiceTimeReqManager.NiceRequestBuilder requestBuilder = niceTimeReqManager.request()
            .timerTime(changedTimeValue)
            .countDownMode(isCountDown)
            .trueTime(resultNiceTimeMS)
            .aiOffset(aiDelay)
            .niceParam(niceParam)
            .status(matchData.getStatus())
            .quarter(matchData.getQuarter())
            .otQuarter(matchData.getOtQuarter())
            .eventName(eventTag)
            .generateTitle();

        // Only football supplies an after-time calculator. Outside a penalty kick,
        // FBNiceTimeCalculator derives the value from the match data, the captured real time and
        // the clock value; during a penalty kick the captured real time is used as is. The lambda
        // reads changedTimeValue when it runs, not when it is created.
        if (matchData.getSportType() == MatchType.FOOTBALL) {
            requestBuilder.afterTimeCalculator(() -> matchData.getStatus() != MatchState.Football.PENALTY_KICK ? new FBNiceTimeCalculator(matchData, resultNiceTimeMS).compute(changedTimeValue) : resultNiceTimeMS);
        }

        requestBuilder.start(getContext(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                // Codes 401 and 405 go to notMatchCallback, when one is set, but only outside
                // live-streaming mode; in that mode they fall through to a toast. Code 408 opens
                // the failure dialog from niceTimeUI. Every other result, success included, shows
                // its message as a toast, which showToast skips when the message is empty.
                if (!isInLiveStreamingMode && (result.getCode() == 401
                    || result.getCode() == 405)) {
                    if (null != notMatchCallback) {
                        notMatchCallback.onNiceEventLiveNotMatch(result.getCode(), result.getMsg());
                    }
                } else if (result.getCode() == 408) {
                    niceTimeUI.showFailedDialog(getContext(), result.getMsg(), null, null);
                } else {
                    showToast(result.getMsg());
                }

                // Runs for every code, so the confirm button and loading state are restored
                // whatever the result.
                tvOK.setEnabled(true);
                tvOK.setClickable(true);
                hideLoading();
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // Transport failures toast the exception message and restore the button the same
                // way onWin does.
                showToast("精彩瞬间生成失败:" + ex.getMessage());
                tvOK.setEnabled(true);
                tvOK.setClickable(true);
                hideLoading();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    private long computeNiceTime(int sportType) {
        if (sportType == MatchType.FOOTBALL) {
            return computeFootballNiceTime();
        }
        return computeBasketballNiceTime();
    }

    /**
     * 计算足球精彩瞬间的开始时间戳
     */
    private long computeFootballNiceTime() {
        long resultNiceTimeMS = getTStartTimeMS();

        return resultNiceTimeMS + 1000L* (matchData.isMatchTimeDown() ? (60L * getFootballHalTimeMinute() - changedTimeValue) : changedTimeValue);
    }

    /**
     * 计算篮球精彩瞬间的开始时间戳
     */
    private long computeBasketballNiceTime() {
        long resultNiceTimeMS = getTStartTimeMS();

        return resultNiceTimeMS + 1000L*(60L * getBasketballMaxTimeMinute() - changedTimeValue);
    }

    private long getTStartTimeMS() {
        long tStartMS = 0;

        int status = matchData.getStatus();

        switch (status) {
            case 1:
                tStartMS = matchData.getFirstHalfStartTime();
                break;
            case 3:
                tStartMS = matchData.getSecondHalfStartTime();
                break;
            case 7:
            case 8:
                tStartMS = matchData.getOverFirstStartTime();
                break;
            case 9:
                tStartMS = matchData.getOverSecondStartTime();
                break;
            default:
        }

        return tStartMS;
    }

    private void showToast(String msg) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (TextUtils.isEmpty(msg)) return;

        ToastUtils.show(msg);
    }

    private void showTime() {
        tvTime.setText(TimeFormater.formatMs(changedTimeValue * 1000L));
    }

    /**
     * 显示选时dialog
     */
    private void showSelectTimeDialog() {
        // Only one picker is kept at a time; an older one is dismissed before a new one replaces
        // it.
        if (null != selectTimeDialog) {
            selectTimeDialog.dismiss();
        }

        int sportType = matchData.getSportType();
        int min = getMinMinute(sportType);

        // The picker range starts at min minutes, so the current value is passed as an offset from
        // that start. Example: a football second half with a 45-minute half, not counting down,
        // gives min 45 and max 90. A value of 3000 s (50:00) gives minute 50, offset 5 and a
        // selected time of 300 s. Values before min clamp to 0.
        int minute = changedTimeValue / 60;
        int minuteOffset = minute - min;
        int selectedTimeSecond = Math.max(0, minuteOffset * 60 + (changedTimeValue % 60));

        selectTimeDialog = new SelectTimeDialog(getContext())
            .setMinTimeMinute(min)
            .setMaxTimeMinute(getMaxTimeMinute(sportType))
            .setSelectedTime(selectedTimeSecond)
            .setTimeSelectCallback(new TimeSelectCallback() {
                @Override
                public void onSelect(int selectSecond) {
                    // The picker's value is stored as-is and displayed; checkAndRequest sends it
                    // later.
                    changedTimeValue = selectSecond;
                    showTime();
                }
            });

        selectTimeDialog.show();
    }

    /**
     * Only football has a non-zero lower bound; for basketball the picker starts at 0.
     */
    private int getMinMinute(int sportType) {
        int min = 0;

        if (sportType == MatchType.FOOTBALL) {
            min = getFootballMinTimeMinute();
        }

        return min;
    }

    /**
     * Football spans the current period: its start minute plus the length of one half or one
     * overtime period. Basketball spans from 0 up to getBasketballMaxTimeMinute.
     */
    private int getMaxTimeMinute(int sportType) {
        if (sportType == MatchType.FOOTBALL) {
            return getFootballMinTimeMinute() + getFootballHalTimeMinute();
        } else {
            return getBasketballMaxTimeMinute();
        }
    }

    /**
     * Divides the match time value by 60, with 0 falling back to 600. The default is therefore 10
     * minutes, and a value of 720 gives 12.
     */
    private int getBasketballMaxTimeMinute() {
        int timeMin = (int) matchData.getTimeValue();
        return (timeMin == 0 ? 600 : timeMin) / 60;
    }

    /**
     * Returns the minute at which the current football period starts, used as the picker's lower
     * bound; countdown clocks start at 0. The time value is read as the half length (0 means 30)
     * and getOverTime as the overtime length (0 means 5), which must parse as an int or parseInt
     * throws. Example: half 45 and overtime 15 give 45 for the second half, 90 for the first
     * overtime and 105 for the second; any other status gives 0.
     */
    private int getFootballMinTimeMinute() {
        if (matchData.isMatchTimeDown()) {
            return 0;
        }

        int status = matchData.getStatus();
        int timeMinute = (int) matchData.getTimeValue();
        timeMinute = timeMinute == 0 ? 30 : timeMinute;

        int overTimeMinute = Integer.parseInt(matchData.getOverTime());
        overTimeMinute = overTimeMinute == 0 ? 5 : overTimeMinute;

        int minTime = 0;
        switch (status) {
            case MatchState.Football.SECOND_HALF:
                minTime = timeMinute;
                break;
            case MatchState.Football.OVER_TIME:
            case MatchState.Football.OVER_TIME_FIRST_HALF:
                minTime = 2 * timeMinute;
                break;
            case MatchState.Football.OVER_TIME_SECOND_HALF:
                minTime = 2 * timeMinute + overTimeMinute;
                break;
            default:
        }

        return minTime;
    }

    /**
     * Returns the length of the current football period: the overtime length during any overtime
     * status, otherwise the half length. It uses the same 30 and 5 fallbacks and the same parse
     * requirement.
     */
    private int getFootballHalTimeMinute() {
        int timeMinute = (int) matchData.getTimeValue();
        timeMinute = timeMinute == 0 ? 30 : timeMinute;
        int overTimeMinute = Integer.parseInt(matchData.getOverTime());
        overTimeMinute = overTimeMinute == 0 ? 5 : overTimeMinute;

        return matchData.getStatus() == MatchState.Football.OVER_TIME || matchData.getStatus() == MatchState.Football.OVER_TIME_FIRST_HALF || matchData.getStatus() == MatchState.Football.OVER_TIME_SECOND_HALF ? overTimeMinute : timeMinute;
    }

    @Override
    public void setTeamName(String teamName, int atHomeTeam) {
        return;
    }

    public NiceTimeUI getNiceTimeUI() {
        return niceTimeUI;
    }

    /**
     * Read when confirm builds the request, so it only applies if set before then.
     */
    public void setAiDelay(int aiDelay) {
        this.aiDelay = aiDelay;
    }

    /**
     * Receives 401 and 405 results only outside live-streaming mode. If it is null, those codes
     * show nothing beyond restoring the button.
     */
    public void setLiveNotMatchCallback(NiceLiveNotMatchCallback notMatchCallback) {
        this.notMatchCallback = notMatchCallback;
    }

    /**
     * Used for the 408 failure dialog, so replacing it affects later responses.
     */
    public void setNiceTimeUI(NiceTimeUI niceTimeUI) {
        this.niceTimeUI = niceTimeUI;
    }
}

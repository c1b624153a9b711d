/*
 * Builds a one-team substitution dialog with two pages: firstPlayerView (tag 1) and tibuPlayerView
 * (tag 2). Each page is fed by a loader chosen by sport type. show reloads both lists before the
 * dialog appears. On confirm, the football path flips presence on the selected players, saves
 * those with positive IDs and reports them through ChangePlayerSelectionCallback. The basketball
 * path reports across and below lists through SwitchBSPlayerCallback. The substitution time is
 * kept in seconds in selectTimeValue, shown on tvTime and changed by callers through
 * setSelectTimeValue, typically from the OnTimeClickListener. In landscape, isHome decides which
 * edge the drawer opens from.
 */
package com.vallerel.scoreboard.player;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.constants.MatchType;

import com.vallerel.commonadapter.BaseViewPagerAdapter;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.dataloader.PlayerLoader;
import com.vallerel.scoreboard.dataloader.SwitchBSPlayerLoader;
import com.vallerel.scoreboard.dataloader.SwitchFBPlayerLoader;
import com.vallerel.scoreboard.dataloader.SwitchPlayerLoader;
import com.vallerel.scoreboard.util.DialogSize;
import com.vallerel.scoreboard.util.DialogUtil;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SwitchPlayerDialog extends SelectPlayerDialog implements View.OnClickListener, IPlayerDialog {
    private final List<PlayerPatingBean> allPlayers;
    private final PlayerItemView firstPlayerView;
    private final PlayerItemView tibuPlayerView;
    private final int sportType;
    private final String teamId;
    private final int teamType;
    /**
     * When null, players are picked freely from both lists. When set, the basketball path builds a
     * one-for-one swap that falls back to this player.
     */
    private final PlayerPatingBean selectedPlayer;
    private BaseViewPagerAdapter pagerAdapter;
    /**
     * Substitution time in seconds. It is converted to milliseconds only for display.
     */
    private int selectTimeValue = 0;
    private ChangePlayerSelectionCallback changePlayerSelectionCallback;
    private OnTimeClickListener onTimeClickListener;
    private SwitchBSPlayerCallback switchBSPlayerCallback;
    private final boolean isHome;

    public SwitchPlayerDialog(Context context,
                              MatchListDataBean matchData,
                              List<PlayerPatingBean> allPlayers,
                              boolean landscape,
                              boolean push, boolean isHome) {
        this(
                context, matchData,
                allPlayers,
                null,
                landscape, push, isHome
        );
    }

    public SwitchPlayerDialog(Context context,
                              MatchListDataBean matchData,
                              List<PlayerPatingBean> allPlayers,
                              PlayerPatingBean selectedPlayer,
                              boolean landscape,
                              boolean push, boolean isHome) {
        // A landscape home dialog uses LayerSettingDialogStyle, a landscape away dialog uses
        // LayerSettingDialogStyle_Right, and portrait always uses
        // LayerSettingDialogStyle_Portrait.
        super(context,
                landscape ?
                        (isHome ? R.style.LayerSettingDialogStyle : R.style.LayerSettingDialogStyle_Right)
                        : R.style.LayerSettingDialogStyle_Portrait, matchData, landscape, push);
        this.isHome = isHome;
        this.allPlayers = allPlayers;
        sportType = matchData.getSportType();
        // teamType is 0 for home and 1 for away; it is passed with teamId to both loaders.
        if (isHome) {
            this.teamId = matchData.getHomeTeamID();
            this.teamType = 0;
        } else {
            this.teamId = matchData.getAwayTeamID();
            this.teamType = 1;
        }
        this.selectedPlayer = selectedPlayer;
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        // Both item views must exist before the loaders are made, because getPlayerLoader passes
        // firstPlayerView or tibuPlayerView into each loader.
        firstPlayerView = getItemView(activity, false, 1);
        tibuPlayerView = getItemView(activity, true, 2);
        firstPlayerView.setPlayerLoader(getPlayerLoader(true));
        tibuPlayerView.setPlayerLoader(getPlayerLoader(false));
    }

    @Override
    protected void initView() {
        super.initView();

        // Shows the buttons bar and the time controls, and hides the checkbox and its divider,
        // which this dialog does not use.
        buttonsLayout.setVisibility(View.VISIBLE);
        ctvNiceTime.setVisibility(View.GONE);
        vDividerNiceTime.setVisibility(View.GONE);
        tvTime.setVisibility(View.VISIBLE);

        // Here the two tabs label the first and second pages, not the home and away teams.
        setShownTeamName(tvHomeTitle, getTabTitle(true));
        setShownTeamName(tvAwayTitle, getTabTitle(false));
        tvTimeName.setVisibility(View.VISIBLE);
        tvTimeName.setText("换人时间：");
        tvTimeName.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.res_bg_player_dialog_event));
        tvOK.setOnClickListener(this);
        tvTime.setOnClickListener(this);

        // The order of this list fixes the page indexes: 0 is firstPlayerView and 1 is
        // tibuPlayerView, matching tab indexes 0 and 1.
        List list = new ArrayList<>();
        list.add(firstPlayerView);
        list.add(tibuPlayerView);
        pagerAdapter = new BaseViewPagerAdapter(list);
        vpPlayers.setAdapter(pagerAdapter);
    }

    @Override
    public int getWidth() {
        // In landscape the notch offset is added only for the home side, which opens from the
        // start edge where initView puts the notch padding.
        if (landscape) {
            return DialogSize.computeDrawerW(isHome) + (isHome ?
                    DialogUtil.optimizeHarmonyOSNotchScreen(getContext()) : 0);
        } else {
            return super.getWidth();
        }
    }

    @Override
    public int getGravity() {
        // Home opens from the start edge and away from the end edge.
        return landscape ? (isHome ? Gravity.START : Gravity.END) : super.getGravity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        displayTime();
    }

    @Override
    public void show() {
        // Both lists are reloaded on every show. For football with an empty first list, the dialog
        // is never shown and the callback gets null lists with the current time, so callers must
        // handle nulls.
        firstPlayerView.initData(true);
        tibuPlayerView.initData(true);
        if (sportType == MatchType.FOOTBALL && firstPlayerView.getPlayerList().isEmpty()) {
            if (changePlayerSelectionCallback != null) {
                changePlayerSelectionCallback.onSelect(null, null, selectTimeValue);
            }
            return;
        }
        super.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            actionConfirm();
        } else if (id == R.id.iv_x) {
            dismiss();
        } else if (id == R.id.tv_time) {
            // The listener receives the dialog, so it can pick a time and call setSelectTimeValue.
            if (onTimeClickListener != null) {
                onTimeClickListener.onTimeClicked(this, view);
            }
        }
    }

    /**
     * IPlayerDialog callbacks that have no effect in this dialog.
     */
    @Override
    public void setPlayerSelectCount(int index, int count, boolean limitHit) {

    }

    @Override
    public void setTeamName(String teamName, int teamType) {

    }

    /**
     * Can be called before initView, because displayTime returns early while tvTime is null.
     */
    public void setSelectTimeValue(int selectTimeValue) {
        this.selectTimeValue = selectTimeValue;
        displayTime();
    }

    /**
     * Sports other than football and basketball report nothing, but the dialog is still dismissed.
     */
    private void actionConfirm() {
        if (sportType == MatchType.FOOTBALL) {
            actionSwitchFBPlayer();
        } else if (sportType == MatchType.BASKETBALL) {
            actionSwitchBSPlayer();
        }
        dismiss();
    }

    /**
     * Without a callback, no presence flags change and nothing is saved. Selected players on the
     * first page go out with isPresent false, and selected players on the second page come in with
     * isPresent true. Only IDs that parse to a value above 0 are saved. The out list is passed
     * before the in list.
     */
    private void actionSwitchFBPlayer() {
        if (changePlayerSelectionCallback != null) {
            List<PlayerPatingBean> enter = new ArrayList<>();
            List<PlayerPatingBean> outTheSite = new ArrayList<>();
            for (PlayerPatingBean bean : firstPlayerView.getPlayerList()) {
                if (bean.isSelected()) {
                    bean.setIsPresent(false);
                    if (StringUtil.toLong(bean.getPlayerID()) > 0L) {
                        CommonDBUtil.saveOrUpdatePlayer(bean);
                    }
                    outTheSite.add(bean);
                }
            }
            for (PlayerPatingBean bean : tibuPlayerView.getPlayerList()) {
                if (bean.isSelected()) {
                    bean.setIsPresent(true);
                    if (StringUtil.toLong(bean.getPlayerID()) > 0L) {
                        CommonDBUtil.saveOrUpdatePlayer(bean);
                    }
                    enter.add(bean);
                }
            }
            changePlayerSelectionCallback.onSelect(outTheSite, enter, selectTimeValue);
        }
    }

    /**
     * With no selectedPlayer, every selected player on each page is collected. Otherwise one
     * player is taken per page, and selectedPlayer fills the empty slot on its own side. For
     * example, if selectedPlayer is on the field and the user picks only bench player B, across is
     * [selectedPlayer] and below is [B]. A slot with no pick and no fallback is added as null.
     */
    private void actionSwitchBSPlayer() {
        if (switchBSPlayerCallback != null) {
            List<PlayerPatingBean> across = new ArrayList<>();
            List<PlayerPatingBean> below = new ArrayList<>();
            if (selectedPlayer == null) {
                for (PlayerPatingBean bean : firstPlayerView.getPlayerList()) {
                    if (bean.isSelected()) {
                        across.add(bean);
                    }
                }
                for (PlayerPatingBean bean : tibuPlayerView.getPlayerList()) {
                    if (bean.isSelected()) {
                        below.add(bean);
                    }
                }
            } else {
                PlayerPatingBean firstPlayer = firstPlayerView.getCurrentSelected();
                PlayerPatingBean tibuPlayer = tibuPlayerView.getCurrentSelected();
                if (selectedPlayer.isEnterTheField()) {
                    if (firstPlayer == null) {
                        firstPlayer = selectedPlayer;
                    }
                } else {
                    if (tibuPlayer == null) {
                        tibuPlayer = selectedPlayer;
                    }
                }
                across.add(firstPlayer);
                below.add(tibuPlayer);
            }
            switchBSPlayerCallback.onBSPlayerSwitched(across, below);
        }
    }

    private void displayTime() {
        if (tvTime == null) {
            return;
        }
        // Multiplying by 1000L keeps the product in long, so a large second count cannot overflow
        // int; 125 becomes 125000.
        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000L));
    }

    /**
     * Basketball gets SwitchBSPlayerLoader, which also receives selectedPlayer; every other sport
     * gets SwitchFBPlayerLoader. Each loader is bound to the item view of its page.
     */
    private PlayerLoader getPlayerLoader(boolean isFirst) {
        SwitchPlayerLoader playerLoader;
        if (sportType == MatchType.BASKETBALL) {
            playerLoader= new SwitchBSPlayerLoader(matchData.getMatchID(),
                    teamId, teamType, allPlayers, selectedPlayer,
                    isFirst ? firstPlayerView : tibuPlayerView);
        } else {
            playerLoader = new SwitchFBPlayerLoader(matchData.getMatchID(), teamId, teamType,
                    allPlayers, isFirst ? firstPlayerView : tibuPlayerView);
        }
        return playerLoader;
    }

    /**
     * Both pages use PushPlayerItemStyle with setHuanRen(true), and isTibu marks the second page.
     * The item view is told whether a selectedPlayer was given.
     */
    private PlayerItemView getItemView(Activity context, boolean isTibu, int tag) {
        XQMPlayerItemStyle itemStyle = new PushPlayerItemStyle();
        itemStyle.setHuanRen(true);
        itemStyle.setTibu(isTibu);
        return new PlayerItemView(context, this, matchData, tag, selectedPlayer != null,
                itemStyle, landscape);
    }

    /**
     * Here isHome means the first page, not the team. A basketball swap around a selectedPlayer
     * uses 换下/换上, and every other case uses 场上球员/场下球员.
     */
    private String getTabTitle(boolean isHome) {
        if (sportType == MatchType.BASKETBALL && selectedPlayer != null) {
            return isHome ? "换下" : "换上";
        } else {
            return isHome ? "场上球员" : "场下球员";
        }
    }

    public int getSelectTimeValue() {
        return selectTimeValue;
    }

    public void setChangePlayerSelectionCallback(ChangePlayerSelectionCallback changePlayerSelectionCallback) {
        this.changePlayerSelectionCallback = changePlayerSelectionCallback;
    }

    public void setOnTimeClickListener(OnTimeClickListener onTimeClickListener) {
        this.onTimeClickListener = onTimeClickListener;
    }

    public void setSwitchBSPlayerCallback(SwitchBSPlayerCallback switchBSPlayerCallback) {
        this.switchBSPlayerCallback = switchBSPlayerCallback;
    }

    public interface OnTimeClickListener {
        void onTimeClicked(SwitchPlayerDialog dialog, View timeView);
    }
}

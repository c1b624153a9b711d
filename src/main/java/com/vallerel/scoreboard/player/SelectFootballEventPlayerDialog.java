/*
 * A side dialog for picking the player or players involved in one football match event, with two
 * pager tabs that each hold a PlayerItemView list filled by its own EventPlayerLoader. The
 * constructor turns the event type into mode flags that set the tab titles, which rows each list
 * lets through, and how the two lists affect each other. Callers set the time, the preselected ids
 * and the callbacks before calling show(). show() loads both lists and, when the first list is
 * empty, reports an empty pick at once instead of opening. onStart() restores the time, the clip
 * checkbox and the preselected rows, and the confirm button sends the resolved pair to
 * PlayerSelectCallback.
 */
package com.vallerel.scoreboard.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import co.vallerel.common.constants.MatchEvent;
import co.vallerel.common.utils.DeviceUtils;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.constants.MatchType;

import com.vallerel.commonadapter.BaseViewPagerAdapter;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.dataloader.EventPlayerLoader;
import com.vallerel.scoreboard.football.OnTimeClickListener;
import com.vallerel.utils.CommonUtil;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectFootballEventPlayerDialog extends SelectPlayerDialog
        implements IPlayerDialog, View.OnClickListener {

    /**
     * Chooses the dialog style, the team id (home or away) used for placeholder players, and in
     * landscape whether the dialog docks at START or END.
     */
    private boolean left;
    //判断是不是换人 左边主队队员 右边客队队员
    private boolean huanren;
    /**
     * The flags below are fixed once in the constructor from the event type and are never changed
     * afterwards.
     */
    private boolean wulong;
    private boolean yellow2;
    private boolean penalty;
    private boolean showZG;
    /**
     * True only when neither huanren nor showZG is set. It makes a pick in one list clear the
     * other list, and it lets confirm report a pick from the second list as the first player.
     */
    private boolean canTibu;
    /**
     * The raw event type, compared with MatchEvent constants and with the numeric codes in
     * handleSelectedItem.
     */
    private final int event;
    /**
     * The first list's loader cast to PlayerSortable; it is used only to reorder the rebuilt lists
     * in handleEditExchangedPlayer.
     */
    private final PlayerSortable playerSortable;
    private final PlayerItemView firstPlayerView;
    private final PlayerItemView tibuPlayerView;
    private BaseViewPagerAdapter pagerAdapter;

    /**
     * When false, onStart hides the clip checkbox and confirm always reports false for it.
     */
    private boolean enableNiceTime = true;
    private int selectTimeValue;
    /**
     * Ids to preselect when the dialog starts; when both are null, handleSelectedItem does
     * nothing.
     */
    private String selectedPlayerId = null;
    private String selectedSubPlayerId = null;

    private OnTimeClickListener onTimeClickListener;
    private PlayerSelectCallback playerSelectCallback;
    private String teamId;

    public SelectFootballEventPlayerDialog(Context context, MatchListDataBean dataBean,
                                           List<PlayerPatingBean> sortBeans, int eventType,
                                           boolean left, boolean listFlag, boolean huanrenListFlag) {
        super(context, left ? R.style.LayerSettingDialogStyle : R.style.LayerSettingDialogStyle_Right,
                dataBean, listFlag, huanrenListFlag);
        this.event = eventType;
        this.left = left;
        this.teamId = left ? dataBean.getHomeTeamID() : dataBean.getAwayTeamID();
        huanren = eventType == MatchEvent.Football.EXCHANGE;
        wulong = eventType == MatchEvent.Football.OWN;
        yellow2 = eventType == MatchEvent.Football.TWO_YELLOW;
        penalty = eventType == MatchEvent.Football.PENALTY;
        // Covers the score, header, free kick and penalty event types; in this mode the tabs
        // become scorer and assist (or penalty winner) instead of on-field and bench.
        showZG = eventType == MatchEvent.Football.SCORE || eventType == MatchEvent.Football.SCORE_BY_HEADER || penalty || eventType == MatchEvent.Football.SCORE_BY_FREE_KICK;
        canTibu = !huanren && !showZG;

        // Style for the first list; the setTibu(false) below fixes its final value whatever the
        // sport type.
        XQMPlayerItemStyle style = new PushPlayerItemStyle();
        style.setTibu(matchData.getSportType() == MatchType.BASKETBALL);
        style.setHuanRen(huanren);
        style.setTibu(false);
        this.firstPlayerView = new PlayerItemView((Activity) context, this, 
                matchData, 1, true, style, listFlag);
        // Each view gets its own loader built from the same arguments and sortBeans, but only this
        // first loader is kept as playerSortable.
        EventPlayerLoader loader = new EventPlayerLoader(matchData, left, wulong, showZG, sortBeans, firstPlayerView);
        this.playerSortable = (PlayerSortable) loader;
        firstPlayerView.setPlayerLoader(loader);

        XQMPlayerItemStyle tibuStyle = new PushPlayerItemStyle();
        tibuStyle.setTibu(matchData.getSportType() == MatchType.BASKETBALL);
        tibuStyle.setHuanRen(huanren);
        tibuStyle.setTibu(true);
        this.tibuPlayerView = new PlayerItemView((Activity) context, this, 
                matchData, 2, true, tibuStyle, listFlag);
        this.tibuPlayerView.setPlayerLoader(new EventPlayerLoader(matchData, left, wulong, showZG, sortBeans, tibuPlayerView));
    }

    @Override
    protected void initView() {
        super.initView();

        // Only on a notched HarmonyOS screen in landscape, with the dialog on the left, does the
        // content also get a left inset equal to the status bar height.
        if (left && landscape && DeviceUtils.isHarmonyOS() && ScreenUtil.checkNotchScreen(getContext())) {
            contentView.setPadding(style.statusBarHeight,
                    style.statusBarHeight, 0, 0);
        } else {
            contentView.setPadding(0, style.statusBarHeight, 0, 0);
        }
        String timeText = huanren ? "换人时间:" : "事件时间：";
        String firstTabText;
        String secondTabText;
        if (showZG) {
            firstTabText = "进球球员";
            secondTabText = penalty ? "造点球员" : "助攻球员";
        } else {
            firstTabText = "场上球员";
            secondTabText = "场下球员";
        }
        buttonsLayout.setVisibility(View.VISIBLE);
        ctvNiceTime.setVisibility(View.VISIBLE);
        tvTime.setVisibility(View.VISIBLE);
        tvTimeName.setVisibility(View.VISIBLE);
        tvTimeName.setText(timeText);
        tvTime.setOnClickListener(this);
        tvTime.setBackgroundColor(Color.parseColor("#9E2F68FF"));
        ctvNiceTime.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.res_bg_player_dialog_event));

        tvOK.setOnClickListener(this);

        this.tvHomeTitle.setText(firstTabText);
        this.tvAwayTitle.setText(secondTabText);

        // Returns true in two cases. In showZG mode it does so for a real player (non-empty id)
        // whose row at the same index in the other list is selected, unless the event is a
        // penalty. In yellow2 mode it does so for any player whose yellow count is not exactly 1,
        // for example 0 or 2.
        firstPlayerView.setPreItemClickListener(new PlayerItemView.OnPreSelectPlayerListener() {
            @Override
            public boolean onPreSelectPlayer(PlayerPatingBean playerBean, int pos) {
                if (showZG && StringUtil.isNotEmpty(playerBean.getPlayerID())) {
                    PlayerPatingBean selected = SelectFootballEventPlayerDialog.this.tibuPlayerView.getPlayerList().get(pos);
                    return selected.isSelected() && !penalty;
                } else if (yellow2 && playerBean.getYellowCard() != 1) {
                    return true;
                } else {
                    // Otherwise, in canTibu mode, it clears the bench list so that only one player
                    // is picked across both tabs.
                    if (canTibu) {
                        SelectFootballEventPlayerDialog.this.tibuPlayerView.setCheckAll(false);
                    }
                }
                return false;
            }
        });
        this.tibuPlayerView.setPreItemClickListener(new PlayerItemView.OnPreSelectPlayerListener() {
            @Override
            public boolean onPreSelectPlayer(PlayerPatingBean playerBean, int pos) {
                if (huanren || showZG) {
                    // When substituting, a bench player with any red card or with two or more
                    // yellow cards makes this return true.
                    if (SelectFootballEventPlayerDialog.this.huanren && (playerBean.getRedCard() > 0 || playerBean.getYellowCard() > 1)) {
                        return true;
                    } else if (SelectFootballEventPlayerDialog.this.showZG && StringUtil.isNotEmpty(playerBean.getPlayerID())) {
                        PlayerPatingBean selected = SelectFootballEventPlayerDialog.this.firstPlayerView.getPlayerList().get(pos);
                        return selected.isSelected() && !penalty;
                    }
                }
                // This is reached only when canTibu is true, because canTibu is false in the
                // huanren and showZG modes.
                if (canTibu) {
                    SelectFootballEventPlayerDialog.this.firstPlayerView.setCheckAll(false);
                }
                return false;
            }
        });

        // Page order matters: the first list is page 0 and the bench or assist list is page 1.
        List<PlayerItemView> views = new ArrayList<>();
        views.add(firstPlayerView);
        views.add(tibuPlayerView);
        pagerAdapter = new BaseViewPagerAdapter(views);
        vpPlayers.setAdapter(pagerAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        displaySelectedTime(selectTimeValue);
        // The clip checkbox shows only when enableNiceTime is set and the event supports a clip.
        // The divider copies its visibility, and the default checked state comes from the event.
        ctvNiceTime.setVisibility(enableNiceTime && MatchEvent.Football.videoClipAvailable(event) ? View.VISIBLE : View.GONE);
        vDividerNiceTime.setVisibility(ctvNiceTime.getVisibility());
        ctvNiceTime.setChecked(enableNiceTime && ctvNiceTime.getVisibility() == View.VISIBLE
                && MatchEvent.Football.videoClipChecked(event));
        // When the checkbox is hidden, the time label gets rounded left corners so that it ends
        // the row.
        tvTimeName.setBackground(getTimeNameBackground(ctvNiceTime.getVisibility() == View.VISIBLE ? false : true));
        // This runs after show() has loaded both lists, so the preselected ids can be matched to
        // rows.
        handleSelectedItem();
    }

    @Override
    public void show() {
        // Both lists must be loaded here, before super.show(), because the empty check below and
        // onStart depend on their contents.
        firstPlayerView.initData(true);
        tibuPlayerView.initData(true);
        // With no players to show, the dialog never opens. The callback gets null players and the
        // event's default clip flag, and enableNiceTime is ignored in this path.
        if (firstPlayerView.getPlayerList().isEmpty()) {
            if (playerSelectCallback != null) {
                playerSelectCallback.onSelect(null, null, selectTimeValue,
                        MatchEvent.Football.videoClipAvailable(event) && MatchEvent.Football.videoClipChecked(event));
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
            if (onTimeClickListener != null) {
                onTimeClickListener.onTimeClicked(this, view);
            }
        }
    }

    @Override
    public int getWidth() {
        return super.getWidth();
    }

    @Override
    public int getGravity() {
        // In portrait the parent's gravity is used.
        return landscape ? (left ? Gravity.START : Gravity.END) : super.getGravity();
    }

    public void setSelectTimeValue(int timeValue) {
        this.selectTimeValue = timeValue;
        // This updates the label right away; onStart shows the stored value again when the dialog
        // opens.
        displaySelectedTime(timeValue);
    }

    private void actionConfirm() {
        PlayerPatingBean first = firstPlayerView.getCurrentSelected();
        PlayerPatingBean second = tibuPlayerView.getCurrentSelected();
        // When nothing is picked in the first list, the second list's pick is reported as the
        // first player and the second player becomes null. For example, a bench player picked
        // alone arrives as first.
        if (canTibu && first == null) {
            if (!showZG) {
                first = second;
                second = null;
            } else {
                first = second;
            }
        }
        if (playerSelectCallback != null) {
            playerSelectCallback.onSelect(first, second, selectTimeValue, enableNiceTime && ctvNiceTime.isChecked());
        }
        // The dialog is dismissed after the callback, and also when no callback is set.
        dismiss();
    }

    private Drawable getTimeNameBackground(boolean round) {
        GradientDrawable drawable = new GradientDrawable();
        int round_dp = round ? style.DP_64 : 0;
        // The GradientDrawable radii come in x,y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two left corners are rounded.
        drawable.setCornerRadii(new float[] { round_dp, round_dp, 0, 0, 0, 0, round_dp, round_dp });
        drawable.setColor(Color.parseColor("#9E2F68FF"));
        return drawable;
    }

    private void handleSelectedItem() {
        if (selectedPlayerId == null && selectedSubPlayerId == null) {
            return;
        }
        // Code 13 takes the exchange path. The codes listed next restore each id in its own list.
        // Any other code looks only for selectedPlayerId, first in the first list and then in the
        // bench list.
        if (event == 13) {
            handleEditExchangedPlayer();
        } else if (event == 0 || event == 5018 || event == 5017 || event == 1) {
            if (StringUtil.isNotEmpty(selectedPlayerId)) {
                int i = 0;
                // A linear scan in which the index follows the view's row position; only the first
                // match is selected.
                for (PlayerPatingBean bean : firstPlayerView.getPlayerList()) {
                    if (StringUtil.equaled(bean.getPlayerID(), selectedPlayerId)) {
                        firstPlayerView.setItemSelected(i, true);
                        break;
                    }
                    i++;
                }
            }
            if (StringUtil.isNotEmpty(selectedSubPlayerId)) {
                int i = 0;
                List<PlayerPatingBean> list = tibuPlayerView.getPlayerList();
                for (PlayerPatingBean bean : list) {
                    if (StringUtil.equaled(bean.getPlayerID(), selectedSubPlayerId)) {
                        tibuPlayerView.setItemSelected(i, true);
                        break;
                    }
                    i++;
                }
            }
        } else {
            if (StringUtil.isNotEmpty(selectedPlayerId)) {
                boolean handled = false;
                int i = 0;
                for (PlayerPatingBean bean : firstPlayerView.getPlayerList()) {
                    if (StringUtil.equaled(bean.getPlayerID(), selectedPlayerId)) {
                        firstPlayerView.setItemSelected(i, true);
                        handled = true;
                        break;
                    }
                    i++;
                }
                // The id was not on the first page, so the second page is searched with the same
                // id.
                if (!handled) {
                    i = 0;
                    for (PlayerPatingBean bean : tibuPlayerView.getPlayerList()) {
                        if (StringUtil.equaled(bean.getPlayerID(), selectedPlayerId)) {
                            tibuPlayerView.setItemSelected(i, true);
                            break;
                        }
                        i++;
                    }
                }
            }
        }
    }

    private void handleEditExchangedPlayer() {
        // Shallow copies, so removing rows does not touch the views' own lists. The beans are
        // shared, though, so setEnterTheField changes the objects the views hold.
        List<PlayerPatingBean> firstList = new ArrayList<>(firstPlayerView.getPlayerList());
        if (!firstList.isEmpty()) {
            // Index 0 is dropped from each list and later replaced by a new unknown-player
            // placeholder at the top.
            firstList.remove(0);
        }
        List<PlayerPatingBean> secondList = new ArrayList<>(tibuPlayerView.getPlayerList());
        if (!secondList.isEmpty()) {
            secondList.remove(0);
        }

        // The preselected player is moved to the bench list and marked off the field. The sub id
        // is then moved the other way and marked on the field, as if the recorded substitution
        // were undone.
        if (StringUtil.isNotEmpty(selectedPlayerId)) {
            Iterator<PlayerPatingBean> iterator = firstList.iterator();
            while (iterator.hasNext()) {
                PlayerPatingBean bean = iterator.next();
                if (bean != null && StringUtil.equaled(bean.getPlayerID(), selectedPlayerId)) {
                    bean.setEnterTheField(false);
                    iterator.remove();
                    secondList.add(bean);
                    break;
                }
            }
        }
        if (StringUtil.isNotEmpty(selectedSubPlayerId)) {
            Iterator<PlayerPatingBean> iterator = secondList.iterator();
            while (iterator.hasNext()) {
                PlayerPatingBean bean = iterator.next();
                if (bean != null && StringUtil.equaled(bean.getPlayerID(), selectedSubPlayerId)) {
                    bean.setEnterTheField(true);
                    iterator.remove();
                    firstList.add(bean);
                    break;
                }
            }
        }

        // Each list is sorted without its placeholder, so the placeholder stays at index 0 after
        // it is reinserted.
        playerSortable.sort(firstList);
        playerSortable.sort(secondList);

        firstList.add(0, CommonUtil.getUnknownPlayer(matchData.getMatchID(), teamId));
        secondList.add(0, CommonUtil.getUnknownPlayer(matchData.getMatchID(), teamId));

        firstPlayerView.setPlayers(firstList, true);
        tibuPlayerView.setPlayers(secondList, true);

        // The sub now sits in the first list and the player in the bench list. For example, if
        // player A was swapped out for B, B is selected on page 0 and A on page 1 at their sorted
        // positions.
        for (int i = 0; i < firstList.size(); i++) {
            if (StringUtil.equaled(firstList.get(i).getPlayerID(), selectedSubPlayerId)) {
                firstPlayerView.setItemSelected(i, true);
                break;
            }
        }
        for (int i = 0; i < secondList.size(); i++) {
            if (StringUtil.equaled(secondList.get(i).getPlayerID(), selectedPlayerId)) {
                tibuPlayerView.setItemSelected(i, true);
                break;
            }
        }
    }

    /**
     * No-op: the tab titles come from the event mode in initView.
     */
    @Override
    public void setTeamName(String player, int type) {

    }

    public int getSelectTimeValue() {
        return selectTimeValue;
    }

    /**
     * Read in onStart and actionConfirm, so it should be set before the dialog is shown.
     */
    public void setEnableNiceTime(boolean enableNiceTime) {
        this.enableNiceTime = enableNiceTime;
    }

    public void setOnTimeClickListener(OnTimeClickListener listener) {
        this.onTimeClickListener = listener;
    }

    public void setPlayerSelectCallback(PlayerSelectCallback callback) {
        this.playerSelectCallback = callback;
    }

    /**
     * Takes effect only if it is set before onStart runs.
     */
    public void setSelectedPlayerId(String selectedPlayerId) {
        this.selectedPlayerId = selectedPlayerId;
    }

    public String getSelectedPlayerId() {
        return selectedPlayerId;
    }

    public void setSelectedSubPlayerId(String selectedSubPlayerId) {
        this.selectedSubPlayerId = selectedSubPlayerId;
    }

    public String getSelectedSubPlayerId() {
        return selectedSubPlayerId;
    }

    /**
     * No-op: this dialog imposes no selection count limits.
     */
    @Override
    public void setPlayerSelectCount(int max, int init, boolean needDisable) {

    }
}

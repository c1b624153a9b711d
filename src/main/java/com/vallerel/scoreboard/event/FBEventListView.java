/*
 * Shows a football match's events in a list with sticky headers and lets the user reassign players
 * on an event through a selection dialog. bindAdapter installs the adapter and the header
 * decoration. selectPlayer opens the dialog preloaded with the event's players and time, maps the
 * chosen players back onto the event and then calls editCommand. displayData refreshes the headers
 * after the base class redraws, so bindAdapter must run before it, since headersDecoration is only
 * created there.
 */
package com.vallerel.scoreboard.event;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.scoreboard.player.PlayerSelectCallback;
import com.vallerel.scoreboard.player.SelectFootballEventPlayerDialog;
import com.vallerel.utils.StringUtil;

import java.util.List;
import co.vallerel.common.constants.MatchEvent;

// 足球事件列表视图
public class FBEventListView extends BaseEventListView {
    /**
     * Only one dialog is kept; a showing one is dismissed before a new one replaces it.
     */
    private SelectFootballEventPlayerDialog footballEventPlayerDialog;
    private StickyRecyclerHeadersDecoration headersDecoration;

    public FBEventListView(Activity context, MatchListDataBean matchData,
                           List<PlayerPatingBean> playerData, EventListManager eventListManager, int teamType, boolean landscape) {
        super(context, matchData, playerData, eventListManager, teamType, landscape);
    }

    @Override
    public EventListAdapter bindAdapter(RecyclerView recyclerView) {
        EventListAdapter listAdapter = new EventListAdapter(0);
        recyclerView.setAdapter(listAdapter);

        // The decoration reads header data from the adapter, so it must be built from the same
        // adapter that is set on the view.
        headersDecoration = new StickyRecyclerHeadersDecoration(listAdapter);
        recyclerView.addItemDecoration(headersDecoration);
        return listAdapter;
    }

    @Override
    public void selectPlayer(final MatchEventModel matchEventModel, final int position) {
        final EventFootBallBean eventFootBallBean;
        // Events of any other model type are ignored.
        if (matchEventModel instanceof EventFootBallBean) {
            eventFootBallBean = (EventFootBallBean) matchEventModel;
        } else {
            eventFootBallBean = null;
        }
        if (eventFootBallBean == null) return;
        int matchTime = eventFootBallBean.getTime();
        if (footballEventPlayerDialog != null && footballEventPlayerDialog.isShowing()) {
            // 关闭已显示的选择弹框
            footballEventPlayerDialog.dismiss();
        }
        // The dialog is told the event type, whether this view shows team type 1, and the
        // orientation.
        footballEventPlayerDialog = new SelectFootballEventPlayerDialog(mContext, matchData, allPlayers,
                eventFootBallBean.getType(), teamTye == 1, landscape, false);
        // 回传数据
        footballEventPlayerDialog.setSelectedPlayerId(eventFootBallBean.getPlayerID());
        footballEventPlayerDialog.setSelectedSubPlayerId(eventFootBallBean.getSubPlayerId());
        footballEventPlayerDialog.setEnableNiceTime(false);
        footballEventPlayerDialog.setPlayerSelectCallback(new PlayerSelectCallback() {
            @Override
            public void onSelect(PlayerPatingBean otherPlayer, final PlayerPatingBean mainPlayer, int matchTime, boolean isPenang) {
                // For substitutions the dialog's other player goes to the sub-player fields and
                // the main player to the player fields; an ID that does not convert above zero
                // clears that pair.
                if (matchEventModel.getEventType() == MatchEvent.Football.EXCHANGE) {
                    if (otherPlayer != null && StringUtil.toLong(otherPlayer.getPlayerID()) > 0) {
                        eventFootBallBean.setSubPlayerId(otherPlayer.getPlayerID());
                        eventFootBallBean.setSubPlayerName(otherPlayer.getPlayerName());
                    } else {
                        eventFootBallBean.setSubPlayerId(null);
                        eventFootBallBean.setSubPlayerName(null);
                    }
                    if (mainPlayer != null && StringUtil.toLong(mainPlayer.getPlayerID()) > 0) {
                        eventFootBallBean.setPlayerID(mainPlayer.getPlayerID());
                        eventFootBallBean.setPlayerName(mainPlayer.getPlayerName());
                    } else {
                        eventFootBallBean.setPlayerID(null);
                        eventFootBallBean.setPlayerName(null);
                    }
                    editCommand(footballEventPlayerDialog, eventFootBallBean, position);
                    return;
                }
                // 除以下事件类型外，只记录一名球员
                if (matchEventModel.getEventType() != MatchEvent.Football.SCORE
                        && matchEventModel.getEventType() != MatchEvent.Football.SCORE_BY_HEADER
                        && matchEventModel.getEventType() != MatchEvent.Football.SCORE_BY_FREE_KICK
                        && matchEventModel.getEventType() != MatchEvent.Football.PENALTY
                        ) {
                    // Single-player events take the other player if valid, else the main player;
                    // the sub-player fields are left untouched.
                    PlayerPatingBean selectPlayer = otherPlayer;
                    if (selectPlayer == null || StringUtil.toLong(selectPlayer.getPlayerID()) <= 0) {
                        selectPlayer = mainPlayer;
                    }
                    if (selectPlayer != null && StringUtil.toLong(selectPlayer.getPlayerID()) > 0) {
                        eventFootBallBean.setPlayerID(selectPlayer.getPlayerID());
                        eventFootBallBean.setPlayerName(selectPlayer.getPlayerName());
                    } else {
                        eventFootBallBean.setPlayerID(null);
                        eventFootBallBean.setPlayerName(null);
                    }
                } else {
                    // For goals and penalties the roles cross over: the other player becomes the
                    // event's player and the main player its sub-player.
                    if (otherPlayer != null && StringUtil.toLong(otherPlayer.getPlayerID()) > 0) {
                        eventFootBallBean.setPlayerID(otherPlayer.getPlayerID());
                        eventFootBallBean.setPlayerName(otherPlayer.getPlayerName());
                    } else {
                        eventFootBallBean.setPlayerID(null);
                        eventFootBallBean.setPlayerName(null);
                    }
                    if (mainPlayer != null && StringUtil.toLong(mainPlayer.getPlayerID()) > 0) {
                        eventFootBallBean.setSubPlayerId(mainPlayer.getPlayerID());
                        eventFootBallBean.setSubPlayerName(mainPlayer.getPlayerName());
                    } else {
                        eventFootBallBean.setSubPlayerId(null);
                        eventFootBallBean.setSubPlayerName(null);
                    }
                }
                editCommand(footballEventPlayerDialog, eventFootBallBean, position);
            }
        });
        // The dialog starts at the event's stored time; the time the callback passes back is not
        // applied to the event.
        footballEventPlayerDialog.setSelectTimeValue(matchTime);
        footballEventPlayerDialog.show();
    }

    @Override
    protected void displayData() {
        // The base refresh runs first, so the header invalidation sees the updated data.
        super.displayData();
        // 刷新列表头部
        headersDecoration.invalidateHeaders();
    }
}

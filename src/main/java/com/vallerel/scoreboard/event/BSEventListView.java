/*
 * Basketball version of the event list view: it binds a BSEventListAdapter and lets the user
 * reassign an event's player through SelectBasketballPlayerDialog. It then sends the change
 * through editCommand in BaseEventListView. It also listens for the EventRollbackEvent that
 * BSEventListManager posts after a server delete, and drops the matching row.
 */
package com.vallerel.scoreboard.event;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.vallerel.commonbean.EventBasketDataBean;
import com.vallerel.commonbean.EventRollbackEvent;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.scoreboard.player.PlayerSelectCallback;
import com.vallerel.scoreboard.player.SelectBasketballPlayerDialog;
import com.vallerel.utils.IDChecker;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import co.vallerel.common.constants.MatchEvent;

public class BSEventListView extends BaseEventListView {
    private SelectBasketballPlayerDialog selectBasketballPlayerDialog;

    public BSEventListView(Activity context,
                           MatchListDataBean matchData,
                           List<PlayerPatingBean> allPlayers,
                           EventListManager<MatchEventModel> eventListManager,
                           int teamTye,
                           boolean isLandscape) {
        super(context, matchData, allPlayers, eventListManager, teamTye, isLandscape);
    }

    @Override
    public IEventListAdapter bindAdapter(RecyclerView recyclerView) {
        // The adapter takes the current quarter from matchData, which the base constructor sets
        // before it calls this method.
        BSEventListAdapter adapter = new BSEventListAdapter(matchData.getQuarter());
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void selectPlayer(MatchEventModel model, int adapterPos) {
        // Models that are not basketball events are ignored.
        EventBasketDataBean eventBean = model instanceof EventBasketDataBean ? ((EventBasketDataBean) model) : null;
        if (eventBean == null) {
            return;
        }
        int timeValue = (int) eventBean.getTime();
        // Only one dialog is kept: a dialog still showing is closed before a new one replaces it.
        if (selectBasketballPlayerDialog != null && selectBasketballPlayerDialog.isShowing()) {
            selectBasketballPlayerDialog.dismiss();
        }
        // The check teamTye == 1 becomes the dialog's boolean team flag.
        selectBasketballPlayerDialog = new SelectBasketballPlayerDialog(mContext, matchData, allPlayers, eventBean.getActionType(), teamTye == 1, landscape);
        selectBasketballPlayerDialog.setSelectTimeValue(timeValue);
        selectBasketballPlayerDialog.setPlayerSelectCallback(new PlayerSelectCallback() {
            @Override
            public void onSelect(PlayerPatingBean player, PlayerPatingBean subPlayer, int timeValue, boolean isSub) {
                // For a substitution, the main and the substitute player are applied separately,
                // each only when its id is a server player id.
                if (eventBean.getEventType() == MatchEvent.Basketball.EXCHANGE) {
                    // 处理主力球员
                    if (IDChecker.notLocalBasketballPlayer(player.getPlayerID())) {
                        eventBean.setPlayerID(player.getPlayerID());
                        eventBean.setPlayerName(player.getPlayerName());
                    }
                    // 处理替补球员
                    if (IDChecker.notLocalBasketballPlayer(subPlayer.getPlayerID())) {
                        eventBean.setSubPlayerID(String.valueOf(subPlayer.getPlayerID()));
                        eventBean.setSubPlayerName(subPlayer.getPlayerName());
                    }
                } else {
                    // Falls back to the substitute when the main pick is a local player. The bean
                    // is changed only when the chosen id is a server player id.
                    PlayerPatingBean useBean = IDChecker.isLocalBasketballPlayer(player.getPlayerID()) ? subPlayer : player;
                    if (IDChecker.notLocalBasketballPlayer(useBean.getPlayerID())) {
                        eventBean.setPlayerID(useBean.getPlayerID());
                        eventBean.setPlayerName(useBean.getPlayerName());
                    }
                }

                // The update is sent even when no id was applied, so the server receives the bean
                // as it stands.
                editCommand(selectBasketballPlayerDialog, eventBean, adapterPos);
            }
        });
        selectBasketballPlayerDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRollbackEvent(EventRollbackEvent rollbackEvent) {
        if (rollbackEvent == null) {
            return;
        }
        if (rollbackEvent.getBasketDataBean() != null) {
            // Removal is keyed on the command id and on the row position recorded when the revoke
            // started.
            removeEvent(rollbackEvent.getBasketDataBean().getCommandId(), rollbackEvent.getAdapterPosition());
        }
    }
}

/*
 * Routes clicks on control buttons to player data. The constructor registers this delegate as the
 * adapter's click listener. On each click the button position is used as an index into the
 * creator's player list, and the matching PlayerBasketDataBean is handed to
 * OnPlayerButtonClickListener.
 */
package com.vallerel.livepusher.ui.scoreboard.basketball;

import android.view.View;

import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.scoreboard.basketball.ButtonInfo;
import com.vallerel.scoreboard.basketball.ControlButtonAdapter;
import com.vallerel.scoreboard.basketball.OnControlButtonClickListener;
import com.vallerel.scoreboard.basketball.PlayerButtonCreator;

import java.util.List;

public class PlayerControlButtonClickDelegate implements OnControlButtonClickListener {

    private PlayerButtonCreator creator;
    private ControlButtonAdapter adapter;
    private OnPlayerButtonClickListener onPlayerButtonClickListener;

    public PlayerControlButtonClickDelegate(
        PlayerButtonCreator creator, ControlButtonAdapter adapter,
        OnPlayerButtonClickListener onPlayerButtonClickListener) {
        this.creator = creator;
        this.adapter = adapter;
        // Registration happens in the constructor, so the adapter's clicks come here as soon as
        // the delegate exists, replacing any earlier listener on that adapter.
        this.adapter.setOnControlButtonClickListener(this);
        this.onPlayerButtonClickListener = onPlayerButtonClickListener;
    }

    @Override
    public void onControlButtonClicked(ButtonInfo btnInfo, int position, View v) {
        // With no listener set, clicks are dropped and the player list is not read.
        if (onPlayerButtonClickListener == null) {
            return;
        }
        // A null or empty list means no players are loaded yet, so the click is ignored.
        if (creator.getPlayerList() == null || creator.getPlayerList().isEmpty()) {
            return;
        }
        List<PlayerBasketDataBean> playerList = creator.getPlayerList();
        // Positions outside the list are dropped. For example, with 5 players position 5 does
        // nothing and position 4 sends the last player.
        if (position >= 0 && position < playerList.size()) {
            onPlayerButtonClickListener.onPlayerButtonClicked(playerList.get(position));
        }
    }

    /**
     * The listener can be swapped at any time. Passing null silences clicks through the check in
     * onControlButtonClicked.
     */
    public void setOnPlayerButtonClickListener(OnPlayerButtonClickListener onPlayerButtonClickListener) {
        this.onPlayerButtonClickListener = onPlayerButtonClickListener;
    }

    public interface OnPlayerButtonClickListener {

        /**
         * 点击球员按钮
         *
         * @param data 球员数据
         */
        void onPlayerButtonClicked(PlayerBasketDataBean data);
    }
}

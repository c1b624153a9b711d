/*
 * View contract for a paged player list: loaded players with a has-more flag, load failures with a
 * tip, empty-state show and hide, and toasts.
 */
package com.vallerel.scoreboard.player;

import com.vallerel.commonbean.PlayerPatingBean;

import java.util.List;

public interface IPlayerView {
    void setPlayers(List<PlayerPatingBean> newList, boolean hasMore);

    void onDataLoadFailed(String failTip, boolean haveMore);

    void hideEmpty();

    void showEmpty(int haveMore);

    void showToast(String msg);
}

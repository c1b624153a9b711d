/*
 * Builds one team's on-field or bench list for a basketball match from a shared player list and
 * pushes it to a player view. load filters players by team type and on-field flag, then sorts the
 * copies with PlayerShirtNoComparator. addUnknownPlayer and convert then put a placeholder unknown
 * player at the head of the list. The home or away side is fixed at construction by isHome.
 */
package com.vallerel.scoreboard.dataloader;

import android.content.Context;

import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.scoreboard.player.IPlayerView;
import com.vallerel.scoreboard.player.PlayerShirtNoComparator;
import com.vallerel.scoreboard.player.PlayerSortable;
import com.vallerel.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BasketballPlayerLoader implements PlayerLoader, PlayerSortable {

    private final MatchListDataBean matchData;
    private final List<PlayerPatingBean> allPlayers;
    private final IPlayerView playerView;
    /**
     * True selects home players (team type 0) and uses the home team ID for the placeholder; false
     * selects team type 1 and the away team ID.
     */
    private final boolean isHome;

    public BasketballPlayerLoader(MatchListDataBean matchData, List<PlayerPatingBean> allPlayers, IPlayerView playerView, boolean isHome) {
        this.matchData = matchData;
        this.allPlayers = allPlayers;
        this.playerView = playerView;
        this.isHome = isHome;
    }

    @Override
    public void load(Context context, int which, boolean refresh) {
        List<PlayerPatingBean> newItems = new ArrayList<>();
        // 生成新数据
        for (PlayerPatingBean player : allPlayers) {
            if (isHome) {   // 主队
                if (player.getTeamType() == 0) {
                    if (which == 1 && player.isEnterTheField()) {   // 上场
                        newItems.add(player.deepCopy());
                    } else if (which == 2 && !player.isEnterTheField()) {   // 替补
                        newItems.add(player.deepCopy());
                    }
                }
            } else {        // 客队
                if (player.getTeamType() == 1) {
                    if (which == 1 && player.isEnterTheField()) {   // 上场
                        newItems.add(player.deepCopy());
                    } else if (which == 2 && !player.isEnterTheField()) {   // 替补
                        newItems.add(player.deepCopy());
                    }
                }
            }
        }
        // Sorting happens before the placeholder is added, so the placeholder stays at index 0
        // instead of being ordered by shirt number.
        sort(newItems);
        // 添加临时选手
        addUnknownPlayer(newItems, which);
        playerView.setPlayers(newItems, refresh);
    }

    @Override
    public void sort(List<PlayerPatingBean> players) {
        Collections.sort(players, new PlayerShirtNoComparator());
    }

    private void addUnknownPlayer(List<PlayerPatingBean> newItems, int which) {
        // 统一添加未知球员
        PlayerBasketDataBean basketDataBean;
        // The placeholder takes its team ID from isHome and its on-field flag from which (1 is on
        // the field, otherwise bench).
        if (isHome) {
            basketDataBean = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), matchData.getHomeTeamID());
            basketDataBean.setPlayerID("LOCAL_H_PLAYER");
        } else {
            basketDataBean = CommonUtil.getUnknownBasketballPlayer(matchData.getMatchID(), matchData.getAwayTeamID());
            basketDataBean.setPlayerID("LOCAL_A_PLAYER");
        }
        // Maps which to the numeric on-field flag: 1 gives 1, and 2 or anything else gives 0.
        basketDataBean.setIsEnterTheField(which == 1 ? 1 : 0);
        newItems.add(0, convert(basketDataBean));
    }

    /**
     * Returns null for null input; otherwise returns a new bean carrying only the team ID, player
     * ID, name and on-field flag from the source.
     */
    public PlayerPatingBean convert(PlayerBasketDataBean basketDataBean) {
        if (basketDataBean == null) {
            return null;
        }
        PlayerPatingBean newItem = new PlayerPatingBean();
        newItem.setTeamID(basketDataBean.getTeamID());
        newItem.setPlayerID(basketDataBean.getPlayerID());
        newItem.setPlayerName(basketDataBean.getPlayerName());
        newItem.setEnterTheField(basketDataBean.isPlaying());
        return newItem;
    }
}

/*
 * Builds one football team's on-field or bench list for a match event and pushes it to a player
 * view. load picks a team from the home location and the left and wulong flags, then copies that
 * team's players. It overlays red and yellow cards and play state from the database, filters by
 * which and sorts. An unknown-player placeholder goes first. showZG widens both lists to the whole
 * team.
 */
package com.vallerel.scoreboard.dataloader;

import android.content.Context;

import com.vallerel.commonbean.IPlayerShirtNo;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.scoreboard.player.IPlayerView;
import com.vallerel.scoreboard.player.PlayerShirtNoComparator;
import com.vallerel.scoreboard.player.PlayerSortable;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventPlayerLoader implements PlayerLoader, PlayerSortable {

    private final MatchListDataBean matchData;
    private final boolean left;
    private final boolean wulong;
    private final boolean showZG;
    private final List<PlayerPatingBean> allPlayers;
    private final IPlayerView playerView;

    public EventPlayerLoader(MatchListDataBean matchData, boolean left, boolean wulong, boolean showZG, List<PlayerPatingBean> allPlayers, IPlayerView playerView) {
        this.matchData = matchData;
        this.left = left;
        this.wulong = wulong;
        this.showZG = showZG;
        this.allPlayers = allPlayers;
        this.playerView = playerView;
    }

    @Override
    public void load(Context context, int which, boolean refresh) {
        List<PlayerPatingBean> newItems = new ArrayList<>();
        // 获取对应的teamType和teamId
        int teamType;
        String teamId;
        if (matchData.getHomeLocation() == 0) {
            // The condition is true when exactly one of left and wulong is set. With home location
            // 0 that picks home (type 0), otherwise away, so setting wulong flips the side: left
            // true and wulong true gives away.
            if ((left && !wulong) || (wulong && !left)) {
                teamType = 0;
                teamId = matchData.getHomeTeamID();
            } else {
                teamType = 1;
                teamId = matchData.getAwayTeamID();
            }
        } else {
            // A non-zero home location mirrors the mapping, so left alone now picks the away team.
            if ((left && !wulong) || (wulong && !left)) {
                teamType = 1;
                teamId = matchData.getAwayTeamID();
            } else {
                teamType = 0;
                teamId = matchData.getHomeTeamID();
            }
        }
        // 生成新数据
        PlayerPatingBean patingBean;
        PlayerStateBean stateBean;
        boolean isPating;
        for (PlayerPatingBean player : allPlayers) {
            // Keeps only players whose team ID and team type both match the chosen team.
            if (!StringUtil.notEqual(teamId, player.getTeamID()) && teamType == player.getTeamType()) {  // 指定teamType和teamId
                patingBean = player.deepCopy();
                // 获取判定球员卡片的数据
                stateBean = CommonDBUtil.Football.Player.state(patingBean.getMatchId(), patingBean.getTeamID(), patingBean.getPlayerID(), teamType);

                // Presence starts from the player's own flag. A stored state record replaces it,
                // with play state 1 meaning on the field, and also supplies the card counts.
                isPating = patingBean.isIsPresent();
                if (stateBean != null) {
                    patingBean.setRedCard(stateBean.getRedCard());
                    patingBean.setYellowCard(stateBean.getYellowCard());
                    isPating = stateBean.getPlayState() == 1;
                }
                patingBean.setSelected(false);

                if (which == 1) {       // 上场
                    // With showZG set, every player of the team appears in both lists regardless
                    // of presence.
                    if (isPating || showZG) {
                        newItems.add(patingBean);
                    }
                } else if (which == 2) { // 替补
                    if (showZG) {
                        newItems.add(patingBean);
                    } else if (!isPating) {
                        newItems.add(patingBean);
                    }
                }
            }
        }

        // Sorting reads isIsPresent rather than the state-derived isPating, so players with that
        // flag set lead, followed by shirt-number order.
        sort(newItems);

        // 添加临时选手
        newItems.add(0, CommonUtil.getUnknownPlayer(matchData.getMatchID(), teamId));

        playerView.setPlayers(newItems, refresh);
    }

    @Override
    public void sort(List<PlayerPatingBean> players) {
        // 使用球员号码进行排序
        Comparator<IPlayerShirtNo> sortComparator = new PlayerShirtNoComparator();
        // 首先按照是否在场进行排序，然后按号码从小到大排序
        Collections.sort(players, new Comparator<PlayerPatingBean>() {
            @Override
            public int compare(PlayerPatingBean lhs, PlayerPatingBean rhs) {
                if (lhs.isIsPresent() && !rhs.isIsPresent())
                    return -1;
                else if (!lhs.isIsPresent() && rhs.isIsPresent())
                    return 1;
                else
                    return sortComparator.compare(lhs, rhs);
            }
        });
    }
}

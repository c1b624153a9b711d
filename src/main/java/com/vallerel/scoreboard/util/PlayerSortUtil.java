/*
 * Sorts a player list in place. Players marked present come first, and players with the same
 * presence value are ordered by PlayerShirtNoComparator.
 */
package com.vallerel.scoreboard.util;

import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.scoreboard.player.PlayerShirtNoComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayerSortUtil {

    public static void sortPlayers(List<PlayerPatingBean> players) {
        Comparator<? super PlayerPatingBean> sortComparator = new PlayerShirtNoComparator();
        // Collections.sort is stable, so players that compare equal under both rules keep their
        // original relative order. A null list or null element throws.
        Collections.sort(players, new Comparator<PlayerPatingBean>() {
            @Override
            public int compare(PlayerPatingBean player1, PlayerPatingBean player2) {

                boolean isPresent1 = player1.isIsPresent();
                boolean isPresent2 = player2.isIsPresent();

                // 如果两个球员的出场状态不同，出场状态的球员排在前面
                if (isPresent1 && !isPresent2) {
                    return -1;
                } else if (!isPresent1 && isPresent2) {
                    return 1;
                }

                // 如果出场状态相同，根据球衣号码进行排序
                return sortComparator.compare(player1, player2);
            }
        });
    }

}

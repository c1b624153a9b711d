/*
 * Builds the player list for one side of a match from a shared roster and passes it to an
 * IPlayerView. load keeps only the requested side's players, overlays stored card counts onto
 * copies, sorts them, then prepends an unknown-player entry. teamType 1 selects roster entries
 * whose getTeamType() is 0, and teamType 2 selects those with 1. Any other teamType produces a
 * list holding only the unknown player, built with the home team ID.
 */
package com.vallerel.scoreboard.nicetime;

import android.content.Context;

import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.scoreboard.dataloader.PlayerLoader;
import com.vallerel.scoreboard.player.IPlayerView;
import com.vallerel.scoreboard.player.PlayerShirtNoComparator;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NicePlayerLoader implements PlayerLoader {

    /**
     * 全部球员数据
     */
    private final List<PlayerPatingBean>  allPlayers;
    private final MatchListDataBean       matchData;
    private final int                     teamType;
    private final IPlayerView             playerView;

    public NicePlayerLoader(List<PlayerPatingBean> allPlayers,
                            MatchListDataBean matchData,
                            int teamType, IPlayerView playerView) {
        this.allPlayers = allPlayers;
        this.matchData = matchData;
        this.teamType = teamType;
        this.playerView = playerView;
    }

    @Override
    public void load(Context context, int playType, boolean refreshAll) {
        List<PlayerPatingBean> playerPatingBeans = new ArrayList<>();
        for (PlayerPatingBean pb : allPlayers) {
            // Side numbering differs here: the loader's teamType 1 and 2 map to the bean's team
            // type 0 and 1. The same 0 or 1 is passed to the state lookup.
            if (teamType == 1 && pb.getTeamType() == 0) {
                // The selection and card setters act on the deepCopy result, not on the allPlayers
                // entry.
                PlayerPatingBean home = pb.deepCopy();
                home.setSelected(false);
                PlayerStateBean state = CommonDBUtil.Football.Player.state(
                        getMatchId(),
                        String.valueOf(pb.getTeamID()),
                        String.valueOf(pb.getPlayerID()),
                        0);
                // With no stored state, the copy keeps the card counts it was copied with.
                if (state != null) {
                    home.setRedCard(state.getRedCard());
                    home.setYellowCard(state.getYellowCard());
                }
                playerPatingBeans.add(home);

            } else if (teamType == 2 && pb.getTeamType() == 1) {
                PlayerPatingBean away = pb.deepCopy();
                away.setSelected(false);
                PlayerStateBean state = CommonDBUtil.Football.Player.state(
                        getMatchId(),
                        String.valueOf(pb.getTeamID()),
                        String.valueOf(pb.getPlayerID()),
                        1);
                if (state != null) {
                    away.setRedCard(state.getRedCard());
                    away.setYellowCard(state.getYellowCard());
                }
                playerPatingBeans.add(away);
            }
        }

        sortPlayers(playerPatingBeans);

        // The unknown player is added after sorting, so it always stays first. It uses the away
        // team ID for the away list and the home team ID otherwise.
        playerPatingBeans.add(0, CommonUtil.getUnknownPlayer(
                matchData.getMatchID(),
                teamType == 2 ? matchData.getAwayTeamID() : matchData.getHomeTeamID()));

        playerView.setPlayers(playerPatingBeans, refreshAll);
    }

    /**
     * Protected so subclasses can change the order. Present players come before absent ones, and
     * ties within each group fall back to PlayerShirtNoComparator. For example, an absent player
     * with shirt 1 sorts after a present player with shirt 9.
     */
    protected void sortPlayers(List<PlayerPatingBean> players) {
        PlayerShirtNoComparator sortComparator = new PlayerShirtNoComparator();
        Collections.sort(players, new Comparator<PlayerPatingBean>() {
            @Override
            public int compare(PlayerPatingBean now, PlayerPatingBean next) {
                if (now.isIsPresent() && !next.isIsPresent()) {
                    return -1;
                } else if (!now.isIsPresent() && next.isIsPresent()) {
                    return 1;
                } else {
                    return sortComparator.compare(now, next);
                }
            }
        });
    }

    private String getMatchId() {
        // The match ID as a string, the key form the card-state lookup takes.
        return String.valueOf(matchData.getMatchID());
    }
}

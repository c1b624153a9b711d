/*
 * Builds one football team's on-field or bench list for a substitution and pushes it to the player
 * view. load filters the shared list by the inherited team ID and type, then overlays card counts
 * and play state from the database. It sorts with sortPlayers and puts an unknown-player
 * placeholder first.
 */
package com.vallerel.scoreboard.dataloader;

import android.content.Context;

import com.vallerel.commonbean.IPlayerShirtNo;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonbean.PlayerStateBean;
import com.vallerel.scoreboard.player.IPlayerView;
import com.vallerel.scoreboard.player.PlayerShirtNoComparator;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.CommonUtil;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SwitchFBPlayerLoader extends SwitchPlayerLoader implements PlayerLoader {

    private final List<PlayerPatingBean> allPlayers;


    public SwitchFBPlayerLoader(String matchID, String teamId, int teamType, List<PlayerPatingBean> players, IPlayerView playerView) {
        super(matchID, teamId, teamType, playerView);
        this.allPlayers = players;
    }

    @Override
    public void load(Context context, int loadType, boolean refresh) {
        List<PlayerPatingBean> newList = new ArrayList<>();
        PlayerStateBean stateBean;
        boolean isPlaying;

        // 过滤出指定的球员
        for (PlayerPatingBean player : allPlayers) {
            if (!StringUtil.notEqual(this.teamId, player.getTeamID()) && this.teamType == player.getTeamType()) {
                // 获取判定球员卡片的数据
                stateBean = CommonDBUtil.Football.Player.state(player.getMatchId(), player.getTeamID(), String.valueOf(player.getPlayerID()), player.getTeamType());

                // A stored state record overrides the player's own presence flag, with play state
                // 1 counting as on the field.
                isPlaying = player.isIsPresent();
                if (stateBean != null) {
                    player.setRedCard(stateBean.getRedCard());
                    player.setYellowCard(stateBean.getYellowCard());
                    isPlaying = stateBean.getPlayState() == 1;
                }
                player.setSelected(false);
                // loadType 1 keeps playing players and 2 keeps the rest; other values leave only
                // the placeholder.
                if (loadType == 1) {    // 上场球员
                    if (isPlaying) {
                        newList.add(player);
                    }
                } else if (loadType == 2) { // 替补球员
                    if (!isPlaying) {
                        newList.add(player);
                    }
                }
            }
        }
        // 排序
        sortPlayers(newList);

        // 添加临时球员
        newList.add(0, CommonUtil.getUnknownPlayer(matchID, teamId));
        // 更新显示
        if (playerView != null) {
            playerView.setPlayers(newList, refresh);
        }
    }

    protected void sortPlayers(List<PlayerPatingBean> players) {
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

/*
 * Builds the two lists for a basketball substitution and pushes one to the player view per load
 * call. Without a selected player it splits the team into on-field and bench lists. With one, it
 * shows only the selected player on that player's own side and the eligible counterparts on the
 * other side. Local placeholder players are excluded from the input. A fresh placeholder is added
 * at the head of the list that holds counterparts.
 */
package com.vallerel.scoreboard.dataloader;

import android.content.Context;

import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.scoreboard.player.IPlayerView;
import com.vallerel.scoreboard.player.PlayerShirtNoComparator;
import com.vallerel.utils.CommonUtil;
import com.vallerel.utils.IDChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwitchBSPlayerLoader extends SwitchPlayerLoader implements PlayerLoader {

    private final List<PlayerPatingBean> players;
    /**
     * May be null; a non-null value switches load into substitution-pair mode and has its check
     * flag cleared.
     */
    private final PlayerPatingBean selected;

    public SwitchBSPlayerLoader(String matchID, String teamId, int teamType, List<PlayerPatingBean> players, PlayerPatingBean selected, IPlayerView playerView) {
        super(matchID, teamId, teamType, playerView);
        this.players = players;
        this.selected = selected;
    }

    /**
     * 篮球换人球员加载
     * @param context 上下文
     * @param which 哪个列表 1-上场 2-替补
     * @param refresh 是否刷新
     */
    @Override
    public void load(Context context, int which, boolean refresh) {
        List<PlayerPatingBean> newData = new ArrayList<>();

        for (PlayerPatingBean player : players) {
            // Skips players of the other team type and local placeholder players, so an earlier
            // placeholder is never carried over.
            if (player.getTeamType() == teamType && !IDChecker.isLocalBasketballPlayer(player.getPlayerID())) {

                if (selected == null) {
                    if ((which == 1 && player.isEnterTheField()) || (which == 2 && !player.isEnterTheField())) {
                        newData.add(player);
                    }
                } else {
                    // This branch runs only when the team has a matching player, so with none the
                    // selected player is neither shown nor has its check flag cleared.
                    selected.setCheckEnable(false);
                    if (!selected.isEnterTheField()) {      // 被选中的球员是否上场
                        // Selected on the bench: list 1 gets on-field teammates other than
                        // selected, and list 2 gets selected alone, leaving the loop at the first
                        // matching player.
                        if (which == 1 && player.getPlayerID() != selected.getPlayerID() && player.isEnterTheField()) {
                            newData.add(player);
                        } else if (which == 2) {
                            newData.add(selected);
                            break;
                        }
                    } else {
                        // Selected on the field is the mirror case: list 1 holds selected alone
                        // and list 2 holds the other bench players.
                        if (which == 1) {
                            newData.add(selected);
                            break;
                        } else if (which == 2 && player.getPlayerID() != selected.getPlayerID() && !player.isEnterTheField()) {
                            newData.add(player);
                        }
                    }
                }

            }
        }
        // 排序
        Collections.sort(newData, new PlayerShirtNoComparator());
        // 添加临时球员
        if (selected == null) {
            // The placeholder ID follows teamType: 0 gives the home ID, and anything else gives
            // the away ID.
            PlayerBasketDataBean dataBean = CommonUtil.getUnknownBasketballPlayer(matchID, teamId);
            dataBean.setPlayerID(teamType == 0 ? "LOCAL_H_PLAYER" : "LOCAL_A_PLAYER");
            dataBean.setIsEnterTheField(which == 1 ? 1 : 0);
            newData.add(0, convert(dataBean));
        } else {
            // With a selection, the placeholder goes only on the opposite list, and the ID follows
            // teamType.
            if (selected.isEnterTheField() && which == 2) {
                PlayerBasketDataBean dataBean = CommonUtil.getUnknownBasketballPlayer(matchID, teamId);
                dataBean.setPlayerID(teamType == 0 ? "LOCAL_H_PLAYER" : "LOCAL_A_PLAYER");
                dataBean.setIsEnterTheField(0);
                newData.add(0, convert(dataBean));
            } else if (!selected.isEnterTheField() && which == 1) {
                PlayerBasketDataBean dataBean = CommonUtil.getUnknownBasketballPlayer(matchID, teamId);
                dataBean.setPlayerID(teamType == 0 ? "LOCAL_H_PLAYER" : "LOCAL_A_PLAYER");
                dataBean.setIsEnterTheField(1);
                newData.add(0, convert(dataBean));
            }
        }

        // 更新显示
        playerView.setPlayers(newData, refresh);
    }

    public PlayerPatingBean convert(PlayerBasketDataBean dataBean) {
        if (dataBean == null) {
            return null;
        }
        PlayerPatingBean playerPatingBean = new PlayerPatingBean();
        playerPatingBean.setTeamID(dataBean.getTeamID());
        playerPatingBean.setPlayerID(dataBean.getPlayerID());
        playerPatingBean.setPlayerName(dataBean.getPlayerName());
        playerPatingBean.setEnterTheField(dataBean.isPlaying());
        return playerPatingBean;
    }
}

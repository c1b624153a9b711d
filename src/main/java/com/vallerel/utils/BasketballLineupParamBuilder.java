/*
 * Turns player beans into the basketball lineup request object for a match. The two-list build
 * appends the away players after the home players and delegates to the single-list build. That
 * build fills a fresh data list through buildPlayers. buildJson returns that object's toString,
 * and buildPlayersList does the same mapping for the other player bean type.
 */
package com.vallerel.utils;

import com.vallerel.commonbean.BasketballLineupParam;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;

import java.util.ArrayList;
import java.util.List;

public class BasketballLineupParamBuilder {

    public static String buildJson(String matchId, List<PlayerBasketDataBean> homeList, List<PlayerBasketDataBean> awayList) {
        return build(matchId, homeList, awayList).toString();
    }

    public static BasketballLineupParam build(String matchId, List<PlayerBasketDataBean> homeList, List<PlayerBasketDataBean> awayList) {
        List<PlayerBasketDataBean> beans = new ArrayList<>();
        // Home players come first in the data list, then away players; passing a null list throws.
        beans.addAll(homeList);
        beans.addAll(awayList);

        return build(matchId,beans);
    }

    public static BasketballLineupParam build(String matchId, List<PlayerBasketDataBean> playerBasketDataBeans) {
        BasketballLineupParam bean = new BasketballLineupParam();

        bean.setMatchID(matchId);
        bean.setData(new ArrayList<>());
        bean.getData().addAll(buildPlayers(playerBasketDataBeans));

        return bean;
    }

    /**
     * Null entries are skipped, so the output can be shorter than the input; for example, three
     * beans with one null produce two entries.
     */
    public static List<BasketballLineupParam.DataDTO> buildPlayers(List<PlayerBasketDataBean> players) {
        List<BasketballLineupParam.DataDTO> ret = new ArrayList<>();
        for (PlayerBasketDataBean player : players) {
            if (player == null) {
                continue;
            }

            BasketballLineupParam.DataDTO dataDTO = new BasketballLineupParam.DataDTO();
            // If the getter returns an object, String.valueOf turns a null ID into the text "null"
            // rather than null.
            dataDTO.setPlayerID(String.valueOf(player.getPlayerID()));
            dataDTO.setPlayerName(player.getPlayerName());
            dataDTO.setShirtNo(player.getShirtNo());

            dataDTO.setPosition(player.getPosition());
            dataDTO.setIsStart(player.isStart());
            // The team ID goes through the same String.valueOf conversion, so the same rule
            // applies to a null team ID.
            dataDTO.setTeamId(String.valueOf(player.getTeamID()));
            dataDTO.setHomeOrAway(player.getHomeOrAway());

            ret.add(dataDTO);
        }
        return ret;
    }

    public static List<BasketballLineupParam.DataDTO> buildPlayersList(List<PlayerPatingBean> players) {
        List<BasketballLineupParam.DataDTO> ret = new ArrayList<>();
        for (PlayerPatingBean player : players) {
            if (player == null) {
                continue;
            }

            BasketballLineupParam.DataDTO dataDTO = new BasketballLineupParam.DataDTO();
            dataDTO.setPlayerID(String.valueOf(player.getPlayerID()));
            dataDTO.setPlayerName(player.getPlayerName());
            dataDTO.setShirtNo(player.getShirtNo());

            dataDTO.setPosition(player.getPosition());
            dataDTO.setIsStart(player.isIsStart());
            // In this variant the team ID and the home/away value are copied straight from the
            // bean's team ID and team type, without String.valueOf.
            dataDTO.setTeamId(player.getTeamID());
            dataDTO.setHomeOrAway(player.getTeamType());

            ret.add(dataDTO);
        }
        return ret;
    }

}

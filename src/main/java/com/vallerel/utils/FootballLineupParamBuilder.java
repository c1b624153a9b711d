/*
 * Turns the lineup entries of both teams into one FootballLineupParam for a match. The home and
 * guest lists are joined, home first, and each non-null entry is then copied field by field into a
 * new PlayerBean. buildJson returns the toString() of the resulting param.
 */
package com.vallerel.utils;

import com.vallerel.commonbean.FootballLineupParam;
import com.vallerel.commonbean.PlayerBean;
import com.vallerel.commonbean.PlayerPatingBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FootballLineupParamBuilder {

    public static String buildJson(String matchId, List<PlayerPatingBean> home, List<PlayerPatingBean> guest) {
        return build(matchId, home, guest).toString();
    }

    public static FootballLineupParam build(String matchId, List<PlayerPatingBean> home, List<PlayerPatingBean> guest) {
        List<PlayerPatingBean> list = new ArrayList<>();
        // Neither list may be null, because addAll would throw.
        list.addAll(home);
        list.addAll(guest);
        return build(matchId, list);
    }

    public static FootballLineupParam build(String matchId, List<PlayerPatingBean> all) {
        FootballLineupParam param = new FootballLineupParam();
        param.setMatchId(matchId);
        param.setDataList(new ArrayList<PlayerBean>());
        // The param gets a fresh list holding only the converted players, in input order.
        param.getDataList().addAll(buildPlayers(all));
        return param;
    }

    public static List<PlayerBean> buildPlayers(List<PlayerPatingBean> in) {
        List<PlayerBean> data = new ArrayList<>();
        // in must not be null; null elements are skipped, so the output can be shorter than the
        // input.
        for (PlayerPatingBean patingBean : in) {
            if (patingBean == null) {
                continue;
            }
            PlayerBean bean = new PlayerBean();
            // Each bean gets a new random UUID as its id, so building the same lineup twice gives
            // different ids.
            bean.setId(UUID.randomUUID().toString());
            // String.valueOf turns the player ID into text, for example 1024 becomes "1024".
            bean.setPlayerId(String.valueOf(patingBean.getPlayerID()));
            bean.setName(patingBean.getPlayerName());
            bean.setNo(patingBean.getShirtNo());
            bean.setPosX(patingBean.getPosX());
            bean.setPosY(patingBean.getPosY());
            bean.setPosName(patingBean.getPosition());
            bean.setStart(patingBean.isIsStart());
            bean.setTeamType(patingBean.getTeamType());
            data.add(bean);
        }
        return data;
    }

}

/*
 * Converts PlayerPatingBean lineup entries into an UpdatePlayerInfoParam. The two-list build
 * merges participating and non-participating players into one list and delegates to the
 * single-list build. That build wraps the match ID and sport type around the output of
 * buildPlayers. buildJson returns the result's toString().
 */
package com.vallerel.scoreboard.param;

import com.vallerel.commonbean.PlayerPatingBean;

import java.util.ArrayList;
import java.util.List;

public class PlayerInfoSaveParamBuilder {

    public static String buildJson(String matchID,int sportType,List<PlayerPatingBean>patingList
            ,List<PlayerPatingBean>noPatingList){
         return build(matchID,sportType,patingList,noPatingList).toString();
    }

    public static UpdatePlayerInfoParam build(String matchID,int sportType,List<PlayerPatingBean>patingList
            ,List<PlayerPatingBean>noPatingList){
        // Participating players are added first, then non-participating ones, so the Players list
        // keeps that order. Neither list may be null, because addAll throws on a null argument.
        ArrayList<PlayerPatingBean> allTeams = new ArrayList<PlayerPatingBean>();
        allTeams.addAll(patingList);
        allTeams.addAll(noPatingList);
        return build(matchID, sportType,allTeams);
    }

    public static UpdatePlayerInfoParam build(String matchID,int sportType,List<PlayerPatingBean>patingList){
        UpdatePlayerInfoParam updatePlayerInfoParam = new UpdatePlayerInfoParam();
        updatePlayerInfoParam.setMatchId(matchID);
        updatePlayerInfoParam.setSportType(sportType);
        updatePlayerInfoParam.setPlayers(new ArrayList<PlayerParam>());
        List<PlayerParam> players = buildPlayers(patingList);
        updatePlayerInfoParam.getPlayers().addAll(players);
        return updatePlayerInfoParam;
    }



    public static List<PlayerParam> buildPlayers(List<PlayerPatingBean> patingBeanList){
        ArrayList<PlayerParam> playerParams = new ArrayList<PlayerParam>();
        // Null entries are skipped, so the result can be shorter than the input. A null list
        // throws at the loop.
        for(PlayerPatingBean patingBean:patingBeanList){
            if(patingBean == null){
                continue;
            }
            PlayerParam playerParam = new PlayerParam();
            // Concatenating with "" turns the ID into text; a null ID becomes the string "null"
            // instead of staying null.
            playerParam.setPlayerId(patingBean.getPlayerID()+"");
            playerParam.setName(patingBean.getPlayerName());
            playerParam.setTeamID(patingBean.getTeamID()+"");
            // The same shirt number is written to both the No and ShirtNo keys.
            playerParam.setNo(patingBean.getShirtNo());
            playerParam.setShirtNo(patingBean.getShirtNo());
            playerParam.setStart(patingBean.isIsStart());
            playerParam.setInGame(patingBean.isInLineUp());
            playerParam.setTeamType(patingBean.getTeamType());
            playerParam.setPhoto(patingBean.getPhoto());
            playerParam.setPosition(patingBean.getPosition());
            playerParams.add(playerParam);
        }
        return playerParams;
    }



}

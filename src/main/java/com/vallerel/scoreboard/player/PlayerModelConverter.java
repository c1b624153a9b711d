/*
 * Maps player data between three bean types: a scoreboard stat bean, the match player
 * PlayerPatingBean and the basketball PlayerBasketDataBean. All methods are static and build a new
 * target object each time. The two methods that take a stat bean and return a basketball bean
 * first bulk-copy its properties and then set fields one by one, so the explicit setters decide
 * the final value of those fields. A failed bulk copy is printed and skipped, and the explicit
 * fields are still filled in.
 */
package com.vallerel.scoreboard.player;

import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.utils.BeanPropertiesUtil;

import com.vallerel.commonbean.BasketballPushTechDataBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;

/** 球员信息转换类 */
public class PlayerModelConverter {
    /**
     * 将比分面板的数据转换为赛事球员的数据
     * <p>
     * 转换元素：球员id、球员名字、球员号码、球员职位
     *
     * @return 球员信息
     */
    public static PlayerPatingBean convert(BasketballPushTechDataBean.PlayerStatBean playerStatBean) {
        // Null input gives a null result instead of an empty bean.
        PlayerPatingBean playerPatingBean = null;
        if (playerStatBean != null) {
            playerPatingBean = new PlayerPatingBean();
            playerPatingBean.setPlayerID(playerStatBean.getPlayerID());
            playerPatingBean.setPlayerName(playerStatBean.getPlayerName());
            playerPatingBean.setPosition(playerStatBean.getPosition());
            playerPatingBean.setPositionName(playerStatBean.getPositionText());
            playerPatingBean.setShirtNo(playerStatBean.getPlayerNo());
            playerPatingBean.setIsStart(playerStatBean.isStart());
            // The stat bean's lineup flag fills both inLineUp and inGame, and its entered-field
            // flag below fills both enterTheField and isPresent.
            playerPatingBean.setInLineUp(playerStatBean.isInLineUp());
            playerPatingBean.setInGame(playerStatBean.isInLineUp());
            playerPatingBean.setEnterTheField(playerStatBean.isEnterTheField());
            playerPatingBean.setIsPresent(playerStatBean.isEnterTheField());
            playerPatingBean.setPlayingTime(playerStatBean.getPlayingTime());
        }
        return playerPatingBean;
    }

    /**
     * 将球员信息转换为普通篮球球员信息
     *
     * @return 普通篮球球员信息
     */
    public static PlayerBasketDataBean convert(PlayerPatingBean playerPatingBean) {
        PlayerBasketDataBean basketDataBean = new PlayerBasketDataBean();
        basketDataBean.setPlayerID(playerPatingBean.getPlayerID());
        basketDataBean.setMatchId(playerPatingBean.getMatchId());
        basketDataBean.setTeamID(playerPatingBean.getTeamID());
        basketDataBean.setHomeOrAway(playerPatingBean.getTeamType());
        basketDataBean.setPlayerName(playerPatingBean.getPlayerName());
        basketDataBean.setStart(playerPatingBean.isIsStart());
        // Substitution is always the opposite of isStart; a starter gets start true and
        // substitution false.
        basketDataBean.setSubstitution(!playerPatingBean.isIsStart());
        basketDataBean.setPhoto(playerPatingBean.getPhoto());
        basketDataBean.setPosition(playerPatingBean.getPosition());
        // The position name is looked up from the position through PlayerPos.Basketball, not
        // copied from the source bean.
        basketDataBean.setPositionName(PlayerPos.Basketball.getPositionNameByEnum(playerPatingBean.getPosition()));
        basketDataBean.setShirtNo(playerPatingBean.getShirtNo());
        basketDataBean.setFoul(playerPatingBean.getFoul());
        basketDataBean.setFouls(playerPatingBean.getFouls());
        // The boolean is stored as an int: 1 when the player has entered the field, 0 otherwise.
        basketDataBean.setIsEnterTheField(playerPatingBean.isEnterTheField() ? 1 : 0);
        basketDataBean.setPlayingTime(playerPatingBean.getPlayingTime());
        return basketDataBean;
    }

    /** 将球员数据转换为普通篮球球员数据 */
    public static PlayerBasketDataBean convert(MatchListDataBean match, BasketballPushTechDataBean.PlayerStatBean statBean) {
        PlayerBasketDataBean playerStatBean = new PlayerBasketDataBean();
        try {
            // Copies the properties the two beans share first; every setter after this overrides
            // what the copy wrote.
            BeanPropertiesUtil.copyProperties(statBean, playerStatBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position is taken from the stat bean's position text, and the position name is then
        // looked up from that value.
        playerStatBean.setPosition(statBean.getPositionText());
        playerStatBean.setPositionName(PlayerPos.Basketball.getPositionNameByEnum(playerStatBean.getPosition()));
        playerStatBean.setShirtNo(statBean.getPlayerNo());
        playerStatBean.setMatchId(match.getMatchID());
        playerStatBean.setIsEnterTheField(statBean.isEnterTheField() ? 1 : 0);
        playerStatBean.setSubstitution(!statBean.getStart());
        playerStatBean.setPlayingTime(statBean.getPlayingTime());
        // Home players get homeOrAway 0 with the match's home team ID and name; away players get 1
        // with the away team's.
        if (statBean.getHome()) {
            playerStatBean.setTeamID(match.getHomeTeamID());
            playerStatBean.setTeamName(match.getHomeTeamName());
            playerStatBean.setHomeOrAway(0);
        } else {
            playerStatBean.setHomeOrAway(1);
            playerStatBean.setTeamID(match.getAwayTeamID());
            playerStatBean.setTeamName(match.getAwayTeamName());
        }
        return playerStatBean;
    }

    /** 拷贝球员信息到新的对象上返回 */
    public static PlayerBasketDataBean copyOnConvert(PlayerPatingBean player,
            BasketballPushTechDataBean.PlayerStatBean statBean) {
        // Starts from the player's converted fields, so any field the stat bean's copy does not
        // overwrite keeps the player's value.
        PlayerBasketDataBean playerStatBean = convert(player);
        try {
            BeanPropertiesUtil.copyProperties(statBean, playerStatBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerStatBean.setPosition(statBean.getPositionText());
        playerStatBean.setPositionName(PlayerPos.Basketball.getPositionNameByEnum(playerStatBean.getPosition()));
        playerStatBean.setShirtNo(statBean.getPlayerNo());
        // Match ID and, in both branches below, team ID and name come from the player; only
        // homeOrAway follows the stat bean's home flag.
        playerStatBean.setMatchId(player.getMatchId());
        playerStatBean.setIsEnterTheField(statBean.isEnterTheField() ? 1 : 0);
        playerStatBean.setSubstitution(!statBean.getStart());
        playerStatBean.setPlayingTime(statBean.getPlayingTime());
        if (statBean.getHome()) {
            playerStatBean.setTeamID(player.getTeamID());
            playerStatBean.setTeamName(player.getTeamName());
            playerStatBean.setHomeOrAway(0);
        } else {
            playerStatBean.setHomeOrAway(1);
            playerStatBean.setTeamID(player.getTeamID());
            playerStatBean.setTeamName(player.getTeamName());
        }

        return playerStatBean;
    }

}

/*
 * Builds a "home VS away" live title from a match bean. Null names become empty strings, so a null
 * bean yields "" and a bean with both names null yields " VS ".
 */
package com.vallerel.scoreboard.util;

import com.vallerel.commonbean.MatchListDataBean;

/**
 * 构建直播标题
 */
public class LiveTitleBuilder {

    public static String build(MatchListDataBean sports) {
        return sports == null
                ? ""
                : (sports.getHomeTeamName() == null ? "" : sports.getHomeTeamName())
                + " VS "
                + (sports.getAwayTeamName() == null ? "" : sports.getAwayTeamName())
                ;
    }

}

package co.vallerel.xiaoqiumipushclient.match;

import com.vallerel.commonbean.PayloadModel;

/**
 * Keys a row bind reads to update single fields. Each key has its own string, so entries
 * under one key can be told apart from the others.
 */
public final class HomeMatchListPayload extends PayloadModel {
    public static final String COMP_NAME = "CompName";
    public static final String SPORT_TYPE="SportType";
    public static final String STATUS="Status";
    public static final String HOME_NAME="HomeName";
    public static final String AWAY_NAME="AwayName";
    public static final String AWAY_LOGO="AwayLogo";
    public static final String HOME_LOGO="HomeLogo";
    public static final String HOME_COLOR="HomeColor";
    public static final String AWAY_COLOR="AwayColor";
    public static final String HOME_SCORE="HomeScore";
    public static final String AWAY_SCORE="AwayScore";
    public static final String IS_CHALLENGE_MATCH="IsChallengeMatch";
    public static final String CHALLENGE_MATCH_TYPE="CMType";

    public static final String PIN="Pin";

    public static final String OPTION_BUTTONS="buttons";
    public static final String DATE="Date";

    public static final String HIDE="Hide";
}

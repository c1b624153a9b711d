/*
 * Picks placeholder drawables for team logos when no real logo is available.
 */
package com.vallerel.constants;

import com.vallerel.commonmodle.R;

public class PlaceHolder {
    /**
     * Default logos per sport, and generic home and away logos for match views.
     */
    public static class TeamLogo {
        /**
         * Maps a sport index to its team logo: 0 is football, 1 basketball, 2 badminton, 3
         * ping-pong and 4 volleyball. Any other index, including negatives, gets the generic
         * default head image.
         */
        public static int get(int sportType) {
            switch (sportType) {
                case 0:
                    return FOOTBALL;
                case 1:
                    return BASKETBALL;
                case 2:
                    return BADMINTON;
                case 3:
                    return PING_PONG;
                case 4:
                    return VOLLEYBALL;
                default:
                    return R.drawable.res_ic_default_head;
            }

        }

        public static final int FOOTBALL = R.drawable.res_ic_default_football_team;
        public static final int BASKETBALL = R.drawable.res_ic_default_basketball_team;
        public static final int BADMINTON = R.drawable.res_ic_default_badminton_team;
        public static final int PING_PONG = R.drawable.res_ic_default_pingpong_team;
        public static final int VOLLEYBALL = R.drawable.res_ic_default_volleyball_team;
        public static final int DEFAULT_HOME_LOGO = R.drawable.res_default_match_home;
        public static final int DEFAULT_AWAY_LOGO = R.drawable.res_default_match_away;


        /**
         * Chooses the home or the away match logo. It ignores the sport.
         */
        public static int getDefault(boolean home) {
            return home ? DEFAULT_HOME_LOGO : DEFAULT_AWAY_LOGO;
        }


    }
}

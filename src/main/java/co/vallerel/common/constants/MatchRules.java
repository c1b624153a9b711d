/*
 * Gives team-size rules per sport: MAX and MIN are the largest and smallest rule values, and COUNT
 * says how many rules exist. getRulesText turns a size into a title. The badminton, table tennis
 * and volleyball titles come from fixed switches. Football builds its title arithmetically, and
 * football and basketball write into a StringBuilder that configRulesTitle clears first. Unknown
 * sizes give the empty string everywhere except football, which formats any number.
 */
package co.vallerel.common.constants;

public class MatchRules {

    public static class Badminton{
        public static final int MAX = 2;// MAX
        public static final int MIN = 1; // MIN
        /**
         * COUNT equals MAX - MIN + 1 (2 - 1 + 1 = 2) because every value in the range has a rule;
         * PingPong follows the same arithmetic.
         */
        public static final int COUNT = 2;
        public static final int RULES_1V1 = 1;
        public static final int RULES_2V2 = 2;

        /**
         * Sizes other than 1 and 2, e.g. 3, return the empty string.
         */
        public static String getRulesText(int num){
            String result = "";
            switch(num){
                case RULES_1V1:{
                    result = "1V1";
                    break;
                }
                case RULES_2V2:{
                    result = "2V2";
                    break;
                }
            }
            return result;
        }
    }

    public static class PingPong{
        public static final int MAX = 2;// MAX
        public static final int MIN = 1; // MIN
        public static final int COUNT = 2;
        public static final int RULES_1V1 = 1;
        public static final int RULES_2V2 = 2;

        public static String getRulesText(int num){
            String result = "";
            switch(num){
                case RULES_1V1:{
                    result = "1V1";
                    break;
                }
                case RULES_2V2:{
                    result = "2V2";
                    break;
                }
            }
            return result;
        }
    }

    public static class VolleyBall{
        public static final int MAX = 6;// MAX
        public static final int MIN = 4; // MIN
        /**
         * Three rules, 4 to 6, so COUNT = 6 - 4 + 1.
         */
        public static final int COUNT = 3;
        public static final int RULES_4V4 = 4;
        public static final int RULES_5V5 = 5;
        public static final int RULES_6V6 = 6;

        /**
         * Any size outside 4 to 6 returns the empty string.
         */
        public static String getRulesText(int num){
            String result = "";
            switch(num){
                case RULES_4V4:{
                    result = "4V4";
                    break;
                }
                case RULES_5V5:{
                    result = "5V5";
                    break;
                }
                case RULES_6V6:{
                    result = "6V6";
                    break;
                }
            }
            return result;
        }

    }

    public static class Football{
        public static final int MAX = 11;// MAX
        public static final int MIN = 3; // MIN，总共9个赛制
        /**
         * 9 = 11 - 3 + 1; every size from 3 to 11 counts as a rule, because configRulesTitle
         * formats any number.
         */
        public static final int COUNT = 9; // ruleCount
        /**
         * Builds the title in a fresh StringBuilder through configRulesTitle, so both entry points
         * share one formatting rule.
         */
        public static String getRulesText(int standard_num){
            StringBuilder title = new StringBuilder();
            configRulesTitle(title, standard_num);
            return title.toString();
        }
        /**
         * Clears the builder first, so a reused builder never keeps an older title. Only 3 and 11
         * get the "人制" suffix; any other value n prints n - 1 then "+1", e.g. 7 gives "6+1" and 5
         * gives "4+1". The value is not checked against MIN or MAX, so 0 yields "-1+1".
         */
        public static void configRulesTitle(StringBuilder matchInfoTitle, int standard_num) {
            matchInfoTitle.setLength(0);
            if (standard_num == 3 || standard_num == 11) {
                matchInfoTitle.append(standard_num);
                matchInfoTitle.append("人制");
            } else {
                matchInfoTitle.append(standard_num - 1);
                matchInfoTitle.append("+1");
            }
        }
    }

    public static class Basketball{
        public static final int MAX = 5;// MAX
        public static final int MIN = 1; // 1, 3, 4, 5 共4个赛制
        /**
         * COUNT is 4, not MAX - MIN + 1 = 5, because size 2 has no rule constant; a loop from MIN
         * to MAX would reach 2 and get an empty title.
         */
        public static final int COUNT = 4; //  ruleCount

        public static final int RULES_1V1 = 1;
        public static final int RULES_3V3 = 3;
        public static final int RULES_4V4 = 4;
        public static final int RULES_5V5 = 5;


        public static String getRulesText(int standard_num){
            StringBuilder title = new StringBuilder();
            configRulesTitle(title, standard_num);
            return title.toString();
        }
        /**
         * Clears the builder, then appends a fixed title for 1, 3, 4 or 5; any other value leaves
         * it empty.
         */
        public static void configRulesTitle(StringBuilder matchInfoTitle, int standard_num) {
            matchInfoTitle.setLength(0);

            switch (standard_num){
                case Basketball.RULES_1V1:{
                    matchInfoTitle.append("1V1");
                    break;
                }
                case Basketball.RULES_3V3:{
                    matchInfoTitle.append("3V3");
                    break;
                }
                case Basketball.RULES_4V4:{
                    matchInfoTitle.append("4V4");
                    break;
                }
                case Basketball.RULES_5V5:{
                    matchInfoTitle.append("5V5");
                    break;
                }
            }
        }

        /**
         * Starts from 4 and lowers it to 1 only for 1V1 and 3V3, so 4V4, 5V5 and any unknown size
         * all get 4 quarters.
         */
        public static int getDefaultQuarter(int type){
            int quarterTotal = 4;
            switch(type){
                case Basketball.RULES_1V1:{
                    quarterTotal = 1;
                    break;
                }
                case Basketball.RULES_3V3:{
                    quarterTotal = 1;
                    break;
                }
                case Basketball.RULES_4V4:{
                    quarterTotal = 4;
                    break;
                }
                case Basketball.RULES_5V5:{
                    quarterTotal = 4;
                    break;
                }
            }

            return quarterTotal;
        }

    }



}

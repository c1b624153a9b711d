/*
 * Holds integer command codes for match actions, grouped by sport in nested classes, and turns a
 * code into its Chinese display label. Football and Basketball each pair their constants with a
 * static getName switch. Each getName returns an empty string for any code it does not list, so
 * callers always get text and never null. Codes are unique only within one nested class: SCORE is
 * 1 in both RoundMatch and Football, while 0 in Basketball is a made three-pointer. The sport must
 * therefore be known before a code is looked up.
 */
package co.vallerel.common.constants;

/*对应服务器的命令字
 */
public class MatchCommand {
    /**
     * Same value as Football.UNKNOWN and Basketball.UNKNOWN, so a code compared against any of the
     * three gives the same result.
     */
    public static final int UNKNOWN_CMD = -1000;

    /**
     * Declares only a score code and has no lookup method; its value 1 matches Football.SCORE.
     */
    public static class RoundMatch {
        public static final int SCORE = 1;
    }

    /**
     * Football codes fall into three bands: -1000 for unknown, 0 to 30 for match actions, and
     * 5000/5001 for the two LOCAL_ states.
     */
    public static class Football {
        public static final int UNKNOWN = -1000;
        /**
         * The LOCAL_ codes sit at 5000 and above, clear of the 0 to 30 action band, so the two
         * kinds can be tested together without clashing.
         */
        public static final int LOCAL_CONTROL_BALL = 5000;
        public static final int LOCAL_DEFEND = 5001;

        /**
         * OWN is 0, so an int field left at its default value reads as this code rather than as
         * UNKNOWN; a "no event" value has to be set to -1000 explicitly.
         */
        public static final int OWN = 0;            //0:乌*乌龙
        public static final int SCORE = 1;          //1:进*进球
        public static final int PENALTY = 2;        //2:点*点球
        public static final int PENALTY_MISSED = 3; //3:点*点球
        public static final int SHOOT = 4;          //4:射*射正
        public static final int SHOOT_MISSED = 5;   //5:射*射偏
        public static final int RED_CARD = 6;       //6:红*红牌
        public static final int BREAK_RULES = 7;    //7 犯规
        public static final int YELLOW_CARD = 9;    //9 黄牌
        public static final int DANGER_ATTACK = 10; //10 危险进攻
        public static final int ATTACK = 11;        //11 普通进攻
        public static final int CORNER_BALL = 12;   //12 角球
        public static final int EXCHANGE = 13;      //13 换人
        /**
         * Numbered apart from PENALTY (2) and PENALTY_MISSED (3), but getName gives each pair the
         * same label.
         */
        public static final int PENALTY_KICK = 14;  //14 点球
        public static final int PENALTY_KICK_MISSED = 15; // 15点球失

        /**
         * Codes 16 to 30 each equal the MatchEvent.Football constant of the same name minus 5000,
         * e.g. SHOOT_FRAME 16 against 5016 and PASS_BALL_FAILED 30 against 5030. The two classes
         * are separate numberings, so a value from one does not name the same action in the other.
         */
        public static final int SHOOT_FRAME = 16;   //16 门框
        public static final int SCORE_BY_HEADER = 17; // 17头球
        public static final int SCORE_BY_FREE_KICK = 18; // 18任意球
        public static final int TRY_THROUGH = 19;    //19 尝试过人
        public static final int THROUGH = 20;       //20 过人
        public static final int OFFSIDE = 21;       //21 越位
        public static final int STRAIGHT = 22;      //22 直塞
        public static final int LONG_PASS = 23;     //23 传中
        public static final int BLOCK = 24;         //24 封堵
        public static final int TACKLE = 25;        //25 拦截
        public static final int STEALS = 26;        //26 抢断
        public static final int CLEAR = 27;         //27 解围
        public static final int SAVES = 28;         //28 扑救
        public static final int PASS_BALL = 29;     //29 传球
        public static final int PASS_BALL_FAILED = 30;  //30传球失败

        /**
         * Looks up the label with one switch that covers every constant in this class. Each case
         * assigns and breaks, so no body runs into the next; only stacked case labels share a
         * body. The result is always a non-null string.
         */
        public static String getName(int command){
            String result = "";
            switch(command){
                case UNKNOWN:{
                    result = "未知";
                    break;
                }
                case LOCAL_CONTROL_BALL:{
                    result = "控球";
                    break;
                }
                case LOCAL_DEFEND:{
                    result = "防守";
                    break;
                }
                case OWN:{
                    result = "乌龙";
                    break;
                }
                case SCORE: {
                    result = "进球";
                    break;
                }
                // The two case labels share one body, so getName(2) and getName(14) return the
                // same string; the next block does the same for 3 and 15.
                case PENALTY:
                case PENALTY_KICK:{
                    result = "点球";
                    break;
                }
                case PENALTY_MISSED:
                case PENALTY_KICK_MISSED:{
                    result = "点球射失";
                    break;
                }
                case SHOOT:{
                    result = "射正";
                    break;
                }
                case SHOOT_MISSED:{
                    result = "射偏";
                    break;
                }
                case RED_CARD:{
                    result = "红牌";
                    break;
                }
                case BREAK_RULES:{
                    result = "犯规";
                    break;
                }
                case YELLOW_CARD:{
                    result = "黄牌";
                    break;
                }
                case DANGER_ATTACK:{
                    result = "危险进攻";
                    break;
                }
                case ATTACK:{
                    result = "普通进攻";
                    break;
                }
                case CORNER_BALL:{
                    result = "角球";
                    break;
                }
                case EXCHANGE:{
                    result = "换人";
                    break;
                }
                case SHOOT_FRAME:{
                    result = "门框";
                    break;
                }
                case SCORE_BY_HEADER:{
                    result = "头球";
                    break;
                }
                case SCORE_BY_FREE_KICK:{
                    result = "任意球";
                    break;
                }
                case TRY_THROUGH:{
                    result = "尝试过人";
                    break;
                }
                case THROUGH:{
                    result = "过人";
                    break;
                }
                case OFFSIDE:{
                    result = "越位";
                    break;
                }
                case STRAIGHT:{
                    result = "直塞";
                    break;
                }
                case LONG_PASS:{
                    result = "传中";
                    break;
                }
                case BLOCK:{
                    result = "封堵";
                    break;
                }
                case TACKLE:{
                    result = "拦截";
                    break;
                }
                case STEALS:{
                    result = "抢断";
                    break;
                }
                case CLEAR:{
                    result = "解围";
                    break;
                }
                case SAVES:{
                    result = "扑救";
                    break;
                }
                case PASS_BALL:{
                    result = "传球";
                    break;
                }
                case PASS_BALL_FAILED:{
                    result = "传球失败";
                    break;
                }
                // Any code not listed, e.g. 8 or 31, ends here and gets the empty string, so
                // callers should test for empty text rather than null.
                default:{
                    result = "";
                }
            }
            return result;
        }
    }

    /**
     * Basketball action codes run 0 to 27 and the pause states run 10000 to 10003. These differ
     * from MatchEvent.Basketball, where a made three-pointer is 1 rather than 0 and a missed
     * two-pointer is 30 rather than 4.
     */
    public static class Basketball {
        public static final int UNKNOWN = -1000;

        /**
         * THREE_POINTS is 0, so an int left at its default value reads as a made three-pointer,
         * not as UNKNOWN -1000.
         */
        public static final int THREE_POINTS = 0;
        public static final int THREE_POINTS_MISSED = 1;
        public static final int TWO_POINTS = 2;
        public static final int FREE_THROW = 3;
        public static final int TWO_POINTS_MISSED = 4; //投篮不中(2分不中)
        public static final int FREE_THROWS_MISSED = 5; //罚球不中
        public static final int FOUL = 6;
        public static final int ASSISTANT = 7;
        public static final int TURN_OVER = 8;
        public static final int STEAL = 9;
        public static final int BLOCK_SHOT = 10; // 盖帽

        public static final int ATTACK_REBOUND = 11;    //11 进攻篮板
        public static final int DEFEND_REBOUND = 12;    //12 防守篮板
        public static final int EXCHANGE = 13;          //13 换人
        public static final int TECHNICAL_FOUL = 14;    //14 技术犯规
        public static final int FLAGRANT_FOUL = 15;     //15 违体犯规
        /**
         * getName gives FREE_THROW (3) and ONE_SHORTS (16) different labels, so the two codes are
         * not interchangeable for display.
         */
        public static final int ONE_SHORTS = 16;        //16 罚球命中（1分命中）
        public static final int ONE_SHORTS_MISSED = 17; //17 罚球不中
        public static final int SEIZE_POWER_FOUL = 18;  //18 夺权犯规
        public static final int PAUSED = 19; //暂停
        /**
         * COACH_B and COACH_B_CIRCLE map to the same label in getName, so the circle variant can
         * be told apart only by its number, 23.
         */
        public static final int COACH_B = 20; //B
        public static final int COACH_C = 21; //C
        public static final int COACH_D = 22; //D
        public static final int COACH_B_CIRCLE = 23; //环形

        public static final int DUNK_SUCCESS = 24;  //扣篮冲筐命中
        public static final int DUNK_MISSED = 25; //扣篮冲筐不中
        public static final int FOUR_POINTS = 26; //四分命中
        public static final int FOUR_POINTS_MISSED = 27; //四分不中

        /**
         * The pause codes start at 10000 and never overlap the 0 to 27 action codes. Only
         * PAUSE_HOME and PAUSE_AWAY have labels in getName, so NOT_PAUSED and PAUSE_OFFICIAL read
         * as the empty string.
         */
        public static final int PAUSE_HOME = 10001;//主队暂停
        public static final int PAUSE_AWAY = 10002; //客队暂停
        public static final int PAUSE_OFFICIAL = 10003; //裁判暂停
        public static final int NOT_PAUSED = 10000;
        /**
         * Works like Football.getName but has no default branch. Because result starts as the
         * empty string, any unlisted code, including UNKNOWN (-1000) and 10003, still returns
         * empty text rather than null.
         */
        public static String getName(int command){
            String result = "";

            switch(command){
                case THREE_POINTS:{
                    result = "3分命中";
                    break;
                }
                case THREE_POINTS_MISSED:{
                    result = "3分不中";
                    break;
                }
                case TWO_POINTS:{
                    result = "2分命中";
                    break;
                }
                case FREE_THROW:{
                    result = "罚球命中";
                    break;
                }
                case TWO_POINTS_MISSED:{
                    result = "2分不中";
                    break;
                }
                case FREE_THROWS_MISSED:{
                    result = "罚篮不中";
                    break;
                }
                case FOUL:{
                    result = "犯规";
                    break;
                }
                case ASSISTANT:{
                    result = "助攻";
                    break;
                }
                case TURN_OVER:{
                    result = "失误";
                    break;
                }
                case STEAL:{
                    result = "抢断";
                    break;
                }
                case BLOCK_SHOT:{
                    result = "盖帽";
                    break;
                }
                case ATTACK_REBOUND:{
                    result = "进攻篮板";
                    break;
                }
                case DEFEND_REBOUND:{
                    result = "防守篮板";
                    break;
                }
                case EXCHANGE:{
                    result = "换人";
                    break;
                }
                case TECHNICAL_FOUL:{
                    result = "技术犯规";
                    break;
                }
                case FLAGRANT_FOUL:{
                    result = "违体犯规";
                    break;
                }
                case ONE_SHORTS:{
                    result = "1分命中";
                    break;
                }
                case ONE_SHORTS_MISSED:{
                    result = "1分不中";
                    break;
                }
                case SEIZE_POWER_FOUL:{
                    result = "夺权犯规";
                    break;
                }
                // PAUSED (19) has a generic label, while the team pauses 10001 and 10002 below get
                // team-specific ones.
                case PAUSED:{
                    result = "暂停";
                    break;
                }
                case DUNK_SUCCESS:{
                    result = "扣篮命中";
                    break;
                }
                case DUNK_MISSED:{
                    result = "扣篮不中";
                    break;
                }
                case FOUR_POINTS: {
                    result = "4分命中";
                    break;
                }
                case FOUR_POINTS_MISSED: {
                    result = "4分不中";
                    break;
                }
                case PAUSE_HOME:{
                    result = "主队暂停";
                    break;
                }
                case PAUSE_AWAY:{
                    result = "客队暂停";
                    break;
                }
                case COACH_B:
                case COACH_B_CIRCLE:
                {
                    result = "教练犯规 (B)";
                    break;
                }
                case COACH_C:{
                    result = "教练犯规 (C)";
                    break;
                }
                case COACH_D:{
                    result = "教练犯规 (D)";
                    break;
                }
            }
            return result;
        }
    }
}

/*
 * Defines integer event codes for basketball and football match records. It also has helpers that
 * turn a code into display text or decide whether a football event qualifies for a video clip.
 * Each nested class numbers its events apart from MatchCommand, so the same action often has a
 * different integer here: a made three-pointer is 1 here and 0 there. The helpers are plain
 * switches or chains of equality tests, and unlisted codes give the empty string or false, never
 * an exception.
 */
package co.vallerel.common.constants;

/*对应服务器的事件字
 *这里事件字已知的有足球、篮球
 */
public class MatchEvent {
    /**
     * Basketball event codes use 1 to 32 for on-court actions and 100 to 106 for match-flow events
     * such as start, pauses and resume.
     */
    public static class Basketball {
        public static final int FOUL = 7; //犯规
        /**
         * REBOUND (6) is a generic rebound that sits alongside ATTACK_REBOUND (11) and
         * DEFEND_REBOUND (12); getActionNameByType gives all three different labels.
         */
        public static final int REBOUND = 6;//篮板
        public static final int ASSISTANT = 3;//助攻

        public static final int BLOCK_SHOT = 9;//盖帽
        public static final int TURN_OVER = 8;//失误
        public static final int STEAL = 5;//抢断
        public static final int TWO_POINTS = 2;//命中2分
        public static final int THREE_POINTS = 1;//命中3分
        public static final int FREE_THROW = 4;//罚球命中

        public static final int TECHNICAL_FOUL = 14; //技术犯规
        public static final int FLAGRANT_FOUL = 15; // 违体犯规
        public static final int EXCHANGE = 13;  ///换人
        public static final int SEIZE_POWER_FOUL = 18;   //夺权犯规
        public static final int COACH_B = 20;      //教练犯规 B
        public static final int COACH_C = 21;      //教练犯规 C
        public static final int COACH_D = 22;      //教练犯规 D
        public static final int COACH_B_CIRCLE = 23;      //教练犯规 环形
        /**
         * Same integer as MatchEvent.Football.CONTROL_BALL (106), so a bare event code only has
         * meaning together with its sport.
         */
        public static final int PAUSED = 106;       //暂停
        public static final int UNKNOWN = -1;

        public static final int MATCH_START = 103;

        public static final int DEFEND_REBOUND = 12;       //防守篮板
        public static final int ATTACK_REBOUND = 11;    //进攻篮板

        public static final int PAUSE_AWAY = 102;    //客队暂停
        public static final int PAUSE_HOME = 101;    //主队暂停
        public static final int PAUSE_GF = 100;    //裁判暂停
        public static final int MATCH_RESUME = 104;   //比赛继续
        public static final int CHECK_POINTS = 10;
        /**
         * Missed-shot codes sit at 30 to 32, away from the made-shot codes 1, 2 and 4, and no
         * fixed offset links them: three-pointer 1 pairs with 31, two-pointer 2 with 30, free
         * throw 4 with 32.
         */
        public static final int TWO_POINTS_MISSED = 30;   //投篮不中（2分不中）
        public static final int THREE_POINTS_MISSED = 31; //3分不中
        public static final int FREE_THROWS_MISSED = 32;   //罚球不中
        public static final int ONE_SHORTS = 16;  //1分命中
        public static final int ONE_SHORTS_MISSED = 17;   // 1分不中
        public static final int DUNK_SUCCESS = 24;   //扣篮
        public static final int DUNK_MISSED = 25;   //扣篮不中
        public static final int FOUR_POINTS = 26;   //4分命中
        public static final int FOUR_POINTS_MISSED = 27;   //4分不中




        /**
         * Returns the Chinese action label through a switch with no default. Since result starts
         * empty, codes without a case come back as the empty string. These include EXCHANGE (13),
         * CHECK_POINTS (10), MATCH_RESUME (104), the dunk and four-point codes 24 to 27, and
         * UNKNOWN (-1).
         */
        public static String getActionNameByType(int actionType){
            String result = "";
            switch (actionType) {
                case Basketball.FOUL:
                    result = "犯规";
                    break;
                case Basketball.ATTACK_REBOUND:
                    result = "进攻篮板";
                    break;
                case Basketball.DEFEND_REBOUND:
                    result = "防守篮板";
                    break;
                case Basketball.REBOUND:
                    result = "篮板";
                    break;
                case Basketball.ASSISTANT:
                    result = "助攻";
                    break;
                case Basketball.BLOCK_SHOT:
                    result = "盖帽";
                    break;
                case Basketball.TURN_OVER:
                    result = "失误";
                    break;
                case Basketball.STEAL:
                    result = "抢断";
                    break;
                case Basketball.THREE_POINTS:
                    result = "命中3分";
                    break;
                case Basketball.THREE_POINTS_MISSED:
                    result = "3分不中";
                    break;
                case Basketball.TWO_POINTS:
                    result = "命中2分";
                    break;
                case Basketball.TWO_POINTS_MISSED:
                    result = "2分不中";
                    break;

                case Basketball.FREE_THROW:
                    result = "罚球命中";
                    break;
                case Basketball.FREE_THROWS_MISSED:
                    result = "罚篮不中";
                    break;


                case Basketball.TECHNICAL_FOUL:
                    result = "技术犯规";
                    break;
                case Basketball.FLAGRANT_FOUL:
                    result = "违体犯规";
                    break;
                case Basketball.ONE_SHORTS:
                    result = "命中1分";
                    break;
                case Basketball.ONE_SHORTS_MISSED:
                    result = "1分不中";
                    break;



                case Basketball.SEIZE_POWER_FOUL:
                    result = "夺权犯规";
                    break;
                case Basketball.COACH_B:
                case Basketball.COACH_B_CIRCLE:
                    result = "教练犯规 (B)";
                    break;
                case Basketball.COACH_C:
                    result = "教练犯规 (C)";
                    break;
                case Basketball.COACH_D:
                    result = "教练犯规 (D)";
                    break;

                case Basketball.MATCH_START:{
                    result = "比赛开始";
                    break;
                }
                // All four pause events, 106, 100, 102 and 101, give one generic label, unlike
                // MatchCommand.Basketball, which labels home and away pauses separately.
                case Basketball.PAUSED:
                case Basketball.PAUSE_GF:
                case Basketball.PAUSE_AWAY:
                case Basketball.PAUSE_HOME: {
                    result = "暂停";
                    break;
                }

            }
            return result;
        }
    }

    /**
     * Football event codes mix three ranges: 0 to 38 for core events; -100, 106 and 110 for
     * ball-control and foul states; and 5016 to 5030 for detailed actions.
     */
    public static class Football {
        /**
         * Fixed live-text strings; no method in this class reads them.
         */
        public static final String LIVE_TEXT_SECOND_FIELD = "下半场";
        public static final String LIVE_TEXT_MIDDLE = "中场";
        public static final String LIVE_TEXT_PENALTY_END = "点球大战结束";
        public static final String LIVE_TEXT_GAME_START = "比赛开始";
        public static final String LIVE_TEXT_MATCH_PAUSED = "比赛暂停";
        public static final String LIVE_TEXT_MATCH_RESUMED = "比赛继续";

        /**
         * UNKNOWN is -1 here but -1000 in MatchCommand.Football, so the two unknown markers are
         * not interchangeable.
         */
        public static final int UNKNOWN = -1;

        /**
         * SCORE is 0, so an int left at its default value reads as a goal, and getTypeName labels
         * it as one.
         */
        public static final int SCORE = 0;     //得分/进球

        public static final int PENALTY = 1;   //点球
        public static final int OWN = 2;   //乌龙
        public static final int YELLOW_CARD = 3;   //黄牌
        public static final int RED_CARD = 4;   //红牌
        public static final int TWO_YELLOW = 5;   //2黄（换算成1红）

        public static final int OUTSIDE_BALL = 9;
        public static final int PENALTY_KICK = 7; //点球
        public static final int PENALTY_MISSED = 8; //点失
        public static final int FREE_KICK = 11; // 任意球
        public static final int GOAL_BALL = 12; //得球
        public static final int EXCHANGE = 13; //换人

        public static final int INJURED = 23;   //受伤
        public static final int SHOOTING = 18;   //射门
        public static final int ATTACK = 20; //进攻
        public static final int SHE_PIAN = 19;   //射偏
        public static final int CORNER_KICK = 10; //角球
        public static final int DANGEROUS_OFFENSE = 21;//危险进攻
        public static final int BALL_CONTROL_RATE = 22; // 球权占比
        public static final int BALL_CONTROL_TIME = 38; // 控球时间

        public static final int GAME_START = 14;//比赛开始
        public static final int MIDFIELDER = 15;//中场
        public static final int END = 16;//结束
        public static final int HALF_SCORE = 17;   //半场比分
        public static final int OVER_TIME_END = 24; //加时赛结束
        public static final int PENALTY_KILL = 25; //点球大战

        /**
         * Each code from 5016 to 5030 is the MatchCommand.Football code of the same name plus
         * 5000, e.g. OFFSIDE 21 becomes 5021.
         */
        public static final int SHOOT_FRAME = 5016;   //门框
        public static final int SCORE_BY_HEADER = 5017; // 头球
        public static final int SCORE_BY_FREE_KICK = 5018; // 任意球
        public static final int TRY_THROUGH = 5019; //尝试过人
        public static final int THROUGH = 5020; // 过人
        public static final int OFFSIDE = 5021; //越位
        public static final int STRAIGHT = 5022; //直塞
        public static final int LONG_PASS = 5023; //传中
        public static final int BLOCK = 5024; // 封堵
        public static final int TACKLE = 5025; // 拦截
        public static final int STEALS = 5026; // 抢断
        public static final int CLEAR = 5027; // 解围
        public static final int SAVES = 5028; // 扑救
        public static final int PASS_BALL = 5029; //传球
        public static final int PASS_BALL_FAILED = 5030; // 传球失败
        public static final int LOSE_BALL = -100; // 丢失控球(C++定义，后台没有)
        public static final int CONTROL_BALL = 106; // 开始控球(C++定义，后台没有)
        public static final int ORDINARY_FOUL = 110; // 普通犯规（C++定义，后台没有）

        //是否有视频集花字
        public static boolean videoClipChecked(int evtType) {
            // True for exactly eight codes: SCORE 0, PENALTY 1, OWN 2, PENALTY_KICK 7,
            // PENALTY_MISSED 8, FREE_KICK 11, SCORE_BY_HEADER 5017 and SCORE_BY_FREE_KICK 5018.
            // Every one of these also passes videoClipAvailable.
            return
                    evtType == Football.SCORE
                            || evtType == Football.PENALTY
                            || evtType == Football.OWN
                            || evtType == Football.PENALTY_KICK
                            || evtType == Football.PENALTY_MISSED
                            || evtType == Football.FREE_KICK
                            || evtType == Football.SCORE_BY_HEADER
                            || evtType == Football.SCORE_BY_FREE_KICK
                    ;
        }

        /**
         * Accepts sixteen codes: the eight of videoClipChecked, plus YELLOW_CARD, RED_CARD, SAVES,
         * SHOOTING, SHE_PIAN, THROUGH, OFFSIDE and SHOOT_FRAME. For example, YELLOW_CARD 3 is true
         * here but false there, while EXCHANGE 13 is false in both.
         */
        public static boolean videoClipAvailable(int event){
            return
                    event == Football.SCORE
                            || event == Football.PENALTY
                            || event == Football.OWN
                            || event == Football.YELLOW_CARD
                            || event == Football.RED_CARD
                            || event == Football.PENALTY_KICK
                            || event == Football.PENALTY_MISSED
                            || event == Football.FREE_KICK
                            || event == Football.SAVES
                            || event == Football.SHOOTING
                            || event == Football.SHE_PIAN
                            || event == Football.THROUGH
                            || event == Football.OFFSIDE
                            || event == Football.SHOOT_FRAME // 门框
                            || event == Football.SCORE_BY_HEADER // 头球
                            || event == Football.SCORE_BY_FREE_KICK // 任意球
                    ;
        }

        /**
         * Only SCORE (0) has a label; every other code, including PENALTY 1 and OWN 2, returns the
         * empty string.
         */
        public static String getTypeName(int scoreType) {
            String scoreTextName = "";
            switch (scoreType) {
                case Football.SCORE: {  //进球
                    scoreTextName = "进球";
                    break;
                }
            }
            return scoreTextName;
        }
    }

}

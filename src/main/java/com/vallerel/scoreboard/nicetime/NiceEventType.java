/*
 * Integer event codes with UNKNOWN at zero and one nested holder per sport. Football values sit in
 * the 1000s and basketball values in the 2000s, so the thousands digit alone tells the sport.
 * Values are compile-time constants, so callers get them inlined and must be recompiled if a
 * number changes.
 */
package com.vallerel.scoreboard.nicetime;

public class NiceEventType {

    /**
     * Zero lies outside both sport ranges, so it never collides with a real event code.
     */
    public static final int UNKNOWN = 0;

    /**
     * Football uses 1001–1007 for goals, penalties and saves, and 1101–1127 for the other events;
     * declaration order does not follow numeric order.
     */
    public static final class Football {

        public static final int SCORE           = 1001;// 进球
        public static final int OWN             = 1002;// 乌龙
        public static final int PENALTY         = 1003;// 点球
        public static final int FREE_KICK       = 1004;// 任意球
        public static final int HEADER          = 1005;// 头球
        public static final int PENALTY_MISSED  = 1006;// 点球未进
        public static final int SAVES           = 1007;// 扑救
        public static final int OFFSIDE         = 1102;// 越位
        public static final int FOUL            = 1103;// 犯规
        public static final int YELLOW_CARD     = 1104;// 黄牌
        /**
         * RED_CARD is 1101, the lowest of the 11xx run, though it is listed after YELLOW_CARD
         * (1104), so match on the value and never on position.
         */
        public static final int RED_CARD        = 1101;// 红牌
        /**
         * SHOOTING (1105) and SHOOT (1123) carry the same label but are different numbers, so a
         * switch case for one does not catch the other.
         */
        public static final int SHOOTING        = 1105;// 射门
        public static final int SHOOT_FRAME     = 1106;// 射正
        public static final int SHOOT_MISSED    = 1107;// 射偏
        public static final int CORNER_KICK     = 1108;// 角球
        public static final int SUBSTITUTION    = 1109;// 替补
        public static final int CLEAR           = 1110;// 解围
        public static final int TACKLE          = 1111;// 抢断
        public static final int STEALS          = 1112;// 抄截
        public static final int BLOCK           = 1113;// 封堵
        public static final int DANGER_OFFENSE  = 1114;// 危险进攻
        public static final int THROUGH         = 1115;// 过人
        public static final int ATTACK          = 1117;// 进攻
        public static final int PASS_BALL       = 1118;// 传球
        public static final int STRAIGHT        = 1119;// 直塞
        public static final int CENTER_PASS     = 1120;// 中路传中
        public static final int PASS_BALL_MISSED= 1121;// 传球失误
        public static final int ASSIST          = 1122;// 助攻
        public static final int SHOOT           = 1123;// 射门
        public static final int STAR            = 1124;// 明星
        public static final int TRIVIA          = 1125;// 趣闻
        public static final int AWARD           = 1126;// 奖项
        public static final int LORE            = 1127;// 传奇
        /**
         * Declared last but numbered 1116, filling the gap between THROUGH (1115) and ATTACK
         * (1117).
         */
        public static final int TRY_THROUGH     = 1116; //尝试过人

    }

    /**
     * The two holders reuse names such as FOUL, STEALS and STAR with different numbers, so always
     * qualify them by sport class.
     */
    public static final class Basketball {

        public static final int ONE_SHOTS           = 2001;// 一分球
        public static final int TWO_SHOTS           = 2002;// 二分球
        public static final int THREE_SHOTS         = 2003;// 三分球
        public static final int FREE_THROWS         = 2004;// 罚球球
        /**
         * Misses mirror the made-shot codes plus 100: THREE_SHOTS 2003 becomes THREE_SHOTS_MISSED
         * 2103.
         */
        public static final int ONE_SHOTS_MISSED    = 2101;// 一分球未进
        public static final int TWO_SHOTS_MISSED    = 2102;// 二分球未进
        public static final int THREE_SHOTS_MISSED  = 2103;// 三分球未进
        public static final int FREE_THROWS_MISSED  = 2104;// 罚球未进
        /**
         * The 21xx run carries on with non-shot events from here, so only 2101–2104 are misses.
         */
        public static final int FOUL                = 2105;// 犯规
        public static final int FLAGRANT_FOUL       = 2106;// 恶意犯规
        public static final int TECHNICAL_FOUL      = 2107;// 技术犯规
        public static final int SEIZE_POWER_FOUL    = 2108;// 抢断犯规
        public static final int ASSISTS             = 2109;// 助攻球
        public static final int ERROR               = 2110;// 失误
        public static final int STEALS              = 2111;// 抢断
        public static final int BLOCKS              = 2112;// 盖帽
        public static final int BEFORE_TOTAL_BOARDS = 2113;// 前场篮板
        public static final int AFTER_TOTAL_BOARDS  = 2114;// 后场篮板
        public static final int BOARD               = 2115;// 篮板
        public static final int DUNK                = 2116;// 扣篮
        public static final int FAST_ATTACK         = 2117;// 快攻
        public static final int STAR                = 2118;// 明星
        public static final int TRIVIA              = 2119;// 趣闻
        public static final int AWARD               = 2120;// 奖项
        public static final int LORE                = 2121;// 传奇
    }
}

/*
 * Defines int codes for match states and turns them into display names. The top-level constants
 * form a coarse set: not begun, started, ended and delayed, plus two negative sentinels. The
 * nested Football, RoundedMatch and Basketball classes hold finer per-sport codes with Chinese
 * labels, and getStateByStateInMatch collapses a Football code into the coarse set.
 * getStateNameArray and getStateValueArray build parallel arrays from the PeriodBean list of a
 * per-sport provider. Every member is static and no mutable state is shared, so calls may come in
 * any order.
 */
package co.vallerel.common.constants;

import android.content.Context;

import co.vallerel.common.bean.PeriodBean;

import java.util.List;

public class MatchState {

    /**
     * Both sentinels are negative, so they can never collide with the coarse codes 0 to 3;
     * getStateByStateInMatch returns UNSPECIFIED for any Football code it does not list.
     */
    public static final int PAUSED = -200;

    public static final int UNSPECIFIED = -100;

    public static final int NOT_BEGIN = 0;

    public static final int START = 1;
    public static final int END = 2;
    public static final int DELAY = 3;

    /**
     * Names of the states offered for a sport (0 football, 1 basketball of four quarters); null
     * for other sports.
     */
    public static String[] getStateNameArray(Context context, int sportType) {
        // Each call builds a fresh provider and list. Both arrays are filled in list order, so
        // index i here matches index i of getStateValueArray as long as the provider returns the
        // same order each time.
        List<PeriodBean> states = getStateList(sportType);
        // Only sport types 0 and 1 have a list; any other value yields null, so callers must check
        // before using the array.
        if (states == null) {
            return null;
        }
        String[] names = new String[states.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = states.get(i).getPeriodName();
        }
        return names;
    }

    /**
     * The state codes in the order of getStateNameArray.
     */
    public static int[] getStateValueArray(Context context, int sportType) {
        List<PeriodBean> states = getStateList(sportType);
        if (states == null) {
            return null;
        }
        int[] values = new int[states.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = states.get(i).getPeriodType();
        }
        return values;
    }

    /**
     * Sport 0 uses the football provider, and sport 1 uses the basketball provider built with 4.
     * Each call creates a new provider instance.
     */
    private static List<PeriodBean> getStateList(int sportType) {
        switch (sportType) {
            case 0:
                return new FootballMatchStateListProvider().get();
            case 1:
                return new BasketballMatchStateListProvider(4).get();
            default:
                return null;
        }
    }

    /**
     * Maps a Football code to the coarse set. For example, FIRST_HALF (1) gives START (1) and
     * PUT_OFF (13) gives DELAY (3). Codes that no case lists, such as WAIST (14), ABNORMA_GAME
     * (18) or the gaps 10, 12 and 17, fall to UNSPECIFIED.
     */
    public static int getStateByStateInMatch(int stateInMatch) {
        int state;
        switch (stateInMatch) {
            case Football.UNOPENED:
                state = NOT_BEGIN;
                break;
            case Football.FIRST_HALF:
            case Football.MIDFIELDER:
            case Football.SECOND_HALF:
            case Football.BREAK:
            case Football.OVER_TIME:
            case Football.OVER_TIME_FIRST_HALF:
            case Football.OVER_TIME_SECOND_HALF:
            case Football.PENALTY_KICK:
            case Football.GOLDEN_GOAL:
            // PAUSE and BREAK count as a started match here, not as delayed.
            case Football.PAUSE:
                state = START;
                break;
            case Football.FINISH_THE_FIELD:
            case Football.CANCELED:
            case Football.GIVE_UP:
                state = END;
                break;
            case Football.PUT_OFF:
            case Football.DETERMINED:
                state = DELAY;
                break;
            default:
                state = UNSPECIFIED;
        }
        return state;
    }

    /**
     * Detailed football codes with gaps at 10, 12 and 17; each code is matched to a label in
     * getStatusName.
     */
    public static class Football {
        /** 0 未开赛 */
        public static final int UNOPENED = 0;

        /** 1 上半场 */
        public static final int FIRST_HALF = 1;

        /** 2 中场 */
        public static final int MIDFIELDER = 2;

        /** 3 下半场 */
        public static final int SECOND_HALF = 3;

        /** 4 完场 */
        public static final int FINISH_THE_FIELD = 4;

        /** 5 中断 */
        public static final int BREAK = 5;

        /** 6 取消 */
        public static final int CANCELED = 6;

        /** 7 加时 */
        public static final int OVER_TIME = 7;

        /** 8 加时赛上半场 */
        public static final int OVER_TIME_FIRST_HALF = 8;

        /** 9 加时赛下半场 */
        public static final int OVER_TIME_SECOND_HALF = 9;


        /** 11 点球决战 */
        public static final int PENALTY_KICK = 11;

        /** 13 推迟 */
        public static final int PUT_OFF = 13;

        /** 14 腰斩 */
        public static final int WAIST = 14;

        /** 15 待定 */
        public static final int DETERMINED = 15;

        /** 16 金球 */
        public static final int GOLDEN_GOAL = 16;

        /** 18 比赛异常 */
        public static final int ABNORMA_GAME = 18;

        /** 19 弃权 */
        public static final int GIVE_UP = 19;

        /** 20 暂停 */
        public static final int PAUSE = 20;

        /**
         * Narrower than the START group of getStateByStateInMatch: BREAK and GOLDEN_GOAL map to
         * START there but give false here.
         */
        public static boolean isPlaying(int status) {
            return status == FIRST_HALF ||
                    status == MIDFIELDER ||
                    status == SECOND_HALF ||
                    status == OVER_TIME ||
                    status == OVER_TIME_FIRST_HALF ||
                    status == OVER_TIME_SECOND_HALF ||
                    status == PENALTY_KICK ||
                    status == PAUSE;
        }

        /**
         * Unknown codes give an empty string, so an empty label means the code is not in the
         * table.
         */
        public static String getStatusName(int status) {
            switch (status) {
                case UNOPENED:
                    return "未开赛";
                case FIRST_HALF:
                    return "上半场";
                case MIDFIELDER:
                    return "中场";
                case SECOND_HALF:
                    return "下半场";
                case FINISH_THE_FIELD:
                    return "完场";
                case BREAK:
                    return "中断";
                case CANCELED:
                    return "取消";
                case OVER_TIME:
                    return "加时";
                case OVER_TIME_FIRST_HALF:
                    return "加时赛上半场";
                case OVER_TIME_SECOND_HALF:
                    return "加时赛下半场";
                case PENALTY_KICK:
                    return "点球决战";
                case PUT_OFF:
                    return "推迟";
                case WAIST:
                    return "腰斩";
                case DETERMINED:
                    return "待定";
                case GOLDEN_GOAL:
                    return "金球";
                case PAUSE:
                    return "暂停";
                case ABNORMA_GAME:
                    return "比赛异常";
                case GIVE_UP:
                    return "弃权";
                default:
                    return "";
            }
        }
    }

    /**
     * Codes for round-based matches: plain states 0 to 9, plus a separate encoding in which a
     * round number is multiplied by QUARTER_STATE_OFFSET.
     */
    public static class RoundedMatch {

        public static final int UNOPENED = 0;

        public static final int PLAYING = 1;

        public static final int FINISHED = 2;

        public static final int GAME_POINT = 3;

        public static final int BREAK = 4;

        public static final int CANCEL = 5;

        public static final int EXTENSION = 6;

        public static final int WAIST = 7;

        public static final int BE_DETERMINED = 8;

        public static final int GIVE_UP = 9;

        /**
         * Keeps round-encoded values (1000, 2000, …) well above the plain codes 0 to 9, so the two
         * ranges never overlap.
         */
        private static final int QUARTER_STATE_OFFSET = 1000;

        public static String getQuarterName(int quarter) {
            // Formats the round number with the default locale, so 3 becomes "第3局".
            return String.format("第%d局", quarter);
        }

        public static int getStateOfQuarter(int quarter) {
            // Round 3 gives 3000. There is no range check, so callers pass positive round numbers.
            return quarter * QUARTER_STATE_OFFSET;
        }

        public static int getQuarterByState(int state) {
            // Inverse of getStateOfQuarter by integer division, floored at 1. For example, 3000
            // and 3999 both give 3, while the plain codes 0 to 9 and negative values give 1.
            return Math.max(1, state / QUARTER_STATE_OFFSET);
        }

        public static boolean belongToUnOpen(int state) {
            // True for UNOPENED, PLAYING and GAME_POINT; every other code gives false.
            return state == UNOPENED || state == PLAYING || state == GAME_POINT;
        }

        /**
         * Unknown codes give "未知", whereas Football.getStatusName gives an empty string.
         */
        public static String getName(int state) {
            switch (state) {
                case UNOPENED:
                    return "未开赛";
                case PLAYING:
                    return "进行中";
                case FINISHED:
                    return "比赛结束";
                case GAME_POINT:
                    return "赛点";
                case BREAK:
                    return "中断";
                case CANCEL:
                    return "取消";
                case EXTENSION:
                    return "延期";
                case WAIST:
                    return "腰斩";
                case BE_DETERMINED:
                    return "待定";
                case GIVE_UP:
                    return "弃权";
                default:
                    return "未知";
            }
        }

        public static String getName(int state, int quarter) {
            // The round number only replaces the label while PLAYING with a positive round. For
            // example, (1, 2) gives "第2局", (1, 0) gives "进行中", and (3, 2) gives "赛点".
            if (state == PLAYING && quarter > 0) {
                return String.format("第%d局", quarter);
            } else {
                return getName(state);
            }
        }

        public static boolean isMatchPlaying(int state) {
            // Only PLAYING and GAME_POINT count as in play; UNOPENED gives false here even though
            // belongToUnOpen accepts it.
            switch (state) {
                case PLAYING:
                case GAME_POINT:
                    return true;
                default:
                    return false;
            }
        }

    }

    /**
     * The odd codes 1, 3, 5 and 7 are running quarters, and each following even code marks that
     * quarter finished; codes 12 to 18 are irregular outcomes.
     */
    public static class Basketball {

        public static final int Unopened = 0;
        public static final int Section1 = 1;
        public static final int Section1Finish = 2;
        public static final int Section2 = 3;
        public static final int Section2Finish = 4;
        public static final int Section3 = 5;
        public static final int Section3Finish = 6;
        public static final int Section4 = 7;
        public static final int Section4Finish = 8;
        public static final int FinishField = 9;
        public static final int Overtime = 10;
        public static final int OvertimeFinish = 11;
        public static final int Break = 12;
        public static final int Cancel = 13;
        public static final int Extension = 14;
        public static final int Waist = 15;
        public static final int BeDetermined = 16;
        public static final int AbnormalGame = 17;
        public static final int GIVE_UP = 18;

        public static final int DELETED = 13;// 已删除

        /**
         * Only running periods count: the four quarter codes and Overtime. Finished-section codes
         * and OvertimeFinish give false.
         */
        public static boolean isStatusPlaying(int status) {
            return status == Section1 ||
                    status == Section2 ||
                    status == Section3 ||
                    status == Section4 ||
                    status == Overtime;
        }

        /**
         * @return 篮球的小节等信息, named as in a match of four quarters
         */
        public static String getStatusName(int status) {
            // Uses four-section naming and no overtime number.
            return getStatusName(status, 4, 0);
        }

        /**
         * @return 篮球的小节等信息
         */
        public static String getStatusName(int status, int section) {
            return getStatusName(status, section, 0);
        }

        /**
         * @return 篮球的小节等信息
         */
        public static String getStatusName(int status, int section, int overtimeNum) {
            // section is the number of periods in the format: 1 names Section1 as the whole game,
            // 2 names halves, and any other value uses quarter names. For example, (Section2, 2)
            // gives "下半场" and (Section2, 4) gives "第二节". Section3 and Section4 ignore section. A
            // positive overtimeNum is appended, so (Overtime, 4, 2) gives "加时2".
            switch (status) {
                case Unopened:
                    return "未开赛";
                case Section1:
                    return section == 1 ? "进行中" : section == 2 ? "上半场" : "第一节";
                case Section1Finish:
                    return section == 1 ? "常规时间结束" : section == 2 ? "上半场结束" : "第一节完";
                case Section2:
                    return section == 2 ? "下半场" : "第二节";
                case Section2Finish:
                    return section == 2 ? "下半场结束" : "第二节完";
                case Section3:
                    return "第三节";
                case Section3Finish:
                    return "第三节完";
                case Section4:
                    return "第四节";
                case Section4Finish:
                    return "第四节完";
                case FinishField:
                    return "完场";
                case Overtime:
                    return overtimeNum > 0 ? ("加时" + overtimeNum) : "加时赛";
                case OvertimeFinish:
                    return overtimeNum > 0 ? ("加时" + overtimeNum + "(完)") : "加时(完)";
                case Break:
                    return "中断";
                case Cancel:
                    return "取消";
                case Extension:
                    return "延期";
                case Waist:
                    return "腰斩";
                case BeDetermined:
                    return "待定";
                case AbnormalGame:
                    return "异常";
                case GIVE_UP:
                    return "弃权";
                default:
                    return "";
            }
        }

        /**
         * Covers every irregular outcome from Break to GIVE_UP. Unopened, section codes,
         * FinishField and both overtime codes give false.
         */
        public static boolean isStatusUnexpected(int status) {
            return status == Extension ||
                    status == Waist ||
                    status == BeDetermined ||
                    status == Cancel ||
                    status == Break ||
                    status == AbnormalGame ||
                    status == GIVE_UP;
        }

        public static boolean isOverTime(int status) {
            return status == Overtime || status == Basketball.OvertimeFinish;
        }

        /**
         * Turns a Basketball state code into a period number that depends on the match type. The
         * running and finished codes of one period give the same number, and unmatched states give
         * 0.
         */
        public static int getQuarterNum(int state, @MatchTypeInt int matchType) {
            switch (matchType) {
                // For BASKETBALL, only the first section (1) and overtime (2) are numbered;
                // Section2 through Section4Finish give 0.
                case MatchType.BASKETBALL: {
                    if (state == Basketball.Section1 || state == Basketball.Section1Finish) {
                        return 1;
                    } else if (state == Basketball.Overtime || state == Basketball.OvertimeFinish) {
                        return 2;
                    } else {
                        return 0;
                    }
                }

                // Ping pong numbers three sections, and overtime comes fourth. For example,
                // Section3Finish (6) gives 3.
                case MatchType.PING_PONG: {
                    if (state == Section1 || state == Section1Finish) {
                        return 1;
                    } else if (state == Section2 || state == Section2Finish) {
                        return 2;
                    } else if (state == Section3 || state == Section3Finish) {
                        return 3;
                    } else if (state == Overtime || state == OvertimeFinish) {
                        return 4;
                    } else {
                        return 0;
                    }
                }

                // Badminton numbers two sections, and overtime comes third.
                case MatchType.BADMINTON: {
                    if (state == Section1 || state == Section1Finish) {
                        return 1;
                    } else if (state == Section2 || state == Section2Finish) {
                        return 2;
                    } else if (state == Overtime || state == OvertimeFinish) {
                        return 3;
                    } else {
                        return 0;
                    }
                }

                // Any other match type numbers four sections, and overtime comes fifth. For
                // example, Overtime (10) gives 5.
                default: {
                    if (state == Section1 || state == Section1Finish) {
                        return 1;
                    } else if (state == Section2 || state == Section2Finish) {
                        return 2;
                    } else if (state == Section3 || state == Section3Finish) {
                        return 3;
                    } else if (state == Section4 || state == Section4Finish) {
                        return 4;
                    } else if (state == Overtime || state == OvertimeFinish) {
                        return 5;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }
}

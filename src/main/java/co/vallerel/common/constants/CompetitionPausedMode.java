/*
 * Integer codes for a competition's pause mode, with 0 meaning unknown.
 */
package co.vallerel.common.constants;

/**
 * 比赛 暂停模式
 */
public class CompetitionPausedMode {
    public static final int UNKNOWN = 0;
    public static final int EVERY_SECTION = 1;
    public static final int HALF_SECTION = 2;
}

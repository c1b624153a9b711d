/*
 * Three distinct int codes, 0 to 2, for scoreboard modes.
 */
package co.vallerel.common.constants;

public class ScoreboardMode {

    public static final int PRO = 0;
    public static final int STANDARD = 1;
    public static final int STREET_BALL = 2;

}

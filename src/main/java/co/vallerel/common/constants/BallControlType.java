/*
 * Plain integer codes for the ball-control side; each canceled code is its side's code times ten.
 */
package co.vallerel.common.constants;

public class BallControlType {
    public static final int NONE = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int LEFT_CANCELED = 10;
    public static final int RIGHT_CANCELED = 20;
}

/*
 * Constants for a spot's type; STROKE and FILL use separate bits, and FILL_AND_STROKE is zero.
 */
package cn.meltavex.spotsview;

public class SpotType {
    /**
     * 绘制填充和边框
     */
    public static final int FILL_AND_STROKE = 0;
    /**
     * 仅绘制边框
     */
    public static final int STROKE = 1;
    /**
     * 仅绘制填挺
     */
    public static final int FILL = 1 << 4;
}

/*
 * Read-only description of one spot: border color, fill color and drawing type.
 */
package cn.meltavex.spotsview;

public interface Spot {
    int getBorderColor();

    int getSolid();

    @SpotTypeInt int getType();

}

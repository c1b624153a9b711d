/*
 * Integer source codes for a scanned code; note that ZHUSHOU and ZHU_SHOU hold different values,
 * 0x03 and 100.
 */
package com.vallerel.codeaction;

public class QRCodeSourceType {
    public static final int LEYU = 0x01;

    public static final int VALLEREL = 0x02;

    /**
     * 助手
     */
    public static final int ZHUSHOU = 0x03;

    public static final int ZHU_SHOU = 100;

    /**
     * 其他平台链接
     */
    public static final int OTHERS = 0x04;
}

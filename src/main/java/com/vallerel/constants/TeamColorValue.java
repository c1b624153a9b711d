/*
 * Defines the fixed palette of 18 team colours. Each colour has a Chinese display name, a
 * six-digit hex text and an int value. Values run in steps of one from WHITE = 1 to BRIGHT_GREEN =
 * 18. TeamColor builds its lookup tables from these triples. MIN and MAX give the inclusive range
 * that TeamColor.checkValidColor accepts.
 */
package com.vallerel.constants;

@Deprecated
public class TeamColorValue {
    /**
     * Every colour is a name, text and value triple. TeamColor needs all three kept in step with
     * its tables and switches.
     */
    public static final String WHITE_NAME = "白色";
    public static final String WHITE_TEXT = "#FFFFFF";
    public static final int WHITE = 1;
    public static final String RED_NAME = "红色";
    public static final String RED_TEXT = "#FF0000";
    public static final int RED = 2;
    public static final String SKY_BLUE_NAME = "天蓝色";
    public static final String SKY_BLUE_TEXT = "#4DD3FF";
    public static final int SKY_BLUE = 3;
    public static final String DEEP_BLUE_NAME = "深蓝色";
    public static final String DEEP_BLUE_TEXT = "#3988F6";
    public static final int DEEP_BLUE = 4;
    public static final String YELLOW_NAME = "黄色";
    public static final String YELLOW_TEXT = "#FFD100";
    public static final int YELLOW = 5;
    public static final String GREEN_NAME = "绿色";
    public static final String GREEN_TEXT = "#2EB58B";
    public static final int GREEN = 6;
    public static final String BLACK_NAME = "黑色";
    public static final String BLACK_TEXT = "#000000";
    public static final int BLACK = 7;
    public static final String PURPLE_NAME = "紫色";
    public static final String PURPLE_TEXT = "#9C6DED";
    public static final int PURPLE = 8;
    public static final String PINK_NAME = "粉色";
    public static final String PINK_TEXT = "#F38ADF";
    public static final int PINK = 9;
    public static final String ORANGE_NAME = "橙色";
    public static final String ORANGE_TEXT = "#FF7C20";
    public static final int ORANGE = 10;
    public static final String GRAY_NAME = "灰色";
    public static final String GRAY_TEXT = "#D1D1D1";
    public static final int GRAY = 11;
    public static final String OTHERS_NAME = "其他";
    public static final String OTHERS_TEXT = "#7DB976";
    public static final int OTHERS = 12;
    public static final String DARK_NAME = "深色";
    public static final String DARK_TEXT = "#888888";
    public static final int DARK = 13;
    public static final String LIGHT_NAME = "浅色";
    public static final String LIGHT_TEXT = "#ECECEC";
    public static final int LIGHT = 14;
    public static final String RED_BLACK_NAME = "红黑混合";
    public static final String RED_BLACK_TEXT = "#561515";
    public static final int RED_BLACK = 15;
    public static final String BLUE_BLACK_NAME = "蓝黑混合";
    public static final String BLUE_BLACK_TEXT = "#132044";
    public static final int BLUE_BLACK = 16;
    public static final String RED_WHITE_NAME = "红白混合";
    public static final String RED_WHITE_TEXT = "#D48181";
    public static final int RED_WHITE = 17;
    public static final String BRIGHT_GREEN_NAME = "荧光绿";
    /**
     * This hex text differs from the resource name used for this value in TeamColor, which is
     * coat_color_cff142.
     */
    public static final String BRIGHT_GREEN_TEXT = "#CFFD42";
    public static final int BRIGHT_GREEN = 18;

    /**
     * Lies outside MIN to MAX, so TeamColor.checked replaces it with the home or away default.
     */
    public static final int UNKNOWN = -1;

    /**
     * this project color range is 1 - 18;
     */
    public static final int MIN = WHITE;
    /**
     * Raising this to add a colour also needs the new triple added to every table and switch in
     * TeamColor.
     */
    public static final int MAX = BRIGHT_GREEN;
}

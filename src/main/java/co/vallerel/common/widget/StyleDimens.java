/*
 * Gives screens, dialogs and views fixed pixel sizes as interface constants, each copied from the
 * StyleNumbers singleton. Because none of these initializers is a compile-time constant, the
 * values are not inlined into callers. Java runs them when a field is first read, not when a class
 * implements the interface, and it runs all of them at once, in declaration order. So
 * StyleNumbers.initNumbers has to run before the first read, and later changes in StyleNumbers are
 * not seen here.
 */
package co.vallerel.common.widget;

import co.vallerel.common.StyleNumbers;

/**
 * The StyleNumbers sizes that screens and dialogs read by their bare names (DP_n, statusBarHeight).
 * BaseActivity, BaseDialog and BaseView implement it, so those names resolve in their subclasses.
 * The values are taken from StyleNumbers.getInstance() the first time any of them is read, which is
 * after the Application has called StyleNumbers.initNumbers.
 */
public interface StyleDimens {

    /**
     * Each line calls getInstance() again and copies one int. The copy is never refreshed, so a
     * value that StyleNumbers measures again later keeps its first-read value in every
     * implementing class for the life of the process.
     */
    int DP_0_5 = StyleNumbers.getInstance().DP_0_5;
    int DP_1 = StyleNumbers.getInstance().DP_1;
    int DP_2 = StyleNumbers.getInstance().DP_2;
    int DP_3 = StyleNumbers.getInstance().DP_3;
    int DP_4 = StyleNumbers.getInstance().DP_4;
    int DP_5 = StyleNumbers.getInstance().DP_5;
    int DP_6 = StyleNumbers.getInstance().DP_6;
    int DP_8 = StyleNumbers.getInstance().DP_8;
    int DP_9 = StyleNumbers.getInstance().DP_9;
    int DP_10 = StyleNumbers.getInstance().DP_10;
    int DP_11 = StyleNumbers.getInstance().DP_11;
    int DP_12 = StyleNumbers.getInstance().DP_12;
    int DP_13 = StyleNumbers.getInstance().DP_13;
    int DP_14 = StyleNumbers.getInstance().DP_14;
    int DP_15 = StyleNumbers.getInstance().DP_15;
    int DP_16 = StyleNumbers.getInstance().DP_16;
    int DP_17 = StyleNumbers.getInstance().DP_17;
    int DP_18 = StyleNumbers.getInstance().DP_18;
    int DP_19 = StyleNumbers.getInstance().DP_19;
    int DP_20 = StyleNumbers.getInstance().DP_20;
    int DP_21 = StyleNumbers.getInstance().DP_21;
    int DP_22 = StyleNumbers.getInstance().DP_22;
    int DP_23 = StyleNumbers.getInstance().DP_23;
    int DP_24 = StyleNumbers.getInstance().DP_24;
    int DP_25 = StyleNumbers.getInstance().DP_25;
    int DP_26 = StyleNumbers.getInstance().DP_26;
    int DP_27 = StyleNumbers.getInstance().DP_27;
    int DP_28 = StyleNumbers.getInstance().DP_28;
    int DP_30 = StyleNumbers.getInstance().DP_30;
    int DP_32 = StyleNumbers.getInstance().DP_32;
    int DP_34 = StyleNumbers.getInstance().DP_34;
    int DP_36 = StyleNumbers.getInstance().DP_36;
    int DP_38 = StyleNumbers.getInstance().DP_38;
    int DP_39 = StyleNumbers.getInstance().DP_39;
    int DP_40 = StyleNumbers.getInstance().DP_40;
    int DP_43 = StyleNumbers.getInstance().DP_43;
    int DP_44 = StyleNumbers.getInstance().DP_44;
    int DP_45 = StyleNumbers.getInstance().DP_45;
    int DP_48 = StyleNumbers.getInstance().DP_48;
    int DP_54 = StyleNumbers.getInstance().DP_54;
    int DP_56 = StyleNumbers.getInstance().DP_56;
    int DP_58 = StyleNumbers.getInstance().DP_58;
    int DP_60 = StyleNumbers.getInstance().DP_60;
    int DP_61 = StyleNumbers.getInstance().DP_61;
    int DP_62 = StyleNumbers.getInstance().DP_62;
    int DP_63 = StyleNumbers.getInstance().DP_63;
    int DP_64 = StyleNumbers.getInstance().DP_64;
    int DP_67 = StyleNumbers.getInstance().DP_67;
    int DP_70 = StyleNumbers.getInstance().DP_70;
    int DP_80 = StyleNumbers.getInstance().DP_80;
    int DP_89 = StyleNumbers.getInstance().DP_89;
    int DP_98 = StyleNumbers.getInstance().DP_98;
    int DP_131 = StyleNumbers.getInstance().DP_131;
    int DP_150 = StyleNumbers.getInstance().DP_150;
    int DP_160 = StyleNumbers.getInstance().DP_160;
    int DP_220 = StyleNumbers.getInstance().DP_220;
    int DP_230 = StyleNumbers.getInstance().DP_230;
    int DP_270 = StyleNumbers.getInstance().DP_270;
    int DP_300 = StyleNumbers.getInstance().DP_300;
    int DP_350 = StyleNumbers.getInstance().DP_350;
    /**
     * Copied from StyleNumbers at the same moment as the DP_ sizes, so it holds whatever
     * StyleNumbers had measured by that first read.
     */
    int statusBarHeight = StyleNumbers.getInstance().statusBarHeight;
}

/*
 * Integer codes for the kinds of advertisement slot. getName turns a code into its Chinese label
 * for display. Codes run 1 to 10.
 */
package com.vallerel.constants;

public class ADType {
    public static final int IMAGE = 1;//图片广告

    public static final int HORSERACELAMP = 2;//跑马灯广告

    public static final int LOAD = 3;//加载中广告

    public static final int PAUSE = 4;//暂停广告

    public static final int PLACARD = 5;//海报广告

    public static final int SCORE = 6;//比分广告

    public static final int PROGRAM = 7;//节目广告

    public static final int STATIONCAPTION = 8;//台标广告

    public static final int PLAY_END = 9;//播放结束广告

    public static final int BANNER = 10;//BANNER轮播图

    /**
     * Only the ten defined codes have a label. Any other value, such as 0 or 11, falls out of the
     * switch and returns an empty string.
     */
    public static String getName(int type) {
        switch (type) {
            case IMAGE:
                return "图片";
            case HORSERACELAMP:
                return "跑马灯";
            case LOAD:
                return "加载";
            case PAUSE:
                return "暂停";
            case PLACARD:
                return "海报";
            case SCORE:
                return "比分";
            case PROGRAM:
                return "节目";
            case STATIONCAPTION:
                return "台标";
            case PLAY_END:
                return "播放结束广告";
            case BANNER:
                return "轮播图";
        }
        return "";
    }
}

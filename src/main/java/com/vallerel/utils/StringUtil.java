/*
 * Static helpers for display text, simple drawables, number and duration formatting, phone
 * masking, lenient parsing and null-tolerant string comparison. The methods are independent,
 * except that toLong and isNotEmpty use isEmpty and notEqual inverts equaled. getDurationText is
 * the only method with state: it reuses one static builder and clears it before each use.
 */
package com.vallerel.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.vallerel.commonbean.PlayerPatingBean;

public class StringUtil {

    private static final String TAG = "StringUtil";

    /**
     * Shared buffer for getDurationText; it is emptied at the start of every call, so only the
     * returned String keeps the result.
     */
    private static final StringBuilder sStringBuilder = new StringBuilder();

    /**
     * Returns at most the first two characters, so "abc" gives "ab" and "a" gives "a"; null or ""
     * gives "".
     */
    public static String getHeadText(String text) {
        if (TextUtils.isEmpty(text)) return "";
        return text.substring(0, text.length() < 2 ? text.length() : 2);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot read. The stroke is
     * added only when the width is nonzero and a stroke color is given.
     */
    public static Drawable getOvalDrawable(String bgColor, int strokeWidth, String strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        if (strokeWidth != 0 && strokeColor != null)
            drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor(bgColor));
        return drawable;
    }

    /**
     * Unlike getOvalDrawable, only strokeWidth gates the stroke, so a nonzero width needs a
     * parseable strokeColor.
     */
    public static Drawable getRoundRectDrawable(String bgColor, int radius, int strokeWidth, String strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        if (strokeWidth != 0)
            drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        drawable.setColor(Color.parseColor(bgColor));
        return drawable;
    }

    /**
     * Strips trailing zeros only while a decimal point is present, then strips a dangling point.
     * "12.500" becomes "12.5", and "3.00" becomes "3." and then "3". "100" has no point and stays
     * "100". Null, "0.0", "0.00" and anything starting with "." give "0".
     */
    public static String getShortNum(String num) {
        if (num == null || "0.00".equals(num) || "0.0".equals(num) || num.startsWith("."))
            return "0";

        //如果包含小数点，才有可能去掉多余的0
        while (num.contains(".")) {
            //如果以0结尾，则去掉当前的0
            if (num.endsWith("0")) num = num.substring(0, num.length() - 1);
            //不以0结尾，则跳出
            else break;
        }
        //如果以小数点结尾，则去掉当前的小数点
        if (num.endsWith(".")) return num.substring(0, num.length() - 1);
        return num;
    }

    /**
     * Names longer than six characters are cut to six plus "...", so "abcdefgh" gives "abcdef...";
     * null gives "".
     */
    public static String getShortName(String name) {
        if (name == null) return "";
        if (name.length() > 6) name = name.substring(0, 6) + "...";
        return name;
    }

    /**
     * 根据毫秒数来获取格式化的字符串
     * 1、若没有小时，仅展示分钟和秒：mm:ss
     * 2、若有小时，展示小时、分钟、秒：hh:mm:ss
     */
    public static String getDurationText(long millis) {
        // Hours are not wrapped at 24, and minutes and seconds are remainders. For example,
        // 3,725,000 ms gives 1, 2 and 5, shown as "01:02:05". 65,000 ms has no hour and gives
        // "01:05".
        final int hour = (int) (millis / 60 / 60 / 1000);
        final int minute = (int) (millis % (60 * 60 * 1000) / 60 / 1000);
        final int second = (int) (millis % (60 * 1000) / 1000);
        sStringBuilder.delete(0, sStringBuilder.length());
        if (hour > 0) {
            if (hour < 10) sStringBuilder.append("0");
            sStringBuilder.append(hour).append(":");
        }
        if (minute > 0) {
            if (minute < 10) sStringBuilder.append("0");
            sStringBuilder.append(minute).append(":");
        } else sStringBuilder.append("00:");

        if (second > 0) {
            if (second < 10) sStringBuilder.append("0");
            sStringBuilder.append(second);
        } else sStringBuilder.append("00");
        return sStringBuilder.toString();
    }

    /**
     * Maps the one-letter codes G, M, D and F, in either case, to Chinese position names; any
     * other value, including null, comes back unchanged.
     */
    public static String getFootballPosition(String position) {
        if (position == null) return position;
        switch (position.toUpperCase()) {
            case "G":
                position = "守门员";
                break;
            case "M":
                position = "中场";
                break;
            case "D":
                position = "后卫";
                break;
            case "F":
                position = "前锋";
                break;
        }
        return position;
    }

    /**
     * Sets a player's field coordinates: goalkeepers get a fixed point, and the other lines get a
     * side-dependent x and split the 470-unit height into equal integer steps. With totalNum 4 and
     * index 2, 470/5 = 94, times 2 = 188. An unmatched position leaves both values at 0.
     */
    @Deprecated
    public static void setFootPosition(PlayerPatingBean patingBean, boolean isHome, int index, int totalNum) {
        int posX = 0, posY = 0;
        switch (patingBean.getPosition().toUpperCase()) {
            //守门员
            case "G":
                if (isHome) posX = 0;
                else posX = 445;
                posY = 235;
                break;

            //后卫
            case "D":
                if (isHome) posX = 107;
                else posX = 329;
                posY = 470 / (totalNum + 1) * (index);
                break;

            //中场
            case "M":
                if (isHome) posX = 229;
                else posX = 217;
                posY = 470 / (totalNum + 1) * (index);
                break;

            //前锋
            case "F":
                if (isHome) posX = 342;
                else posX = 105;
                posY = 470 / (totalNum + 1) * (index);
                break;
        }
        patingBean.setPosXValue(posX);
        patingBean.setPosYValue(posY);
    }

    /**
     * 将手机号第6至8位显示为***
     */
    public static String getPhoneXXX(String phoneNum) {
        if (phoneNum == null || phoneNum.length() <= 8)
            return phoneNum;
        // Keeps the first five characters and everything from index 8, so "12345678901" becomes
        // "12345***901"; eight characters or fewer come back as given.
        return phoneNum.substring(0, 5) + "***" + phoneNum.substring(8);
    }


    /**
     * @Description: 将手机号的中间四位显示为****
     */
    public static String getPhoneXXXX(String phoneNum) {
        // Keeps the first three and the last four characters, so "12345678901" becomes
        // "123****8901".
        return phoneNum.substring(0, 3) + "****" + phoneNum.substring(phoneNum.length() - 4);
    }

    /**
     * Only non-empty all-digit strings are parsed, so "-5", "1.5" and " 7" all return 0.
     */
    public static int toInt(String string) {
        if (!TextUtils.isEmpty(string)) {
            if (TextUtils.isDigitsOnly(string)) {
                return Integer.parseInt(string);
            }
        }
        return 0;
    }


    /**
     * Goes through isEmpty, so a whitespace-only string returns 0 before the digit check.
     */
    public static long toLong(String string) {
        if (!isEmpty(string)) {
            if (TextUtils.isDigitsOnly(string)) {
                return Long.parseLong(string);
            }
        }
        return 0;
    }

    /**
     * Whitespace-only strings count as empty, as do null and "".
     */
    public static boolean isEmpty(String str) {
        if (str == null) return true;
        return TextUtils.isEmpty(str.trim());
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Null and "" count as equal, so equaled(null, "") is true. Otherwise the strings must match
     * by equals, so " " does not match "".
     */
    public static boolean equaled(String a, String b) {
        if (a == null && b == null) return true;
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) return true;
        if ((!TextUtils.isEmpty(a) && a.equals(b)) || (!TextUtils.isEmpty(b) && b.equals(a)))
            return true;
        return false;
    }

    public static boolean notEqual(String a, String b) {
        return !equaled(a, b);
    }

}

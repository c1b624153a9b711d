/*
 * Converts team kit colours between three forms: a display name, a hex text, and an int value 1 to
 * 18 from TeamColorValue. It also maps each value to a drawable swatch resource. The single
 * instance comes from I(), and its constructor fills three lookup tables: name to text, text to
 * value, and value to resource. Two switch methods map a value back to its text or name. The
 * overloads that take isHome replace an out-of-range value or an unknown name with red for home
 * and deep blue for away. The lists returned share one order, value 1 to 18, so the same index
 * means the same colour in each.
 */
package com.vallerel.constants;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseIntArray;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class TeamColor {
    /**
     * These defaults match the fallback in checked and in getColorText(String, boolean): red for
     * home, deep blue for away.
     */
    public static final String DEFAULT_HOME_COLOR_TEXT = TeamColorValue.RED_TEXT;
    public static final String DEFAULT_AWAY_COLOR_TEXT = TeamColorValue.DEEP_BLUE_TEXT;
    public static final int DEFAULT_HOME_COLOR = TeamColorValue.RED;
    public static final int DEFAULT_AWAY_COLOR = TeamColorValue.DEEP_BLUE;
    /**
     * Keeps insertion order, so names and texts come out in value order 1 to 18.
     */
    private final Map<String, String> colorNamTextMap = new LinkedHashMap<>();
    /**
     * Keyed by colour value. SparseIntArray keeps its keys sorted, so valueAt(i) walks values 1 to
     * 18 in order. get returns 0 for a missing key.
     */
    private final SparseIntArray colorValueResMap = new SparseIntArray();
    /**
     * Maps hex text to colour value. getTeamColorValueInt reads it.
     */
    private final Map<String, Integer> colorTextValueMap = new ArrayMap<>();
    /**
     * Number of colours in the name map. It is 18 once the constructor finishes.
     */
    public final int size;


    /**
     * The instance is built the first time I() touches this holder class, not when TeamColor
     * itself loads.
     */
    private static class InstanceHolder {
        private final static TeamColor instance = new TeamColor();
    }

    public static TeamColor I() {
        return InstanceHolder.instance;
    }

    /**
     * Fills the three tables for the same 18 colours. A new colour needs an entry in each table
     * and a case in both switches. Otherwise its lookups return null, 0 or an empty string.
     */
    private TeamColor() {
        colorNamTextMap.clear();
        colorNamTextMap.put(TeamColorValue.WHITE_NAME, TeamColorValue.WHITE_TEXT);
        colorNamTextMap.put(TeamColorValue.RED_NAME, TeamColorValue.RED_TEXT);
        colorNamTextMap.put(TeamColorValue.SKY_BLUE_NAME, TeamColorValue.SKY_BLUE_TEXT);
        colorNamTextMap.put(TeamColorValue.DEEP_BLUE_NAME, TeamColorValue.DEEP_BLUE_TEXT);
        colorNamTextMap.put(TeamColorValue.YELLOW_NAME, TeamColorValue.YELLOW_TEXT);
        colorNamTextMap.put(TeamColorValue.GREEN_NAME, TeamColorValue.GREEN_TEXT);
        colorNamTextMap.put(TeamColorValue.BLACK_NAME, TeamColorValue.BLACK_TEXT);
        colorNamTextMap.put(TeamColorValue.PURPLE_NAME, TeamColorValue.PURPLE_TEXT);
        colorNamTextMap.put(TeamColorValue.PINK_NAME, TeamColorValue.PINK_TEXT);
        colorNamTextMap.put(TeamColorValue.ORANGE_NAME, TeamColorValue.ORANGE_TEXT);
        colorNamTextMap.put(TeamColorValue.GRAY_NAME, TeamColorValue.GRAY_TEXT);
        // A local alias of the field, used by the resource-table fill further down.
        final SparseIntArray colorValueResMap = this.colorValueResMap;
        colorNamTextMap.put(TeamColorValue.OTHERS_NAME, TeamColorValue.OTHERS_TEXT);
        colorNamTextMap.put(TeamColorValue.DARK_NAME, TeamColorValue.DARK_TEXT);
        colorNamTextMap.put(TeamColorValue.LIGHT_NAME, TeamColorValue.LIGHT_TEXT);
        colorNamTextMap.put(TeamColorValue.RED_BLACK_NAME, TeamColorValue.RED_BLACK_TEXT);
        colorNamTextMap.put(TeamColorValue.BLUE_BLACK_NAME, TeamColorValue.BLUE_BLACK_TEXT);
        colorNamTextMap.put(TeamColorValue.RED_WHITE_NAME, TeamColorValue.RED_WHITE_TEXT);
        colorNamTextMap.put(TeamColorValue.BRIGHT_GREEN_NAME, TeamColorValue.BRIGHT_GREEN_TEXT);
        // Read after all 18 name entries are put, so it counts every colour.
        size = colorNamTextMap.size();


        colorTextValueMap.clear();
        colorTextValueMap.put(TeamColorValue.WHITE_TEXT, TeamColorValue.WHITE);
        colorTextValueMap.put(TeamColorValue.RED_TEXT, TeamColorValue.RED);
        colorTextValueMap.put(TeamColorValue.SKY_BLUE_TEXT, TeamColorValue.SKY_BLUE);
        colorTextValueMap.put(TeamColorValue.DEEP_BLUE_TEXT, TeamColorValue.DEEP_BLUE);
        colorTextValueMap.put(TeamColorValue.YELLOW_TEXT, TeamColorValue.YELLOW);
        colorTextValueMap.put(TeamColorValue.GREEN_TEXT, TeamColorValue.GREEN);
        colorTextValueMap.put(TeamColorValue.BLACK_TEXT, TeamColorValue.BLACK);
        colorTextValueMap.put(TeamColorValue.PURPLE_TEXT, TeamColorValue.PURPLE);
        colorTextValueMap.put(TeamColorValue.PINK_TEXT, TeamColorValue.PINK);
        colorTextValueMap.put(TeamColorValue.ORANGE_TEXT, TeamColorValue.ORANGE);
        colorTextValueMap.put(TeamColorValue.GRAY_TEXT, TeamColorValue.GRAY);
        colorTextValueMap.put(TeamColorValue.OTHERS_TEXT, TeamColorValue.OTHERS);
        colorTextValueMap.put(TeamColorValue.DARK_TEXT, TeamColorValue.DARK);
        colorTextValueMap.put(TeamColorValue.LIGHT_TEXT, TeamColorValue.LIGHT);
        colorTextValueMap.put(TeamColorValue.RED_BLACK_TEXT, TeamColorValue.RED_BLACK);
        colorTextValueMap.put(TeamColorValue.BLUE_BLACK_TEXT, TeamColorValue.BLUE_BLACK);
        colorTextValueMap.put(TeamColorValue.RED_WHITE_TEXT, TeamColorValue.RED_WHITE);
        colorTextValueMap.put(TeamColorValue.BRIGHT_GREEN_TEXT, TeamColorValue.BRIGHT_GREEN);


        colorValueResMap.clear();
        colorValueResMap.put(TeamColorValue.WHITE, R.mipmap.coat_color_ffffff);
        colorValueResMap.put(TeamColorValue.RED, R.mipmap.coat_color_ff0000);
        colorValueResMap.put(TeamColorValue.SKY_BLUE, R.mipmap.coat_color_4dd3ff);
        colorValueResMap.put(TeamColorValue.DEEP_BLUE, R.mipmap.coat_color_3988f6);
        colorValueResMap.put(TeamColorValue.YELLOW, R.mipmap.coat_color_ffd100);
        colorValueResMap.put(TeamColorValue.GREEN, R.mipmap.coat_color_2eb58b);
        colorValueResMap.put(TeamColorValue.BLACK, R.mipmap.coat_color_000000);
        colorValueResMap.put(TeamColorValue.PURPLE, R.mipmap.coat_color_9c6ded);
        colorValueResMap.put(TeamColorValue.PINK, R.mipmap.coat_color_f38adf);
        colorValueResMap.put(TeamColorValue.ORANGE, R.mipmap.coat_color_ff7c20);
        colorValueResMap.put(TeamColorValue.GRAY, R.mipmap.coat_color_d1d1d1);
        colorValueResMap.put(TeamColorValue.OTHERS, R.mipmap.coat_color_7db976);
        colorValueResMap.put(TeamColorValue.DARK, R.mipmap.coat_color_888888);
        colorValueResMap.put(TeamColorValue.LIGHT, R.mipmap.coat_color_ececec);
        colorValueResMap.put(TeamColorValue.RED_BLACK, R.mipmap.coat_color_561515);
        colorValueResMap.put(TeamColorValue.BLUE_BLACK, R.mipmap.coat_color_132044);
        colorValueResMap.put(TeamColorValue.RED_WHITE, R.mipmap.coat_color_d48181);
        colorValueResMap.put(TeamColorValue.BRIGHT_GREEN, R.mipmap.coat_color_cff142);

    }

    /**
     * Returns a fresh copy each call, in insertion order, so index i holds the name for value i +
     * 1.
     */
    public List<String> getColorName() {
        return new ArrayList<>(colorNamTextMap.keySet());
    }

    /**
     * Uses the same order as getColorName(), so index i holds the hex text for value i + 1.
     */
    public List<String> getColorTextList() {
        return new ArrayList<>(colorNamTextMap.values());
    }

    /**
     * Walks the sorted sparse array by index, so this list lines up with getColorName() and
     * getColorTextList().
     */
    public List<Integer> getColorResList() {
        List<Integer> colorRes = new ArrayList<>();
        for (int i = 0; i < colorValueResMap.size(); i++) {
            colorRes.add(colorValueResMap.valueAt(i));
        }
        return colorRes;
    }

    /**
     * Returns 0 when data is not a known value, for example 0 or 19.
     */
    public int getColorRes(int data) {
        return colorValueResMap.get(data);
    }

    /**
     * Treats zero as unset and uses defaultData in its place. For example, (0, 4) gives the deep
     * blue swatch and (5, 4) gives yellow. A nonzero value outside 1 to 18 still returns 0.
     */
    public int getColorRes(int data, int defaultData){
        return colorValueResMap.get(data == 0 ? defaultData : data);
    }

    /**
     * Goes from text to value to resource, so colorText must be one of the 18 hex texts.
     */
    public int getColorRes(String colorText) {
        return getColorRes(getTeamColorValueInt(colorText));
    }

    /**
     * Looks up by display name. An unknown name gives null.
     */
    public String getColorText(String name) {
        return colorNamTextMap.get(name);
    }

    /**
     * Any value outside 1 to 18 gives an empty string.
     */
    public String getColorTextByValue(int teamColorValue) {
        switch (teamColorValue) {
            case TeamColorValue.WHITE:
                return TeamColorValue.WHITE_TEXT;
            case TeamColorValue.RED:
                return TeamColorValue.RED_TEXT;
            case TeamColorValue.SKY_BLUE:
                return TeamColorValue.SKY_BLUE_TEXT;
            case TeamColorValue.DEEP_BLUE:
                return TeamColorValue.DEEP_BLUE_TEXT;
            case TeamColorValue.YELLOW:
                return TeamColorValue.YELLOW_TEXT;
            case TeamColorValue.GREEN:
                return TeamColorValue.GREEN_TEXT;
            case TeamColorValue.BLACK:
                return TeamColorValue.BLACK_TEXT;
            case TeamColorValue.PURPLE:
                return TeamColorValue.PURPLE_TEXT;
            case TeamColorValue.PINK:
                return TeamColorValue.PINK_TEXT;
            case TeamColorValue.ORANGE:
                return TeamColorValue.ORANGE_TEXT;
            case TeamColorValue.GRAY:
                return TeamColorValue.GRAY_TEXT;
            case TeamColorValue.OTHERS:
                return TeamColorValue.OTHERS_TEXT;
            case TeamColorValue.DARK:
                return TeamColorValue.DARK_TEXT;
            case TeamColorValue.LIGHT:
                return TeamColorValue.LIGHT_TEXT;
            case TeamColorValue.RED_BLACK:
                return TeamColorValue.RED_BLACK_TEXT;
            case TeamColorValue.BLUE_BLACK:
                return TeamColorValue.BLUE_BLACK_TEXT;
            case TeamColorValue.RED_WHITE:
                return TeamColorValue.RED_WHITE_TEXT;
            case TeamColorValue.BRIGHT_GREEN:
                return TeamColorValue.BRIGHT_GREEN_TEXT;
            default:
                return "";
        }
    }

    /**
     * Any value outside 1 to 18 gives an empty string.
     */
    public String getColorName(int teamColorValue) {
        switch (teamColorValue) {
            case TeamColorValue.WHITE:
                return TeamColorValue.WHITE_NAME;
            case TeamColorValue.RED:
                return TeamColorValue.RED_NAME;
            case TeamColorValue.SKY_BLUE:
                return TeamColorValue.SKY_BLUE_NAME;
            case TeamColorValue.DEEP_BLUE:
                return TeamColorValue.DEEP_BLUE_NAME;
            case TeamColorValue.YELLOW:
                return TeamColorValue.YELLOW_NAME;
            case TeamColorValue.GREEN:
                return TeamColorValue.GREEN_NAME;
            case TeamColorValue.BLACK:
                return TeamColorValue.BLACK_NAME;
            case TeamColorValue.PURPLE:
                return TeamColorValue.PURPLE_NAME;
            case TeamColorValue.PINK:
                return TeamColorValue.PINK_NAME;
            case TeamColorValue.ORANGE:
                return TeamColorValue.ORANGE_NAME;
            case TeamColorValue.GRAY:
                return TeamColorValue.GRAY_NAME;
            case TeamColorValue.OTHERS:
                return TeamColorValue.OTHERS_NAME;
            case TeamColorValue.DARK:
                return TeamColorValue.DARK_NAME;
            case TeamColorValue.LIGHT:
                return TeamColorValue.LIGHT_NAME;
            case TeamColorValue.RED_BLACK:
                return TeamColorValue.RED_BLACK_NAME;
            case TeamColorValue.BLUE_BLACK:
                return TeamColorValue.BLUE_BLACK_NAME;
            case TeamColorValue.RED_WHITE:
                return TeamColorValue.RED_WHITE_NAME;
            case TeamColorValue.BRIGHT_GREEN:
                return TeamColorValue.BRIGHT_GREEN_NAME;
            default:
                return "";
        }
    }

    /**
     * Only values 1 to 18 have a hex text to parse. The isHome overload clamps other values into
     * range first.
     */
    public int getColorInt(int value) {
        return Color.parseColor(getColorTextByValue(value));
    }

    /**
     * The map stores Integer. A text that is not one of the 18 hex strings gets null, which cannot
     * unbox to int. Callers must pass a known text.
     */
    public int getTeamColorValueInt(String colorText) {
        return colorTextValueMap.get(colorText);
    }

    /**
     * Clamps the value before the lookup. For example, (0, true) becomes 2 and returns the red
     * swatch.
     */
    public int getColorRes(int teamColorValue, boolean isHome) {
        return getColorRes(checked(teamColorValue, isHome));
    }

    /**
     * Only the value is clamped. The text still goes through getTeamColorValueInt, so it must
     * already be a known hex text.
     */
    public int getColorRes(String colorText, boolean isHome) {
        return getColorRes(getTeamColorValueInt(colorText), isHome);
    }

    /**
     * s is a display name, not hex. An unknown or null name gives #FF0000 for home or #3988F6 for
     * away.
     */
    public String getColorText(String s, boolean isHome) {
        String colorText = getColorText(s);
        if (TextUtils.isEmpty(colorText)) {
            colorText = isHome ? TeamColorValue.RED_TEXT : TeamColorValue.DEEP_BLUE_TEXT;
        }
        return colorText;
    }

    /**
     * Clamps first, so the result is never empty. For example, (-1, false) gives #3988F6.
     */
    public String getColorTextByValue(int value, boolean isHome) {
        return getColorTextByValue(checked(value, isHome));
    }

    /**
     * Clamps first. For example, (0, true) gives the name for red.
     */
    public String getColorName(int value, boolean isHome) {
        return getColorName(checked(value, isHome));
    }

    /**
     * Clamps first, so the parse always gets a hex text. For example, (0, true) gives the colour
     * int for #FF0000.
     */
    public int getColorInt(int value, boolean isHome) {
        return Color.parseColor(getColorTextByValue(value, isHome));
    }

    /**
     * The argument is looked up as a display name. For example, the red name gives #FF0000 and
     * then 2. An unknown name falls back to 2 for home or 4 for away.
     */
    public int getTeamColorValueInt(String colorText, boolean isHome) {
        return getTeamColorValueInt(getColorText(colorText, isHome));
    }

    /**
     * The range check runs first, so getColorInt only sees values that have a hex text.
     */
    public boolean isWhiteClothColor(int teamColorValue) {
        return checkValidColor(teamColorValue) && isWhiteColor(I().getColorInt(teamColorValue));
    }

    /**
     * Picks a contrast colour for selection. Yellow #FFD100 is in the light set, so it gets
     * Color.GRAY. Deep blue gets Color.WHITE.
     */
    public int getOptimizeSelectedColor(int color) {
        return isWhiteColor(color) ? Color.GRAY : Color.WHITE;
    }

    /**
     * val must be a parsed colour int. parseColor sets alpha to 0xFF for six-digit hex, so only
     * opaque colours can match. Each call reparses the five hex texts.
     */
    public boolean isWhiteColor(int val) {
        return val == I().getColorInt(TeamColorValue.WHITE)
                || val == I().getColorInt(TeamColorValue.GRAY)
                || val == I().getColorInt(TeamColorValue.LIGHT)
                || val == I().getColorInt(TeamColorValue.YELLOW)
                || val == I().getColorInt(TeamColorValue.BRIGHT_GREEN);
    }


    /**
     * Inclusive range 1 to 18. UNKNOWN (-1) and 0 both fail.
     */
    public boolean checkValidColor(int value) {
        return value >= TeamColorValue.MIN && value <= TeamColorValue.MAX;
    }

    /**
     * For example, checked(0, true) is 2 (red), checked(19, false) is 4 (deep blue), and
     * checked(7, true) stays 7.
     */
    public int checked(int value, boolean isHome) {
        return checkValidColor(value) ? value : isHome ? TeamColorValue.RED : TeamColorValue.DEEP_BLUE;
    }

}

/*
 * Holds one team color entry: its definition number, hex string, display name and sort position,
 * plus a lightness flag that stays false until setLightColor is called, as TeamColor does at load.
 * The color int and the shirt icon are derived from hex and colorDef on each call, so the setters
 * take effect at once.
 */
package com.vallerel.constants.team;

import android.graphics.Color;

import com.vallerel.commonmodle.R;

public class TeamColorResModel {
    private int colorDef;
    private String hex = "";
    private String name = "";
    private boolean isLightColor;
    /**
     * Index from the resource array; all() sorts on this before colorDef.
     */
    private int sort = 0;

    /**
     * Leaves colorDef at 0 and the strings empty until the setters fill them.
     */
    public TeamColorResModel() {
    }


    public TeamColorResModel(int colorDef, String hex, String name, int sort) {
        this.colorDef = colorDef;
        this.hex = hex;
        this.name = name;
        this.sort = sort;
    }

    /**
     * Color.parseColor accepts #RRGGBB or #AARRGGBB. Any string it rejects is logged and gives 0,
     * the same int as fully transparent black.
     */
    public int getColor() {
        try {
            return Color.parseColor(getHex());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Maps colorDef 1 to 41 to a drawable or mipmap. The resource suffixes don't follow colorDef
     * order: 1 gives res_shirt_25, 7 gives res_shirt_11 and 29 gives res_shirt_12. Any other
     * colorDef, including 0 from the placeholder model, returns 0, which is not a usable resource
     * id.
     */
    public int getIcon() {
        switch (colorDef) {
            case 1:
                return R.drawable.res_shirt_25;
            case 2:
                return R.mipmap.coat_color_ff0000;
            case 3:
                return R.mipmap.coat_color_4dd3ff;
            case 4:
                return R.mipmap.coat_color_3988f6;
            case 5:
                return R.mipmap.coat_color_ffd100;
            case 6:
                return R.mipmap.coat_color_2eb58b;
            case 7:
                return R.drawable.res_shirt_11;
            case 8:
                return R.mipmap.coat_color_9c6ded;
            case 9:
                return R.mipmap.coat_color_f38adf;
            case 10:
                return R.mipmap.coat_color_ff7c20;
            case 11:
                return R.mipmap.coat_color_d1d1d1;
            case 12:
                return R.mipmap.coat_color_7db976;
            case 13:
                return R.mipmap.coat_color_888888;
            case 14:
                return R.mipmap.coat_color_ececec;
            case 15:
                return R.mipmap.coat_color_561515;
            case 16:
                return R.mipmap.coat_color_132044;
            case 17:
                return R.mipmap.coat_color_d48181;
            case 18:
                return R.mipmap.coat_color_cff142;
            case 19:
                return R.drawable.res_shirt_1;
            case 20:
                return R.drawable.res_shirt_2;
            case 21:
                return R.drawable.res_shirt_3;
            case 22:
                return R.drawable.res_shirt_4;
            case 23:
                return R.drawable.res_shirt_5;
            case 24:
                return R.drawable.res_shirt_6;
            case 25:
                return R.drawable.res_shirt_7;
            case 26:
                return R.drawable.res_shirt_8;
            case 27:
                return R.drawable.res_shirt_9;
            case 28:
                return R.drawable.res_shirt_10;
            case 29:
                return R.drawable.res_shirt_12;
            case 30:
                return R.drawable.res_shirt_13;
            case 31:
                return R.drawable.res_shirt_14;
            case 32:
                return R.drawable.res_shirt_15;
            case 33:
                return R.drawable.res_shirt_16;
            case 34:
                return R.drawable.res_shirt_17;
            case 35:
                return R.drawable.res_shirt_18;
            case 36:
                return R.drawable.res_shirt_19;
            case 37:
                return R.drawable.res_shirt_20;
            case 38:
                return R.drawable.res_shirt_21;
            case 39:
                return R.drawable.res_shirt_22;
            case 40:
                return R.drawable.res_shirt_23;
            case 41:
                return R.drawable.res_shirt_24;
        }
        return 0;
    }

    public int getColorDef() {
        return colorDef;
    }

    public String getHex() {
        return hex;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public boolean isLightColor() {
        return isLightColor;
    }

    public void setColorDef(int colorDef) {
        this.colorDef = colorDef;
    }

    public void setHex(String hex) {
        this.hex = hex;
    }

    /**
     * Not derived from hex here, so whoever builds the model must compute the value and set it.
     */
    public void setLightColor(boolean lightColor) {
        isLightColor = lightColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

/*
 * Loads the team color catalogue once from two parallel string-array resources into a lazily built
 * singleton, keyed by color definition number, and answers lookups from it. Callers get a
 * ColorProvider through of, ofHome, ofAway, get or the default helpers, set a definition with
 * colorIntDef, and then read hex, name, icon, color int, lightness or the resolved definition.
 * Every read goes back through getColorResModel on the shared instance, which applies a fallback
 * chain. all and allLiveTeamColor build a filtered, sorted subset for pickers.
 */
package com.vallerel.constants.team;

import android.graphics.Color;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commonbean.LiveTeamColorBean;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TeamColor {
    /**
     * Key tried after the team defaults miss, and the colorDef of the transparent placeholder
     * built when nothing resolves.
     */
    public final static int UNKNOWN_COLOR = 0;

    /**
     * 默认主队颜色
     */
    public final static int DEFAULT_HOME_COLOR = 41;

    /**
     * 默认客队颜色
     */
    public final static int DEFAULT_AWAY_COLOR = 19;

    /**
     * Maps colorDef to its model and is filled only in the constructor. A duplicate colorDef in
     * the resources replaces the earlier entry, because put overwrites the key.
     */
    private final SparseArray<TeamColorResModel> colorArray = new SparseArray<>();

    /**
     * Entry i of the color array pairs with entry i of the define array, which holds
     * "name,colorDef", and the index i becomes the sort value. Each define item needs a comma and
     * an integer, and there must be at least as many define items as colors. Otherwise the loop
     * throws and the singleton fails to initialize.
     */
    private TeamColor() {
        String[] teamColorString = CommonAppConfig.appContext.getResources().getStringArray(R.array.res_team_color_str);
        String[] teamColorDefineStr = CommonAppConfig.appContext.getResources().getStringArray(R.array.res_team_color_define_arr);
        for (int i = 0; i < teamColorString.length; i++) {
            String colorStr = teamColorString[i];
            String[] teamDefineItem = teamColorDefineStr[i].split(",");
            String colorName = teamDefineItem[0];
            int colorTypeDef = Integer.parseInt(teamDefineItem[1]);
            TeamColorResModel colorModel = new TeamColorResModel(colorTypeDef, colorStr, colorName, i);
            boolean isLightColor = isLightColor(Color.parseColor(colorModel.getHex()));
            colorModel.setLightColor(isLightColor);

            colorArray.put(colorTypeDef, colorModel);
        }
    }

    /**
     * Holder idiom: the JVM creates the instance when Instance is first touched, and class
     * initialization is thread-safe, so the resources are read once and only on first use.
     */
    private static class Instance {
        static TeamColor instance = new TeamColor();
    }

    public static List<TeamColorResModel> all() {
        List<TeamColorResModel> colorResModels = new ArrayList<>();
        if (Instance.instance.colorArray.size() > 0) {
            // Probes keys 1 through the entry count and skips keys with no entry. Only white,
            // black and colorDef 19 or above are kept.
            for (int i = 1; i <= Instance.instance.colorArray.size(); i++) {
                if (Instance.instance.colorArray.get(i) != null) {
                    String hex = Instance.instance.colorArray.get(i).getHex();
                    int colorDef = Instance.instance.colorArray.get(i).getColorDef();

                    //过滤不要的颜色
                    if ("#FFFFFF".equalsIgnoreCase(hex) || "#000000".equalsIgnoreCase(hex) || colorDef >= 19) {
                        colorResModels.add(Instance.instance.colorArray.get(i));
                    }
                }
            }
        }

        // 按sort排序，sort相同时按colorDef排序
        Collections.sort(colorResModels, (o1, o2) -> {
            int sortGap = o1.getSort() - o2.getSort();
            return sortGap == 0 ? o1.getColorDef() - o2.getColorDef() : sortGap;
        });

        return colorResModels;
    }

    public static List<LiveTeamColorBean> allLiveTeamColor() {
        List<LiveTeamColorBean> liveTeamColorBeans = new ArrayList<>();
        // id is the position in the sorted list from all(), starting at 0, not the colorDef.
        int id = 0;
        for (TeamColorResModel colorResModel : all()) {
            LiveTeamColorBean liveTeamColor = new LiveTeamColorBean();
            liveTeamColor.setColorName(colorResModel.getName());
            liveTeamColor.setColorText(colorResModel.getHex());
            liveTeamColor.setColorValue(colorResModel.getColorDef());
            liveTeamColor.setClothRes(colorResModel.getIcon());
            liveTeamColor.setColorDrawable(ContextCompat.getDrawable(CommonAppConfig.appContext, liveTeamColor.getClothRes()));
            liveTeamColor.setId(id);
            liveTeamColorBeans.add(liveTeamColor);
            id++;
        }
        return liveTeamColorBeans;
    }

    /**
     * 判断一个颜色是不是浅色..
     */
    public static boolean isLightColor(int color) {
        // Uses luma weights 0.299/0.587/0.114, so a color is light when luma is above 204. White
        // gives 1 - 1 = 0 < 0.2 and is light; pure red gives 1 - 76.2/255 ≈ 0.70 and is not.
        return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 < 0.2f;
    }

    public static boolean isDarkColor(int color) {
        // Dark when luma is below 51. Mid gray 128 gives about 0.50, so it is neither light nor
        // dark.
        return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 > 0.8f;
    }

    public static ColorProvider homeDefault() {
        return ofHome(DEFAULT_HOME_COLOR);
    }

    public static ColorProvider awayDefault() {
        return ofAway(DEFAULT_AWAY_COLOR);
    }

    public static ColorProvider ofHome(int colorDef) {
        return of(1).colorIntDef(colorDef);
    }

    public static ColorProvider ofAway(int colorDef) {
        return of(2).colorIntDef(colorDef);
    }

    public static ColorProvider of(int type /*1: 主队，2: 客队*/) {
        return new ColorProvider(type);
    }

    /**
     * Type 0 skips the home and away defaults, so a missing colorDef falls straight to key 0 or
     * the placeholder.
     */
    public static ColorProvider get(int colorDef) {
        return of(0).colorIntDef(colorDef);
    }

    /**
     * A mutable request: colorIntDef is 0 until set, and each accessor resolves again on every
     * call, so a later colorIntDef changes all results.
     */
    public static class ColorProvider {
        private int teamType;
        /**
         * 颜色索引
         */
        private int colorIntDef;

        public ColorProvider(int type) {
            teamType = type;
        }

        public String hex() {
            return checkGet().hex(this);
        }

        public int icon() {
            return checkGet().icon(this);
        }

        public int color() {
            return checkGet().color(this);
        }

        @Deprecated
        public int checked() {
            return colorDef();
        }

        public boolean isLightColor() {
            return checkGet().isLightColor(this);
        }

        public String name() {
            return checkGet().name(this);
        }

        /**
         * 设置颜色索引
         */
        public ColorProvider colorIntDef(int colorIntDef) {
            this.colorIntDef = colorIntDef;
            return this;
        }

        /**
         * Returns the definition actually resolved. For example, ofHome(999) with no 999 entry
         * returns 41 if that entry exists.
         */
        public int colorDef() {
            return checkGet().colorDef(this);
        }

        public String colorDefString() {
            return String.valueOf(colorDef());
        }

        private TeamColor checkGet() {
            return Instance.instance;
        }
    }

    private String hex(ColorProvider colorProvider) {
        return getColorResModel(colorProvider).getHex();
    }

    private String name(ColorProvider colorProvider) {
        return getColorResModel(colorProvider).getName();
    }

    private int icon(ColorProvider colorProvider) {
        return getColorResModel(colorProvider).getIcon();
    }

    private int color(ColorProvider colorProvider) {
        return getColorResModel(colorProvider).getColor();
    }

    private boolean isLightColor(ColorProvider colorProvider) {
        return getColorResModel(colorProvider).isLightColor();
    }

    private int colorDef(ColorProvider colorProvider) {
        return getColorResModel(colorProvider).getColorDef();
    }

    /**
     * Fallback order: the requested key, then 41 for home or 19 for away, then key 0, then a new
     * transparent model with an empty name, sort 0, icon 0 and isLightColor false. The result is
     * never null.
     */
    private TeamColorResModel getColorResModel(ColorProvider colorProvider) {
        TeamColorResModel colorResModel = colorArray.get(colorProvider.colorIntDef);

        if (colorResModel == null) {
            //如果没有找到，返回主客队的默认颜色
            if (colorProvider.teamType == 1) {
                //主队默认颜色
                colorResModel = colorArray.get(DEFAULT_HOME_COLOR);
            } else if (colorProvider.teamType == 2) {
                colorResModel = colorArray.get(DEFAULT_AWAY_COLOR);
            }
        }

        if (colorResModel == null) {
            colorResModel = colorArray.get(UNKNOWN_COLOR);
        }

        if (colorResModel == null) {
            //再判断还是为空，就返回一个空的
            colorResModel = new TeamColorResModel(UNKNOWN_COLOR, "#00000000",
                    "", 0);
        }

        return colorResModel;
    }

}

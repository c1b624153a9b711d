/*
 * Places selected players on a pitch drawing by setting X and Y values on each bean.
 * determinePlayerPos first counts selected players per uppercased position. It then numbers them
 * 1, 2, ... within their position in list order and passes that index and the count to
 * setFootPosition. That method picks X from position and side and spreads Y evenly. It returns
 * whether any player was selected.
 */
package com.vallerel.utils;

import com.vallerel.commonbean.PlayerPatingBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerPosUtil {


    public static boolean determinePlayerPos(List<PlayerPatingBean> data, boolean isHomeTeam) {
        if (null == data || data.isEmpty()) {
            return false;
        }
        //记录每个位置的人员总数
        Map<String, Integer> positionNumberMap = new HashMap<>();
        boolean hasSelectedPlayer = false;
        for (PlayerPatingBean bean : data) {
            if (bean.isSelected()) {
                hasSelectedPlayer = true;
                String key = bean.getPosition().toUpperCase();
                int value = 0;
                if (positionNumberMap.containsKey(key)) {
                    value = positionNumberMap.get(key);
                }
                value++;
                positionNumberMap.put(key, value);

            }
        }
        // These per-position counters give each player's 1-based index; a position other than G,
        // D, M or F keeps index 0.
        int gIndex = 0;
        int dIndex = 0;
        int mIndex = 0;
        int fIndex = 0;

        for (PlayerPatingBean bean : data) {
            if (bean.isSelected()) {
                String key = bean.getPosition().toUpperCase();
                int number = 0;
                if (positionNumberMap.containsKey(key)) {
                    number = positionNumberMap.get(key);
                }
                //该球员在同位置中的序号
                int index = 0;
                if ("G".equals(key)) {
                    gIndex++;
                    index = gIndex;

                } else if ("D".equals(key)) {
                    dIndex++;
                    index = dIndex;

                } else if ("M".equals(key)) {
                    mIndex++;
                    index = mIndex;

                } else if ("F".equals(key)) {
                    fIndex++;
                    index = fIndex;
                }
                PlayerPosUtil.setFootPosition(bean, isHomeTeam, index, number);

            }
        }
        return hasSelectedPlayer;
    }


    /**
     * 球员出场位置判定
     */
    public static void setFootPosition(PlayerPatingBean model, boolean pos, int index, int total) {
        // Unrecognised positions leave both values at 0. The isHomeTeam flag arrives as pos: true
        // picks the first X value and false the mirrored one, e.g. a goalkeeper at 0 versus 445.
        int vPosX = 0;
        int vPosY = 0;
        switch (model.getPosition().toUpperCase()) {
            case "G":
                vPosX = pos ? 0 : 445;
                vPosY = 235;
                break;
            case "D":
                vPosX = pos ? 107 : 329;
                // Integer division: 4 defenders give 470/5 = 94, so Y is 94, 188, 282 and 376, and
                // 2 players give 156 and 312.
                vPosY = 470 / (total + 1)
                        * index;
                break;
            case "M":
                vPosX = pos ? 229 : 217;
                vPosY = 470 / (total + 1)
                        * index;
                break;
            case "F":
                vPosX = pos ? 342 : 105;
                vPosY = 470 / (total + 1)
                        * index;
                break;
        }
        model.setPosXValue(vPosX);
        model.setPosYValue(vPosY);
    }
}

/*
 * Builds the list of basketball or football player positions from two parallel string-array
 * resources, one holding display names and one holding enum values, pairing entries that share an
 * index into PositionBean objects.
 */
package com.vallerel.scoreboard.player;

import android.content.Context;

import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class PositionLoader {

    public static List<PositionBean> loadBasketball(Context context){
        String[] positionNames = context.getResources().getStringArray(R.array.res_app_player_position);
        String[] positionEnums = context.getResources().getStringArray(R.array.res_basketball_player_position_enum);
        return load(context, positionNames, positionEnums);
    }

    public static List<PositionBean> loadFootball(Context context){
        String[] positionNames = context.getResources().getStringArray(R.array.res_football_player_position);
        String[] positionEnums = context.getResources().getStringArray(R.array.res_football_player_position_enmu);
        return load(context, positionNames, positionEnums);
    }

    /**
     * Pairs each name with the enum at the same index, so three names give three beans in resource
     * order. The enum array must be at least as long as the names array or the lookup throws, and
     * any extra enums are ignored.
     */
    private static List<PositionBean> load(Context context, String[] positionNames, String[] positionEnums) {
        List<PositionBean> values = new ArrayList<>();
        for (int i = 0; i < positionNames.length; i++) {
            final PositionBean value = new PositionBean(positionNames[i], positionEnums[i]);
            values.add(value);
        }
        return values;
    }
}

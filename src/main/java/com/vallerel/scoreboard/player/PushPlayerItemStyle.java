/*
 * Gives the player list items in the push dialog a fixed background colour and drawable and white
 * text, and picks a check icon from the flags inherited from XQMPlayerItemStyle. Every resource is
 * resolved through CommonAppConfig.appContext, so it must be set before any getter runs.
 */
package com.vallerel.scoreboard.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;

import com.vallerel.commonmodle.R;

public class PushPlayerItemStyle extends XQMPlayerItemStyle implements PlayerItemStyle {

    @Override
    public int getItemBackgroundColor() {
        return ContextCompat.getColor(CommonAppConfig.appContext, R.color.res_color_48_001746);
    }

    @Override
    public Drawable getItemBackground() {
        return ContextCompat.getDrawable(CommonAppConfig.appContext, R.drawable.res_bg_select_player_list_item);
    }

    /**
     * When isHuanRen is set, isTibu chooses the up selector over the down one. When it is unset,
     * the plain check selector is used whatever isTibu holds.
     */
    @Override
    public Drawable getCheckDrawable() {
        Context context = CommonAppConfig.appContext;
        if (isHuanRen()) {
            if (isTibu()) {
                return ContextCompat.getDrawable(context, R.drawable.res_selector_player_up);
            } else {
                return ContextCompat.getDrawable(context, R.drawable.res_selector_player_down);
            }
        }
        return ContextCompat.getDrawable(context, R.drawable.res_selector_player_check);
    }

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }
}

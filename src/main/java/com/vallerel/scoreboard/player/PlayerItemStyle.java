/*
 * Style contract for a player row: background color or drawable, text color, and the check
 * drawable.
 */
package com.vallerel.scoreboard.player;

import android.graphics.drawable.Drawable;

public interface PlayerItemStyle {
    int getItemBackgroundColor();

    int getTextColor();

    Drawable getItemBackground();

    Drawable getCheckDrawable();
}

/*
 * Same as PushPlayerItemStyle, except it returns no background drawable and a zero background
 * color.
 */
package com.vallerel.scoreboard.player;

import android.graphics.drawable.Drawable;

public class MemberPlayerItemStyle extends PushPlayerItemStyle {

    @Override
    public Drawable getItemBackground() {
        return null;
    }

    @Override
    public int getItemBackgroundColor() {
        return 0;
    }

}

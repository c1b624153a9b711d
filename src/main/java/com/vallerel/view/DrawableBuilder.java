/*
 * Builds a RippleDrawable whose ripple colour depends on view state, through a fluent Ripple
 * builder whose setters each return the same builder. Colours that are never set stay 0, which is
 * transparent.
 */
package com.vallerel.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

public final class DrawableBuilder {
    public static final class Ripple {
        private int activated;
        private Drawable background;
        private int color;
        private int focused;
        private Drawable mask;
        private int pressed;

        private Ripple() {

        }

        public static Ripple builder() {
            return new Ripple();
        }

        public RippleDrawable build() {
            // ColorStateList takes the first entry that matches, so the order sets priority:
            // pressed beats focused, which beats activated. The empty set at the end matches every
            // state, making color the fallback; for example, a view that is both pressed and
            // focused gets the pressed colour.
            final int[][] states = new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {android.R.attr.state_activated}, {}};
            final int[] colors = new int[]{pressed, focused, activated, color};
            final ColorStateList stateList = new ColorStateList(states, colors);
            return new RippleDrawable(stateList, background, mask);
        }

        public Ripple setActivated(int activated) {
            this.activated = activated;
            return this;
        }

        public Ripple setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Ripple setColor(int color) {
            this.color = color;
            return this;
        }

        public Ripple setFocused(int focused) {
            this.focused = focused;
            return this;
        }

        public Ripple setMask(Drawable mask) {
            this.mask = mask;
            return this;
        }

        public Ripple setPressed(int pressed) {
            this.pressed = pressed;
            return this;
        }
    }
}

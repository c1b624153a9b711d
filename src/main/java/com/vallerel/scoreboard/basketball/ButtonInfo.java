/*
 * Mutable description of one control-button cell, read by ControlButtonAdapter when it binds. It
 * can be created empty and filled through setters, or assembled in one go with Builder. Both paths
 * start from the same defaults: span 1, visible, enabled, not selected. compareTo orders cells by
 * sort alone, no other field takes part, and equals is not overridden.
 */
package com.vallerel.scoreboard.basketball;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One cell of a control-button grid. The creators set the sort key (row * columns + column) and
 * the grid is shown in ascending sort order; type is the command sent when the cell is tapped
 * (-1000 marks an empty placeholder).
 */
public class ButtonInfo implements Comparable<ButtonInfo> {
    private String name;
    /**
     * Command code; -1000 makes the adapter draw no background and ignore taps.
     */
    private int type;
    private int textColor;
    private Drawable background;
    private int spanCount = 1;
    private int sort;
    /**
     * A View visibility constant; the adapter shows GONE as INVISIBLE so the cell keeps its place.
     */
    private int visibility = View.VISIBLE;
    /**
     * When false, the adapter disables the view and drops its taps.
     */
    private boolean enable = true;
    /**
     * Drives both the selected and the activated state of the view, so either selector state can
     * style it.
     */
    private boolean selected;
    /**
     * When non-empty, this replaces name as the label.
     */
    private String shirtNo;
    private int foulCount;
    private String playerIcon;
    private long playTime;

    /**
     * Leaves every field at its declared default, ready to be filled through setters.
     */
    public ButtonInfo() {
    }

    /**
     * Copies every builder field; the builder's foul becomes foulCount.
     */
    private ButtonInfo(Builder builder) {
        name = builder.name;
        type = builder.type;
        textColor = builder.textColor;
        background = builder.background;
        spanCount = builder.spanCount;
        sort = builder.sort;
        visibility = builder.visibility;
        enable = builder.enable;
        selected = builder.selected;
        shirtNo = builder.shirtNo;
        foulCount = builder.foul;
        playerIcon = builder.playerIcon;
        playTime = builder.playTime;
    }

    @Override
    public int compareTo(ButtonInfo o) {
        // Integer.compare avoids the overflow a subtraction could hit, e.g. sort Integer.MIN_VALUE
        // against 1. Equal sorts compare as 0, and a stable sort such as Collections.sort keeps
        // such buttons in creation order.
        return Integer.compare(sort, o.sort);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getShirtNo() {
        return shirtNo;
    }

    public void setShirtNo(String shirtNo) {
        this.shirtNo = shirtNo;
    }

    public int getFoulCount() {
        return foulCount;
    }

    public void setFoulCount(int foulCount) {
        this.foulCount = foulCount;
    }

    public String getPlayerIcon() {
        return playerIcon;
    }

    public void setPlayerIcon(String playerIcon) {
        this.playerIcon = playerIcon;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    @Override
    public String toString() {
        // Covers only name, type, sort and spanCount.
        return "ButtonInfo{name='" + name + "', type=" + type + ", sort=" + sort + ", spanCount=" + spanCount + '}';
    }

    /**
     * Each setter returns the builder for chaining; the fields start with the same defaults as
     * ButtonInfo, so build() on an untouched builder matches new ButtonInfo().
     */
    public static final class Builder {
        private String name;
        private int type;
        private int textColor;
        private Drawable background;
        private int spanCount = 1;
        private int sort;
        private int visibility = View.VISIBLE;
        private boolean enable = true;
        private boolean selected;
        private String shirtNo;
        private int foul;
        private String playerIcon;
        private long playTime;

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder type(int val) {
            type = val;
            return this;
        }

        public Builder textColor(int val) {
            textColor = val;
            return this;
        }

        public Builder background(Drawable val) {
            background = val;
            return this;
        }

        public Builder spanCount(int val) {
            spanCount = val;
            return this;
        }

        public Builder sort(int val) {
            sort = val;
            return this;
        }

        public Builder visibility(int val) {
            visibility = val;
            return this;
        }

        public Builder enable(boolean val) {
            enable = val;
            return this;
        }

        public Builder selected(boolean val) {
            selected = val;
            return this;
        }

        public Builder shirtNo(String val) {
            shirtNo = val;
            return this;
        }

        public Builder foul(int val) {
            foul = val;
            return this;
        }

        public Builder playerIcon(String val) {
            playerIcon = val;
            return this;
        }

        public Builder playTime(long val) {
            playTime = val;
            return this;
        }

        public ButtonInfo build() {
            // Each build() creates a new ButtonInfo, so one builder can produce several buttons.
            // They share the same background Drawable instance.
            return new ButtonInfo(this);
        }
    }
}

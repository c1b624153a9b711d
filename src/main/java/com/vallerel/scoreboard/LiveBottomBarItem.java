/*
 * Describes one bottom-bar button: a label, an optional second label, an icon resource id, a pixel
 * width and height, an integer type key and a checked flag. make() returns a Builder whose chained
 * setters fill its own copies of these fields, and done() hands the builder to the private
 * constructor. Sizes left unset default to 24 dp converted to pixels, and checked defaults to
 * false. The setters stay public, so a built item can still be changed; the creator does this for
 * icon, text and checked.
 */
package com.vallerel.scoreboard;

import co.vallerel.common.CommonAppConfig;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class LiveBottomBarItem {

    private CharSequence text;
    /**
     * Second label; the creator sets it only for the scoreboard-mode and hide-all buttons, so it
     * is null on every other item.
     */
    private CharSequence textChecked;
    private int icon;
    private int w, h;
    private int type;
    private boolean checked;

    private LiveBottomBarItem() {
        w = h = AutoSizeUtils.dp2px(CommonAppConfig.appContext, 24);
        this.checked = false;
    }

    /**
     * Copies the builder field by field, so later calls on the same builder leave an item already
     * built unchanged.
     */
    private LiveBottomBarItem(Builder builder) {
        setText(builder.text);
        setTextChecked(builder.textChecked);
        setIcon(builder.icon);
        setW(builder.w);
        setH(builder.h);
        setType(builder.type);
        setChecked(builder.checked);
    }

    public static Builder make() {
        return new Builder();
    }

    public int getH() {
        return h;
    }

    public int getIcon() {
        return icon;
    }

    public CharSequence getText() {
        return text;
    }

    public CharSequence getTextChecked() {
        return textChecked;
    }

    public int getType() {
        return type;
    }

    public int getW() {
        return w;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setTextChecked(CharSequence textChecked) {
        this.textChecked = textChecked;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setW(int w) {
        this.w = w;
    }

    public static final class Builder {
        private CharSequence text;
        private CharSequence textChecked;
        private int icon;
        private int w;
        private int h;
        private int type;
        private boolean checked;

        private Builder() {
            // The default size is computed from CommonAppConfig.appContext at the moment the
            // builder is made.
            h = w = AutoSizeUtils.dp2px(CommonAppConfig.appContext, 24);
            this.checked = false;
        }

        /**
         * Each call returns a new item, so one builder can produce several items with the same
         * settings.
         */
        public LiveBottomBarItem done() {
            return new LiveBottomBarItem(this);
        }

        public Builder checked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public Builder checkedText(CharSequence textChecked) {
            this.textChecked = textChecked;
            return this;
        }

        public Builder h(int h) {
            this.h = h;
            return this;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder w(int w) {
            this.w = w;
            return this;
        }
    }
}

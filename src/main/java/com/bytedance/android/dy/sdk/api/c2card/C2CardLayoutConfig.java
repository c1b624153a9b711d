/*
 * Holds layout options for a card view: a bottom offset, a cap on how many cards to show, a
 * background color string and a click listener. Callers chain setters on the nested Builder and
 * call build(), which copies the builder's fields into a new config. Both constructors are
 * private, so Builder is the only way to get an instance.
 */
package com.bytedance.android.dy.sdk.api.c2card;

public class C2CardLayoutConfig {
    public static final int AUTO_FIT_BOTTOM_OFFSET = -1;

    private int bottomOffset;
    public int maxCount;
    public String backgroundColor;
    private C2CardClickListener clickListener;

    private C2CardLayoutConfig() {

    }

    private C2CardLayoutConfig(Builder builder) {
        bottomOffset = builder.bottomOffset;
        maxCount = builder.maxCount;
        backgroundColor = builder.backgroundColor;
        clickListener = builder.clickListener;
    }
    
    public static class Builder {
        private int bottomOffset = AUTO_FIT_BOTTOM_OFFSET;
        /**
         * With no setMaxCount call the cap stays Integer.MAX_VALUE, so any int count fits under
         * it.
         */
        private int maxCount = Integer.MAX_VALUE;
        private String backgroundColor;
        private C2CardClickListener clickListener;

        public C2CardLayoutConfig build() {
            C2CardLayoutConfig config = new C2CardLayoutConfig(this);
            return config;
        }

        public Builder bottomOffset(int bottomOffset) {
            this.bottomOffset = bottomOffset;
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setCardClickListener(C2CardClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }
}

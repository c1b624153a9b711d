/*
 * Holds the integer codes for album type and public/private state, plus a lookup from a state code
 * to its display label.
 */
package com.vallerel.album;

public final class Album {
    public static class Type {
        public static final int TEAM = 0;
        public static final int COMPETITION = 1;
    }

    public static class PublicState {
        public static final int STATE_PUBLIC = 1;
        public static final int STATE_PRIVATE = 2;

        private PublicState() {}

        /**
         * Any code other than the two state constants falls through the switch to an empty label.
         */
        public static String getName(int state) {
            switch (state) {
                case STATE_PRIVATE:
                    return "私有";
                case STATE_PUBLIC:
                    return "公开";
            }
            return "";
        }
    }
}

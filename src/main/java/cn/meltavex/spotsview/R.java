package cn.meltavex.spotsview;

public final class R {
    private R() {}

    public static final class attr {
        public static int spotDirection = 2130969716;
        public static int spotGravity = 2130969717;
        public static int spotSize = 2130969718;
        public static int spotSpacing = 2130969719;
        public static int spotStrokeSize = 2130969720;

        private attr() {}
    }

    public static final class id {
        public static int horizontal = 2131362533;
        public static int vertical = 2131364701;

        private id() {}
    }

    public static final class layout {
        public static int preview = 2131558788;

        private layout() {}
    }

    public static final class styleable {
        public static int[] SpotsView = { 2130969716, 2130969717, 2130969718, 2130969719, 2130969720 };
        public static int SpotsView_spotDirection = 0;
        public static int SpotsView_spotGravity = 1;
        public static int SpotsView_spotSize = 2;
        public static int SpotsView_spotSpacing = 3;
        public static int SpotsView_spotStrokeSize = 4;

        private styleable() {}
    }
}

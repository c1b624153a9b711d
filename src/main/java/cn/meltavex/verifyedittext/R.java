package cn.meltavex.verifyedittext;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static int VerifyEditText_cvedt_lineActiveColor = 0;
        public static int VerifyEditText_cvedt_lineHeight = 1;
        public static int VerifyEditText_cvedt_lineInactiveColor = 2;
        public static int VerifyEditText_cvedt_lineMarginTop = 3;
        public static int VerifyEditText_cvedt_lineWidth = 4;
        public static int VerifyEditText_cvedt_maxLength = 5;
        public static int VerifyEditText_cvedt_onlyShownLine = 6;
        public static int VerifyEditText_cvedt_text = 7;
        public static int VerifyEditText_cvedt_textActiveColor = 8;
        public static int VerifyEditText_cvedt_textInactiveColor = 9;
        public static int VerifyEditText_cvedt_textSize = 10;
        public static int VerifyEditText_cvedt_textStyle = 11;
        public static int[] VerifyEditText = {2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941};

        private styleable() {
        }
    }

    public static final class string {
        public static int vc_paste = 2131887589;
        public static int verify_code = 2131887590;

        private string() {
        }
    }

    public static final class drawable {
        public static int vc_bg_operation_menu_item = 2131232137;

        private drawable() {
        }
    }

    public static final class id {
        public static int bold = 2131361969;
        public static int italic = 2131362562;
        public static int normal = 2131363224;

        private id() {
        }
    }

    public static final class layout {
        public static int layout_editor = 2131558577;

        private layout() {
        }
    }

    public static final class attr {
        public static int cvedt_lineActiveColor = 2130968930;
        public static int cvedt_lineHeight = 2130968931;
        public static int cvedt_lineInactiveColor = 2130968932;
        public static int cvedt_lineMarginTop = 2130968933;
        public static int cvedt_lineWidth = 2130968934;
        public static int cvedt_maxLength = 2130968935;
        public static int cvedt_onlyShownLine = 2130968936;
        public static int cvedt_text = 2130968937;
        public static int cvedt_textActiveColor = 2130968938;
        public static int cvedt_textInactiveColor = 2130968939;
        public static int cvedt_textSize = 2130968940;
        public static int cvedt_textStyle = 2130968941;

        private attr() {
        }
    }
}

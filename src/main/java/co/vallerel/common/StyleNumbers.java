package co.vallerel.common;

import android.content.Context;
import android.content.res.Resources;

import co.vallerel.common.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * State is split between static and instance fields. Screen width, height and density are static,
 * so every StyleNumbers object shares them. Sizes, bar heights and comment widths belong to the
 * instance returned by the accessors. No field is final, so any caller can overwrite a value after
 * initNumbers has run, and later readers see the overwritten value.
 */
public class StyleNumbers {

    private static StyleNumbers styleNumbers;
    /**
     * Monitor the accessors hold around construction only. The null test runs before the lock is
     * taken, so the lock covers the constructor call and nothing else.
     */
    private static final Object lock = new Object();

    /**
     * Public slot that no method in this class assigns, so it reads 0 unless some other caller
     * stores a value in it.
     */
    public int indexMenuHeight;

    /**
     * Declared apart from the ordered DP_ run, which jumps from DP_91 straight to DP_93. Both fill
     * passes still assign it in sequence with its neighbours, so its value is computed like every
     * other DP_ field.
     */
    public int DP_92;

    // 屏幕宽度
    public static int WIDTH;
    // 屏幕高度
    public static int HEIGHT;

    // 屏幕密度
    public static int DENSITYDPI;

    // 状态栏高度
    public int statusBarHeight = 40;

    //虚拟导航栏高度
    public int virtualHeight = 0;

    /**
     * The default of 88 stands as written. Neither initNumbers nor either fill pass assigns this
     * field, unlike statusBarHeight and virtualHeight, which initNumbers overwrites on every call.
     */
    public int tabHeight = 88;

    /**
     * 两边距离
     */
    public int SPACE_LR;

    // 设计尺寸
    public int DP_0_5;
    /**
     * Each DP_n holds the pixel result for design value n. The run is contiguous from 1 to 375,
     * with DP_92 declared higher up, and then continues with the sparse values 389, 392, 412, 422,
     * 451 and 481. DP_0_5 above is an int as well, so the result for 0.5 is stored as a whole
     * pixel count. A new size needs a field here and a matching assignment in initXQMScale, and in
     * initXQM to keep both passes alike, or it stays 0.
     */
    public int DP_1;
    public int DP_2;
    public int DP_3;
    public int DP_4;
    public int DP_5;
    public int DP_6;
    public int DP_7;
    public int DP_8;
    public int DP_9;
    public int DP_10;
    public int DP_11;
    public int DP_12;
    public int DP_13;
    public int DP_14;
    public int DP_15;
    public int DP_16;
    public int DP_17;
    public int DP_18;
    public int DP_19;
    public int DP_20;
    public int DP_21;
    public int DP_22;
    public int DP_23;
    public int DP_24;
    public int DP_25;
    public int DP_26;
    public int DP_27;
    public int DP_28;
    public int DP_29;
    public int DP_30;
    public int DP_31;
    public int DP_32;
    public int DP_33;
    public int DP_34;
    public int DP_35;
    public int DP_36;
    public int DP_37;
    public int DP_38;
    public int DP_39;
    public int DP_40;
    public int DP_41;
    public int DP_42;
    public int DP_43;
    public int DP_44;
    public int DP_45;
    public int DP_46;
    public int DP_47;
    public int DP_48;
    public int DP_49;
    public int DP_50;
    public int DP_51;
    public int DP_52;
    public int DP_53;
    public int DP_54;
    public int DP_55;
    public int DP_56;
    public int DP_57;
    public int DP_58;
    public int DP_59;
    public int DP_60;
    public int DP_61;
    public int DP_62;
    public int DP_63;
    public int DP_64;
    public int DP_65;
    public int DP_66;
    public int DP_67;
    public int DP_68;
    public int DP_69;
    public int DP_70;
    public int DP_71;
    public int DP_72;
    public int DP_73;
    public int DP_74;
    public int DP_75;
    public int DP_76;
    public int DP_77;
    public int DP_78;
    public int DP_79;
    public int DP_80;
    public int DP_81;
    public int DP_82;
    public int DP_83;
    public int DP_84;
    public int DP_85;
    public int DP_86;
    public int DP_87;
    public int DP_88;
    public int DP_89;
    public int DP_90;
    public int DP_91;
    /**
     * DP_93 follows DP_91 directly because DP_92 is declared near the top of the class. Searching
     * this block for DP_92 finds nothing, although the field exists and is filled.
     */
    public int DP_93;
    public int DP_94;
    public int DP_95;
    public int DP_96;
    public int DP_97;
    public int DP_98;
    public int DP_99;
    public int DP_100;
    public int DP_101;
    public int DP_102;
    public int DP_103;
    public int DP_104;
    public int DP_105;
    public int DP_106;
    public int DP_107;
    public int DP_108;
    public int DP_109;
    public int DP_110;
    public int DP_111;
    public int DP_112;
    public int DP_113;
    public int DP_114;
    public int DP_115;
    public int DP_116;
    public int DP_117;
    public int DP_118;
    public int DP_119;
    public int DP_120;
    public int DP_121;
    public int DP_122;
    public int DP_123;
    public int DP_124;
    public int DP_125;
    public int DP_126;
    public int DP_127;
    public int DP_128;
    public int DP_129;
    public int DP_130;
    public int DP_131;
    public int DP_132;
    public int DP_133;
    public int DP_134;
    public int DP_135;
    public int DP_136;
    public int DP_137;
    public int DP_138;
    public int DP_139;
    public int DP_140;
    public int DP_141;
    public int DP_142;
    public int DP_143;
    public int DP_144;
    public int DP_145;
    public int DP_146;
    public int DP_147;
    public int DP_148;
    public int DP_149;
    public int DP_150;
    public int DP_151;
    public int DP_152;
    public int DP_153;
    public int DP_154;
    public int DP_155;
    public int DP_156;
    public int DP_157;
    public int DP_158;
    public int DP_159;
    public int DP_160;
    public int DP_161;
    public int DP_162;
    public int DP_163;
    public int DP_164;
    public int DP_165;
    public int DP_166;
    public int DP_167;
    public int DP_168;
    public int DP_169;
    public int DP_170;
    public int DP_171;
    public int DP_172;
    public int DP_173;
    public int DP_174;
    public int DP_175;
    public int DP_176;
    public int DP_177;
    public int DP_178;
    public int DP_179;
    public int DP_180;
    public int DP_181;
    public int DP_182;
    public int DP_183;
    public int DP_184;
    public int DP_185;
    public int DP_186;
    public int DP_187;
    public int DP_188;
    public int DP_189;
    public int DP_190;
    public int DP_191;
    public int DP_192;
    public int DP_193;
    public int DP_194;
    public int DP_195;
    public int DP_196;
    public int DP_197;
    public int DP_198;
    public int DP_199;
    public int DP_200;
    public int DP_201;
    public int DP_202;
    public int DP_203;
    public int DP_204;
    public int DP_205;
    public int DP_206;
    public int DP_207;
    public int DP_208;
    public int DP_209;
    public int DP_210;
    public int DP_211;
    public int DP_212;
    public int DP_213;
    public int DP_214;
    public int DP_215;
    public int DP_216;
    public int DP_217;
    public int DP_218;
    public int DP_219;
    public int DP_220;
    public int DP_221;
    public int DP_222;
    public int DP_223;
    public int DP_224;
    public int DP_225;
    public int DP_226;
    public int DP_227;
    public int DP_228;
    public int DP_229;
    public int DP_230;
    public int DP_231;
    public int DP_232;
    public int DP_233;
    public int DP_234;
    public int DP_235;
    public int DP_236;
    public int DP_237;
    public int DP_238;
    public int DP_239;
    public int DP_240;
    public int DP_241;
    public int DP_242;
    public int DP_243;
    public int DP_244;
    public int DP_245;
    public int DP_246;
    public int DP_247;
    public int DP_248;
    public int DP_249;
    public int DP_250;
    public int DP_251;
    public int DP_252;
    public int DP_253;
    public int DP_254;
    public int DP_255;
    public int DP_256;
    public int DP_257;
    public int DP_258;
    public int DP_259;
    public int DP_260;
    public int DP_261;
    public int DP_262;
    public int DP_263;
    public int DP_264;
    public int DP_265;
    public int DP_266;
    public int DP_267;
    public int DP_268;
    public int DP_269;
    public int DP_270;
    public int DP_271;
    public int DP_272;
    public int DP_273;
    public int DP_274;
    public int DP_275;
    public int DP_276;
    public int DP_277;
    public int DP_278;
    public int DP_279;
    public int DP_280;
    public int DP_281;
    public int DP_282;
    public int DP_283;
    public int DP_284;
    public int DP_285;
    public int DP_286;
    public int DP_287;
    public int DP_288;
    public int DP_289;
    public int DP_290;
    public int DP_291;
    public int DP_292;
    public int DP_293;
    public int DP_294;
    public int DP_295;
    public int DP_296;
    public int DP_297;
    public int DP_298;
    public int DP_299;
    public int DP_300;
    public int DP_301;
    public int DP_302;
    public int DP_303;
    public int DP_304;
    public int DP_305;
    public int DP_306;
    public int DP_307;
    public int DP_308;
    public int DP_309;
    public int DP_310;
    public int DP_311;
    public int DP_312;
    public int DP_313;
    public int DP_314;
    public int DP_315;
    public int DP_316;
    public int DP_317;
    public int DP_318;
    public int DP_319;
    public int DP_320;
    public int DP_321;
    public int DP_322;
    public int DP_323;
    public int DP_324;
    public int DP_325;
    public int DP_326;
    public int DP_327;
    public int DP_328;
    public int DP_329;
    public int DP_330;
    public int DP_331;
    public int DP_332;
    public int DP_333;
    public int DP_334;
    public int DP_335;
    public int DP_336;
    public int DP_337;
    public int DP_338;
    public int DP_339;
    public int DP_340;
    public int DP_341;
    public int DP_342;
    public int DP_343;
    public int DP_344;
    public int DP_345;
    public int DP_346;
    public int DP_347;
    public int DP_348;
    public int DP_349;
    public int DP_350;
    public int DP_351;
    public int DP_352;
    public int DP_353;
    public int DP_354;
    public int DP_355;
    public int DP_356;
    public int DP_357;
    public int DP_358;
    public int DP_359;
    public int DP_360;
    public int DP_361;
    public int DP_362;
    public int DP_363;
    public int DP_364;
    public int DP_365;
    public int DP_366;
    public int DP_367;
    public int DP_368;
    public int DP_369;
    public int DP_370;
    public int DP_371;
    public int DP_372;
    public int DP_373;
    public int DP_374;
    /**
     * Last field of the contiguous run. Design values between 375 and 389 have no field, so a
     * layout that needs one must add a declaration here and an assignment in both fill passes.
     */
    public int DP_375;
    /**
     * From here on, only specific larger design values have a field. Nothing interpolates between
     * them, so a value that is not listed has to be added explicitly.
     */
    public int DP_389;
    public int DP_392;
    public int DP_412;
    public int DP_422;
    public int DP_451;
    public int DP_481;

    /**
     * Text sizes are float fields named after design pixel values. No method in this class assigns
     * any of them, so each reads 0.0f unless a caller stores a value. The name suffix is only a
     * label and is not used in any calculation.
     */
    public float textsize_14px;
    public float textsize_16px;
    public float textsize_18px;
    public float textsize_20px;
    public float textsize_22px;
    public float textsize_24px;
    public float textsize_26px;
    public float textsize_28px;
    public float textsize_30px;
    public float textsize_32px;
    public float textsize_34px;
    public float textsize_36px;

    /**
     * A separate group of larger text sizes. Like the group above, these fields are never assigned
     * within this class.
     */
    public float textsize_46px;
    public float textsize_60px;

    /**
     * Sizes named for particular screens. initNumbers and both fill passes leave every one of them
     * at 0, so their values come only from code that writes them directly.
     */
    public int live_style_490;
    public int margins_36;
    public int score_tabWidth;
    public int margins_42;
    public int actionHeight_90;
    public int actionleftImgWidth_21;
    public int actionleftImgHight_39;

    /**
     * Input to the comment image widths. initNumbers reads this value but never writes it, so it
     * must be stored before initNumbers runs. Otherwise the derived widths are computed from 0.
     */
    public int commentRv_Width;
    /**
     * Per-image width for a two-column comment row, derived in initNumbers from commentRv_Width
     * with a fixed 6-unit deduction.
     */
    public int commentImage_Width2;
    /**
     * Three-column counterpart of commentImage_Width2, derived the same way in initNumbers.
     */
    public int commentImage_Width3;

    /**
     * Computes every value once and caches it in fields, so it must run before any size is read
     * and again if the display metrics it depends on change. Calling it more than once is
     * harmless, because every step overwrites its field and nothing accumulates. The steps run in
     * a set order: metrics, DP_ sizes, status bar, comment widths, navigation bar, then the log
     * line.
     */
    public void initNumbers(Context context) {
        // The raw pixel metrics go into the static fields first, so WIDTH and HEIGHT describe the
        // display as this Context's resources see it at call time. A later rotation is not
        // reflected until initNumbers runs again.
        WIDTH = context.getResources().getDisplayMetrics().widthPixels;
        HEIGHT = context.getResources().getDisplayMetrics().heightPixels;
        // densityDpi is stored here as an int. No calculation in this class reads DENSITYDPI
        // afterwards; it exists for other callers.
        DENSITYDPI = context.getResources().getDisplayMetrics().densityDpi;

        // Of the two fill passes, initNumbers uses this one. initXQM assigns the same fields
        // through MethodBean.calDesign instead, which takes no Context.
        initXQMScale(context);

        // Replaces the default of 40 with the framework value. If the resource is not found, the
        // field becomes -1, not 40, so readers should treat a negative value as unknown.
        statusBarHeight = getStatusBarHeight(context);

        // Integer division happens before the subtraction. With commentRv_Width at 601 and a
        // dip2px result of 18 for 6, the two-column width is 601 / 2 = 300, minus 18, giving 282.
        // If commentRv_Width is still 0, the result is the negated dip2px value.
        commentImage_Width2 = commentRv_Width / 2 - MethodBean.dip2px(context, 6);
        // Same shape for three columns: with the numbers above, 601 / 3 = 200, minus 18, gives
        // 182. The remainder of the division is dropped, not spread over the columns.
        commentImage_Width3 = commentRv_Width / 3 - MethodBean.dip2px(context, 6);
        // Set last among the heights. It is 0 when hasNavBar reports no bar or when the
        // navigation_bar_height dimension cannot be found.
        virtualHeight = getNavigationBarHeight(context);

        // Writes one info line under the tag StyleNumber with MethodBean's design scale and the
        // whole DisplayMetrics text. It is a direct way to compare the computed sizes against the
        // device, and it has no effect on any stored value.
        LogUtils.i("StyleNumber", "designscale:" + MethodBean.calDesignScale() + ", " + context.getResources().getDisplayMetrics());
    }

    /**
     * Looks up the framework dimension status_bar_height by name in the android package and
     * converts it to whole pixels with getDimensionPixelSize.
     */
    private int getStatusBarHeight(Context context) {
        // -1 marks the not-found case, so it stays distinct from a real height of 0.
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen","android");
        // getIdentifier returns 0 for a name it cannot resolve, and real resource ids are
        // positive, so this test separates found from missing. The navigation bar lookup uses the
        // same test.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        // The caller receives either the pixel height or -1. initNumbers stores it unchanged in
        // statusBarHeight.
        return result;
    }


    /**
     * Alternative fill pass that computes SPACE_LR and the same DP_ set with MethodBean.calDesign,
     * which takes only the design value. Field for field it mirrors initXQMScale, so a size added
     * to one pass should be added to the other. Otherwise the two passes would leave different
     * sets of fields filled.
     */
    private void initXQM() {
        // 两边距离
        SPACE_LR = MethodBean.calDesign(15);
        // 间距 尺寸
        DP_0_5 = MethodBean.calDesign(0.5);
        // Each line passes the number in its field name. A mismatch between name and argument
        // still compiles, so edits here need checking by eye against the field list.
        DP_1 = MethodBean.calDesign(1);
        DP_2 = MethodBean.calDesign(2);
        DP_3 = MethodBean.calDesign(3);
        DP_4 = MethodBean.calDesign(4);
        DP_5 = MethodBean.calDesign(5);
        DP_6 = MethodBean.calDesign(6);
        DP_7 = MethodBean.calDesign(7);
        DP_8 = MethodBean.calDesign(8);
        DP_9 = MethodBean.calDesign(9);
        DP_10 = MethodBean.calDesign(10);
        DP_11 = MethodBean.calDesign(11);
        DP_12 = MethodBean.calDesign(12);
        DP_13 = MethodBean.calDesign(13);
        DP_14 = MethodBean.calDesign(14);
        DP_15 = MethodBean.calDesign(15);
        DP_16 = MethodBean.calDesign(16);
        DP_17 = MethodBean.calDesign(17);
        DP_18 = MethodBean.calDesign(18);
        DP_19 = MethodBean.calDesign(19);
        DP_20 = MethodBean.calDesign(20);
        DP_21 = MethodBean.calDesign(21);
        DP_22 = MethodBean.calDesign(22);
        DP_23 = MethodBean.calDesign(23);
        DP_24 = MethodBean.calDesign(24);
        DP_25 = MethodBean.calDesign(25);
        DP_26 = MethodBean.calDesign(26);
        DP_27 = MethodBean.calDesign(27);
        DP_28 = MethodBean.calDesign(28);
        DP_29 = MethodBean.calDesign(29);
        DP_30 = MethodBean.calDesign(30);
        DP_31 = MethodBean.calDesign(31);
        DP_32 = MethodBean.calDesign(32);
        DP_33 = MethodBean.calDesign(33);
        DP_34 = MethodBean.calDesign(34);
        DP_35 = MethodBean.calDesign(35);
        DP_36 = MethodBean.calDesign(36);
        DP_37 = MethodBean.calDesign(37);
        DP_38 = MethodBean.calDesign(38);
        DP_39 = MethodBean.calDesign(39);
        DP_40 = MethodBean.calDesign(40);
        DP_41 = MethodBean.calDesign(41);
        DP_42 = MethodBean.calDesign(42);
        DP_43 = MethodBean.calDesign(43);
        DP_44 = MethodBean.calDesign(44);
        DP_45 = MethodBean.calDesign(45);
        DP_46 = MethodBean.calDesign(46);
        DP_47 = MethodBean.calDesign(47);
        DP_48 = MethodBean.calDesign(48);
        DP_49 = MethodBean.calDesign(49);
        DP_50 = MethodBean.calDesign(50);
        DP_51 = MethodBean.calDesign(51);
        DP_52 = MethodBean.calDesign(52);
        DP_53 = MethodBean.calDesign(53);
        DP_54 = MethodBean.calDesign(54);
        DP_55 = MethodBean.calDesign(55);
        DP_56 = MethodBean.calDesign(56);
        DP_57 = MethodBean.calDesign(57);
        DP_58 = MethodBean.calDesign(58);
        DP_59 = MethodBean.calDesign(59);
        DP_60 = MethodBean.calDesign(60);
        DP_61 = MethodBean.calDesign(61);
        DP_62 = MethodBean.calDesign(62);
        DP_63 = MethodBean.calDesign(63);
        DP_64 = MethodBean.calDesign(64);
        DP_65 = MethodBean.calDesign(65);
        DP_66 = MethodBean.calDesign(66);
        DP_67 = MethodBean.calDesign(67);
        DP_68 = MethodBean.calDesign(68);
        DP_69 = MethodBean.calDesign(69);
        DP_70 = MethodBean.calDesign(70);
        DP_71 = MethodBean.calDesign(71);
        DP_72 = MethodBean.calDesign(72);
        DP_73 = MethodBean.calDesign(73);
        DP_74 = MethodBean.calDesign(74);
        DP_75 = MethodBean.calDesign(75);
        DP_76 = MethodBean.calDesign(76);
        DP_77 = MethodBean.calDesign(77);
        DP_78 = MethodBean.calDesign(78);
        DP_79 = MethodBean.calDesign(79);
        DP_80 = MethodBean.calDesign(80);
        DP_81 = MethodBean.calDesign(81);
        DP_82 = MethodBean.calDesign(82);
        DP_83 = MethodBean.calDesign(83);
        DP_84 = MethodBean.calDesign(84);
        DP_85 = MethodBean.calDesign(85);
        DP_86 = MethodBean.calDesign(86);
        DP_87 = MethodBean.calDesign(87);
        DP_88 = MethodBean.calDesign(88);
        DP_89 = MethodBean.calDesign(89);
        DP_90 = MethodBean.calDesign(90);
        DP_91 = MethodBean.calDesign(91);
        // DP_92 is assigned here in numeric order, even though its field is declared apart from
        // the rest.
        DP_92 = MethodBean.calDesign(92);
        DP_93 = MethodBean.calDesign(93);
        DP_94 = MethodBean.calDesign(94);
        DP_95 = MethodBean.calDesign(95);
        DP_96 = MethodBean.calDesign(96);
        DP_97 = MethodBean.calDesign(97);
        DP_98 = MethodBean.calDesign(98);
        DP_99 = MethodBean.calDesign(99);
        DP_100 = MethodBean.calDesign(100);
        DP_101 = MethodBean.calDesign(101);
        DP_102 = MethodBean.calDesign(102);
        DP_103 = MethodBean.calDesign(103);
        DP_104 = MethodBean.calDesign(104);
        DP_105 = MethodBean.calDesign(105);
        DP_106 = MethodBean.calDesign(106);
        DP_107 = MethodBean.calDesign(107);
        DP_108 = MethodBean.calDesign(108);
        DP_109 = MethodBean.calDesign(109);
        DP_110 = MethodBean.calDesign(110);
        DP_111 = MethodBean.calDesign(111);
        DP_112 = MethodBean.calDesign(112);
        DP_113 = MethodBean.calDesign(113);
        DP_114 = MethodBean.calDesign(114);
        DP_115 = MethodBean.calDesign(115);
        DP_116 = MethodBean.calDesign(116);
        DP_117 = MethodBean.calDesign(117);
        DP_118 = MethodBean.calDesign(118);
        DP_119 = MethodBean.calDesign(119);
        DP_120 = MethodBean.calDesign(120);
        DP_121 = MethodBean.calDesign(121);
        DP_122 = MethodBean.calDesign(122);
        DP_123 = MethodBean.calDesign(123);
        DP_124 = MethodBean.calDesign(124);
        DP_125 = MethodBean.calDesign(125);
        DP_126 = MethodBean.calDesign(126);
        DP_127 = MethodBean.calDesign(127);
        DP_128 = MethodBean.calDesign(128);
        DP_129 = MethodBean.calDesign(129);
        DP_130 = MethodBean.calDesign(130);
        DP_131 = MethodBean.calDesign(131);
        DP_132 = MethodBean.calDesign(132);
        DP_133 = MethodBean.calDesign(133);
        DP_134 = MethodBean.calDesign(134);
        DP_135 = MethodBean.calDesign(135);
        DP_136 = MethodBean.calDesign(136);
        DP_137 = MethodBean.calDesign(137);
        DP_138 = MethodBean.calDesign(138);
        DP_139 = MethodBean.calDesign(139);
        DP_140 = MethodBean.calDesign(140);
        DP_141 = MethodBean.calDesign(141);
        DP_142 = MethodBean.calDesign(142);
        DP_143 = MethodBean.calDesign(143);
        DP_144 = MethodBean.calDesign(144);
        DP_145 = MethodBean.calDesign(145);
        DP_146 = MethodBean.calDesign(146);
        DP_147 = MethodBean.calDesign(147);
        DP_148 = MethodBean.calDesign(148);
        DP_149 = MethodBean.calDesign(149);
        DP_150 = MethodBean.calDesign(150);
        DP_151 = MethodBean.calDesign(151);
        DP_152 = MethodBean.calDesign(152);
        DP_153 = MethodBean.calDesign(153);
        DP_154 = MethodBean.calDesign(154);
        DP_155 = MethodBean.calDesign(155);
        DP_156 = MethodBean.calDesign(156);
        DP_157 = MethodBean.calDesign(157);
        DP_158 = MethodBean.calDesign(158);
        DP_159 = MethodBean.calDesign(159);
        DP_160 = MethodBean.calDesign(160);
        DP_161 = MethodBean.calDesign(161);
        DP_162 = MethodBean.calDesign(162);
        DP_163 = MethodBean.calDesign(163);
        DP_164 = MethodBean.calDesign(164);
        DP_165 = MethodBean.calDesign(165);
        DP_166 = MethodBean.calDesign(166);
        DP_167 = MethodBean.calDesign(167);
        DP_168 = MethodBean.calDesign(168);
        DP_169 = MethodBean.calDesign(169);
        DP_170 = MethodBean.calDesign(170);
        DP_171 = MethodBean.calDesign(171);
        DP_172 = MethodBean.calDesign(172);
        DP_173 = MethodBean.calDesign(173);
        DP_174 = MethodBean.calDesign(174);
        DP_175 = MethodBean.calDesign(175);
        DP_176 = MethodBean.calDesign(176);
        DP_177 = MethodBean.calDesign(177);
        DP_178 = MethodBean.calDesign(178);
        DP_179 = MethodBean.calDesign(179);
        DP_180 = MethodBean.calDesign(180);
        DP_181 = MethodBean.calDesign(181);
        DP_182 = MethodBean.calDesign(182);
        DP_183 = MethodBean.calDesign(183);
        DP_184 = MethodBean.calDesign(184);
        DP_185 = MethodBean.calDesign(185);
        DP_186 = MethodBean.calDesign(186);
        DP_187 = MethodBean.calDesign(187);
        DP_188 = MethodBean.calDesign(188);
        DP_189 = MethodBean.calDesign(189);
        DP_190 = MethodBean.calDesign(190);
        DP_191 = MethodBean.calDesign(191);
        DP_192 = MethodBean.calDesign(192);
        DP_193 = MethodBean.calDesign(193);
        DP_194 = MethodBean.calDesign(194);
        DP_195 = MethodBean.calDesign(195);
        DP_196 = MethodBean.calDesign(196);
        DP_197 = MethodBean.calDesign(197);
        DP_198 = MethodBean.calDesign(198);
        DP_199 = MethodBean.calDesign(199);
        DP_200 = MethodBean.calDesign(200);
        DP_201 = MethodBean.calDesign(201);
        DP_202 = MethodBean.calDesign(202);
        DP_203 = MethodBean.calDesign(203);
        DP_204 = MethodBean.calDesign(204);
        DP_205 = MethodBean.calDesign(205);
        DP_206 = MethodBean.calDesign(206);
        DP_207 = MethodBean.calDesign(207);
        DP_208 = MethodBean.calDesign(208);
        DP_209 = MethodBean.calDesign(209);
        DP_210 = MethodBean.calDesign(210);
        DP_211 = MethodBean.calDesign(211);
        DP_212 = MethodBean.calDesign(212);
        DP_213 = MethodBean.calDesign(213);
        DP_214 = MethodBean.calDesign(214);
        DP_215 = MethodBean.calDesign(215);
        DP_216 = MethodBean.calDesign(216);
        DP_217 = MethodBean.calDesign(217);
        DP_218 = MethodBean.calDesign(218);
        DP_219 = MethodBean.calDesign(219);
        DP_220 = MethodBean.calDesign(220);
        DP_221 = MethodBean.calDesign(221);
        DP_222 = MethodBean.calDesign(222);
        DP_223 = MethodBean.calDesign(223);
        DP_224 = MethodBean.calDesign(224);
        DP_225 = MethodBean.calDesign(225);
        DP_226 = MethodBean.calDesign(226);
        DP_227 = MethodBean.calDesign(227);
        DP_228 = MethodBean.calDesign(228);
        DP_229 = MethodBean.calDesign(229);
        DP_230 = MethodBean.calDesign(230);
        DP_231 = MethodBean.calDesign(231);
        DP_232 = MethodBean.calDesign(232);
        DP_233 = MethodBean.calDesign(233);
        DP_234 = MethodBean.calDesign(234);
        DP_235 = MethodBean.calDesign(235);
        DP_236 = MethodBean.calDesign(236);
        DP_237 = MethodBean.calDesign(237);
        DP_238 = MethodBean.calDesign(238);
        DP_239 = MethodBean.calDesign(239);
        DP_240 = MethodBean.calDesign(240);
        DP_241 = MethodBean.calDesign(241);
        DP_242 = MethodBean.calDesign(242);
        DP_243 = MethodBean.calDesign(243);
        DP_244 = MethodBean.calDesign(244);
        DP_245 = MethodBean.calDesign(245);
        DP_246 = MethodBean.calDesign(246);
        DP_247 = MethodBean.calDesign(247);
        DP_248 = MethodBean.calDesign(248);
        DP_249 = MethodBean.calDesign(249);
        DP_250 = MethodBean.calDesign(250);
        DP_251 = MethodBean.calDesign(251);
        DP_252 = MethodBean.calDesign(252);
        DP_253 = MethodBean.calDesign(253);
        DP_254 = MethodBean.calDesign(254);
        DP_255 = MethodBean.calDesign(255);
        DP_256 = MethodBean.calDesign(256);
        DP_257 = MethodBean.calDesign(257);
        DP_258 = MethodBean.calDesign(258);
        DP_259 = MethodBean.calDesign(259);
        DP_260 = MethodBean.calDesign(260);
        DP_261 = MethodBean.calDesign(261);
        DP_262 = MethodBean.calDesign(262);
        DP_263 = MethodBean.calDesign(263);
        DP_264 = MethodBean.calDesign(264);
        DP_265 = MethodBean.calDesign(265);
        DP_266 = MethodBean.calDesign(266);
        DP_267 = MethodBean.calDesign(267);
        DP_268 = MethodBean.calDesign(268);
        DP_269 = MethodBean.calDesign(269);
        DP_270 = MethodBean.calDesign(270);
        DP_271 = MethodBean.calDesign(271);
        DP_272 = MethodBean.calDesign(272);
        DP_273 = MethodBean.calDesign(273);
        DP_274 = MethodBean.calDesign(274);
        DP_275 = MethodBean.calDesign(275);
        DP_276 = MethodBean.calDesign(276);
        DP_277 = MethodBean.calDesign(277);
        DP_278 = MethodBean.calDesign(278);
        DP_279 = MethodBean.calDesign(279);
        DP_280 = MethodBean.calDesign(280);
        DP_281 = MethodBean.calDesign(281);
        DP_282 = MethodBean.calDesign(282);
        DP_283 = MethodBean.calDesign(283);
        DP_284 = MethodBean.calDesign(284);
        DP_285 = MethodBean.calDesign(285);
        DP_286 = MethodBean.calDesign(286);
        DP_287 = MethodBean.calDesign(287);
        DP_288 = MethodBean.calDesign(288);
        DP_289 = MethodBean.calDesign(289);
        DP_290 = MethodBean.calDesign(290);
        DP_291 = MethodBean.calDesign(291);
        DP_292 = MethodBean.calDesign(292);
        DP_293 = MethodBean.calDesign(293);
        DP_294 = MethodBean.calDesign(294);
        DP_295 = MethodBean.calDesign(295);
        DP_296 = MethodBean.calDesign(296);
        DP_297 = MethodBean.calDesign(297);
        DP_298 = MethodBean.calDesign(298);
        DP_299 = MethodBean.calDesign(299);
        DP_300 = MethodBean.calDesign(300);
        DP_301 = MethodBean.calDesign(301);
        DP_302 = MethodBean.calDesign(302);
        DP_303 = MethodBean.calDesign(303);
        DP_304 = MethodBean.calDesign(304);
        DP_305 = MethodBean.calDesign(305);
        DP_306 = MethodBean.calDesign(306);
        DP_307 = MethodBean.calDesign(307);
        DP_308 = MethodBean.calDesign(308);
        DP_309 = MethodBean.calDesign(309);
        DP_310 = MethodBean.calDesign(310);
        DP_311 = MethodBean.calDesign(311);
        DP_312 = MethodBean.calDesign(312);
        DP_313 = MethodBean.calDesign(313);
        DP_314 = MethodBean.calDesign(314);
        DP_315 = MethodBean.calDesign(315);
        DP_316 = MethodBean.calDesign(316);
        DP_317 = MethodBean.calDesign(317);
        DP_318 = MethodBean.calDesign(318);
        DP_319 = MethodBean.calDesign(319);
        DP_320 = MethodBean.calDesign(320);
        DP_321 = MethodBean.calDesign(321);
        DP_322 = MethodBean.calDesign(322);
        DP_323 = MethodBean.calDesign(323);
        DP_324 = MethodBean.calDesign(324);
        DP_325 = MethodBean.calDesign(325);
        DP_326 = MethodBean.calDesign(326);
        DP_327 = MethodBean.calDesign(327);
        DP_328 = MethodBean.calDesign(328);
        DP_329 = MethodBean.calDesign(329);
        DP_330 = MethodBean.calDesign(330);
        DP_331 = MethodBean.calDesign(331);
        DP_332 = MethodBean.calDesign(332);
        DP_333 = MethodBean.calDesign(333);
        DP_334 = MethodBean.calDesign(334);
        DP_335 = MethodBean.calDesign(335);
        DP_336 = MethodBean.calDesign(336);
        DP_337 = MethodBean.calDesign(337);
        DP_338 = MethodBean.calDesign(338);
        DP_339 = MethodBean.calDesign(339);
        DP_340 = MethodBean.calDesign(340);
        DP_341 = MethodBean.calDesign(341);
        DP_342 = MethodBean.calDesign(342);
        DP_343 = MethodBean.calDesign(343);
        DP_344 = MethodBean.calDesign(344);
        DP_345 = MethodBean.calDesign(345);
        DP_346 = MethodBean.calDesign(346);
        DP_347 = MethodBean.calDesign(347);
        DP_348 = MethodBean.calDesign(348);
        DP_349 = MethodBean.calDesign(349);
        DP_350 = MethodBean.calDesign(350);
        DP_351 = MethodBean.calDesign(351);
        DP_352 = MethodBean.calDesign(352);
        DP_353 = MethodBean.calDesign(353);
        DP_354 = MethodBean.calDesign(354);
        DP_355 = MethodBean.calDesign(355);
        DP_356 = MethodBean.calDesign(356);
        DP_357 = MethodBean.calDesign(357);
        DP_358 = MethodBean.calDesign(358);
        DP_359 = MethodBean.calDesign(359);
        DP_360 = MethodBean.calDesign(360);
        DP_361 = MethodBean.calDesign(361);
        DP_362 = MethodBean.calDesign(362);
        DP_363 = MethodBean.calDesign(363);
        DP_364 = MethodBean.calDesign(364);
        DP_365 = MethodBean.calDesign(365);
        DP_366 = MethodBean.calDesign(366);
        DP_367 = MethodBean.calDesign(367);
        DP_368 = MethodBean.calDesign(368);
        DP_369 = MethodBean.calDesign(369);
        DP_370 = MethodBean.calDesign(370);
        DP_371 = MethodBean.calDesign(371);
        DP_372 = MethodBean.calDesign(372);
        DP_373 = MethodBean.calDesign(373);
        DP_374 = MethodBean.calDesign(374);
        DP_375 = MethodBean.calDesign(375);
        // Sparse tail matching the sparse field list. The numbers here must be the same set as the
        // declarations, or a declared field stays 0.
        DP_389 = MethodBean.calDesign(389);
        DP_392 = MethodBean.calDesign(392);
        DP_412 = MethodBean.calDesign(412);
        DP_422 = MethodBean.calDesign(422);
        DP_451 = MethodBean.calDesign(451);
        DP_481 = MethodBean.calDesign(481);
    }

    /**
     * The fill pass initNumbers uses. SPACE_LR and each DP_n receive
     * MethodBean.calDesignWidthScale with design value n and the Context passed down from
     * initNumbers. SPACE_LR and DP_15 use the same argument 15, so after this pass they hold the
     * same value, but they are separate fields. Changing one later does not change the other.
     */
    private void initXQMScale(Context context) {
        SPACE_LR = MethodBean.calDesignWidthScale(context,15);
        // 间距 尺寸
        DP_0_5 = MethodBean.calDesignWidthScale(context,0.5);
        // From here on, each argument equals the number in the field name, with one call per field
        // and the same Context for every call.
        DP_1 = MethodBean.calDesignWidthScale(context,1);
        DP_2 = MethodBean.calDesignWidthScale(context,2);
        DP_3 = MethodBean.calDesignWidthScale(context,3);
        DP_4 = MethodBean.calDesignWidthScale(context,4);
        DP_5 = MethodBean.calDesignWidthScale(context,5);
        DP_6 = MethodBean.calDesignWidthScale(context,6);
        DP_7 = MethodBean.calDesignWidthScale(context,7);
        DP_8 = MethodBean.calDesignWidthScale(context,8);
        DP_9 = MethodBean.calDesignWidthScale(context,9);
        DP_10 = MethodBean.calDesignWidthScale(context,10);
        DP_11 = MethodBean.calDesignWidthScale(context,11);
        DP_12 = MethodBean.calDesignWidthScale(context,12);
        DP_13 = MethodBean.calDesignWidthScale(context,13);
        DP_14 = MethodBean.calDesignWidthScale(context,14);
        DP_15 = MethodBean.calDesignWidthScale(context,15);
        DP_16 = MethodBean.calDesignWidthScale(context,16);
        DP_17 = MethodBean.calDesignWidthScale(context,17);
        DP_18 = MethodBean.calDesignWidthScale(context,18);
        DP_19 = MethodBean.calDesignWidthScale(context,19);
        DP_20 = MethodBean.calDesignWidthScale(context,20);
        DP_21 = MethodBean.calDesignWidthScale(context,21);
        DP_22 = MethodBean.calDesignWidthScale(context,22);
        DP_23 = MethodBean.calDesignWidthScale(context,23);
        DP_24 = MethodBean.calDesignWidthScale(context,24);
        DP_25 = MethodBean.calDesignWidthScale(context,25);
        DP_26 = MethodBean.calDesignWidthScale(context,26);
        DP_27 = MethodBean.calDesignWidthScale(context,27);
        DP_28 = MethodBean.calDesignWidthScale(context,28);
        DP_29 = MethodBean.calDesignWidthScale(context,29);
        DP_30 = MethodBean.calDesignWidthScale(context,30);
        DP_31 = MethodBean.calDesignWidthScale(context,31);
        DP_32 = MethodBean.calDesignWidthScale(context,32);
        DP_33 = MethodBean.calDesignWidthScale(context,33);
        DP_34 = MethodBean.calDesignWidthScale(context,34);
        DP_35 = MethodBean.calDesignWidthScale(context,35);
        DP_36 = MethodBean.calDesignWidthScale(context,36);
        DP_37 = MethodBean.calDesignWidthScale(context,37);
        DP_38 = MethodBean.calDesignWidthScale(context,38);
        DP_39 = MethodBean.calDesignWidthScale(context,39);
        DP_40 = MethodBean.calDesignWidthScale(context,40);
        DP_41 = MethodBean.calDesignWidthScale(context,41);
        DP_42 = MethodBean.calDesignWidthScale(context,42);
        DP_43 = MethodBean.calDesignWidthScale(context,43);
        DP_44 = MethodBean.calDesignWidthScale(context,44);
        DP_45 = MethodBean.calDesignWidthScale(context,45);
        DP_46 = MethodBean.calDesignWidthScale(context,46);
        DP_47 = MethodBean.calDesignWidthScale(context,47);
        DP_48 = MethodBean.calDesignWidthScale(context,48);
        DP_49 = MethodBean.calDesignWidthScale(context,49);
        DP_50 = MethodBean.calDesignWidthScale(context,50);
        DP_51 = MethodBean.calDesignWidthScale(context,51);
        DP_52 = MethodBean.calDesignWidthScale(context,52);
        DP_53 = MethodBean.calDesignWidthScale(context,53);
        DP_54 = MethodBean.calDesignWidthScale(context,54);
        DP_55 = MethodBean.calDesignWidthScale(context,55);
        DP_56 = MethodBean.calDesignWidthScale(context,56);
        DP_57 = MethodBean.calDesignWidthScale(context,57);
        DP_58 = MethodBean.calDesignWidthScale(context,58);
        DP_59 = MethodBean.calDesignWidthScale(context,59);
        DP_60 = MethodBean.calDesignWidthScale(context,60);
        DP_61 = MethodBean.calDesignWidthScale(context,61);
        DP_62 = MethodBean.calDesignWidthScale(context,62);
        DP_63 = MethodBean.calDesignWidthScale(context,63);
        DP_64 = MethodBean.calDesignWidthScale(context,64);
        DP_65 = MethodBean.calDesignWidthScale(context,65);
        DP_66 = MethodBean.calDesignWidthScale(context,66);
        DP_67 = MethodBean.calDesignWidthScale(context,67);
        DP_68 = MethodBean.calDesignWidthScale(context,68);
        DP_69 = MethodBean.calDesignWidthScale(context,69);
        DP_70 = MethodBean.calDesignWidthScale(context,70);
        DP_71 = MethodBean.calDesignWidthScale(context,71);
        DP_72 = MethodBean.calDesignWidthScale(context,72);
        DP_73 = MethodBean.calDesignWidthScale(context,73);
        DP_74 = MethodBean.calDesignWidthScale(context,74);
        DP_75 = MethodBean.calDesignWidthScale(context,75);
        DP_76 = MethodBean.calDesignWidthScale(context,76);
        DP_77 = MethodBean.calDesignWidthScale(context,77);
        DP_78 = MethodBean.calDesignWidthScale(context,78);
        DP_79 = MethodBean.calDesignWidthScale(context,79);
        DP_80 = MethodBean.calDesignWidthScale(context,80);
        DP_81 = MethodBean.calDesignWidthScale(context,81);
        DP_82 = MethodBean.calDesignWidthScale(context,82);
        DP_83 = MethodBean.calDesignWidthScale(context,83);
        DP_84 = MethodBean.calDesignWidthScale(context,84);
        DP_85 = MethodBean.calDesignWidthScale(context,85);
        DP_86 = MethodBean.calDesignWidthScale(context,86);
        DP_87 = MethodBean.calDesignWidthScale(context,87);
        DP_88 = MethodBean.calDesignWidthScale(context,88);
        DP_89 = MethodBean.calDesignWidthScale(context,89);
        DP_90 = MethodBean.calDesignWidthScale(context,90);
        DP_91 = MethodBean.calDesignWidthScale(context,91);
        // DP_92 is filled in order here, so it is ready when initNumbers continues, the same as
        // its neighbours.
        DP_92 = MethodBean.calDesignWidthScale(context,92);
        DP_93 = MethodBean.calDesignWidthScale(context,93);
        DP_94 = MethodBean.calDesignWidthScale(context,94);
        DP_95 = MethodBean.calDesignWidthScale(context,95);
        DP_96 = MethodBean.calDesignWidthScale(context,96);
        DP_97 = MethodBean.calDesignWidthScale(context,97);
        DP_98 = MethodBean.calDesignWidthScale(context,98);
        DP_99 = MethodBean.calDesignWidthScale(context,99);
        DP_100 = MethodBean.calDesignWidthScale(context,100);
        DP_101 = MethodBean.calDesignWidthScale(context,101);
        DP_102 = MethodBean.calDesignWidthScale(context,102);
        DP_103 = MethodBean.calDesignWidthScale(context,103);
        DP_104 = MethodBean.calDesignWidthScale(context,104);
        DP_105 = MethodBean.calDesignWidthScale(context,105);
        DP_106 = MethodBean.calDesignWidthScale(context,106);
        DP_107 = MethodBean.calDesignWidthScale(context,107);
        DP_108 = MethodBean.calDesignWidthScale(context,108);
        DP_109 = MethodBean.calDesignWidthScale(context,109);
        DP_110 = MethodBean.calDesignWidthScale(context,110);
        DP_111 = MethodBean.calDesignWidthScale(context,111);
        DP_112 = MethodBean.calDesignWidthScale(context,112);
        DP_113 = MethodBean.calDesignWidthScale(context,113);
        DP_114 = MethodBean.calDesignWidthScale(context,114);
        DP_115 = MethodBean.calDesignWidthScale(context,115);
        DP_116 = MethodBean.calDesignWidthScale(context,116);
        DP_117 = MethodBean.calDesignWidthScale(context,117);
        DP_118 = MethodBean.calDesignWidthScale(context,118);
        DP_119 = MethodBean.calDesignWidthScale(context,119);
        DP_120 = MethodBean.calDesignWidthScale(context,120);
        DP_121 = MethodBean.calDesignWidthScale(context,121);
        DP_122 = MethodBean.calDesignWidthScale(context,122);
        DP_123 = MethodBean.calDesignWidthScale(context,123);
        DP_124 = MethodBean.calDesignWidthScale(context,124);
        DP_125 = MethodBean.calDesignWidthScale(context,125);
        DP_126 = MethodBean.calDesignWidthScale(context,126);
        DP_127 = MethodBean.calDesignWidthScale(context,127);
        DP_128 = MethodBean.calDesignWidthScale(context,128);
        DP_129 = MethodBean.calDesignWidthScale(context,129);
        DP_130 = MethodBean.calDesignWidthScale(context,130);
        DP_131 = MethodBean.calDesignWidthScale(context,131);
        DP_132 = MethodBean.calDesignWidthScale(context,132);
        DP_133 = MethodBean.calDesignWidthScale(context,133);
        DP_134 = MethodBean.calDesignWidthScale(context,134);
        DP_135 = MethodBean.calDesignWidthScale(context,135);
        DP_136 = MethodBean.calDesignWidthScale(context,136);
        DP_137 = MethodBean.calDesignWidthScale(context,137);
        DP_138 = MethodBean.calDesignWidthScale(context,138);
        DP_139 = MethodBean.calDesignWidthScale(context,139);
        DP_140 = MethodBean.calDesignWidthScale(context,140);
        DP_141 = MethodBean.calDesignWidthScale(context,141);
        DP_142 = MethodBean.calDesignWidthScale(context,142);
        DP_143 = MethodBean.calDesignWidthScale(context,143);
        DP_144 = MethodBean.calDesignWidthScale(context,144);
        DP_145 = MethodBean.calDesignWidthScale(context,145);
        DP_146 = MethodBean.calDesignWidthScale(context,146);
        DP_147 = MethodBean.calDesignWidthScale(context,147);
        DP_148 = MethodBean.calDesignWidthScale(context,148);
        DP_149 = MethodBean.calDesignWidthScale(context,149);
        DP_150 = MethodBean.calDesignWidthScale(context,150);
        DP_151 = MethodBean.calDesignWidthScale(context,151);
        DP_152 = MethodBean.calDesignWidthScale(context,152);
        DP_153 = MethodBean.calDesignWidthScale(context,153);
        DP_154 = MethodBean.calDesignWidthScale(context,154);
        DP_155 = MethodBean.calDesignWidthScale(context,155);
        DP_156 = MethodBean.calDesignWidthScale(context,156);
        DP_157 = MethodBean.calDesignWidthScale(context,157);
        DP_158 = MethodBean.calDesignWidthScale(context,158);
        DP_159 = MethodBean.calDesignWidthScale(context,159);
        DP_160 = MethodBean.calDesignWidthScale(context,160);
        DP_161 = MethodBean.calDesignWidthScale(context,161);
        DP_162 = MethodBean.calDesignWidthScale(context,162);
        DP_163 = MethodBean.calDesignWidthScale(context,163);
        DP_164 = MethodBean.calDesignWidthScale(context,164);
        DP_165 = MethodBean.calDesignWidthScale(context,165);
        DP_166 = MethodBean.calDesignWidthScale(context,166);
        DP_167 = MethodBean.calDesignWidthScale(context,167);
        DP_168 = MethodBean.calDesignWidthScale(context,168);
        DP_169 = MethodBean.calDesignWidthScale(context,169);
        DP_170 = MethodBean.calDesignWidthScale(context,170);
        DP_171 = MethodBean.calDesignWidthScale(context,171);
        DP_172 = MethodBean.calDesignWidthScale(context,172);
        DP_173 = MethodBean.calDesignWidthScale(context,173);
        DP_174 = MethodBean.calDesignWidthScale(context,174);
        DP_175 = MethodBean.calDesignWidthScale(context,175);
        DP_176 = MethodBean.calDesignWidthScale(context,176);
        DP_177 = MethodBean.calDesignWidthScale(context,177);
        DP_178 = MethodBean.calDesignWidthScale(context,178);
        DP_179 = MethodBean.calDesignWidthScale(context,179);
        DP_180 = MethodBean.calDesignWidthScale(context,180);
        DP_181 = MethodBean.calDesignWidthScale(context,181);
        DP_182 = MethodBean.calDesignWidthScale(context,182);
        DP_183 = MethodBean.calDesignWidthScale(context,183);
        DP_184 = MethodBean.calDesignWidthScale(context,184);
        DP_185 = MethodBean.calDesignWidthScale(context,185);
        DP_186 = MethodBean.calDesignWidthScale(context,186);
        DP_187 = MethodBean.calDesignWidthScale(context,187);
        DP_188 = MethodBean.calDesignWidthScale(context,188);
        DP_189 = MethodBean.calDesignWidthScale(context,189);
        DP_190 = MethodBean.calDesignWidthScale(context,190);
        DP_191 = MethodBean.calDesignWidthScale(context,191);
        DP_192 = MethodBean.calDesignWidthScale(context,192);
        DP_193 = MethodBean.calDesignWidthScale(context,193);
        DP_194 = MethodBean.calDesignWidthScale(context,194);
        DP_195 = MethodBean.calDesignWidthScale(context,195);
        DP_196 = MethodBean.calDesignWidthScale(context,196);
        DP_197 = MethodBean.calDesignWidthScale(context,197);
        DP_198 = MethodBean.calDesignWidthScale(context,198);
        DP_199 = MethodBean.calDesignWidthScale(context,199);
        DP_200 = MethodBean.calDesignWidthScale(context,200);
        DP_201 = MethodBean.calDesignWidthScale(context,201);
        DP_202 = MethodBean.calDesignWidthScale(context,202);
        DP_203 = MethodBean.calDesignWidthScale(context,203);
        DP_204 = MethodBean.calDesignWidthScale(context,204);
        DP_205 = MethodBean.calDesignWidthScale(context,205);
        DP_206 = MethodBean.calDesignWidthScale(context,206);
        DP_207 = MethodBean.calDesignWidthScale(context,207);
        DP_208 = MethodBean.calDesignWidthScale(context,208);
        DP_209 = MethodBean.calDesignWidthScale(context,209);
        DP_210 = MethodBean.calDesignWidthScale(context,210);
        DP_211 = MethodBean.calDesignWidthScale(context,211);
        DP_212 = MethodBean.calDesignWidthScale(context,212);
        DP_213 = MethodBean.calDesignWidthScale(context,213);
        DP_214 = MethodBean.calDesignWidthScale(context,214);
        DP_215 = MethodBean.calDesignWidthScale(context,215);
        DP_216 = MethodBean.calDesignWidthScale(context,216);
        DP_217 = MethodBean.calDesignWidthScale(context,217);
        DP_218 = MethodBean.calDesignWidthScale(context,218);
        DP_219 = MethodBean.calDesignWidthScale(context,219);
        DP_220 = MethodBean.calDesignWidthScale(context,220);
        DP_221 = MethodBean.calDesignWidthScale(context,221);
        DP_222 = MethodBean.calDesignWidthScale(context,222);
        DP_223 = MethodBean.calDesignWidthScale(context,223);
        DP_224 = MethodBean.calDesignWidthScale(context,224);
        DP_225 = MethodBean.calDesignWidthScale(context,225);
        DP_226 = MethodBean.calDesignWidthScale(context,226);
        DP_227 = MethodBean.calDesignWidthScale(context,227);
        DP_228 = MethodBean.calDesignWidthScale(context,228);
        DP_229 = MethodBean.calDesignWidthScale(context,229);
        DP_230 = MethodBean.calDesignWidthScale(context,230);
        DP_231 = MethodBean.calDesignWidthScale(context,231);
        DP_232 = MethodBean.calDesignWidthScale(context,232);
        DP_233 = MethodBean.calDesignWidthScale(context,233);
        DP_234 = MethodBean.calDesignWidthScale(context,234);
        DP_235 = MethodBean.calDesignWidthScale(context,235);
        DP_236 = MethodBean.calDesignWidthScale(context,236);
        DP_237 = MethodBean.calDesignWidthScale(context,237);
        DP_238 = MethodBean.calDesignWidthScale(context,238);
        DP_239 = MethodBean.calDesignWidthScale(context,239);
        DP_240 = MethodBean.calDesignWidthScale(context,240);
        DP_241 = MethodBean.calDesignWidthScale(context,241);
        DP_242 = MethodBean.calDesignWidthScale(context,242);
        DP_243 = MethodBean.calDesignWidthScale(context,243);
        DP_244 = MethodBean.calDesignWidthScale(context,244);
        DP_245 = MethodBean.calDesignWidthScale(context,245);
        DP_246 = MethodBean.calDesignWidthScale(context,246);
        DP_247 = MethodBean.calDesignWidthScale(context,247);
        DP_248 = MethodBean.calDesignWidthScale(context,248);
        DP_249 = MethodBean.calDesignWidthScale(context,249);
        DP_250 = MethodBean.calDesignWidthScale(context,250);
        DP_251 = MethodBean.calDesignWidthScale(context,251);
        DP_252 = MethodBean.calDesignWidthScale(context,252);
        DP_253 = MethodBean.calDesignWidthScale(context,253);
        DP_254 = MethodBean.calDesignWidthScale(context,254);
        DP_255 = MethodBean.calDesignWidthScale(context,255);
        DP_256 = MethodBean.calDesignWidthScale(context,256);
        DP_257 = MethodBean.calDesignWidthScale(context,257);
        DP_258 = MethodBean.calDesignWidthScale(context,258);
        DP_259 = MethodBean.calDesignWidthScale(context,259);
        DP_260 = MethodBean.calDesignWidthScale(context,260);
        DP_261 = MethodBean.calDesignWidthScale(context,261);
        DP_262 = MethodBean.calDesignWidthScale(context,262);
        DP_263 = MethodBean.calDesignWidthScale(context,263);
        DP_264 = MethodBean.calDesignWidthScale(context,264);
        DP_265 = MethodBean.calDesignWidthScale(context,265);
        DP_266 = MethodBean.calDesignWidthScale(context,266);
        DP_267 = MethodBean.calDesignWidthScale(context,267);
        DP_268 = MethodBean.calDesignWidthScale(context,268);
        DP_269 = MethodBean.calDesignWidthScale(context,269);
        DP_270 = MethodBean.calDesignWidthScale(context,270);
        DP_271 = MethodBean.calDesignWidthScale(context,271);
        DP_272 = MethodBean.calDesignWidthScale(context,272);
        DP_273 = MethodBean.calDesignWidthScale(context,273);
        DP_274 = MethodBean.calDesignWidthScale(context,274);
        DP_275 = MethodBean.calDesignWidthScale(context,275);
        DP_276 = MethodBean.calDesignWidthScale(context,276);
        DP_277 = MethodBean.calDesignWidthScale(context,277);
        DP_278 = MethodBean.calDesignWidthScale(context,278);
        DP_279 = MethodBean.calDesignWidthScale(context,279);
        DP_280 = MethodBean.calDesignWidthScale(context,280);
        DP_281 = MethodBean.calDesignWidthScale(context,281);
        DP_282 = MethodBean.calDesignWidthScale(context,282);
        DP_283 = MethodBean.calDesignWidthScale(context,283);
        DP_284 = MethodBean.calDesignWidthScale(context,284);
        DP_285 = MethodBean.calDesignWidthScale(context,285);
        DP_286 = MethodBean.calDesignWidthScale(context,286);
        DP_287 = MethodBean.calDesignWidthScale(context,287);
        DP_288 = MethodBean.calDesignWidthScale(context,288);
        DP_289 = MethodBean.calDesignWidthScale(context,289);
        DP_290 = MethodBean.calDesignWidthScale(context,290);
        DP_291 = MethodBean.calDesignWidthScale(context,291);
        DP_292 = MethodBean.calDesignWidthScale(context,292);
        DP_293 = MethodBean.calDesignWidthScale(context,293);
        DP_294 = MethodBean.calDesignWidthScale(context,294);
        DP_295 = MethodBean.calDesignWidthScale(context,295);
        DP_296 = MethodBean.calDesignWidthScale(context,296);
        DP_297 = MethodBean.calDesignWidthScale(context,297);
        DP_298 = MethodBean.calDesignWidthScale(context,298);
        DP_299 = MethodBean.calDesignWidthScale(context,299);
        DP_300 = MethodBean.calDesignWidthScale(context,300);
        DP_301 = MethodBean.calDesignWidthScale(context,301);
        DP_302 = MethodBean.calDesignWidthScale(context,302);
        DP_303 = MethodBean.calDesignWidthScale(context,303);
        DP_304 = MethodBean.calDesignWidthScale(context,304);
        DP_305 = MethodBean.calDesignWidthScale(context,305);
        DP_306 = MethodBean.calDesignWidthScale(context,306);
        DP_307 = MethodBean.calDesignWidthScale(context,307);
        DP_308 = MethodBean.calDesignWidthScale(context,308);
        DP_309 = MethodBean.calDesignWidthScale(context,309);
        DP_310 = MethodBean.calDesignWidthScale(context,310);
        DP_311 = MethodBean.calDesignWidthScale(context,311);
        DP_312 = MethodBean.calDesignWidthScale(context,312);
        DP_313 = MethodBean.calDesignWidthScale(context,313);
        DP_314 = MethodBean.calDesignWidthScale(context,314);
        DP_315 = MethodBean.calDesignWidthScale(context,315);
        DP_316 = MethodBean.calDesignWidthScale(context,316);
        DP_317 = MethodBean.calDesignWidthScale(context,317);
        DP_318 = MethodBean.calDesignWidthScale(context,318);
        DP_319 = MethodBean.calDesignWidthScale(context,319);
        DP_320 = MethodBean.calDesignWidthScale(context,320);
        DP_321 = MethodBean.calDesignWidthScale(context,321);
        DP_322 = MethodBean.calDesignWidthScale(context,322);
        DP_323 = MethodBean.calDesignWidthScale(context,323);
        DP_324 = MethodBean.calDesignWidthScale(context,324);
        DP_325 = MethodBean.calDesignWidthScale(context,325);
        DP_326 = MethodBean.calDesignWidthScale(context,326);
        DP_327 = MethodBean.calDesignWidthScale(context,327);
        DP_328 = MethodBean.calDesignWidthScale(context,328);
        DP_329 = MethodBean.calDesignWidthScale(context,329);
        DP_330 = MethodBean.calDesignWidthScale(context,330);
        DP_331 = MethodBean.calDesignWidthScale(context,331);
        DP_332 = MethodBean.calDesignWidthScale(context,332);
        DP_333 = MethodBean.calDesignWidthScale(context,333);
        DP_334 = MethodBean.calDesignWidthScale(context,334);
        DP_335 = MethodBean.calDesignWidthScale(context,335);
        DP_336 = MethodBean.calDesignWidthScale(context,336);
        DP_337 = MethodBean.calDesignWidthScale(context,337);
        DP_338 = MethodBean.calDesignWidthScale(context,338);
        DP_339 = MethodBean.calDesignWidthScale(context,339);
        DP_340 = MethodBean.calDesignWidthScale(context,340);
        DP_341 = MethodBean.calDesignWidthScale(context,341);
        DP_342 = MethodBean.calDesignWidthScale(context,342);
        DP_343 = MethodBean.calDesignWidthScale(context,343);
        DP_344 = MethodBean.calDesignWidthScale(context,344);
        DP_345 = MethodBean.calDesignWidthScale(context,345);
        DP_346 = MethodBean.calDesignWidthScale(context,346);
        DP_347 = MethodBean.calDesignWidthScale(context,347);
        DP_348 = MethodBean.calDesignWidthScale(context,348);
        DP_349 = MethodBean.calDesignWidthScale(context,349);
        DP_350 = MethodBean.calDesignWidthScale(context,350);
        DP_351 = MethodBean.calDesignWidthScale(context,351);
        DP_352 = MethodBean.calDesignWidthScale(context,352);
        DP_353 = MethodBean.calDesignWidthScale(context,353);
        DP_354 = MethodBean.calDesignWidthScale(context,354);
        DP_355 = MethodBean.calDesignWidthScale(context,355);
        DP_356 = MethodBean.calDesignWidthScale(context,356);
        DP_357 = MethodBean.calDesignWidthScale(context,357);
        DP_358 = MethodBean.calDesignWidthScale(context,358);
        DP_359 = MethodBean.calDesignWidthScale(context,359);
        DP_360 = MethodBean.calDesignWidthScale(context,360);
        DP_361 = MethodBean.calDesignWidthScale(context,361);
        DP_362 = MethodBean.calDesignWidthScale(context,362);
        DP_363 = MethodBean.calDesignWidthScale(context,363);
        DP_364 = MethodBean.calDesignWidthScale(context,364);
        DP_365 = MethodBean.calDesignWidthScale(context,365);
        DP_366 = MethodBean.calDesignWidthScale(context,366);
        DP_367 = MethodBean.calDesignWidthScale(context,367);
        DP_368 = MethodBean.calDesignWidthScale(context,368);
        DP_369 = MethodBean.calDesignWidthScale(context,369);
        DP_370 = MethodBean.calDesignWidthScale(context,370);
        DP_371 = MethodBean.calDesignWidthScale(context,371);
        DP_372 = MethodBean.calDesignWidthScale(context,372);
        DP_373 = MethodBean.calDesignWidthScale(context,373);
        DP_374 = MethodBean.calDesignWidthScale(context,374);
        // End of the contiguous run of arguments, which mirrors the field declarations that stop
        // at DP_375.
        DP_375 = MethodBean.calDesignWidthScale(context,375);
        // The arguments jump to the sparse set 389, 392, 412, 422, 451 and 481, matching the
        // declared fields one for one.
        DP_389 = MethodBean.calDesignWidthScale(context,389);
        DP_392 = MethodBean.calDesignWidthScale(context,392);
        DP_412 = MethodBean.calDesignWidthScale(context,412);
        DP_422 = MethodBean.calDesignWidthScale(context,422);
        DP_451 = MethodBean.calDesignWidthScale(context,451);
        // Last assignment of the pass. The steps that follow in initNumbers, the status bar,
        // comment widths and navigation bar, read none of the DP_ fields.
        DP_481 = MethodBean.calDesignWidthScale(context,481);
    }

    /**
     * Creates the instance on first use and returns it. A freshly created object has every DP_
     * field at 0, so the caller still has to run initNumbers on it before reading any sizes.
     */
    public static StyleNumbers getInstance() {
        // The null test runs outside the lock; the synchronized block covers only construction.
        if (styleNumbers == null) {
            synchronized (lock) {
                styleNumbers = new StyleNumbers();
            }
        }
        // Returns the shared static field. Once an object is stored, each later call returns that
        // same object.
        return styleNumbers;
    }

    /**
     * Short accessor with the same body as getInstance. Both read and write the same static field,
     * so an object created through one is the one the other returns.
     */
    public static StyleNumbers I(){
        if(styleNumbers == null){
            synchronized (lock){
                styleNumbers = new StyleNumbers();
            }
        }
        return styleNumbers;
    }

    /**
     * Another alias of getInstance.
     */
    public static StyleNumbers getSingleton() {
        // Delegates to getInstance rather than repeating its body, so it always returns the same
        // object as that accessor.
        return getInstance();
    }

    /**
     * 获取虚拟按键的高度
     * @param mContext 上下文
     * @return 虚拟按键高度
     */
    public static int getNavigationBarHeight(Context mContext) {
        // 0 is returned both when there is no navigation bar and when the dimension cannot be
        // found, so a caller cannot tell those two cases apart.
        int result = 0;
        // Presence is checked first. A device whose framework still defines navigation_bar_height
        // but reports no bar therefore gets 0, not that dimension.
        if (hasNavBar(mContext)) {
            //获取NavigationBar的高度
            Resources res = mContext.getResources();
            // Framework dimension looked up by name in the android package, in the same way
            // getStatusBarHeight finds status_bar_height.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // Converted to whole pixels by getDimensionPixelSize, so it can be stored directly
                // in the int field virtualHeight.
                result = res.getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    /**
     * 通过NavigationBarOverride获取是否存在虚拟按键
     */
    public static boolean hasNavBar(Context context) {
        // Starts as false, so a device without the boolean resource counts as having no bar unless
        // the system property below says 0.
        boolean result = false;
        Resources resources = context.getResources();
        // Reads the framework boolean config_showNavigationBar. Its value is the answer unless the
        // system property overrides it.
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            result = resources.getBoolean(resourceId);
        }
        // android.os.SystemProperties is reached through reflection because it is not in the
        // public SDK. Any failure in lookup, invocation or the cast is caught and ignored, leaving
        // the resource result in place.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // getMethod finds public methods only. getNavBarOverride uses getDeclaredMethod with
            // setAccessible instead.
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // get is a static method, so reflection ignores the receiver argument; passing the
            // Class object behaves the same as passing null.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // A property value of 1 forces false and 0 forces true; any other value keeps the
            // resource result. Example: config_showNavigationBar true with the property set to 1
            // gives false, and config false with the property set to 0 gives true.
            if ("1".equals(navBarOverride)) {
                result = false;
            } else if ("0".equals(navBarOverride)) {
                result = true;
            }
        } catch (Exception e) {
        }
        // The result comes from the resource, unless the property held exactly 1 or 0.
        return result;
    }

    /**
     * Returns the raw qemu.hw.mainkeys property string read through reflection, or null when any
     * step throws. Because it catches Throwable, errors as well as exceptions end in null.
     */
    private static String getNavBarOverride() {
        String navBarOverride = null;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            // getDeclaredMethod can return non-public methods, so setAccessible is needed for the
            // invoke call to reach one.
            get.setAccessible(true);
            // A null receiver is valid here because get is static.
            navBarOverride = (String) get.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
        }
        // null means the lookup failed, so a caller must check for null before comparing this
        // value with 1 or 0.
        return navBarOverride;
    }
}

/*
 * Collects string keys for values kept in SharedPreferences, covering privacy and permission
 * flags, stream push settings, scoreboard modes, user settings and debug options. Stored values
 * are found by exact key text, so changing a string leaves earlier saved values unreachable.
 */
package co.vallerel.common.constants;

//SharePreference 中的key
public interface SPKey {

    /**
     * Fields of an interface are implicitly public static final, so each key is a compile-time
     * constant inlined into callers.
     */
    String UNIQUE_CODE = "UNIQUE_CODE";
    //定义一个是否需要提醒开启后台权限
    String REMIND_PERMISSION = "remind_permission";
    String PRIVACY_ACCEPTED = "privacy_accepted";
    //显示全局的公告
    String SHOW_ANNOUNCEMENT_DIALOG = "show_announcement";

    String LIVE_KICK_OUT_UID = "liveKickOutUid";

    // 推流清晰度
    String PUSH_QUALITY = "push_quality";

    // 推流帧率
    String PUSH_FPS = "push_fps";

    // 推流码率
    String PUSH_BITRATE = "push_bitrate";

    // 推流配置
    String PUSH_CONFIG = "push_conf";

    // 推流曝光
    String PUSH_EV = "push_ev";

    String SHOW_THIRD_LIVE_TIPS = "show3ptips"; // 是否显示第三方推流对应的提示对话框

    String APP_PAUSED_TIME_STAMP = "app_paused_time";

    /**
     * The four keys share the conf_bsnt_ text and differ only in suffix, so each of these settings
     * is stored under its own entry.
     */
    String CONF_BS_NICE_TIME_SCORE = "conf_bsnt_score";
    String CONF_BS_NICE_TIME_ASSIST = "conf_bsnt_assist";
    String CONF_BS_NICE_TIME_BLOCK = "conf_bsnt_block";
    String CONF_BS_NICE_TIME_STEAL = "conf_bsnt_steal";
    String CONF_USB_CAMERA_TIPS = "conf_usb_camera_tips";


    String BS_SCORE_LAYOUT_MODE = "bs_score_layout_mode";
    String FB_SCOREBOARD_MODE = "fb_sb_mode";

    String FB_NICE_TIME_WITH_EVENT = "fb_nt_w_event";
    String FB_NICE_TIME_WITH_EVENT_FLAG = "fb_nt_w_e_flag";

    // 键前缀
    String BS_ENABLE_PLAYING_TIME = "playt_for_";

    String REMIND_POWER_LIMIT = "r_pwr_limit";

    String BS_DEVICE_TIME_SEPARATE_CONTROL = "bs_dev_time_separate_control";

    String SETTING_NOTIFICATION_REMIND = "s_notify_r";
    String SETTING_PERSONALITY_AD = "s_p_ad";
    String SETTING_PERSONALITY_PUSH = "s_p_push";

    // 检查新版本相关的调试选项
    String DEBUG_CHECK_NEW_VERSION = "cnv_url";
    String DEBUG_NEW_VERSION_FLAVOR = "cnv_flavor";
    String DEBUG_NEW_VERSION_HASH = "cnv_hash";

    /**
     * 调试选项
     */
    String DEBUG_MATCH_CHECKER_DURATION = "d_mcd";

    String DEBUG_BASKETBALL_RULES_CLEAR_DELAY = "d_brcd";
    String DEBUG_CLEAR_CACHE_ON_STARTUP = "d_ccos";
    String DEBUG_TEST_UPGRADE = "d_test_upg";
    String DEBUG_TEST_UPGRADE_ALWAYS = "d_test_upga";
    String DEBUG_LIVE_QUALITY_REMIND_DELAY = "d_lqrd";
    String DEBUG_CUSTOM_API_CONFIG = "d_api_conf";
    String DEBUG_WEB_URL_TAG = "d_wvut";
    String DEBUG_PRE_TAB_INDEX = "d_pti";
    String DEBUG_URL_MODIFIED = "d_url_modified";

    /**
     * Builds a derived key by appending "extim" to the given prefix, so "abc" becomes "abcextim".
     * A static method in an interface needs Java 8 or later.
     */
    static String ofBSExitTime(String prefixKey) {
        return prefixKey + "extim";
    }
}

/*
 * Shared pool of constants: every field is implicitly public static final, and most are int, long,
 * boolean or String values used as type codes, keys, sizes and display text. Many codes reuse one
 * number under different names; FOOTBALL, FOOTBALL_MATCH_TYPE, PLAYER and ALL are all 0, for
 * example, so a value alone cannot be mapped back to a single name. Primitive and String constants
 * set from literals are inlined into the classes that read them, so a changed value reaches those
 * classes only when they are recompiled. The cache paths and Pattern objects are built at runtime
 * when the interface is initialized.
 */
package co.vallerel.common.bean;

import android.os.Environment;

import java.io.File;
import java.util.regex.Pattern;

public interface ConstantsBean {
    String USER_NAME = "userName";
    String USER_HEAD_IMG = "userHeadImg";
    String USER_ID = "userid";
    String ACCOUNT_REMOVED = "account_removed";
    String ACCOUNT_CONFLICT = "conflict";
    String ACCOUNT_FORBIDDEN = "user_forbidden";
    int DIVIDE_TWO = 2;
    int DIVIDE_FOUR = 4;
    int DIVIDE_FIT = 5;
    int DIVIDE_TEN = 10;
    int DIVIDE_ELEVEN = 11;
    int DIVIDE_TWELVE = 12;
    /**
     * Sport codes 0 and 1; the *_MATCH_TYPE, LIVE_FOOTBALL/LIVE_BASKETBALL and Competition_* pairs
     * repeat the same 0-for-football, 1-for-basketball assignment.
     */
    int FOOTBALL = 0;
    int BASKETBALL = 1;
    int FOOTBALL_MATCH_TYPE = 0;
    int BASKETBALL_MATCH_TYPE = 1;
    /**
     * The six team and player type codes take 5 through 10, each distinct within this group, but 5
     * and 7 also appear under unrelated names such as TRANST, DYNAMIC and ALL_CIRCLE_LIST.
     */
    int FOOTBALLTEAM_TYPE = 5;
    int FOOTBALL_PLAYER_TYPE = 6;
    int BASKETBALLTEAM_PLAYER_TYPE = 8;
    int BASKETBALLTEAM_TYPE = 7;
    int FOOTBALL_HOMETEAM_TYPE = 9;
    int BASKETBALLTEAM_HOMETEAM_TYPE = 10;
    int ARTICLECONTENT_TYPE = 2;
    int VIDEOCONTENT_TYPE = 3;
    int POSTCONTENT_TYPE = 4;
    int DISPLAYTYPE_ATTENME = 0;
    int DISPLAYTYPE_COMMENT = 1;
    int JSON_DATA = 3;
    int CURRENT_PAGE = 0;
    int REFRESH_YES = 1;
    int REFRESH_NO = 2;
    int TWO_SIZE = 5120;
    int DEL_SIZE = 102400;
    int ADVERTISE_TYPE = 3;
    int USER_IDENT = 4;
    int FOOTBALLTYPE = 0;
    String CHAT_ROOM = "item_chatroom";
    String CHAT_ROBOT = "item_robots";
    String GROUP_USERNAME = "item_groups";
    String NEW_FRIENDS_USERNAME = "item_new_friends";
    String EXTRA_USER_ID = "userId";
    String EXTRA_CHAT_TYPE = "chatType";
    int NOTGROUP = 0;
    int ISGROUP = 1;
    int CODE = 9;
    int FLAG = 1;
    String LYANDROID_CODE = "LYANDROD_ID";
    String UNIQUE_CODE = "UNIQUE_CODE";
    String LYIMEI_CODE = "LYIMEI";
    int LOGIN = 1;
    int TEAM = 1;
    int SHOWPLAYER = 2;
    int SHOWTEAM = 3;
    int NOT_COSTOM = 2;
    int NEEDTYPE = 1;
    /**
     * Five consecutive codes from 0 to 4, one per item, so they fit as indexes into an array of
     * length 5.
     */
    int COMPETITIONITEM_SRCORE = 0;
    int COMPETITIONITEM_HALFSCORE = 1;
    int COMPETITIONITEM_HOMEREDCARD = 2;
    int COMPETITIONITEM_HOMEYELLOWCARD = 3;
    int COMPETITIONITEM_CORNERKICK = 4;
    int PLAYER = 0;
    int ALL = 0;
    int KONGJIAN = 1;
    int INTELLIGENCE = 2;
    int NO_FLOW = 0;
    int FLOW = 1;
    String PUB_DATA = "circlePublishArticle";
    String CUSTOMTYPE = "CUSTOMTYPE";
    int IS_COSTOM = 1;
    String CUSTOM_FOOT = "leray_1";
    String CUSTOM_BASKET = "leray_2";
    String CUSTOM_ALL = "";
    int TRANST = 5;
    int INFO_TYPE = 0;
    int SPECIAL_TYPE = 1;
    int SPECIAL = 3;
    int IMAGE_COMPETITION = 1;
    /**
     * Paired codes: VERSE_n_START is 2×(n−1) and the matching RESULTE is one more, so
     * VERSE_THREE_START is 4 and VERSE_THREE_RESULTE is 5; the IMAGE_* values mixed in between are
     * a separate series.
     */
    int VERSE_ONE_START = 0;
    int VERSE_ONE_RESULTE = 1;
    int VERSE_TWO_START = 2;
    int VERSE_TWO_RESULTE = 3;
    int VERSE_THREE_START = 4;
    int VERSE_THREE_RESULTE = 5;
    int IMAGE_PLAYER = 3;
    int VERSE_FOUR_START = 6;
    int VERSE_FOUR_RESULTE = 7;
    int PAGECOUNT = 15;
    int IMAGE_TEAM = 2;
    String intent_IdBean = "intent_IdBean";
    int ROLL = 1;
    long ROLLTIME = 3000L;
    int REPORT = 1;
    int REPORTXQM = 5;
    int AddReport_Pinglun = 1;
    int AddReport_Wenzhang = 2;
    int AddReport_Yonghu = 3;
    int AddReport_Huati = 4;
    int SHIEID_AUTHORS = 11;
    int SHIEID_ARTICLE = 12;
    int COLLECT = 6;
    String NETWORK_NULLDATA = "暂无数据";
    int noFAv = 2;
    int isFAv = 1;
    String ISFRIST = "isFrist";
    int NO_LIVE = 0;
    int LIVE_FOOTBALL = 0;
    int LIVE_BASKETBALL = 1;
    /**
     * LIVE_UNDERWAY, LIVE_NOTSTART and LIVE_RESULTE hold the same numbers 1, 2 and 3 as
     * LIVING_CODE, NOT_START_CODE and END_CODE below, while UNKOWN_CODE adds 4 and NO_LIVE is 0.
     */
    int LIVE_RESULTE = 3;
    int LIVE_NOTSTART = 2;
    int LIVE_UNDERWAY = 1;
    int COMPETITION_ALL = 0;
    int COMPETITION_LIV = 1;
    int COMPETITION_RESULTE = 3;
    int COMPETITION_FOLLOW = 4;
    int DEFAULTE = 0;
    int ALL_CIRCLE_LIST = 7;
    int ALL_CIRCLE_TYPE = 8;
    /**
     * The values 201 to 203 also belong to DELETE_ATTENTPRESON, DELETE_ATTENTCIRCLE and
     * DELETE_ATTENTHUATI, so the two groups cannot be told apart by value.
     */
    int ATTENTION_USER_TYPE = 201;
    int ATTENTION_CIRCLE_TYPE = 202;
    int ATTENTION_POST_TYPE = 203;
    int SELEDOM_LENGTH = 30;
    int MY_NEWLIST = 0;
    int MY_ARTICLE = 1;
    int MY_ATTENTION = 2;
    int LIVING_CODE = 1;
    int NOT_START_CODE = 2;
    int END_CODE = 3;
    int UNKOWN_CODE = 4;
    /**
     * Not a compile-time constant: Environment is queried once, when the interface is first
     * initialized, and the string is kept from then on; the three paths below append fixed
     * subfolder names using a literal '/'.
     */
    String CATCH_PATH_BASE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "obrevex";
    String CATCH_PATH_SVIDEO = CATCH_PATH_BASE + "/svideo_cache";
    String CATCH_PATH_LIVE = CATCH_PATH_BASE + "/live_cache";
    String CATCH_PATH_VIDEO = CATCH_PATH_BASE + "/video_cache";
    String ATTENTION_CIRCLE = "ATTENTION_CIRCLE";
    String LIVING = "直播中";
    String NOSTART = "未开始";
    String RESULTE_MATCH = "完场";
    String START = "开始";
    String RESULTE = "已结束";
    int TEAM_MATCH = 2;
    int TEAM_ANDYMIC = 0;
    int Competition_BASKETBALL = 1;
    int Competition_FOOTBALL = 0;
    int MY_POST = 0;
    int MANAGER_TEAM = 7;
    int MANAGER_MATCH = 13;
    int REQUESTCODE = 1;
    int TEAM_CIRCLE = 1;
    int T_DYNAMIC = 1;
    int TEAM_NEWS = 4;
    int TEAM_DATA = 6;
    int TEAM_PLAYER = 5;
    int CIRCLE_INDEX_TOP_INFO = 11;
    int CIRCLE_INDEX_DYNAMIC_ALL = 0;
    int CIRCLE_INDEX_DYNAMIC_BEST = 1;
    int ATTENT_DOUBLE = 2;
    int ATTENT_POST = 2;
    int ATTENT_CIRCLE = 1;
    int ATTENT_PRESON = 0;
    int CIRCLE_GZ = 0;
    int CIRCLE_TJ = 1;
    String EXTRA_CONFERENCE_PASS = "password";
    int HOT_POST = 4;
    int HOT_CIRCLE = 3;
    int HOT_POST_LIST = 6;
    int CIRCLE_TYPE = 4;
    int HUATI_SOURCE = -2;
    String MSG_ATTR_EXTENSION = "msg_extension";
    String MSG_ATTR_CONF_ID = "conferenceId";
    String MSG_ATTR_CONF_PASS = "password";
    String MESSAGE_TYPE_RECALL = "message_recall";
    String SESSIONID = "SESSIONID";
    int INPUTSIZE_1 = 1000;
    int SELECT_HOME = 3002;
    String SHOWGUIDE = "showGuide";
    int USER_SPECAIL = 2;
    int WIN = 200;
    int DELETE_ATTENTPRESON = 201;
    int DELETE_ATTENTCIRCLE = 202;
    int DELETE_ATTENTHUATI = 203;
    int MAX_HEADERNUM = 1;
    int SUBSCRPION_TYPE_SPECIAL = 11;
    String STARTUP_TYPE5_URL = "STARTUP_TYPE5_URL";
    String AUTO_PLAY_TV = "AUTO_PLAY_TV";
    String HIDE_FLOAT_TV = "HIDE_FLOAT_TV";
    String DIALOGTEXT = "加载中";
    int SAVE_PHOTO = 10;
    /**
     * These tab values are Strings, not ints, so they must be compared with equals rather than ==.
     */
    String SAVE_ALLLEFTTAB_MYATTENT = "2";
    String SAVE_ALLLEFTTAB_FIND = "1";
    int DYNAMIC = 5;
    String POST_COMMENT = "BBS";
    String CONTENT_COMMENT = "CMS";
    int FRIEND = 4;
    String ADVERT_DATAS = "广告数据";
    String ADVERT_IMAGEURL = "广告图片";
    String MESSAGE_ATTR_AT_MSG = "em_at_list";
    String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
    String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    String HX_CURRENT_USER_ID = "hx_current_user_id";
    /**
     * Same regex text that EmojiPattern compiles below: a '[', then any run of characters other
     * than brackets, then ']'.
     */
    String EMOJI_PATTERN = "\\[[^\\[\\]]*\\]";
    /**
     * Matches only innermost bracket pairs: in "a [b[c] d]" it finds just "[c]", and "[]" also
     * matches because the inner run may be empty.
     */
    Pattern EmojiPattern = Pattern.compile("\\[[^\\[\\]]*\\]", Pattern.CASE_INSENSITIVE);
    Pattern AitePattern = Pattern.compile("\\@[\\S]+?\\s{1}", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 is the text between two '#' signs; in "#a#b#" only "#a#" matches because the closing
     * '#' is consumed, and "##" never matches because the group needs at least one character.
     */
    Pattern HuatiPattern = Pattern.compile("#([^#]+)#", Pattern.CASE_INSENSITIVE);
    int VIDEO_ANIMATION_VIDEO = 4;
    int VIDEO_TYPE = 5;
    int VIDEO_LIVE = 2;
    int ANIMATION_LIVE = 3;
    int CHAT_LIVE = 1;
    String HEAD_IMAGE_URL = "headImageUrl";
    int IS_ZHUANJIA = 2;
    int IS_VIP = 1;
    int NO_VIP = 0;
    String NoNetData = "暂无更多数据";
    String TEXT_THUMB = "你点赞过了。";
    String DATANET_DATA = "getDataNetData";
    String DATA_RAW_DEFAULTE_ID = "99";
    String DATATAB_NET = "HaveNet";
    String HOMETEAM_LIST = "homeList";
    String HOMETEAM_TYPE = "homeTeamId";
    int HOMETEAM_ID = 0;
    int SUBSCRIPTION_SPECIALTYPE = 12;
    int SUBSCRIPTION_SPECIALIST_TYPE = 11;
    int DATA_RANKING = 0;
    int DATA_PLAYER = 1;
    int DATA_TEAM = 2;
    int DATA_GOAL = 3;
    /**
     * DATA_TOPTYPE_ONE to DATA_TOPTYPE_SIX run from 0 to 5, each one less than the number in its
     * name.
     */
    int DATA_TOPTYPE_ONE = 0;
    int DATA_TOPTYPE_TWO = 1;
    int DATA_TOPTYPE_THREE = 2;
    int DATA_TOPTYPE_FOUR = 3;
    int DATA_TOPTYPE_FIT = 4;
    int DATA_TOPTYPE_SIX = 5;
    int isLocal = 1;
    int isWeb = 2;
    int notAttent = 0;
    int isAttent = 1;
    int HIDE_ATTENT = 1;
    int SHOW_ATTENT = 5;
    int tab_isTeam = 0;
    int tab_isPlayer = 1;
    int HomeTeamActivityReq = 4096;
    int ASK_TYPE = 2;
    int CHOOSE = 2;
    String SHIPPINGADDRESS = "暂未开放，尽请期待";
    int LIVE_PROGRAM = 2;
    int EXPERT = 4;
    int FORGET_PASSWORD = 5;
    int BIND_PHONE = 2;
    int UNBIND_PHONE = 3;
    String DeleteOnWin = "删除成功";
    String DeleteOnFailed = "删除失败";
    int COLLECT_TYPE_NEWS = 1;
    int COLLECT_TYPE_VIDEO = 2;
    int COLLECT_TYPE_POSTING = 3;
    int INDEX_LISTSHOW = 1;
    int MAX_TIME = 35000;
    String NOTIFICATION_YUYUE = "NOTIFICATION_YUYUE";
    String LIVE_RECEIVER = "com.leyu.customreceiver";
    /**
     * Boolean constants; several share a value under different names, for example ISCLICK,
     * OPERATE_DEFAULTE and REFRESH are all true.
     */
    boolean ISCLICK = true;
    boolean OPERATE_ADD = false;
    boolean OPERATE_DEFAULTE = true;
    boolean REFRESH = true;
    boolean NOClick = false;
    int CACHE_DATA = 2;
    int DEFAULTE_PAGER = 1;
    boolean NotWidthAndHeight = false;
    boolean WidthAndHeight = true;
    int DATAREFRESH = 1;
    int DATANOTREFRESH = 2;
    long DEFAULTE_SEMICOLON = 1000L;
    long DEFAULTE_REFRESHTIME = 1500L;
    int FLAG_NETWROK = 1;
    int FLAG_NOTWROK = 2;
    String NOT_INTERNET = "没有网络";
    String StartUpCacheTime = "startUpTime";
    int ALREADY_COLLECTION = 1;
    int ATTENT_NO = 0;
    int ATTENT_YES = 1;
    int AUDIT = 1;
    int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    /**
     * CODE_GALLERY_REQUEST, CODE_CAMERA_REQUEST and CODE_RESULT_REQUEST are 160, 161 and 162,
     * distinct from each other and from the CAMERA and STORAGE permission values 3 and 4.
     */
    int CODE_CAMERA_REQUEST = 161;
    int CODE_GALLERY_REQUEST = 160;
    int CODE_RESULT_REQUEST = 162;
    int COMPETITION = 2;
    int COPY_LINK = 8;
    /**
     * Six sizes from 22 to 32 in steps of 2, each name ending in its own value.
     */
    int ContentSize_22 = 22;
    int ContentSize_24 = 24;
    int ContentSize_26 = 26;
    int ContentSize_28 = 28;
    int ContentSize_30 = 30;
    int ContentSize_32 = 32;
    int DATA_ATTENT = 1;
    int DATA_COUPLEADAPTER = 2;
    int DATA_NOTATTENT = 0;
    int DATA_ONEADAPTER = 1;
    int DATE_ALL = 1;
    int DATE_DAY = 2;
    int FINISHED = 2;
    int HOMECOMPETITION_CIRCLE = 1;
    int HOMECOMPETITION_COMPETITION = 2;
    int HOMECOMPETITION_DATA = 4;
    /**
     * The eight HOMECOMPETITION_* codes cover 0 to 7 once each, so any of them can index an array
     * of length 8.
     */
    int HOMECOMPETITION_DYNAMIC = 0;
    int HOMECOMPETITION_NEWS = 6;
    int HOMECOMPETITION_PLAYER = 5;
    int HOMECOMPETITION_PRESEBNTATION = 7;
    int HOMECOMPETITION_WALLOUT = 3;
    int HOMETEAM = 1;
    int HOME_ISTEAM = 1;
    int HOME_TEAM_FLAG = 2;
    int IMAGE_GUOJIA = 4;
    int ISLIKE = 1;
    int ISTHUMB = 1;
    int IS_RENZHENG = 1;
    int MAXTEAM = 16;
    /**
     * The six MSG_CACHE_* codes take each value from 0 to 5 exactly once.
     */
    int MSG_CACHE_ACTIVITYNATICE = 4;
    int MSG_CACHE_MESSAGE = 0;
    int MSG_CACHE_ORDER = 2;
    int MSG_CACHE_PUST = 5;
    int MSG_CACHE_SVCENTER = 3;
    int MSG_CACHE_SYSMSG = 1;
    int NET_DATA = 1;
    int NET_ISLOCAL = 1;
    int NOAUDIT = 0;
    int NOLIKE = 0;
    boolean NOREFRESH = false;
    int NOTSTART = 0;
    int NOTTHUMB = 0;
    int NO_COLLECTION = 0;
    int NO_LOGIN = 400;
    int OVERTIME = 3;
    int OVERTIME_FINISH = 4;
    int QQ = 2;
    int SINA = 0;
    int SINGLE = 6;
    int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    int SYSTEM_IMAGE = 3;
    int SeleteHomeActivity = 1;
    int UNDERWAY = 1;
    String UP_ATTENTION = "mUpAattentionList";
    int USER_DEFEAT = 1;
    int WECHAT = 3;
    int WITHOOUT = 2;
    String canWifiPlayer = "canWifiPlayer";
}

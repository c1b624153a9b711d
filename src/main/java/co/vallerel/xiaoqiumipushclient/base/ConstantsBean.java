/*
 * Holds app-wide constants as interface fields, which Java makes implicitly public, static and
 * final whether or not those modifiers are written. Most are int codes for content, share, state,
 * tab and request types, followed by string keys, user-facing Chinese text, precompiled regular
 * expressions and file paths. Groups often reuse the same small numbers, so a value means
 * something only within its own group, and two equal codes in one group cannot both be cases of
 * one switch. Fields built from method calls, such as the patterns and paths, are set when the
 * interface is initialized instead of being inlined at compile time.
 */
package co.vallerel.xiaoqiumipushclient.base;

import android.os.Environment;

import co.vallerel.xiaoqiumipushclient.R;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 1.全局各种取值定义
 * 2.对象全局变量
 * 3.接口参数
 */
public interface ConstantsBean {

    /**
     * The TEST_* values are string keys, each equal to the lowercase form of its own name;
     * DATANET_DATA does not follow that pattern.
     */
    public static final String TEST_SERVER_TEST = "test_server_test";
    public static final String TEST_FLAG_ONLINE = "test_flag_online";
    public static final String TEST_SERVER_H5 = "test_server_h5";
    public static final String TEST_SET_FLAG = "test_set_flag";
    public static final String DATANET_DATA = "getDataNetData";//网络数据url

    /**
     * ------------------------------------------------------------TAB首页完成---------------------------
     * ------------
     */
    //直播首页类型
    public static final int LIVE_FOOTBALL = 0;
    /**
     * LIVE_FOOTBALL and LIVE_BASKETBALL use 0 and 1, the same values as FOOTBALL and BASKETBALL
     * below, and LIVE_PROGRAM shares 2 with VIDEO_LIVE.
     */
    public static final int LIVE_BASKETBALL = 1;
    public static final int LIVE_PROGRAM = 2;//视频直播类型

    public static final int FLOW = 1; // 有可以流量
    public static final int NO_FLOW = 0;// 没有流量
    /**
     * The product 15 * 1000 is folded at compile time to the int 15000.
     */
    public static final int MAX_TIME = 15 * 1000;

    /**
     * IS_VIP and NO_VIP follow the same 1 and 0 pattern as FLOW and NO_FLOW above.
     */
    public static final int IS_VIP = 1; // 是vip
    public static final int NO_VIP = 0; // 不是vip

    public static final int NET_ISLOCAL = 1; // 没有网络投放本地数据
    /**
     * 足球
     */
    public static final int FOOTBALL = 0;
    public static final int VIDEO_LIVE = 2;
    //    系统图片
    public static final int SYSTEM_IMAGE = 3;
    /**
     * 篮球
     */
    public static final int BASKETBALL = 1;
    /**
     * TRANST and DYNAMIC both equal 5, so a comparison against either one also matches the other,
     * and a switch cannot list both as cases.
     */
    public static final int TRANST = 5;
    public static final int DYNAMIC = 5;
    public static final int CAISHENGFU = 8;
    /**
     * UNKOWN_CODE is 4, which VIDEO_ANIMATION_VIDEO below also uses, and ANIMATION_LIVE shares 3
     * with SYSTEM_IMAGE.
     */
    public static final int UNKOWN_CODE = 4;//未知消息
    public static final int GAME_STATS = 12;
    public static final int ANIMATION_LIVE = 3;

    /**
     * The competition filters skip 2: all, live, result and follow take 0, 1, 3 and 4, and
     * VIDEO_TYPE continues with 5.
     */
    public static final int COMPETITION_ALL = 0;//赛事全部
    public static final int COMPETITION_LIV = 1;//直播
    public static final int COMPETITION_RESULTE = 3;//赛果
    public static final int COMPETITION_FOLLOW = 4;//关注
    public static final int VIDEO_TYPE = 5;
    public static final int VIDEO_ANIMATION_VIDEO = 4;

    public static final int DATE_ALL = 1;
    public static final int DATE_DAY = 2;

    public static final int Competition_FOOTBALL = 0;
    public static final int Competition_BASKETBALL = 1;

    //主队客队比赛
    public static final int VERSE_ONE_START = 0;
    /**
     * The VERSE codes pair a start and a result for each of four rounds: round n uses 2(n-1) for
     * its start and 2(n-1)+1 for its result, e.g. round three gives 4 and 5.
     */
    public static final int VERSE_ONE_RESULTE = 1;
    public static final int VERSE_TWO_START = 2;
    public static final int VERSE_TWO_RESULTE = 3;
    public static final int VERSE_THREE_START = 4;
    public static final int VERSE_THREE_RESULTE = 5;
    public static final int VERSE_FOUR_START = 6;
    public static final int VERSE_FOUR_RESULTE = 7;

    /**
     * These three live states start at 1, while the personal-center states below use different
     * numbers for the same words, so the two sets are not interchangeable.
     */
    public static final int LIVE_UNDERWAY = 1;//进行中
    public static final int LIVE_NOTSTART = 2;//未开始
    public static final int LIVE_RESULTE = 3;//赛果

    //个人中心
    public static final int NO_LIVE = 0;//今日无直播
    /**
     * UNDERWAY is 1 like LIVE_UNDERWAY, but NOTSTART is 0 rather than LIVE_NOTSTART's 2, and
     * NO_LIVE also uses 0, so NO_LIVE and NOTSTART cannot be told apart by value.
     */
    public static final int UNDERWAY = 1;//进行中
    public static final int NOTSTART = 0;//未开始
    public static final int OVERTIME = 3;//超时
    public static final int OVERTIME_FINISH = 4;//超时结束

    // Index保存tab菜单id
    public static final int INDEX_LISTSHOW = 1;

    //首页顶部类型
    public static final int DATA_TOPTYPE_ONE = 0; //默认固定1个
    /**
     * The top-type codes run 0 to 5 in declaration order, so DATA_TOPTYPE_FIT is 4 and
     * DATA_TOPTYPE_SIX is 5.
     */
    public static final int DATA_TOPTYPE_TWO = 1; //可以显示数据条
    public static final int DATA_TOPTYPE_THREE = 2;
    public static final int DATA_TOPTYPE_FOUR = 3;
    public static final int DATA_TOPTYPE_FIT = 4;
    public static final int DATA_TOPTYPE_SIX = 5;


    /**
     * OPERATE_ADD is false and OPERATE_DEFAULTE is true, so a boolean carrying this choice reads
     * true for the default operation.
     */
    public static final boolean OPERATE_ADD = false;
    public static final boolean OPERATE_DEFAULTE = true;

    // 分享type
    public static final int SHARE_SINA = 0;
    /**
     * This share group declares 0 to 4, 6, 7 and SAVE_PHOTO 10; values 5, 8 and 9 appear further
     * down as SHARE_REPORT_A, SHARE_SHIELD and SHARE_SHIELD_USER, and COPY_LINK also uses 8.
     */
    public static final int SHARE_QQ = 2;
    public static final int SHARE_WECHAT = 3;
    public static final int SHARE_FRIEND = 4;
    public static final int SHARE_KONGJIAN = 1;
    public static final int SHARE_COLLECT = 6;
    public static final int SHARE_NO_INS = 7;
    /**
     * 保存图片
     */
    public static final int SAVE_PHOTO = 10;

    // 默认加载图片
    public static final int DEFAULTE_NODATA = R.mipmap.default_no_data;

    public static final int ROLL = 1;
    /**
     * ISTHUMB and isFAv are both 1, but the favourite pair uses 2 rather than 0 for its negative
     * value noFAv, unlike NOTTHUMB's 0.
     */
    public static final int NOTTHUMB = 0;//没有点过赞
    public static final int ISTHUMB = 1;//点过赞
    public static final int isFAv = 1;//已经有收藏
    public static final int FLAG = 1;//真
    public static final int noFAv = 2;//没有收藏
    /**
     * ROLLTIME is declared long, unlike the int MAX_TIME above.
     */
    public static final long ROLLTIME = 3000;
    public static final int INPUTSIZE_1 = 1000;

    /************************* adapter 默认值 *************************/
    public static final int DEFAULTE = 0;
    /**
     * DEFAULTE and DEFAULTE_PAGER offer 0 and 1 as starting values, and CURRENT_PAGE further down
     * is also 0.
     */
    public static final int DEFAULTE_PAGER = 1;

    /************************* 滚动推荐类型 *************************/
    public static final int HUATI_SOURCE = -2; // 话题
    /**
     * VIDEOCONTENT_TYPE and ADVERTISE_TYPE both equal 3, so comparing a type against one also
     * matches the other; HUATI_SOURCE at -2 is the only negative code in this group.
     */
    public static final int POSTCONTENT_TYPE = 4;//帖子
    public static final int ARTICLECONTENT_TYPE = 2;//文章
    public static final int VIDEOCONTENT_TYPE = 3;//视频
    public static final int INFO_TYPE = 0;//信息
    public static final int ADVERTISE_TYPE = 3;//广告推荐

    /**
     * REQUESTCODE and LOGIN both equal 1.
     */
    public static final int REQUESTCODE = 1;//表示是第一次登陆
    public static final int LOGIN = 1;//登陆

    /************************* 广告传值 *************************/
    public static final String ADVERT_DATAS = "广告数据";
    /**
     * ADVERT_DATAS and ADVERT_IMAGEURL are string keys whose Chinese literal text is itself the
     * key.
     */
    public static final String ADVERT_IMAGEURL = "广告图片";

    /************************* 首页圈子首页类型 *************************/
    public static final int HOT_CIRCLE = 3;
    public static final int ALL_CIRCLE_LIST = 7;
    /**
     * The ATTENT_* codes reuse 0, 1 and 2 in two senses: the kind of followed item (person,
     * circle, post) and the follow state (no, yes, double).
     */
    public static final int ATTENT_CIRCLE = 1;
    public static final int ATTENT_PRESON = 0;
    public static final int ATTENT_POST = 2;
    public static final int ATTENT_NO = 0;
    public static final int ATTENT_YES = 1;
    public static final int ATTENT_DOUBLE = 2;
    public static final int T_DYNAMIC = 1;
    //    我的圈子
    public static final int CIRCLE_TYPE = 4;
    // 全部圈子
    public static final int ALL_CIRCLE_TYPE = 8;
    //    关注的人类型
    public static final int ATTENTION_USER_TYPE = 201;
    //    关注的圈子类型
    public static final int ATTENTION_CIRCLE_TYPE = 202;
    //    关注话题
    public static final int ATTENTION_POST_TYPE = 203;
    /**
     * From here several names share a value: TEAM, TEAM_CIRCLE and T_DYNAMIC are 1; WITHOOUT,
     * COMPETITION and TEAM_MATCH are 2; JSON_DATA and SPECIAL are 3.
     */
    public static final int JSON_DATA = 3;
    public static final int TEAM = 1;
    public static final int TEAM_ANDYMIC = 0;
    public static final int TEAM_CIRCLE = 1;
    public static final int SINGLE = 6;
    public static final int WITHOOUT = 2;
    public static final int COMPETITION = 2;
    public static final int TEAM_MATCH = 2;
    public static final int TEAM_NEWS = 4;
    public static final int TEAM_PLAYER = 5;
    public static final int SPECIAL = 3;
    public static final int SPECIAL_TYPE = 1;


    //隐藏关注功能
    public static final int HIDE_ATTENT = 1;
    /**
     * HIDE_ATTENT and SHOW_ATTENT are 1 and 5 rather than a 0 and 1 pair, so code must compare
     * against one of them by equality.
     */
    public static final int SHOW_ATTENT = 5;


    public static final int MY_ARTICLE = 1;
    public static final int MY_ATTENTION = 2;

    /************************* 首页赛程类型 *************************/
    public static final int ISGROUP = 1;
    public static final int NOTGROUP = 0;
    public static final int PLAYER = 0;

    /************************* 首页资讯圈子类型 ******************************/
    //话题默认状态
    public static final int MY_NEWLIST = 0;//我的动态
    /**
     * MY_NEWLIST and MY_POST both use 0, while the hot-topic codes take 4 and 6.
     */
    public static final int MY_POST = 0;//我的话题
    public static final int HOT_POST_LIST = 6;//热门话题列表
    public static final int HOT_POST = 4;//热门话题


    /**
     * The search types for teams and players run 5 to 10, and the match types 0 and 1 equal
     * FOOTBALL and BASKETBALL.
     */
    public static final int FOOTBALLTEAM_TYPE = 5;//主队客队搜索类型
    public static final int BASKETBALLTEAM_TYPE = 7;
    public static final int FOOTBALL_PLAYER_TYPE = 6;
    public static final int BASKETBALLTEAM_PLAYER_TYPE = 8;
    public static final int FOOTBALL_HOMETEAM_TYPE = 9;
    public static final int BASKETBALLTEAM_HOMETEAM_TYPE = 10;
    public static final int FOOTBALL_MATCH_TYPE = 0;
    public static final int BASKETBALL_MATCH_TYPE = 1;

    /************************* 赛事界面tab ************************/
    public static final int TEAM_DATA = 6; // 球队排名
    /**
     * The data tab codes run 0 to 3 apart from TEAM_DATA at 6, and the attention flags restart at
     * 0.
     */
    public static final int DATA_RANKING = 0;
    public static final int DATA_PLAYER = 1;
    public static final int DATA_TEAM = 2;
    public static final int DATA_GOAL = 3;
    public static final int DATA_NOTATTENT = 0;
    public static final int DATA_ATTENT = 1;

    /************************* 新首页 *************************/
    public static final int HOMECOMPETITION_DYNAMIC = 0;
    /**
     * The new home tab codes cover 0 to 9 with each value used once; HOMECOMPETITION_CIRCLE takes
     * 1 although it is declared last.
     */
    public static final int HOMECOMPETITION_COMPETITION = 2;
    public static final int HOMECOMPETITION_WALLOUT = 3;
    public static final int HOMECOMPETITION_DATA = 4;
    public static final int HOMECOMPETITION_PLAYER = 5;
    public static final int HOMECOMPETITION_NEWS = 6;
    public static final int HOMECOMPETITION_PRESEBNTATION = 7;
    public static final int HOMECOMPETITION_SEASON = 8;
    public static final int HOMECOMPETITION_NLZ = 9;
    public static final int HOMECOMPETITION_CIRCLE = 1;
    public static final int CIRCLE_GZ = 0;
    public static final int CIRCLE_TJ = 1;

    public static final int MATCH = 2;
    public static final String notificationYuyue = "notificationYuyue";

    public static final int BIND_PHONE = 2;
    public static final int UNBIND_PHONE = 3;
    public static final int FORGET_PASSWORD = 5;//忘记密码
    public static final int NO_LOGIN = 400;


    /************************* 状态值 *************************/
    public static final int FINISHED = 2;


    /**
     * fragment请求码
     */
    public static final int SeleteHomeActivity = 1;


    /**
     * The user kinds are 1, 2 and 4, distinct powers of two, while IS_RENZHENG and IS_ZHUANJIA use
     * 1 and 2.
     */
    public static final int USER_DEFEAT = 1;
    public static final int USER_SPECAIL = 2;
    public static final int USER_IDENT = 4;
    //是否专家
    public static final int IS_ZHUANJIA = 2;
    //是否认证
    public static final int IS_RENZHENG = 1;
    //是否h5对象
    public static final int isWeb = 2;

    public static final int isLocal = 1;//是本地数据

    public static final int notAttent = 0;//没有关注球队
    public static final int isAttent = 1;//已经关注球队
    public static final int ALREADY_COLLECTION = 1;//已收藏
    public static final int NO_COLLECTION = 0;//没有收藏

    /**
     * 搜索历史
     */
    public static final int FLAG_NETWROK = 1;
    public static final int FLAG_NOTWROK = 2;

    /**
     * 关注队伍参数
     */
    public static final String HOMETEAM_TYPE = "homeTeamId";
    public static final String HOMETEAM_LIST = "homeList";
    public static final String intent_IdBean = "intent_IdBean";
    public static final int REPORT = 1;//举报文章
    public static final String SHOWGUIDE = "showGuide";
    public static final String checkBackActivityPermission = "checkBAP";//权限

    public static final String floatingVideo = "floatingVideo";//浮窗广播监听key
    public static final String canWifiPlayer = "canWifiPlayer";//允许wifi情况下播放key

    //公共状态 有些type是通用的 在此兼容
    public static final int HOME_ISTEAM = 1;
    /**
     * HOME_ISTEAM, HOMETEAM and AUDIT all equal 1, and NOAUDIT is 0.
     */
    public static final int HOMETEAM = 1;
    public static final int AUDIT = 1;//通过
    public static final int NOAUDIT = 0;//未通过
    public static final int INTELLIGENCE = 2;//晴雨表

    public static final int PAGECOUNT = 15;//每屏条数
    public static final int CURRENT_PAGE = 0;


    /**
     * SHARE_REPORT_A fills value 5, which the share-target group above leaves unused.
     */
    public static final int SHARE_REPORT_A = 5;   //被举报的文章

    public static final int NET_DATA = 1;    //有网标示

    /**
     * The FavType codes are all distinct: 0 to 8 and 11 to 14, with 9 and 10 not used; 11 and 12
     * are also the values of SHIEID_AUTHORS and SHIEID_ARTICLE below.
     */
    public static final int FavType_Football = 0;

    public static final int FavType_Article = 2;
    public static final int FavType_Football_Player = 6;
    public static final int FavType_Post = 4;

    public static final int FavType_Football_Team = 5;
    public static final int FavType_Basketball_Team = 7;
    public static final int FavType_Basketball_Player = 8;
    public static final int FavType_Expert = 11;
    public static final int FavType_Football_Program = 13;
    public static final int FavType_Basketball_Program = 14;
    public static final int FavType_Video = 3;
    public static final int FavType_Basketball = 1;//篮球批次
    public static final int FavType_Special = 12;//专题


    public static final int SHIEID_AUTHORS = 11;//屏蔽注作者
    public static final int SHIEID_ARTICLE = 12;//屏蔽注文章


    /**
     * 球员类型
     */
    public static final int DIVIDE_TWO = 2;
    public static final int DIVIDE_FOUR = 4;
    public static final int DIVIDE_FIT = 5;
    public static final int DIVIDE_TEN = 10;
    public static final int DIVIDE_ELEVEN = 11;
    public static final int DIVIDE_TWELVE = 12;

    /**
     * 消息缓存分类
     */
    public static final int MSG_CACHE_MESSAGE = 0;//消息
    /**
     * The message cache categories run 0 to 5 with no gaps.
     */
    public static final int MSG_CACHE_SYSMSG = 1;//系统消息
    public static final int MSG_CACHE_ORDER = 2;//订单
    public static final int MSG_CACHE_SVCENTER = 3;//客服消息
    public static final int MSG_CACHE_ACTIVITYNATICE = 4;//活动通知消息
    public static final int MSG_CACHE_PUST = 5;//我发帖的评论和消息


    /**
     * 100 * 1024 evaluates to 102400.
     */
    public static final int DEL_SIZE = 100 * 1024; // 删除阈值，100k


    public static final int SHARE_SHIELD = 8;
    /**
     * SHARE_SHIELD's value 8 is also COPY_LINK's value.
     */
    public static final int SHARE_SHIELD_USER = 9;


    /**
     * END_CODE, NOT_START_CODE and LIVING_CODE are 3, 2 and 1, the same values as LIVE_RESULTE,
     * LIVE_NOTSTART and LIVE_UNDERWAY.
     */
    public static final int END_CODE = 3;

    public static final int NOT_START_CODE = 2;

    public static final int LIVING_CODE = 1;

    /**
     * The delete codes 201 to 203 equal ATTENTION_USER_TYPE, ATTENTION_CIRCLE_TYPE and
     * ATTENTION_POST_TYPE.
     */
    public static final int DELETE_ATTENTPRESON = 201;//取消关注人

    public static final int DELETE_ATTENTCIRCLE = 202;//取消关注圈子

    public static final int DELETE_ATTENTHUATI = 203;//取消关注话题


    public static final String CUSTOMTYPE = "CUSTOMTYPE";

    public static final String DATATAB_NET = "HaveNet";
    public static final String CUSTOM_FOOT = "leray_1";
    public static final String CUSTOM_BASKET = "leray_2";
    public static final String CUSTOM_ALL = "";
    public static final String SCORE_LAST_TAB = "score_last_tab";
    public static final String SESSIONID = "SESSIONID";
    public static final String RESULTE_MATCH = "完场";
    public static final String STARTUP_TYPE5_URL = "STARTUP_TYPE5_URL";

    public static final String StartUpCacheTime = "startUpTime";
    public static final boolean NOClick = false;
    public static final boolean ISCLICK = true;
    /**
     * DATA_RAW_DEFAULTE_ID is a String rather than an int, so it must be compared with equals
     * against other id strings.
     */
    public static final String DATA_RAW_DEFAULTE_ID = "99";
    public static final int MAXTEAM = 16;

    // 我的关注选择类型
    public static final int CHOOSE = 2;
    /**
     * DEFAULTE_REFRESHTIME and DEFAULTE_SEMICOLON are long literals, 1500 and 1000.
     */
    public static final long DEFAULTE_REFRESHTIME = 1500L;
    public static final long DEFAULTE_SEMICOLON = 1000L;
    //红包消息
    public static final int RED_PACK_SEND_TIME_NORMAL = 0;
    public static final int RED_PACK_SEND_TIME_DELAY = 1;
    public static final String MESSAGE_TYPE_RECALL = "message_recall";// 自定义消息类型

    // 客服消息接口参数
    public static final String LYIMEI_CODE = "LYIMEI";
    //屏幕默认字节
    public static final int SELEDOM_LENGTH = 30;

    /**
     * 引导页标示
     */
    public static final int MAX_HEADERNUM = 1;


    // a3 没有关注队伍标示
    public static final int HOME_TEAM_FLAG = 2;

    /**
     * 收藏Type
     */
    public static final int COLLECT_TYPE_NEWS = 1;
    public static final int COLLECT_TYPE_VIDEO = 2;
    public static final int COLLECT_TYPE_POSTING = 3;

    public static final String HEAD_IMAGE_URL = "headImageUrl";
    public static final String USER_ID = "userid";
    public static final String USER_HEAD_IMG = "userHeadImg";
    public static final String USER_NAME = "userName";

    public static final String HX_CURRENT_USER_ID = "hx_current_user_id";

    /**
     * about
     */
    public static final int COPY_LINK = 8;


    public static final String UP_ATTENTION = "mUpAattentionList";//我的关注记录标示
    public static final String TEXT_THUMB = "你点赞过了。";

    public static final int CODE = 9;

    /**
     * 提交类型标示
     */
    public static final int AddReport_Pinglun = 1;
    /**
     * The report target codes run 1 to 5, one value per kind.
     */
    public static final int AddReport_Wenzhang = 2;
    public static final int AddReport_Yonghu = 3;
    public static final int AddReport_Huati = 4;
    public static final int AddReport_Live = 5;

    public static final String LIVE_RECEIVER = "com.leyu.customreceiver";


    public static final int HomeTeamActivityReq = 4096;

    public static final int CHAT_LIVE = 1;


    public final static int COMPETITIONITEM_SRCORE = 0;
    public final static int COMPETITIONITEM_HALFSCORE = 1;
    public final static int COMPETITIONITEM_HOMEREDCARD = 2;
    public final static int COMPETITIONITEM_HOMEYELLOWCARD = 3;
    public final static int COMPETITIONITEM_CORNERKICK = 4;
    /**
     * Interface fields are implicitly public, static and final, so DeleteOnFailed and DeleteOnWin
     * are constants even though final is not written.
     */
    public static String DeleteOnFailed = "删除失败";
    public static String DeleteOnWin = "删除成功";
    public static final int REFRESH_NO = 2;
    public static final int MANAGER_TEAM = 7;//球队页管理员标示（手机没有的标示）
    public static final int MANAGER_MATCH = 13;
    public static final Pattern AitePattern = Pattern.compile("\\@[\\S]+?\\s{1}", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 captures the text between a pair of "#" marks, e.g. "#a# and #b#" gives "a" and then
     * "b"; "##" alone does not match because at least one non-"#" character is required.
     */
    public static final Pattern HuatiPattern = Pattern.compile("#([^#]+)#", Pattern.CASE_INSENSITIVE);

    /**
     * ------------------------------------------------------------TAB直播，首页---------------------------
     * ------------
     */

    public static final int REFRESH_YES = 1;//刷新判断标识

    public static final String SHIPPINGADDRESS = "暂未开放，尽请期待";  // 物流


    public static final String NETWORK_NULLDATA = "暂无数据";  //有网络 暂无数据
    public static final String NoNetData = "暂无更多数据";
    public static final String NOT_INTERNET = "没有网络";  //没有网络提示,

    public static final String START = "开始";  //开始
    public static final String LIVING = "直播中";  //直播中
    public static final String NOSTART = "未开始";  //未开始
    public static final String RESULTE = "已结束";  //已结束

    public static final int SUBSCRIPTION_SPECIALIST_TYPE = 11;
    public static final int SUBSCRIPTION_SPECIALTYPE = 12;

    public static final String POP_NOTIFY_STARTHOUR = "POP_NOTIFY_STARTHOUR";
    public static final String POP_NOTIFY_STARTHOUR_TIME = "POP_NOTIFY_STARTHOUR_TIME";
    public static final String POP_NOTIFY_LASTTIME = "POP_NOTIFY_LASTTIME";
    public static final String POP_NOTIFY_TIMES = "POP_NOTIFY_TIMES";
    /**
     * 签到提醒状态标示
     ***/
    public static final String SIGNREMIND_STATE = "signremind_state";
    /**
     * 签到提醒时间
     **/
    public static final String SIGNREMIND_LASTTIME = "sign_lasttime";

    /**
     * ------------------------------------------------------------活动---------------------------
     * ------------
     */
    public static final int SUBSCRPION_TYPE_SPECIAL = 11;
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_REMOVED = "account_removed";


    /**
     * LYANDROID_CODE is likewise final because it is an interface field.
     */
    public static String LYANDROID_CODE = "LYANDROD_ID";
    /**
     * ------------------------------------------------------------扩展---------------------------
     * 正则库
     * ------------
     */
    public static final String EMOJI_PATTERN = "\\[[^\\[\\]]*\\]"; //表情
    /**
     * Matches a bracketed run without nested brackets, e.g. "[smile]"; "[]" also matches, and in
     * "[a[b]" only "[b]" matches.
     */
    public static final Pattern EmojiPattern = Pattern.compile(EMOJI_PATTERN, Pattern.CASE_INSENSITIVE);

    /**
     * 图片直接点进去放大缩放
     */
    // 系统图片直接保存
    public final static int IMAGE_COMPETITION = 1;
    public final static int IMAGE_TEAM = 2;
    public final static int IMAGE_PLAYER = 3;
    public final static int IMAGE_GUOJIA = 4;


    public final static int CIRCLE_INDEX_DYNAMIC_ALL = 0;
    public final static int CIRCLE_INDEX_DYNAMIC_BEST = 1;
    public final static int CIRCLE_INDEX_TOP_INFO = 11;//广告


    public static final String SAVE_ALLLEFTTAB_FIND = "1";
    public static final String SAVE_ALLLEFTTAB_MYATTENT = "2";


    public final static String ISFRIST = "isFrist";
    /**
     * Evaluated once, when the interface is first initialized; reading compile-time constants such
     * as the string literals here does not trigger that.
     */
    public static final String UPDATE_FILE_PATH = PathUtils.getExternalAppCachePath() + File.separator + "xqm_update";
    public static final String NOTIFICATION_YUYUE = "NOTIFICATION_YUYUE";
    public static final String AUTO_PLAY_TV = "AUTO_PLAY_TV";
    public static final String HIDE_FLOAT_TV = "HIDE_FLOAT_TV";

    public static final String DIALOGTEXT = "加载中";

    /**
     *系统key
     */
    public static final String UNIQUE_CODE = "UNIQUE_CODE";



    public static final String CONTENT_COMMENT = "CMS";
    public static final String POST_COMMENT = "BBS";

    public static final int IS_COSTOM = 1;//是赛事订阅
    public static final int NOT_COSTOM = 2;//不是赛事订阅

    /**
     * Built from the external storage root when the interface initializes; the three cache paths
     * below append fixed subfolder names joined with a literal "/".
     */
    public static final String CATCH_PATH_BASE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "vallerel";
    public  static final String CATCH_PATH_SVIDEO = CATCH_PATH_BASE + "/svideo_cache";
    public static final String CATCH_PATH_LIVE = CATCH_PATH_BASE + "/live_cache";
    public static final String CATCH_PATH_VIDEO = CATCH_PATH_BASE + "/video_cache";
    /**
     * 5 * 1024 evaluates to 5120.
     */
    public static final int TWO_SIZE = 5*1024;
    /**
     * These hold generated resource ids, not images, and can be passed wherever a drawable or
     * mipmap id is expected.
     */
    public static final int DEFAULTE_TEAM_AWAY = R.drawable.res_default_match_away;
    public static final int DEFAULTE_TEAM_HOME = R.drawable.res_default_match_home;

    public final static int APP_LOGO = R.mipmap.icon_launcher;
    public final static int ALL = 0;
    public final static int HOMETEAM_ID = 0;


    public static final String TXT_HOT = "热门";
    public static final String TXT_ALL = "全部";

    public static final int DISPLAYTYPE_ATTENME=0;
    public static final int DISPLAYTYPE_COMMENT=1;

    public static final int SHOWPLAYER = 2;
    public static final int SHOWTEAM = 3;

    /**
     * EXTRA_CONFERENCE_PASS and MSG_ATTR_CONF_PASS hold the same string, "password".
     */
    public static final String EXTRA_CONFERENCE_PASS = "password";


    // 聊天室
    public static final String MSG_ATTR_CONF_ID = "conferenceId";
    public static final String MSG_ATTR_CONF_PASS = "password";

    public static final String MSG_ATTR_EXTENSION = "msg_extension";


    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";


    //    环信userId
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";


    /**
     * MENU_LIVE, MENU_TASK and MENU_MSG are consecutive, 9 to 11.
     */
    public final static int MENU_LIVE = 9;
    public final static int MENU_TASK = 10;
    public final static int MENU_MSG = 11;


    public static final String  MESSAGE_ATTR_AT_MSG = "em_at_list";
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
    public final static String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public final static String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";

    public static final int ASK_TYPE = 2;
    public static final String ATTENTION_CIRCLE = "ATTENTION_CIRCLE";
    public static final int CACHE_DATA = 2;
    public static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    public static final int STORAGE_PERMISSIONS_REQUEST_CODE = 4;
    /**
     * The gallery, camera and result request codes are consecutive, 160 to 162.
     */
    public static final int CODE_GALLERY_REQUEST = 160;
    public static final int CODE_CAMERA_REQUEST = 161;
    public static final int CODE_RESULT_REQUEST = 162;
    public static final int COLLECT = 6;

    // 正文字号
    public static final int ContentSize_22 = 22;
    /**
     * The body text sizes step by 2 from 22 to 32.
     */
    public static final int ContentSize_24 = 24;
    public static final int ContentSize_26 = 26;
    public static final int ContentSize_28 = 28;
    public static final int ContentSize_30 = 30;
    public static final int ContentSize_32 = 32;

    public static final int DATAREFRESH = 1;
    public static final int DATANOTREFRESH = 2;
    public static final int DATA_ONEADAPTER = 1;
    public static final int DATA_COUPLEADAPTER = 2;
    public static final int EXPERT = 4;
    public static final int EXPERTYULIAO = 6;
    public static final int FOOTBALLTYPE = 0;
    public static final int ISLIKE = 1;
    public static final int NOLIKE = 0;
    public static final int NEEDTYPE = 1;
    public static final boolean REFRESH = true;
    public static final boolean NOREFRESH = false;
    public static final boolean WidthAndHeight = true;
    public static final boolean NotWidthAndHeight = false;
    public static final String PAYLOAD = "payload";
    public static final String PUB_DATA = "circlePublishArticle";
    public static final int REPORTXQM = 5;
    public static final int SELECT_HOME = 3002;
    /**
     * WIN is 200, and NO_LOGIN above is 400.
     */
    public static final int WIN = 200;
    public static final int tab_isTeam = 0;
    public static final int tab_isPlayer = 1;

}

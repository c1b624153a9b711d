/*
 * String constants naming the action values used in push messages. They cover group join and quit,
 * live stream control and kick-out, chat, per-sport score, event, stat and lineup feeds, match
 * changes, notices and online counts. Each value is exact text, including case. For example,
 * FOOTBALL_BALL_CONTROL_TIME begins with "Fb", while the other football values begin with "FB".
 */
package com.vallerel.commonbean;

public class PushAction
{
	/**
	 * 加入分组
	 */
	public static final String CMD_JOIN = "JoinGroup";


	/**
	 * 离开分组
	 */
	public static final String CMD_QUIT = "QuitGroup";

	/**
	 * 热点
	 */
	public static final String HOT_SPOT = "PushHotspot";


    /**
     * 正式推流状态信息
     */
    public static final String LIVE_CONTROL = "LiveControl";

    /**
     * 流服务踢出信号
     */
    public static final String LIVE_PUSH_KIK_OUT = "LivePushKickOut";


    /**
     * 橄榄球直播临时推流
     */
    public static final String LIVE_TEMP_PRO = "LiveTempPro";

	/**
	 * 联赛聊天
	 */
	public static final String CHATROOM = "ChatRoom";

	/**
	 * 橄榄球极简赛果
	 */
	public static final String T_MATCH_SCORE = "TMatchScore";

    /**
     * 足球:完场
     */
    public static final String FOOTBALL_SCORE = "FBScore";

	/**
	 * 足球：事件
	 */
	public static final String FOOTBALL_EVENT = "FBMatchEvent";

	/**
	 * 足球：技术统计
	 */
	public static final String FOOTBALL_TECH = "FBMatchStat";

	/**
	 * 足球：阵容名单（首发，替补）
	 */
	public static final String FOOTBALL_LINEUP = "FBMatchLineUp";

    /**
     * 足球：控球时间
     */
    public static final String FOOTBALL_BALL_CONTROL_TIME = "FbMatchControlBallTime";

	/**
	 * 篮球：直播临时推流
	 */
	public static final String LIVE_TEMP_BTB = "LiveTempBtb";

	/**
	 * 篮球：技术统计
	 */
	public static final String BASKETBALL_TECH = "BBMatchStat";

	/**
	 * 篮球:实时得分板
	 */
	public static final String BASKETBALL_BLE_SCORE = "BBScoreBoard";

	/**
	 * 篮球:完场得分
	 */
	public static final String BASKETBALL_SCORE = "BtBScore";

	/**
	 * 篮球:文字直播
	 */
	public static final String BASKETBALL_LIVE_TEXT = "BBMatchTextLive";

	/**
	 * 篮球:节点时间信号
	 */
	public static final String BB_PLAYING_TIME = "BBPlayingTime";
	/**
	 * 比赛变更
	 */
	public static final String MATCH_CHANGE = "MatchChange";

	/**
	 * 推送通知
	 */
	public static final String MESSAGE = "Message";

	/**
	 * 推送公告
	 */
	public static final String NOTICE = "Notice";

	/**
	 * 在线人数
	 */
	public static final String ONLINE_USERS = "OnlineUser";

    /**
     * More LiveTemp-prefixed action values, alongside LIVE_TEMP_BTB and LIVE_TEMP_PRO, with their
     * suffixes kept exactly as written.
     */
    public static final String LIVE_TEMP_BMT = "LiveTempBMT";
    public static final String LIVE_TEMP_FB = "LiveTempFB";
    public static final String LIVE_TEMP_VB = "LiveTempVB";
    public static final String LIVE_TEMP_PP = "LiveTempPP";
}

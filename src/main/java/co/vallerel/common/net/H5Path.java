/*
 * Route path strings for H5 pages, held as interface constants and so implicitly public static
 * final. Most start with a section segment such as /pagesComp, /pagesLive or /pagesUser followed
 * by the page name; a few sit under /pages or at the root.
 */
package co.vallerel.common.net;

public interface H5Path {
  String CREATE_COMPETITION = "/pages/CompetitionApplication/CompetitionApplication";
  String CONTACT_US = "/pages/H5APP/ContactUs";
  String LIVE_ROOM_DETAIL = "/pagesLive/LiveRoom/index";
  /**
   * This is the only path here without a leading slash, so code joining it to a base URL gets no
   * separator from it.
   */
  String CUSTOM_ACTIVITIES_MENU = "pagesLive/LiveRoom/liveRoomMenuEditor";
  String COMPETITION_DETAIL = "/pagesComp/CompetitionDetails/index";
  String MATCH_DETAIL = "/pagesLive/MatchDetails/index";
  String INSURANCE = "/pagesIndex/Recommend/Insurance";
  String WORKER = "/pagesComp/ToolScheduleManage/Workers";
  String MATCH_STATISTICS = "/pagesComp/ToolScheduleManage/MatchStatistics";
  String PAY_STATISTICS = "/pagesComp/ToolScheduleManage/PayStatistics";
  String COMPETITION_TOOL_MANAGE = "/pagesComp/ToolManage";
  String PUSH_ADDRESS = "/pagesLive/LiveRoom/pushAddress";
  String LIVE_TEMP_SETTING = "/liveTempSetting";
  String ANCHOR_SETTING = "/pagesLive/LiveRoom/liveRoomEditor";
  String MATCH_RECORD_SHEET = "/pagesComp/ToolScheduleManage/MatchRecordSheet";
  /**
   * Holds the same string as WORKER, so comparing paths by value cannot tell these two apart.
   */
  String MATCH_RECORD_SHEET_SIGN = "/pagesComp/ToolScheduleManage/Workers";
  String MATCH_EDITOR = "/pages/MatchEditor/index";
  String MY_TEAMS = "/pagesUser/Personal/MyTeam";
  String MY_AI_DEVICES = "/pagesLive/LiveRoom/myAiFacilityList";
  String MY_ORDER = "/pagesUser/Personal/Order";
  String MY_ORGANIZATION = "/pagesUser/Personal/MyOrg";
  String FB_MATCH_RECORD_SHEET = "/pagesComp/ToolScheduleManage/FootballMatchRecordSheet";
  String AI_LIVE = "/pagesLive/LiveRoom/aiLiveImmediate";
  String JOIN_VIP = "/pagesWallet/Member/openMember";

}

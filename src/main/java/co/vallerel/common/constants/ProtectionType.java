/*
 * The protection flags are separate bits 1, 2 and 4, so they can be OR-combined; for example,
 * MATCH_DETAILS | RECORD_VIDEOS is 5.
 */
package co.vallerel.common.constants;

public class ProtectionType {

    /**
     * 对应比赛详情中的：下载密码
     */
    public static final int MATCH_DETAILS = 0x01;

    /**
     * 对应直播中的：输入密码观看 / 输入直播码开启直播
     */
    public static final int LIVE = 0x02;

    /**
     * 对应录像回放中的：输入后下载录像
     */
    public static final int RECORD_VIDEOS = 0x04;

}

package com.vallerel.utils;

import android.text.TextUtils;

import co.vallerel.common.net.XqmApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 分享链接、标题和描述
 */
public class ShareUrlBuilder {

    private static final String DEFAULT_SHARE_CONTENT = "快人一步，来小球迷看比赛直播";

    /**
     * 比赛详情分享链接，带有查询参数，调用方可以再用 "&" 追加参数
     */
    public static String buildShareUrl(String matchId, int sportType, String userId) {
        return String.format(Locale.CHINA, "%s?MatchId=%s&sportType=%d&userId=%s",
                XqmApi.get().getShareMatchUrl(), matchId, sportType, nonNull(userId));
    }

    /**
     * 活动直播间分享链接
     */
    public static String buildActivityShareUrl(String roomId, String userId) {
        String url = TextUtils.isEmpty(XqmApi.LIVE_ROOM_SHARE_URL)
                ? XqmApi.get().getH5UrlForPath("/pagesLive/LiveRoom/index") : XqmApi.LIVE_ROOM_SHARE_URL;
        return String.format("%s?roomID=%s&userId=%s", url, nonNull(roomId), nonNull(userId));
    }

    /**
     * 比赛标题，如 "A VS B 2020-01-01 19:30"(比赛时间去掉秒)
     */
    public static String buildTitle(String homeName, String awayName, String date) {
        String matchTime = nonNull(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date d = format.parse(matchTime);
            format.applyPattern("yyyy-MM-dd HH:mm");
            matchTime = format.format(d);
        } catch (Exception ignored) {
            // 无法解析时原样使用
        }
        return String.format("%s VS %s %s", nonNull(homeName), nonNull(awayName), matchTime).trim();
    }

    /**
     * 赛事比赛的描述：赛事名称加轮次
     */
    public static String buildContent(String competitionName, String roundName) {
        String content = nonNull(competitionName) + nonNull(roundName);
        return content.isEmpty() ? DEFAULT_SHARE_CONTENT : content;
    }

    /**
     * 自定义比赛(无赛事)的描述：主客队
     */
    public static String buildCustomContent(String homeName, String awayName) {
        if (TextUtils.isEmpty(homeName) && TextUtils.isEmpty(awayName)) {
            return DEFAULT_SHARE_CONTENT;
        }
        return String.format("%s VS %s", nonNull(homeName), nonNull(awayName));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}

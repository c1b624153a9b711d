/*
 * Sets up and launches shares. config() starts a fresh helper, listener() and params() fill it in
 * fluently, and share(), shareBySystem() or getShareDialog() then use the stored ShareParams and
 * result callback. share() picks a ShareAction for the XqmShareType and hands it both values, so
 * params() must be called first or share() stops with a toast. The static buildTitle and
 * buildContent overloads turn a LiveProgramBean or a MatchListDataBean into title and body text
 * for those params, with fixed fallback text when fields are missing.
 */
package com.vallerel.view.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ShareUtil;

import com.jiangdg.ausbc.utils.ToastUtils;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.share.action.QQShare;
import com.vallerel.view.share.action.ShareAction;
import com.vallerel.view.share.action.SystemShare;
import com.vallerel.view.share.action.WechatShare;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 执行分享的助手，用于设置分享参数并发起分享
 */
public class XqmShareHelper {

    private static final String DEFAULT_SHARE_CONTENT = "快人一步，来小球迷看比赛直播";
    /**
     * Results go to an XqmShareActionCallback unless listener() replaces it; QQShare and
     * WechatShare check for a null callback before reporting.
     */
    private ShareActionResultCallback shareActionResultCallback = new XqmShareActionCallback();
    private Platform.ShareParams shareParams;

    private XqmShareHelper() {
    }

    public static XqmShareHelper config() {
        return new XqmShareHelper();
    }

    public XqmShareHelper listener(ShareActionResultCallback shareActionResultCallback) {
        this.shareActionResultCallback = shareActionResultCallback;
        return this;
    }

    public XqmShareHelper params(Platform.ShareParams shareParams) {
        this.shareParams = shareParams;
        return this;
    }

    /**
     * 发起分享的动作
     *
     * @param context
     * @param type
     */
    public void share(Context context, XqmShareType type) {
        if (shareParams == null) {
            ToastUtils.show("分享失败，分享参数为空");
            return;
        }
        // Writes the app name into the caller's params object as the site, so that object keeps
        // the value after the call.
        shareParams.setSite(context.getResources().getString(R.string.res_app_name));
        ShareAction action = null;
        // Only QQ, WECHAT and MOMENT produce an action. COPY_LINK is handled inline and reports
        // nothing to the callback. Every other type leaves action null, so nothing is shared.
        switch (type) {
            case QQ:
                action = new QQShare();
                break;
            case WECHAT:
                action = WechatShare.chat();
                break;
            case MOMENT:
                action = WechatShare.moment();
                break;
            case COPY_LINK:
                if (!TextUtils.isEmpty(shareParams.getUrl())) {
                    ShareUtil.copyToClipboard(context, shareParams.getUrl());
                } else {
                    ToastUtils.show("无可复制的内容");
                }
                break;
        }

        if (action != null) {
            action.share(shareParams, shareActionResultCallback);
        }
    }

    /**
     * 调用系统分享
     *
     * @param context
     * @param mimeType
     */
    public void shareBySystem(Context context, final String mimeType) {
        new SystemShare(context, mimeType).share(shareParams, shareActionResultCallback);
    }

    /**
     * 获取分享的浮窗
     *
     * @param context
     * @param types   支持的分享项
     * @return
     */
    public XqmShareDialog getShareDialog(Context context, List<XqmShareType> types) {
        XqmShareDialog dialog = new XqmShareDialog(context, types);
        // The dialog receives the current params, which are still null if params() was not called
        // first.
        dialog.setShareParams(shareParams);
        return dialog;
    }

    /**
     * 构建活动直播的标题
     *
     * @param liveProgram
     * @return
     */
    public static String buildTitle(LiveProgramBean liveProgram) {
        // A null bean or an empty title gives the generic "活动直播" label.
        if (liveProgram == null || !StringUtil.isNotEmpty(liveProgram.getTitle())) {
            return "活动直播";
        }
        return liveProgram.getTitle();
    }

    /**
     * 构建活动直播的描述
     *
     * @param liveProgram
     * @return
     */
    public static String buildContent(LiveProgramBean liveProgram) {
        String shareContent = DEFAULT_SHARE_CONTENT;
        if (liveProgram != null) {
            String time = liveProgram.getStartTime();
            String adress = liveProgram.getAddress();
            // Example: time "19:30" and address "Hall A" give "活动时间: 19:30  地点: Hall A". With only
            // an address, the text starts with the two spaces. With neither, the default text
            // stays.
            StringBuilder resStr = new StringBuilder();
            if (StringUtil.isNotEmpty(time)) {
                resStr.append("活动时间: ").append(time);
            }
            if (StringUtil.isNotEmpty(adress)) {
                resStr.append("  地点: ").append(adress);
            }
            if (resStr.length() > 0) {
                shareContent = resStr.toString();
            }
        }
        return shareContent;
    }

    /**
     * 构建比赛直播的标题
     *
     * @param matchInfo
     * @return
     */
    public static String buildTitle(MatchListDataBean matchInfo) {
        // matchInfo must not be null; null names and a null date become empty strings, so the
        // format below never prints "null".
        String homeTeamName = matchInfo.getHomeTeamName() == null ? "" : matchInfo.getHomeTeamName();
        String awayTeamName = matchInfo.getAwayTeamName() == null ? "" : matchInfo.getAwayTeamName();
        String matchTime = matchInfo.getDate() == null ? "" : matchInfo.getDate();
        String matchPre;
        // The middle token is the full score only while the sport's own state check says the match
        // is in play; unknown sports and matches not in play show "VS". Example: a football match
        // in play at 2-1 between A and B gives "A 2-1 B" followed by the time.
        switch (matchInfo.getSportType()) {
            case MatchType.FOOTBALL:
                if (MatchState.Football.isPlaying(matchInfo.getStatus()))
                    matchPre = String.format("%d-%d", matchInfo.getHomeScoreAll(), matchInfo.getAwayScoreAll());
                else
                    matchPre = "VS";
                break;
            case MatchType.BASKETBALL:
                if (MatchState.Basketball.isStatusPlaying(matchInfo.getStatus()))
                    matchPre = String.format("%d-%d", matchInfo.getHomeScoreAll(), matchInfo.getAwayScoreAll());
                else
                    matchPre = "VS";
                break;
            case MatchType.BADMINTON:
            case MatchType.PING_PONG:
            case MatchType.VOLLEYBALL:
                if (MatchState.RoundedMatch.isMatchPlaying(matchInfo.getStatus()))
                    matchPre = String.format("%d-%d", matchInfo.getHomeScoreAll(), matchInfo.getAwayScoreAll());
                else
                    matchPre = "VS";
                break;
            default:
                matchPre = "VS";
                break;
        }
        // Reformats the date to drop the seconds. If it does not parse in this pattern, including
        // the empty string, the exception is logged and the date text is used unchanged.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(matchTime);
            format.applyPattern("yyyy-MM-dd HH:mm");
            matchTime = format.format(date);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        // An empty date still leaves a trailing space after the away team.
        return String.format("%s %s %s %s", homeTeamName, matchPre, awayTeamName, matchTime);
    }

    /**
     * 构建比赛直播的描述
     *
     * @param matchInfo
     * @return
     */
    public static String buildContent(MatchListDataBean matchInfo) {
        String shareContent = DEFAULT_SHARE_CONTENT;
        // With a live program, the text is its time and address, built as in the LiveProgramBean
        // overload, and falls back to the default when both are empty. Without a live program, the
        // competition text is used.
        LiveProgramBean liveProgram = matchInfo.getLiveProgram();
        if (liveProgram != null) {
            String time = matchInfo.getLiveProgram().getStartTime();
            String adress = matchInfo.getLiveProgram().getAddress();
            StringBuilder resStr = new StringBuilder();
            if (StringUtil.isNotEmpty(time)) {
                resStr.append("活动时间: ").append(time);
            }
            if (StringUtil.isNotEmpty(adress)) {
                resStr.append("  地点: ").append(adress);
            }
            if (resStr.length() > 0) {
                return resStr.toString();
            }
        } else {
            String matchLocation;
            // With a competition ID, the competition and round names are joined with no separator,
            // e.g. "League" and "Round 3" give "LeagueRound 3". Without one, only the competition
            // name is used, and a null or empty result keeps the default text.
            if (IDChecker.isNotEmpty(matchInfo.getCompetitionID())) {
                String localCompName = matchInfo.getCompetitionName() == null ? "" : matchInfo.getCompetitionName();
                String localRoundName = matchInfo.getRoundName() == null ? "" : matchInfo.getRoundName();
                matchLocation = localCompName + localRoundName;
            } else {
                matchLocation = matchInfo.getCompetitionName();
            }
            if (StringUtil.isNotEmpty(matchLocation)) {
                shareContent = matchLocation;
            }
        }
        return shareContent;
    }

}

/*
 * Opens recorded-video playback from an incoming link. handle rewrites a fragment-style link,
 * parses and logs it, then hands the Uri to handleCollectionLink, which reads the match and video
 * fields from the query string and launches PlayRecordsActivity. handle returns true only after
 * that launch; a null link, a missing or non-numeric field, or any exception raised while parsing
 * or launching gives false.
 */
package co.vallerel.xiaoqiumipushclient.applink;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import co.vallerel.common.utils.LogUtils;
import co.vallerel.xiaoqiumipushclient.recordsmanage.PlayRecordsActivity;
import co.vallerel.xiaoqiumipushclient.recordsmanage.RecordVideoInfo;

public class AppLinkHandler {
    private static final String BASE_LINK = "xqmzs://app.example";

    public static boolean handle(Context context, String link) {
        LogUtils.i("AppLinksHandler", "url=" + link);
        if(null == link){
            return false;
        }
        try {
            Uri uri;
            // Dropping the "#/" moves the query out of the URI fragment, where getQueryParameter
            // would not see it; e.g. BASE_LINK + "#/p?matchID=7" becomes BASE_LINK +
            // "p?matchID=7", whose query is matchID=7.
            if (link.contains(BASE_LINK + "#/")) {
                uri = Uri.parse(link.replace(BASE_LINK + "#/", BASE_LINK));
            } else {
                uri = Uri.parse(link);
            }

            String rs = "scheme: " + uri.getScheme();
            rs += ", host: " + uri.getHost();
            rs += ", path: " + uri.getPath();
            rs += ", query: " + uri.getQuery() + " ";
            LogUtils.i("AppLinkHandler", rs);
            if (handleCollectionLink(context, uri)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean handleCollectionLink(Context context, Uri uri) {
        String matchId = uri.getQueryParameter("matchID");

        String sportType = uri.getQueryParameter("sportType");

        String videoType = uri.getQueryParameter("videoType");
        String videoId = uri.getQueryParameter("videoId");
        String coverUrl = uri.getQueryParameter("videoImg");
        String title = uri.getQueryParameter("videoTitle");

        // sportType and videoType must be all digits because parseInt follows. A digit string too
        // long for an int still throws there, and handle catches it and returns false. videoImg
        // and videoTitle are optional and pass on as null when absent.
        if (TextUtils.isEmpty(matchId) || TextUtils.isEmpty(sportType) || TextUtils.isEmpty(videoType) || TextUtils.isEmpty(videoId) || !TextUtils.isDigitsOnly(sportType) || !TextUtils.isDigitsOnly(videoType)) {
            return false;
        }

        RecordVideoInfo.MatchInfo matchInfo = RecordVideoInfo.MatchInfo.Builder.builder().matchId(matchId).build();

        RecordVideoInfo recordVideoInfo = RecordVideoInfo.Builder.builder().sportType(Integer.parseInt(sportType)).linkJump(true).videoId(videoId).videoType(Integer.parseInt(videoType)).coverUrl(coverUrl).title(title).matchInfo(matchInfo).build();

        PlayRecordsActivity.launch(context, recordVideoInfo);
        return true;
    }
}

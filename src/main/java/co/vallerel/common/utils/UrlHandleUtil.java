/*
 * Reads, classifies and decorates H5 page URLs using android.net.Uri. Hash-routed URLs such as
 * "/usehash3#/page?id=1" are handled by treating the fragment after '#' as the real path and
 * query. getUrlPath and getUrlPathParams both do this, and the mini-program check builds on
 * getUrlPath. getLoadUrl appends the app's client parameters, including the user's access token,
 * to whichever part holds the query, and logs the result with the token masked.
 */
package co.vallerel.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.XqmApi;

import java.util.HashMap;
import java.util.Map;

public class UrlHandleUtil {

    /**
     * 小程序链接
     * @param url
     * @return
     */
    public static boolean isWechatMiniProgramLink(String url) {
        // getUrlPath returns the fragment for hash-routed URLs and the whole URL otherwise, so the
        // marker path is found in either form.
        String url2Check = getUrlPath(url);
        if (url2Check == null || TextUtils.isEmpty(url2Check))
            return false;
        url2Check = url2Check.trim();
        return url2Check.contains("/pagesIndex/H5APP/thirdPartMP");
    }

    public static Map<String, String> getUrlPathParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null || url.isEmpty()) {
            return params;
        }

        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return params;
        }

        // Returns an empty map for an opaque URL without a fragment, as it has no query string.
        if(uri.getFragment()==null && uri.isOpaque()){
            // Uri.getQueryParameterNames throws UnsupportedOperationException on opaque URIs such
            // as "mailto:x", so those must return before the loop below.
            return params;
        }

        //存在两种情况
        //1、/usehash3#/?id=1
        //2、/usehash3/product1?id=1
        if (url.contains("#")) {
            Uri tempUrl = null;
            try {
                tempUrl = Uri.parse(uri.getFragment());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tempUrl ==null ){
                return params;
            }

            if (tempUrl.getQueryParameterNames() == null) {
                return params;
            }
            String paramStartUrl = tempUrl.toString();
            if (paramStartUrl.startsWith("/")) {
                tempUrl = Uri.parse("xqm://" + paramStartUrl.substring(1));
            }
            uri= tempUrl;

        }

        // Only the first value of a repeated key is kept, since getQueryParameter returns the
        // first match; a key with no value maps to "".
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            if (value == null) {
                value = "";
            }
            params.put(key, value);
        }

        return params;
    }


    public static String getUrlPath(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }

        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return null;
        }
        //存在两种情况
        //  /usehash3#/
        //  /usehash3/product1
        if (url.contains("#")) {
            try {
                uri = Uri.parse(uri.getFragment());
            } catch (Exception e) {
                e.printStackTrace();
                uri = null;
            }
        }
        return uri != null ? uri.toString() : null;
    }

    /**
     * 判断链接
     * @param url
     * @return
     */
    public static boolean isXqmUrl(String url) {
        if (TextUtils.isEmpty(url)) {

            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            // The host must be one of the listed hosts and "/littleFans/" must also appear
            // anywhere in the URL string, including its query or fragment.
            boolean hostCheck = "h5static.demo-one.example".equals(uri.getHost())
                    || "h5static.demo-two.example".equals(uri.getHost())
                    || "192.168.0.80".equals(uri.getHost());
            boolean pathCheck = url.contains("/littleFans/");
            return pathCheck & hostCheck;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    public static String checkedUrl(String url) {
        if (url == null) return url;
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        return url;
    }

    public static String getValidUrl(String url) {
        // Only non-blank strings lacking an http or https scheme are resolved against the H5 base
        // address; null, blank and absolute URLs come back unchanged.
        if (url != null && !url.isBlank() && !url.startsWith("http://") && !url.startsWith("https://")) {
            return XqmApi.get().getUrl(XqmApi.get().getBaseH5UrlAddress(), url);
        }
        return url;
    }

    public static String getLoadUrl(String url) {
        return getLoadUrl(url, false, false, false, 0);
    }
    public static String getLoadUrl(String url, float navBarHeight) {
        return getLoadUrl(url, false, false, false, navBarHeight);
    }

    public static String getLoadUrl(String url, boolean navlocked, boolean pushPreview, boolean assistantNotChat, float navBarHeight) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder url2Load = new StringBuilder(url);
        if (url.contains("#")) {
            String patchUrl = url.substring(url.lastIndexOf("#"));
            if (!patchUrl.contains("?")) {
                url2Load.append("?");
            } else if (!patchUrl.endsWith("&")) {
                url2Load.append("&");
            }
        } else if (!url.contains("?")) {
            url2Load.append("?");
        }else if(!url.endsWith("&")){
            url2Load.append("&");
        }


        String pushClientPreview = "pushclientpreview=" + pushPreview;
        url2Load.append(pushClientPreview);
        url2Load.append("&appver=" + CommonAppConfig.VERSION);
        // With no logged-in user the parameter is sent as "token=null"; the exact segment is kept
        // so the log line can mask it.
        String userToken = "&token=" + (UserDataManager.getInstance().getUserData() != null ? UserDataManager.getInstance().getUserData().getAccessToken() : null);
        url2Load.append(userToken);
        // The status bar height is converted from pixels to dp before being sent as appBarH.
        int realheight = MethodBean.px2dip(CommonAppConfig.appContext, StyleNumbers.I().statusBarHeight);
        url2Load.append("&appos=3" + "&appBarH=" + realheight);
        url2Load.append("&navBarH=" + navBarHeight);
        // The calibrated current time makes each generated URL unique.
        url2Load.append("&rannum=" + XqmTimeUtil.getNetTimeMillis());
        if (assistantNotChat) {
            url2Load.append("&AssistantNotChat=true");
        }
        // A navlocked value already present in the caller's URL takes precedence over the
        // argument.
        if (!url.contains("navlocked=")) {
            url2Load.append("&navlocked=" + navlocked);
        }

        // 日志中不输出令牌
        LogUtils.e("H5 URL", url2Load.toString().replace(userToken, "&token=***"));
        return url2Load.toString();
    }
}

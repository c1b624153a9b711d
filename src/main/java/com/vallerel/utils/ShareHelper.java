/*
 * Shares one set of Platform.ShareParams through ShareSDK to QQ, Sina Weibo, WeChat friends or
 * WeChat moments, or copies its text to the clipboard. Callers build it fluently with config(),
 * params() and an optional listener(), then call share() or a platform method. params() must come
 * first, because every path reads shareParams. Each platform method adjusts the image fields of
 * the shared params in place before handing them to the platform. Weibo alone may first ask for
 * storage permission and download a remote image into a cache file named after the MD5 of its URL.
 */
package com.vallerel.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import co.vallerel.common.bean.ConstantsBean;

import com.vallerel.commonmodle.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShareHelper {

    /**
     * Set by params() and changed in place by the share methods, so reusing one helper for several
     * platforms carries earlier changes over.
     */
    private Platform.ShareParams shareParams;

    /**
     * Used unless listener() replaces it.
     */
    private PlatformActionListener platformActionListener = new ShareActionListener();

    /**
     * Instances come only from config().
     */
    private ShareHelper() {

    }

    public static ShareHelper config() {
        return new ShareHelper();
    }

    public ShareHelper params(Platform.ShareParams params) {
        shareParams = params;
        return this;
    }

    public ShareHelper listener(PlatformActionListener listener) {
        platformActionListener = listener;
        return this;
    }

    public void share(Context context, int platform) {
        // Platform codes: 2 is QQ, 0 is Weibo, 3 is WeChat friends and 4 is WeChat moments; any
        // other value does nothing.
        switch (platform) {
            case 2:
                shareToQQ();
                break;
            case 0:
                shareToWeibo(context);
                break;
            case 3:
            case 4:
                shareToWechat(platform);
                break;
        }
    }

    /**
     * 分享到QQ好友
     */
    public void shareToQQ() {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.setPlatformActionListener(platformActionListener);
        // For image or emoji shares, an http imagePath is copied into imageUrl, and a non-http
        // imageUrl is copied into imagePath. Unlike the WeChat path, the source field keeps its
        // value.
        if (shareParams.getShareType() == Platform.SHARE_IMAGE || shareParams.getShareType() == Platform.SHARE_EMOJI) {
            if (!TextUtils.isEmpty(shareParams.getImagePath()) && shareParams.getImagePath().startsWith("http")) {
                shareParams.setImageUrl(shareParams.getImagePath());
            }
            if (!TextUtils.isEmpty(shareParams.getImageUrl()) && !shareParams.getImageUrl().startsWith("http")) {
                shareParams.setImagePath(shareParams.getImageUrl());
            }
        }
        // With no image at all, the app logo is attached. The logo is read from the app's
        // resources.
        if (TextUtils.isEmpty(shareParams.getImagePath()) && TextUtils.isEmpty(shareParams.getImageUrl()) && shareParams.getImageData() == null) {
            shareParams.setImageData(BitmapFactory.decodeResource(x.app().getResources(), R.drawable.res_vallerel_logo));
        }
        platform.share(shareParams);
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToWechatMoment() {
        // Code 4 selects the WechatMoments platform inside shareToWechat(int).
        shareToWechat(4);
    }

    /**
     * 分享到微信好友
     */
    public void shareToWechat() {
        // Code 3 selects the Wechat friends platform inside shareToWechat(int).
        shareToWechat(3);
    }

    /**
     * 分享到新浪微博
     */
    private void shareToWeibo(final Context context) {
        String text = shareParams.getText();
        // Text over 50 characters is replaced: by the title when one is set, otherwise by its
        // first 50 characters. For example, 80 characters with no title keeps characters 0 to 49.
        if (!TextUtils.isEmpty(text) && text.length() > 50) {
            if (TextUtils.isEmpty(shareParams.getTitle())) {
                shareParams.setText(text.substring(0, 50));
            } else {
                shareParams.setText(shareParams.getTitle());
            }
        }
        String shareFilePath = null;
        shareFilePath = shareParams.getImageUrl();
        // The remote URL wins; the local path is used only when imageUrl is empty.
        if (TextUtils.isEmpty(shareParams.getImageUrl()) && !TextUtils.isEmpty(shareParams.getImagePath())) {
            shareFilePath = shareParams.getImagePath();
        }
        // With no image, or with a webpage share, the params go to Weibo unchanged.
        if (TextUtils.isEmpty(shareFilePath)) {
            shareToSina();
            return;
        }
        if (shareParams.getShareType() == Platform.SHARE_WEBPAGE) {
            shareToSina();
            return;
        }
        File downFile = new File(shareFilePath);
        // A path that exists on disk is sent as a one-element image array, and both single-image
        // fields are emptied, so the image is carried only by the array.
        if (downFile.exists()) {
            shareParams.setImageArray(new String[]{shareFilePath});
            shareParams.setImageUrl("");
            shareParams.setImagePath("");
            shareToSina();
        } else {
            // Anything not on disk is treated as a URL to download; storage read and write
            // permission is asked for first because the image is saved to a cache file.
            final String finalShareFilePath = shareFilePath;
            AndPermission.with(context).runtime()
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            Toast.makeText(context, "正在分享到新浪微博,请稍后...", Toast.LENGTH_LONG).show();
                            File destDir = new File(ConstantsBean.CATCH_PATH_BASE);
                            if (!destDir.exists()) {
                                // mkdir makes only the last folder level, so the parent folder
                                // must already exist.
                                destDir.mkdir();
                            }
                            // The cache name is the MD5 of the URL plus .gif or .jpg, so the same
                            // URL reuses an earlier download instead of fetching it again.
                            String name = MD5.md5( finalShareFilePath);
                            String suffix = isUrlGif(finalShareFilePath) ? ".gif" : ".jpg";
                            final String imgFile = ConstantsBean.CATCH_PATH_BASE + File.separator + name + suffix;
                            if (new File(imgFile).exists()) {
                                shareParams.setImageArray(new String[]{imgFile});
                                shareParams.setImageUrl("");
                                shareParams.setImagePath("");
                                shareToSina();
                            } else {
                                RequestParams params = new RequestParams(finalShareFilePath);
                                // Auto-rename off keeps the download at exactly imgFile, which the
                                // existence check above relies on.
                                params.setAutoRename(false);
                                params.setMethod(HttpMethod.GET);
                                params.setSaveFilePath(imgFile);
                                x.http().get(params, new Callback.ProgressCallback<File>() {
                                    @Override
                                    public void onSuccess(File file) {
                                        // The downloaded file replaces the single-image fields,
                                        // just as in the on-disk case.
                                        shareParams.setImageArray(new String[]{imgFile});
                                        shareParams.setImageUrl("");
                                        shareParams.setImagePath("");
                                        shareToSina();
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        // On a download error only a toast is shown, and nothing
                                        // is shared.
                                        Toast.makeText(context, "分享图片到新浪微博失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {
                                    }

                                    @Override
                                    public void onFinished() {

                                    }

                                    @Override
                                    public void onWaiting() {

                                    }

                                    @Override
                                    public void onStarted() {

                                    }

                                    @Override
                                    public void onLoading(long total, long current, boolean isDownloading) {
                                    }
                                });
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Denied permission only shows a toast, and nothing is shared.
                            Toast.makeText(context, "分享图片到新浪微博需要存储器权限", Toast.LENGTH_SHORT).show();
                        }
                    }).start();
        }
    }

    private void shareToWechat(int platform) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Any code other than 4 shares to WeChat friends.
        if (platform == 4) {
            wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        }
        wechat.setPlatformActionListener(platformActionListener);
        // Same adjustment as shareToQQ, but each value is moved rather than copied: the source
        // field is emptied, so at most one of imagePath and imageUrl stays set.
        if (shareParams.getShareType() == Platform.SHARE_IMAGE || shareParams.getShareType() == Platform.SHARE_EMOJI) {
            if (!TextUtils.isEmpty(shareParams.getImagePath()) && shareParams.getImagePath().startsWith("http")) {
                shareParams.setImageUrl(shareParams.getImagePath());
                shareParams.setImagePath("");
            }
            if (!TextUtils.isEmpty(shareParams.getImageUrl()) && !shareParams.getImageUrl().startsWith("http")) {
                shareParams.setImagePath(shareParams.getImageUrl());
                shareParams.setImageUrl("");
            }
        }
        // With no image of any kind, the app logo from resources is attached, as in shareToQQ.
        if (TextUtils.isEmpty(shareParams.getImagePath()) && TextUtils.isEmpty(shareParams.getImageUrl()) && shareParams.getImageData() == null) {
            shareParams.setImageData(BitmapFactory.decodeResource(x.app().getResources(), R.drawable.res_vallerel_logo));
        }
        wechat.share(shareParams);
    }

    public void copyToClipboard(Context context) {
        // Copies only the text field, under the label ShareHelper; params() must have been called
        // first.
        copyToClipboard(context, "ShareHelper", shareParams.getText());
    }

    private void copyToClipboard(Context context, String label, String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(label, text));
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    private void shareToSina() {
        // Every Weibo path ends here and shares whatever shareParams holds at that moment.
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        sina.setPlatformActionListener(platformActionListener);
        sina.share(shareParams);
    }

    private boolean isUrlGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A plain substring match anywhere in the URL, in all-lower or all-upper case only; for
        // example, a.gif?x=1 matches but a.Gif does not.
        if (url.contains(".gif") || url.contains(".GIF")) {
            return true;
        } else {
            return false;
        }
    }

}

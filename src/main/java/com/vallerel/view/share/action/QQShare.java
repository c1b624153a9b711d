/*
 * Shares to QQ through the ShareSDK QQ platform. share() registers a listener that turns platform
 * results into callback calls, then shares local images, text and web pages directly. An image or
 * emoji without a local path is first turned into a file, either by downloading its image URL or
 * by saving its bitmap, after a storage permission check below Android 10. The callback and params
 * from the latest share() call are kept in fields and read by these later asynchronous steps, so
 * another call on the same instance replaces them.
 */
package com.vallerel.view.share.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.DownloadUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.view.share.ShareActionResultCallback;
import com.vallerel.view.share.XqmShareType;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QQShare implements ShareAction {
    private static final String TAG = "ShareAction-QQ";
    private final Platform qq;
    private ShareActionResultCallback mCallback = null;
    private Platform.ShareParams shareParams;
    private final XqmShareType mType = XqmShareType.QQ;
    public QQShare() {
        qq = ShareSDK.getPlatform(QQ.NAME);
    }

    @Override
    public void share(Platform.ShareParams sp, ShareActionResultCallback callback) {
        this.mCallback = callback;
        this.shareParams = sp;
        // The listener stays registered on the platform, so it also receives the result of the
        // follow-up share made in realAction.
        PlatformActionListener tencentListener = new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (callback != null)
                    callback.onShareActionError(XqmShareType.QQ, throwable);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (callback != null)
                    callback.onShareActionSuccess(XqmShareType.QQ);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (callback != null)
                    callback.onShareActionCanceled(XqmShareType.QQ);
            }
        };
        qq.setPlatformActionListener(tencentListener);
        // A non-empty image path counts as a local file and is shared as it is.
        if (sp.getShareType() == Platform.SHARE_IMAGE || sp.getShareType() == Platform.SHARE_EMOJI) {
            if (!TextUtils.isEmpty(sp.getImagePath())) {//本地分享
                qq.share(sp);
            } else {
                checkAndShareImageToQQ();
            }
        } else {
            // A web page with no link gets the app logo as bitmap data. Here shareParams is the
            // same object as sp, so the caller's params are changed.
            if (sp.getShareType() == Platform.SHARE_WEBPAGE) {
                if (sp.getUrl() == null || sp.getUrl().trim().isEmpty())
                    shareParams.setImageData(BitmapFactory.decodeResource(CommonAppConfig.appContext.getResources(), R.drawable.res_vallerel_logo));
            }
            qq.share(sp);
        }
    }

    /**
     * 检查并分享图片
     */
    private void checkAndShareImageToQQ() {
        // Needs either an image URL or bitmap data; with neither, the error is reported and
        // nothing is shared.
        if (TextUtils.isEmpty(shareParams.getImageUrl()) && shareParams.getImageData() == null) {
            if (mCallback != null) {
                mCallback.onShareActionError(mType, new Throwable("分享失败，图片参数为空"));
            }
            return;
        }
        // Write access to external storage is requested only below Android 10, with a description
        // shown by the interceptor. From Android 10 on, the share goes straight ahead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {//10 分区存储
            if (!XXPermissions.isGranted(CommonAppConfig.appContext, Permission.WRITE_EXTERNAL_STORAGE)) {
                CharSequence description = PermissionDescriptionConverter.convert(
                        "分享图片到QQ",
                        PermissionNameConvert.getPermissionName(CommonAppConfig.appContext, Permission.WRITE_EXTERNAL_STORAGE),
                        "来将图片缓存到设备外部存储空间上后进行分享"
                );
                // Continues through shareOnPermissionGranted from the request's callback, and the
                // return after it stops the share from also running at once.
                XXPermissions.with(ActivityUtils.getTopActivity())
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .interceptor(new XXPermissionInterceptor(description))
                        .request((grantedList, allGranted) -> shareOnPermissionGranted());//获得授权后执行分享
                return;
            }
        }
        shareOnPermissionGranted();
    }

    /**
     * 权限授予后可以缓存图片了
     */
    private void shareOnPermissionGranted() {
        // A non-blank image URL wins over bitmap data.
        if (shareParams.getImageUrl() != null && !TextUtils.isEmpty(shareParams.getImageUrl().trim())) {
            shareByImageUrl();
        } else {
            shareImageByImageData();
        }
    }

    private void shareImageByImageData() {
        // Saves the bitmap on a background I/O thread and reports the outcome through the task
        // callbacks.
        ThreadUtils.executeByIo(new ThreadUtils.Task<File>() {
            @Override
            public File doInBackground() throws Throwable {
                File directory = new File(CommonAppConfig.appContext.getCacheDir() + File.separator + "vallerel" + File.separator + "liveroomshare" + ".png");
                Log.e(TAG, directory.getAbsolutePath());
                if (directory.exists()) {
                    directory.deleteOnExit();
                }
                directory.mkdirs();
                // Writes a PNG at quality 100. The final true asks ImageUtils to recycle the
                // bitmap after saving, so the bitmap in shareParams cannot be drawn again.
                ImageUtils.save(shareParams.getImageData(), directory, Bitmap.CompressFormat.PNG, 100, true);
                return directory;
            }

            @Override
            public void onSuccess(File result) {
                // A null file is reported as a general failure; otherwise the saved path is
                // shared.
                if (result != null) {
                    realAction(result.getPath());
                } else {
                    if (mCallback != null) {
                        mCallback.onShareActionError(mType, new Throwable("分享失败，请稍后再试"));
                    }
                }
            }

            @Override
            public void onCancel() {
                if (mCallback != null) {
                    mCallback.onShareActionCanceled(mType);
                }
            }

            @Override
            public void onFail(Throwable t) {
                if (mCallback != null) {
                    mCallback.onShareActionError(mType, new Throwable("分享失败：" + t.getMessage()));
                }
            }
        });
    }

    /**
     * 根据链接进行分享
     */
    private void shareByImageUrl() {
        // Falls back to the page URL only when the image URL is null.
        String url = shareParams.getImageUrl();
        if (url == null)
            url = shareParams.getUrl();
        DownloadUtil downloadUtil = new DownloadUtil();
        // Downloads into CommonAppConfig.CATCH_IMAGE under a name from getFileName. Progress is
        // ignored, and a download error is passed to the callback unchanged.
        downloadUtil.download(CommonAppConfig.CATCH_IMAGE, getFileName(url), url, new DownloadUtil.Callback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(File file) {
                realAction(file.getPath());
            }

            @Override
            public void onError(Throwable throwable) {
                if (mCallback != null) {
                    mCallback.onShareActionError(mType, throwable);
                }
            }
        });
    }

    private void realAction(String filePath) {
        // Shares a fresh ShareParams that holds only the image type and the local path, so the
        // title, text and other fields of the original params are not sent.
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setImagePath(filePath);
        qq.share(params);
    }

    private String getFileName(String url) {
        String imageFormat = ".jpg|.JPG|.jpeg|.JPEG|.png|.PNG|.heic|.HEIC|.webp|.WEBP|.apng|.APNG";
        if (url != null) {
            // Matches a slash, a name of letters, digits, '_' or '-', one of the listed
            // extensions, and a following '?'. Example: ".../pic_1.png?w=2" gives "/pic_1.png",
            // with the slash kept and the '?' dropped. A URL with no query after the extension, or
            // a null URL, gets the current time in milliseconds plus ".png".
            String regex = "/[a-zA-Z0-9_-]*(" + imageFormat + ")\\?";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                return url.substring(matcher.start(), matcher.end() - 1);
            } else {
                return System.currentTimeMillis() + ".png";
            }
        }
        return System.currentTimeMillis() + ".png";
    }


}

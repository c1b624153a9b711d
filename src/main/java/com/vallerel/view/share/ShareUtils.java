package com.vallerel.view.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.UriUtils;
import com.hjq.toast.ToastUtils;
import com.vallerel.utils.BackgroundUtil;
import com.vallerel.utils.PermissionsSettingsUtil;

import java.io.File;

public class ShareUtils {

    /**
     * params must be non-null. mimeType is read only in the final branch, which covers share types
     * other than image, emoji, text and webpage.
     */
    public static void shareBySystem(Context context, Platform.ShareParams params, String mimeType) {
        // When background starts are not allowed, nothing is sent and the caller is not told; the
        // user only sees a prompt.
        if (!BackgroundUtil.isBackgroundStartAllowed(context)) {
            if (context instanceof Activity) {
                // Only an Activity context can host the dialog. Its positive button opens the
                // app's permission settings and then closes the dialog.
                ReminderDialog.of(context)
                        .setTitle("权限提示")
                        .setContent("使用系统分享需要授予应用\"后台弹出界面\"权限，请到系统权限设置页面打开权限开关。")
                        .setPositiveButtonText("跳转设置")
                        .setOnPositiveClickListener(new OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                PermissionsSettingsUtil.launchAppPermissionsSettings(context);
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                ToastUtils.show("请先到系统权限设置页面打开 \"后台弹出界面\" 权限开关。");
            }
            return;
        }

        // 2: 图片, 9: 表情
        if (params.getShareType() == Platform.SHARE_IMAGE || params.getShareType() == Platform.SHARE_EMOJI) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // Image sources are checked in this order: bitmap data, then image path, then image
            // URL. The URL branch adds nothing, so in that case the chooser opens with no stream
            // attached.
            if (params.getImageData() != null) {
                String cacheDir = PathUtils.getExternalAppCachePath();
                // The current time in milliseconds is used as the file name, so each share writes
                // a new PNG to the external cache instead of overwriting an earlier one.
                String localImagePath = cacheDir + File.separator + System.currentTimeMillis() + ".png";
                ImageUtils.save(params.getImageData(), localImagePath, Bitmap.CompressFormat.PNG);
                intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(localImagePath)));
            } else if (!TextUtils.isEmpty(params.getImagePath())) {
                // The image path is parsed as a Uri string as it stands. It is not converted
                // through UriUtils.file2Uri the way the saved bitmap is.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(params.getImagePath()));
            } else if (!TextUtils.isEmpty(params.getImageUrl())) {
                // 网络图片不做处理
            }
            Intent chooser = Intent.createChooser(intent, "图片分享");
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws, so the flag is added only for such contexts.
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } else if (params.getShareType() == Platform.SHARE_TEXT || params.getShareType() == Platform.SHARE_WEBPAGE) {
            // 1: 文本, 4: 网页
            //分享文本到各个app
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The author is passed as null, so the text is the title and the URL. For example,
            // title "Hi" with url "u" becomes "Hi u".
            String shareText = getSysShareUrl(params.getTitle(), null, params.getUrl());
            //设置分享文本到内容
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setType("text/plain");
            //是否能找到分享了文本的应用
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                //能找到则分享文本到对应的应用
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                // Shown when no installed app resolves a text/plain ACTION_SEND.
                com.jiangdg.ausbc.utils.ToastUtils.show("找不到可以分享到的应用程序");
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // new File throws NullPointerException when getFilePath() is null, so this branch
            // needs a file path.
            intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(params.getFilePath())));
            intent.setType(mimeType);
            // The read grant lets the receiving app open the content Uri made by file2Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                // resolveActivity finding a match does not guarantee startActivity succeeds, so a
                // failure here falls back to the same toast.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    com.jiangdg.ausbc.utils.ToastUtils.show("找不到可以分享到的应用程序");
                }
            } else {
                com.jiangdg.ausbc.utils.ToastUtils.show("找不到可以分享到的应用程序");
            }
        }
    }
    //拼接标题、作者和url作为分享文本
    private static String getSysShareUrl(String title, String author, String url) {
        // Each non-null part gets a leading space, and trim removes the first one. A null url is
        // still appended, as the text "null".
        String shareText = "";
        if (title != null) {
            shareText += " " + title;
        }
        if (author != null) {
            shareText += " " + author;
        }
        shareText += " " + url;
        return shareText.trim();
    }
}

/*
 * Shows a share card with a title, a description and a QR code built from intent extras, and lets
 * the user share or save an image of the card. launch packs the extras. onCreate reads them and
 * replaces an empty title or description with default strings. It then builds the views and calls
 * setData, which starts QR generation. The QR bitmap is made on a worker thread in one of three
 * ways, chosen by the icon extra. onQRCodeCreated then shows either the image or a tap-to-retry
 * label. Sharing and saving both capture the whole card view rather than the QR bitmap alone.
 */
package com.vallerel.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.ThreadUtils;
import co.vallerel.common.utils.ViewUtil;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.ShadowDrawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.SaveImageGalleryUtil;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.view.share.XqmShareHelper;
import com.vallerel.view.share.XqmShareType;

import java.util.List;

import me.dm7.barcodescanner.core.CodeUtils;

/**
 * 二维码分享页面。
 */
public class QRCodeShareActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_SHARE_DATA = "sdata";

    private static final String EXTRA_SHARE_CONTENT = "scontent";    // 二维码内容
    private static final String EXTRA_SHARE_ICON = "sicon";          // 二维码中间的图标。传 def_icon 时为默认图标，不传则无图标
    /**
     * Passing this as the icon selects the bundled logo resource instead of loading the icon as a
     * Glide model.
     */
    public static final String DEFAULT_ICON = "def_icon";

    private static final String EXTRA_SHARE_TITLE = "stitle";           // 分享标题
    private static final String EXTRA_SHARE_DESCRIPTION = "sdescription";   // 分享文案

    private String title;
    private String description;
    private String shareContent;
    /**
     * Null or empty gives a plain code, DEFAULT_ICON gives the bundled logo, and any other value
     * is loaded through Glide.
     */
    private String logoUrl;

    private ConstraintLayout llCard;
    private TextView tvCardTitle;
    private TextView tvCardDescription;
    private ImageView ivQRCode;
    private TextView tvCodeFailed;  // 二维码生成失败时显示
    private ProgressBar progressBar;  // 二维码生成中

    /**
     * Written on a worker thread and read on the UI thread. It is null until generation succeeds,
     * and it is recycled in onDestroy.
     */
    private Bitmap bitmap;
    private ReminderDialog permissionDialog;

    /**
     * 启动二维码分享页面
     *
     * @param context     绑定页面
     * @param content     二维码内容
     * @param icon        二维码中间的图标。传 def_icon 时为默认图标，不传则无图标
     * @param title       分享标题
     * @param description 分享文案
     */
    public static void launch(Context context, String content, String icon, String title, String description) {
        Intent intent = new Intent(context, QRCodeShareActivity.class);
        intent.putExtra(EXTRA_SHARE_CONTENT, content);
        intent.putExtra(EXTRA_SHARE_ICON, icon);
        intent.putExtra(EXTRA_SHARE_TITLE, title);
        intent.putExtra(EXTRA_SHARE_DESCRIPTION, description);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_qrcode_share);

        // Unlike title and description, the content has no default and goes to CodeUtils as
        // received.
        shareContent = getIntent().getStringExtra(EXTRA_SHARE_CONTENT);

        title = getIntent().getStringExtra(EXTRA_SHARE_TITLE);
        // TextUtils.isEmpty treats null and "" alike, so both missing and blank extras fall back
        // to resource strings.
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.res_xqm_live);
        }

        description = getIntent().getStringExtra(EXTRA_SHARE_DESCRIPTION);
        if (TextUtils.isEmpty(description)) {
            description = getResources().getString(R.string.res_tell_friends_watch_xqm_live);
        }
        logoUrl = getIntent().getStringExtra(EXTRA_SHARE_ICON);

        // initQRCode must run before setData, because setData and createQRCode use tvCardTitle,
        // tvCardDescription and progressBar, which initQRCode looks up.
        initToolbar();
        initQRCode();
        initBottom();
        setData();
    }

    @Override
    protected void onDestroy() {
        // The isRecycled check avoids recycling twice. The field is cleared so the save path sees
        // null.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    /**
     * 底部的分享点击
     */
    @Override
    public void onClick(View v) {
        // All five bottom options reach this method, because applyBottomOptionStyle sets this
        // activity as their listener.
        int id = v.getId();
        if (id == R.id.tv_save) {
            checkAndSaveToGallery(v);
        } else if (id == R.id.tv_wechat) {
            getShareHelper().share(mContext, XqmShareType.WECHAT);
        } else if (id == R.id.tv_qq) {
            getShareHelper().share(mContext, XqmShareType.QQ);
        } else if (id == R.id.tv_moment) {
            getShareHelper().share(mContext, XqmShareType.MOMENT);
        } else if (id == R.id.tv_sys) {
            getShareHelper().shareBySystem(mContext, "image/*");
        }
    }

    /**
     * Built afresh on each click, so the shared image is a new snapshot of the card at that
     * moment.
     */
    private XqmShareHelper getShareHelper() {
        return XqmShareHelper.config().params(getShareParam());
    }

    private Platform.ShareParams getShareParam() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        // The image is a snapshot of the whole card, with title, description and code. If the code
        // has not appeared yet, the snapshot shows the card as it currently looks.
        shareParams.setImageData(ViewUtil.getViewBitMap(llCard));
        shareParams.setTitle(title);
        shareParams.setText(description);
        return shareParams;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Top padding equal to the status bar height keeps toolbar content below the status bar.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initQRCode() {
        llCard = findViewById(R.id.cl_card);
        llCard.setPadding(style.DP_26, style.DP_30, style.DP_26, style.DP_36);

        // 设置卡片，以及卡片上的阴影
        ShadowDrawable.setShadowDrawable(
                findViewById(R.id.iv_bg),
                Color.WHITE, style.DP_26,
                Color.parseColor("#60000000"), style.DP_4, 0, style.DP_2);

        tvCardTitle = findViewById(R.id.tv_card_title);
        MethodBean.setTextViewSize_44(tvCardTitle);
        MethodBean.setMargin(tvCardTitle, 0, style.DP_21, 0, 0);

        tvCardDescription = findViewById(R.id.tv_description);
        MethodBean.setTextViewSize_24(tvCardDescription);
        MethodBean.setMargin(tvCardDescription, 0, style.DP_8, 0, 0);

        FrameLayout fl = findViewById(R.id.fl_code);
        MethodBean.setMargin(fl, style.DP_182, style.DP_182, 0, style.DP_28, 0, 0,true);
        ivQRCode = findViewById(R.id.iv_code);

        tvCodeFailed = findViewById(R.id.tv_code_failed);
        MethodBean.setTextViewSize_28(tvCodeFailed);
        tvCodeFailed.setVisibility(View.GONE);
        // Retrying hides the label and reruns generation with the same content and logo setting.
        tvCodeFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                createQRCode(shareContent);
            }
        });

        progressBar = findViewById(R.id.progress);
        MethodBean.setLayoutSize(progressBar, style.DP_28, style.DP_28);
    }

    private void initBottom() {
        MethodBean.setMargin(findViewById(R.id.ll_bottom), 0, 0, 0, style.DP_30);

        applyBottomOptionStyle(findViewById(R.id.tv_wechat), R.drawable.res_ic_wechat, getString(R.string.res_wechat));
        applyBottomOptionStyle(findViewById(R.id.tv_moment), R.drawable.res_ic_wechat_moment, getString(R.string.res_moment));
        applyBottomOptionStyle(findViewById(R.id.tv_qq), R.drawable.res_ic_qq, getString(R.string.res_qq_friend));
        applyBottomOptionStyle(findViewById(R.id.tv_save), R.drawable.res_ic_save_on_phone, getString(R.string.res_save_on_phone));
        applyBottomOptionStyle(findViewById(R.id.tv_sys), R.drawable.res_ic_sys_share_fill, getString(R.string.res_sys_share));
    }

    private void applyBottomOptionStyle(TextView textView, int drawableId, String content) {
        // A missing view is skipped, leaving that option without style or click listener.
        if (textView == null) {
            return;
        }
        MethodBean.setTextViewSize_22(textView);
        textView.setCompoundDrawablePadding(style.DP_8);
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_50, style.DP_50);
        }
        // The icon goes in the top slot, above the label text.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        textView.setText(content);
        textView.setOnClickListener(this);
    }

    private void createQRCode(final String content) {
        // The spinner is shown before branching. Every branch below ends in onQRCodeCreated, which
        // hides it again.
        progressBar.setVisibility(View.VISIBLE);

        // 没有图标的就直接用黑白二维码
        if (TextUtils.isEmpty(logoUrl)) {
            // Generation runs off the UI thread at a design size scaled by
            // MethodBean.calDesign(600.0), with no centre image.
            ThreadUtils.runOnSubThread(() -> {
                bitmap = CodeUtils.createQRCode(
                        content,
                        MethodBean.calDesign(600.0),
                        null,
                        0.30f);
                onQRCodeCreated();
            });
            return;
        }

        // 用默认图标的二维码
        if (DEFAULT_ICON.equals(logoUrl)) {
            ThreadUtils.runOnSubThread(() -> {
                // The bundled logo is decoded on the worker thread too, and then used as the
                // centre image.
                Bitmap drawable = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.res_ic_logo_qr_code);
                bitmap = CodeUtils.createQRCode(
                        content,
                        MethodBean.calDesign(600.0),
                        drawable,
                        0.30f);
                onQRCodeCreated();
            });
            return;
        }

        // 用图标生成二维码
        GlideApp.with(mContext)
                .asBitmap()
                .load(logoUrl)
                .circleCrop()
                .into(new SimpleTarget<Bitmap>(style.DP_28, style.DP_28) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ThreadUtils.runOnSubThread(new Runnable() {
                            @Override
                            public void run() {
                                bitmap = CodeUtils.createQRCode(
                                        content,
                                        MethodBean.calDesign(600.0),
                                        resource,
                                        0.30f);
                                onQRCodeCreated();
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // No code is generated when the icon fails to load. On a first attempt
                        // bitmap is still null, so the retry label appears.
                        super.onLoadFailed(errorDrawable);
                        onQRCodeCreated();
                    }
                });
    }

    private void onQRCodeCreated() {
        // Callers run on worker threads, so view updates are posted to the UI thread. The null
        // checks guard views that were never found.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (bitmap == null) {
                    if (tvCodeFailed != null) {
                        tvCodeFailed.setVisibility(View.VISIBLE);
                        // The failure label's text is set here in code rather than in the layout.
                        tvCodeFailed.setText("点击重新生成");
                    }
                } else {
                    if (ivQRCode != null) {
                        ivQRCode.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }

    private void setData() {
        tvCardTitle.setText(title);
        tvCardDescription.setText(description);
        // Generation starts only after the card text is set.
        createQRCode(shareContent);
    }

    private void checkAndSaveToGallery(View v) {
        // "保存图片" is the action name used in the permission explanation shown to the user.
        checkPermission("保存图片",new PermissionCallback() {
            @Override
            public void onAccepted() {
                saveQRCodeToGallery(v);
            }

            // A denial does nothing, so the save is silently skipped.
            @Override
            public void onDeny() {
            }
        });
    }

    private ReminderDialog getPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = ReminderDialog.of(mContext)
                    .setTitle(getResources().getString(R.string.res_permission_remind));
        }
        return permissionDialog;
    }

    private interface PermissionCallback {
        void onAccepted();
        void onDeny();
    }

    private void checkPermission(String title,PermissionCallback callback) {
        // From Android 10 (Q) on, or when the permission is already granted, the callback runs
        // right away with no request. Otherwise WRITE_EXTERNAL_STORAGE is requested through an
        // interceptor that shows the explanation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || XXPermissions.isGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            callback.onAccepted();
        } else {
            String videoPermissionName = PermissionNameConvert.getPermissionName(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The explanation combines the action title, the readable permission name and a fixed
            // reason text.
            CharSequence permissionDescription = PermissionDescriptionConverter.convert(title, videoPermissionName, "来将图片文件写入到设备上");
            XXPermissions.with(getContext())
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .interceptor(new XXPermissionInterceptor(permissionDescription))
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (callback != null) {
                                callback.onAccepted();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (callback != null) {
                                callback.onDeny();
                            }
                        }

                    });
        }
    }

    private void saveQRCodeToGallery(View v) {
        // Saving needs a live QR bitmap, even though what gets saved is a snapshot of the card.
        if (bitmap == null || bitmap.isRecycled()) {
            ToastUtils.show("保存失败，请重新生成二维码");
            return;
        }

        // The button is disabled to block repeat taps during the save, and is re-enabled in both
        // the success and failure callbacks.
        v.setEnabled(false);
        SaveImageGalleryUtil.save(ViewUtil.getViewBitMap(llCard), new SaveImageGalleryUtil.OnImageSavedCallback() {
            @Override
            public void onSaved(String path, String msg) {
                // The message comes from SaveImageGalleryUtil. On failure no toast is shown.
                ToastUtils.show(msg);
                v.setEnabled(true);
            }

            @Override
            public void onSaveFailed(Throwable throwable) {
                v.setEnabled(true);
            }
        });
    }

}

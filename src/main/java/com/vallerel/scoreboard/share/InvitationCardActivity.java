/*
 * launch passes the InviteModel as an extra; onCreate reads it back, builds a TeamInviteQRCodeView
 * into the container and starts loading its codes. Saving, from the save button or a long press on
 * the card, goes through checkSave, which waits until the codes have loaded and asks for the
 * storage permission where the system version needs it. save then renders the card's display view
 * to a bitmap and hands it to SaveImageGalleryUtil. Each outcome is reported in a toast.
 */
package com.vallerel.scoreboard.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.ViewUtil;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.InviteModel;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.SaveImageGalleryUtil;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;

import java.util.List;

/**
 * Shows the invitation card a web page asked to share (team invitation with its sign-up codes).
 * The card can be saved to the gallery once its codes have loaded.
 */
public class InvitationCardActivity extends BaseActivity {

    /**
     * Extra key shared by launch and onCreate.
     */
    private static final String KEY_INVITE = "inviteModel";

    private QRCodeShownView cardView;

    public static void launch(Context context, InviteModel inviteModel) {
        Intent intent = new Intent(context, InvitationCardActivity.class);
        // onCreate reads this back with getSerializableExtra.
        intent.putExtra(KEY_INVITE, inviteModel);
        // A non-Activity context would need FLAG_ACTIVITY_NEW_TASK, which is not set here.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_invitation_card);
        InviteModel inviteModel = (InviteModel) getIntent().getSerializableExtra(KEY_INVITE);
        // A missing extra closes the screen at once with a toast; the return skips all wiring, so
        // no save path can run.
        if (inviteModel == null) {
            ToastUtils.show("操作失败，参数为空");
            finish();
            return;
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> checkSave());

        // The click listeners above run only after onCreate returns, and by then cardView is set.
        cardView = new TeamInviteQRCodeView(inviteModel);
        cardView.initView(this);
        FrameLayout container = findViewById(R.id.fl_container);
        container.addView(cardView.getView());
        // Returning true consumes the long press, so no further long-click handling follows.
        cardView.getView().setOnLongClickListener(v -> {
            checkSave();
            return true;
        });
        // Loading starts here, and checkSave refuses to save until isQRCodeLoaded reports true.
        cardView.displayQRCode();
    }

    private void checkSave() {
        if (!cardView.isQRCodeLoaded()) {
            ToastUtils.show("二维码加载中，请稍候");
            return;
        }
        // Below Android 10 the gallery needs the storage permission.
        if (Build.VERSION.SDK_INT < 29
                && !XXPermissions.isGranted(CommonAppConfig.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The rationale combines the purpose with the permission's display name and is handed
            // to the request's interceptor.
            CharSequence rationale = PermissionDescriptionConverter.convert("保存邀请函到手机相册",
                    PermissionNameConvert.getPermissionName(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE), "");
            XXPermissions.with(mContext)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .interceptor(new XXPermissionInterceptor(rationale))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            save();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Any denial, whether one-time or permanent, ends with the same
                            // failure toast.
                            ToastUtils.show("保存失败");
                        }
                    });
        } else {
            // On Android 10 and later, or when the permission is already granted, saving starts
            // directly.
            save();
        }
    }

    private void save() {
        // Only the card's display view is rendered, so the screen's back and save buttons are not
        // in the image.
        SaveImageGalleryUtil.save(ViewUtil.getViewBitMap(cardView.getQRCodeDisplayView()),
                new SaveImageGalleryUtil.OnImageSavedCallback() {
                    @Override
                    public void onSaved(String targetFile, String toastMsg) {
                        // The message text comes from the save helper.
                        ToastUtils.show(toastMsg);
                    }

                    @Override
                    public void onSaveFailed(Throwable throwable) {
                        ToastUtils.show("保存失败");
                    }
                });
    }
}

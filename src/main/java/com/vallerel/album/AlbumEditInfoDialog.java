/*
 * Edits one album: rename it, switch it between public and private, pick and upload a new cover,
 * or delete it, then send the change to the server. The fields are filled from the AlbumInfoBean
 * each time the dialog is shown. The privacy choice is written straight into that bean, while the
 * name and cover reach it only after the server accepts an update. Saving first uploads a newly
 * picked image, if any, and sends the returned URL as the cover. Success is posted over EventBus
 * as AlbumUpdateEvent type 3 for an edit and type 4 for a delete. An option sheet, a confirm
 * dialog and a loading dialog are created lazily, reused, and closed together with this dialog.
 */
package com.vallerel.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallerel.album.bean.AlbumInfoBean;
import com.vallerel.album.bean.AlbumInfoUpdateParam;
import com.vallerel.album.event.AlbumUpdateEvent;
import com.vallerel.commondialog.BottomOptionDialog;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.pictureselector.XqmPictureSelector;
import com.vallerel.utils.FileUploadUtil;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * onClick routes the save, privacy, delete and cover clicks; picking a cover needs the host
 * Activity to forward its activity result to onActivityResult.
 */
public class AlbumEditInfoDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The picture selector is started from this Activity, so the pick result is delivered to that
     * Activity rather than to the dialog.
     */
    private final Activity mActivity;
    /**
     * changePermission writes publicType into this bean at once, and a successful update copies
     * the name and cover into it.
     */
    private final AlbumInfoBean albumInfo;
    private EditText edtAlbumName;
    private ImageView ivAlbumCover;
    private TextView tvPermission;
    /**
     * Local path of a picked image; while it is non-empty, every save uploads it first. Nothing
     * here resets it after a save.
     */
    private String newCoverPath = null;
    /**
     * URL returned by the upload. If it is still null at save time, the album's current cover URL
     * is put here and sent instead.
     */
    private String newCoverUrl = null;

    /**
     * The three child dialogs are created on first use, so dismiss and onBackPressed check each
     * one for null.
     */
    private BottomOptionDialog bottomOptionDialog;
    private CenterLoadingDialog loadingDialog;
    private ReminderDialog reminderDialog;

    public AlbumEditInfoDialog(Activity activity, AlbumInfoBean albumInfo) {
        super(activity, R.style.ResFullscreenActivityLikeDialog);
        this.mActivity = activity;
        this.albumInfo = albumInfo;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_album_edit_dialog;
    }

    @Override
    protected void initView() {
        super.initView();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setPadding(0, style.statusBarHeight, style.DP_16, 0);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        MethodBean.setTextViewSize_36(findViewById(R.id.tv_title));

        TextView tvUpload = findViewById(R.id.tv_upload);
        MethodBean.setTextViewSize_32(tvUpload);
        tvUpload.setOnClickListener(this);

        initInfoLayout();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_upload) {
            checkUpdateAlbumInfo();
        } else if (id == R.id.tv_permission) {
            changePermission();
        } else if (id == R.id.tv_delete) {
            remindNDeleteAlbum();
        } else if (id == R.id.iv_cover || id == R.id.iv_upload_to_arrow) {
            checkChooseNewCover();
        }
    }

    @Override
    public void dismiss() {
        // Closes any child dialog that is still open so none of them outlives this dialog.
        if (bottomOptionDialog != null) {
            bottomOptionDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (reminderDialog != null) {
            reminderDialog.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back closes at most one open child dialog, checked in the order option sheet, loading,
        // confirm, before it closes this dialog. Closing the loading dialog this way does not
        // cancel its request.
        if (bottomOptionDialog != null && bottomOptionDialog.isShowing()) {
            bottomOptionDialog.dismiss();
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            return;
        }
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        // Dialog.show calls onStart, so every show refills the fields from albumInfo. This
        // replaces unsaved text and the preview of a picked but unsaved cover.
        super.onStart();
        setData();
    }

    /**
     * Dialog has no result callback of its own, so the host Activity must pass its result in.
     * requestCode is not checked, so any RESULT_OK result is read as a picker result; other result
     * codes leave the previous pick untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectResults = PictureSelector.obtainSelectorList(data);
            // Only a single image URI is taken from the selection. If it is empty, newCoverPath
            // stays empty, so the next save skips the upload and the preview is not changed.
            newCoverPath = XqmPictureSelector.fetchSingleImageUri(selectResults);
            if (TextUtils.isEmpty(newCoverPath)) {
                ToastUtils.show("图片选择失败，路径为空");
                return;
            }
            showCover(newCoverPath);
        }
    }

    private void initInfoLayout() {
        edtAlbumName = findViewById(R.id.edt_album_name);
        MethodBean.setTextViewSize_32(edtAlbumName);
        MethodBean.setMargin(edtAlbumName, style.DP_12, style.DP_10, style.DP_12, 0);
        edtAlbumName.setPadding(0, style.DP_10, 0, style.DP_10);

        MethodBean.setMargin(findViewById(R.id.ll_upload_to), style.DP_12, style.DP_14, style.DP_12, 0);
        MethodBean.setTextViewSize_30(findViewById(R.id.tv_upload_label));
        ivAlbumCover = findViewById(R.id.iv_cover);
        MethodBean.setMargin(ivAlbumCover, style.DP_34, style.DP_34, 0, 0, style.DP_16, 0, true);
        MethodBean.setLayoutSize(findViewById(R.id.iv_upload_to_arrow), style.DP_6, style.DP_10);
        ivAlbumCover.setOnClickListener(this);

        MethodBean.setMargin(findViewById(R.id.divider_album_name), -1, style.DP_1, style.DP_12, 0, style.DP_12, 0, true);
        MethodBean.setMargin(findViewById(R.id.divider_pub_state), -1, style.DP_1, style.DP_12, 0, style.DP_12, 0, true);
        MethodBean.setMargin(findViewById(R.id.fl_permission), style.DP_12, style.DP_10, style.DP_12, 0);
        MethodBean.setTextViewSize_30(findViewById(R.id.tv_permission_label));
        tvPermission = findViewById(R.id.tv_permission);
        MethodBean.setTextViewSize_32(tvPermission);
        tvPermission.setCompoundDrawablePadding(style.DP_16);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to DP_6 by
        // DP_10 first; a null drawable leaves the label without an arrow.
        Drawable rightDrawable = ContextCompat.getDrawable(getContext(), R.drawable.res_album_ic_arrow_right_606679);
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, style.DP_6, style.DP_10);
        }
        tvPermission.setCompoundDrawables(null, null, rightDrawable, null);
        tvPermission.setOnClickListener(this);


        TextView tvDelete = findViewById(R.id.tv_delete);
        MethodBean.setTextViewSize_32(tvDelete);
        MethodBean.setMargin(tvDelete, -1, style.DP_44, style.DP_30, style.DP_80, style.DP_30, 0, true);
        tvDelete.setOnClickListener(this);
    }

    /**
     * Builds the public/private sheet once; later calls only reselect the current value and show
     * it. Picking the current value just closes the sheet. Picking the other value writes it into
     * albumInfo and into the label, and it reaches the server only with the next save.
     */
    private void changePermission() {
        if (bottomOptionDialog == null) {
            bottomOptionDialog = new BottomOptionDialog(getContext());

            List<BottomOptionDialog.KeyValue> data = new ArrayList<>();
            data.add(new BottomOptionDialog.KeyValue(getContext().getResources().getString(R.string.res_public), Album.PublicState.STATE_PUBLIC));
            data.add(new BottomOptionDialog.KeyValue(getContext().getResources().getString(R.string.res_private), Album.PublicState.STATE_PRIVATE));
            bottomOptionDialog.updateSelections(data);

            bottomOptionDialog.setOnItemSelectedListener(new BottomOptionDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(Dialog dialog, int selectedValue) {
                    if (albumInfo.getPublicType() == selectedValue) {
                        dialog.dismiss();
                        return;
                    }
                    albumInfo.setPublicType(selectedValue);
                    tvPermission.setText(Album.PublicState.getName(selectedValue));
                    dialog.dismiss();
                }
            });
        }

        // Runs on every call so the highlighted option follows albumInfo, including a change made
        // in an earlier showing.
        bottomOptionDialog.setSelected(albumInfo.getPublicType());
        if (!bottomOptionDialog.isShowing()) {
            bottomOptionDialog.show();
        }
    }

    /**
     * First of two permission steps before the picker opens. From TIRAMISU (API 33) both steps
     * check READ_MEDIA_IMAGES; below it, this step checks read storage access and the next checks
     * write storage access. If the permission is already granted it moves straight on, otherwise
     * it asks through XXPermissions with an explanatory interceptor.
     */
    private void checkChooseNewCover() {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Permission.READ_MEDIA_IMAGES;
        } else {
            permission = Permission.READ_EXTERNAL_STORAGE;
        }

        if (XXPermissions.isGranted(getContext(),
                permission)) {
            chooseNewCover();
            return;
        }

        CharSequence permissionDescription = PermissionDescriptionConverter.convert("选择相册图片",
                PermissionNameConvert.getPermissionNames(getContext(), permission),
                "来打开并展示相册列表");
        // The callback ignores its arguments and moves on to chooseNewCover.
        XXPermissions.with(getContext())
                .unchecked()
                .permission(permission)
                .interceptor(new XXPermissionInterceptor(permissionDescription))
                .request((permissions, all) -> chooseNewCover());
    }

    /**
     * Second permission step, built the same way as checkChooseNewCover and ending in
     * launchSelector. On API 33 and up, a grant from step one means this check passes at once.
     */
    private void chooseNewCover() {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Permission.READ_MEDIA_IMAGES;
        } else {
            permission = Permission.WRITE_EXTERNAL_STORAGE;
        }

        if (XXPermissions.isGranted(getContext(),
                permission)) {
            launchSelector();
            return;
        }

        CharSequence permissionDescription = PermissionDescriptionConverter.convert("选择相册图片",
                PermissionNameConvert.getPermissionNames(getContext(), permission),
                "来打开并展示相册列表");
        XXPermissions.with(getContext())
                .unchecked()
                .permission(permission)
                .interceptor(new XXPermissionInterceptor(permissionDescription))
                .request((permissions, all) -> launchSelector());
    }

    /**
     * The picker is started from the host Activity, so its result comes back through that
     * Activity's onActivityResult.
     */
    private void launchSelector() {
        XqmPictureSelector.of(mActivity)
                .mimeType(1)
                .enableCompress(true)
                .compressIgnoreSizeKB(8192)
                .build()
                .start();
    }

    private void setData() {
        edtAlbumName.setText(albumInfo.getName());
        showCover(albumInfo.getTitleImg());

        tvPermission.setText(Album.PublicState.getName(albumInfo.getPublicType()));
    }

    /**
     * Receives either the saved cover URL or a freshly picked local URI; the placeholder is shown
     * until Glide has the image.
     */
    private void showCover(String cover) {
        GlideApp.with(ivAlbumCover)
                .load(cover)
                .placeholder(R.drawable.res_album_ic_cover_placeholder)
                .centerCropRounded(style.DP_4)
                .into(ivAlbumCover);
    }

    /**
     * Save entry point. With a picked image it shows loading, uploads the image, keeps the
     * returned URL and only then calls updateAlbumInfo; without one it calls updateAlbumInfo
     * directly. A failed upload hides loading and stops, so no update request is sent.
     */
    private void checkUpdateAlbumInfo() {
        if (!TextUtils.isEmpty(newCoverPath)) {
            showLoading();
            FileUploadUtil.uploadImageToOSS(getContext(), newCoverPath, "competitionAlbum", new FileUploadUtil.UploadListener() {
                @Override
                public void onSuccess(String s, String s1) {
                    // The second callback value is used as the cover URL for the update; the first
                    // is not used.
                    newCoverUrl = s1;
                    updateAlbumInfo();
                }

                @Override
                public void onFailed(String s) {
                    hideLoading();
                    ToastUtils.show("修改失败，图片上传出错，请稍候再试");
                }

                @Override
                public void onProcess(long l, long l1) {
                }
            });
            return;
        }
        updateAlbumInfo();
    }

    private void updateAlbumInfo() {
        // The name check runs after any upload has finished, so hideLoading here closes the
        // loading dialog that the upload opened.
        if (TextUtils.isEmpty(edtAlbumName.getText())) {
            hideLoading();
            ToastUtils.show("请输入相册名称");
            return;
        }
        // Needed for the path that skipped the upload; when loading is already visible from the
        // upload, it stays shown.
        showLoading();
        // Example: no new image was picked, so newCoverUrl is null and the existing title image
        // URL is sent unchanged. Once it is set, later saves reuse it.
        if (newCoverUrl == null) {
            newCoverUrl = albumInfo.getTitleImg();
        }
        AlbumInfoUpdateParam albumInfoUpdateParam = new AlbumInfoUpdateParam();
        albumInfoUpdateParam.setAlbumID(albumInfo.getId());
        // The album type sent is COMPETITION in every case. The public type comes from albumInfo,
        // which changePermission may already have changed.
        albumInfoUpdateParam.setAlbumType(Album.Type.COMPETITION);
        albumInfoUpdateParam.setAlbumPublicType(albumInfo.getPublicType());
        albumInfoUpdateParam.setName(edtAlbumName.getText().toString().trim());
        albumInfoUpdateParam.setCover(newCoverUrl);
        albumInfoUpdateParam.setSportType(albumInfo.getSportType());

        NetworkFactory.updateAlbumInfo(getContext(), albumInfoUpdateParam, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                hideLoading();
                ToastUtils.show(objectBaseBean.getMsg());
                // The server message is shown whatever the code; only a 200 copies the trimmed
                // name and the cover back and posts event type 3.
                if (objectBaseBean.getCode() == HttpResultCode.SUCCESS) {
                    albumInfo.setName(albumInfoUpdateParam.getName());
                    albumInfo.setTitleImg(albumInfoUpdateParam.getCover());
                    EventBus.getDefault().post(new AlbumUpdateEvent(3, albumInfo));
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoading();
                ToastUtils.show("修改失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                return false;
            }

            @Override
            public void onDone() {

            }
        });
    }


    /**
     * The confirm dialog is built once and reused. Its positive button closes it before
     * deleteAlbum starts.
     */
    private void remindNDeleteAlbum() {
        if (reminderDialog == null) {
            reminderDialog = ReminderDialog.of(getContext())
                    .setTitle("删除相册")
                    .setContent("确认删除相册？")
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();

                            deleteAlbum();
                        }
                    });
        }
        if (!reminderDialog.isShowing()) {
            reminderDialog.show();
        }
    }

    /**
     * Deletes the album on the server and shows the server message on every onWin. Only a success
     * code posts AlbumUpdateEvent type 4 and dismisses this dialog, which also closes its child
     * dialogs.
     */
    private void deleteAlbum() {
        showLoading();
        NetworkFactory.competitionAlbumDelete(getContext(), albumInfo.getId(), albumInfo.getSportType(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                hideLoading();
                ToastUtils.show(objectBaseBean.getMsg());
                if (objectBaseBean.getCode() == HttpResultCode.SUCCESS) {
                    EventBus.getDefault().post(new AlbumUpdateEvent(4));
                    dismiss();
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoading();
                ToastUtils.show("删除失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                return false;
            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * Creates the loading dialog on first use and reuses it afterwards.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    /**
     * Does nothing if loading was never shown.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}

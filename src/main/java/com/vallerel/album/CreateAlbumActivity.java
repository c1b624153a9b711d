/*
 * Collects a name, a cover image and a public or private setting for a new album tied to the
 * competition passed in the launching intent, then creates the album in two network steps.
 * Choosing a cover first checks the image-reading permission and opens the picker. The picker
 * result comes back through onActivityResult into onCoverSelected, which keeps coverPath and swaps
 * the placeholder for a preview. done() checks the inputs, uploads the cover through
 * FileUploadUtil, and only after that upload succeeds sends the create request with the returned
 * URL. On a successful create it posts an AlbumUpdateEvent, opens the detail screen when an id
 * came back, and finishes.
 */
package com.vallerel.album;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.BitmapUtil;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallerel.activity.BaseActivity;
import com.vallerel.album.bean.AlbumCreateParams;
import com.vallerel.album.bean.AlbumCreateResult;
import com.vallerel.album.bean.AlbumInfoBean;
import com.vallerel.album.event.AlbumUpdateEvent;
import com.vallerel.commonbean.CompetitionInfoBean;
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

public class CreateAlbumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key shared by launch() and onCreate() for the competition the album belongs to.
     */
    private static final String EXTRA_DATA = "compData";

    /**
     * Built lazily on the first changePermission() call and reused after that; onDestroy dismisses
     * it if it is still showing.
     */
    private BottomOptionDialog bottomOptionDialog;
    private CompetitionInfoBean.Competition competitionInfo;
    private EditText edtAlbumName;
    private LinearLayout llUploadCover;
    private TextView tvPermissionType;
    private TextView tvDone;
    /**
     * Local path or URI of the picked cover; null until an accepted image is chosen, and reset to
     * null when an unsupported HEIC is picked, so done() refuses to continue.
     */
    private String coverPath = null;
    /**
     * Remote URL of the cover, set only in the upload success callback.
     */
    private String coverUrl = null;
    private ImageView ivCover;
    /**
     * Visibility value sent with the create request and stored on the new AlbumInfoBean; starts at
     * 1, the value the dialog assigns to the public option, and is replaced by the dialog's 1 or
     * 2.
     */
    private int albumPermission = 1;

    /**
     * onCreate reads the extra back with getSerializableExtra, so the competition only arrives if
     * it goes through as a Serializable extra.
     */
    public static void launch(Context context, CompetitionInfoBean.Competition competitionInfo) {
        Intent intent = new Intent(context, CreateAlbumActivity.class);
        intent.putExtra(EXTRA_DATA, competitionInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or differently typed extra fails the instanceof check and leaves
        // competitionInfo null, which requestCreateAlbum later reads from.
        if (getIntent().getSerializableExtra(EXTRA_DATA) instanceof CompetitionInfoBean.Competition)
            competitionInfo = (CompetitionInfoBean.Competition) getIntent().getSerializableExtra(EXTRA_DATA);
        setContentView(R.layout.res_activity_create_album);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Pads the toolbar top by style.statusBarHeight so its content starts below the status bar
        // area.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon behaves exactly like the system back action.
                onBackPressed();
            }
        });
        llUploadCover = findViewById(R.id.ll_upload_cover);
        MethodBean.setLayoutSize(llUploadCover, style.DP_100, style.DP_100);
        MethodBean.setLayoutSize(findViewById(R.id.iv_add), style.DP_34, style.DP_34);
        TextView tvUploadCover = findViewById(R.id.tv_upload_cover);
        MethodBean.setTextViewSize_28(tvUploadCover);
        MethodBean.setMargin(tvUploadCover, 0, style.DP_8, 0, 0);
        // The placeholder and the preview both open the picker, so a cover that has already been
        // chosen can be replaced by tapping it.
        llUploadCover.setOnClickListener(this);
        ivCover = findViewById(R.id.iv_cover);
        // The preview stays hidden until onCoverSelected accepts an image.
        ivCover.setVisibility(View.GONE);
        MethodBean.setLayoutSize(ivCover, style.DP_100, style.DP_100);
        ivCover.setOnClickListener(this);

        edtAlbumName = findViewById(R.id.edt_album_name);
        MethodBean.setTextViewSize_40(edtAlbumName);
        MethodBean.setMargin(edtAlbumName, style.DP_16, 0, 0, 0);
        MethodBean.setMargin(findViewById(R.id.ll_permissions), style.DP_12, style.DP_40, style.DP_12, 0);
        TextView tvPermissionTitle = findViewById(R.id.tv_permission);
        MethodBean.setTextViewSize_32(tvPermissionTitle);
        tvPermissionType = findViewById(R.id.tv_permission_type);
        MethodBean.setTextViewSize_32(tvPermissionType);
        tvPermissionType.setCompoundDrawablePadding(style.DP_8);
        tvPermissionType.setOnClickListener(this);

        View lineView = findViewById(R.id.v_line);
        MethodBean.setMargin(lineView, -1, style.DP_0_5, style.DP_12, style.DP_12, style.DP_12, 0, true);

        tvDone = findViewById(R.id.tv_done);
        MethodBean.setTextViewSize_32(tvDone);
        MethodBean.setMargin(tvDone, -1, style.DP_44, style.DP_30, style.DP_56, style.DP_30, 0, true);
        tvDone.setOnClickListener(this);
        // Sets the label from the default value so it is correct before the dialog is ever opened.
        tvPermissionType.setText(Album.PublicState.getName(albumPermission));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_upload_cover || id == R.id.iv_cover) {
            chooseCover();
        } else if (id == R.id.tv_permission_type) {
            changePermission();
        } else if (id == R.id.tv_done) {
            done();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity is destroyed so its window is not left attached
        // to a finished activity.
        if (bottomOptionDialog != null && bottomOptionDialog.isShowing()) bottomOptionDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick from this picker is handled; a cancelled pick leaves the current
        // cover and views as they were.
        if (requestCode == XqmPictureSelector.REQ_CODE && resultCode == RESULT_OK) {
            onCoverSelected(data);
        }
    }

    private void chooseCover() {
        String permission;
        // From API level 33 (TIRAMISU) images are read under READ_MEDIA_IMAGES; older levels
        // request WRITE_EXTERNAL_STORAGE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            permission = Permission.READ_MEDIA_IMAGES;
        else
            permission = Permission.WRITE_EXTERNAL_STORAGE;
        if (XXPermissions.isGranted(mContext, permission)) {
            launchSelector();
        } else {
            // The description combines a fixed lead-in, the readable permission name and a purpose
            // phrase, and the interceptor shows it with the request; only the granted callback is
            // handled, so a denial simply does nothing.
            CharSequence permissionDescription = PermissionDescriptionConverter.convert("选择图片",
                    PermissionNameConvert.getPermissionName(CommonAppConfig.appContext, permission),
                    "来打开并展示相册列表");
            XXPermissions.with(mContext).permission(permission)
                    .interceptor(new XXPermissionInterceptor(permissionDescription))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            launchSelector();
                        }
                    });
        }
    }

    private void launchSelector() {
        // Starts the picker; its result is expected back in onActivityResult under
        // XqmPictureSelector.REQ_CODE.
        XqmPictureSelector.of(mContext).mimeType(1).build().start();
    }

    /**
     * Three outcomes: an empty path shows an error and keeps the placeholder; an unsupported HEIC
     * clears coverPath and keeps the placeholder; anything else is loaded into the preview, and
     * the placeholder is hidden.
     */
    private void onCoverSelected(Intent data) {
        List<LocalMedia> selectedImages = PictureSelector.obtainSelectorList(data);
        coverPath = XqmPictureSelector.fetchSingleImageUri(selectedImages);
        if (TextUtils.isEmpty(coverPath)) {
            showToast("操作失败，图片路径为空，请稍候再试");
            llUploadCover.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
        } else if (BitmapUtil.isHeic(coverPath) && !BitmapUtil.isSportHeic()) {
            showToast("不支持该图片类型，请重新选择");
            coverPath = null;
            llUploadCover.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
        } else {
            // Center-crops the cover into the square preview with corners rounded by style.DP_6.
            GlideApp.with(mContext).load(coverPath).centerCropRounded(style.DP_6).into(ivCover);
            llUploadCover.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the dialog once with two options, public mapped to 1 and private mapped to 2, then
     * shows it.
     */
    private void changePermission() {
        if (this.bottomOptionDialog == null) {
            this.bottomOptionDialog = new BottomOptionDialog(mContext);
            List<BottomOptionDialog.KeyValue> list = new ArrayList<>();
            String name1 = getResources().getString(R.string.res_public);
            BottomOptionDialog.KeyValue option1 = new BottomOptionDialog.KeyValue(name1, 1);
            list.add(option1);
            String name2 = getResources().getString(R.string.res_private);
            BottomOptionDialog.KeyValue option2 = new BottomOptionDialog.KeyValue(name2, 2);
            list.add(option2);
            this.bottomOptionDialog.updateSelections(list);
            this.bottomOptionDialog.setOnItemSelectedListener(new BottomOptionDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(Dialog dialog, int value) {
                    // value is the number attached to the chosen option, so albumPermission is
                    // always 1 or 2 after a selection.
                    albumPermission = value;
                    tvPermissionType.setText(Album.PublicState.getName(albumPermission));
                    dialog.dismiss();
                }
            });

        }
        // Avoids calling show() again when a repeated tap arrives while the dialog is already
        // open.
        if (!this.bottomOptionDialog.isShowing()) {
            this.bottomOptionDialog.show();
        }
    }

    private void done() {
        // Checks the title before the cover, so an empty form reports only the missing title.
        if (TextUtils.isEmpty(edtAlbumName.getText())) {
            showToast("请输入相册标题");
            return;
        }
        if (TextUtils.isEmpty(coverPath)) {
            showToast("请选择相册封面");
            return;
        }
        // The button is disabled for the whole upload so a second tap cannot start a parallel
        // upload; both upload callbacks enable it again.
        tvDone.setEnabled(false);
        tvDone.setClickable(false);
        showLoadingDialog();
        FileUploadUtil.uploadImageToOSS(mContext, coverPath, "competitionAlbum", new FileUploadUtil.UploadListener() {
            @Override
            public void onSuccess(String objectKey, String url) {
                tvDone.setEnabled(true);
                tvDone.setClickable(true);
                // The loading dialog stays up here; requestCreateAlbum's callbacks hide it once
                // the create request answers.
                coverUrl = url;
                requestCreateAlbum(coverUrl);
            }

            @Override
            public void onFailed(String objectKey) {
                tvDone.setEnabled(true);
                tvDone.setClickable(true);
                hideLoadingDialog();
                showToast("图片上传失败，请稍后再试");
            }

            @Override
            public void onProcess(long currentSize, long totalSize) {

            }
        });
    }

    private void requestCreateAlbum(String coverUrl) {
        // The trimmed title, the competition's sport, competition and season ids, the uploaded
        // cover URL and the visibility value make up the create request.
        AlbumCreateParams params = new AlbumCreateParams(edtAlbumName.getText().toString().trim(),
                competitionInfo.getSportType(), competitionInfo.getCompetitionID(),
                competitionInfo.getSeasonID(), coverUrl, albumPermission);
        NetworkFactory.createCompetitionAlbum(mContext, params, new RequestService.ObjectCallBack<AlbumCreateResult>() {
            @Override
            public boolean onObjectCache(BaseBean<AlbumCreateResult> bean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<AlbumCreateResult> bean) {
                hideLoadingDialog();
                // The server message is shown whether or not the code means success.
                showToast(bean.getMsg());
                if (bean.getCode() == HttpResultCode.SUCCESS) {
                    // Notifies EventBus subscribers that albums changed before this screen goes
                    // away.
                    EventBus.getDefault().post(new AlbumUpdateEvent(1));
                    // The detail screen opens only when a non-blank album id came back; its
                    // AlbumInfoBean is filled from the values just sent rather than fetched, and
                    // the activity finishes on success either way.
                    if (bean.getData() != null && bean.getData().getAlbumID() != null &&
                            !bean.getData().getAlbumID().isBlank()) {
                        AlbumInfoBean album = new AlbumInfoBean();
                        album.setId(bean.getData().getAlbumID());
                        album.setName(params.getName());
                        album.setTitleImg(coverUrl);
                        album.setPublicType(albumPermission);
                        album.setSportType(competitionInfo.getSportType());
                        AlbumDetailActivity.launch(mContext, album);
                    }
                    finish();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // Failure keeps the screen open with the entered data so the user can try again.
                hideLoadingDialog();
                showToast("创建失败：" + ex.getMessage());
            }

            @Override
            public void onDone() {

            }
        });
    }
}

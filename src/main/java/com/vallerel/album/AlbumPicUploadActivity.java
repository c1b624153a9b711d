/*
 * Lets the user collect images for an album in a three-column grid, then upload them and register
 * them with the server. Tapping the add tile checks the image permission, opens a multi-select
 * picker, and sends the chosen files to AlbumFilterActivity. The filtered result returns as a
 * sticky AlbumFilterPictureEvent, waits in arrivedNewPictures, and reaches the adapter in
 * onResume. The upload button sends every grid image through FileUploadUtil, then saveToServer,
 * then finishes the screen. Header dialogs can switch the target album or its public state; both
 * change the shared albumInfo object that later requests read.
 */
package com.vallerel.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.FileUtils;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallerel.activity.BaseActivity;
import com.vallerel.album.bean.AlbumInfoBean;
import com.vallerel.album.bean.AlbumPatchAddParam;
import com.vallerel.album.bean.AlbumPictureBean;
import com.vallerel.album.event.AlbumFilterPictureEvent;
import com.vallerel.album.event.AlbumUpdateEvent;
import com.vallerel.commondialog.BottomOptionDialog;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.pictureselector.XqmPictureSelector;
import com.vallerel.utils.FileUploadUtil;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

public class AlbumPicUploadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The album travels under the "extra" key that onCreate reads back; onCreate keeps it only if
     * it arrives as an AlbumInfoBean.
     */
    public static void launch(Context context, AlbumInfoBean albumInfo) {
        Intent intent = new Intent(context, AlbumPicUploadActivity.class);
        intent.putExtra("extra", albumInfo);
        context.startActivity(intent);
    }

    /**
     * Buffer for filtered pictures that arrive while the filter screen is in front. onResume hands
     * them to the adapter and then empties the buffer, so each batch is added once.
     */
    private final List<AlbumPictureBean> arrivedNewPictures = new ArrayList<>();

    /**
     * Target album for every request. The chooser dialog overwrites its fields in place rather
     * than replacing the reference.
     */
    private AlbumInfoBean albumInfo;
    private TextView tvAlbumName;
    private ImageView ivAlbumCover;
    private TextView tvPermission;
    private AlbumUpPicRvAdapter mAdapter;
    private BottomOptionDialog bottomOptionDialog;
    private AlbumChooseDialog albumChooseDialog;
    private TextView tvUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets a sticky filter event posted before registration still be
        // delivered on register.
        EventBus.getDefault().register(this);
        // The instanceof check stops a missing or wrongly typed extra from throwing
        // ClassCastException; albumInfo then stays null.
        if (getIntent().getSerializableExtra("extra") instanceof AlbumInfoBean) {
            albumInfo = (AlbumInfoBean) getIntent().getSerializableExtra("extra");
        }
        // Order matters: the init methods look up the views that setData writes to, and
        // initRvAndAdapter must create mAdapter before onResume uses it.
        setContentView(R.layout.res_activity_album_upload_pictures);
        initToolbar();
        initInfoLayout();
        initRvAndAdapter();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch the buffer is empty. After returning from the filter screen it holds the
        // batch delivered by onFilterPictureEvent.
        mAdapter.addItem(arrivedNewPictures);
        arrivedNewPictures.clear();
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open album chooser and stays on this screen; only a second press
        // leaves.
        if (albumChooseDialog != null && albumChooseDialog.isShowing()) {
            albumChooseDialog.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for the picker's request code is handled, so a cancelled pick
        // changes nothing.
        if (requestCode == XqmPictureSelector.REQ_CODE && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectResult = PictureSelector.obtainSelectorList(data);
            List<String> imageUrls = XqmPictureSelector.fetchMultipartImageUri(selectResult);
            if (!imageUrls.isEmpty()) {
                //启动相册过滤
                List<AlbumPictureBean> albumPhotos = new ArrayList<>();
                // i becomes each bean's sort value, keeping the picker's order: the first selected
                // file gets 0, the second 1, and so on.
                int i = 0;
                for (String url : imageUrls) {
                    File file = new File(url);
                    // File size is only logged; it does not affect which files are kept.
                    LogUtils.e(TAG, "FileSize=" + FileUtils.getSize(file));
                    AlbumPictureBean albumPhoto = new AlbumPictureBean();
                    albumPhoto.setSort(i);
                    albumPhoto.setLocalPath(url);
                    albumPhotos.add(albumPhoto);
                    i++;
                }
                // The filtered pictures come back through onFilterPictureEvent, not through an
                // activity result.
                AlbumFilterActivity.launch(mContext, albumPhotos);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing any dialog still showing keeps it from outliving the destroyed window.
        if (bottomOptionDialog != null) {
            bottomOptionDialog.dismiss();
        }
        if (albumChooseDialog != null) {
            albumChooseDialog.dismiss();
        }
        arrivedNewPictures.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_upload) {
            // An empty grid stops here with a toast, so patchUpload is only reached with at least
            // one image.
            if (mAdapter.getImages().isEmpty()) {
                showToast("请先添加要上传的图片");
                return;
            }
            patchUpload(mAdapter.getImages());
        } else if (id == R.id.tv_permission) {
            changePermission();
        } else if (id == R.id.tv_album_name || id == R.id.iv_cover || id == R.id.iv_upload_to_arrow) {
            showChooseAlbumDialog();
        }
    }


    /**
     * Sticky delivery means a batch posted before registration still arrives. The sticky copy is
     * removed so it is not redelivered on a later registration. The buffer is replaced, not
     * appended to, so a second event before onResume discards the first batch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFilterPictureEvent(AlbumFilterPictureEvent event) {
        if (event == null || event.getData() == null) {
            return;
        }
        arrivedNewPictures.clear();
        arrivedNewPictures.addAll(event.getData());
        EventBus.getDefault().removeStickyEvent(AlbumFilterPictureEvent.class);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Top padding equal to the status-bar height keeps the toolbar content below the status
        // bar.
        toolbar.setPadding(0, style.statusBarHeight, style.DP_16, 0);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        MethodBean.setTextViewSize_36(findViewById(R.id.tv_title));

        tvUpload = findViewById(R.id.tv_upload);
        MethodBean.setTextViewSize_32(tvUpload);
        tvUpload.setOnClickListener(this);
    }

    private void initInfoLayout() {
        LinearLayout linearLayout = findViewById(R.id.ll_upload_to);
        MethodBean.setMargin(linearLayout, style.DP_12, style.DP_24, style.DP_12, 0);

        TextView labelTextView = findViewById(R.id.tv_upload_label);
        MethodBean.setTextViewSize_30(labelTextView);

        tvAlbumName = findViewById(R.id.tv_album_name);
        MethodBean.setTextViewSize_32(tvAlbumName);
        MethodBean.setMargin(tvAlbumName, style.DP_16, 0, style.DP_10, 0);

        ivAlbumCover = findViewById(R.id.iv_cover);
        MethodBean.setMargin(ivAlbumCover, style.DP_34, style.DP_34, 0, 0, style.DP_8, 0, true);

        ImageView ivToArrow = findViewById(R.id.iv_upload_to_arrow);
        MethodBean.setLayoutSize(ivToArrow, style.DP_6, style.DP_10);

        tvAlbumName.setOnClickListener(this);
        ivAlbumCover.setOnClickListener(this);

        View dividerView = findViewById(R.id.divider_upload_to);
        MethodBean.setMargin(dividerView, 0, style.DP_0_5, style.DP_12, 0, style.DP_12, 0, true);
        dividerView.setOnClickListener(this);

        FrameLayout flPermission = findViewById(R.id.fl_permission);
        MethodBean.setMargin(flPermission, style.DP_12, 0, style.DP_12, 0);

        TextView permissionLabel = findViewById(R.id.tv_permission_label);
        MethodBean.setTextViewSize_30(permissionLabel);

        tvPermission = findViewById(R.id.tv_permission);
        MethodBean.setTextViewSize_32(tvPermission);
        tvPermission.setCompoundDrawablePadding(style.DP_8);
        Drawable arrow = ContextCompat.getDrawable(mContext, R.drawable.res_album_ic_arrow_right_606679);
        if (arrow != null) {
            arrow.setBounds(0, 0, style.DP_6, style.DP_10);
        }
        tvPermission.setCompoundDrawables(null, null, arrow, null);
        tvPermission.setOnClickListener(this);
    }

    private void setData() {
        tvAlbumName.setText(albumInfo.getName());
        //详情封面
        GlideApp.with(ivAlbumCover)
                .load(albumInfo.getTitleImg())
                .placeholder(R.drawable.res_album_ic_cover_placeholder)
                .centerCropRounded(style.DP_4)
                .into(ivAlbumCover);
        tvPermission.setText(Album.PublicState.getName(albumInfo.getPublicType()));
    }


    private void initRvAndAdapter() {
        RecyclerView rvData = findViewById(R.id.rv_data);
        // Three columns here must match the modulo-3 arithmetic in the decoration below and the
        // divide-by-3 item size.
        rvData.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Converts to a 1-based position so that % 3 gives the column: 1 is the left
                // column, 0 the right, 2 the middle. For example, adapter position 4 becomes 5, 5
                // % 3 = 2, so it is a middle tile with DP_2 on each side.
                int position = parent.getChildAdapterPosition(view) + 1;
                //第一个
                if (position % 3 == 1) {
                    outRect.left = style.DP_12;
                    outRect.right = style.DP_1;
                } else if (position % 3 == 0) {
                    outRect.left = style.DP_1;
                    outRect.right = style.DP_12;
                } else {
                    outRect.left = style.DP_2;
                    outRect.right = style.DP_2;
                }

                //第一排
                if (position <= 3) {
                    outRect.top = style.DP_9;
                } else {
                    outRect.top = 0;
                }

                //下边距，每个边距都是2dp
                outRect.bottom = style.DP_2;
            }
        });
        // Each tile takes one third of the screen width after DP_28 is removed, with integer
        // division dropping the remainder. For example, 1080 px wide with DP_28 at 84 px gives
        // (1080 - 84) / 3 = 332 px.
        int itemSize = (getResources().getDisplayMetrics().widthPixels - style.DP_28) / 3;
        mAdapter = new AlbumUpPicRvAdapter(itemSize);
        // The add tile goes through the permission check before the picker opens.
        mAdapter.setOnAddButtonClickListener(this::checkAndChoosePhoto);
        rvData.setAdapter(mAdapter);
    }


    private void changePermission() {
        // The dialog is built once. Its options carry the values 1 and 2, which are compared with
        // albumInfo's public type.
        if (bottomOptionDialog == null) {
            bottomOptionDialog = new BottomOptionDialog(mContext);

            List<BottomOptionDialog.KeyValue> selections = new ArrayList<>();
            selections.add(new BottomOptionDialog.KeyValue(getResources().getString(R.string.res_public), 1));
            selections.add(new BottomOptionDialog.KeyValue(getResources().getString(R.string.res_private), 2));
            bottomOptionDialog.updateSelections(selections);
            bottomOptionDialog.setOnItemSelectedListener((dialog, value) -> {
                // Picking the current state just closes the dialog. Any other choice leaves it
                // open until changeAlbumPubState gets a successful reply.
                if (albumInfo.getPublicType() == value) {
                    dialog.dismiss();
                    return;
                }
                changeAlbumPubState(value);
            });
        }
        // The highlight is reset on every open because albumInfo may have changed through the
        // album chooser since the last time.
        bottomOptionDialog.setSelected(albumInfo.getPublicType());
        if (!bottomOptionDialog.isShowing()) {
            bottomOptionDialog.show();
        }
    }

    private void checkAndChoosePhoto() {
        String imgPermission;
        // From Android 13 (TIRAMISU) on, reading images needs READ_MEDIA_IMAGES; older versions
        // request WRITE_EXTERNAL_STORAGE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            imgPermission = Permission.READ_MEDIA_IMAGES;
        } else {
            imgPermission = Permission.WRITE_EXTERNAL_STORAGE;
        }

        // If already granted, the picker opens at once. Otherwise the request shows the
        // explanation text, and a denial returns silently.
        if (XXPermissions.isGranted(mContext, imgPermission)) {
            choosePhoto();
        } else {
            CharSequence reason = PermissionDescriptionConverter.convert("选择图片上传",
                    PermissionNameConvert.getPermissionName(mContext, imgPermission),
                    "来打开并展示相册列表");
            XXPermissions.with(mContext)
                    .unchecked()
                    .permission(imgPermission)
                    .interceptor(new XXPermissionInterceptor(reason))
                    .request((permissions, allGranted) -> {
                        if (!allGranted) {
                            return;
                        }
                        choosePhoto();
                    });
        }
    }

    private void choosePhoto() {
        // Opens the picker for at most 20 images with compression enabled; the selection comes
        // back through onActivityResult.
        XqmPictureSelector.of(mContext)
                .mimeType(SelectMimeType.ofImage())
                .selectMode(SelectModeConfig.MULTIPLE)
                .maxSelectNum(20)
                .compressIgnoreSizeKB(8192)
                .enableCompress(true)
                .build()
                .start();

    }


    /**
     * The upload button is disabled for the whole operation to block a second submit. Each failure
     * branch and the delayed server reply turn it back on.
     */
    private void patchUpload(List<AlbumPictureBean> imageList) {
        if (imageList == null || imageList.isEmpty()) {
            showToast("请先添加要上传的图片");
            tvUpload.setEnabled(true);
            tvUpload.setClickable(true);
            return;
        }
        tvUpload.setEnabled(false);
        tvUpload.setClickable(false);
        showLoadingDialog("正在上传图片，请稍候...");
        //上传OSS
        List<String> imagePaths = new ArrayList<>();
        // Paths are gathered in list order, so upload result i belongs to imageList.get(i) in
        // onSuccess.
        for (AlbumPictureBean localImage : imageList) {
            imagePaths.add(localImage.getLocalPath());
        }
        FileUploadUtil.uploadImagesToOSS(mContext, imagePaths, "competitionAlbum", true, new FileUploadUtil.PatchUploadListener() {
            @Override
            public void onSuccess(List<String> localPatches, List<FileUploadUtil.Result> uploadResults) {
                List<AlbumPictureBean> successItems = new ArrayList<>();
                for (int i = 0; i < uploadResults.size(); i++) {
                    // Failed files are dropped. Successful ones get the uploaded URL as both full
                    // and thumbnail address and item type 1 before being saved.
                    if (uploadResults.get(i).isSuccess()) {
                        imageList.get(i).setUrl(uploadResults.get(i).getUrl());
                        imageList.get(i).setUrlThumbnail(uploadResults.get(i).getUrl());
                        imageList.get(i).setItemType(1);
                        successItems.add(imageList.get(i));
                    }
                }
                // A loop in which no file succeeds still calls saveToServer, with an empty list.
                saveToServer(successItems);
            }

            @Override
            public void onFailed(List<String> localPatches, Throwable throwable) {
                tvUpload.setEnabled(true);
                tvUpload.setClickable(true);
                hideLoadingDialog();
                showToast(throwable.getMessage());
            }

            @Override
            public void onProgress(int fileIndex, long totalSize, long current, int progress) {
                // Per-file progress is only logged; the loading dialog text does not change.
                LogUtils.e(TAG, "fileIndex:" + fileIndex + ", progress:" + progress);
            }
        });

    }

    /**
     * Album id and sport type are read from albumInfo now, so pictures go to whichever album is
     * selected at the moment of upload.
     */
    private void saveToServer(List<AlbumPictureBean> successItems) {
        AlbumPatchAddParam param = new AlbumPatchAddParam();
        param.setAlbumID(albumInfo.getId());
        param.setSportType(albumInfo.getSportType());
        param.setAlbumItems(successItems);
        NetworkFactory.patchAddToAlbum(mContext, param, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> baseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> rp) {
                // The UI is restored after a 1000 ms delay on myHandler. On success, two update
                // events (codes 2 and 1) are posted, the CATCH_IMAGE directory is cleared, and the
                // screen finishes. Any other code only shows the server message and leaves the
                // grid for another try.
                myHandler.postDelayed(() -> {
                    tvUpload.setEnabled(true);
                    tvUpload.setClickable(true);
                    hideLoadingDialog();
                    showToast(rp.getMsg());
                    if (rp.getCode() == HttpResultCode.SUCCESS) {
                        EventBus.getDefault().post(new AlbumUpdateEvent(2));
                        EventBus.getDefault().post(new AlbumUpdateEvent(1));
                        co.vallerel.common.utils.FileUtils.clearDirectory(new File(CommonAppConfig.CATCH_IMAGE));
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailed(Throwable e, boolean netFailed) {
                // Unlike onWin, a transport failure restores the button and hides the loading
                // dialog at once.
                tvUpload.setEnabled(true);
                tvUpload.setClickable(true);
                hideLoadingDialog();
                showToast("图片上传服务器失败：" + e.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });

    }


    /**
     * Local state changes only after the server reports success. Then albumInfo, the label, the
     * dialog highlight and the AlbumUpdateEvent (code 3) all carry the new value, and the dialog
     * closes. On failure only a toast is shown and the dialog stays open.
     */
    private void changeAlbumPubState(int pubState) {

        NetworkFactory.updateAlbumPublicType(mContext, albumInfo.getId(), albumInfo.getSportType(), pubState,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public boolean onObjectCache(BaseBean<Object> baseBean) {
                        return false;
                    }

                    @Override
                    public void onWin(BaseBean<Object> rp) {
                        showToast(rp.getMsg());
                        if (rp.getCode() == HttpResultCode.SUCCESS) {
                            albumInfo.setPublicType(pubState);
                            tvPermission.setText(Album.PublicState.getName(pubState));
                            bottomOptionDialog.setSelected(pubState);
                            bottomOptionDialog.dismiss();

                            EventBus.getDefault().post(new AlbumUpdateEvent(3, albumInfo));
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isOnCallback) {
                        showToast("修改失败:" + ex.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onDone() {

                    }
                });

    }

    private void showChooseAlbumDialog() {
        // The chooser is created once for AlbumGlobal.competition and reused on later taps.
        if (albumChooseDialog == null) {
            albumChooseDialog = new AlbumChooseDialog(mContext, AlbumGlobal.competition);
            albumChooseDialog.setOnItemSelectListener(new AlbumChooseDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(AlbumChooseDialog dialog, AlbumInfoBean albumInfo) {
                    // The parameter shadows the field, so the field is reached through
                    // AlbumPicUploadActivity.this. Only these five fields are copied; sportType
                    // keeps its original value. setData then refreshes the header from the updated
                    // object.
                    AlbumPicUploadActivity.this.albumInfo.setPublicType(albumInfo.getPublicType());
                    AlbumPicUploadActivity.this.albumInfo.setId(albumInfo.getId());
                    AlbumPicUploadActivity.this.albumInfo.setName(albumInfo.getName());
                    AlbumPicUploadActivity.this.albumInfo.setTitleImg(albumInfo.getTitleImg());
                    AlbumPicUploadActivity.this.albumInfo.setAlbumItemCount(albumInfo.getAlbumItemCount());
                    setData();
                    dialog.dismiss();
                }
            });
        }
        // A second tap while the chooser is open does nothing.
        if (albumChooseDialog.isShowing()) {
            return;
        }
        albumChooseDialog.show();
    }

}

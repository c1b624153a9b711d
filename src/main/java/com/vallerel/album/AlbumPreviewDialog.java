/*
 * Shows a list of album pictures in a full-screen, horizontally paging viewer with an "n/total"
 * indicator, and offers share and save actions for the picture in view. The caller sets the list
 * and the starting page through setDataList and setCurrentPage before showing. onStart then hands
 * that list to the adapter, jumps to the page and refreshes the indicator. When paging settles on
 * the last item, an AlbumUpdateEvent is posted on EventBus, and more pictures can be appended
 * through onLoadMore. Saving checks the storage write permission on older Android releases,
 * downloads the image to a cache folder, copies it into device storage through FileManager and
 * then shows a notification.
 */
package com.vallerel.album;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.DownloadUtil;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.BaseDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.vallerel.activity.BaseActivity;
import com.vallerel.album.bean.AlbumPictureBean;
import com.vallerel.album.event.AlbumUpdateEvent;
import com.vallerel.album.notification.DownloadNotificationDisplay;
import com.vallerel.commoncallback.PermissionCallback;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.view.share.ShareItemCollections;
import com.vallerel.view.share.ShareParamBuilder;
import com.vallerel.view.share.XqmShareDialog;
import com.vallerel.view.share.XqmShareHelper;
import com.obrevex.constants.MimeType;
import com.obrevex.storage.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册全屏播放器
 */
public class AlbumPreviewDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Activity that owns the share dialog built in share().
     */
    private final BaseActivity mActivity;
    private RecyclerView rvData;//View页

    private AlbumPreviewRecyclerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The dialog's own copy of the pictures; the adapter keeps a separate copy, so both have to be
     * updated together, as onLoadMore does.
     */
    private List<AlbumPictureBean> mDataList = new ArrayList<>();
    /**
     * Zero-based index of the page on screen, set by setCurrentPage before showing and by the
     * scroll listener after each settle; the indicator shows it plus one.
     */
    private int currentPage = 0;
    private TextView tvIndicator;
    private TextView tvSave;//保存

    private XqmShareDialog shareDialog;//分享弹窗

    public AlbumPreviewDialog(BaseActivity activity) {
        super(activity, R.style.ResFullscreenActivityLikeDialog);
        this.mActivity = activity;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_album_preview;
    }

    @Override
    protected void initView() {
        super.initView();

        ImageView ivX = findViewById(R.id.iv_x);
        // A 48dp box with 8dp padding on each side leaves 32dp for the icon, and the top margin
        // equal to the status bar height keeps it below the status bar in this fullscreen style.
        MethodBean.setLayoutSize(ivX, StyleNumbers.I().DP_48, StyleNumbers.I().DP_48);
        ivX.setPadding(StyleNumbers.I().DP_8, StyleNumbers.I().DP_8,
                StyleNumbers.I().DP_8, StyleNumbers.I().DP_8);
        MethodBean.setMargin(ivX, 0, StyleNumbers.I().statusBarHeight, 0, 0);
        ivX.setOnClickListener(this);

        TextView tvShare = findViewById(R.id.tv_share);
        MethodBean.setTextViewSize_32(tvShare);
        MethodBean.setLayoutSize(tvShare, StyleNumbers.I().DP_88, StyleNumbers.I().DP_34);
        tvShare.setOnClickListener(this);

        tvSave = findViewById(R.id.tv_save);
        MethodBean.setTextViewSize_32(tvSave);
        MethodBean.setLayoutSize(tvSave, StyleNumbers.I().DP_88, StyleNumbers.I().DP_34);
        tvSave.setOnClickListener(this);

        tvIndicator = findViewById(R.id.tv_indicator);
        MethodBean.setTextViewSize_24(tvIndicator);

        rvData = findViewById(R.id.rv_data);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The position is only read once scrolling is idle, by which time PagerSnapHelper
                // has settled on one page, so positions passed during a fling never reach the
                // indicator.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    currentPage = getCurrentItem();
                    showIndicator();
                    // 划到最后一项时请求加载更多
                    if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                        EventBus.getDefault().post(new AlbumUpdateEvent(5));

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        rvData.setLayoutManager(mLayoutManager);
        // The adapter copies mDataList here, while it is still empty or holds an early list; the
        // real content is loaded in onStart.
        mAdapter = new AlbumPreviewRecyclerAdapter(mDataList);
        rvData.setAdapter(mAdapter);

        // Snapping moves exactly one item per fling, and since each item fills the RecyclerView,
        // the horizontal list behaves like a pager.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvData);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the dialog is shown, so the adapter is refilled from whatever
        // list setDataList last stored, and the jump to currentPage is made without animation.
        mAdapter.setNewData(mDataList);
        mLayoutManager.scrollToPosition(currentPage);
        showIndicator();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_x) {
            dismiss();
        } else if (viewId == R.id.tv_share) {
            // getItem returns null for an out-of-range index; share and checkAndSave's save step
            // each turn null into a toast.
            share(mAdapter.getItem(getCurrentItem()));
        } else if (viewId == R.id.tv_save) {
            checkAndSave(mAdapter.getItem(getCurrentItem()));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Appends to both the dialog's list and the adapter's copy, so a later onStart reload keeps
     * the extra pictures; the indicator total grows while the current page stays the same.
     */
    public void onLoadMore(List<AlbumPictureBean> data) {
        mDataList.addAll(data);
        mAdapter.addData(data);
        showIndicator();
    }

    /**
     * 分享图片
     */
    private void share(AlbumPictureBean item) {
        if (item == null) {
            showToast("操作失败，分享数据为空");
            return;
        }

        // Closes a share dialog left open from an earlier tap before the reference is replaced.
        if (shareDialog != null) shareDialog.dismiss();

        // The thumbnail URL is preferred and the full URL is used only when the thumbnail is
        // empty; the same string is passed as both image and link.
        String img = item.getUrlThumbnail();
        if (TextUtils.isEmpty(img)) {
            img = item.getUrl();
        }
        Platform.ShareParams shareParams = ShareParamBuilder.create()
                .imageUrl(img)
                .url(img)
                .title("图片分享")
                .text("图片分享")
                .shareType(2)
                .build();

        //建一个分享弹窗并显示出来
        shareDialog = XqmShareHelper.config()
                .params(shareParams)
                .getShareDialog(mActivity, ShareItemCollections.albumPictureShareItems());
        shareDialog.setShareParams(shareParams);
        shareDialog.show();
    }


    private void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * onDeny does nothing, so a refused permission ends the save without any message.
     */
    private void checkAndSave(AlbumPictureBean item) {
        checkPermission(new PermissionCallback() {
            @Override
            public void onAccepted() {
                save(item);
            }

            @Override
            public void onDeny() {

            }
        });
    }

    /**
     * 检查权限
     */
    private void checkPermission(PermissionCallback callback) {
        String permission;
        // From API 29 on, no runtime permission is requested and the callback runs at once; below
        // it WRITE_EXTERNAL_STORAGE must be granted first.
        if (android.os.Build.VERSION.SDK_INT < 29) {
            // 保存文件，要写权限
            permission = Permission.WRITE_EXTERNAL_STORAGE;
        } else {
            callback.onAccepted();
            return;
        }

        // If the permission is already granted, the callback runs directly. Otherwise the request
        // is made from the top activity, and the interceptor shows msg explaining why the
        // permission is needed.
        if (!XXPermissions.isGranted(getContext(), permission)) {
            CharSequence msg = PermissionDescriptionConverter
                    .convert("保存图片"
                            , PermissionNameConvert.getPermissionName(CommonAppConfig.appContext, permission)
                            , "来将图片文件写入到设备上");
            //用户给予权限并同意，再请求下载文件
            XXPermissions.with(ActivityUtils.getTopActivity())
                    .permission(permission)
                    .interceptor(new XXPermissionInterceptor(msg))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (callback != null) callback.onAccepted();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (callback != null) callback.onDeny();
                        }

                    });
        } else {
            callback.onAccepted();
        }
    }

    /**
     * 保存图片到相册
     */
    private void save(AlbumPictureBean item) {
        if (item == null) {
            showToast("操作失败，数据为空");
            return;
        }
        showToast("正在下载图片，请稍候...");
        // Save uses the same thumbnail-first choice as share, so the downloaded file is the image
        // that share would send.
        String img = item.getUrlThumbnail();
        if (TextUtils.isEmpty(img)) {
            img = item.getUrl();
        }
        download(img);
    }

    private void showIndicator() {
        // For example, index 2 of 10 items shows "3/10".
        tvIndicator.setText(String.format("%d/%d", currentPage + 1, mAdapter.getItemCount()));
    }

    private int getCurrentItem() {
        // After a snap only one page is fully visible; when none is, such as mid-scroll or on an
        // empty list, the call returns -1, which is clamped to 0.
        int itemPos = mLayoutManager.findLastCompletelyVisibleItemPosition();
        itemPos = Math.max(0, itemPos);
        return itemPos;
    }

    private void download(String url) {
        // Downloads into the CATCH_IMAGE directory under the name worked out by getFileName.
        new DownloadUtil().download(CommonAppConfig.CATCH_IMAGE, getFileName(url), url, new DownloadUtil.Callback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(File file) {
                File savedFile = null;
                String extension = FileUtils.getFileExtension(file);
                String type = MimeType.Image.INSTANCE.of(extension);
                try {
                    // Reads the downloaded bytes and stores them under the same file name, with a
                    // MIME type looked up from the extension; the cached copy is deleted only if
                    // save returns without throwing.
                    savedFile = FileManager.INSTANCE.save(
                            file.getName(),
                            type,
                            FileIOUtils.readFile2BytesByChannel(file)
                    );
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When saving threw, savedFile is still null, so the user gets neither the success
                // toast nor the notification and only the stack trace is printed.
                if (savedFile == null) return;
                // The notification is tagged with the file name and given the saved path and MIME
                // type so that tapping it can open the stored copy.
                ToastUtils.show("保存成功");
                //下载成功后显示消息通知
                DownloadNotificationDisplay.start()
                        .setContent(getContext().getString(R.string.res_s_save_success_click_to_view, getContext().getString(R.string.res_picture)))
                        .setTag(file.getName())
                        .setFilePath(savedFile.getPath(), type)
                        .show(getContext());
            }

            @Override
            public void onError(Throwable t) {
                // The error message is both logged and appended to the toast text.
                LogUtils.e("aaa", t.getMessage());
                showToast("图片下载失败:" + t.getMessage());
            }
        });
    }

    /**
     * 从网络链接中取出文件名
     */
    private String getFileName(String url) {
        String pattern = "/[a-zA-Z0-9_-]*(.jpg|.JPG|.jpeg|.JPEG|.png|.PNG|.heic|.HEIC|.webp|.WEBP|.apng|.APNG)\\?";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(url);
        if (m.find()) {
            return url.substring(m.start(), m.end() - 1);
        }
        // URLs without a query string or with another extension get a name made of the current
        // time in milliseconds followed by ".png".
        return System.currentTimeMillis() + ".png";
    }

    /**
     * Only read in onStart and later overwritten by the scroll listener, so calling this while the
     * dialog is showing does not move the list until the next onStart.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Replaces the reference only; the adapter picks it up at the next onStart because it keeps
     * its own copy.
     */
    public void setDataList(List<AlbumPictureBean> dataList) {
        mDataList = dataList;
    }
}

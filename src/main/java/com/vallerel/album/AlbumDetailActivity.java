/*
 * Shows the pictures of one album in a three-column grid, loaded page by page from the network
 * with pull-to-refresh and load-more, and lets the user enter an edit mode to select pictures for
 * batch deletion or download. The album passed to launch supplies the id and sport type for every
 * request, and the page counter is shared by refresh, load-more and event-driven reloads. The
 * adapter reports edit-mode and selection changes back to the screen, which slides the top and
 * bottom option bars in or out and updates the selection count and the enabled state of the action
 * buttons. Album update events arriving on the event bus trigger reloads, title changes or closing
 * the screen, and a successful deletion posts such an event itself. Downloads go through a service
 * that is both bound and started, after a storage permission check on systems below API 29.
 */
package com.vallerel.album;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.widget.ShadowDrawable;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallerel.activity.BaseActivity;
import com.vallerel.album.bean.AlbumInfoBean;
import com.vallerel.album.bean.AlbumPatchRemoveParam;
import com.vallerel.album.bean.AlbumPictureBean;
import com.vallerel.album.event.AlbumUpdateEvent;
import com.vallerel.album.service.ImageDownloadService;
import com.vallerel.commoncallback.PermissionCallback;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.pictureselector.XqmPictureSelector;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;
import com.vallerel.view.emptyview.CommonEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class AlbumDetailActivity extends BaseActivity implements OnRefreshLoadMoreListener, View.OnClickListener {

    private ConstraintLayout clRoot;
    private RefreshLayout refreshLayout;
    private TextView tvTitle;
    private TextView tvEdit;
    private TextView tvSelectAll;
    private TextView tvSelectNum;
    private TextView tvCancel;
    private FrameLayout flTopOption;
    private LinearLayout llBottomOptions;
    private TextView tvDownload;
    private TextView tvRemove;
    private ImageView ivAdd;
    private CommonEmptyView mEmptyView;
    private View vBottomOptionShadow;
    private AlbumPicRecyclerAdapter mAdapter;
    private AlbumInfoBean albumInfo;
    /**
     * Mirrors the adapter's "all checked" state: the check-change listener overwrites it on every
     * selection change, so the select-all toggle always flips from the adapter's real state.
     */
    private boolean isAllPicturesChecked = false;
    private AlbumEditInfoDialog albumEditInfoDialog;
    private AlbumPreviewDialog previewDialog;
    /**
     * Created lazily on the first delete request and reused afterwards, with its text and positive
     * action replaced on each use.
     */
    private ReminderDialog delRemindDialog = null;
    /**
     * Holds only the most recent download binding; it is unbound before a new bind and again in
     * onDestroy.
     */
    private ServiceConnection downloadConnection;

    /**
     * The page number the next request will send; reset to 1 on refresh and advanced by each
     * request.
     */
    private int page = 1;

    /**
     * The extra key "info" must match the key read in onCreate, or the screen starts without album
     * data.
     */
    public static void launch(Context context, AlbumInfoBean albumInfo) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("info", albumInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The album is taken only when the extra really is an AlbumInfoBean; otherwise albumInfo
        // stays null.
        if (getIntent().getSerializableExtra("info") instanceof AlbumInfoBean) {
            albumInfo = (AlbumInfoBean) getIntent().getSerializableExtra("info");
        }
        setContentView(R.layout.res_activity_album_picture_list);
        clRoot = findViewById(R.id.cl_root);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);
        ivAdd = findViewById(R.id.iv_add);
        MethodBean.setLayoutSize(ivAdd, style.DP_53, style.DP_53);
        ivAdd.setOnClickListener(this);
        // Views are set up before initData runs, because its callbacks touch the empty view, the
        // adapter, the refresh layout and the add button.
        initToolbar();
        initTopOption();
        initEmptyView();
        initRvAndAdapter();
        initBottomOption();
        // Starts the counter at zero with both action buttons disabled, before any picture can be
        // selected.
        setCheckText(0, false);
        // initEmptyView leaves the empty view in state 2; state 1 replaces it here until the first
        // response arrives.
        mEmptyView.show(1);
        initData(true);
        // Registration comes last, so album events are handled only once all views and the adapter
        // exist.
        EventBus.getDefault().register(this);
    }

    /**
     * Back closes, in order, the edit-info dialog, then the delete reminder, then leaves edit
     * mode, and finishes the screen only when none of these apply.
     */
    @Override
    public void onBackPressed() {
        if (albumEditInfoDialog != null && albumEditInfoDialog.isShowing()) {
            albumEditInfoDialog.dismiss();
            return;
        }
        if (delRemindDialog != null && delRemindDialog.isShowing()) {
            delRemindDialog.dismiss();
            return;
        }
        if (mAdapter.isEditMode()) {
            mAdapter.endEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pictures picked through the picture selector are meant for the edit-info dialog, so that
        // result is forwarded to it if it has been created.
        if (requestCode == XqmPictureSelector.REQ_CODE) {
            if (albumEditInfoDialog != null) {
                albumEditInfoDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (albumEditInfoDialog != null) {
            albumEditInfoDialog.dismiss();
        }
        if (delRemindDialog != null) {
            delRemindDialog.dismiss();
        }
        // Releases the latest download binding so the service connection does not outlive the
        // activity.
        if (downloadConnection != null) {
            unbindService(downloadConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh clears the "no more data" flag set by an earlier empty load-more page, so
        // loading more works again.
        refreshLayout.setNoMoreData(false);
        initData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        initData(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add) {
            AlbumPicUploadActivity.launch(mContext, albumInfo);
        } else if (id == R.id.tv_select_all) {
            // Toggles from the mirrored state; the adapter's check-change listener then updates
            // the text and the button states.
            isAllPicturesChecked = !isAllPicturesChecked;
            mAdapter.setCheckAll(isAllPicturesChecked);
        } else if (id == R.id.tv_cancel) {
            mAdapter.endEditMode();
        } else if (id == R.id.tv_remove) {
            // The ids are read at click time and captured by the confirmation dialog, so the
            // request deletes exactly what was selected when the button was pressed.
            checkNPatchRemove(mAdapter.getCheckedItemId());
        } else if (id == R.id.tv_download) {
            checkAndSave();
        } else if (id == R.id.tv_edit) {
            showAlbumEditDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateEvent(AlbumUpdateEvent event) {
        if (event == null) {
            return;
        }
        // Types 2 and -1 reload from page 1, type 3 copies the edited name, visibility and cover
        // into the local album and retitles the screen, type 4 closes the screen, and type 5 loads
        // the next page; any other type, including the 1 this screen posts after deleting, is
        // ignored.
        if (event.getType() == 2 || event.getType() == -1) {
            initData(true);
        } else if (event.getType() == 3) {
            if (event.getAlbumInfo() != null) {
                albumInfo.setPublicType(event.getAlbumInfo().getPublicType());
                albumInfo.setName(event.getAlbumInfo().getName());
                albumInfo.setTitleImg(event.getAlbumInfo().getTitleImg());
                tvTitle.setText(albumInfo.getName());
            }
        } else if (event.getType() == 4) {
            finish();
        } else if (event.getType() == 5) {
            initData(false);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The top padding keeps the toolbar content below the status bar.
        toolbar.setPadding(0, style.statusBarHeight, style.DP_16, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The navigation icon goes through onBackPressed, so it follows the same dialog and
        // edit-mode rules as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_36(tvTitle);
        MethodBean.setMargin(tvTitle, 0, -2, 0, 0, style.DP_14, 0, true);
        tvTitle.setText(albumInfo.getName() == null ? "" : albumInfo.getName());
        tvEdit = findViewById(R.id.tv_edit);
        MethodBean.setTextViewSize_32(tvEdit);
        tvEdit.setOnClickListener(this);
    }

    private void initTopOption() {
        flTopOption = findViewById(R.id.fl_top_options);
        flTopOption.setPadding(style.DP_16, style.statusBarHeight, style.DP_16, 0);
        tvSelectAll = findViewById(R.id.tv_select_all);
        MethodBean.setTextViewSize_32(tvSelectAll);
        tvSelectNum = findViewById(R.id.tv_select_count);
        MethodBean.setTextViewSize_36(tvSelectNum);
        tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_32(tvCancel);
        tvSelectAll.setOnClickListener(this);
        tvSelectNum.setOnClickListener(this);
        // The count label gets the click listener too, but onClick has no branch for its id, so
        // tapping it does nothing.
        tvCancel.setOnClickListener(this);
    }

    private void initEmptyView() {
        mEmptyView = findViewById(R.id.empty_view);
        AlbumPicEmptyViewProvider provider = new AlbumPicEmptyViewProvider(this);
        // The upload button shown in the empty state opens the same upload screen as the floating
        // add button.
        provider.setOnUploadButtonClickListener(new OnUploadButtonClickListener() {
            @Override
            public void onUploadButtonClicked(View uploadButton) {
                AlbumPicUploadActivity.launch(mContext, albumInfo);
            }
        });
        mEmptyView.setEmptyViewProvider(provider);
        mEmptyView.show(2);
    }

    private void initRvAndAdapter() {
        RecyclerView recyclerView = findViewById(R.id.rv_data);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Positions are made 1-based so that "% 3" gives 1 for the left column, 0 for the
                // right and 2 for the middle. For example, adapter position 0 becomes 1 (left:
                // DP_2 left, DP_1 right), and position 5 becomes 6 (right: DP_1 left, DP_2 right).
                int itemPosition = parent.getChildAdapterPosition(view) + 1;
                if (itemPosition % 3 == 1) {
                    outRect.left = style.DP_2;
                    outRect.right = style.DP_1;
                } else if (itemPosition % 3 == 0) {
                    outRect.left = style.DP_1;
                    outRect.right = style.DP_2;
                } else {
                    outRect.left = style.DP_1;
                    outRect.right = style.DP_1;
                }
                // Only the first row (adapter positions 0 to 2) gets a top gap. Every item gets a
                // bottom gap, so rows end up spaced by one bottom gap each.
                if (itemPosition <= 3) {
                    outRect.top = style.DP_2;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = style.DP_2;
            }
        });
        mAdapter = new AlbumPicRecyclerAdapter(3);
        mAdapter.setOnImageItemClickListener((itemView, data, position)
                -> showPreviewDialog(mAdapter.getData(), position));
        // Entering or leaving edit mode in the adapter drives the bars through setShowOptions.
        mAdapter.setOnEditModeChangedListener(this::setShowOptions);
        mAdapter.setOnItemCheckChangedListener((checkCount, isAllChecked) -> {
            isAllPicturesChecked = isAllChecked;
            setCheckText(checkCount, isAllChecked);
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void initBottomOption() {
        llBottomOptions = findViewById(R.id.ll_bottom_options);
        MethodBean.setLayoutSize(llBottomOptions, 0, style.DP_44);
        // The bar starts pushed down by DP_46, the same offset setShowOptions returns it to when
        // hiding, so it is off-screen until edit mode begins.
        llBottomOptions.setTranslationY(style.DP_46);

        vBottomOptionShadow = findViewById(R.id.v_shadow);
        // The shadow view is a little wider than the screen and starts pushed down by its own
        // height (DP_48), matching the hidden offset used in setShowOptions.
        MethodBean.setLayoutSize(vBottomOptionShadow, getResources().getDisplayMetrics().widthPixels
                + MethodBean.dip2px(mContext, style.DP_4), style.DP_48);
        vBottomOptionShadow.setTranslationY(style.DP_48);
        ShadowDrawable.setShadowDrawable(findViewById(R.id.v_shadow), Color.WHITE, 0,
                Color.parseColor("#40000000"), style.DP_4, 0, 0);
        tvDownload = findViewById(R.id.tv_download);
        // Both actions stay disabled until setCheckText sees at least one checked item.
        tvDownload.setEnabled(false);
        MethodBean.setTextViewSize_24(tvDownload);
        tvDownload.setOnClickListener(this);
        tvRemove = findViewById(R.id.tv_remove);
        tvRemove.setEnabled(false);
        MethodBean.setTextViewSize_24(tvRemove);
        tvRemove.setOnClickListener(this);
    }

    private void initData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        // The post-increment sends the current page and then advances it. After a refresh, the
        // request uses page 1 and the next load-more uses page 2. A failed or refused request
        // steps the page back, so the next load asks for that page again.
        NetworkFactory.getCompetitionAlbumItem(this, albumInfo.getId(), albumInfo.getSportType(), page ++, new RequestService.ListCallBack<AlbumPictureBean>() {
            @Override
            public void onWin(BaseListBean<AlbumPictureBean> bean) {
                finishRefresh();
                mEmptyView.hide();
                if (bean.getCode() != HttpResultCode.SUCCESS) {
                    page--;
                    showToast(bean.getMsg());
                    setShowEmpty(mAdapter.getItemCount() == 0);
                    return;
                }
                // Previous items are cleared only after a successful refresh response, so a failed
                // refresh keeps the old list on screen.
                if (isRefresh) {
                    mAdapter.submit(new ArrayList<>(), true);
                }
                // An empty first page shows the empty state and stops here. An empty later page
                // marks "no more data" and still continues below, where it submits the empty page.
                if (bean.getData() == null || bean.getData().isEmpty()) {
                    if (isRefresh) { //空数据
                        setShowEmpty(true);
                        return;
                    } else {//没有更多数据了
                        refreshLayout.setNoMoreData(true);
                        finishRefresh();
                    }
                }
                ivAdd.setVisibility(View.VISIBLE);
                mAdapter.submit(bean.getData(), isRefresh);
                // While a preview dialog exists, each appended page is also passed to it, so
                // paging in the preview sees the newly loaded pictures.
                if (previewDialog != null && !isRefresh) {
                    previewDialog.onLoadMore(bean.getData());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                page--;
                finishRefresh();
                // The empty state appears only when nothing has loaded yet; a failed load-more
                // keeps the grid as it is.
                setShowEmpty(mAdapter.getItemCount() == 0);
                showToast("相册内容加载失败：" + throwable.getMessage());
            }

            @Override
            public void onSuccessWithParams(String result, RequestParams params, RequestService.LoggerCacheCallback callback) {

            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseListBean<AlbumPictureBean> bean) {
                return false;
            }
        });
    }

    private void finishRefresh() {
        if (refreshLayout != null) {
            // Both calls are made because the same callback serves refresh and load-more, and the
            // caller does not track which indicator is active.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    private void setShowEmpty(boolean isShown) {
        if (isShown) {
            mEmptyView.show(2);
            ivAdd.setVisibility(View.GONE);
            // With nothing to show, the option bars are hidden and edit mode's layout is undone.
            setShowOptions(false);
        } else {
            mEmptyView.hide();
            ivAdd.setVisibility(View.VISIBLE);
        }
    }

    private void setShowOptions(boolean isShown) {
        // While selecting, pull-to-refresh is turned off so a reload cannot replace the list under
        // the selection.
        if (isShown) {
            refreshLayout.setEnableRefresh(false);
            llBottomOptions.animate().setDuration(200).translationY(0);
            vBottomOptionShadow.animate().setDuration(200).setStartDelay(100).translationY(0);
            // The add button slides right by DP_100 while the bars are shown and slides back to 0
            // when they hide.
            ivAdd.animate().setDuration(200).translationX(style.DP_100);
            flTopOption.setVisibility(View.VISIBLE);
            ConstraintSet set = new ConstraintSet();
            set.clone(clRoot);
            // The empty view's bottom is tied to the top of the bottom bar while it is shown, and
            // back to the parent's bottom when it hides, so the bar never covers it.
            set.connect(R.id.empty_view, ConstraintSet.BOTTOM, R.id.ll_bottom_options, ConstraintSet.TOP);
            set.applyTo(clRoot);
        } else {
            refreshLayout.setEnableRefresh(true);
            // Hiding returns the bars to the offsets set in initBottomOption; the accelerate
            // interpolator makes the bottom bar speed up as it leaves.
            llBottomOptions.animate().setDuration(200).setInterpolator(new AccelerateInterpolator()).translationY(style.DP_46);
            vBottomOptionShadow.animate().setDuration(200).translationY(style.DP_48);
            ivAdd.animate().setDuration(200).translationX(0);
            flTopOption.setVisibility(View.GONE);
            ConstraintSet set = new ConstraintSet();
            set.clone(clRoot);
            set.connect(R.id.empty_view, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.applyTo(clRoot);
        }
    }

    private void setCheckText(int checkCount, boolean isAllChecked) {
        // Called with the checked count from the adapter. For example, 0 disables download and
        // remove, and any count from 1 up enables both.
        tvSelectNum.setText(getResources().getString(R.string.res_select_num_d, checkCount));
        tvSelectAll.setText(isAllChecked ? R.string.res_cancel_selections : R.string.res_select_all);
        boolean enable = checkCount > 0;
        tvDownload.setEnabled(enable);
        tvDownload.setClickable(enable);
        tvRemove.setEnabled(enable);
        tvRemove.setClickable(enable);
    }

    private void checkNPatchRemove(List<String> ids) {
        if (ids != null && !ids.isEmpty()) {
            if (delRemindDialog == null) {
                delRemindDialog = ReminderDialog.of(mContext);
                delRemindDialog.setTitle("删除照片").setPositiveButtonText("确认")
                        .setNegativeButtonText("取消");
            }
            // Content and listener are set on every call, so a reused dialog always shows the
            // current count and deletes the current ids. For example, three selected ids give
            // "确认删除已选择的3张照片？".
            delRemindDialog.setContent("确认删除已选择的" + ids.size() + "张照片？")
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            patchRemove(ids);
                        }
                    });
            // If the dialog is already open, only its text and action are refreshed and it is not
            // shown a second time.
            if (delRemindDialog.isShowing()) {
                return;
            }
            delRemindDialog.show();
        } else {
            showToast("请选择要删除的照片");
        }
    }

    /**
     * The remove button is disabled for the whole request and re-enabled in both the success and
     * failure callbacks, so a second tap cannot send a duplicate request.
     */
    private void patchRemove(List<String> ids) {
        tvRemove.setEnabled(false);
        tvRemove.setClickable(false);
        showLoadingDialog("正在删除已选照片...");
        AlbumPatchRemoveParam reqBody = new AlbumPatchRemoveParam();
        reqBody.setAlbumID(albumInfo.getId());
        reqBody.setSportType(albumInfo.getSportType());
        reqBody.setAlbumItemID(ids);
        NetworkFactory.patchRemoveAlbumItems(mContext, reqBody, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                tvRemove.setEnabled(true);
                tvRemove.setClickable(true);
                hideLoadingDialog();
                showToast(bean.getMsg());
                if (bean.getCode() == HttpResultCode.SUCCESS) {
                    if (mAdapter != null) {
                        // Only the removed items are taken out locally, with no reload. When none
                        // remain, edit mode ends and the empty state is shown.
                        mAdapter.removeItems(ids);
                        if (mAdapter.getItemCount() == 0) {
                            mAdapter.endEditMode();
                            mEmptyView.show(2);
                        }
                    }
                    // Notifies other listeners. This screen ignores type 1 in its own subscriber,
                    // so it does not reload itself.
                    EventBus.getDefault().post(new AlbumUpdateEvent(1));
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                tvRemove.setEnabled(true);
                tvRemove.setClickable(true);
                hideLoadingDialog();
                showToast("操作失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> bean) {
                return false;
            }
        });
    }

    private void patchDownload() {
        // The selected URLs are copied into an ArrayList so they can be put into the intent as a
        // serializable extra.
        ArrayList<String> urls = new ArrayList<>(mAdapter.getCheckedItemUrl());
        if (urls.isEmpty()) {
            showToast("请选择要下载的图片");
            return;
        }
        // The loading dialog is hidden only by the service callback attached in
        // onServiceConnected.
        showLoadingDialog();
        Intent intent = new Intent(this, ImageDownloadService.class);
        intent.putExtra("type", 2);
        intent.putExtra("data", urls);
        // With flags 0 the binding does not create the service. The connection is delivered once
        // the start call below brings the service up, and only then is the callback attached that
        // hides the loading dialog. Only the latest download stays bound, until the screen is
        // destroyed.
        if (downloadConnection != null) {
            unbindService(downloadConnection);
        }
        bindService(intent, downloadConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // Assumes the service returns its own Binder type from onBind; the cast fails for
                // any other binder.
                ImageDownloadService.Binder binder = (ImageDownloadService.Binder) iBinder;
                ImageDownloadService downloadService = binder.get();
                downloadService.setImagePatchDownloadCallback(new ImageDownloadService.ImagePatchDownloadCallback() {
                    @Override
                    public void onDownloadSuccess() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onDownloadFailed(Throwable throwable) {
                        hideLoadingDialog();
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        }, 0);
        // From API 26 a background-started service must be started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void showAlbumEditDialog() {
        // The dialog is built once with the album as it was at that moment and then reused; later
        // title updates arrive through type 3 events.
        if (albumEditInfoDialog == null) {
            albumEditInfoDialog = new AlbumEditInfoDialog(mContext, albumInfo);
        }
        albumEditInfoDialog.show();
    }

    private void showPreviewDialog(List<AlbumPictureBean> dataList, int currentPos) {
        if (previewDialog == null) {
            previewDialog = new AlbumPreviewDialog(this);
        }
        // The list and position are reset on each open, so a reused dialog always starts at the
        // tapped picture.
        previewDialog.setDataList(dataList);
        previewDialog.setCurrentPage(currentPos);
        // Calling show is skipped when the dialog is already visible; only its data and page are
        // updated.
        if (!previewDialog.isShowing()) {
            previewDialog.show();
        }
    }

    private void checkAndSave() {
        // Download starts only once storage access is granted or not needed; denial only shows a
        // toast.
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onAccepted() {
                patchDownload();
            }

            @Override
            public void onDeny() {
                showToast("无法保存图片，没有权限");
            }
        };
        checkPermission(callback);
    }

    private void checkPermission(PermissionCallback callback) {
        // Below API 29 (Android 10), writing pictures needs WRITE_EXTERNAL_STORAGE, so it is
        // requested with an explanation shown by the interceptor. From API 29, or once granted,
        // the callback runs at once.
        if (Build.VERSION.SDK_INT < 29 && !XXPermissions.isGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            CharSequence description = PermissionDescriptionConverter.convert("保存图片",
                    PermissionNameConvert.getPermissionName(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE), "来将图片文件写入到设备上");
            XXPermissions.with(mContext).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                    interceptor(new XXPermissionInterceptor(description)).request(new OnPermissionCallback() {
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
        } else {
            callback.onAccepted();
        }
    }

}

/*
 * Shows a dialog that lists live sources loaded through a LiveRoomDetector, lets the user pick
 * one, and hands the picked id to an AnchorSelectedListener when OK is tapped. show() reads the
 * detector's current live room id and records whether it differs from the one held before. onStart
 * then either runs the first load behind a loading view, or, on later openings, re-marks the row
 * when that id changed. initData is the one loading path, used by the first start,
 * pull-to-refresh, the retry button and a forced reload. Its callback fills the adapter and
 * switches the empty view between its loading, empty and retry states.
 */
package com.vallerel.scoreboard.anchor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.jiangdg.ausbc.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vallerel.commonbean.LiveRoomDetector;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.util.DialogSize;
import com.vallerel.scoreboard.util.DialogUtil;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;

import java.util.List;

public class AnchorListDialog extends BaseDialog {

    private CommonEmptyView emptyView;
    /**
     * True until the first successful load; onStart and show(boolean) check it so the first
     * opening loads exactly once.
     */
    private boolean firstLoaded = true;
    private AnchorListRecyclerAdapter mAdapter;
    private AnchorSelectedListener listener;
    private SmartRefreshLayout refreshLayout;
    private TextView tvCancel;
    private TextView tvOK;
    private TextView tvTitle;
    private boolean landscape;
    /**
     * Set by show(boolean) when the detector's id differs from liveRoomId; onStart reads it to
     * decide whether to re-mark the row.
     */
    private boolean idChanged = false;
    /**
     * Currently chosen source id, or null for none. show(boolean) overwrites it from the detector,
     * and row taps overwrite it through the adapter callback.
     */
    private String liveRoomId;

    private final LiveRoomDetector liveRoomDetector;

    public AnchorListDialog(Context context, LiveRoomDetector liveRoomDetector, boolean landscape) {
        // Landscape and portrait use different dialog styles; getWidth, getHeight and getGravity
        // branch on the same flag.
        super(context, landscape ? R.style.LayerSettingDialogStyle : R.style.LayerSettingDialogStyle_Portrait);
        this.landscape = landscape;
        this.liveRoomDetector = liveRoomDetector;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_anchor_list;
    }

    @Override
    protected void initView() {
        this.setWindowParams();
        super.initView();

        findViewById(R.id.cl_container).setBackground(getContentBackground());

        this.tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_28(this.tvTitle);
        if (landscape) {
            // In landscape the title is pushed down by the status bar height.
            MethodBean.setMargin(this.tvTitle, 0, this.style.statusBarHeight, 0, 0);
        }
        tvTitle.setPadding(0, this.style.DP_7, 0, this.style.DP_7);

        GradientDrawable gradientDrawable = new GradientDrawable();
        //左上 右上 右下  左下
        if (landscape) {
            gradientDrawable.setCornerRadius(0);
        } else {
            // In portrait only the two top corners are rounded by DP_8, matching the content
            // background from getContentBackground.
            gradientDrawable.setCornerRadii(new float[]{
                    this.style.DP_8,
                    this.style.DP_8,
                    this.style.DP_8,
                    this.style.DP_8,
                    0, 0,
                    0, 0
            });
        }
        gradientDrawable.setColor(Color.parseColor("#47526E"));

        this.tvTitle.setBackground(gradientDrawable);

        this.tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(this.tvCancel);
        this.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.tvOK = findViewById(R.id.tv_ok);
        MethodBean.setTextViewSize_28(this.tvOK);
        this.tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Sends liveRoomId, which is null when the user tapped the selected row again
                    // to clear it. The dialog is not dismissed here; the listener receives the
                    // dialog so it can close it.
                    listener.onAnchorSelected(AnchorListDialog.this, liveRoomId);
                }
            }
        });
        initEmptyView();
        this.refreshLayout = findViewById(R.id.refresh_layout);
        this.refreshLayout.setNestedScrollingEnabled(true);
        // The list arrives in one call, so only pull-to-refresh is enabled.
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads the whole list; both callback outcomes stop the spinner through
                // finishRefreshLoadMore.
                initData();
            }
        });
        this.mAdapter = new AnchorListRecyclerAdapter();
        RecyclerView recyclerView = findViewById(R.id.rv_data_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(this.mAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // The first row gets DP_9 above it and every row gets DP_9 below it, so the gap
                // between rows is DP_9 rather than doubled.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = style.DP_9;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = style.DP_9;
            }
        });
        mAdapter.setAnchorSelectedCallback(new AnchorSelectedCallback() {
            @Override
            public void onAnchorSelected(String liveRoomId) {
                // Keeps the adapter's choice, or null after a deselecting tap, so OK reports what
                // the list currently shows.
                AnchorListDialog.this.liveRoomId = liveRoomId;
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // First opening: show the loading view (state 1) and load. Later openings only re-mark the
        // row. For example, the dialog is closed on room "A" and the detector now reports "B":
        // show sets idChanged and liveRoomId "B", and this calls setSelected("B").
        if (firstLoaded) {
            // 1: loading view
            this.emptyView.show(1);
            initData();
        } else if (idChanged) {
            mAdapter.setSelected(this.liveRoomId);
        }
    }

    @Override
    public int getWidth() {
        if (landscape) {
            // The landscape drawer width is widened by the notch offset from DialogUtil; the
            // portrait width comes from the container size.
            return DialogSize.computeDrawerW(true) + DialogUtil.optimizeHarmonyOSNotchScreen(getContext());
        }
        return DialogSize.computeContainerW(false);
    }

    @Override
    public int getHeight() {
        return landscape ? DialogSize.computeDrawerH() : DialogSize.computeContainerH(false);
    }

    @Override
    public void show() {
        show(false);
    }

    public void show(boolean forcedReload) {
        String liveRoomID = liveRoomDetector.getLiveRoomID();
        // True when the new and old ids differ, with null counted as a value: null/null gives
        // false, null/"A" gives true, "A"/"A" gives false. The old value may come from an
        // unconfirmed row tap, so reopening restores the detector's id.
        idChanged = (liveRoomID != null || this.liveRoomId != null) && (liveRoomID == null || !liveRoomID.equals(this.liveRoomId));
        this.liveRoomId = liveRoomID;
        super.show();
        // Before the first load, onStart already loads, so a forced reload only runs afterwards to
        // avoid a second request.
        if (!firstLoaded && forcedReload) {
            this.emptyView.show(1);
            initData();
        }
    }

    private void initEmptyView() {
        this.emptyView = findViewById(R.id.empty_view);

        DefaultEmptyViewProvider viewProvider = (DefaultEmptyViewProvider) this.emptyView.getViewProvider();
        viewProvider.setGoLoginCallback(new DefaultEmptyViewProvider.GoLoginCallback() {
            @Override
            public void onGoLogin(View v) {
            }
        });
        viewProvider = (DefaultEmptyViewProvider) this.emptyView.getViewProvider();
        viewProvider.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the same load as the first opening and a pull-to-refresh.
                initData();
            }
        });
        // The backgrounds of the empty view and of each state view are cleared so the dialog's own
        // background shows through.
        this.emptyView.setBackground(null);
        // view types: 1 loading, 2 empty, 3 retry
        this.emptyView.getViewProvider().getView(2).setBackground(null);
        this.emptyView.getViewProvider().getView(1).findViewById(R.id.llLoading).setBackground(null);
        this.emptyView.getViewProvider().getView(3).setBackground(null);
        this.emptyView.setPadding(this.style.DP_6, 0, this.style.DP_6, 0);
    }

    private void initData() {
        liveRoomDetector.loadLiveSources(getContext(), new LiveRoomDetector.LiveSourcesCallback() {
            @Override
            public void onLoad(List<LiveSourceBean> list) {
                // Stop the refresh, hide the loading view and mark the first load done. Then
                // replace the rows, show the empty state (2) when the list is empty, and re-mark
                // liveRoomId on the fresh beans.
                finishRefreshLoadMore();
                emptyView.hide();
                firstLoaded = false;
                mAdapter.setNewData(list);
                if (mAdapter.getItemCount() == 0) {
                    emptyView.show(2);
                }
                mAdapter.setSelected(liveRoomId);
            }

            @Override
            public void onFailed(Throwable throwable, boolean retry) {

                // On failure, rows already shown are kept; the retry state (3) appears only when
                // there is nothing to show.
                ToastUtils.show("列表加载失败：" + throwable.getMessage());
                finishRefreshLoadMore();
                if (mAdapter.getItemCount() == 0) {
                    emptyView.show(3);
                }
            }
        });

    }

    private void finishRefreshLoadMore() {
        // The null check allows this to run even if initView has not assigned the layout.
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
        }
    }

    /**
     * 背景
     */
    private Drawable getContentBackground() {
        // Portrait rounds the top corners by DP_8; landscape keeps every corner square. The fill
        // colour comes from a colour resource.
        GradientDrawable gradientDrawable = new GradientDrawable();
        //左上 右上 右下  左下
        int cornerRadius = landscape ? 0 : this.style.DP_8;
        gradientDrawable.setCornerRadii(new float[]{
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                0, 0,
                0, 0
        });
        gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.res_color_95_black));
        return gradientDrawable;
    }

    @Override
    public int getGravity() {
        // Landscape docks as a drawer on the start edge; portrait sits at the bottom.
        return landscape ? Gravity.START : Gravity.BOTTOM;
    }

    public void setCallback(AnchorSelectedListener listener) {
        this.listener = listener;
    }
}

/*
 * Bottom-sheet dialog that shows share targets in a grid and turns a tap into a share.
 * onItemClicked calls share, which reuses or builds a ShareAction for QQ, WeChat chat, moments or
 * system share. share copies the link itself for COPY_LINK and passes any other type to
 * operationActionCallback. The dialog is itself the result callback, so outcomes come back to its
 * onShareAction methods, which hide the loading dialog and show a toast. The chained setters must
 * run before an item is tapped, because share needs shareParams. Item lists and colours are
 * applied in onStart, so changes made while the dialog is showing appear on its next start.
 */
package com.vallerel.view.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.ShareUtil;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.CenterLoadingDialog;

import com.blankj.utilcode.util.ScreenUtils;
import com.hjq.toast.ToastUtils;
import com.vallerel.commonmodle.R;
import com.vallerel.view.share.action.OperationActionCallback;
import com.vallerel.view.share.action.QQShare;
import com.vallerel.view.share.action.ShareAction;
import com.vallerel.view.share.action.SystemShare;
import com.vallerel.view.share.action.WechatShare;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's click listener and the share result callback, so a single instance both
 * starts a share and receives its outcome.
 */
public class XqmShareDialog extends BaseDialog implements ShareItemRecyclerAdapter.OnItemClickListener, ShareActionResultCallback {
    private static final String TAG = "ShareDialog";
    private LinearLayout llContent;
    private View divider;
    private TextView tvCancel;
    /**
     * Read only by resetColor in onStart. A value set while the dialog is showing takes effect on
     * the next start.
     */
    private boolean alphaMode;
    private Context mContext;

    /**
     * Kept across clicks, so tapping the same target again reuses the existing action instead of
     * building a new one.
     */
    private ShareAction shareAction;
    private OperationActionCallback operationActionCallback;
    private ShareItemRecyclerAdapter mAdapter;//分享Item的适配器
    private int spanCount = 0;//分享控件每行显示的Item个数
    private final int MAX_SPAN_COUNT;//每行最大Item个数
    private Platform.ShareParams shareParams;//分享参数

    private List<XqmShareType> shareItems;//分享Item
    /**
     * Set by updateShareItems and cleared in onStart once the adapter has the new list.
     */
    private boolean shareItemChanged = false;
    /**
     * Read only when a SystemShare is built in share.
     */
    private String sysShareMimeType = "*/*";

    private CenterLoadingDialog loadingDialog;

    public XqmShareDialog(Context context) {
        this(context, null);
    }

    public XqmShareDialog(Context context, List<XqmShareType> shareItems) {
        super(context, R.style.BottomSheetDialogStyle);
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The caller's list is stored as given, not copied, and a null list becomes an empty one.
        this.shareItems = shareItems != null ? shareItems : new ArrayList<XqmShareType>();
        // 计算最大Item个数
        MAX_SPAN_COUNT = (int) Math.floor((ScreenUtils.getScreenWidth() - style.DP_12) * 1.0f / style.DP_72);
        // As an example, with a 1080 px screen, style.DP_12 of 36 and style.DP_72 of 216,
        // MAX_SPAN_COUNT is floor(1044 / 216) = 4. spanCount starts at this value and is narrowed
        // in initItemRecyclerView.
        this.spanCount = MAX_SPAN_COUNT;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_bottom_share_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A click that reaches the root content view closes the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 底部内容布局
        llContent = findViewById(R.id.ll_container);
        // 初始化分享控件
        initItemRecyclerView();
        // divider, tvCancel and mAdapter must all exist before onStart, because resetColor uses
        // all three.
        divider = findViewById(R.id.v_divider);
        MethodBean.setLayoutSize(divider, -1, style.DP_0_5);
        tvCancel = findViewById(R.id.tvPopupCancel);
        tvCancel.setPadding(style.DP_16, style.DP_16, style.DP_16, style.DP_18);
        MethodBean.setTextViewSize_28(tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The loading dialog is closed first, so it never outlives the share dialog.
        hideLoading();
        super.dismiss();
    }

    @Override
    public void onItemClicked(XqmShareType shareType, int position) {
        // A null type is ignored and the dialog stays open.
        if (shareType==null){
            return;
        }
        share(shareType);
        dismiss();
    }

    @Override
    public void onShareActionSuccess(XqmShareType type) {
        hideLoading();
        ToastUtils.show("分享成功");
    }

    @Override
    public void onShareActionError(XqmShareType type, Throwable t) {
        hideLoading();
        showInfo(t);
    }

    @Override
    public void onShareActionCanceled(XqmShareType type) {
        hideLoading();
    }


    @Override
    protected void onStart() {
        super.onStart();
        resetColor();
        // Only the adapter data is replaced here. The grid's column count stays at what
        // initItemRecyclerView computed.
        if (mAdapter!=null&&shareItemChanged){
            mAdapter.setData(shareItems);
            shareItemChanged = false;
        }
    }

    /**
     * 初始化分享控件
     */
    private void initItemRecyclerView() {
        // 分享Item控件
        RecyclerView recyclerView = findViewById(R.id.rv_options);
        // 每行显示Item数量
        spanCount = Math.max(1, Math.min(shareItems.size(), MAX_SPAN_COUNT));
        // spanCount is the item count clamped to the range 1 through MAX_SPAN_COUNT. With MAX 4,
        // three items give 3 columns, zero items give 1, and seven items give 4.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Item左右边距 12dp
            final int horizonSpacing = style.DP_12;
            // 计算Item的宽度最大值 屏幕宽度 / TextView最大显示列数 - 两侧左右到距离 = TextView最大显示宽度
            final int maxItemWidth = ScreenUtils.getScreenWidth() / MAX_SPAN_COUNT - horizonSpacing * 2;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The base call clears outRect; every side is then set below.
                super.getItemOffsets(outRect, view, parent, state);
                int viewPosition = parent.getChildAdapterPosition(view);
                // 用于判断是否是第一行
                boolean isFirstRowItem = viewPosition < spanCount;
                // 用于判断是否是最后一行
                boolean isLastRowItem = mAdapter.getItemCount() <= spanCount || (mAdapter.getItemCount() > spanCount && viewPosition > mAdapter.getItemCount() / spanCount * spanCount + 1);
                // 左右边距 12dp
                outRect.left = outRect.right = style.DP_12;

                // 解决无法填充满一行的偏移问题
                if (spanCount < MAX_SPAN_COUNT && isFirstRowItem) {
                    // If the first row holds fewer items than the maximum, its first item's left
                    // side and last item's right side become horizonSpacing + style.DP_50 / 2 -
                    // maxItemWidth / 2. With a 1080 px screen, MAX 4 and DP_12 of 36, maxItemWidth
                    // is 270 - 72 = 198. If DP_50 is 150, the margin is 36 + 75 - 99 = 12.
                    if (viewPosition == 0) {
                        // 添加偏移
                        outRect.left = horizonSpacing + (style.DP_50 / 2 - maxItemWidth / 2);
                    } else if (viewPosition == spanCount - 1) {
                        // 添加偏移
                        outRect.right = horizonSpacing + (style.DP_50 / 2 - maxItemWidth / 2);
                    }
                }
                // 添加顶部偏移
                outRect.top = isFirstRowItem ? style.DP_24 : style.DP_10;
                // 添加底部偏移
                outRect.bottom = isLastRowItem ? style.DP_18 : style.DP_10;
            }
        });
        // 使用网格布局
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false));

        // The adapter receives the same list object that the dialog holds.
        mAdapter = new ShareItemRecyclerAdapter(shareItems);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }


    /**
     * Chooses the colours from alphaMode and applies them to the content background, the cancel
     * text and the item text.
     */
    private void resetColor() {
        int bkColor;
        int cancelBkColor;
        int textColor;

        if (alphaMode) {
            bkColor = Color.parseColor("#99162447");
            cancelBkColor = Color.parseColor("#CE001746");
            // The divider is hidden in alpha mode and shown otherwise.
            divider.setVisibility(View.GONE);
            textColor = Color.WHITE;
        } else {
            bkColor = Color.parseColor("#F0F0F0");
            cancelBkColor = Color.TRANSPARENT;
            divider.setVisibility(View.VISIBLE);
            textColor = Color.parseColor("#707070");
        }

        // 内容布局背景色 圆角背景需要单独设置
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bkColor);
        // The radii are pairs for the top-left, top-right, bottom-right and bottom-left corners,
        // so only the top two corners are rounded.
        gradientDrawable.setCornerRadii(new float[]{
                style.DP_6, style.DP_6,
                style.DP_6, style.DP_6,
                0, 0, 0, 0});
        llContent.setBackground(gradientDrawable);

        tvCancel.setBackgroundColor(cancelBkColor);
        tvCancel.setTextColor(textColor);

        mAdapter.setItemTextColor(textColor);
    }


    /**
     * Built once on first use and reused after that. The isShowing check stops a second show.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog(getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if showLoading has never run.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 按分享类型执行分享，非分享类型交给operationActionCallback处理
     */
    private void share(XqmShareType shareType) {
        // Without params the share stops here. onItemClicked still closes the dialog afterwards.
        if (shareParams == null) {
            ToastUtils.show("分享失败，分享参数为空");
            return;
        }
        // 分享参数中默认添加appName
        shareParams.setSite(getContext().getResources().getString(R.string.res_app_name));

        // setSite has already written the app name into the caller's params object, so that object
        // stays changed after this call.
        switch (shareType) {
            case QQ:
                // An existing QQShare is reused; any other action is replaced.
                if (!(shareAction instanceof QQShare)) {
                    shareAction = new QQShare();
                }
                break;
            case WECHAT:
                // WechatShare serves both chat and moments, so myType is compared and a mismatch
                // builds the other kind.
                if (shareAction instanceof WechatShare) {
                    if (((WechatShare) shareAction).myType() != shareType) {
                        shareAction = WechatShare.chat();
                    }
                } else {
                    shareAction = WechatShare.chat();
                }
                break;
            case MOMENT:
                if (shareAction instanceof WechatShare) {
                    if (((WechatShare) shareAction).myType() != shareType) {
                        shareAction = WechatShare.moment();
                    }
                } else {
                    shareAction = WechatShare.moment();
                }
                break;
            // Copying only touches the clipboard, so no share action runs below.
            case COPY_LINK:// 直接在本地复制链接，不需要分享
                // Clearing shareAction skips the run step below and makes the next share build a
                // fresh action.
                shareAction = null;
                if (!TextUtils.isEmpty(shareParams.getUrl())) {
                    ShareUtil.copyToClipboard(getContext(), shareParams.getUrl());
                } else {
                    ToastUtils.show("无可复制到内容");
                }
                break;

            case SYSTEM:
                // A reused SystemShare keeps the MIME type it was built with, so a later
                // setSysShareMimeType call does not reach it.
                if (!(shareAction instanceof SystemShare)) {
                    shareAction = new SystemShare(mContext, sysShareMimeType);
                }
                break;
            default://将未知到分享类型设置为需要的操作
                // Any type not handled above is treated as an operation; the action is cleared and
                // the callback, if one is set, handles it.
                shareAction = null;
                if (operationActionCallback != null) {
                    //对不需要分享的特定类型做特定操作
                    operationActionCallback.onOperationAction(shareType);
                }
                break;
        }

        // Only a share type leaves an action to run; COPY_LINK and operation types clear it.
        if (shareAction != null) {
            showLoading();
            // Passing this routes the outcome to onShareActionSuccess, onShareActionError or
            // onShareActionCanceled.
            shareAction.share(shareParams, this);
        }
        dismiss();
    }


    /**
     * Uses the same four install prompts as XqmShareActionCallback. Any other message is replaced
     * by a plain failure text in a short toast.
     */
    private void showInfo(Throwable t){
        String msg;
        String message = t.getMessage();
        if (message == null) {
            message = "";
        }
        switch (message) {
            case "WechatClientNotExistException":
                msg = "请先安装微信...";
                break;
            case "SinalWeboClientNotExistException":
                msg = "请先安装新浪...";
                break;
            case "QQZoneClientNotExistException":
                msg = "请先安装QQ空間...";
                break;
            case "QQClientNotExistException":
                msg = "请先安装QQ...";
                break;
            default:
                msg = "分享失败";
                break;
        }
        ToastUtils.show(msg);
    }


    /**
     * 设置黑色半透明到背景色
     */
    public XqmShareDialog setAlphaMode(boolean alphaMode) {
        // Like the other setters, this returns the dialog so calls can be chained before show.
        this.alphaMode = alphaMode;
        return this;
    }

    /**
     * 设置对不需要分享的特定类型的额外操作的回调
     */
    public XqmShareDialog setOperationActionCallback(OperationActionCallback operationActionCallback) {
        this.operationActionCallback = operationActionCallback;
        return this;
    }

    /**
     * Must be set before an item is tapped, or share only shows an error toast.
     */
    public XqmShareDialog setShareParams(Platform.ShareParams shareParams) {
        this.shareParams = shareParams;
        return this;
    }

    /**
     * Used only the first time a SystemShare is built, or when a different action was held before.
     */
    public XqmShareDialog setSysShareMimeType(String sysShareMimeType) {
        this.sysShareMimeType = sysShareMimeType;
        return this;
    }

    /**
     * 更新分享菜单项
     */
    public void updateShareItems(List<XqmShareType> shareItems) {
        // A null list is ignored. A new list is pushed to the adapter on the next onStart, not
        // right away.
        if (shareItems==null){
            return;
        }
        shareItemChanged = true;
        this.shareItems = shareItems;
    }

}

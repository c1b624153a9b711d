/*
 * A dialog that shows a LayerConfigView under a title and sends its edits on only when confirmed.
 * initView puts the view into the container, styles the title and buttons, and wires cancel to
 * dismiss and confirm to notifyConfigUpdate followed by dismiss.
 */
package com.vallerel.scoreboard.pushlayer;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;

/**
 * 图层编辑菜单
 */
public class LayerConfigEditDialog extends BaseDialog {
    private final String title;
    private final LayerConfigView mConfigView;
    private FrameLayout flConfig;
    private boolean landscape;

    public LayerConfigEditDialog(Context context, String title, LayerConfigView configView, boolean landscape) {
        super(context, R.style.ResDialogFullscreen);
        this.landscape = landscape;
        mConfigView = configView;
        this.title = title;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_layer_dialog_edit_config;
    }

    @Override
    protected void initView() {
        setWindowParams();
        super.initView();

        flConfig = findViewById(R.id.fl_configs);
        // Cleared first, so the container holds only this config view.
        flConfig.removeAllViews();
        flConfig.addView(mConfigView.getView());

        TextView tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_28(tvTitle);
        tvTitle.setPadding(0, style.DP_8, 0, style.DP_8);
        // A null title falls back to the default "图层类型".
        tvTitle.setText(title != null ? title : "图层类型");

        TextView tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvCancel);
        MethodBean.setMargin(tvCancel, style.DP_20, 0, style.DP_20, 0);
        tvCancel.setPadding(0, style.DP_10, 0, style.DP_10);

        tvCancel.setOnClickListener(v -> dismiss());
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        MethodBean.setTextViewSize_28(tvConfirm);
        MethodBean.setMargin(tvConfirm, style.DP_20, 0, style.DP_20, 0);
        tvConfirm.setPadding(0, style.DP_10, 0, style.DP_10);
        // Observers are notified before the dialog closes, so the edits reach them; cancel only
        // closes.
        tvConfirm.setOnClickListener(v -> {
            mConfigView.notifyConfigUpdate();
            dismiss();
        });
    }

    @Override
    public int getWidth() {
        if (landscape)
            return style.DP_280;
        // Portrait leaves 32dp on each side: if DP_32 is 96 px, a 1080 px wide screen gives 1080 −
        // 192 = 888 px.
        return getContext().getResources().getDisplayMetrics().widthPixels - style.DP_32 * 2;
    }

    @Override
    public int getHeight() {
        // Fixed height in both orientations.
        return style.DP_180;
    }

}

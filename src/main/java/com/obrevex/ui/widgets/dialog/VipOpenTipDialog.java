/*
 * Reuses the generic tips dialog layout, filling its title, message and two buttons in initView
 * and sizing them with StyleNumbers values. Both buttons go to onClick. onClick closes the dialog
 * first and, only for the confirm button, opens the membership URL from XqmApi in the web screen.
 */
package com.obrevex.ui.widgets.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

/**
 * Invites a user without membership to open one: "去开通" opens the membership page, "以后再说"
 * only closes the dialog.
 */
public class VipOpenTipDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept apart from the dialog's own context so that the web screen is launched from the
     * Activity itself.
     */
    private final Activity activity;

    public VipOpenTipDialog(Activity activity) {
        super(activity, R.style.CustomDimDialogStyle);
        this.activity = activity;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_tips;
    }

    @Override
    protected void initView() {
        super.initView();
        // Fixes the container width at 280 dp while its height follows the content.
        MethodBean.setLayoutSize(findViewById(R.id.ll_container), style.DP_280, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.res_vip_open_title);
        tvTitle.setPadding(0, style.DP_12, 0, style.DP_12);
        MethodBean.setTextViewSize_30(tvTitle);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(R.string.res_vip_open_tips);
        tvContent.setPadding(style.DP_16, style.DP_10, style.DP_16, style.DP_8);
        MethodBean.setTextViewSize_28(tvContent);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setText(R.string.res_later);
        tvCancel.setPadding(0, style.DP_8, 0, style.DP_8);
        tvCancel.setOnClickListener(this);
        TextView tvOk = findViewById(R.id.tv_ok);
        tvOk.setText(R.string.res_go_open);
        tvOk.setPadding(0, style.DP_8, 0, style.DP_8);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the branch means both the cancel tap and the confirm tap close the
        // dialog; the confirm tap then also starts the web page.
        dismiss();
        if (v.getId() == R.id.tv_ok) {
            XqmWebActivity.launch(activity, new WebConfig.Builder()
                    .url(XqmApi.get().getJoinVIPUrl())
                    .build());
        }
    }
}

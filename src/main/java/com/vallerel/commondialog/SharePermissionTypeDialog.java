/*
 * Builds a 280dp card with three permission checkboxes. OK collects the checked ones into an int
 * array and hands it to the listener, leaving the dialog open for the listener to close; cancel
 * just dismisses. Subclasses can read or preset the protected checkboxes once super.initView has
 * run.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.permission.MatchPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the match permissions (management, recording, live) that a shared QR code grants. OK
 * reports the checked ones, in that order, as MatchPermission values; at least one is needed.
 */
public class SharePermissionTypeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Protected so subclasses can preset them; they stay null until initView assigns them.
     */
    protected CheckBox cbManagement, cbRecorder, cbLive;
    private OnConfirmClickListener onConfirmClickListener;

    public SharePermissionTypeDialog(Context context) {
        super(context, R.style.CustomDimDialogStyle);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_share_permission_type;
    }

    @Override
    protected void initView() {
        super.initView();
        MethodBean.setLayoutSize(findViewById(R.id.ll_container), style.DP_280, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setPadding(0, style.DP_12, 0, style.DP_12);
        MethodBean.setTextViewSize_30(tvTitle);
        cbManagement = findViewById(R.id.cb_management);
        cbRecorder = findViewById(R.id.cb_recorder);
        cbLive = findViewById(R.id.cb_live);
        for (CheckBox cb : new CheckBox[]{cbManagement, cbRecorder, cbLive}) {
            MethodBean.setTextViewSize_28(cb);
            cb.setPadding(style.DP_8, style.DP_10, style.DP_8, style.DP_10);
        }
        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setPadding(0, style.DP_8, 0, style.DP_8);
        tvCancel.setOnClickListener(this);
        TextView tvOk = findViewById(R.id.tv_ok);
        tvOk.setPadding(0, style.DP_8, 0, style.DP_8);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every view but tv_ok, here tv_cancel, closes the dialog without reporting anything.
        if (v.getId() != R.id.tv_ok) {
            dismiss();
            return;
        }
        // The list fixes the order as management, recorder, live, whatever order the boxes were
        // ticked in. For example, recorder and live checked gives {RECORDER, LIVE}.
        List<Integer> list = new ArrayList<>();
        if (cbManagement.isChecked()) list.add(MatchPermission.MANAGEMENT);
        if (cbRecorder.isChecked()) list.add(MatchPermission.RECORDER);
        if (cbLive.isChecked()) list.add(MatchPermission.LIVE);
        // With nothing checked, a toast asks for a choice and the dialog stays open, so the
        // listener never sees an empty array.
        if (list.isEmpty()) {
            ToastUtils.show(getContext().getString(R.string.res_choose_permission));
            return;
        }
        int[] types = new int[list.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = list.get(i);
        }
        // With a listener, the dialog is not dismissed here; the listener gets the dialog so it
        // can close it. Without a listener, OK simply closes the dialog.
        if (onConfirmClickListener != null) {
            onConfirmClickListener.onItemSelected(this, v, types);
        } else {
            dismiss();
        }
    }

    public void setOnItemSelectListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onItemSelected(SharePermissionTypeDialog dialog, View view, int[] permissionType);
    }
}

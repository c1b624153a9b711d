/*
 * Builds a bottom sheet with one row per reason from a string array and fills the title from the
 * user given to show(userId, userName, message). A tapped reason posts a JSON report through
 * NetworkFactory, and the sheet then closes at once without waiting for the reply. The server's
 * answer only produces a toast. In landscape the sheet is as wide as the screen is high and sits
 * centred at the bottom.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.BaseDialog;

import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;

/**
 * Bottom sheet for reporting a chat user: picking a reason sends the report (the user, the reason
 * and the reported message) to the server and closes the sheet.
 */
public class ReportBottomSheet extends BaseDialog {

    /**
     * Fixed per instance; only getWidth reads it.
     */
    private final boolean landscape;
    private String userId;
    private String userName;
    private String message;
    private TextView tvTitle;

    public ReportBottomSheet(Context context, boolean landscape) {
        super(context, R.style.BottomSheetDialogStyle);
        this.landscape = landscape;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_report;
    }

    @Override
    protected void initView() {
        setWindowParams();
        super.initView();
        tvTitle = findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_32(tvTitle);
        tvTitle.setPadding(style.DP_16, style.DP_12, style.DP_16, style.DP_12);

        LinearLayout llReasons = findViewById(R.id.ll_reasons);
        // One centred row per entry of res_report_reasons, in array order. Each row's click
        // captures its own reason string, which becomes the "reason" field sent to the server.
        for (String reason : getContext().getResources().getStringArray(R.array.res_report_reasons)) {
            TextView tv = new TextView(getContext());
            tv.setText(reason);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.res_color_333333));
            MethodBean.setTextViewSize_28(tv);
            tv.setPadding(0, style.DP_14, 0, style.DP_14);
            tv.setOnClickListener(v -> report(reason));
            llReasons.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        TextView tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvCancel);
        tvCancel.setPadding(0, style.DP_16, 0, style.DP_24);
        tvCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Shows the sheet for the given user and message.
     */
    public void show(String userId, String userName, String message) {
        // Stored before show() so that onStart, which runs as the dialog appears, can put the user
        // name into the title; report later reads all three fields.
        this.userId = userId;
        this.userName = userName;
        this.message = message;
        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null userName becomes an empty string in the formatted title. This runs on every show,
        // so reusing the sheet for another user updates the title.
        tvTitle.setText(getContext().getString(R.string.res_report_user, userName == null ? "" : userName));
    }

    /**
     * Sends userId, userName, reason and content as one JSON string. onObjectCache returns false,
     * so cached replies are declined. A success code shows the done message and any other code
     * shows the server's message. A failure shows the no-network text, and a cancel is ignored.
     */
    private void report(String reason) {
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        body.put("userName", userName);
        body.put("reason", reason);
        body.put("content", message);
        NetworkFactory.report(getContext(), body.toJSONString(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                ToastUtils.show(result.getCode() == HttpResultCode.SUCCESS ? getContext().getString(R.string.res_report_done) : result.getMsg());
            }

            @Override
            public void onCancel(CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(getContext().getString(R.string.common_no_net));
            }

            @Override
            public void onDone() {
            }
        });
        // Runs right after the call to NetworkFactory.report rather than in a callback, so the
        // sheet closes whatever the reply turns out to be.
        dismiss();
    }

    @Override
    public int getWidth() {
        // In landscape the sheet is as wide as the screen is high, centred at the bottom.
        if (landscape) {
            // For example, a landscape screen 1080 px high gives a sheet 1080 px wide.
            return getContext().getResources().getDisplayMetrics().heightPixels;
        }
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}

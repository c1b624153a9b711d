/*
 * Bottom sheet that shows a web page's loaded URL under a label, and copies it to the clipboard
 * with a short toast when the URL text is tapped. The layout is built in code in onCreate.
 * setLoadUrl can be called before the sheet is created, and the value is kept and applied in
 * onCreate. It can also be called after, and then the text updates at once.
 */
package com.vallerel.web;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.ShareUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Debug sheet of a web page: shows the URL that was loaded and copies it on tap.
 */
public class WebLoadInfoBottomSheet extends BottomSheetDialog {

    private TextView tvUrl;
    /**
     * The click listener reads this at tap time, so the copied value is the latest one set.
     */
    private String loadUrl;

    public WebLoadInfoBottomSheet(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StyleNumbers style = StyleNumbers.getInstance();
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(style.DP_16, style.DP_16, style.DP_16, style.DP_16);

        TextView tvLabel = new TextView(getContext());
        tvLabel.setText("URL（点击复制）");
        tvLabel.setTextColor(Color.DKGRAY);
        MethodBean.setTextViewSize_28(tvLabel);
        content.addView(tvLabel);

        tvUrl = new TextView(getContext());
        tvUrl.setTextColor(Color.BLACK);
        tvUrl.setTextIsSelectable(true);
        MethodBean.setTextViewSize_24(tvUrl);
        tvUrl.setPadding(0, style.DP_8, 0, 0);
        tvUrl.setOnClickListener(v -> {
            ShareUtil.copyToClipboard(getContext(), loadUrl);
            ToastUtils.showShort("已复制");
        });
        content.addView(tvUrl);
        setContentView(content);
        super.onCreate(savedInstanceState);
        // Applies a URL given before the sheet was created, now that tvUrl exists.
        tvUrl.setText(loadUrl);
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
        // tvUrl stays null until onCreate runs, so before that only the field is stored.
        if (tvUrl != null) {
            tvUrl.setText(loadUrl);
        }
    }
}

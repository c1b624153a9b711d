/*
 * Bottom-sheet dialog that collects log lines delivered over EventBus and shows them newest first
 * in a selectable, scrollable text view. The constructor registers the dialog with the default
 * EventBus, so destroy must be called when the dialog is no longer needed; it unregisters it and
 * clears the buffer. Text builds up in mBuilder whether or not the dialog is visible. onStart
 * copies it into the view, and onLogEvent refreshes the view only while the dialog is showing.
 */
package com.vallerel.hardware.srcmd.log;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import co.vallerel.common.utils.TimeUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.vallerel.commonmodle.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogDialog extends BottomSheetDialog {
    /**
     * Holds the whole log text with the newest entry at the start, and keeps it across show and
     * dismiss cycles until setLog or destroy clears it.
     */
    private final StringBuilder mBuilder;
    /**
     * Stays null until onCreate builds the views, which is why log events touch it only while the
     * dialog is showing.
     */
    private TextView textView;

    public LogDialog(@NonNull Context context) {
        super(context, R.style.XqmBottomSheetDialogStyle);
        mBuilder = new StringBuilder();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Half the screen height; the scroll view gets the same height, so a longer log scrolls
        // inside it.
        lp.height = ScreenUtils.getScreenHeight() / 2;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        NestedScrollView scrollView = new NestedScrollView(getContext());
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lp.height));
        textView = new TextView(getContext());
        textView.setTextIsSelectable(true);
        textView.setLineSpacing(0, 1.5f);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.res_color_333333));
        textView.setHint("No content...");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ViewGroup.MarginLayoutParams tvLp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp16 = AutoSizeUtils.dp2px(getContext(), 16);
        tvLp.leftMargin = dp16;
        tvLp.topMargin = dp16;
        tvLp.rightMargin = dp16;
        tvLp.bottomMargin = dp16;
        textView.setLayoutParams(tvLp);
        scrollView.removeAllViews();
        scrollView.addView(textView);
        setContentView(scrollView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the entries that arrived while the dialog was hidden.
        textView.setText(mBuilder);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(LogEvent event) {
        appendLog(event.getLog());
        if (isShowing()) {
            textView.setText(mBuilder);
        }
    }

    public void appendLog(String log) {
        // Prepends the pieces in reverse order, so the entry reads time, " :", newline, log, blank
        // line. With existing text "A", appending "x" at time T gives "T :\nx\n\nA".
        mBuilder.insert(0, "\n\n").insert(0, log).insert(0, "\n").insert(0, " :").insert(0, TimeUtils.getBJDateStr());
    }

    public void setLog(String log) {
        mBuilder.setLength(0);
        appendLog(log);
    }

    public void destroy() {
        mBuilder.setLength(0);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

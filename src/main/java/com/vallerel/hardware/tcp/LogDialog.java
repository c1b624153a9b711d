/*
 * Bottom sheet that shows accumulated log text, newest entry first, in a selectable TextView
 * inside a scroll view. It registers with the default EventBus when it is built and appends each
 * LogEvent it receives on the main thread, so text keeps collecting in a StringBuilder even while
 * the dialog is hidden. onStart copies the buffer into the view each time the dialog is shown.
 * destroy must be called to empty the buffer and unregister; otherwise the bus keeps a reference
 * to the dialog.
 */
package com.vallerel.hardware.tcp;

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
import com.vallerel.hardware.tcp.data.LogEvent;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogDialog extends BottomSheetDialog {

    /**
     * Holds all log text and outlives the view; only setLog and destroy empty it.
     */
    private final StringBuilder mBuilder = new StringBuilder();
    private TextView textView;

    public LogDialog(@NonNull Context context) {
        super(context, R.style.XqmBottomSheetDialogStyle);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is full width and half the screen height, pinned to the bottom, and the
        // scroll view takes the same height.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils.getScreenHeight() / 2;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        NestedScrollView scrollView = new NestedScrollView(getContext());
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, params.height));


        textView = new TextView(getContext());
        textView.setTextIsSelectable(true);
        textView.setLineSpacing(0, 1.5f);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.res_color_333333));
        textView.setHint("No content...");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int l = AutoSizeUtils.dp2px(getContext(), 16);
        marginLayoutParams.setMargins(l, l, l, l);
        textView.setLayoutParams(marginLayoutParams);

        scrollView.removeAllViews();
        scrollView.addView(textView);

        setContentView(scrollView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Entries that arrived while the dialog was hidden appear here.
        textView.setText(mBuilder);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogEvent(LogEvent event) {
        appendLog(event.getLog());
        // textView is only assigned in onCreate, which runs before the dialog shows, so this check
        // also keeps the view from being touched before it exists.
        if (isShowing()) {
            textView.setText(mBuilder);
        }
    }

    public void appendLog(String log) {
        // The inserts at index 0 run in reverse order, so log "x" at time T becomes "T :\nx\n\n"
        // placed ahead of older entries.
        mBuilder.insert(0, "\n\n")
                .insert(0, log)
                .insert(0, "\n")
                .insert(0, " :")
                .insert(0, TimeUtils.getBJDateStr());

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

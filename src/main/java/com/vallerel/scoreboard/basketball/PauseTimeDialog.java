/*
 * Shows a centered dialog that lists pause lengths in seconds and reports the chosen one to an
 * OnPauseTimeSelectedListener. initView builds the options, using 30, 60 and 100 for PAUSE_LEFT
 * and 30, 60 and 90 for any other type. Each option stores its number as a tag, which
 * optionClickListener reads back and forwards together with the dialog. Choosing an option does
 * not close the dialog; only cancel dismisses it.
 */
package com.vallerel.scoreboard.basketball;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;

public class PauseTimeDialog extends BaseDialog implements View.OnClickListener {
    private final int pauseType;

    public PauseTimeDialog(Context context,int pauseType) {
        super(context, R.style.CustomDimDialogStyle);
        this.pauseType = pauseType;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_pause_time;
    }

    @Override
    protected void initView() {
        // Window parameters are applied before the base class sets up the view.
        setWindowParams();
        super.initView();
        TextView tvTitle = findViewById(R.id.tv_title_status);
        tvTitle.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        MethodBean.setTextViewSize_28(tvTitle);

        TextView tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvCancel);
        tvCancel.setPadding(0, style.DP_10, 0, style.DP_10);
        tvCancel.setOnClickListener(this);

        LinearLayout layout = findViewById(R.id.ll_selection_list);
        // The list is emptied first, so building it again does not duplicate the options.
        layout.removeAllViews();

        int[] strings;
        if (pauseType == OnPauseListener.PAUSE_LEFT){
            strings = new int[]{30, 60,100};
        } else {
            strings = new int[]{30, 60,90};
        }
        int flag = 0;
        for(int string : strings) {
            layout.addView(createItem(string));
            // flag runs from 0 to 2 against a length of 3, so the test always passes and a divider
            // follows every option, the last one included.
            if (flag < strings.length) {
                layout.addView(createDivider());
            }
            flag++;
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }

    }

    @Override
    public int getWidth() {
        return style.DP_243;
    }

    /**
     * strId holds the number itself, not a string resource: it is shown as text and kept as an
     * Integer tag for optionClickListener.
     */
    private TextView createItem(int strId) {
        TextView itemView = new TextView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        MethodBean.setTextViewSize_32(itemView);
        itemView.setTextColor(Color.WHITE);
        itemView.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
        // 17 is Gravity.CENTER.
        itemView.setGravity(17);
        itemView.setText(String.valueOf(strId));
        itemView.setTag(Integer.valueOf(strId));
        itemView.setOnClickListener(this.optionClickListener);
        return itemView;
    }

    private View createDivider() {
        View view = new View(this.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.DP_0_5);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#555555"));
        return view;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public interface OnPauseTimeSelectedListener {
        void onPauseTimeSelected(PauseTimeDialog dialog, int seconds);
    }

    private final View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only views tagged with an Integer count as options; the listener receives the dialog
            // so it can dismiss it.
            if (v.getTag() instanceof Integer) {
                int seconds = (Integer) v.getTag();
                if (pauseTimeSelectedListener != null) {
                    pauseTimeSelectedListener.onPauseTimeSelected(PauseTimeDialog.this, seconds);
                }
            }
        }
    };

    private OnPauseTimeSelectedListener pauseTimeSelectedListener;

    public void setPauseTimeSelectedListener(OnPauseTimeSelectedListener pauseTimeSelectedListener) {
        this.pauseTimeSelectedListener = pauseTimeSelectedListener;
    }
}

/*
 * Shows a minute and second picker and reports the chosen time to TimeSelectCallback in whole
 * seconds. initView styles both wheels, positions them from selectTimeValueS, wires Cancel and OK,
 * and then fills the item lists through initData. While the maximum minute is selected, the
 * seconds wheel shows only "00", so no time past maxTimeMinute can be picked. The setters only
 * store values that initView and initData read when the view is built, and each returns the dialog
 * for chaining.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeDialog extends BaseDialog {

    /**
     * Zero-padded minute labels from minTimeMinute to maxTimeMinute inclusive, filled by initData.
     */
    private final List<String> minuteItems = new ArrayList<>();

    private final List<String> secondItems = new ArrayList<>();


    /**
     * Last second label, which gives sixty entries from "00" to "59".
     */
    private final int maxSeconds=59;
    private int maxTimeMinute=120;
    private int minTimeMinute =0;

    /**
     * Preset or last confirmed time in seconds. initView splits it into wheel positions, and the
     * OK handler overwrites it.
     */
    private int selectTimeValueS;

    private TimeSelectCallback timeSelectCallback;
    private SecondsWheelAdapter secondsWheelAdapter;

    public SelectTimeDialog(Context context) {
        super(context, R.style.CustomDimDialogStyle);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.res_pop_time;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        // Searches contentView for the view rather than the dialog window.
        return (T) contentView.findViewById(id);
    }

    @Override
    protected void initView() {
        super.initView();
        MethodBean.setLayoutSize(findViewById(R.id.ll_container), style.DP_270, LinearLayout.LayoutParams.WRAP_CONTENT);

        MethodBean.setMargin(findViewById(R.id.ll_time), style.DP_120, LinearLayout.LayoutParams.WRAP_CONTENT, 0, style.DP_12, 0, style.DP_16, true);
        MethodBean.setMargin(findViewById(R.id.ll_operations),0, 0, 0, style.DP_16);


        TextView tvValue=findViewById(R.id.tv_value);
        MethodBean.setTextViewSize_32(tvValue);
        tvValue.setPadding(0, style.DP_10, 0, style.DP_10);

        WheelView wheelMinute=findViewById(R.id.wheel_minute);
        WheelView wheelSecond=findViewById(R.id.wheel_second);

        // Text size is scaled by MethodBean.calDesignScale() and divided by the display density,
        // and both wheels share it.
        float fontSize = 20f * MethodBean.calDesignScale()/contentView.getContext().getResources().getDisplayMetrics().density;
        wheelMinute.setTextSize(fontSize);
        wheelMinute.setCyclic(true);
        wheelMinute.setTextColorCenter(ContextCompat.getColor(getContext(), android.R.color.white));
        wheelMinute.setTextColorOut(ContextCompat.getColor(getContext(), R.color.res_color_666666));
        wheelMinute.setDividerColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        wheelMinute.setItemsVisibleCount(5);
        wheelMinute.setAdapter(new ArrayWheelAdapter<>(minuteItems));
        // Example: 754 seconds selects index 754 / 60 = 12 on the minute wheel and, further down,
        // 754 % 60 = 34 on the seconds wheel.
        wheelMinute.setCurrentItem(selectTimeValueS / 60);
        wheelMinute.setOnItemSelectedListener((index) -> {
            // Compared as numbers, since items under 10 are zero-padded ("08").
            this.secondsWheelAdapter.setTouchTop(Integer.parseInt(minuteItems.get(index)) == maxTimeMinute);
            // While the top minute is selected, a single "00" entry is shown without cycling, and
            // postInvalidate redraws the wheel with its new count.
            wheelSecond.setCyclic(!this.secondsWheelAdapter.touchTop);
            wheelSecond.postInvalidate();
        });


        wheelSecond.setTextSize(fontSize);
        wheelSecond.setCyclic(true);
        wheelSecond.setTextColorCenter(ContextCompat.getColor(getContext(), android.R.color.white));
        wheelSecond.setTextColorOut(ContextCompat.getColor(getContext(), R.color.res_color_666666));
        wheelSecond.setDividerColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        wheelSecond.setItemsVisibleCount(5);
        // Created after the minute listener was set, but that listener reads the field only when a
        // minute is picked.
        secondsWheelAdapter = new SecondsWheelAdapter(secondItems);
        wheelSecond.setAdapter(secondsWheelAdapter);
        wheelSecond.setCurrentItem(selectTimeValueS % 60);

        TextView tvCancel=findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvCancel);
        tvCancel.setPadding(0, style.DP_8, 0, style.DP_8);
        MethodBean.setMargin(tvCancel, style.DP_89, LinearLayout.LayoutParams.WRAP_CONTENT, style.DP_27, 0, style.DP_18, 0, true);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvOk=findViewById(R.id.tv_ok);
        MethodBean.setTextViewSize_28(tvOk);
        tvOk.setPadding(0, style.DP_8, 0, style.DP_8);
        MethodBean.setMargin(tvOk, style.DP_89, LinearLayout.LayoutParams.WRAP_CONTENT, style.DP_18, 0, style.DP_27, 0, true);
        tvOk.setOnClickListener((v) -> {
            dismiss();
            String selectedMin = minuteItems.get(wheelMinute.getCurrentItem());
            String selectedSecond = secondItems.get(wheelSecond.getCurrentItem());
            try {
                // Example: "02" and "05" give 2*60+5 = 125 seconds. If parsing fails, the previous
                // value stays and is still sent to the callback.
                selectTimeValueS = Integer.parseInt(selectedMin)*60 + Integer.parseInt(selectedSecond);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (timeSelectCallback != null) {
                timeSelectCallback.onSelect(selectTimeValueS);
            }
        });
        // Fills the lists the adapters were built over, in place rather than replacing them.
        initData();
    }

    private void initData() {
        // The lists are built only when one is empty, so later calls keep them, and both are
        // cleared first so they stay in step. maxTimeMinute and minTimeMinute must therefore be
        // set before the view is built.
        if (minuteItems.isEmpty() || secondItems.isEmpty()) {
            minuteItems.clear();
            secondItems.clear();
            for (int i = minTimeMinute; i<=maxTimeMinute; i++) {
                if (i<10) {
                    minuteItems.add("0"+i);
                } else {
                    minuteItems.add(i+"");
                }
            }

            for (int i=0;i<=maxSeconds;i++) {
                if (i < 10) {
                    secondItems.add("0" + i);
                } else {
                    secondItems.add(i + "");
                }
            }
        }

    }

    public int getMinTimeMinute() {
        return minTimeMinute;
    }

    public SelectTimeDialog setMaxTimeMinute(int maxTimeMinute) {
        this.maxTimeMinute = maxTimeMinute;
        return this;
    }

    public SelectTimeDialog setMinTimeMinute(int minTimeMinute) {
        this.minTimeMinute = minTimeMinute;
        return this;
    }

    /**
     * Only stored here; initView reads it when it positions the wheels.
     */
    public SelectTimeDialog setSelectedTime(int timeValueS) {
        this.selectTimeValueS = timeValueS;
        return this;
    }

    public SelectTimeDialog setTimeSelectCallback(TimeSelectCallback timeSelectCallback) {
        this.timeSelectCallback = timeSelectCallback;
        return this;
    }

    /**
     * Seconds adapter that, while touchTop is set, reports a single "00" item at index 0. Clearing
     * the flag exposes the full list again.
     */
    private class SecondsWheelAdapter extends ArrayWheelAdapter<String> {

        // When the maximum minute is selected, only "00" seconds can be chosen
        private boolean touchTop = false;

        public SecondsWheelAdapter(List<String> items) {
            super(items);
        }

        @Override
        public Object getItem(int index) {
            return touchTop ? "00" : super.getItem(index);
        }

        @Override
        public int getItemsCount() {
            return touchTop ? 1 : super.getItemsCount();
        }

        @Override
        public int indexOf(Object o) {
            return touchTop ? 0 : super.indexOf(o);
        }

        public void setTouchTop(boolean touchTop) {
            this.touchTop = touchTop;
        }
    }

}

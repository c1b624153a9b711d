/*
 * Shows a three-wheel picker for a match time in minutes, seconds and tenths of a second, and
 * reports the pick in milliseconds. initView binds the wheels, wires the buttons and then fills
 * the item lists through initData. onStart and setSelectedTime both push the stored millisecond
 * value onto the wheels through setSelected. While the top minute is chosen, the seconds adapter
 * shrinks to a single "00", so no time past the maximum minute can be picked. setMaxMinute and
 * setTimeSelectedCallback return the dialog so calls can be chained before it is shown.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseLifeCycleDialog;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.utils.AutoSizeUtils;

public class SelectMatchTimeDialog extends BaseLifeCycleDialog {

    /**
     * Zero-padded minute labels from minMin to maxTimeMinute. A wheel index picks an entry here,
     * and the OK handler parses that entry back to a number.
     */
    private final List<String> minuteItems = new ArrayList<>();

    private final List<String> secondItems = new ArrayList<>();
    /**
     * Tenths-of-a-second digits "0" to "9", one character each, so no padding is needed.
     */
    private final List<String> ssItems = new ArrayList<>();

    /**
     * Inclusive upper end of the minute wheel. initData reads it only while the lists are empty,
     * so it must be set before the dialog is first built.
     */
    private int maxTimeMinute=120;
    private int minMin=0;

    /**
     * Last chosen or preset time in milliseconds. setSelectedTime and the OK handler write it,
     * setSelected reads it, and it is passed to the callback.
     */
    private long selectTimeValueMS;

    private SecondsWheelAdapter secondsWheelAdapter;

    private WheelView wheelMinute;
    private WheelView wheelSecond;
    private WheelView wheelSecondS;
    private TimeSelectedCallback callback;

    public SelectMatchTimeDialog(Context context) {
        super(context, R.style.ResDialogFullscreen);
        this.setBackground(null);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_select_match_time;
    }

    @Override
     protected void initView() {
        super.initView();
        setWindowParams();
        wheelMinute = findViewById(R.id.wv_min);
        wheelSecond = findViewById(R.id.wv_s);
        wheelSecondS = findViewById(R.id.wv_ss);

        // The listener reads secondsWheelAdapter only when a minute is picked, and by then the
        // assignment below has run. On the top minute the seconds wheel is cut to one item and
        // made non-cyclic, and postInvalidate redraws it with the new count.
        this.applyWheelViewStyle(wheelMinute, new ArrayWheelAdapter<>(minuteItems), (index) -> {
            this.secondsWheelAdapter.setTouchTop(String.valueOf(maxTimeMinute).equals(minuteItems.get(index)));
            wheelSecond.setCyclic(!secondsWheelAdapter.touchTop);
            wheelSecond.postInvalidate();
        });

        this.secondsWheelAdapter = new SecondsWheelAdapter(secondItems);
        this.applyWheelViewStyle(wheelSecond, secondsWheelAdapter, null);

        this.applyWheelViewStyle(wheelSecondS, new ArrayWheelAdapter<>(ssItems), null);

        TextView okView = findViewById(R.id.tv_ok);
        okView.setOnClickListener(v -> {
            this.dismiss();
            String selectedMin = minuteItems.get(this.wheelMinute.getCurrentItem());
            String selectedS = secondItems.get(wheelSecond.getCurrentItem());
            String selectedSS = ssItems.get(wheelSecondS.getCurrentItem());
            try {
                // Example: minute "12", second "34" and tenth "5" give (12*60+34)*1000 + 5*100 =
                // 754500 ms. If a label fails to parse, the previous value is kept and is still
                // sent to the callback.
                this.selectTimeValueMS = (Long.parseLong(selectedMin)*60 + Long.parseLong(selectedS))*1000+ (Long.parseLong(selectedSS)*100);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (this.callback != null) {
                this.callback.onTimeSelected(selectTimeValueMS);
            }
        });

        TextView cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(v -> {
            this.dismiss();
        });
        // Runs after the adapters were set over these lists, and fills the same list objects in
        // place rather than replacing them.
        initData();
    }

    @Override
    public int getWidth() {
        // A 280 by 300 pt window, converted to pixels for the current context.
        return AutoSizeUtils.pt2px(getContext(),280);
    }

    @Override
    public int getHeight() {
        return AutoSizeUtils.pt2px(getContext(),300);
    }

    @Override
    public void show() {
        // Before showing, rescales the resource density to a design 375 units wide, so the
        // pt-based sizes and layouts follow that design on any screen width.
        AutoSizeCompat.autoConvertDensityBaseOnWidth(getContext().getResources(), 375f);
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The wheels exist by now, so the stored time can be applied. A setSelectedTime call made
        // before showing only stores the value.
        setSelected();
    }

    public SelectMatchTimeDialog setSelectedTime(long timeMs) {
        // Wheels are repositioned only when the value actually changes, and setSelected skips any
        // wheel that has not been created yet.
        boolean changed = this.selectTimeValueMS != timeMs;
        this.selectTimeValueMS = timeMs;
        if (changed) {
            setSelected();
        }
        return this;
    }

    private void applyWheelViewStyle(WheelView wheelView, ArrayWheelAdapter adapter, OnItemSelectedListener itemSelectedListener) {
        // Text size is scaled by MethodBean.calDesignScale() and divided by the display density.
        // Every wheel starts cyclic, with five visible rows, white center text and a transparent
        // divider.
        float fontSize = 22f * MethodBean.calDesignScale()/contentView.getContext().getResources().getDisplayMetrics().density;
        wheelView.setTextSize(fontSize);
        wheelView.setCyclic(true);
        wheelView.setTextColorCenter(ContextCompat.getColor(getContext(), android.R.color.white));
        wheelView.setTextColorOut(ContextCompat.getColor(getContext(), R.color.res_color_666666));
        wheelView.setDividerColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        wheelView.setItemsVisibleCount(5);
        wheelView.setAdapter(adapter);
        wheelView.setOnItemSelectedListener(itemSelectedListener);
    }

    private void initData() {
        // The lists are filled only when one of them is empty, so a repeated call keeps the
        // existing items. All three are cleared first so they stay in step.
        if (minuteItems.isEmpty() || secondItems.isEmpty() || ssItems.isEmpty()) {
            minuteItems.clear();
            secondItems.clear();
            ssItems.clear();
            for (int i=minMin;i<=maxTimeMinute;i++) {
                if (i<10) {
                    minuteItems.add("0"+i);
                } else {
                    minuteItems.add(i+"");
                }
            }

            for (int i=0;i<=59;i++) {
                if (i < 10) {
                    secondItems.add("0" + i);
                } else {
                    secondItems.add(String.valueOf(i));
                }
            }
            for (int i=0;i<=9;i++) {
                ssItems.add(String.valueOf(i));
            }
        }

    }


    /**
     * Turns the millisecond value into wheel indices. For 754500 ms: minute 754500/1000/60 = 12,
     * second 754 % 60 = 34, tenth 7545 % 10 = 5. The minute count can be used as an index because
     * minuteItems starts at minMin, which is 0.
     */
    private void setSelected() {
        if (wheelMinute!=null) {
            wheelMinute.setCurrentItem((int) (selectTimeValueMS / 1000/60 ));
        }
        if (wheelSecond!=null) {
            wheelSecond.setCurrentItem((int) (selectTimeValueMS / 1000 % 60));
        }
        if (wheelSecondS!=null) {
            wheelSecondS.setCurrentItem((int) (selectTimeValueMS / 100 % 10));
        }
    }

    public SelectMatchTimeDialog setMaxMinute(int minute) {
        this.maxTimeMinute = minute;
        return this;
    }

    public SelectMatchTimeDialog setTimeSelectedCallback(TimeSelectedCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Seconds adapter that, while touchTop is set, reports a single "00" item at index 0 and hides
     * the real list. Clearing the flag restores the full sixty entries.
     */
    private static class SecondsWheelAdapter extends ArrayWheelAdapter<String> {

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

    public interface TimeSelectedCallback {

        /**
         * Receives the chosen time in milliseconds, after the dialog has been dismissed.
         */
        void onTimeSelected(long timeMS);

    }

}

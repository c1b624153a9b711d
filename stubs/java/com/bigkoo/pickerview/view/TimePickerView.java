// Stand-in for PickerView (com.bigkoo.pickerview): a date and time picker: a title bar with cancel
// and submit, and one wheel for each of year, month, day, hour, minute and second that the type
// shows. Submit reports the picked date to the OnTimeSelectListener and closes the picker.
package com.bigkoo.pickerview.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView implements View.OnClickListener {

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final WheelView[] wheels = new WheelView[6];
    private final int startYear;
    private final int endYear;
    private final TextView btnSubmit;
    private final TextView btnCancel;

    public TimePickerView(PickerOptions options) {
        super(options);
        startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : DEFAULT_START_YEAR;
        endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : DEFAULT_END_YEAR;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(options.bgColorTitle);
        btnCancel = button(options.textContentCancel, options.textColorCancel, options.textSizeSubmitCancel, pad);
        TextView title = new TextView(context);
        title.setText(options.textContentTitle);
        title.setTextColor(options.textColorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        btnSubmit = button(options.textContentConfirm, options.textColorConfirm, options.textSizeSubmitCancel, pad);
        titleBar.addView(btnCancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(btnSubmit);
        contentContainer.addView(titleBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setBackgroundColor(options.bgColorWheel);
        String[] labels = {options.labelYear, options.labelMonth, options.labelDay,
                options.labelHours, options.labelMinutes, options.labelSeconds};
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(options.cyclic);
            wheel.setTextSize(options.textSizeContent);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setItemsVisibleCount(options.itemsVisibleCount);
            wheel.setLabel(labels[i]);
            wheel.isCenterLabel(options.isCenterLabel);
            boolean shown = options.type == null || (i < options.type.length && options.type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        contentContainer.addView(wheelRow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The year wheel spans the start and end years, but the month and day wheels always offer
        // full ranges. PickerView instead narrows them in the first and last year to the start and
        // end dates, while this stub only clamps the result afterwards in pickedDate.
        wheels[0].setAdapter(new NumericWheelAdapter(startYear, endYear));
        wheels[1].setAdapter(new NumericWheelAdapter(1, 12));
        wheels[3].setAdapter(new NumericWheelAdapter(0, 23));
        wheels[4].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[5].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[0].setOnItemSelectedListener(index -> updateDays());
        wheels[1].setOnItemSelectedListener(index -> updateDays());
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private TextView button(String text, int color, int size, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(this);
        return tv;
    }

    /** The day wheel follows the month's length. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(wheels[2].getAdapter() == null ? 0 : wheels[2].getCurrentItem(), days - 1);
        wheels[2].setAdapter(new NumericWheelAdapter(1, days));
        wheels[2].setCurrentItem(day);
    }

    public void setDate(Calendar date) {
        int year = Math.max(startYear, Math.min(endYear, date.get(Calendar.YEAR)));
        wheels[0].setCurrentItem(year - startYear);
        wheels[1].setCurrentItem(date.get(Calendar.MONTH));
        wheels[2].setAdapter(null);
        updateDays();
        wheels[2].setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(date.get(Calendar.MINUTE));
        wheels[5].setCurrentItem(date.get(Calendar.SECOND));
    }

    /** The picked moment; fields whose wheel is hidden keep the wheel's value (the initial date's). */
    private Calendar pickedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(),
                wheels[2].getCurrentItem() + 1, wheels[3].getCurrentItem(),
                wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        if (mPickerOptions.startDate != null && c.before(mPickerOptions.startDate)) {
            c.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        }
        if (mPickerOptions.endDate != null && c.after(mPickerOptions.endDate)) {
            c.setTimeInMillis(mPickerOptions.endDate.getTimeInMillis());
        }
        return c;
    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmit && mPickerOptions.timeSelectListener != null) {
            // The second argument here is the submit button, whereas PickerView passes the view
            // given to show(View). The cancel button calls no cancel listener here, unlike
            // PickerView's.
            mPickerOptions.timeSelectListener.onTimeSelect(pickedDate().getTime(), v);
        }
        dismiss();
    }
}

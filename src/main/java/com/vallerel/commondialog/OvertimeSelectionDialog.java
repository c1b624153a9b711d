/*
 * Shows a list of overtime periods, numbered from 1, for choosing a basketball game's overtime
 * state, and reports the choice through OnOverTimeQuarterSelectListener. Callers set the period
 * limit and the current overtime. onStart rebuilds the items only if the current overtime changed
 * since the last build. Each click is first checked by the StateRollbackDetector against the
 * current overtime. If it reports a rollback, a reminder dialog asks for confirmation and then
 * either forwards the choice or restores the earlier selection.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.graphics.Color;

import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.widget.ReminderDialog;

import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.BasketballStateRollbackDetector;
import com.vallerel.scoreboard.StateRollbackDetector;
import com.vallerel.view.CommonOptionsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 加时选择框。
 */
public class OvertimeSelectionDialog extends CommonOptionsDialog<Integer> {
    private static final int MIN = 1;

    /**
     * The highest item number loadItems may list. It is always the requested count plus one, so a
     * count of 3 gives 4.
     */
    private int max;

    private int currentQuarter;

    /**
     * Set by setCurrentQuarter and cleared by loadItems, so onStart knows whether the list must be
     * rebuilt.
     */
    private boolean dataChanged = false;

    /**
     * Created on first need and then reused, with its listeners rebound to the latest option on
     * each use.
     */
    private ReminderDialog stateRollbackRemindDialog;

    private StateRollbackDetector stateRollbackDetector;

    private OnOverTimeQuarterSelectListener onOverTimeQuarterSelectListener;

    public OvertimeSelectionDialog(Context context) {
        // MAX_VALUE - 1 plus the one added by the next constructor gives max = Integer.MAX_VALUE
        // without overflow.
        this(context, Integer.MAX_VALUE - 1);
    }


    public OvertimeSelectionDialog(Context context, int maxQuarters) {
        super(context);
        if (maxQuarters < 0) {
            maxQuarters = 0;
        }
        // 加一次时至少也得有一个加时
        maxQuarters += 1;
        this.max = maxQuarters;
        // 设置OvertimeSelectionDialog高度
        setMaxHeight(style.DP_200);

        stateRollbackDetector = new BasketballStateRollbackDetector();
    }

    @Override
    protected void initView() {
        super.initView();

        setSelectedItemColor(Color.RED);
        setItemColor(getContext().getResources().getColor(R.color.res_colorTheme));
        setCancelButtonColor(Color.RED);
        // Both PeriodBeans use period type 10. The target quarter comes from getSelected() and
        // falls back to 1 when nothing is selected.
        setOnItemClickListener((option, position) -> {
            // 进行状态回退监测
            if (stateRollbackDetector != null) {
                PeriodBean from = new PeriodBean();
                from.setPeriodType(10);
                from.setQuarter(currentQuarter);

                PeriodBean to = new PeriodBean();
                to.setPeriodType(10);
                to.setQuarter(getSelected() == null ? 1 : getSelected().getData());

                boolean isStateRollback = stateRollbackDetector.isStateRollback(from, to);
                if (isStateRollback) {
                    // 需用用户进一步操作来确定是否更改状态
                    showStateRollbackDialog(option);
                    // The listener is not called here; only the reminder's positive button
                    // forwards the choice.
                    return;
                }
            }

            if (onOverTimeQuarterSelectListener != null) {
                onOverTimeQuarterSelectListener.onOverTimeQuarterSelected(OvertimeSelectionDialog.this, option.getData());
            }
        });

        setTitle("加时状态");
    }

    @Override
    protected void onStart() {
        // Reloading before super.onStart puts the new items in place before the dialog appears.
        if (dataChanged) {
            loadItems();
        }
        super.onStart();
    }

    public void setQuarterCount(int quarterCount) {
        // A count below 1 means no limit. Clamping to MAX_VALUE - 1 keeps the +1 from overflowing,
        // so 3 gives 4 and 0 gives Integer.MAX_VALUE.
        max = Math.min(Integer.MAX_VALUE - 1, quarterCount < 1 ? Integer.MAX_VALUE - 1 : quarterCount) + 1;
    }

    public void setCurrentQuarter(int quarter) {
        final int current = currentQuarter;
        // True when the quarter differs, and also when both are 0, so a first call with 0 still
        // causes the first load.
        dataChanged = (current == 0 && current == quarter) || quarter != current;
        currentQuarter = Math.min(max, quarter);
    }

    private void loadItems() {
        List<Option<Integer>> data = new ArrayList<>();
        // Lists one more than the current overtime, capped at max. With current 2 and max 4 this
        // gives items 1 to 3 with 2 selected; current 0 gives only item 1.
        int end = Math.min(currentQuarter + 1, max);
        for (int i = MIN; i <= end; i++) {
            data.add(buildItem(i, "加时" + i, currentQuarter == i));
        }
        setData(data);

        dataChanged = false;
    }

    private void showStateRollbackDialog(Option<Integer> option) {
        if (stateRollbackRemindDialog == null) {
            stateRollbackRemindDialog = ReminderDialog.of(getContext())
                .setTitle(getContext().getResources().getString(R.string.res_remind))
                .setShowNegativeButton(true);
            stateRollbackRemindDialog.setCanceledOnTouchOutside(false);
        }
        stateRollbackRemindDialog.setContent("是否修改当前比赛状态为 “" + option.getData() + "”")
            .setOnPositiveClickListener(dialog1 -> {
                if (onOverTimeQuarterSelectListener != null) {
                    onOverTimeQuarterSelectListener.onOverTimeQuarterSelected(OvertimeSelectionDialog.this, option.getData());
                }
                dialog1.dismiss();
            })
            .setOnNegativeClickListener(dialog12 -> {
                // Cancelling moves the highlight back to the current overtime and refreshes every
                // row, so the clicked item no longer looks chosen.
                setSelected(currentQuarter);
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
                dialog12.dismiss();
            });
        // Stops a second show while the dialog is open; its content and listeners have still been
        // updated to this option.
        if (stateRollbackRemindDialog.isShowing()) {
            return;
        }
        stateRollbackRemindDialog.show();
    }

    public void setOnOverTimeQuarterSelectListener(OnOverTimeQuarterSelectListener onOverTimeQuarterSelectListener) {
        this.onOverTimeQuarterSelectListener = onOverTimeQuarterSelectListener;
    }

    /**
     * 设置状态回退监测器
     */
    public void setStateRollbackDetector(StateRollbackDetector stateRollbackDetector) {
        // Passing null turns off the rollback check, so each click goes straight to the listener.
        this.stateRollbackDetector = stateRollbackDetector;
    }

    public interface OnOverTimeQuarterSelectListener {
        void onOverTimeQuarterSelected(OvertimeSelectionDialog dialog, int quarter);
    }
}

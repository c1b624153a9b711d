package com.vallerel.scoreboard.football;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vallerel.view.CommonOptionsDialog;

/**
 * Chooses how the time of football events is recorded while the match clock counts down: as the
 * count-down clock shows it, or converted to the count-up match time.
 */
public class EventTimeTypeDialog extends CommonOptionsDialog<Boolean> {

    private OnCheckChangedListener onCheckChangedListener;

    public EventTimeTypeDialog(@NonNull Context context, boolean countDown) {
        super(context);
        setTitle("事件时间记录方式");
        // Option data TRUE stands for count-down mode, and the item that matches the current mode
        // starts checked.
        addItem(buildItem(Boolean.FALSE, "正计时（比赛进行时间）", !countDown),
                buildItem(Boolean.TRUE, "倒计时（与计时器一致）", countDown));
        // Passes the picked option's data on without comparing it to the current mode. Nothing
        // happens while no listener is set.
        setOnItemClickListener((option, position) -> {
            if (onCheckChangedListener != null) {
                onCheckChangedListener.onRuleCheckChanged(option.getData());
            }
        });
    }

    /**
     * Shows the dialog with the current mode highlighted.
     */
    public void show(boolean countDown) {
        setSelected(countDown);
        show();
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }

    public interface OnCheckChangedListener {
        void onRuleCheckChanged(boolean isCheckCountDown);
    }
}

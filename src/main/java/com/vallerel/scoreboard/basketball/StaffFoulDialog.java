package com.vallerel.scoreboard.basketball;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vallerel.commonmodle.R;
import com.vallerel.view.CommonOptionsDialog;

/**
 * Foul options for a coach or other team staff member. The listener gets the basketball command
 * type of the chosen foul (14 technical, 18 disqualifying, as on the player control panels).
 */
public class StaffFoulDialog extends CommonOptionsDialog<Integer> {

    private final boolean landscape;
    private int teamId;
    private OnOptionClickListener onOptionClickListener;

    public StaffFoulDialog(@NonNull Context context, boolean landscape) {
        super(context);
        this.landscape = landscape;
        setTitle(context.getResources().getString(R.string.res_foul));
        addItem(buildItem(14, context.getResources().getString(R.string.res_fangui_jishu), false),
                buildItem(18, context.getResources().getString(R.string.res_fangui_duoquan), false));
        setOnItemClickListener((option, position) -> {
            if (onOptionClickListener != null) {
                onOptionClickListener.onOptionClicked(this, option.getData());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (landscape) {
            setMaxHeight((int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8f));
        }
    }

    /**
     * Shows the options for the staff of the given team (or side position).
     */
    public void show(int teamId) {
        this.teamId = teamId;
        show();
    }

    public int getTeamId() {
        return teamId;
    }

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    public interface OnOptionClickListener {
        void onOptionClicked(StaffFoulDialog dialog, int command);
    }
}

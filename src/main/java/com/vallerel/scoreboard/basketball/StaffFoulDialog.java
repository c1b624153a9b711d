package com.vallerel.scoreboard.basketball;

import android.content.Context;

import androidx.annotation.NonNull;

import co.vallerel.common.constants.MatchCommand;

import com.vallerel.commonmodle.R;
import com.vallerel.view.CommonOptionsDialog;

/**
 * Foul options for a coach or other team bench member. The listener gets the basketball command
 * type of the chosen foul: C (technical foul of the coach), B (technical foul of other bench
 * personnel, charged to the coach) or D (disqualifying foul), see MatchCommand.Basketball.
 */
public class StaffFoulDialog extends CommonOptionsDialog<Integer> {

    private final boolean landscape;
    private int teamId;
    private OnOptionClickListener onOptionClickListener;

    public StaffFoulDialog(@NonNull Context context, boolean landscape) {
        super(context);
        this.landscape = landscape;
        setTitle(context.getResources().getString(R.string.res_foul));
        addItem(buildItem(MatchCommand.Basketball.COACH_C, "教练技术犯规 (C)", false),
                buildItem(MatchCommand.Basketball.COACH_B, "替补席技术犯规 (B)", false),
                buildItem(MatchCommand.Basketball.COACH_D, "取消比赛资格 (D)", false));
        setOnItemClickListener((option, position) -> {
            if (onOptionClickListener != null) {
                // The listener gets the MatchCommand value held by the item, not its list
                // position.
                onOptionClickListener.onOptionClicked(this, option.getData());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (landscape) {
            // In landscape the list is capped at 80% of screen height; for example, a 1080 px tall
            // screen gives 864 px.
            setMaxHeight((int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8f));
        }
    }

    /**
     * Shows the options for the staff of the given team (or side position).
     */
    public void show(int teamId) {
        // The team is stored for getTeamId() because the listener only gets the command. The same
        // dialog can be shown for either team.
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

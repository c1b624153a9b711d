/*
 * Turns taps on a football control panel into score corrections or penalty-shootout results for
 * two optional listeners. The constructor sizes the panel and registers this holder as click
 * listener on the item view, on every direct TextView child of both button rows, and on the close
 * icon. The second row is shown only between switchToPenaltyKickMode and backToDefaultMode.
 * onClick maps the tapped view's id to a +1 or -1 change for one side, or to a shot result, and
 * reports it.
 */
package com.vallerel.livepusher.camerapush.ui.viewholder;

import com.vallerel.livepusher.ui.viewholder.BaseViewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;

import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.scoreboard.OnPenaltyShootListener;
import com.vallerel.livepusher.ui.scoreboard.OnScoreChangedListener;

public class FootballControlBoardHolder extends BaseViewHolder implements View.OnClickListener {
    private OnScoreChangedListener onScoreChangedListener;
    private OnPenaltyShootListener onPenaltyShootListener;

    /**
     * Kept as a field because the mode switches toggle this row's visibility after construction.
     */
    private LinearLayout llLine2;

    public FootballControlBoardHolder(View itemView) {
        super(itemView);

        LinearLayout llContainer = itemView.findViewById(R.id.ll_container);
        // The panel width comes from MethodBean.calDesign with a design value of 480, and its
        // height wraps its content.
        MethodBean.setLayoutSize(llContainer, MethodBean.calDesign(480.0), ViewGroup.LayoutParams.WRAP_CONTENT);

        // The item view fills its parent, so taps that no child handles reach this holder's
        // onClick.
        MethodBean.setLayoutSize(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        itemView.setOnClickListener(this);

        // Only direct TextView children are wired; a TextView nested deeper in the row gets no
        // listener.
        setChildViewClickListener(itemView.findViewById(R.id.ll_line1));

        llLine2 = itemView.findViewById(R.id.ll_line2);
        setChildViewClickListener(llLine2);

        itemView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * A null listener means score changes are dropped.
     */
    public void setOnScoreChangedListener(OnScoreChangedListener l) {
        onScoreChangedListener = l;
    }

    public void setOnPenaltyShootListene(OnPenaltyShootListener l) {
        onPenaltyShootListener = l;
    }

    public void switchToPenaltyKickMode() {
        llLine2.setVisibility(View.VISIBLE);
    }

    public void backToDefaultMode() {
        llLine2.setVisibility(View.GONE);
    }

    /**
     * Scans one level of children only, so views inside nested groups are not wired.
     */
    private void setChildViewClickListener(ViewGroup vgContainer) {
        for (int i = 0; i < vgContainer.getChildCount(); i++) {
            View view = vgContainer.getChildAt(i);
            if (view instanceof TextView) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // These defaults apply to any click that matches no score button, such as the close icon
        // or the item view background: the panel is hidden and a change of 0 is reported for the
        // home side.
        int value = 0;
        boolean forAway = false;
        if (v.getId() == R.id.tv_left_add_1) {
            value = 1;
        } else if (v.getId() == R.id.tv_left_sub_1) {
            value = -1;
        } else if (v.getId() == R.id.tv_right_add_1 || v.getId() == R.id.tv_right_add_1) {
            value = 1;
            forAway = true;
        } else if (v.getId() == R.id.tv_right_sub_1) {
            value = -1;
            forAway = true;
        } else if (v.getId() == R.id.iv_close) {
            hideView();
        } else if (v.getId() == R.id.tv_left_shoot) {
            // The first argument is true for shoot buttons and false for dismissed ones; the
            // second is true for the right-side buttons.
            if (onPenaltyShootListener != null) {
                onPenaltyShootListener.onPenaltyShoot(true, false);
            }
            // Returning here keeps the panel open during a shootout and skips the score callback.
            return;
        } else if (v.getId() == R.id.tv_right_shoot) {
            if (onPenaltyShootListener != null) {
                onPenaltyShootListener.onPenaltyShoot(true, true);
            }
            return;
        } else if (v.getId() == R.id.tv_left_dismissed) {
            if (onPenaltyShootListener != null) {
                onPenaltyShootListener.onPenaltyShoot(false, false);
            }
            return;
        } else if (v.getId() == R.id.tv_right_dismissed) {
            if (onPenaltyShootListener != null) {
                onPenaltyShootListener.onPenaltyShoot(false, true);
            }
            return;
        } else if (v.getId() == R.id.iv_close) {
            hideView();
            return;
        }

        // Reached by the four score buttons and by unmatched clicks; for example tv_right_sub_1
        // gives value -1 with forAway true, and the panel is hidden before the listener is called.
        hideView();

        if (onScoreChangedListener != null) {
            onScoreChangedListener.onScoreChanged(value, forAway);
        }
    }
}

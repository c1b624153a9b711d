/*
 * Shows a basketball score panel whose buttons add or subtract one to three points for either side
 * and then close the panel. The constructor wires every TextView in the four add and subtract rows
 * to onClick. onClick turns the tapped id into a signed amount and a side, passes them to the
 * OnScoreChangedListener if one is set, and hides the view. Tapping the close icon or the root
 * only hides the panel.
 */
package com.vallerel.livepusher.camerapush.ui.viewholder;

import com.vallerel.livepusher.ui.viewholder.BaseViewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;

import com.vallerel.livepusher.R;
import com.vallerel.livepusher.ui.scoreboard.OnScoreChangedListener;

public class BasketballControlBoardHolder extends BaseViewHolder
        implements View.OnClickListener {
    private OnScoreChangedListener onScoreChangedListener;

    public BasketballControlBoardHolder(View view) {
        super(view);

        LinearLayout llContainer = view.findViewById(R.id.ll_container);
        MethodBean.setLayoutSize(llContainer, MethodBean.calDesign(440), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only direct TextView children of each row get the listener, so a button nested one level
        // deeper does nothing.
        setViewClickListener(view.findViewById(R.id.ll_left_sub_score));
        setViewClickListener(view.findViewById(R.id.ll_left_add_score));
        setViewClickListener(view.findViewById(R.id.ll_right_sub_score));
        setViewClickListener(view.findViewById(R.id.ll_right_add_score));

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.ll_root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int add = 0;
        boolean home = false;
        // Left-side ids leave home false and right-side ids set it true. For example, tapping
        // tv_right_sub_2 sends onScoreChanged(-2, true) and then hides the panel.
        if (v.getId() == R.id.tv_left_add_1) {
            add = 1;
        } else if (v.getId() == R.id.tv_left_add_2) {
            add = 2;
        } else if (v.getId() == R.id.tv_left_add_3) {
            add = 3;
        } else if (v.getId() == R.id.tv_left_sub_1) {
            add = -1;
        } else if (v.getId() == R.id.tv_left_sub_2) {
            add = -2;
        } else if (v.getId() == R.id.tv_left_sub_3) {
            add = -3;
        } else if (v.getId() == R.id.tv_right_add_1) {
            add = 1;
            home = true;
        } else if (v.getId() == R.id.tv_right_add_2) {
            add = 2;
            home = true;
        } else if (v.getId() == R.id.tv_right_add_3) {
            add = 3;
            home = true;
        } else if (v.getId() == R.id.tv_right_sub_1) {
            add = -1;
            home = true;
        } else if (v.getId() == R.id.tv_right_sub_2) {
            add = -2;
            home = true;
        } else if (v.getId() == R.id.tv_right_sub_3) {
            add = -3;
            home = true;
        } else if (v.getId() == R.id.iv_close || v.getId() == R.id.ll_root) {
            hideView();
            return;
        }

        // An id that matches none of the branches still reaches this point and reports add 0 with
        // home false.
        if (onScoreChangedListener != null) {
            onScoreChangedListener.onScoreChanged(add, home);
        }
        hideView();
    }

    @Override
    public void showView() {
        super.showView();
    }

    @Override
    public void hideView() {
        super.hideView();
    }

    /**
     * The argument must be a non-null LinearLayout. The findViewById result is cast to that type
     * at each call, so a view of another type throws ClassCastException there.
     */
    private void setViewClickListener(LinearLayout ll) {
        for (int i = 0; i < ll.getChildCount(); i++) {
            View view = ll.getChildAt(i);
            if (view instanceof TextView) {
                view.setOnClickListener(this);
            }
        }
    }

    public void setOnScoreChangedListener(OnScoreChangedListener onScoreChangedListener) {
        this.onScoreChangedListener = onScoreChangedListener;
    }
}

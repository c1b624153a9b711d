/*
 * Football variant of EditScorePopDialog. initView binds the layout's PopControlFrameLayout and
 * two button rows, sizes and pads the content, and routes every TextView in both rows to onClick.
 * onClick turns the tapped id into either a penalty event for OnPenaltyScoreChangedListener or a
 * +1/-1 change for the inherited mScoreChangedListener. setButtonStyle colours both rows only when
 * forced. setMode and setButtonStyle rely on the rows bound in initView.
 */
package com.vallerel.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;

import com.vallerel.commonmodle.R;

/**
 * Football score popup: +1/-1 for each team and, in penalty shoot-out mode (mode 1), a scored /
 * missed penalty button for each team.
 */
public class FBPopControlView extends EditScorePopDialog implements View.OnClickListener {

    private LinearLayout llContainer;
    private LinearLayout llPenalty;
    private OnPenaltyScoreChangedListener mPenaltyScoreChangedListener;

    public FBPopControlView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_pop_control_football;
    }

    @Override
    protected void initView() {
        // super.initView installs the tap-outside-to-dismiss listener.
        super.initView();
        // mPopContent must be bound before the setters below, since each one touches the layout
        // only when it is non-null.
        mPopContent = findViewById(R.id.pfl_content);
        llContainer = findViewById(R.id.ll_container);
        llPenalty = findViewById(R.id.ll_penalty);

        // The width is 414 design units; WRAP_CONTENT height is measured later, when the popup
        // starts.
        setContentWidth(MethodBean.calDesign(414));
        setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setConner(style.DP_8);
        setTriangleWidth(style.DP_16);
        // The bottom padding adds DP_16, the triangle height, so the buttons clear the triangle
        // drawn at the default bottom side.
        setContentPadding(style.DP_19, style.DP_14, style.DP_19, style.DP_14 + style.DP_16);
        llPenalty.setPadding(0, style.DP_14, 0, 0);

        setAllButtonListener(llContainer, this);
        setAllButtonListener(llPenalty, this);
    }

    /**
     * 0: normal play, only the score buttons; 1: penalty shoot-out, the penalty buttons as well.
     */
    public void setMode(int mode) {
        // Any mode other than 1 hides the row; GONE also removes its height from the popup.
        llPenalty.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    public void setOnPenaltyScoreChangedListener(OnPenaltyScoreChangedListener listener) {
        mPenaltyScoreChangedListener = listener;
    }

    @Override
    protected void setButtonStyle(boolean force) {
        // Skipped when no team colour changed since the last show.
        if (!force) {
            return;
        }
        applyButtonStyle(llContainer);
        for (int i = 0; i < llPenalty.getChildCount(); i++) {
            View child = llPenalty.getChildAt(i);
            if (child instanceof TextView) {
                // Left-side ids are home; every other TextView in the row, including unknown ones,
                // takes the away colour.
                boolean home = child.getId() == R.id.tv_penalty_in_left || child.getId() == R.id.tv_penalty_miss_left;
                MethodBean.setTextViewSize_28((TextView) child);
                child.setPadding(style.DP_8, style.DP_4, style.DP_8, style.DP_4);
                setButtonColor((TextView) child, getColor(home));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Penalty buttons return here, so they never reach the score listener.
        if (id == R.id.tv_penalty_in_left || id == R.id.tv_penalty_miss_left
                || id == R.id.tv_penalty_in_right || id == R.id.tv_penalty_miss_right) {
            if (mPenaltyScoreChangedListener != null) {
                // For example, tv_penalty_miss_right gives scored=false, home=false.
                boolean scored = id == R.id.tv_penalty_in_left || id == R.id.tv_penalty_in_right;
                boolean home = id == R.id.tv_penalty_in_left || id == R.id.tv_penalty_miss_left;
                mPenaltyScoreChangedListener.onPenaltyScoreChanged(scored, home);
            }
            return;
        }
        // An unmatched id keeps score 0 and isHome false, and the listener still receives
        // onScoreChanged(0, false).
        int score = 0;
        boolean isHome = false;
        if (id == R.id.tv_add_left) {
            score = 1;
            isHome = true;
        } else if (id == R.id.tv_sub_left) {
            score = -1;
            isHome = true;
        } else if (id == R.id.tv_add_right) {
            score = 1;
        } else if (id == R.id.tv_sub_right) {
            score = -1;
        }
        if (mScoreChangedListener != null) {
            mScoreChangedListener.onScoreChanged(score, isHome);
        }
    }

    public interface OnPenaltyScoreChangedListener {
        void onPenaltyScoreChanged(boolean scored, boolean isHome);
    }
}

/*
 * Builds a score-edit pop-up with up to three rows of buttons. Each tap becomes a point change for
 * the left or right side and is passed to the inherited score listener. initView sizes the pop-up
 * and wires every button in the rows to onClick. onStart then shows or hides the third row from
 * the rules value given at construction, so the row set can differ per instance.
 */
package com.vallerel.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import co.vallerel.common.MethodBean;

import com.vallerel.commonmodle.R;

/**
 * 得分控制pop的实现
 */
public class BSPopControlView extends EditScorePopDialog implements View.OnClickListener {

    private LinearLayout llRow3;
    private LinearLayout llRow2;
    private LinearLayout llRow1;

    /**
     * Row-3 toggle read in onStart: only the value 5 shows the row, and any other value hides it.
     * It is set only by the constructors.
     */
    private int rules;


    public BSPopControlView(Context context,int rules) {
        super(context);
        this.rules = rules;
    }

    /**
     * This variant hands the fullscreen flag to the parent and fixes rules at 5, so all three rows
     * show.
     */
    public BSPopControlView(Context context, boolean fullscreen) {
        super(context, fullscreen);
        this.rules = 5;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_scoreboard_b_pop_control;
    }

    @Override
    public void onClick(View v) {
        // An id outside the twelve buttons keeps these defaults, so the listener is still called
        // with a change of 0 for the right side.
        int scoreChanged = 0;
        boolean scoreLeft = false;

        int id = v.getId();

        if (id == R.id.tv_add_left) {
            scoreChanged = 1;
            scoreLeft = true;
        } else if (id == R.id.tv_sub_left) {
            scoreChanged = -1;
            scoreLeft = true;
        } else if (id == R.id.tv_add_right) {
            scoreChanged = 1;
            scoreLeft = false;
        } else if (id == R.id.tv_sub_right) {
            scoreChanged = -1;
            scoreLeft = false;
        } else if (id == R.id.tv_add_2_left) {
            scoreChanged = 2;
            scoreLeft = true;
        } else if (id == R.id.tv_sub_2_left) {
            scoreChanged = -2;
            scoreLeft = true;
        } else if (id == R.id.tv_add_2_right) {
            scoreChanged = 2;
            scoreLeft = false;
        } else if (id == R.id.tv_sub_2_right) {
            scoreChanged = -2;
            scoreLeft = false;
        } else if (id == R.id.tv_add_3_left) {
            scoreChanged = 3;
            scoreLeft = true;
        } else if (id == R.id.tv_sub_3_left) {
            scoreChanged = -3;
            scoreLeft = true;
        } else if (id == R.id.tv_add_3_right) {
            scoreChanged = 3;
            scoreLeft = false;
        } else if (id == R.id.tv_sub_3_right) {
            scoreChanged = -3;
            scoreLeft = false;
        }

        // The score is only reported here, never applied; for example tv_sub_2_right yields (-2,
        // false). With no listener set, the tap is dropped.
        if (mScoreChangedListener != null) {
            mScoreChangedListener.onScoreChanged(scoreChanged, scoreLeft);
        }
    }

    @Override
    public void initView() {
        super.initView();

        mPopContent = findViewById(R.id.pfl_content);

        // Landscape uses a fixed design width, while portrait spans the full screen width in
        // pixels.
        int clavicleLeftWidth = mLandscape ? MethodBean.calDesign(400.0) : getContext().getResources().getDisplayMetrics().widthPixels;
        int clavicleRightWidth = style.DP_16;
        int bottomHeight = style.DP_200;
        setContentWidth(clavicleLeftWidth);
        setContentHeight(bottomHeight);
        setConner(style.DP_4);
        setTriangleWidth(clavicleRightWidth);

        llRow3 = mPopContent.findViewById(R.id.ll_row3);
        llRow2 = mPopContent.findViewById(R.id.ll_row2);
        llRow1 = mPopContent.findViewById(R.id.ll_row1);
        // All rows share the side padding. row3 has no top padding, row1 no bottom padding and
        // row2 both, so the 14dp gaps fall between rows.
        llRow3.setPadding(style.DP_19,0,style.DP_19,style.DP_14);
        llRow2.setPadding(style.DP_19,style.DP_14,style.DP_19,style.DP_14);
        llRow1.setPadding(style.DP_19,style.DP_14,style.DP_19,0);
        setAllButtonListener(llRow3, this);
        setAllButtonListener(llRow2, this);
        setAllButtonListener(llRow1, this);
    }

    @Override
    protected void setButtonStyle(boolean force) {
        // Styling is reapplied only when forced; a false call does nothing.
        if (force) {
            applyButtonStyle(llRow3);
            applyButtonStyle(llRow2);
            applyButtonStyle(llRow1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start after super.onStart, so llRow3 must already be bound by initView.
        llRow3.setVisibility(rules == 5 ? View.VISIBLE : View.GONE);
    }
}

/*
 * Runs a badminton score-editing popup built on EditScorePopDialog. initView picks up the inflated
 * views, sizes the content area, pointer triangle and corners, and attaches this class as click
 * listener to the container's buttons. onClick turns four button ids into a +1 or -1 delta plus a
 * side flag and passes both to the inherited score listener.
 */
package com.vallerel.scoreboard.roundmatch.badminton;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import co.vallerel.common.MethodBean;

import com.vallerel.commonmodle.R;
import com.vallerel.view.EditScorePopDialog;

public class BadmintonPopControlView extends EditScorePopDialog implements View.OnClickListener {
    private LinearLayout llContainer;

    public BadmintonPopControlView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_pop_control_badminton;
    }

    @Override
    protected void initView() {
        super.initView();

        llContainer = findViewById(R.id.ll_container);
        // mPopContent is inherited, so it is assigned here before the size, triangle and padding
        // setters below are called.
        mPopContent = findViewById(R.id.pfl_content);

        int mWidth = MethodBean.calDesign(420.0);
        int mHeight = style.DP_88;

        setContentWidth(mWidth);
        setContentHeight(mHeight);

        setTriangleWidth(style.DP_16);
        setConner(style.DP_4);

        setTriangleOffsetX(style.DP_131);

        setContentPadding(style.DP_19, style.DP_20, style.DP_19, 0);
        // This needs llContainer, so it comes after the findViewById above; each button found in
        // it then routes to onClick.
        setAllButtonListener(llContainer, this);
    }

    @Override
    protected void setButtonStyle(boolean isLeft) {
        // Only the left-side call restyles llContainer; a call with false changes nothing here.
        if (isLeft) {
            applyButtonStyle(llContainer);
        }
    }

    @Override
    public void onClick(View v) {
        // An id outside the four below keeps these defaults, so the listener gets a delta of 0 for
        // the right side.
        int scoreToAdd = 0;
        boolean isLeft = false;

        final int id = v.getId();
        if (id == R.id.tv_add_left) {
            scoreToAdd = 1;
            isLeft = true;
        } else if (id == R.id.tv_sub_left) {
            scoreToAdd = -1;
            isLeft = true;
        } else if (id == R.id.tv_add_right) {
            scoreToAdd = 1;
        } else if (id == R.id.tv_sub_right) {
            scoreToAdd = -1;
        }

        // The change is dropped if no listener is set; for example, tv_sub_left gives
        // onScoreChanged(-1, true).
        if (mScoreChangedListener != null) {
            mScoreChangedListener.onScoreChanged(scoreToAdd, isLeft);
        }
    }
}

/*
 * Builds a fixed-size foul pop-up with a single row of plus and minus buttons for each side. Taps
 * are reported to the inherited score listener as changes of one. initView sizes the panel, sets
 * its pointer offset and padding, and wires the row's buttons to onClick.
 */
package com.vallerel.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import co.vallerel.common.MethodBean;

import com.vallerel.commonmodle.R;

/**
 * 犯规pop的实现
 */
public class BSPopFoulView extends EditScorePopDialog implements View.OnClickListener {

    private LinearLayout llRow1;

    public BSPopFoulView(Context context) {
        super(context);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.res_scoreboard_b_pop_fangui;
    }

    @Override
    protected void initView() {
        super.initView();

        mPopContent = findViewById(R.id.pfl_content);

        // Looked up on the dialog itself rather than on mPopContent, unlike the control pop-up.
        llRow1 = findViewById(R.id.ll_row1);

        int clavicleLeftWidth = MethodBean.calDesign(400.0);
        int clavicleRightWidth = style.DP_16;
        int bottomHeight = style.DP_88;
        setContentWidth(clavicleLeftWidth);
        setContentHeight(bottomHeight);
        setConner(style.DP_4);
        setTriangleWidth(clavicleRightWidth);
        setTriangleOffsetX(mTriangleOffsetX);//设置triangle X轴偏移量
        setContentPadding(style.DP_19,style.DP_10,style.DP_19,0);

        setAllButtonListener(llRow1, this);
    }

    @Override
    public void onClick(View v) {
        // An unknown id keeps 0 and the right side, and the listener is still called with that
        // pair; for example tv_sub_left yields (-1, true).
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
        }


        if (mScoreChangedListener != null) {
            mScoreChangedListener.onScoreChanged(scoreChanged, scoreLeft);
        }

    }

    @Override
    protected void setButtonStyle(boolean force) {
        // Without force, no styling happens; with it, row 1 is the only row to style.
        if (!force) {
            return;
        }
        applyButtonStyle(llRow1);
    }
}

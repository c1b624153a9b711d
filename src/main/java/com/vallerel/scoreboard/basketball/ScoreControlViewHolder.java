/*
 * Turns taps on the basketball control panel into callbacks: score buttons report a signed point
 * change and a side, and the other buttons report possession, pause and foul changes. The
 * constructor pads the four button containers and, through setButtonsStyle, sizes and wires each
 * direct child by its tag, so only tagged children ever reach onClick or onLongClick. For pauses
 * and fouls a click adds one and a long click subtracts one, and each event is dropped while its
 * listener is null. Two mask views can be shown over the panels together.
 */
package com.vallerel.scoreboard.basketball;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;

import com.vallerel.commonmodle.R;

public class ScoreControlViewHolder extends BLEControlVH implements
        View.OnClickListener, View.OnLongClickListener {

    private OnChangeScoreListener onChangeScoreListener;
    private OnBallControlListener onBallControlListener;
    private OnChangePauseListener onChangePauseListener;
    private OnChangeFoulListener onChangeFoulListener;
    /**
     * Overlays for the left and right panels, toggled together by setShowMask.
     */
    private final View vMaskLeft;
    private final View vMaskRight;

    public ScoreControlViewHolder(View itemView) {
        super(itemView);

        GridLayout glLeftCtrl = findView(R.id.gl_left_ctrl);
        MethodBean.setMargin(glLeftCtrl, style.DP_2, 0, style.DP_2, 0);
        glLeftCtrl.setPadding(0, style.DP_4, 0, style.DP_8);
        // Styles and wires only the grid's direct children; buttons nested deeper are not visited.
        setButtonsStyle(glLeftCtrl);

        LinearLayout llLeftOptions = findView(R.id.ll_left_options);
        llLeftOptions.setPadding(style.DP_6, 0, style.DP_6, 0);
        setButtonsStyle(llLeftOptions);

        GridLayout glRightCtrl = findView(R.id.gl_right_ctrl);
        MethodBean.setMargin(glRightCtrl, style.DP_2, 0, style.DP_2, 0);
        glRightCtrl.setPadding(0, style.DP_4, 0, style.DP_8);
        setButtonsStyle(glRightCtrl);

        LinearLayout llRightOptions = findView(R.id.ll_right_options);
        llRightOptions.setPadding(style.DP_6, 0, style.DP_6, 0);
        setButtonsStyle(llRightOptions);

        vMaskLeft = findView(R.id.v_left_mark);
        MethodBean.setMargin(vMaskLeft, style.DP_4, style.DP_4, style.DP_4, style.DP_4);
        vMaskRight = findView(R.id.v_right_mark);
        MethodBean.setMargin(vMaskRight, style.DP_4, style.DP_4, style.DP_4, style.DP_4);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Left buttons pass true and right ones false; sub_1 sends -1, so the listener gets a
        // signed delta, not a new total.
        if (id == R.id.tv_left_add_1) {
            changeScore(1, true);

        } else if (id == R.id.tv_left_add_2) {
            changeScore(2, true);

        } else if (id == R.id.tv_left_add_3) {
            changeScore(3, true);

        } else if (id == R.id.tv_left_sub_1) {
            changeScore(-1, true);

        } else if (id == R.id.tv_right_add_1) {
            changeScore(1, false);

        } else if (id == R.id.tv_right_add_2) {
            changeScore(2, false);

        } else if (id == R.id.tv_right_add_3) {
            changeScore(3, false);

        } else if (id == R.id.tv_right_sub_1) {
            changeScore(-1, false);

        } else if (id == R.id.tv_left_ball_control) {
            if (null != onBallControlListener) {
                // 1 and 2 are the same side codes that ScoreBoardViewHolder.setBallControl reads.
                onBallControlListener.onBallControlClicked(1);
            }

        } else if (id == R.id.tv_left_pause) {
            if (null != onChangePauseListener) {
                // Left sends true and right sends false, so the side can be told from the call
                // itself.
                onChangePauseListener.onChangePausedNum(1, true);
            }
        } else if (id == R.id.tv_left_foul) {
            if (null != onChangeFoulListener) {
                onChangeFoulListener.onChangeFoulNum(1, true);
            }

        } else if (id == R.id.tv_right_ball_control) {
            if (null != onBallControlListener) {
                onBallControlListener.onBallControlClicked(2);
            }

        } else if (id == R.id.tv_right_paused) {
            if (null != onChangePauseListener) {
                onChangePauseListener.onChangePausedNum(1, false);
            }

        } else if (id == R.id.tv_right_foul) {
            if (null != onChangeFoulListener) {
                onChangeFoulListener.onChangeFoulNum(1, false);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only pauses and fouls subtract here. Returning true for every id consumes the press, so
        // no click, and no +1, follows the long press.
        int id = v.getId();
        if (id == R.id.tv_left_pause) {
            if (null != onChangePauseListener) {
                onChangePauseListener.onChangePausedNum(-1, true);
            }
        } else if (id == R.id.tv_left_foul) {
            if (null != onChangeFoulListener) {
                onChangeFoulListener.onChangeFoulNum(-1, true);
            }
        } else if (id == R.id.tv_right_paused) {
            if (null != onChangePauseListener) {
                onChangePauseListener.onChangePausedNum(-1, false);
            }
        } else if (id == R.id.tv_right_foul) {
            if (null != onChangeFoulListener) {
                onChangeFoulListener.onChangeFoulNum(-1, false);
            }
        }
        return true;
    }

    public void setShowMask(boolean isShow) {
        // GONE removes both masks from the layout, and the two always change together.
        vMaskLeft.setVisibility(isShow ? View.VISIBLE : View.GONE);
        vMaskRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The one path from score buttons to the listener; the change is dropped when none is set.
     */
    private void changeScore(int score, boolean isLeft) {
        if (null != onChangeScoreListener) {
            onChangeScoreListener.onChangeScore(score, isLeft);
        }
    }

    /**
     * Tags are compared with string resources, so a child's tag must equal res_ble_control_num or
     * res_ble_control_options; untagged or other children keep their look and get no listener.
     */
    private void setButtonsStyle(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            Object tag = view.getTag();
            if (null != tag) {

                if (view.getContext().getString(R.string.res_ble_control_num).equals(tag)) {
                    setNumButtonStyle(view);

                } else if (view.getContext().getString(R.string.res_ble_control_options).equals(tag)) {
                    setOptionsButtonStyle(view);
                }
            }
        }
    }

    /**
     * Long-click is not registered here, so a long press on a score button still ends in a click.
     */
    private void setNumButtonStyle(View view) {
        view.setPadding(0, style.DP_6, 0, style.DP_6);
        if (view instanceof TextView) {
            MethodBean.setTextViewSize_40((TextView) view);
        }
        MethodBean.setMargin(view, style.DP_4, style.DP_4, style.DP_4, style.DP_4);
        view.setOnClickListener(this);
    }

    /**
     * Both click and long click go to this holder, which lets pause and foul buttons count down on
     * a long press.
     */
    private void setOptionsButtonStyle(View view) {
        view.setPadding(style.DP_4, style.DP_6, style.DP_4, style.DP_6);
        if (view instanceof TextView) {
            MethodBean.setTextViewSize_28((TextView) view);
        }
        MethodBean.setMargin(view, style.DP_1, 0, style.DP_1, 0);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    /**
     * Listeners are read at each event, so they can be set after construction.
     */
    public void setOnBallControlListener(OnBallControlListener onBallControlListener) {
        this.onBallControlListener = onBallControlListener;
    }

    public void setOnChangeFoulListener(OnChangeFoulListener onChangeFoulListener) {
        this.onChangeFoulListener = onChangeFoulListener;
    }

    public void setOnChangePauseListener(OnChangePauseListener onChangePauseListener) {
        this.onChangePauseListener = onChangePauseListener;
    }

    public void setOnChangeScoreListener(OnChangeScoreListener onChangeScoreListener) {
        this.onChangeScoreListener = onChangeScoreListener;
    }
}

/*
 * Builds a team tile in code: a DP_48 square logo centered at the top, the team name below it, and
 * a small win badge on the logo's top edge. Each child is created with its own id and added
 * without a layout pass. One ConstraintSet applied at the end of init then positions all three, so
 * every constructor runs the same setup.
 */
package com.vallerel.scoreboard.roundmatch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;

public class TeamInfoView extends ConstraintLayout {

    /**
     * Shared size constants; every size and margin below comes from it.
     */
    private final StyleNumbers style = StyleNumbers.I();

    private ImageView ivTeamLogo;
    private TextView tvTeamName;
    private TextView tvWinFlag;

    public TeamInfoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TeamInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TeamInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TeamInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        ivTeamLogo = new ImageView(context);
        // generateViewId gives an id that will not clash with ids from resources.
        ivTeamLogo.setId(generateViewId());
        ViewGroup.MarginLayoutParams layoutParams = new LayoutParams(style.DP_48, style.DP_48);
        layoutParams.topMargin = style.DP_6;
        ivTeamLogo.setScaleType(ImageView.ScaleType.CENTER);
        // addViewInLayout adds the child without requesting a layout, and index -1 appends it
        // after the earlier children.
        addViewInLayout(ivTeamLogo, -1, layoutParams);

        tvTeamName = new TextView(context);
        tvTeamName.setId(generateViewId());
        layoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, 0);
        layoutParams.topMargin = style.DP_4;
        MethodBean.setTextViewSize_26(tvTeamName);
        tvTeamName.setTypeface(Typeface.DEFAULT_BOLD);
        tvTeamName.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        tvTeamName.setTextColor(Color.WHITE);
        addViewInLayout(tvTeamName, -1, layoutParams);

        tvWinFlag = new TextView(context);
        tvWinFlag.setId(generateViewId());
        layoutParams = new ViewGroup.MarginLayoutParams(style.DP_30, style.DP_16);
        layoutParams.topMargin = style.DP_4;
        layoutParams.leftMargin = style.DP_32;
        MethodBean.setTextViewSize_22(tvWinFlag);
        tvWinFlag.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        tvWinFlag.setTextColor(Color.WHITE);
        tvWinFlag.setBackground(ContextCompat.getDrawable(context, R.drawable.res_bg_ring_match_win));
        // The badge is always created with its fixed text and ring background. Nothing in this
        // class changes its visibility.
        tvWinFlag.setText("胜");
        addViewInLayout(tvWinFlag, -1, layoutParams);

        ConstraintSet constraintSet = new ConstraintSet();
        // clone() copies the constraints of the views that have already been added, so it must run
        // after all three addViewInLayout calls, and each child needs its id by then.
        constraintSet.clone(this);
        // connect takes (startId, startSide, endId, endSide): the child's side is tied to the
        // parent's or a sibling's side.
        constraintSet.connect(ivTeamLogo.getId(), ConstraintSet.START, LayoutParams.PARENT_ID, ConstraintSet.START);
        // Tying both START and END to the parent centers the logo horizontally.
        constraintSet.connect(ivTeamLogo.getId(), ConstraintSet.TOP, LayoutParams.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(ivTeamLogo.getId(), ConstraintSet.END, LayoutParams.PARENT_ID, ConstraintSet.END);

        constraintSet.connect(tvTeamName.getId(), ConstraintSet.START, LayoutParams.PARENT_ID, ConstraintSet.START);
        // The name hangs from the logo's bottom and is centered horizontally the same way.
        constraintSet.connect(tvTeamName.getId(), ConstraintSet.TOP, ivTeamLogo.getId(), ConstraintSet.BOTTOM);
        constraintSet.connect(tvTeamName.getId(), ConstraintSet.END, LayoutParams.PARENT_ID, ConstraintSet.END);

        // The badge's start is tied to the logo's start and its end to the parent's end. It is
        // therefore centered in the span from the logo's left edge to the parent's right edge,
        // with its top aligned to the logo's top.
        constraintSet.connect(tvWinFlag.getId(), ConstraintSet.START, ivTeamLogo.getId(), ConstraintSet.START);
        constraintSet.connect(tvWinFlag.getId(), ConstraintSet.TOP, ivTeamLogo.getId(), ConstraintSet.TOP);
        constraintSet.connect(tvWinFlag.getId(), ConstraintSet.END, LayoutParams.PARENT_ID, ConstraintSet.END);

        // applyTo writes the constraints into each child's layout params and requests a layout.
        constraintSet.applyTo(this);
    }
}

/*
 * Shows an attached popup with four score buttons, plus and minus for the home side on the left
 * and for the away side on the right, and reports each tap to an OnScoreChangedListener as a delta
 * with a home flag. onCreate sizes the triangle-pointed frame. onAttachedToWindow works out the
 * horizontal offset of the triangle, and doAfterShow then styles the buttons and applies that
 * offset. Team colors given through the setters reach the buttons on the next show. Colors that
 * match a dark palette entry are swapped for default team colors so outlines and text stay
 * visible.
 */
package com.vallerel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ScreenUtil;

import com.lxj.xpopup.core.AttachPopupView;
import com.vallerel.commonmodle.R;
import com.vallerel.constants.TeamColor;
import com.vallerel.constants.TeamColorValue;

@Deprecated
public class FootballPopControlView extends AttachPopupView implements View.OnClickListener {
    private final StyleNumbers style = StyleNumbers.I();
    private LinearLayout llContainer;
    private PopControlFrameLayout pfl;
    private int homeColor;
    private int awayColor;
    private OnScoreChangedListener onScoreChangedListener;
    /**
     * True while a team color has been set but not yet applied; it starts true so the first show
     * always styles the buttons and attaches their click listeners.
     */
    private boolean isColorChanged = true;
    /**
     * Horizontal shift of the frame's pointer triangle, recomputed on each attach and handed to
     * the frame in doAfterShow.
     */
    private int triangleOffsetX = 0;


    public FootballPopControlView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_scoreboard_football_popup_control;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LogUtils.e(getClass().getName(), StyleNumbers.WIDTH + ", translationX=" + attachPopupContainer.getTranslationX() + ", width/375=" + StyleNumbers.WIDTH / 375f);
        llContainer = findViewById(R.id.ll_container);
        pfl = findViewById(R.id.pfl_content);
        pfl.setTriangleWidth(style.DP_16);
        pfl.setTriangleHeight(style.DP_16);
        pfl.setCorner(style.DP_8);
        pfl.setBorderWidth(style.DP_1);
        pfl.setPadding(style.DP_19, style.DP_23, style.DP_19, 0);
        MethodBean.setLayoutSize(pfl, MethodBean.calDesign(414), style.DP_88);
    }

    @Override
    public void onClick(View view) {
        // A click from any other view keeps these defaults, so the listener is still called, with
        // score 0 and isHome false.
        int score = 0;
        boolean isHome = false;
        if (view.getId() == R.id.tv_add_left) {
            score = 1;
            isHome = true;
        } else if (view.getId() == R.id.tv_sub_left) {
            score = -1;
            isHome = true;

        } else if (view.getId() == R.id.tv_add_right) {
            score = 1;
            isHome = false;
        } else if (view.getId() == R.id.tv_sub_right) {
            score = -1;
            isHome = false;
        }
        if (onScoreChangedListener != null) {
            onScoreChangedListener.onScoreChanged(score, isHome);
        }
    }

    @Override
    protected void doAfterShow() {
        // Buttons are styled and the offset is applied before super runs; the offset used here is
        // the one computed in onAttachedToWindow.
        setButtonStyle(llContainer);
        pfl.setTriangleOffsetX(triangleOffsetX);
        super.doAfterShow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The popup's x offset is taken as a magnitude, so -40 and 40 give the same shift; this
        // assignment replaces any value passed to setTriangleOffsetX before attachment.
        triangleOffsetX = Math.abs(popupInfo.offsetX);
        // On notch / cutout screens the triangle is shifted to compensate for the status bar
        boolean isCutOutScreen = false;
        // DisplayCutout exists only from API 28; older devices, and devices that report no cutout,
        // fall back to the ScreenUtil notch check below.
        if (Build.VERSION.SDK_INT >= 28) {
            DisplayCutout displayCutout = getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                isCutOutScreen = true;
            }
        }
        if (!isCutOutScreen) {
            isCutOutScreen = ScreenUtil.checkNotchScreen(getContext());
        }
        if (isCutOutScreen) {
            // Example: an offset of 40, with DP_18 at 18 and a status bar of 24, gives 40 + 18 -
            // 24 = 34.
            triangleOffsetX = triangleOffsetX + style.DP_18 - style.statusBarHeight;
        }
    }

    /**
     * Takes effect only when called after attachment, since onAttachedToWindow overwrites the
     * field.
     */
    public void setTriangleOffsetX(int triangleOffsetX) {
        this.triangleOffsetX = triangleOffsetX;
    }

    public void setHomeColor(int homeColor) {
        this.homeColor = homeColor;
        isColorChanged = true;
    }

    public void setAwayColor(int awayColor) {
        this.awayColor = awayColor;
        isColorChanged = true;
    }

    public void setOnScoreChangedListener(OnScoreChangedListener onScoreChangedListener) {
        this.onScoreChangedListener = onScoreChangedListener;
    }


    /**
     * Walks only the direct children of the container and skips any that are not TextViews; the
     * inner margins (left on the home minus, right on the away plus) and the click listeners are
     * set in the same pass.
     */
    private void setButtonStyle(ViewGroup vg) {
        if (!isColorChanged) return;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            TextView tv = (TextView) child;
            MethodBean.setTextViewSize_46(tv);
            child.setPadding(style.DP_8, 0, style.DP_8, 0);

            if (child.getId() == R.id.tv_add_left) {
                child.setBackground(getButtonBackground(getColor(true)));
                setTextColor(tv, true);
            } else if (child.getId() == R.id.tv_sub_left) {
                MethodBean.setMargin(child, style.DP_12, 0, 0, 0);
                child.setBackground(getButtonBackground(getColor(true)));
                setTextColor(tv, true);
            } else if (child.getId() == R.id.tv_add_right) {
                MethodBean.setMargin(child, 0, 0, style.DP_12, 0);
                child.setBackground(getButtonBackground(getColor(false)));
                setTextColor(tv, false);
            } else if (child.getId() == R.id.tv_sub_right) {
                child.setBackground(getButtonBackground(getColor(false)));
                setTextColor(tv, false);
            }
            child.setOnClickListener(this);
        }
        // Cleared so later shows skip restyling until a color setter runs again.
        isColorChanged = false;
    }

    private void setTextColor(TextView tv, boolean isHome) {
        if (tv == null) return;
        tv.setTextColor(getColor(isHome));
    }


    /**
     * Compares exact color ints against four TeamColor palette entries; any other shade, however
     * dark, counts as not dark.
     */
    private boolean isDarkColor(int color) {
        if (color == TeamColor.I().getColorInt(TeamColorValue.BLACK) || color == TeamColor.I().getColorInt(TeamColorValue.BLUE_BLACK) || color == TeamColor.I().getColorInt(TeamColorValue.DARK) || color == TeamColor.I().getColorInt(TeamColorValue.RED_BLACK)) {
            return true;
        }
        return false;
    }

    /**
     * Outline only: the drawable gets a stroke in the team color and rounded corners, with no fill
     * color set.
     */
    private Drawable getButtonBackground(int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(style.DP_1, color);
        gd.setCornerRadius(style.DP_5);
        return gd;
    }

    /**
     * Returns the side's color unless it is a dark palette entry, in which case the home side gets
     * TeamColor's default home color and the away side its default away color; for example, a home
     * color equal to the BLACK entry yields the default home color.
     */
    private int getColor(boolean isHome) {
        int replacement = TeamColor.DEFAULT_AWAY_COLOR;
        int color = isHome ? homeColor : awayColor;
        if (isDarkColor(color)) {
            if (isHome) {
                replacement = TeamColor.DEFAULT_HOME_COLOR;
            }
            color = TeamColor.I().getColorInt(replacement);
        }
        return color;
    }
}

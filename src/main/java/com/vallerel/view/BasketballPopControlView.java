/*
 * Shows an attached popup of home and away buttons that add or subtract 1, 2 or 3 points and
 * reports each click to an OnScoreChangedListener as a signed score plus a home flag. The setters
 * only store values. onCreate and doAfterShow copy them onto the PopControlFrameLayout, and
 * onAttachedToWindow derives the triangle offset when the direction is 3. Button borders and text
 * take the team colors, with four dark values swapped for defaults. The buttons are restyled and
 * wired to this click handler only on a show that follows a color change, so setters take effect
 * on the next show.
 */
package com.vallerel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.ScreenUtil;

import com.lxj.xpopup.core.AttachPopupView;
import com.vallerel.commonmodle.R;
import com.vallerel.constants.TeamColor;
import com.vallerel.constants.TeamColorValue;

/**
 * 主客队加减分弹框，支持横屏和竖屏
 * 正加     负减
 */
@Deprecated
public class BasketballPopControlView extends AttachPopupView implements View.OnClickListener {

    /**
     * Every dp size used below is read from these StyleNumbers fields.
     */
    private final StyleNumbers style = StyleNumbers.I();
    private PopControlFrameLayout flContent;
    private LinearLayout llRow3;
    private LinearLayout llRow2;
    private LinearLayout llRow1;
    private boolean landscape = true;//默认横屏 true：横屏 false：竖屏
    /**
     * Starts true so the first doAfterShow styles the buttons and attaches their click listeners;
     * the color setters set it again and setButtonStyle clears it.
     */
    private boolean isColorChanged = true;
    /**
     * Passed to flContent.setDirection; 3 is the default of the two shorter constructors and the
     * only value for which onAttachedToWindow computes triangleOffsetX.
     */
    private int triangleDirection = 3;
    private int triangleOffsetX = 0; //绘制梯形的X偏移量,默认 0
    private int triangleHeight = style.DP_16;
    private int triangleWidth = style.DP_16;
    private int conner = style.DP_2; // 圆角 默认2dp
    /**
     * paddingTop adds triangleHeight as it stands at field initialization, so a later
     * setTriangleHeight does not grow it; call setContentPadding to keep them matched.
     */
    private int paddingLeft = style.DP_19, paddingTop = style.DP_19 + triangleHeight
            , paddingRight = style.DP_19, paddingBottom = style.DP_19;

    private int homeColor, awayColor;
    /**
     * width is replaced in the constructor; height defaults to DP_210 until setHeight.
     */
    private int width, height = style.DP_210;
    private OnScoreChangedListener onScoreChangedListener;

    public BasketballPopControlView(Context context) {
        this(context, 3, true);
    }

    public BasketballPopControlView(Context context, boolean landscape) {
        this(context, 3, landscape);
    }

    public BasketballPopControlView(Context context, int triangleDirection, boolean landscape) {
        super(context);
        this.triangleDirection = triangleDirection;
        this.landscape = landscape;
        //宽度默认值：横屏 MATCH_PARENT，竖屏 410
        this.width = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : MethodBean.calDesign(410.0);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.res_scoreboard_b_pop_control;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        flContent = findViewById(R.id.pfl_content);
        // Copies the stored size, padding and triangle settings onto the content frame;
        // doAfterShow repeats this so later setter calls also reach it.
        MethodBean.setLayoutSize(flContent, width, height);
        flContent.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        flContent.setDirection(triangleDirection);
        flContent.setTriangleOffsetX(triangleOffsetX);
        flContent.setCorner(conner);
        flContent.setTriangleWidth(triangleWidth);
        flContent.setTriangleHeight(triangleHeight);

        // In portrait the horizontal translation of the content, of this popup and of
        // attachPopupContainer is reset to 0; the same reset runs again in doAfterShow and
        // onAttachedToWindow.
        if (!landscape) {
            flContent.setTranslationX(0);
            this.setTranslationX(0);
            findViewById(R.id.attachPopupContainer).setTranslationX(0);
        }

        // Each row gets DP_19 side padding; ll_row3 has no top padding, ll_row1 no bottom padding
        // and ll_row2 DP_14 on both.
        llRow3 = findViewById(R.id.ll_row3);
        llRow3.setPadding(style.DP_19, 0, style.DP_19, style.DP_14);
        llRow2 = findViewById(R.id.ll_row2);
        llRow2.setPadding(style.DP_19, style.DP_14, style.DP_19, style.DP_14);
        llRow1 = findViewById(R.id.ll_row1);
        llRow1.setPadding(style.DP_19, style.DP_14, style.DP_19, 0);
    }

    @Override
    public void onClick(View v) {
        // A click on any other view still reaches the listener, with score 0 and isHome false.
        int score = 0;
        boolean isHome = false;
        // Positive scores mean add and negative mean subtract. The left buttons are the home team's.
        if (v.getId() == R.id.tv_add_left) {//正加
            score = 1;
            isHome = true;
        } else if (v.getId() == R.id.tv_sub_left) {//负减
            score = -1;
            isHome = true;
        } else if (v.getId() == R.id.tv_add_right) {//正加
            score = 1;
        } else if (v.getId() == R.id.tv_sub_right) {//负减
            score = -1;
        } else if (v.getId() == R.id.tv_add_2_left) {
            score = 2;
            isHome = true;
        } else if (v.getId() == R.id.tv_sub_2_left) {
            score = -2;
            isHome = true;
        } else if (v.getId() == R.id.tv_add_2_right) {
            score = 2;
        } else if (v.getId() == R.id.tv_sub_2_right) {
            score = -2;
        } else if (v.getId() == R.id.tv_add_3_left) {
            score = 3;
            isHome = true;
        } else if (v.getId() == R.id.tv_sub_3_left) {
            score = -3;
            isHome = true;
        } else if (v.getId() == R.id.tv_add_3_right) {
            score = 3;
        } else if (v.getId() == R.id.tv_sub_3_right) {
            score = -3;
        }

        // With no listener set, the click is dropped.
        if (onScoreChangedListener != null) {
            onScoreChangedListener.onScoreChanged(score, isHome);
        }
    }

    @Override
    protected void doAfterShow() {
        // Styling runs before the base show logic, and on the first show it is also what attaches
        // the button click listeners.
        setButtonStyle();
        super.doAfterShow();
        // flContent is null until onCreate has run, so the re-application is skipped before that.
        if (flContent != null) {
            MethodBean.setLayoutSize(flContent, width, height);
            flContent.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            flContent.setDirection(triangleDirection);
            flContent.setTriangleOffsetX(triangleOffsetX);
            flContent.setCorner(conner);
            flContent.setTriangleWidth(triangleWidth);
            flContent.setTriangleHeight(triangleHeight);

            if (!landscape) {
                flContent.setTranslationX(0);
                this.setTranslationX(0);
                findViewById(R.id.attachPopupContainer).setTranslationX(0);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //默认方向时 计算triangleOffsetX
        if (triangleDirection == 3) {
            // Starts from the absolute value of the popup's x offset, so a left or right offset of
            // the same size gives the same triangle position.
            triangleOffsetX = Math.abs(popupInfo.offsetX);
            // Parsed as (API 28 or later and a display cutout is present) or ScreenUtil reports a
            // notch, so the ScreenUtil check also covers older API levels.
            boolean isNoColorYesNotch = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getRootWindowInsets().getDisplayCutout() != null || ScreenUtil.checkNotchScreen(getContext());
            if (isNoColorYesNotch) {
                //偏移 + 18-刘海宽
                triangleOffsetX += (style.DP_18 - style.statusBarHeight);
            }
        }

        // Guarded on flContent so the reset only runs once onCreate has found the views.
        if (!landscape && flContent != null) {
            flContent.setTranslationX(0);
            this.setTranslationX(0);
            findViewById(R.id.attachPopupContainer).setTranslationX(0);
        }
    }

    /**
     * 设置 内容可视view 的padding
     */
    public void setContentPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Stored only; applied to flContent in onCreate and again in each doAfterShow.
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    public void setHomeColor(int homeColor) {
        this.homeColor = homeColor;
        // Marking the colors changed makes the next doAfterShow restyle every button.
        isColorChanged = true;
    }

    public void setAwayColor(int awayColor) {
        this.awayColor = awayColor;
        isColorChanged = true;
    }

    public void setOnScoreChangedListener(OnScoreChangedListener onScoreChangedListener) {
        this.onScoreChangedListener = onScoreChangedListener;
    }

    public int getTriangleDirection() {
        return triangleDirection;
    }

    public void setTriangleDirection(int triangleDirection) {
        // Any value other than 3 keeps triangleOffsetX as set, since onAttachedToWindow recomputes
        // it only for 3.
        this.triangleDirection = triangleDirection;
    }

    public void setTriangleOffsetX(int triangleOffsetX) {
        // When the direction is 3, onAttachedToWindow overwrites this value.
        this.triangleOffsetX = triangleOffsetX;
    }

    public void setTriangleHeight(int triangleHeight) {
        this.triangleHeight = triangleHeight;
    }

    public void setTriangleWidth(int triangleWidth) {
        this.triangleWidth = triangleWidth;
    }

    public void setConner(int conner) {
        this.conner = conner;
    }

    /**
     * 设置浮框宽度，横屏默认MATCH_PARENT，竖屏默认410，当你想&lt;MATCH_PARENT时调用
     */
    public void setWidth(int width) {
        // Pass ViewGroup.LayoutParams.MATCH_PARENT or a pixel size; it is applied through
        // MethodBean.setLayoutSize.
        this.width = width;
    }

    /**
     * 设置浮框高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 主客队加减分按钮组 样式初始化
     */
    private void setButtonStyle() {
        //如果颜色没有改变 退出
        if (!isColorChanged) return;
        // All three button rows go through the same styling pass.
        applyButtonStyle(llRow3);
        applyButtonStyle(llRow2);
        applyButtonStyle(llRow1);
        // Cleared so later shows skip restyling until a color setter runs.
        isColorChanged = false;
    }

    private void applyButtonStyle(ViewGroup rowView) {
        //设置每行按钮的样式和点击监听
        for (int i = 0; i < rowView.getChildCount(); i++) {
            View view = rowView.getChildAt(i);
            // Children that are not TextViews are neither styled nor made clickable.
            if (!(view instanceof TextView)) continue;
            TextView tv = (TextView) view;
            MethodBean.setTextViewSize_46(tv);
            view.setPadding(style.DP_8, 0, style.DP_8, 0);
            // Left-side ids take the home color and right-side ids the away color; only the inner
            // buttons, sub-left and add-right, get a DP_12 margin on the outer side.
            if (view.getId() == R.id.tv_add_left
                    || view.getId() == R.id.tv_add_2_left
                    || view.getId() == R.id.tv_add_3_left) {
                view.setBackground(getButtonBackground(getColor(true)));
                setTextColor(tv, true);
            } else if (view.getId() == R.id.tv_sub_left
                    || view.getId() == R.id.tv_sub_2_left
                    || view.getId() == R.id.tv_sub_3_left) {
                //设置左右间距
                MethodBean.setMargin(view, style.DP_12, 0, 0, 0);
                view.setBackground(getButtonBackground(getColor(true)));
                setTextColor(tv, true);
            } else if (view.getId() == R.id.tv_add_right
                    || view.getId() == R.id.tv_add_2_right
                    || view.getId() == R.id.tv_add_3_right) {
                //设置左右间距
                MethodBean.setMargin(view, 0, 0, style.DP_12, 0);
                view.setBackground(getButtonBackground(getColor(false)));
                setTextColor(tv, false);
            } else if (view.getId() == R.id.tv_sub_right
                    || view.getId() == R.id.tv_sub_2_right
                    || view.getId() == R.id.tv_sub_3_right) {
                view.setBackground(getButtonBackground(getColor(false)));
                setTextColor(tv, false);
            }

            // Every TextView child gets this listener, including ones whose id matched none of the
            // branches above.
            view.setOnClickListener(this);
        }
    }

    private void setTextColor(TextView textView, boolean isHome) {
        if (textView == null) return;
        // Text takes the same resolved color as the border.
        int textColor = getColor(isHome);
        textView.setTextColor(textColor);

    }

    private boolean isDarkColor(int color) {
        // An exact match is required, so a color that is only close to one of these four passes
        // through unchanged.
        return color == TeamColor.I().getColorInt(TeamColorValue.BLACK) || color == TeamColor.I().getColorInt(TeamColorValue.BLUE_BLACK)
                || color == TeamColor.I().getColorInt(TeamColorValue.DARK) || color == TeamColor.I().getColorInt(TeamColorValue.RED_BLACK);
    }

    private Drawable getButtonBackground(int strokeColor) { // 边框背景样式
        // A new drawable is built per call, so no two buttons share a background instance.
        GradientDrawable gd = new GradientDrawable();
        //设置边框 和(颜色)
        gd.setStroke(style.DP_1, strokeColor);
        gd.setCornerRadius(style.DP_5);
        return gd;
    }

    /**
     * 获取按钮颜色，主客队颜色近黑色时改用 TeamColor 中的替代色
     *
     * @param isHome true 主队
     */
    private int getColor(boolean isHome) {
        // Example: a homeColor equal to TeamColor's BLACK value returns DEFAULT_HOME_COLOR, while
        // any other homeColor is returned as is. Unset team colors stay 0 and pass through unless
        // 0 matches a dark value.
        int color = isHome ? homeColor : awayColor;
        return isDarkColor(color) ?
                TeamColor.I().getColorInt(isHome ? TeamColor.DEFAULT_HOME_COLOR : TeamColor.DEFAULT_AWAY_COLOR) : color;
    }
}

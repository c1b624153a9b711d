/*
 * Shows an attached popup of home and away buttons that add or subtract one foul and reports each
 * click to an OnScoreChangedListener as plus or minus 1 plus a home flag. The setters store layout
 * and color values, and onCreate and doAfterShow copy them onto the PopControlFrameLayout.
 * onAttachedToWindow centers the triangle under the popup width, less the status bar height on
 * notched screens. Only the single ll_row1 is styled, and its buttons get this click handler on a
 * show that follows a color change.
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
 * 主客队犯规加减弹框，带梯形
 */
@Deprecated
public class BasketballPopFanguiView extends AttachPopupView implements View.OnClickListener {
    /**
     * Every dp size used below is read from these StyleNumbers fields.
     */
    private final StyleNumbers style = StyleNumbers.I();
    private PopControlFrameLayout flContent;
    private LinearLayout llRow1;
    /**
     * Any value set here is replaced in onAttachedToWindow, which always recomputes it from width
     * and triangleWidth.
     */
    private int triangleOffsetX = 0; //绘制梯形的X偏移量,默认 0
    private int triangleHeight = style.DP_16;
    private int triangleWidth = style.DP_16;
    private int conner = style.DP_2; // 圆角 默认2dp
    /**
     * Starts true so the first doAfterShow styles the buttons and attaches their click listeners;
     * the color setters set it again and setButtonStyle clears it.
     */
    private boolean isColorChanged = true;
    private int paddingLeft = style.DP_19, paddingTop = style.DP_8
            , paddingRight = style.DP_19, paddingBottom = 0;

    private int homeColor, awayColor;
    /**
     * Width defaults to a value computed from 410 by MethodBean.calDesign, and height to DP_88.
     */
    private int width = MethodBean.calDesign(410.0), height = style.DP_88;
    private OnScoreChangedListener onScoreChangedListener;

    public BasketballPopFanguiView(Context context) {
        super(context);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.res_scoreboard_b_pop_fangui;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        flContent = findViewById(R.id.pfl_content);
        // Unlike the score popup, no direction is set here, so the frame keeps its own direction.
        MethodBean.setLayoutSize(flContent, width, height);
        flContent.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        flContent.setTriangleOffsetX(triangleOffsetX);
        flContent.setCorner(conner);
        flContent.setTriangleWidth(triangleWidth);
        flContent.setTriangleHeight(triangleHeight);

        llRow1 = findViewById(R.id.ll_row1);
        // The single row gets DP_19 side padding, DP_14 at the top and none at the bottom.
        llRow1.setPadding(style.DP_19, style.DP_14, style.DP_19, 0);
    }

    @Override
    public void onClick(View v) {
        // A click on any other view still reaches the listener, with score 0 and isHome false.
        int score = 0;
        boolean isHome = false;
        // Foul clicks move by 1 only; positive adds and negative subtracts. The left buttons are
        // the home team's.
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
            flContent.setTriangleOffsetX(triangleOffsetX);
            flContent.setCorner(conner);
            flContent.setTriangleWidth(triangleWidth);
            flContent.setTriangleHeight(triangleHeight);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Centers the triangle with integer division; for example a width of 400 and a
        // triangleWidth of 16 give 200 - 8 = 192.
        triangleOffsetX = width / 2 - triangleWidth / 2;
        // Parsed as (API 28 or later and a display cutout is present) or ScreenUtil reports a
        // notch, so the ScreenUtil check also covers older API levels.
        boolean isNoColorYesNotch = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getRootWindowInsets().getDisplayCutout() != null || ScreenUtil.checkNotchScreen(getContext());
        if (isNoColorYesNotch) {
            //减去刘海宽
            triangleOffsetX -= (style.statusBarHeight);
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

    public void setTriangleOffsetX(int triangleOffsetX) {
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
     * 设置浮框宽度，默认410
     */
    public void setWidth(int width) {
        // Also shifts the triangle, since onAttachedToWindow centers it on this width.
        this.width = width;
    }

    /**
     * 设置浮框高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 主客队加减按钮组 样式初始化
     */
    private void setButtonStyle() {
        //如果颜色没有改变 退出
        if (!isColorChanged) return;
        // Only one button row exists here.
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
            // Left-side ids take the home color and right-side ids the away color; only sub-left
            // and add-right get a DP_12 margin on the outer side.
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
        // Example: an awayColor equal to TeamColor's DARK value returns DEFAULT_AWAY_COLOR, while
        // any other awayColor is returned as is.
        int color = isHome ? homeColor : awayColor;
        return isDarkColor(color) ?
                TeamColor.I().getColorInt(isHome ? TeamColor.DEFAULT_HOME_COLOR : TeamColor.DEFAULT_AWAY_COLOR) : color;
    }
}

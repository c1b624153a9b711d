package com.vallerel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;
import com.vallerel.constants.TeamColor;
import com.vallerel.constants.TeamColorValue;

/**
 * Base of the score popups: a full-screen transparent dialog whose content, a
 * PopControlFrameLayout (mPopContent), is placed next to the view given to showAt, with its
 * triangle pointing at it. The content is built in the constructor, so the setters act on it
 * directly; a tap outside the content dismisses the popup.
 */
public abstract class EditScorePopDialog extends BaseDialog {

    protected PopControlFrameLayout mPopContent;
    protected OnScoreChangedListener mScoreChangedListener;
    /**
     * true: landscape (the default), false: portrait, where subclasses may span the screen width.
     */
    protected boolean mLandscape;
    protected int mTriangleOffsetX = PopControlFrameLayout.TriangleOffset.MIDDLE;

    private int mTriangleDirection = PopControlFrameLayout.Direction.BOTTOM;
    private int mTriangleWidth = style.DP_16;
    private int mContentWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mContentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHomeColor, mAwayColor;
    private boolean isColorChanged = true;
    private int mAnchorX, mAnchorY, mAnchorWidth, mAnchorHeight;

    public EditScorePopDialog(Context context) {
        this(context, true);
    }

    public EditScorePopDialog(Context context, boolean landscape) {
        super(context, R.style.ResDialogFullscreen);
        mLandscape = landscape;
        create();
    }

    @Override
    protected void initView() {
        super.initView();
        contentView.setOnClickListener(v -> dismiss());
    }

    /**
     * Restyles the buttons with the team colours; force is true when a colour changed since the
     * last show.
     */
    protected abstract void setButtonStyle(boolean force);

    /**
     * Shows the popup above the anchor (triangle at the bottom) or, for direction TOP, below it.
     */
    public void showAt(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        mAnchorX = location[0];
        mAnchorY = location[1];
        mAnchorWidth = anchor.getWidth();
        mAnchorHeight = anchor.getHeight();
        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setButtonStyle(isColorChanged);
        isColorChanged = false;
        if (mPopContent == null) {
            return;
        }
        mPopContent.setClickable(true);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int width = mContentWidth;
        int height = mContentHeight;
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = dm.widthPixels;
        }
        if (width <= 0 || height <= 0) {
            mPopContent.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            if (width <= 0) width = mPopContent.getMeasuredWidth();
            if (height <= 0) height = mPopContent.getMeasuredHeight();
        }
        // The triangle's middle is put over the middle of the anchor, then the content is kept on
        // screen.
        int triangleCenter = mTriangleOffsetX == PopControlFrameLayout.TriangleOffset.MIDDLE
                ? width / 2 : mTriangleOffsetX + mTriangleWidth / 2;
        int x = mAnchorX + mAnchorWidth / 2 - triangleCenter;
        x = Math.max(0, Math.min(x, dm.widthPixels - width));
        int y = mTriangleDirection == PopControlFrameLayout.Direction.TOP
                ? mAnchorY + mAnchorHeight : mAnchorY - height;
        mPopContent.setTranslationX(x);
        mPopContent.setTranslationY(Math.max(0, y));
    }

    public void setContentWidth(int width) {
        mContentWidth = width;
        if (mPopContent != null) {
            MethodBean.setLayoutSize(mPopContent, width, 0);
        }
    }

    public void setContentHeight(int height) {
        mContentHeight = height;
        if (mPopContent != null) {
            MethodBean.setLayoutSize(mPopContent, 0, height);
        }
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        if (mPopContent != null) {
            mPopContent.setPadding(left, top, right, bottom);
        }
    }

    public void setConner(int conner) {
        if (mPopContent != null) {
            mPopContent.setCorner(conner);
        }
    }

    /**
     * The triangle is as high as it is wide.
     */
    public void setTriangleWidth(int triangleWidth) {
        mTriangleWidth = triangleWidth;
        if (mPopContent != null) {
            mPopContent.setTriangleWidth(triangleWidth);
            mPopContent.setTriangleHeight(triangleWidth);
        }
    }

    /**
     * Offset of the triangle from the content's left edge, or PopControlFrameLayout.TriangleOffset.MIDDLE.
     */
    public void setTriangleOffsetX(int triangleOffsetX) {
        mTriangleOffsetX = triangleOffsetX;
        if (mPopContent != null) {
            mPopContent.setTriangleOffsetX(triangleOffsetX);
        }
    }

    /**
     * PopControlFrameLayout.Direction.TOP shows the popup below the anchor, any other value above.
     */
    public void setTriangleDirection(int triangleDirection) {
        mTriangleDirection = triangleDirection;
        if (mPopContent != null) {
            mPopContent.setDirection(triangleDirection);
        }
    }

    public void setHomeColor(int homeColor) {
        mHomeColor = homeColor;
        isColorChanged = true;
    }

    public void setAwayColor(int awayColor) {
        mAwayColor = awayColor;
        isColorChanged = true;
    }

    public void setOnScoreChangedListener(OnScoreChangedListener listener) {
        mScoreChangedListener = listener;
    }

    /**
     * Sets the listener on every TextView in the group.
     */
    protected void setAllButtonListener(ViewGroup group, View.OnClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                child.setOnClickListener(listener);
            }
        }
    }

    /**
     * Left (home) buttons take the home colour and right (away) buttons the away colour, as a
     * border and as the text colour.
     */
    protected void applyButtonStyle(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (!(view instanceof TextView)) continue;
            TextView tv = (TextView) view;
            MethodBean.setTextViewSize_46(tv);
            view.setPadding(style.DP_8, 0, style.DP_8, 0);
            int id = view.getId();
            if (id == R.id.tv_add_left || id == R.id.tv_add_2_left || id == R.id.tv_add_3_left) {
                setButtonColor(tv, getColor(true));
            } else if (id == R.id.tv_sub_left || id == R.id.tv_sub_2_left || id == R.id.tv_sub_3_left) {
                MethodBean.setMargin(view, style.DP_12, 0, 0, 0);
                setButtonColor(tv, getColor(true));
            } else if (id == R.id.tv_add_right || id == R.id.tv_add_2_right || id == R.id.tv_add_3_right) {
                MethodBean.setMargin(view, 0, 0, style.DP_12, 0);
                setButtonColor(tv, getColor(false));
            } else if (id == R.id.tv_sub_right || id == R.id.tv_sub_2_right || id == R.id.tv_sub_3_right) {
                setButtonColor(tv, getColor(false));
            }
        }
    }

    protected void setButtonColor(TextView tv, int color) {
        tv.setBackground(getButtonBackground(color));
        tv.setTextColor(color);
    }

    private Drawable getButtonBackground(int strokeColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(style.DP_1, strokeColor);
        gd.setCornerRadius(style.DP_5);
        return gd;
    }

    /**
     * A dark team colour (palette entries 7, 13, 15, 16) is replaced by entry 2 for home and entry 4
     * for away, so the button stays visible on the dark popup.
     */
    protected int getColor(boolean isHome) {
        int color = isHome ? mHomeColor : mAwayColor;
        TeamColor tc = TeamColor.I();
        boolean dark = color == tc.getColorInt(TeamColorValue.BLACK) || color == tc.getColorInt(TeamColorValue.DARK)
                || color == tc.getColorInt(TeamColorValue.RED_BLACK) || color == tc.getColorInt(TeamColorValue.BLUE_BLACK);
        return dark ? tc.getColorInt(isHome ? TeamColor.DEFAULT_HOME_COLOR : TeamColor.DEFAULT_AWAY_COLOR) : color;
    }
}

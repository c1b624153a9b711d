// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh): the classic text header/footer
// body: an arrow (or a spinner while working) beside a title line.
package com.scwang.smart.refresh.classics;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public abstract class ClassicsAbstract extends LinearLayout implements RefreshComponent {

    protected TextView mTitleText;
    protected TextView mArrowView;
    protected ProgressBar mProgressView;
    protected LinearLayout mCenterLayout;
    protected int mFinishDuration = 500;
    protected int mAccentColor = 0xFF666666;

    public ClassicsAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        setMinimumHeight(60 * dp);

        // The arrow is a text character here, while the library shows an arrow drawable in an
        // image view.
        mArrowView = new TextView(context);
        mArrowView.setText("\u2193");
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mArrowView.setGravity(Gravity.CENTER);
        addView(mArrowView, new LayoutParams(20 * dp, 20 * dp));

        // A platform ProgressBar is used where the library shows its own spinning progress
        // drawable in an image view.
        mProgressView = new ProgressBar(context);
        mProgressView.setIndeterminate(true);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(20 * dp, 20 * dp));

        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 20 * dp;
        addView(mCenterLayout, lp);

        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCenterLayout.addView(mTitleText);
        setAccentColor(mAccentColor);
    }

    @Override
    public View getView() {
        return this;
    }

    /** Shows the spinner in place of the arrow while working. */
    protected void showProgress(boolean show) {
        mProgressView.setVisibility(show ? VISIBLE : GONE);
        mArrowView.setVisibility(show ? GONE : VISIBLE);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        showProgress(false);
        mArrowView.setVisibility(GONE);
        return mFinishDuration;
    }

    public ClassicsAbstract setAccentColor(int color) {
        mAccentColor = color;
        mTitleText.setTextColor(color);
        mArrowView.setTextColor(color);
        return this;
    }

    public ClassicsAbstract setPrimaryColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    /** The first color is the background, the second (if given) the text and arrow color. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setPrimaryColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        } else if (colors.length > 0) {
            setAccentColor(colors[0] == Color.WHITE ? 0xFF666666 : Color.WHITE);
        }
    }

    public ClassicsAbstract setFinishDuration(int delay) {
        mFinishDuration = delay;
        return this;
    }
}

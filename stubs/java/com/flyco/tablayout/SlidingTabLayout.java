// Stand-in for FlycoTabLayout (com.flyco.tablayout): a scrollable row of text tabs tied to a
// ViewPager, with an indicator bar under the current tab. A tap turns the pager to its page and
// the pager's page changes move the selection.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private float mCurrentPositionOffset;
    private int mTextSelectColor = 0xFF333333;
    private int mTextUnselectColor = 0xFF999999;
    private float mTextsize = 14;
    private float mTabPadding = 20;
    private float mTabWidth = 0;
    private float mIndicatorHeight = 2;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // The attrs reach only the superclass here; none of the library's tl_ XML attributes
        // (indicator, text, tab width and so on) are read, so styling works only through the
        // setters below.
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(0xFF4B6A87);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager vp) {
        // A ViewPager without an adapter gives zero tabs in this stub, where the library throws an
        // IllegalStateException for a null ViewPager or adapter.
        PagerAdapter adapter = vp.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        setViewPager(vp, titles);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = vp;
        vp.addOnPageChangeListener(this);
        mCurrentTab = vp.getCurrentItem();
        mTabsContainer.removeAllViews();
        // Titles are not checked here; the library throws when the titles are empty or their count
        // differs from the adapter's page count.
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextsize);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            mTabsContainer.addView(tab);
        }
        updateTabStyles();
    }

    private void onTabClick(int position) {
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        } else if (mListener != null) {
            mListener.onTabReselect(position);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            int pad = dp(mTabPadding);
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextsize);
            tab.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
            LinearLayout.LayoutParams lp = mTabWidth > 0
                    ? new LinearLayout.LayoutParams(dp(mTabWidth), LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tab.setLayoutParams(lp);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        mCurrentPositionOffset = 0;
        updateTabStyles();
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        if (next != null && mCurrentPositionOffset > 0) {
            left += (next.getLeft() - left) * mCurrentPositionOffset;
            right += (next.getRight() - right) * mCurrentPositionOffset;
        }
        float height = dp(mIndicatorHeight);
        canvas.drawRect(left, getHeight() - height, right, getHeight(), mIndicatorPaint);
    }

    public void setCurrentTab(int currentTab) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        } else {
            mCurrentTab = currentTab;
            updateTabStyles();
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    public TextView getTitleView(int tab) {
        // Each tab is the title TextView itself in this stub, while the library inflates a layout
        // for each tab and finds the title inside it.
        return (TextView) mTabsContainer.getChildAt(tab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** The size is in sp. */
    public void setTextsize(float textsize) {
        mTextsize = textsize;
        updateTabStyles();
    }

    public void setTextSelectColor(int color) {
        mTextSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        mTextUnselectColor = color;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    /** The height is in dp. */
    public void setIndicatorHeight(float height) {
        mIndicatorHeight = height;
        invalidate();
    }

    /** The padding is in dp. */
    public void setTabPadding(float padding) {
        mTabPadding = padding;
        updateTabStyles();
    }

    /** The width is in dp; 0 lets each tab wrap its title. */
    public void setTabWidth(float width) {
        mTabWidth = width;
        updateTabStyles();
    }
}

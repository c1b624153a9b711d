// Stand-in for FlycoTabLayout (com.flyco.tablayout): a row of tabs, each an icon over a title. The
// selected tab shows its selected icon and the selected text colour; a tap selects a tab and tells
// the OnTabSelectListener (onTabReselect when it was already selected).
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * No indicator, underline or divider is drawn in this stub. The library's CommonTabLayout draws an
 * indicator under the selected tab.
 */
public class CommonTabLayout extends FrameLayout {

    private final LinearLayout mTabsContainer;
    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private int mTextSelectColor = 0xFF333333;
    private int mTextUnselectColor = 0xFF999999;
    private float mTextsize = 12;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Here an empty list simply leaves no tabs, and a null list fails inside addAll. The library's
     * CommonTabLayout throws IllegalStateException for a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        mTabsContainer.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        for (int i = 0; i < mTabEntitys.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(getContext());
            title.setText(mTabEntitys.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextsize);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        if (mCurrentTab >= mTabEntitys.size()) {
            mCurrentTab = 0;
        }
        updateTabSelection();
    }

    private void onTabClick(int position) {
        if (mCurrentTab != position) {
            setCurrentTab(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        } else if (mListener != null) {
            mListener.onTabReselect(position);
        }
    }

    private void updateTabSelection() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntitys.get(i);
            getIconView(i).setImageResource(selected ? entity.getTabSelectedIcon()
                    : entity.getTabUnselectedIcon());
            getTitleView(i).setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
        }
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return mTabEntitys.size();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public ImageView getIconView(int tab) {
        return (ImageView) ((LinearLayout) mTabsContainer.getChildAt(tab)).getChildAt(0);
    }

    public TextView getTitleView(int tab) {
        return (TextView) ((LinearLayout) mTabsContainer.getChildAt(tab)).getChildAt(1);
    }

    public void setTextSelectColor(int color) {
        mTextSelectColor = color;
        updateTabSelection();
    }

    public void setTextUnselectColor(int color) {
        mTextUnselectColor = color;
        updateTabSelection();
    }

    /** The size is in sp. */
    public void setTextsize(float textsize) {
        mTextsize = textsize;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            getTitleView(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        }
    }

    public void setIconVisible(boolean visible) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            getIconView(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

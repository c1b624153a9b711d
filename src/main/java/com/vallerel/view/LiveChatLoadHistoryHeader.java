/*
 * Turns the classic pull-down refresh header into a "load older chat history" header by changing
 * its title texts, while reusing the parent's arrow and last-update views. onStateChanged sets the
 * title, arrow rotation and visibility, and last-update visibility for each refresh state.
 * onFinish sets the result title, then hands over to the parent's finish handling.
 */
package com.vallerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.Date;

public class LiveChatLoadHistoryHeader extends ClassicsHeader {
    public LiveChatLoadHistoryHeader(Context context) {
        super(context);
    }

    public LiveChatLoadHistoryHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        View arrowView = mArrowView;
        final View mLastUpdateText = this.mLastUpdateText;
        switch (newState) {
            // None has no break, so after setting the last-update visibility it also runs the
            // PullDownToRefresh steps, which reset the title and show the arrow unrotated.
            case None:
                mLastUpdateText.setVisibility(mEnableLastTime ? VISIBLE : GONE);
            case PullDownToRefresh:
                mTitleText.setText("下拉加载更多");
                arrowView.setVisibility(VISIBLE);
                arrowView.animate().rotation(0);
                break;
            case Loading:
                arrowView.setVisibility(GONE);
                mLastUpdateText.setVisibility(mEnableLastTime ? INVISIBLE : GONE);
                mTitleText.setText("正在加载...");
                break;
            case ReleaseToRefresh:
                mTitleText.setText("加载更多");
                // The arrow turns half a turn to show that releasing now will load; the pull-down
                // state turns it back to 0.
                arrowView.animate().rotation(180);
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText("正在加载...");
                arrowView.setVisibility(GONE);
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText(mTextSecondary);
                arrowView.animate().rotation(0);
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {

        if (success) {
            mTitleText.setText("加载完成");
            // The timestamp is refreshed only when a last time was already being tracked.
            if (mLastTime != null) {
                setLastUpdateTime(new Date());
            }
        } else {
            mTitleText.setText(mTextFailed);
        }
        // The parent's return value is passed through unchanged.
        return super.onFinish(layout, success);
    }
}

/*
 * Pull-down header for loading earlier chat history, built on ClassicsHeader but with its own
 * wording. onStateChanged sets the title, arrow and last-update line for each state without
 * calling the base version. onFinish writes the result text before deferring to the base finish.
 */
package com.vallerel.view.chatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.Date;

// 下拉加载历史消息用的头部，在 onStateChanged 中自行渲染各状态（含 Loading）的文案与箭头。
public class LiveChatLoadHistoryHeader extends ClassicsHeader {

    public LiveChatLoadHistoryHeader(Context context) {
        super(context);
    }

    public LiveChatLoadHistoryHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        View arrowView = this.mArrowView;
        View lastUpdateText = this.mLastUpdateText;
        switch (newState) {
            // No break here: the reset state shows the last-update line when enabled, then falls
            // through to take the pull-down text and an upright, visible arrow.
            case None:
                lastUpdateText.setVisibility(mEnableLastTime ? VISIBLE : GONE);
            case PullDownToRefresh:
                this.mTitleText.setText("下拉加载更多");
                arrowView.setVisibility(View.VISIBLE);
                arrowView.animate().rotation(0);
                break;
            case ReleaseToRefresh:
                this.mTitleText.setText("加载更多");
                // Rotating 180 degrees flips the arrow once the pull passes the release point; the
                // pull-down case turns it back to 0.
                arrowView.animate().rotation(180);
                break;
            case ReleaseToTwoLevel:
                this.mTitleText.setText(mTextSecondary);
                arrowView.animate().rotation(0);
                break;
            case Refreshing:
            case RefreshReleased:
                this.mTitleText.setText("正在加载...");
                arrowView.setVisibility(View.GONE);
                break;
            case Loading:
                arrowView.setVisibility(View.GONE);
                // INVISIBLE keeps the line's space when times are enabled, so the title does not
                // shift.
                lastUpdateText.setVisibility(mEnableLastTime ? INVISIBLE : GONE);
                mTitleText.setText("正在加载...");
                break;
            // These two states leave the header as it was.
            case ReadyToRefresh:
                break;
            case TwoLevelReleased:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (success) {
            mTitleText.setText("加载完成");
            // The timestamp is updated only when a last time already exists.
            if (mLastTime != null) {
                setLastUpdateTime(new Date());
            }
        } else {
            mTitleText.setText(mTextFailed);
        }
        return super.onFinish(layout, success);
    }
}

// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh): the classic pull-up footer.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class ClassicsFooter extends ClassicsAbstract implements RefreshFooter {

    /**
     * The texts are fixed here; the library takes them from its string resources, so they follow
     * the device language and can be set from XML attributes.
     */
    protected String mTextPulling = "上拉加载更多";
    protected String mTextRelease = "释放立即加载";
    protected String mTextLoading = "正在加载...";
    protected String mTextFinish = "加载完成";
    protected String mTextFailed = "加载失败";
    protected String mTextNothing = "没有更多数据了";

    protected boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only LinearLayout; the library also reads its own texts, colors and
     * sizes from them.
     */
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArrowView.setRotation(180);
        mTitleText.setText(mTextPulling);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText(mTextPulling);
                showProgress(false);
                mArrowView.animate().rotation(180);
                break;
            case Loading:
            case LoadReleased:
                mTitleText.setText(mTextLoading);
                showProgress(true);
                break;
            case ReleaseToLoad:
                mTitleText.setText(mTextRelease);
                mArrowView.animate().rotation(0);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        super.onFinish(refreshLayout, success);
        if (!mNoMoreData) {
            mTitleText.setText(success ? mTextFinish : mTextFailed);
            return mFinishDuration;
        }
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                mTitleText.setText(mTextNothing);
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(GONE);
            } else {
                mTitleText.setText(mTextPulling);
                showProgress(false);
            }
        }
        return true;
    }
}

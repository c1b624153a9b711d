// Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh): the classic pull-down header with
// state texts and the last update time.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends ClassicsAbstract implements RefreshHeader {

    /**
     * The texts are fixed here; the library takes them from its string resources, so they follow
     * the device language.
     */
    protected String mTextPulling = "下拉可以刷新";
    protected String mTextRefreshing = "正在刷新...";
    protected String mTextLoading = "正在加载...";
    protected String mTextRelease = "释放立即刷新";
    protected String mTextFinish = "刷新完成";
    protected String mTextFailed = "刷新失败";
    protected String mTextUpdate = "上次更新 M-d HH:mm";
    protected String mTextSecondary = "释放进入二楼";

    protected TextView mLastUpdateText;
    protected Date mLastTime;
    protected boolean mEnableLastTime = true;
    protected DateFormat mLastUpdateFormat = new SimpleDateFormat(mTextUpdate, Locale.getDefault());

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only LinearLayout; the library also reads its own texts, colors and
     * sizes from them.
     */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLastUpdateText.setTextColor(mAccentColor);
        mLastUpdateText.setVisibility(GONE);
        mCenterLayout.addView(mLastUpdateText);
        mTitleText.setText(mTextPulling);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                mLastUpdateText.setVisibility(mEnableLastTime && mLastTime != null ? VISIBLE : GONE);
            case PullDownToRefresh:
                mTitleText.setText(mTextPulling);
                showProgress(false);
                mArrowView.animate().rotation(0);
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText(mTextRefreshing);
                showProgress(true);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(mTextRelease);
                mArrowView.animate().rotation(180);
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText(mTextSecondary);
                mArrowView.animate().rotation(0);
                break;
            case Loading:
                showProgress(false);
                mArrowView.setVisibility(GONE);
                mLastUpdateText.setVisibility(mEnableLastTime ? INVISIBLE : GONE);
                mTitleText.setText(mTextLoading);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (success) {
            mTitleText.setText(mTextFinish);
            setLastUpdateTime(new Date());
        } else {
            mTitleText.setText(mTextFailed);
        }
        return super.onFinish(refreshLayout, success);
    }

    /**
     * The time is kept only in this view; the library also saves it in SharedPreferences and reads
     * it back when a header is created.
     */
    public ClassicsHeader setLastUpdateTime(Date time) {
        mLastTime = time;
        mLastUpdateText.setText(mLastUpdateFormat.format(time));
        mLastUpdateText.setVisibility(mEnableLastTime ? VISIBLE : GONE);
        return this;
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        mLastUpdateText.setVisibility(enable && mLastTime != null ? VISIBLE : GONE);
        return this;
    }

    @Override
    public ClassicsHeader setAccentColor(int color) {
        super.setAccentColor(color);
        if (mLastUpdateText != null) {
            mLastUpdateText.setTextColor(color);
        }
        return this;
    }
}

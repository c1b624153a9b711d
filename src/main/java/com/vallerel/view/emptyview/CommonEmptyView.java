/*
 * Hosts at most one placeholder view at a time, obtained by type from a ContentViewProvider, which
 * defaults to DefaultEmptyViewProvider. show swaps out any current placeholder, attaches the
 * provider's view for the type with the configured background and raises it above other children;
 * hide detaches it. When the host leaves the window, the provider's onDestroy runs so it can
 * release what it holds.
 */
package com.vallerel.view.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import com.vallerel.commonmodle.R;

public class CommonEmptyView extends FrameLayout {
    private static final String TAG = "CommonEmptyView";
    private ContentViewProvider mViewProvider;
    private View showingView;
    private int emptyViewBackground;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyView);
        // Falls back to transparent when the attribute is not set in XML.
        emptyViewBackground = typedArray.getColor(R.styleable.CommonEmptyView_emptyBackgroundColor, Color.TRANSPARENT);
        typedArray.recycle();
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mViewProvider != null) {
            mViewProvider.onDestroy();
        }
    }

    public void setEmptyViewBackground(@ColorInt int color) {
        this.emptyViewBackground = color;
        // Only stores the color; it is applied to a placeholder the next time show attaches one,
        // not to the view already showing.
        invalidate();
    }

    public void show(@EmptyViewTypeDef int type) {
        // Hiding first keeps at most one placeholder attached and lets a cached view be added
        // again without still having a parent.
        hide();
        if (mViewProvider == null) {
            Log.w(TAG, "no view provider specified, skip the show method.");
            return;
        }
        // A provider may return null for an unknown type, in which case nothing is shown and the
        // previous placeholder stays removed.
        showingView = mViewProvider.getView(type);
        if (showingView != null) {
            showingView.setBackgroundColor(emptyViewBackground);
            addView(showingView);
            if (showingView.getVisibility() != VISIBLE) {
                showingView.setVisibility(VISIBLE);
            }
            // Ensures the placeholder draws over any content children added to this layout.
            showingView.bringToFront();
        }
    }

    public void hide() {
        if (showingView != null) {
            removeView(showingView);
            showingView = null;
        }
    }

    private void init(Context context) {
        mViewProvider = new DefaultEmptyViewProvider(context);
    }

    public <T extends ContentViewProvider> T getViewProvider() {
        // Unchecked cast: the caller picks T, and a mismatch fails with ClassCastException at the
        // caller's assignment.
        return (T) mViewProvider;
    }

    public void setEmptyViewProvider(ContentViewProvider viewProvider) {
        // Replacing the provider does not remove a placeholder that is already showing; hide is
        // needed for that.
        this.mViewProvider = viewProvider;
    }

}

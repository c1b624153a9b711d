/*
 * Acts as an invisible placeholder that swaps itself, once attached, for a view built by the
 * subclass. That view is created eagerly in the constructor through onCreateView and kept in
 * rootView. It is inserted at the stub's index when the stub joins a window.
 */
package com.vallerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseStubView extends View {

    private View rootView;

    public BaseStubView(Context context) {
        this(context, null);
    }

    public BaseStubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseStubView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseStubView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The stub never paints itself, and dispatchDraw below is empty too, so nothing is drawn
        // through it.
        setWillNotDraw(true);
        // This runs inside the base constructor, so a subclass's own fields are not yet
        // initialized when onCreateView executes.
        rootView = onCreateView(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {}

    protected abstract View onCreateView(Context context);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(
                View.MeasureSpec.makeMeasureSpec(0, widthMeasureSpec),
                View.MeasureSpec.makeMeasureSpec(0, heightMeasureSpec)
        );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The replacement takes the stub's index. The params come from the stub's own layout
        // params and are omitted when they are null.
        if (getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            ViewGroup.LayoutParams params = getLayoutParams();
            int index = viewGroup.indexOfChild(BaseStubView.this);
            // Removed without requesting layout; the addView that follows requests it.
            viewGroup.removeViewInLayout(BaseStubView.this);
            if (params == null) {
                viewGroup.addView(rootView, index);
            } else {
                viewGroup.addView(rootView, index, params);
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // When detached, the stub removes itself from any parent it is still in.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeViewInLayout(this);
        }
        super.onDetachedFromWindow();
    }

}

// Stand-in for XPopup (com.lxj.xpopup): a popup is a full-window view added to the activity's decor
// view. It inflates its implementation layout once (then onCreate), dims the window behind it if
// asked, places its content (centre by default), and is removed again by dismiss(), a touch
// outside the content or the back key.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private boolean mCreated;
    private boolean mShowing;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /** The layout of the popup's content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The view the content layout is inflated into; it is added to this popup. */
    protected abstract ViewGroup getPopupContainer();

    /** Called once, after the content layout has been inflated. */
    protected void onCreate() {
    }

    /** Called each time the popup has been shown. */
    protected void doAfterShow() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (mShowing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (!mCreated) {
            ViewGroup container = getPopupContainer();
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, true);
            }
            if (container.getParent() == null) {
                addView(container, getContainerLayoutParams());
            }
            mCreated = true;
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mShowing = true;
        requestFocus();
        onShow();
        // doAfterShow runs as soon as the view is added, not after a show animation as in the
        // library; popupInfo.popupAnimation is never read here.
        doAfterShow();
        return this;
    }

    public void dismiss() {
        if (!mShowing) {
            return;
        }
        // The view is removed at once and onDismiss follows directly, where the library first
        // plays the dismiss animation.
        mShowing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
    }

    public void toggle() {
        if (mShowing) {
            dismiss();
        } else {
            show();
        }
    }

    public boolean isShow() {
        return mShowing;
    }

    public boolean isDismiss() {
        return !mShowing;
    }

    protected LayoutParams getContainerLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /** Where the content goes: {left, top} inside this popup. The default centres it. */
    protected int[] positionContent(View content, int width, int height) {
        return new int[]{(width - content.getMeasuredWidth()) / 2,
                (height - content.getMeasuredHeight()) / 2};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewGroup content = getPopupContainer();
        if (content.getParent() == this) {
            int[] pos = positionContent(content, right - left, bottom - top);
            content.layout(pos[0], pos[1], pos[0] + content.getMeasuredWidth(),
                    pos[1] + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside) {
            View content = getPopupContainer();
            float x = event.getX();
            float y = event.getY();
            if (x < content.getLeft() || x > content.getRight() || y < content.getTop()
                    || y > content.getBottom()) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mShowing) {
            if (popupInfo.isDismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && mShowing || super.onKeyDown(keyCode, event);
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

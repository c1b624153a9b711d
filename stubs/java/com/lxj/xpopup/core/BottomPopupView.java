// Stand-in for XPopup (com.lxj.xpopup): a popup along the bottom edge of the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomPopupView extends BasePopupView {

    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = new FrameLayout(context);
    }

    @Override
    protected ViewGroup getPopupContainer() {
        return bottomPopupContainer;
    }

    @Override
    protected int[] positionContent(View content, int width, int height) {
        return new int[]{(width - content.getMeasuredWidth()) / 2, height - content.getMeasuredHeight()};
    }

    @Override
    protected LayoutParams getContainerLayoutParams() {
        // The content spans the window's width, as a bottom sheet does.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}

// Stand-in for XPopup (com.lxj.xpopup): a popup placed next to the view given to
// XPopup.Builder.atView: below it (shifted by offsetX/offsetY), or above it when there is no room
// below.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.widget.PartShadowContainer;

public class AttachPopupView extends BasePopupView {

    protected PartShadowContainer attachPopupContainer;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = new PartShadowContainer(context);
        // The library's layout gives the container this id; the app's resources define it.
        int id = getResources().getIdentifier("attachPopupContainer", "id", context.getPackageName());
        if (id != 0) {
            attachPopupContainer.setId(id);
        }
    }

    @Override
    protected ViewGroup getPopupContainer() {
        return attachPopupContainer;
    }

    @Override
    protected int[] positionContent(View content, int width, int height) {
        View anchor = popupInfo.atView;
        if (anchor == null) {
            return super.positionContent(content, width, height);
        }
        int[] self = new int[2];
        int[] at = new int[2];
        getLocationInWindow(self);
        anchor.getLocationInWindow(at);
        int x = at[0] - self[0] + popupInfo.offsetX;
        int below = at[1] - self[1] + anchor.getHeight() + popupInfo.offsetY;
        int y = below + content.getMeasuredHeight() <= height ? below
                : at[1] - self[1] - content.getMeasuredHeight() - popupInfo.offsetY;
        x = Math.max(0, Math.min(x, width - content.getMeasuredWidth()));
        return new int[]{x, Math.max(0, y)};
    }
}

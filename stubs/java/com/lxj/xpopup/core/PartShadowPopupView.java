// Stand-in for XPopup (com.lxj.xpopup): a popup that drops down from the view it is attached to.
package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Same as AttachPopupView here; the library shades only the area below the anchor view.
 */
public class PartShadowPopupView extends AttachPopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }
}

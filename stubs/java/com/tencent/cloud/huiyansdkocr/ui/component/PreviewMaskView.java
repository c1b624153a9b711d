// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.ui.component): the mask over the camera preview with the framing hole and a tip line.
package com.tencent.cloud.huiyansdkocr.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PreviewMaskView extends View {
    private String tipInfo = "";
    private boolean shouldFront = true;

    public PreviewMaskView(Context context) {
        super(context);
    }

    public PreviewMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(String tipInfo) {
        this.tipInfo = tipInfo == null ? "" : tipInfo;
        invalidate();
    }

    public void setShouldFront(boolean shouldFront) {
        this.shouldFront = shouldFront;
        invalidate();
    }
}

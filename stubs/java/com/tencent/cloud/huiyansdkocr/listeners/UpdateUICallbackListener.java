// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.listeners): what the scan screen offers the frame detector.
package com.tencent.cloud.huiyansdkocr.listeners;

import android.os.Parcelable;

import com.tencent.cloud.huiyansdkocr.ui.component.PreviewMaskView;

public interface UpdateUICallbackListener {
    boolean isTimeOut();

    boolean isCanChangeTips();

    boolean isShouldFront();

    PreviewMaskView getMaskView();

    void updateBorderAndScanBitmap(boolean found);

    void showSizePercent(double percent);

    void scanCountDown();

    void initNextSideCountDown();

    void successThenFinish(String code, String msg, Parcelable result);

    void updateTextThenFinish(String tip, String code, String msg, Parcelable result, boolean a, boolean b);
}

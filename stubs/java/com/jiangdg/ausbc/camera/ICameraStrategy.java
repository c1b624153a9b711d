// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.camera): a way of reaching a camera (the library's UVC strategy is the one the app uses).
package com.jiangdg.ausbc.camera;

import android.graphics.SurfaceTexture;

import com.jiangdg.ausbc.callback.IPreviewDataCallBack;
import com.jiangdg.ausbc.camera.bean.CameraRequest;
import com.jiangdg.ausbc.camera.bean.PreviewSize;

import java.util.ArrayList;
import java.util.List;

public abstract class ICameraStrategy {
    protected final List<IPreviewDataCallBack> previewDataCallBacks = new ArrayList<>();

    public abstract void startPreview(CameraRequest request, SurfaceTexture renderSurface);

    public abstract void stopPreview();

    public abstract List<PreviewSize> getAllPreviewSizes(Double aspectRatio);

    public void addPreviewDataCallBack(IPreviewDataCallBack callBack) {
        if (callBack != null && !previewDataCallBacks.contains(callBack)) {
            previewDataCallBacks.add(callBack);
        }
    }
}

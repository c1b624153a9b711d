// Stand-in for Tencent LiteAV SDK (com.tencent.liteav.device): the camera settings of a pusher. No camera is
// opened by the stand-in, so the zoom range is 1x and the values are only kept.
package com.tencent.liteav.device;

public class TXDeviceManager {
    private float exposure;
    private float zoomRatio = 1.0f;

    public int setExposureCompensation(float value) {
        exposure = Math.max(-1f, Math.min(1f, value));
        return 0;
    }

    public float getCameraZoomMaxRatio() {
        return 1.0f;
    }

    public int setCameraZoomRatio(float ratio) {
        zoomRatio = Math.max(1.0f, Math.min(getCameraZoomMaxRatio(), ratio));
        return 0;
    }
}

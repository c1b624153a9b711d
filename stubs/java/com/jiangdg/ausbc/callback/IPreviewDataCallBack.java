// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc.callback): receives preview frames.
package com.jiangdg.ausbc.callback;

public interface IPreviewDataCallBack {
    void onPreviewData(byte[] data, DataFormat format);

    enum DataFormat {
        NV21,
        RGBA
    }
}

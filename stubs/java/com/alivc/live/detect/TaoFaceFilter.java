// Stand-in for the Aliyun live pusher SDK (com.alivc.live.detect): the face detector behind the beauty filter. The stand-in has no face model, so it finds no
// face: every frame answers 0 (no detection result).
package com.alivc.live.detect;

import android.content.Context;

public class TaoFaceFilter {
    private boolean created;

    public TaoFaceFilter(Context context) {
    }

    public void customDetectCreate() {
        created = true;
    }

    public long customDetectProcess(long dataPtr, int width, int height, int rotation, int format, long extra) {
        return 0;
    }

    public void customDetectDestroy() {
        created = false;
    }
}

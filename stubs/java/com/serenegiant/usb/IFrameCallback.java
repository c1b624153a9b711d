// Stand-in for UVCCamera (com.serenegiant.usb): receives preview frames.
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}

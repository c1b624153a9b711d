/*
 * Makes every PushMediaProcessor operation except getRenderView a no-op, so an implementer only
 * supplies the view.
 */
package com.vallerel.livepusher.pusher.processor;

import com.tencent.live2.V2TXLiveDef;
import com.vallerel.constants.Rotation;
import com.vallerel.livepusher.camera.XqmLiveCamera;

public interface IDefaultMediaProcessor extends PushMediaProcessor {

    @Override
    default void startPreview() {

    }

    @Override
    default void stopPreview() {

    }

    @Override
    default void setPreviewRotation(V2TXLiveDef.V2TXLiveRotation rotation) {

    }

    @Override
    default void setPushRotation(Rotation rotation) {

    }

    @Override
    default void setFrameProcessingListener(FrameProcessingListener frameProcessingListener) {

    }

    @Override
    default void release() {

    }

    @Override
    default <T extends XqmLiveCamera> T getCamera() {
        // Null means this processor owns no camera, so a caller must check before using the
        // result.
        return null;
    }
}

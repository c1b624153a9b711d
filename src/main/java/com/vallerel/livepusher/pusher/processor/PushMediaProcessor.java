/*
 * Contract for a video source behind the pusher: start and stop preview, expose the view it
 * renders into, take preview and push rotations and hand frames to a listener; release comes from
 * Releasable.
 */
package com.vallerel.livepusher.pusher.processor;

import android.view.View;

import co.vallerel.common.widget.Releasable;

import com.tencent.live2.V2TXLiveDef;
import com.vallerel.constants.Rotation;
import com.vallerel.livepusher.camera.XqmLiveCamera;

public interface PushMediaProcessor extends Releasable {

    String TAG = "PushMediaProcessor";

    void startPreview();

    void stopPreview();

    View getRenderView();

    void setPreviewRotation(V2TXLiveDef.V2TXLiveRotation rotate);

    void setPushRotation(Rotation rotate);

    void setFrameProcessingListener(FrameProcessingListener listener);

    <T extends XqmLiveCamera> T getCamera();

}

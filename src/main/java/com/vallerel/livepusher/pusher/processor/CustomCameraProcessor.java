/*
 * Shared camera pipeline. startPreview builds a camera through the subclass and wraps it in a
 * capture that emits textures. Each texture becomes a live video frame, sent to an on-screen
 * renderer and to the frame listener. Push rotation and capture config go to the capture and
 * preview rotation to the renderer. Each is kept in a field so it survives a restart, and
 * stopPreview tears down renderer, capture and view so the next start rebuilds them.
 */
package com.vallerel.livepusher.pusher.processor;

import android.content.Context;

import com.tencent.live2.V2TXLiveDef;
import com.vallerel.constants.Rotation;
import com.vallerel.livepusher.camera.XqmLiveCamera;
import com.vallerel.livepusher.render.CustomCameraCapture;
import com.vallerel.livepusher.render.CustomFrameRender;
import com.vallerel.livepusher.struct.VideoFrameGenerator;

abstract public class CustomCameraProcessor extends BaseCustomPushProcessor implements PushMediaProcessor {

    /**
     * Push rotation feeds the capture; preview rotation is read by the renderer and by subclasses
     * when they build a camera.
     */
    protected Rotation mPushRotation = Rotation.NORMAL;
    protected V2TXLiveDef.V2TXLiveRotation mPreviewRotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation270;
    private int facing;
    private int previewW;
    private int previewH;
    private XqmLiveCamera camera;
    protected CameraCaptureConfig captureConfig = new CameraCaptureConfig();
    private CustomCameraCapture customCameraCapture;
    private CustomFrameRender customFrameRender;

    public CustomCameraProcessor(Context context, int previewW, int previewH, int facing) {
        super(context);
        this.context = context;
        this.previewH = previewH;
        this.previewW = previewW;
        this.facing = facing;
    }


    @Override
    public void startPreview() {
        // An earlier camera is released before a new one is made, so calling startPreview twice
        // does not leave two cameras open.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        camera = this.getCamera(previewW, previewH, facing);

        if (customCameraCapture != null) {
            customCameraCapture.stop();
            customCameraCapture = null;
        }

        customCameraCapture = new CustomCameraCapture(camera);
        // Config and rotation are set on the capture before start, so the first frames already use
        // them.
        applyConfig();
        customCameraCapture.setRotation(this.mPushRotation);
        customCameraCapture.start((eglContext, textureId, width, height) -> {
            V2TXLiveDef.V2TXLiveVideoFrame v2TXLiveVideoFrame = VideoFrameGenerator.INSTANCE.generate(eglContext, textureId, width, height);
            // Once stopPreview or release has cleared renderView, frames reach neither the
            // renderer nor the listener.
            if (customFrameRender != null && renderView != null) {
                customFrameRender.update(v2TXLiveVideoFrame);
            }

            if (frameProcessingListener != null && renderView != null) {
                frameProcessingListener.onProcessVideoFrame(v2TXLiveVideoFrame);
            }
        });

        // The renderer lives only until stopPreview nulls it; getRenderView here recreates the
        // view if it was cleared.
        if (customFrameRender == null) {
            customFrameRender = new CustomFrameRender();
        }
        customFrameRender.setRotation(mPreviewRotation);
        customFrameRender.start(getRenderView());

    }

    abstract XqmLiveCamera getCamera(int previewW, int previewH, int facing);

    @Override
    public void stopPreview() {
        if (customFrameRender != null) {
            customFrameRender.stop();
            customFrameRender = null;
        }
        if (customCameraCapture != null) {
            customCameraCapture.stop();
            customCameraCapture = null;
        }

        // The next getRenderView builds a new SurfaceView, so a caller holding the old view gets a
        // different one after a restart.
        renderView = null;
    }

    @Override
    public void setPreviewRotation(V2TXLiveDef.V2TXLiveRotation rotate) {
        this.mPreviewRotation = rotate;
        if (customFrameRender != null) {
            customFrameRender.setRotation(rotate);
        }
    }


    @Override
    public void setPushRotation(Rotation rotate) {
        this.mPushRotation = rotate;
        if (customCameraCapture != null) {
            customCameraCapture.setRotation(rotate);
        }
    }

    @Override
    public void release() {
        super.release();
        stopPreview();
        if (customCameraCapture != null) {
            customCameraCapture.stop();
        }
    }

    public void setCaptureConfig(CameraCaptureConfig captureConfig) {
        this.captureConfig = captureConfig;
        applyConfig();
    }

    /**
     * Only brightness is read; with no capture yet, the stored config takes effect when
     * startPreview builds one.
     */
    private void applyConfig() {
        if (customCameraCapture != null) {
            customCameraCapture.setBrightness(captureConfig.getBrightness());
        }
    }

    @Override
    public <T extends XqmLiveCamera> T getCamera() {
        // Unchecked cast: T comes from the caller's target type, and a mismatch throws
        // ClassCastException at the call site.
        return (T) camera;
    }


}

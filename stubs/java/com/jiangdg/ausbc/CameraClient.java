// Stand-in for AndroidUSBCamera (com.jiangdg.ausbc): the camera client. It hands the request and the render
// surface to its camera strategy; frames reach the preview callbacks only from an opened camera (never, with the
// stand-in UVC driver).
package com.jiangdg.ausbc;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.jiangdg.ausbc.callback.IPreviewDataCallBack;
import com.jiangdg.ausbc.camera.CameraUvcStrategy;
import com.jiangdg.ausbc.camera.ICameraStrategy;
import com.jiangdg.ausbc.camera.bean.CameraRequest;
import com.jiangdg.ausbc.camera.bean.PreviewSize;
import com.jiangdg.ausbc.render.env.RotateType;
import com.jiangdg.ausbc.utils.Utils;
import com.jiangdg.ausbc.widget.IAspectRatio;

import java.util.List;

public class CameraClient {
    private final ICameraStrategy camera;
    private CameraRequest request;
    private SurfaceTexture surface;
    private RotateType rotateType;
    private boolean enableGLES;
    private int renderWidth;
    private int renderHeight;

    private CameraClient(Builder builder) {
        this.camera = builder.camera != null ? builder.camera : new CameraUvcStrategy(builder.context);
        this.request = builder.request;
        this.rotateType = builder.rotateType;
        this.enableGLES = builder.enableGLES;
        Utils.debugCamera = builder.debug;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public CameraRequest getCameraRequest() {
        return request;
    }

    public void openCamera(IAspectRatio view) {
        if (request == null) {
            request = new CameraRequest.Builder().create();
        }
        if (view != null) {
            view.setAspectRatio(request.getPreviewWidth(), request.getPreviewHeight());
        }
        // A SurfaceView gets no surface in this stub, so the preview starts with null; the library
        // renders into a SurfaceView too.
        surface = view instanceof TextureView ? ((TextureView) view).getSurfaceTexture() : null;
        camera.startPreview(request, surface);
    }

    public void closeCamera() {
        camera.stopPreview();
    }

    /**
     * Only stored in this stub; the library passes the rotation on to its renderer.
     */
    public void setRotateType(RotateType type) {
        rotateType = type;
    }

    /**
     * Only stored in this stub; the library resizes its render output to these values.
     */
    public void setRenderSize(int width, int height) {
        renderWidth = width;
        renderHeight = height;
    }

    /** Re-opens the camera at the new preview size. */
    public void updateResolution(int width, int height) {
        if (request == null) {
            return;
        }
        request.setPreviewWidth(width);
        request.setPreviewHeight(height);
        camera.stopPreview();
        camera.startPreview(request, surface);
    }

    public List<PreviewSize> getAllPreviewSizes(Double aspectRatio) {
        return camera.getAllPreviewSizes(aspectRatio);
    }

    public void addPreviewDataCallBack(IPreviewDataCallBack callBack) {
        camera.addPreviewDataCallBack(callBack);
    }

    public static class Builder {
        private final Context context;
        private ICameraStrategy camera;
        private CameraRequest request;
        private RotateType rotateType = RotateType.ANGLE_0;
        private boolean enableGLES = true;
        private boolean debug;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setEnableGLES(boolean enable) {
            enableGLES = enable;
            return this;
        }

        public Builder setCameraStrategy(ICameraStrategy strategy) {
            camera = strategy;
            return this;
        }

        public Builder setCameraRequest(CameraRequest request) {
            this.request = request;
            return this;
        }

        public Builder setDefaultRotateType(RotateType type) {
            rotateType = type;
            return this;
        }

        public Builder openDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public CameraClient build() {
            return new CameraClient(this);
        }
    }
}

/*
 * Captures camera frames on a private GL thread and hands them on as 2D textures. start creates
 * the thread and, on it, a GL context, an OES texture and a SurfaceTexture for the camera. Each
 * new frame is handled on the same thread: it is drawn into a reusable 2D target with the current
 * rotation and brightness, and the listener receives the target's id along with the EGL context.
 * Rotation and brightness are volatile so other threads can change them between frames. stop
 * releases the camera and GL objects on that thread, then ends it.
 */
package com.vallerel.livepusher.render;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;

import co.vallerel.common.utils.LogUtils;

import com.vallerel.constants.Rotation;
import com.vallerel.livepusher.camera.XqmLiveCamera;

/**
 * Opens a camera onto a texture of its own GL thread and turns every camera frame into a 2D texture
 * (rotated for the push, brightness applied) handed to the listener together with its EGL context.
 */
public class CustomCameraCapture {

    private static final String TAG = "CustomCameraCapture";
    /**
     * Output size for unrotated frames; width and height swap for 90 and 270 degree rotations.
     */
    private static final int FRAME_WIDTH = 1920;
    private static final int FRAME_HEIGHT = 1080;

    public interface OnTextureFrameListener {
        void onTextureFrame(EGLContext eglContext, int textureId, int width, int height);
    }

    private final XqmLiveCamera camera;
    private volatile Rotation rotation = Rotation.NORMAL;
    private volatile float brightness;

    private HandlerThread thread;
    private Handler handler;
    private GlCore gl;
    private TextureDrawer drawer;
    private SurfaceTexture surfaceTexture;
    private int oesTexture;
    private int[] target;
    private int targetW;
    private int targetH;
    private final float[] texMatrix = new float[16];

    public CustomCameraCapture(XqmLiveCamera camera) {
        this.camera = camera;
    }

    public void setRotation(Rotation rotation) {
        this.rotation = rotation == null ? Rotation.NORMAL : rotation;
    }

    /**
     * @param brightness -1..1, 0 leaves the picture as it is
     */
    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void start(OnTextureFrameListener listener) {
        // A second start while the thread exists is ignored.
        if (thread != null) return;
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(() -> {
            try {
                gl = new GlCore(null);
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "Camera capture has no GL: " + e.getMessage());
                return;
            }
            drawer = new TextureDrawer(true);
            oesTexture = GlCore.createOesTexture();
            surfaceTexture = new SurfaceTexture(oesTexture);
            // The frame callback runs on this handler, so all GL work stays on the thread that
            // owns the context.
            surfaceTexture.setOnFrameAvailableListener(st -> onFrame(listener), handler);
            camera.open(surfaceTexture);
        });
    }

    private void onFrame(OnTextureFrameListener listener) {
        if (gl == null || surfaceTexture == null) return;
        gl.makeCurrent();
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        // Read once so that the size and the angle of one frame agree even if setRotation runs
        // meanwhile.
        Rotation r = rotation;
        boolean portrait = r == Rotation.ROTATION_90 || r == Rotation.ROTATION_270;
        int w = portrait ? FRAME_HEIGHT : FRAME_WIDTH;
        int h = portrait ? FRAME_WIDTH : FRAME_HEIGHT;
        // The target is rebuilt only when the size changes, for example to 1080x1920 when
        // switching to ROTATION_90.
        if (target == null || w != targetW || h != targetH) {
            GlCore.deleteTextureTarget(target);
            target = GlCore.createTextureTarget(w, h);
            targetW = w;
            targetH = h;
        }
        // The angle is the enum's position times 90, so the order of Rotation's constants sets the
        // angle.
        drawer.drawInto(target, w, h, oesTexture, texMatrix, r.ordinal() * 90, brightness);
        if (listener != null) {
            // The texture belongs to this class, is redrawn on the next frame and is deleted by
            // stop.
            listener.onTextureFrame(gl.getContext(), target[0], w, h);
        }
    }

    /**
     * Releases the camera and the GL objects; the capture cannot be started again.
     */
    public void stop() {
        if (thread == null) return;
        HandlerThread t = thread;
        // Cleared at once, so a second stop returns early.
        thread = null;
        handler.post(() -> {
            // The camera is released before the SurfaceTexture it draws into.
            camera.release();
            if (gl != null) {
                gl.makeCurrent();
                GlCore.deleteTextureTarget(target);
                target = null;
                drawer.release();
                surfaceTexture.release();
                gl.release();
                gl = null;
            }
            surfaceTexture = null;
            // quitSafely lets messages already due, including this one, finish before the looper
            // stops.
            t.quitSafely();
        });
    }
}

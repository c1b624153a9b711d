/*
 * Draws texture frames from the live SDK onto a SurfaceView or TextureView, using a private
 * HandlerThread for all GL work. start() registers a surface listener whose UI-thread callbacks
 * publish the current surface and its size through volatile fields. update() posts at most one
 * pending draw to the thread. draw() builds, on first use, a GlCore that shares the frame's EGL
 * context and a TextureDrawer, then a window surface for the current target. When a surface is
 * lost, the UI callback blocks until the thread drops the EGL surface, and stop() posts the final
 * GL teardown and then quits the thread.
 */
package com.vallerel.livepusher.render;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import co.vallerel.common.utils.LogUtils;

import com.tencent.live2.V2TXLiveDef;

/**
 * Shows texture video frames (V2TXLive custom frames) on a SurfaceView or TextureView, drawn on a
 * GL thread whose context shares the frames' textures.
 */
public class CustomFrameRender {

    private static final String TAG = "CustomFrameRender";

    /**
     * thread and handler are non-null only between start() and stop(); update() and the destroy
     * callbacks check handler to know whether rendering is live.
     */
    private HandlerThread thread;
    private Handler handler;
    private View view;
    /**
     * Holds a Surface (SurfaceView) or a SurfaceTexture (TextureView). It is written on the UI
     * thread and read by draw() on the render thread, hence volatile; null means there is nothing
     * to draw on.
     */
    private volatile Object surface;
    private volatile int viewW;
    private volatile int viewH;
    private volatile int degrees;

    /**
     * The GL fields below are touched only on the render thread, since draw, releaseSurface and
     * releaseGl all run through handler.
     */
    private GlCore gl;
    private EGLContext sharedContext;
    private TextureDrawer drawer;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * The target object eglSurface was created for, compared by identity; when the view hands over
     * a different Surface or SurfaceTexture, the EGL surface is rebuilt.
     */
    private Object eglSurfaceOf;
    /**
     * Guarded by this; true while a draw is posted but has not started, so a burst of frames
     * queues only one draw.
     */
    private boolean frameQueued;

    private final SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surface = holder.getSurface();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surface = holder.getSurface();
            viewW = width;
            viewH = height;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surface = null;
            Handler h = handler;
            // Blocks this UI callback for up to 500 ms until the render thread has destroyed the
            // EGL surface, so EGL stops using the window before the view releases it.
            if (h != null) h.runWithScissors(CustomFrameRender.this::releaseSurface, 500);
        }
    };

    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            viewW = width;
            viewH = height;
            surface = texture;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            viewW = width;
            viewH = height;
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            surface = null;
            Handler h = handler;
            if (h != null) h.runWithScissors(CustomFrameRender.this::releaseSurface, 500);
            // Returning true lets the TextureView release the SurfaceTexture itself once this
            // returns.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    public void start(View view) {
        // A second start() while running is ignored; stop() must run first before another view can
        // be used.
        if (thread != null) return;
        this.view = view;
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            holder.addCallback(holderCallback);
            // addCallback does not report a surface that already exists, so a view that is already
            // laid out is picked up here with its current size.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                surface = holder.getSurface();
                viewW = view.getWidth();
                viewH = view.getHeight();
            }
        } else if (view instanceof TextureView) {
            ((TextureView) view).setSurfaceTextureListener(textureListener);
            if (((TextureView) view).getSurfaceTexture() != null) {
                surface = ((TextureView) view).getSurfaceTexture();
                viewW = view.getWidth();
                viewH = view.getHeight();
            }
        }
    }

    public void setRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        // The constant's position times 90. For example, the third constant (ordinal 2) gives 180;
        // null gives 0.
        this.degrees = rotation == null ? 0 : rotation.ordinal() * 90;
    }

    /**
     * Shows the frame if it carries a texture; frames that arrive while the last one is still
     * being drawn are dropped.
     */
    public void update(V2TXLiveDef.V2TXLiveVideoFrame frame) {
        Handler h = handler;
        // Frames without a texture or an EGL14 context cannot be sampled from this thread's shared
        // context and are skipped.
        if (h == null || frame == null || frame.texture == null || frame.texture.eglContext14 == null) return;
        synchronized (this) {
            // A draw is still pending, so this frame is dropped and the pending draw shows an
            // older texture id.
            if (frameQueued) return;
            frameQueued = true;
        }
        final int textureId = frame.texture.textureId;
        final EGLContext context = frame.texture.eglContext14;
        h.post(() -> {
            synchronized (this) {
                // Cleared before drawing, not after, so a frame arriving during the draw can queue
                // the next one.
                frameQueued = false;
            }
            draw(context, textureId);
        });
    }

    private void draw(EGLContext context, int textureId) {
        Object target = surface;
        if (target == null) return;
        // Textures are visible only to contexts sharing with their owner, so a new producer
        // context forces the GL state to be rebuilt against it.
        if (gl == null || sharedContext != context) {
            releaseGl();
            try {
                gl = new GlCore(context);
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "Frame render has no GL: " + e.getMessage());
                return;
            }
            sharedContext = context;
            // false selects the 2D sampler, so the frame's textureId must name a GL_TEXTURE_2D
            // texture.
            drawer = new TextureDrawer(false);
        }
        if (eglSurfaceOf != target) {
            releaseSurface();
            eglSurface = gl.createWindowSurface(target);
            eglSurfaceOf = target;
        }
        gl.makeCurrent(eglSurface);
        // Uses the latest size from the view callbacks; it stays 0x0 if start() found the view
        // unmeasured and no size callback has arrived since.
        GLES20.glViewport(0, 0, viewW, viewH);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawer.draw(textureId, null, degrees, 0f);
        gl.swap(eglSurface);
    }

    private void releaseSurface() {
        if (gl != null && eglSurface != EGL14.EGL_NO_SURFACE) {
            // Switches to the pbuffer first so the window surface is no longer current when it is
            // destroyed.
            gl.makeCurrent();
            gl.releaseSurface(eglSurface);
        }
        eglSurface = EGL14.EGL_NO_SURFACE;
        eglSurfaceOf = null;
    }

    private void releaseGl() {
        releaseSurface();
        if (gl != null) {
            // drawer is created right after gl in draw(), so it is set whenever gl is.
            drawer.release();
            gl.release();
            gl = null;
        }
        sharedContext = null;
    }

    public void stop() {
        if (thread == null) return;
        if (view instanceof SurfaceView) {
            ((SurfaceView) view).getHolder().removeCallback(holderCallback);
        } else if (view instanceof TextureView) {
            ((TextureView) view).setSurfaceTextureListener(null);
        }
        view = null;
        surface = null;
        HandlerThread t = thread;
        Handler h = handler;
        // Cleared first so that update() and the destroy callbacks stop posting work to a thread
        // that is shutting down.
        thread = null;
        handler = null;
        // Posted rather than run here because GL objects belong to the render thread; draws queued
        // earlier run before the teardown.
        h.post(() -> {
            releaseGl();
            t.quitSafely();
        });
    }
}

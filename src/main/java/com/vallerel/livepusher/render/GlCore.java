/*
 * Wraps one EGL14 display, config and OpenGL ES 2 context, which can share textures with another
 * context. When no window is bound, the context stays current on a 1x1 pbuffer. Callers create
 * window surfaces, make them current to draw, swap them and destroy them with releaseSurface.
 * release() then unbinds and destroys the context, the pbuffer and the display connection. The
 * static helpers create an external OES texture, or a 2D texture with a framebuffer attached, in
 * whatever context is current on the calling thread.
 */
package com.vallerel.livepusher.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * An EGL14 context (optionally sharing textures with another one) plus the GL objects the render
 * classes of this package need. All calls must come from the thread that created it.
 */
class GlCore {

    /**
     * Start as the EGL "none" values so that release() can tell whether a display is still held.
     */
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;
    private EGLSurface pbuffer = EGL14.EGL_NO_SURFACE;

    /**
     * Creates the context and makes it current on a 1x1 off-screen surface.
     *
     * @throws IllegalStateException when EGL is not available
     */
    GlCore(EGLContext shared) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the major version to index 0 and the minor version to index 1.
        int[] version = new int[2];
        if (display == null || display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new IllegalStateException("EGL is not available");
        }
        // RGBA 8888, ES 2 capable, usable for both window and pbuffer surfaces, and flagged
        // recordable so its window surfaces can also be encoder input surfaces.
        int[] attrs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        // Asks for one config only; the first match is used as is.
        if (!EGL14.eglChooseConfig(display, attrs, 0, configs, 0, 1, num, 0) || num[0] == 0) {
            throw new IllegalStateException("No EGL config");
        }
        config = configs[0];
        // A null shared context becomes EGL_NO_CONTEXT, so the new context then shares nothing.
        context = EGL14.eglCreateContext(display, config, shared == null ? EGL14.EGL_NO_CONTEXT : shared,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new IllegalStateException("eglCreateContext failed");
        }
        // The 1x1 pbuffer lets the context be current with no window, for example while a window
        // surface is being destroyed.
        pbuffer = EGL14.eglCreatePbufferSurface(display, config, new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        // Leaves the context current on the constructing thread, so GL calls such as building a
        // TextureDrawer work right after construction.
        makeCurrent(pbuffer);
    }

    EGLContext getContext() {
        return context;
    }

    EGLSurface createWindowSurface(Object surface) {
        // surface is the native window object, such as the Surface or SurfaceTexture passed by
        // CustomFrameRender; it uses the same config as the context.
        return EGL14.eglCreateWindowSurface(display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
    }

    void makeCurrent(EGLSurface surface) {
        // Uses the same surface for drawing and reading.
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    void makeCurrent() {
        makeCurrent(pbuffer);
    }

    void swap(EGLSurface surface) {
        EGL14.eglSwapBuffers(display, surface);
    }

    void releaseSurface(EGLSurface surface) {
        // Ignores null and EGL_NO_SURFACE, so callers can pass a surface that was never created.
        if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, surface);
        }
    }

    void release() {
        // Returns at once after the first call, because the display is reset below.
        if (display == EGL14.EGL_NO_DISPLAY) return;
        // Unbinds the context from this thread before destroying it and its pbuffer.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        releaseSurface(pbuffer);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
    }

    /**
     * External OES textures accept only CLAMP_TO_EDGE wrapping and non-mipmap filters, hence
     * linear filtering with clamping.
     */
    static int createOesTexture() {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return tex[0];
    }

    /**
     * A 2D texture of the given size with a framebuffer drawing into it: {texture, framebuffer}.
     */
    static int[] createTextureTarget(int width, int height) {
        int[] tex = new int[1];
        int[] fbo = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        // Null data allocates the RGBA storage without uploading pixels; the framebuffer fills it
        // later.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, tex[0], 0);
        // Restores the default framebuffer so later draws do not land in the new texture by
        // accident.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return new int[]{tex[0], fbo[0]};
    }

    static void deleteTextureTarget(int[] target) {
        if (target == null) return;
        // Index 1 is the framebuffer and index 0 the texture, in the order createTextureTarget
        // returns them.
        GLES20.glDeleteFramebuffers(1, new int[]{target[1]}, 0);
        GLES20.glDeleteTextures(1, new int[]{target[0]}, 0);
    }
}

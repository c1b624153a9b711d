/*
 * Describes a GL texture frame: its texture id, size, millisecond timestamp and EGL context.
 */
package com.vallerel.livepusher.struct;

import android.opengl.EGLContext;

public class TextureFrame {
    public int textureId;

    public int width;
    public int height;
    public long timestampMs;
    public EGLContext eglContext;
}

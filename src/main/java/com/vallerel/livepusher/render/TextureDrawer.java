/*
 * Draws a full-viewport quad with one GLSL program, built at construction with either an external
 * OES sampler or a 2D sampler. draw() loads the rotation into the vertex transform, the optional
 * texture matrix into the coordinate transform and the brightness into the fragment shader. It
 * then issues a four-vertex triangle strip into whatever framebuffer and viewport are bound.
 * drawInto() first binds a GlCore texture target and waits for the GPU afterwards. Every call
 * needs the GL context that was current at construction, since the program belongs to it.
 */
package com.vallerel.livepusher.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture (camera/decoder OES texture or a plain 2D one) over the whole viewport, turned
 * clockwise by a multiple of 90 degrees, with an optional brightness offset.
 */
class TextureDrawer {

    /**
     * Positions go through uMvp (the rotation) and texture coordinates through uTex (the
     * SurfaceTexture transform or identity).
     */
    private static final String VERTEX = "uniform mat4 uMvp;\nuniform mat4 uTex;\n"
            + "attribute vec4 aPos;\nattribute vec4 aCoord;\nvarying vec2 vCoord;\n"
            + "void main() {\n  gl_Position = uMvp * aPos;\n  vCoord = (uTex * aCoord).xy;\n}\n";
    /**
     * Brightness shifts each channel by a quarter of its value. With brightness 1, a red of 0.9
     * becomes 1.15 and is clamped to 1.0; with -1, a red of 0.2 becomes 0.0. Alpha is kept.
     */
    private static final String FRAGMENT_2D = "precision mediump float;\nvarying vec2 vCoord;\n"
            + "uniform sampler2D sTexture;\nuniform float uBrightness;\n"
            + "void main() {\n  vec4 c = texture2D(sTexture, vCoord);\n  gl_FragColor = vec4(clamp(c.rgb + uBrightness * 0.25, 0.0, 1.0), c.a);\n}\n";
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vCoord;\n"
            + "uniform samplerExternalOES sTexture;\nuniform float uBrightness;\n"
            + "void main() {\n  vec4 c = texture2D(sTexture, vCoord);\n  gl_FragColor = vec4(clamp(c.rgb + uBrightness * 0.25, 0.0, 1.0), c.a);\n}\n";

    /**
     * Substituted for uTex when no texture matrix is given, so the coordinates pass through
     * unchanged.
     */
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private final boolean oes;
    private final int program;
    /**
     * Strip order is bottom-left, bottom-right, top-left, top-right in clip space. coords pairs
     * each corner with the same texture corner, (0,0) at bottom-left.
     */
    private final FloatBuffer positions = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    private final FloatBuffer coords = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);
    private final float[] mvp = new float[16];

    TextureDrawer(boolean oes) {
        this.oes = oes;
        this.program = buildProgram(VERTEX, oes ? FRAGMENT_OES : FRAGMENT_2D);
    }

    /**
     * @param texMatrix  SurfaceTexture transform, or null for none
     * @param degrees    clockwise rotation of the picture: 0, 90, 180 or 270
     * @param brightness -1..1; a quarter of it is added to each colour channel
     */
    void draw(int textureId, float[] texMatrix, int degrees, float brightness) {
        // setRotateM turns counterclockwise for a positive angle, so the angle is negated for
        // clockwise. A multiple of 90 maps the clip-space square onto itself, so the rotated
        // picture still fills the viewport, stretched if the viewport is not square.
        Matrix.setRotateM(mvp, 0, -degrees, 0f, 0f, 1f);
        GLES20.glUseProgram(program);
        int aPos = GLES20.glGetAttribLocation(program, "aPos");
        int aCoord = GLES20.glGetAttribLocation(program, "aCoord");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix == null ? IDENTITY : texMatrix, 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uBrightness"), brightness);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glEnableVertexAttribArray(aPos);
        // The stride of 8 bytes is two floats of 4 bytes each, one (x, y) pair per vertex.
        GLES20.glVertexAttribPointer(aPos, 2, GLES20.GL_FLOAT, false, 8, positions);
        GLES20.glEnableVertexAttribArray(aCoord);
        GLES20.glVertexAttribPointer(aCoord, 2, GLES20.GL_FLOAT, false, 8, coords);
        // Four strip vertices make two triangles covering the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(aPos);
        GLES20.glDisableVertexAttribArray(aCoord);
    }

    /**
     * Draws the texture into the framebuffer of a {@link GlCore#createTextureTarget} target.
     */
    void drawInto(int[] target, int width, int height, int textureId, float[] texMatrix, int degrees, float brightness) {
        // target[1] is the framebuffer, and the viewport is set to the texture's own size.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[1]);
        GLES20.glViewport(0, 0, width, height);
        draw(textureId, texMatrix, degrees, brightness);
        // Only the framebuffer binding is restored; the viewport keeps the target's size for the
        // caller to reset.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The consumers read the texture from other contexts.
        GLES20.glFinish();
    }

    void release() {
        GLES20.glDeleteProgram(program);
    }

    private static FloatBuffer floats(float... values) {
        // The buffers are direct and in native order because client-side vertex arrays read them
        // straight from native memory.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int buildProgram(String vertex, String fragment) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}

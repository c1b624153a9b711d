/*
 * Saves bitmaps as JPEG files and shrinks bitmaps for GPU work. comp first scales the height down
 * to the device's maximum GL texture size, which is found by creating a throwaway EGL context, and
 * then recompresses the JPEG until it is near 1 MB. saveToFile writes under a timestamped name or
 * a given path, creating folders with mkdir. getBasePath and saveCropPath use external storage
 * when it is mounted, otherwise the app cache.
 */
package com.vallerel.filter.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.os.Environment;

import co.vallerel.common.CommonAppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class FilterImageUtils {
    /**
     * With isDirectory, the name is a 14-digit timestamp followed by the digits of i, because
     * SimpleDateFormat copies digits in a pattern literally; i = 3 gives the timestamp, then 3,
     * then .jpg. Otherwise folderPathOrName is the full file path and its parent is created.
     * compressRate is the JPEG quality, from 0 to 100.
     */
    public static String saveToFile(String folderPathOrName, boolean isDirectory, Bitmap bitmap, int compressRate, int i) throws IOException {
        File file;
        if (isDirectory) {
            File parentFile = new File(folderPathOrName);
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss".concat(String.valueOf(i)));
            String format = simpleDateFormat.format(date);
            String fileName = format + ".jpg";

            if (!parentFile.exists()) {
                mkdir(parentFile);
            }
            file = new File(parentFile, fileName);
        } else {
            file = new File(folderPathOrName);
            if (!file.getParentFile().exists()) {
                mkdir(file.getParentFile());
            }
        }
        // If the stream can't be opened, IOException goes to the caller; a failure on close is
        // ignored.
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressRate, fileOutputStream);
        // Asks the media scanner to index the new file; the completion callback does nothing.
        MediaScannerConnection.scanFile(CommonAppConfig.appContext, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String str, Uri uri) {
            }
        });
        try {
            fileOutputStream.close();

        } catch (IOException e) {
        }

        return file.getPath();
    }

    /**
     * Recurses up to the first folder that exists, then creates each folder on the way back down.
     * A null path or an exception ends it silently, and the mkdir result is not checked.
     */
    public static void mkdir(File path) {
        if (path == null) {
            return;
        }

        try {
            if (!path.exists()) {
                mkdir(path.getParentFile());
                path.mkdir();
            }
        } catch (Exception e) {
        }
    }

    public static String getBasePath() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : CommonAppConfig.appContext.getCacheDir().getAbsolutePath();
    }

    public static String saveCropPath() {
        // The returned path ends with a slash, so callers can append a file name.
        String path = getBasePath() + "/DCIM/leyu/";
        File mfile = new File(path);
        if (!mfile.exists()) {
            FilterImageUtils.mkdir(mfile);
        }
        return path;
    }

    public static Bitmap comp(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        float limitHight = 0;
        float openglRenderLimitValue = FilterImageUtils.getOpenglRenderLimitValue();
        // Only the height is checked, and the same factor scales the width to keep the aspect
        // ratio. Height 8000 with a 4096 limit gives 0.512, so 3000 x 8000 becomes about 1536 x
        // 4096.
        if (height > openglRenderLimitValue) {
            limitHight = openglRenderLimitValue / height;
        } else {
            limitHight = 1;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(limitHight, limitHight); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return compressImage(resizeBmp);//压缩好比例大小后再进行质量压缩
    }

    private static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        int friendlySize = 1024;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // The check uses whole kilobytes, so output up to 1024 KB passes. Each pass recompresses
        // at the current quality and then lowers it by 10.
        while (baos.toByteArray().length / 1024 > friendlySize) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        // The decoded JPEG is copied into a mutable ARGB_8888 bitmap so callers can draw on it or
        // edit it.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static float getOpenglRenderLimitValue() {
        float defaultSizeValue = 4096f;
        float valu = getOpenglRenderLimitEqualAboveLollipop();
        // 0 means the query gave no size, so 4096 is used instead.
        if (valu == 0) {
            valu = defaultSizeValue;
        }
        return valu;
    }

    private static int getOpenglRenderLimitBelowLollipop() {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        return maxTextureSize[0];
    }

    /**
     * glGetIntegerv needs a current GL context. This builds a 64x64 pbuffer surface and a GLES 1
     * context, makes them current and reads GL_MAX_TEXTURE_SIZE. It then unbinds, destroys both
     * and terminates the display, so nothing stays bound to the calling thread.
     */
    private static int getOpenglRenderLimitEqualAboveLollipop() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        int[] attribList = new int[]{
                EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                EGL14.EGL_LEVEL, 0,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        int[] pbufferAttribList = new int[]{
                EGL14.EGL_WIDTH, 64,
                EGL14.EGL_HEIGHT, 64,
                EGL14.EGL_NONE
        };
        int[] contextAttribList = new int[]{
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 1,
                EGL14.EGL_NONE
        };
        int[] iVal = new int[2];
        EGLDisplay eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(eglDisplay, iVal);
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        egl.eglChooseConfig(eglDisplay, attribList, configs, configs.length, numConfigs);
        EGLConfig config = configs[0];
        EGLSurface eglSurface = egl.eglCreatePbufferSurface(eglDisplay, config, pbufferAttribList);
        EGLContext eglContext = egl.eglCreateContext(eglDisplay, config, EGL10.EGL_NO_CONTEXT, contextAttribList);
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);
        return maxSize[0];
    }
}

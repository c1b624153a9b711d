// Stand-in for uCrop (com.yalantis.ucrop, PictureSelector's fork): the crop options, and a plain
// crop without a crop screen: crop(context) cuts the largest centred area of the options' aspect
// ratio (the whole image when none is set) out of the source and writes it at the options'
// quality, into the options' output dir when one is set, else to the destination.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike uCrop, which crops on its own screen started with start(activity) and answers through
 * onActivityResult, this stub has no screen: crop(context) cuts a centred area at once and returns
 * the written file's Uri.
 */
public class UCrop {

    private static final int MAX_SIDE = 4096;

    private final Uri mSource;
    private final Uri mDestination;
    private Options mOptions = new Options();

    private UCrop(Uri source, Uri destination) {
        mSource = source;
        mDestination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        mOptions = options;
        return this;
    }

    public UCrop withAspectRatio(float x, float y) {
        mOptions.withAspectRatio(x, y);
        return this;
    }

    /** Crops now and returns the written file's Uri (the source itself when cropping is forbidden for it). */
    public Uri crop(Context context) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(mSource)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        String mime = bounds.outMimeType;
        if (mOptions.forbidCropGifWebp && ("image/gif".equals(mime) || "image/webp".equals(mime))) {
            return mSource;
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + mSource);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(mSource)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + mSource);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = h;
        if (mOptions.aspectRatioX > 0 && mOptions.aspectRatioY > 0) {
            float ratio = mOptions.aspectRatioX / mOptions.aspectRatioY;
            if (w / (float) h > ratio) {
                cropW = Math.round(h * ratio);
            } else {
                cropH = Math.round(w / ratio);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        File out = new File(mDestination.getPath());
        if (mOptions.cropOutputPathDir != null) {
            out = new File(mOptions.cropOutputPathDir, out.getName());
        }
        File parent = out.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        boolean png = "image/png".equals(mime);
        try (OutputStream os = new FileOutputStream(out)) {
            cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    mOptions.compressionQuality, os);
        }
        return Uri.fromFile(out);
    }

    public static class Options {
        int compressionQuality = 90;
        float aspectRatioX;
        float aspectRatioY;
        String cropOutputPathDir;
        boolean forbidCropGifWebp;
        /**
         * The crop screen settings, from hideBottomControls down to toolbarWidgetColor, are only
         * stored in this stub. uCrop uses them to shape its crop screen, and crop(context) reads
         * none of them.
         */
        boolean hideBottomControls;
        boolean freeStyleCropEnabled;
        boolean showCropFrame = true;
        boolean showCropGrid = true;
        boolean circleDimmedLayer;
        boolean cropDragSmoothToCenter;
        boolean forbidSkipMultipleCrop;
        boolean darkStatusBarBlack;
        float maxScaleMultiplier = 10f;
        int statusBarColor;
        int toolbarColor;
        int toolbarCancelDrawable;
        int toolbarWidgetColor;

        public void setCompressionQuality(int quality) {
            compressionQuality = quality;
        }

        public void withAspectRatio(float x, float y) {
            aspectRatioX = x;
            aspectRatioY = y;
        }

        public void setCropOutputPathDir(String dir) {
            cropOutputPathDir = dir;
        }

        public void isForbidCropGifWebp(boolean forbid) {
            forbidCropGifWebp = forbid;
        }

        public void setHideBottomControls(boolean hide) {
            hideBottomControls = hide;
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            freeStyleCropEnabled = enabled;
        }

        public void setShowCropFrame(boolean show) {
            showCropFrame = show;
        }

        public void setShowCropGrid(boolean show) {
            showCropGrid = show;
        }

        public void setCircleDimmedLayer(boolean circle) {
            circleDimmedLayer = circle;
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            cropDragSmoothToCenter = smooth;
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            forbidSkipMultipleCrop = forbid;
        }

        public void setMaxScaleMultiplier(float multiplier) {
            maxScaleMultiplier = multiplier;
        }

        public void isDarkStatusBarBlack(boolean dark) {
            darkStatusBarBlack = dark;
        }

        public void setStatusBarColor(int color) {
            statusBarColor = color;
        }

        public void setToolbarColor(int color) {
            toolbarColor = color;
        }

        public void setToolbarCancelDrawable(int drawable) {
            toolbarCancelDrawable = drawable;
        }

        public void setToolbarWidgetColor(int color) {
            toolbarWidgetColor = color;
        }
    }
}

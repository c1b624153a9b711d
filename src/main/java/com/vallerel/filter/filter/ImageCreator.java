/*
 * Loads an image by URL with Glide and gives subclasses three results: a bitmap fitted to the
 * screen area, the blank full-size bitmap together with the loaded drawable, and a list of
 * filtered thumbnails. On success the callbacks run in the order preload, getDisplayImage,
 * getOrigalImage. getSmallImage comes later, after SmallPicTask renders every filter off the main
 * thread and posts the results back to it.
 */
package com.vallerel.filter.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.GlideApp;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.BitmapUtil;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.List;

public abstract class ImageCreator {
    public void loadImage(final Context mContext, final String url, String filePath, final int code) {
        HashMap<String, Integer> wxArray = BitmapUtil.getWidthAndHeight(filePath);
        int bWidth = 0;
        int bHeight = 0;
        if (wxArray.containsKey("width")) {
            bWidth = wxArray.get("width");
        }
        if (wxArray.containsKey("height")) {
            bHeight = wxArray.get("height");
        }
        RequestOptions options = new RequestOptions();
        // The size override is set only when both dimensions read from filePath are positive.
        if (bWidth > 0 && bHeight > 0) {
            options.override(bWidth, bHeight);
        }
        GlideApp.with(mContext).asDrawable().addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                // The progress listener for this url and code is removed on both failure and
                // success. Returning false lets Glide still notify its target.
                ProgressInterceptor.removeListener(url, code);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                preload();
                ProgressInterceptor.removeListener(url, code);
                //下载成功回调,获取资源bitmap对象
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                int sWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                // Usable height leaves out the status bar and a fixed 175dp band.
                int sHeight = mContext.getResources().getDisplayMetrics().heightPixels - StyleNumbers.I().DP_175 - StyleNumbers.I().statusBarHeight;
                // ARGB_8888 keeps alpha for translucent drawables; opaque ones use RGB_565, which
                // takes half the memory.
                Bitmap origal = Bitmap.createBitmap(width, height, resource.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
                Matrix matrix = new Matrix();
                // Scales down only, keeping the aspect ratio by using the tighter of the two
                // ratios. A 2160 x 3840 drawable on a 1080-wide, 1800-high area gives 0.5 and
                // 0.46875, so the factor is 0.46875 and the result is about 1012 x 1800.
                if ((width > sWidth) || (height > sHeight)) {
                    float limitWidth = sWidth / (float) width;
                    float limitHight = sHeight / (float) height;
                    float limit = Math.min(limitWidth, limitHight);
                    if (limit > 1) {
                        limit = 1;
                    }
                    matrix.postScale(limit, limit);

                }
                Bitmap middle = Bitmap.createBitmap(origal, 0, 0, width, height, matrix, true);
                //传入bitmap
                Canvas canvas = new Canvas(middle);
                // The drawable is drawn straight into middle at its scaled size; origal gets no
                // drawing.
                resource.setBounds(0, 0, middle.getWidth(), middle.getHeight());
                resource.draw(canvas);
                int w = middle.getWidth();
                int h = middle.getHeight();
                getDisplayImage(middle, w, h);
                getOrigalImage(origal, resource);
                int thumbSize = StyleNumbers.getInstance().DP_64;
                // extractThumbnail center-crops middle to a DP_64 square, and the filters run on
                // this thumbnail, not on the full image.
                Bitmap smallSzie = ThumbnailUtils.extractThumbnail(middle, thumbSize, thumbSize);
                new SmallPicTask().execute(smallSzie);
                return false;
            }
        }).load(url).apply(options).submit();
    }

    private class SmallPicTask extends AsyncTask<Bitmap, Void, List<Bitmap>> {
        @Override
        protected List<Bitmap> doInBackground(Bitmap... bitmaps) {
            return FilterData.getSmallPic(CommonAppConfig.appContext, bitmaps[0]);
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            super.onPostExecute(bitmaps);
            // onPostExecute runs on the main thread, so getSmallImage may touch views.
            getSmallImage(bitmaps);
        }
    }

    public abstract void getDisplayImage(Bitmap displayImage, int width, int height);

    public abstract void getSmallImage(List<Bitmap> smallImages);

    public abstract void getOrigalImage(Bitmap oldImage, Drawable oldBitmap);

    public abstract void preload();
}

/*
 * Loads images into ImageView widgets through Glide and rewrites image URLs before loading them.
 * Each loader first passes its URL through getRealLoadImage. The three-argument form appends an
 * "x-oss-process=style/<thumbnail>" parameter to http JPG, JPEG or PNG URLs that contain "res-",
 * but only when getThumbnail recognises the width and height as one of the THUMBNAIL_TYPE sizes.
 * The one-argument form returns its input unchanged on every path. The loaders catch failures
 * while building the request, and the circle loader then retries with a plain GlideApp request.
 */
package com.vallerel.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallerel.commonmodle.R;

public class ImageLoadUtils {

    /**
     * Marks a URL as one of the app's own resources. Only URLs containing it get a thumbnail style
     * in the three-argument getRealLoadImage.
     */
    private static final String IS_OUR_SOURCE = "res-";

    /**
     * Loads at a fixed 210x140 size, centre-inside, caching every variant on disk. The size
     * matches thumbnail_210_140, so an own-resource JPG or PNG URL gets that style appended.
     */
    public static void loadImageQuickly(Context context, String url, ImageView imageView, int placeholder) {
        // Clearing first cancels any earlier request bound to this view, so a reused view does not
        // show the previous image.
        Glide.with(context).clear(imageView);
        // Zero means no placeholder was given. The default round desktop icon then serves as both
        // the placeholder and the error image.
        if (0 == placeholder) {
            placeholder = R.mipmap.res_ic_desktop_round;
        }
        try {
            Glide.with(context)
                    .load(getRealLoadImage(url, 210, 140))
                    .apply(RequestOptions.centerInsideTransform()
                            .placeholder(placeholder)
                            .error(placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(210, 140))
                    .into(imageView);
        } catch (Error | Exception e) {
            // Error is caught as well as Exception, which includes OutOfMemoryError. Clearing
            // Glide's memory cache releases the bitmaps it holds.
            Glide.get(context).clearMemory();
        }
    }

    /**
     * Rounds the corners with a radius passed through MethodBean.dip2px. Each isExclusion flag
     * that is true leaves that corner square. CenterCrop runs before the corner transform, so the
     * corners are cut on the cropped image. Any exception is swallowed, and the view keeps
     * whatever it showed.
     */
    public static void loadRadiuImage(Context context,
                                      ImageView view,
                                      String url,
                                      int placeholder,
                                      boolean isExclusionTopLeft,
                                      boolean isExclusionTopRight,
                                      boolean isExclusionBottomLeft,
                                      boolean isExclusionBottomRight,
                                      float radius) {
        try {
            final CornerTransform transform = new CornerTransform(context, MethodBean.dip2px(context, radius));
            transform.setExceptCorner(isExclusionTopLeft,
                    isExclusionTopRight,
                    isExclusionBottomLeft,
                    isExclusionBottomRight); //设置不做圆角的角
            Glide.with(context)
                    .load(getRealLoadImage(url))
                    .apply(
                            new RequestOptions()
                                    .transforms(new CenterCrop(), transform)
                                    .placeholder(placeholder))
                    .into(view);
        } catch (Exception ignored) {
        }
    }

    /**
     * 构建实际使用的图片 URL 地址 (根据提供的尺寸)
     */
    public static String getRealLoadImage(String originImgUrl, int width, int height) {
        // The checks below run in order, and each early exit returns the URL unchanged. A null or
        // empty URL leaves at once.
        if (TextUtils.isEmpty(originImgUrl)) {
            return originImgUrl; //为空
        }

        // Strings that are not network URLs, such as local paths, skip rewriting. "https" also
        // passes this check, since it starts with "http".
        if (!originImgUrl.startsWith("http")) {
            return originImgUrl; //不是网络地址, 直接显示
        }

        if (!originImgUrl.contains(IS_OUR_SOURCE)) {
            return originImgUrl; //非我们自家的资源, 不使用缩略图
        }

        //自家的资源, 按照形式替换
        final Uri originImageUri = Uri.parse(originImgUrl);

        //根据输入的宽高构建出对应的缩略图后缀
        final String thumbnail = getThumbnail(width, height);
        // Sizes outside getThumbnail's list give an empty result, so the URL is left alone.
        if (TextUtils.isEmpty(thumbnail)) {
            return originImgUrl; //没有找到合适的缩略图
        }
        //GIF 不使用缩略图
        if (originImgUrl.toLowerCase().contains(".gif")) {
            return originImgUrl;
        }
        // Only these extensions get a style. Other own-resource URLs fall through to the final
        // return.
        if (originImgUrl.toLowerCase().contains(".jpg")
                || originImgUrl.toLowerCase().contains(".jpeg")
                || originImgUrl.toLowerCase().contains(".png")) {

            //判断 URL 中是否已经存在请求参数
            if (!TextUtils.isEmpty(originImageUri.getQueryParameter("x-oss-process"))) {
                //已存在有参数
                String modifiedUrl = originImageUri.getScheme() + "://" + originImageUri.getHost() + originImageUri.getPath();
                int queryParamCount = 0;
                for (String queryParameterName : originImageUri.getQueryParameterNames()) {
                    // The first appended parameter gets "?" and each later one gets "&".
                    String spliter = (queryParamCount == 0) ? "?" : "&";
                    if ("x-oss-process".equalsIgnoreCase(queryParameterName)) {
                        modifiedUrl += (spliter + "x-oss-process=style/" + thumbnail);
                    } else {
                        modifiedUrl += (spliter + queryParameterName + "=" + originImageUri.getQueryParameter(queryParameterName));
                    }
                    queryParamCount++;
                }
                return modifiedUrl;
            } else {
                //不存在有参数
                return originImgUrl + (originImgUrl.contains("?") ? "&" : "?") + "x-oss-process=style/" + thumbnail;
            }
        }
        // Reached by own-resource http URLs with a known size that have none of the three
        // extensions.
        return originImgUrl;
    }

    /**
     * Every branch returns originImgUrl, so callers always load exactly the URL they passed.
     */
    public static String getRealLoadImage(String originImgUrl) {
        if (TextUtils.isEmpty(originImgUrl)) {
            return originImgUrl; //为空
        }

        if (!originImgUrl.startsWith("http")) {
            return originImgUrl; //不是网络地址, 直接显示
        }

        if (originImgUrl.contains(IS_OUR_SOURCE)) {
            return originImgUrl; //自家的资源, 直接使用原地址
        }

        return originImgUrl;
    }

    /**
     * Builds "thumbnail_<width>_<height>" and returns it only if it equals one of the
     * THUMBNAIL_TYPE constants; otherwise it returns an empty string. Order matters: (210, 140)
     * gives "thumbnail_210_140", while (140, 210) gives the empty string. A switch on a String
     * compares with equals, and its case labels must be compile-time constants.
     */
    public static String getThumbnail(int width, int height) {
        String thumbnail = "thumbnail_" + width + "_" + height;
        switch (thumbnail) {
            case THUMBNAIL_TYPE.thumbnail_100_100:
            case THUMBNAIL_TYPE.thumbnail_108_72:
            case THUMBNAIL_TYPE.thumbnail_183_135:
            case THUMBNAIL_TYPE.thumbnail_192_128:
            case THUMBNAIL_TYPE.thumbnail_200_134:
            case THUMBNAIL_TYPE.thumbnail_210_140:
            case THUMBNAIL_TYPE.thumbnail_220_165:
            case THUMBNAIL_TYPE.thumbnail_238_158:
            case THUMBNAIL_TYPE.thumbnail_242_161:
            case THUMBNAIL_TYPE.thumbnail_250_166:
            case THUMBNAIL_TYPE.thumbnail_288_192:
            case THUMBNAIL_TYPE.thumbnail_300_200:
            case THUMBNAIL_TYPE.thumbnail_310_207:
            case THUMBNAIL_TYPE.thumbnail_390_260:
            case THUMBNAIL_TYPE.thumbnail_495_330:
            case THUMBNAIL_TYPE.thumbnail_562_330:
            case THUMBNAIL_TYPE.thumbnail_698_356:
            case THUMBNAIL_TYPE.thumbnail_750_500:
            case THUMBNAIL_TYPE.thumbnail_750_358:
            case THUMBNAIL_TYPE.thumbnail_770_513:
            case THUMBNAIL_TYPE.thumbnail_80_54:
            case THUMBNAIL_TYPE.thumbnail_20_20:
            case THUMBNAIL_TYPE.thumbnail_24_24:
            case THUMBNAIL_TYPE.thumbnail_25_25:
            case THUMBNAIL_TYPE.thumbnail_70_72:
                return thumbnail;
        }
        return "";
    }

    /**
     * 缩略图枚举
     */
    public interface THUMBNAIL_TYPE {
        /**
         * Each value equals its field name. A constant added here is only accepted once
         * getThumbnail also lists it as a case.
         */
        String thumbnail_100_100 = "thumbnail_100_100";
        String thumbnail_108_72 = "thumbnail_108_72";
        String thumbnail_183_135 = "thumbnail_183_135";
        String thumbnail_192_128 = "thumbnail_192_128";
        String thumbnail_200_134 = "thumbnail_200_134";
        String thumbnail_210_140 = "thumbnail_210_140";
        String thumbnail_220_165 = "thumbnail_220_165";
        String thumbnail_238_158 = "thumbnail_238_158";
        String thumbnail_242_161 = "thumbnail_242_161";
        String thumbnail_250_166 = "thumbnail_250_166";
        String thumbnail_288_192 = "thumbnail_288_192";
        String thumbnail_300_200 = "thumbnail_300_200";
        String thumbnail_310_207 = "thumbnail_310_207";
        String thumbnail_390_260 = "thumbnail_390_260";
        String thumbnail_495_330 = "thumbnail_495_330";
        String thumbnail_562_330 = "thumbnail_562_330";
        String thumbnail_698_356 = "thumbnail_698_356";
        String thumbnail_750_500 = "thumbnail_750_500";
        String thumbnail_750_358 = "thumbnail_750_358";
        String thumbnail_770_513 = "thumbnail_770_513";
        String thumbnail_80_54 = "thumbnail_80_54";
        String thumbnail_20_20 = "thumbnail_20_20";
        String thumbnail_24_24 = "thumbnail_24_24";
        String thumbnail_25_25 = "thumbnail_25_25";
        String thumbnail_70_72 = "thumbnail_70_72";
    }

    /**
     * Applies CenterCrop and then a GlideCircleTransform built from radius and borderColor. If
     * building the request throws, the stack trace is printed and the raw url is loaded with only
     * the placeholder. That fallback skips getRealLoadImage and the border.
     */
    public static void loadCircleWithBorder(Context context, ImageView imageView, String url, int placeholder, int radius, int borderColor) {
        try {
            final GlideCircleTransform circleTransform = new GlideCircleTransform(context, radius, borderColor);
            Glide.with(context)
                    .load(getRealLoadImage(url))
                    .apply(
                            new RequestOptions()
                                    .placeholder(placeholder)
                                    .transforms(new CenterCrop(), circleTransform)
                    )
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            GlideApp.with(context)
                    .load(url)
                    .placeholder(placeholder)
                    .into(imageView);
        }
    }


}

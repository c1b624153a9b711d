/*
 * Defines two request options, rounded and centerCropRounded, that GlideRequest exposes as
 * chainable methods. Each turns off the memory cache and adds a rounded-corner bitmap
 * transformation whose radius is in pixels; the second center-crops first.
 */
package co.vallerel.common;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide extension to {@link com.bumptech.glide.request.RequestOptions} and the generated {@link
 * RequestOptions}
 * .
 */
@SuppressWarnings("unused")
@GlideExtension
public class MyGlideExtensions {

  /**
   * Holds only static options, so no instances are created.
   */
  private MyGlideExtensions() {}

  @GlideOption
  public static BaseRequestOptions<?> rounded(BaseRequestOptions<?> options, int value) {
    // 自定义圆角的逻辑
    return options
            .skipMemoryCache(true)
            .apply(RequestOptions.bitmapTransform(new RoundedCorners(value)));
  }

  /**
   * CenterCrop runs before RoundedCorners, so corners are rounded on the cropped bitmap, e.g.
   * radius 16 on a 200x200 crop.
   */
  @GlideOption
  public static BaseRequestOptions<?> centerCropRounded(BaseRequestOptions<?> options, int value) {
    // 自定义 CenterCrop 和圆角Round
    return options
            .skipMemoryCache(true)
            .apply(options.transform(new CenterCrop(), new RoundedCorners(value)));
  }

}

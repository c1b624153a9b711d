/*
 * Every instance method forwards to MyGlideExtensions or the superclass and casts the result back
 * to GlideOptions, so chained calls keep this type. Each cast relies on those methods returning a
 * GlideOptions. The static ...Of methods begin from new options and apply a single extension.
 */
package co.vallerel.common;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} with the options of {@link MyGlideExtensions}; {@link GlideRequests}
 * keeps its default options in this type.
 */
@SuppressWarnings("unused")
public final class GlideOptions extends RequestOptions implements Cloneable {

  /**
   * @see MyGlideExtensions#rounded(BaseRequestOptions, int)
   */
  @NonNull
  @CheckResult
  public static GlideOptions roundedOf(int value) {
    // Each call creates new options, so changing the result affects no other caller.
    return new GlideOptions().rounded(value);
  }

  /**
   * @see MyGlideExtensions#centerCropRounded(BaseRequestOptions, int)
   */
  @NonNull
  @CheckResult
  public static GlideOptions centerCropRoundedOf(int value) {
    return new GlideOptions().centerCropRounded(value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
    // The override only narrows the return type, so apply can be chained with the extension
    // methods.
    return (GlideOptions) super.apply(options);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions clone() {
    // The override only narrows the return type, so a cloned copy can still use rounded and
    // centerCropRounded without a cast.
    return (GlideOptions) super.clone();
  }

  /**
   * @see MyGlideExtensions#rounded(BaseRequestOptions, int)
   */
  @NonNull
  @CheckResult
  public GlideOptions rounded(int value) {
    return (GlideOptions) MyGlideExtensions.rounded(this, value);
  }

  /**
   * @see MyGlideExtensions#centerCropRounded(BaseRequestOptions, int)
   */
  @NonNull
  @CheckResult
  public GlideOptions centerCropRounded(int value) {
    return (GlideOptions) MyGlideExtensions.centerCropRounded(this, value);
  }
}

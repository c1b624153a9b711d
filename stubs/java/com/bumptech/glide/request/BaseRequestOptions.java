// Stand-in for Glide 4 (com.bumptech.glide): the options of a load (placeholders, size,
// transformations…). Setters change this object and return it; apply() copies the options that
// were set on another object. Options about caches, encoders and animation are accepted and have
// no effect here (the stand-in keeps no caches and does not animate).
package com.bumptech.glide.request;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "unused"})
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {

    private static final int SIZE_MULTIPLIER = 1 << 1;
    private static final int DISK_CACHE_STRATEGY = 1 << 2;
    private static final int PRIORITY = 1 << 3;
    private static final int ERROR_PLACEHOLDER = 1 << 4;
    private static final int ERROR_ID = 1 << 5;
    private static final int PLACEHOLDER = 1 << 6;
    private static final int PLACEHOLDER_ID = 1 << 7;
    private static final int IS_CACHEABLE = 1 << 8;
    private static final int OVERRIDE = 1 << 9;
    private static final int TRANSFORMATION = 1 << 11;
    private static final int FALLBACK = 1 << 13;
    private static final int FALLBACK_ID = 1 << 14;
    private static final int THEME = 1 << 15;
    private static final int FORMAT = 1 << 16;
    private static final int TIMEOUT = 1 << 17;

    private int fields;
    private float sizeMultiplier = 1f;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    private Priority priority = Priority.NORMAL;
    private Drawable errorPlaceholder;
    private int errorId;
    private Drawable placeholderDrawable;
    private int placeholderId;
    private Drawable fallbackDrawable;
    private int fallbackId;
    private boolean isCacheable = true;
    private int overrideWidth = -1;
    private int overrideHeight = -1;
    private List<Transformation<Bitmap>> transformations = new ArrayList<>();
    private Resources.Theme theme;
    private DecodeFormat format = DecodeFormat.DEFAULT;
    private int timeout;

    private T self() {
        return (T) this;
    }

    private T set(int flag) {
        fields |= flag;
        return self();
    }

    public T sizeMultiplier(float sizeMultiplier) {
        if (sizeMultiplier < 0f || sizeMultiplier > 1f) {
            throw new IllegalArgumentException("sizeMultiplier must be between 0 and 1");
        }
        this.sizeMultiplier = sizeMultiplier;
        return set(SIZE_MULTIPLIER);
    }

    public T useUnlimitedSourceGeneratorsPool(boolean flag) {
        return self();
    }

    public T useAnimationPool(boolean flag) {
        return self();
    }

    public T onlyRetrieveFromCache(boolean flag) {
        return self();
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return set(DISK_CACHE_STRATEGY);
    }

    public T priority(Priority priority) {
        this.priority = priority;
        return set(PRIORITY);
    }

    public T placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        this.placeholderId = 0;
        fields &= ~PLACEHOLDER_ID;
        return set(PLACEHOLDER);
    }

    public T placeholder(int resourceId) {
        this.placeholderId = resourceId;
        this.placeholderDrawable = null;
        fields &= ~PLACEHOLDER;
        return set(PLACEHOLDER_ID);
    }

    public T fallback(Drawable drawable) {
        this.fallbackDrawable = drawable;
        this.fallbackId = 0;
        fields &= ~FALLBACK_ID;
        return set(FALLBACK);
    }

    public T fallback(int resourceId) {
        this.fallbackId = resourceId;
        this.fallbackDrawable = null;
        fields &= ~FALLBACK;
        return set(FALLBACK_ID);
    }

    public T error(Drawable drawable) {
        this.errorPlaceholder = drawable;
        this.errorId = 0;
        fields &= ~ERROR_ID;
        return set(ERROR_PLACEHOLDER);
    }

    public T error(int resourceId) {
        this.errorId = resourceId;
        this.errorPlaceholder = null;
        fields &= ~ERROR_PLACEHOLDER;
        return set(ERROR_ID);
    }

    public T theme(Resources.Theme theme) {
        this.theme = theme;
        return set(THEME);
    }

    public T skipMemoryCache(boolean skip) {
        this.isCacheable = !skip;
        return set(IS_CACHEABLE);
    }

    public T override(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return set(OVERRIDE);
    }

    public T override(int size) {
        return override(size, size);
    }

    public T signature(Key signature) {
        return self();
    }

    // The option and its value are dropped here; Glide stores them and hands them to its decoders
    // and loaders.
    public <Y> T set(Option<Y> option, Y value) {
        return self();
    }

    // Ignored here; in Glide the class limits which decoders may produce the resource.
    public T decode(Class<?> resourceClass) {
        return self();
    }

    public T encodeFormat(Bitmap.CompressFormat format) {
        return self();
    }

    public T encodeQuality(int quality) {
        return self();
    }

    // Ignored here; Glide uses this time in microseconds to pick which video frame to decode.
    public T frame(long frameTimeMicros) {
        return self();
    }

    public T format(DecodeFormat format) {
        this.format = format;
        return set(FORMAT);
    }

    // Ignored here; in Glide this keeps decoding from using Bitmap.Config.HARDWARE.
    public T disallowHardwareConfig() {
        return self();
    }

    public T downsample(DownsampleStrategy strategy) {
        return self();
    }

    /** Network timeout in ms for http(s) loads. */
    public T timeout(int timeoutMs) {
        this.timeout = timeoutMs;
        return set(TIMEOUT);
    }

    // Optional and required forms act alike here; in Glide a required transformation makes a load
    // fail when its resource type has no transformation to apply, while an optional one lets that
    // load through untransformed.
    public T optionalCenterCrop() {
        return transform(new CenterCrop());
    }

    public T centerCrop() {
        return transform(new CenterCrop());
    }

    public T optionalFitCenter() {
        return transform(new FitCenter());
    }

    public T fitCenter() {
        return transform(new FitCenter());
    }

    public T optionalCenterInside() {
        return transform(new CenterInside());
    }

    public T centerInside() {
        return transform(new CenterInside());
    }

    public T optionalCircleCrop() {
        return transform(new CircleCrop());
    }

    public T circleCrop() {
        return transform(new CircleCrop());
    }

    /** Replaces the transformations with this one. */
    public T transform(Transformation<Bitmap> transformation) {
        this.transformations = new ArrayList<>(Collections.singletonList(transformation));
        return set(TRANSFORMATION);
    }

    /** Replaces the transformations with these, applied in order. */
    public T transform(Transformation<Bitmap>... transformations) {
        this.transformations = new ArrayList<>(Arrays.asList(transformations));
        return set(TRANSFORMATION);
    }

    @Deprecated
    public T transforms(Transformation<Bitmap>... transformations) {
        return transform(transformations);
    }

    public T optionalTransform(Transformation<Bitmap> transformation) {
        return transform(transformation);
    }

    public <Y> T optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return transform(resourceClass, transformation);
    }

    /** Transformations apply to bitmaps here; one for another resource class is not used. */
    public <Y> T transform(Class<Y> resourceClass, Transformation<Y> transformation) {
        if (resourceClass == Bitmap.class) {
            return transform((Transformation<Bitmap>) transformation);
        }
        return self();
    }

    public T dontTransform() {
        this.transformations = new ArrayList<>();
        return set(TRANSFORMATION);
    }

    public T dontAnimate() {
        return self();
    }

    /** Copies the options that were set on the other object onto this one. */
    public T apply(BaseRequestOptions<?> o) {
        int f = o.fields;
        if ((f & SIZE_MULTIPLIER) != 0) {
            sizeMultiplier = o.sizeMultiplier;
        }
        if ((f & DISK_CACHE_STRATEGY) != 0) {
            diskCacheStrategy = o.diskCacheStrategy;
        }
        if ((f & PRIORITY) != 0) {
            priority = o.priority;
        }
        if ((f & ERROR_PLACEHOLDER) != 0) {
            error(o.errorPlaceholder);
        }
        if ((f & ERROR_ID) != 0) {
            error(o.errorId);
        }
        if ((f & PLACEHOLDER) != 0) {
            placeholder(o.placeholderDrawable);
        }
        if ((f & PLACEHOLDER_ID) != 0) {
            placeholder(o.placeholderId);
        }
        if ((f & FALLBACK) != 0) {
            fallback(o.fallbackDrawable);
        }
        if ((f & FALLBACK_ID) != 0) {
            fallback(o.fallbackId);
        }
        if ((f & IS_CACHEABLE) != 0) {
            isCacheable = o.isCacheable;
        }
        if ((f & OVERRIDE) != 0) {
            overrideWidth = o.overrideWidth;
            overrideHeight = o.overrideHeight;
        }
        if ((f & TRANSFORMATION) != 0) {
            transformations = new ArrayList<>(o.transformations);
        }
        if ((f & THEME) != 0) {
            theme = o.theme;
        }
        if ((f & FORMAT) != 0) {
            format = o.format;
        }
        if ((f & TIMEOUT) != 0) {
            timeout = o.timeout;
        }
        fields |= f;
        return self();
    }

    @Override
    public T clone() {
        try {
            BaseRequestOptions<?> result = (BaseRequestOptions<?>) super.clone();
            result.transformations = new ArrayList<>(transformations);
            return (T) result;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    // Glide locks the options so that any later setter throws IllegalStateException until clone()
    // is used; this stub returns the same object and leaves every setter working.
    public T lock() {
        return self();
    }

    // Glide makes setters called after lock act on a clone instead; here they go on changing this
    // object.
    public T autoClone() {
        return self();
    }

    // ---- read by the loader ----

    public final float getSizeMultiplier() {
        return sizeMultiplier;
    }

    public final boolean isMemoryCacheable() {
        return isCacheable;
    }

    public final int getOverrideWidth() {
        return overrideWidth;
    }

    public final int getOverrideHeight() {
        return overrideHeight;
    }

    public final List<Transformation<Bitmap>> getTransformations() {
        return Collections.unmodifiableList(transformations);
    }

    public final Resources.Theme getTheme() {
        return theme;
    }

    public final DecodeFormat getFormat() {
        return format;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final Drawable getPlaceholderDrawable(Context context) {
        return placeholderDrawable != null ? placeholderDrawable : drawable(context, placeholderId);
    }

    public final Drawable getErrorDrawable(Context context) {
        return errorPlaceholder != null ? errorPlaceholder : drawable(context, errorId);
    }

    public final Drawable getFallbackDrawable(Context context) {
        return fallbackDrawable != null ? fallbackDrawable : drawable(context, fallbackId);
    }

    private Drawable drawable(Context context, int id) {
        if (id == 0) {
            return null;
        }
        return context.getResources().getDrawable(id, theme != null ? theme : context.getTheme());
    }
}

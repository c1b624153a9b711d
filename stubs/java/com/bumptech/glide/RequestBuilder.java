// Stand-in for Glide 4 (com.bumptech.glide): builds a load of one model into a target (an
// ImageView, a Target, or a future from submit()).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "unused"})
public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> implements Cloneable {

    protected static final RequestOptions DOWNLOAD_ONLY_OPTIONS =
            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.LOW).skipMemoryCache(true);

    private final Glide glide;
    private final RequestManager requestManager;
    private final Class<TranscodeType> transcodeClass;
    private final Context context;
    private Object model;
    private boolean isModelSet;
    private List<RequestListener<TranscodeType>> requestListeners;
    private RequestBuilder<TranscodeType> errorBuilder;
    private TransitionOptions<?, ? super TranscodeType> transitionOptions;
    private RequestBuilder<TranscodeType> thumbnailBuilder;
    private Float thumbSizeMultiplier;

    protected RequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        this.context = context;
        for (RequestListener<Object> l : requestManager.getDefaultRequestListeners()) {
            addListener((RequestListener<TranscodeType>) (RequestListener<?>) l);
        }
        apply(requestManager.getDefaultRequestOptions());
    }

    protected RequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        this(other.glide, other.requestManager, transcodeClass, other.context);
        model = other.model;
        isModelSet = other.isModelSet;
        apply(other);
    }

    @Override
    public RequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return super.apply(requestOptions);
    }

    public RequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        this.transitionOptions = transitionOptions;
        return this;
    }

    /** Makes this the only listener. */
    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        requestListeners = null;
        return addListener(requestListener);
    }

    public RequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        if (requestListener != null) {
            if (requestListeners == null) {
                requestListeners = new ArrayList<>();
            }
            requestListeners.add(requestListener);
        }
        return this;
    }

    /** Loaded into the target when this load fails. */
    public RequestBuilder<TranscodeType> error(RequestBuilder<TranscodeType> errorBuilder) {
        this.errorBuilder = errorBuilder;
        return this;
    }

    /** Kept, not loaded: the stand-in shows only the full request. */
    public RequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        this.thumbnailBuilder = thumbnailRequest;
        return this;
    }

    public RequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType>... thumbnails) {
        // Only the first is kept; Glide chains them all, each later one the thumbnail of the one
        // before.
        this.thumbnailBuilder = thumbnails == null || thumbnails.length == 0 ? null : thumbnails[0];
        return this;
    }

    public RequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // No range check; Glide throws IllegalArgumentException for a multiplier outside 0 to 1.
        this.thumbSizeMultiplier = sizeMultiplier;
        return this;
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        this.isModelSet = true;
        return this;
    }

    public RequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return load((Object) bitmap);
    }

    public RequestBuilder<TranscodeType> load(Drawable drawable) {
        return load((Object) drawable);
    }

    public RequestBuilder<TranscodeType> load(String string) {
        return load((Object) string);
    }

    public RequestBuilder<TranscodeType> load(Uri uri) {
        return load((Object) uri);
    }

    public RequestBuilder<TranscodeType> load(File file) {
        return load((Object) file);
    }

    public RequestBuilder<TranscodeType> load(Integer resourceId) {
        return load((Object) resourceId);
    }

    @Deprecated
    public RequestBuilder<TranscodeType> load(URL url) {
        return load((Object) url);
    }

    public RequestBuilder<TranscodeType> load(byte[] model) {
        // Glide also turns off disk and memory caching for byte arrays unless set; this stub does
        // not.
        return load((Object) model);
    }

    @Override
    public RequestBuilder<TranscodeType> clone() {
        RequestBuilder<TranscodeType> result = super.clone();
        if (requestListeners != null) {
            result.requestListeners = new ArrayList<>(requestListeners);
        }
        if (errorBuilder != null) {
            result.errorBuilder = errorBuilder.clone();
        }
        return result;
    }

    protected RequestBuilder<File> getDownloadOnlyRequest() {
        return new RequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /** Loads into the target (replacing the target's previous load) and returns the target. */
    public <Y extends Target<TranscodeType>> Y into(Y target) {
        if (!isModelSet) {
            throw new IllegalArgumentException("You must call #load() before calling #into()");
        }
        // Always clears the previous load and starts anew; Glide keeps an equivalent previous load
        // and also requires the main thread.
        Request previous = target.getRequest();
        if (previous != null) {
            previous.clear();
        }
        RequestBuilder<TranscodeType> snapshot = clone();
        Request request = new SingleRequest<>(context, snapshot.model, transcodeClass, snapshot, target,
                snapshot.requestListeners, snapshot.errorBuilder);
        target.setRequest(request);
        requestManager.track(target);
        request.begin();
        return target;
    }

    /** Loads into the ImageView: Bitmap loads through setImageBitmap, Drawable loads through setImageDrawable. */
    public ViewTarget<ImageView, TranscodeType> into(ImageView view) {
        // The view's scale type adds no transformation here; Glide adds one, such as centerCrop
        // for CENTER_CROP.
        ViewTarget<ImageView, TranscodeType> target;
        if (Bitmap.class.equals(transcodeClass)) {
            target = (ViewTarget<ImageView, TranscodeType>) (ViewTarget<?, ?>) new BitmapImageViewTarget(view);
        } else if (Drawable.class.isAssignableFrom(transcodeClass)) {
            target = (ViewTarget<ImageView, TranscodeType>) (ViewTarget<?, ?>) new DrawableImageViewTarget(view);
        } else {
            throw new IllegalArgumentException("Unhandled class: " + transcodeClass + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
        return into(target);
    }

    public FutureTarget<TranscodeType> submit() {
        return submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    public FutureTarget<TranscodeType> submit(int width, int height) {
        return into(new RequestFutureTarget<>(width, height));
    }
}

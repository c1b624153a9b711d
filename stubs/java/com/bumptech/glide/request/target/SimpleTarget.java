// Stand-in for Glide 4 (com.bumptech.glide): a target of a fixed size (or the resource's own).
package com.bumptech.glide.request.target;

@Deprecated
public abstract class SimpleTarget<Z> extends BaseTarget<Z> {

    private final int width;
    private final int height;

    public SimpleTarget() {
        this(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    public SimpleTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // Unchecked here; Glide throws unless both sizes are positive or SIZE_ORIGINAL.
        cb.onSizeReady(width, height);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
    }
}

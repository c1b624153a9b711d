// Stand-in for Glide 4 (com.bumptech.glide): how images are downsampled while decoding. The
// stand-in decodes to at least the target size (AT_LEAST) whatever strategy is given.
package com.bumptech.glide.load.resource.bitmap;

public abstract class DownsampleStrategy {

    public static final DownsampleStrategy AT_LEAST = new Named();
    public static final DownsampleStrategy AT_MOST = new Named();
    public static final DownsampleStrategy CENTER_INSIDE = new Named();
    public static final DownsampleStrategy CENTER_OUTSIDE = new Named();
    public static final DownsampleStrategy FIT_CENTER = new Named();
    public static final DownsampleStrategy NONE = new Named();
    public static final DownsampleStrategy DEFAULT = CENTER_OUTSIDE;

    private static final class Named extends DownsampleStrategy {
    }
}

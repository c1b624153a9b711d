// Stand-in for Glide 4 (com.bumptech.glide): receives the size a target wants.
package com.bumptech.glide.request.target;

public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}

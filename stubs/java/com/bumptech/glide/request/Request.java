// Stand-in for Glide 4 (com.bumptech.glide): one load into one target.
package com.bumptech.glide.request;

public interface Request {
    void begin();

    /** Stops the load and releases the target. */
    void clear();

    boolean isRunning();

    boolean isComplete();

    boolean isCleared();
}

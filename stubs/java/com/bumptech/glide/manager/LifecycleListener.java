// Stand-in for Glide 4 (com.bumptech.glide): hears of start, stop and destroy of what requests
// are bound to.
package com.bumptech.glide.manager;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}

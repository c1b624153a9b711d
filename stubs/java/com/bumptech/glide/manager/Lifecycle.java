// Stand-in for Glide 4 (com.bumptech.glide): what a RequestManager's requests are bound to.
package com.bumptech.glide.manager;

public interface Lifecycle {
    void addListener(LifecycleListener listener);

    void removeListener(LifecycleListener listener);

    /** The application's lifecycle: always started, never destroyed. */
    Lifecycle APPLICATION = new Lifecycle() {
        @Override
        public void addListener(LifecycleListener listener) {
            listener.onStart();
        }

        @Override
        public void removeListener(LifecycleListener listener) {
        }
    };
}

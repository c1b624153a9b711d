// Stand-in for Glide 4 (com.bumptech.glide): the application's Glide module (its generated API,
// GlideApp, is written by hand in the project).
package com.bumptech.glide.module;

public abstract class AppGlideModule {
    public boolean isManifestParsingEnabled() {
        return true;
    }
}

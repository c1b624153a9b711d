/*
 * Adapts the picture selector's image loading to Glide. Each request is started with the target
 * ImageView, so Glide ties it to the lifecycle of the screen that holds that view.
 */
package com.vallerel.pictureselector

import android.content.Context
import android.widget.ImageView

import co.vallerel.common.GlideApp

import com.luck.picture.lib.engine.ImageEngine

/**
 * Loads the picture selector's previews and thumbnails with Glide.
 */
class SelectorImageEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        GlideApp.with(imageView).load(url).into(imageView)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        // Decodes to the maxWidth by maxHeight the selector passes, not to the view's measured
        // size.
        GlideApp.with(imageView).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        GlideApp.with(imageView).load(url).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        // Grid thumbnails are decoded at 200 by 200 pixels and center-cropped, so every cell shows
        // a filled square.
        GlideApp.with(imageView).load(url).override(200, 200).centerCrop().into(imageView)
    }

    /**
     * Pause and resume do nothing, so loading continues even when the selector asks to pause, e.g.
     * during a fast scroll.
     */
    override fun pauseRequests(context: Context) {
    }

    override fun resumeRequests(context: Context) {
    }

    companion object {
        private val instance: SelectorImageEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SelectorImageEngine()
        }

        @JvmStatic
        fun get() = instance
    }
}

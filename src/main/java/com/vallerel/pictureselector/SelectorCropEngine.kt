/*
 * Bridges the picture selector's crop hook to uCrop. onStartCrop crops the source into the
 * destination Uri with the shared options, then reports the outcome through the callback, keyed by
 * the source Uri string. A failed crop is logged and reported as a null result.
 */
package com.vallerel.pictureselector

import android.content.Context
import android.net.Uri

import co.vallerel.common.utils.LogUtils

import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.yalantis.ucrop.UCrop

import java.util.ArrayList

/**
 * Crops the picked image with uCrop using the options XqmPictureSelector sets before each start.
 */
class SelectorCropEngine private constructor() : CropFileEngine {

    /**
     * Read at each crop, so whatever value was set last before the crop is the one used.
     */
    var options: UCrop.Options = UCrop.Options()

    override fun onStartCrop(
        context: Context,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>?,
        call: OnKeyValueResultCallbackListener?
    ) {
        val result: String? = try {
            val cropped = UCrop.of(srcUri, destinationUri).withOptions(options).crop(context)
            // A file Uri is reported as a plain path; any other scheme is reported as the full Uri
            // string.
            if ("file" == cropped.scheme) cropped.path else cropped.toString()
        } catch (e: Exception) {
            LogUtils.e("Pic Selector", "crop failed: ${e.message ?: ""}")
            null
        }
        // Runs on success and failure alike; a null callback skips the report.
        call?.onCallback(srcUri.toString(), result)
    }

    companion object {
        /**
         * One shared engine; the options of the latest start() apply.
         */
        private val instance: SelectorCropEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SelectorCropEngine()
        }

        fun get() = instance
    }
}

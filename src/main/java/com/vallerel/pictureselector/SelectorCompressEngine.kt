/*
 * Compresses images picked in the picture selector by passing the source list through Luban into
 * the shared image cache folder. Each result is reported to the selector's callback, keyed by its
 * source string. A single instance is shared through get(). Its ignoreMinSizeKB value is read each
 * time a compression run starts, so a change affects only later runs.
 */
package com.vallerel.pictureselector

import android.content.Context
import android.net.Uri

import co.vallerel.cache.FileCache

import co.vallerel.common.utils.LogUtils

import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class SelectorCompressEngine private constructor() : CompressFileEngine {

    /**
     * Passed to Luban's ignoreBy and counted in kilobytes.
     */
    var ignoreMinSizeKB = 100

    override fun onStartCompress(
        context: Context,
        source: ArrayList<Uri>?,
        call: OnKeyValueResultCallbackListener?
    ) {
        val targetDir = FileCache.CACHE_IMG_DIR
        // The cache folder must exist before the rename step below creates files in it and before
        // Luban writes there.
        FileCache.makeSureDir(targetDir)

        // The filter lets a source through when it is a local (non-http) image URL, or when it is
        // not a GIF at all.
        Luban.with(context)
            .load(source)
            .ignoreBy(ignoreMinSizeKB)
            .setRenameListener {
                // The output keeps the source's base name and extension. Two sources with the same
                // file name therefore map to the same target name.
                val source = File(it)
                // Adds a dot only when the original file has an extension to join to the name.
                val suffix: String = if (source.extension.isEmpty()) "" else "."
                // The renamed file is built in the target folder; only its name is handed back,
                // since the compressor places it under the target folder itself.
                val newFile = File(targetDir, source.nameWithoutExtension + suffix + source.extension).apply {
                    // An empty file is created only when nothing usable exists at that path. An
                    // existing file is kept as it is.
                    if (!this.exists() || !this.isFile)
                        this.createNewFile()
                }
                newFile.name
            }
            .filter {
                (PictureMimeType.isUrlHasImage(it) && !PictureMimeType.isHasHttp(it))
                        || !PictureMimeType.isUrlHasGif(it)
            }
            .setCompressListener(object : OnNewCompressListener {

                override fun onStart() {

                }

                override fun onSuccess(source: String?, compressFile: File) {
                    // Reports the source together with the absolute path of the compressed file.
                    call?.onCallback(source, compressFile.absolutePath)
                }

                override fun onError(source: String?, e: Throwable?) {
                    LogUtils.e(
                        "Pic Selector",
                        "source=${source ?: ""}, e=${e?.message ?: ""}"
                    )
                    // A failed item is still reported, with a null path, so the selector receives
                    // an answer for every source.
                    call?.onCallback(source, null)
                }

            })
            .setTargetDir(targetDir)
            .launch()
    }

    companion object {
        /**
         * Built on the first get() call, under a lock, so concurrent first calls receive the same
         * instance.
         */
        private val instance: SelectorCompressEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SelectorCompressEngine()
        }

        fun get() = instance
    }

}

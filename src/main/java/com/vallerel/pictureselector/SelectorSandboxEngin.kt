/*
 * Copies a picked file path or content URI into a new file whose path comes from PictureFileUtils.
 * The new path is handed back through the selector callback, keyed by the source path. The value
 * is null whenever the copy is not made. A single lazily built instance is shared through get(),
 * which is static for Java callers.
 */
package com.vallerel.pictureselector

import android.content.Context
import android.net.Uri

import com.luck.picture.lib.basic.PictureContentResolver
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.PictureFileUtils

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

import kotlin.jvm.JvmStatic

class SelectorSandboxEngin private constructor() : UriToFileTransformEngine {

    override fun onUriToFileAsyncTransform(
        context: Context,
        srcPath: String,
        mineType: String,
        call: OnKeyValueResultCallbackListener?
    ) {
        // The copy runs on the calling thread, and the callback fires only once it has finished or
        // failed.
        call?.onCallback(
            srcPath, copyPathToSandbox(
                context,
                srcPath,
                mineType
            )
        )
    }

    private fun copyPathToSandbox(
        ctx: Context,
        url: String,
        mineType: String,
        customFileName: String = ""
    ): String? {
        // Any exception is printed and turned into a null result. This includes a null stream from
        // the content resolver, which fails at the !! check.
        return try {
            // https not resources
            if (PictureMimeType.isHasHttp(url)) {
                // HTTP and HTTPS URLs are not copied, and the result is null.
                return null
            }
            val outFilePath: String =
                PictureFileUtils.createFilePath(ctx, mineType, customFileName)
            // content URIs are opened through the selector's content resolver. Any other string is
            // treated as a plain file-system path.
            val inputStream: InputStream = if (PictureMimeType.isContent(url)) {
                PictureContentResolver.openInputStream(ctx, Uri.parse(url))!!
            } else {
                FileInputStream(url)
            }
            val outputStream = FileOutputStream(outFilePath)
            // The output path is returned only when writeFileFromIS reports success. Otherwise the
            // result is null.
            if (PictureFileUtils.writeFileFromIS(inputStream, outputStream)) outFilePath else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        private val instance: SelectorSandboxEngin by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SelectorSandboxEngin()
        }

        @JvmStatic
        fun get() = instance
    }
}

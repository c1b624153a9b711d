/*
 * Writes a byte array to shared storage under a given name and returns it as a File. On Android Q
 * and later the bytes go through MediaStore into a collection chosen from the MIME type. On older
 * versions they are written to a StorageConfig path after a storage-permission check. Either way
 * the file is then handed to the media scanner, and saveAsync wraps this blocking save for
 * main-thread callers.
 */
package com.obrevex.storage

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import co.vallerel.common.CommonAppConfig
import co.vallerel.common.utils.LogUtils
import co.vallerel.common.utils.XqmTimeUtil
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.UriUtils
import com.obrevex.constants.MimeType
import com.obrevex.storage.exceptions.XqmFileOperationException
import java.io.File
import java.io.FileNotFoundException
import java.nio.file.Paths
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object FileManager {
    /**
     * Runs save on the IO dispatcher, then invokes the callback on the main thread. On success it
     * passes the File and null. On failure it passes null and the error wrapped in a new
     * XqmFileOperationException, even when the error already was one. The Job comes from a fresh
     * scope, so the caller must keep it to cancel the work.
     */
    fun saveAsync(
        name: String,
        mimeType: String,
        data: ByteArray,
        callback: ((File?, XqmFileOperationException?) -> Unit)? = null
    ): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            val result = async(Dispatchers.IO) {
                runCatching {
                    save(name, mimeType, data)
                }
            }.await()

            callback?.invoke(result.getOrNull(), result.exceptionOrNull()?.let { XqmFileOperationException(it) })
        }
    }

    /**
     * Blocks on disk I/O, so call it off the main thread or use saveAsync. Below Q it throws
     * XqmFileOperationException with a SecurityException cause when WRITE_EXTERNAL_STORAGE is not
     * granted.
     */
    @Throws(XqmFileOperationException::class, FileNotFoundException::class)
    fun save(name: String, mimeType: String, data: ByteArray): File {
        val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveMediaStore(name, mimeType, data)
        } else {
            if (ContextCompat.checkSelfPermission(CommonAppConfig.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                throw XqmFileOperationException("文件保存失败，缺少相关权限", SecurityException("Cannot save file. Permission Denied. Please apply WRITE_EXTERNAL_STORE permission at runtime first."))
            }

            saveFile(name, mimeType, data)
        }

        // The scan runs asynchronously and its callback only logs the path and URI, so save may
        // return before the scan finishes.
        MediaScannerConnection.scanFile(CommonAppConfig.appContext, arrayOf(file.path), arrayOf(mimeType)) { path, uri ->
            LogUtils.d("MediaApi 扫描", "path=${path}, uri=${uri}")
        }

        return file
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    @Throws(XqmFileOperationException::class, FileNotFoundException::class)
    private fun saveMediaStore(name: String, mimeType: String, data: ByteArray): File {
        // Images go to the images collection, recognised documents to the external files
        // collection, and anything else to Downloads; e.g. video/mp4 lands in Downloads.
        val location = with(MimeType) {
            when {
                mimeType.mimeTypeImage -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                mimeType.mimeTypeDocument -> MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
                else -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
            }
        }

        val relativePath = StorageConfig.relativePathForMimeType(mimeType)
        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, name)
            put(MediaStore.Downloads.MIME_TYPE, mimeType)
            // MediaStore date columns hold seconds, hence the millisecond time divided by 1000.
            put(MediaStore.Downloads.DATE_MODIFIED, XqmTimeUtil.getTimeMillis() / 1000)
            put(MediaStore.Downloads.DATE_ADDED, XqmTimeUtil.getTimeMillis() / 1000)
            // IS_PENDING 1 keeps the new row hidden from other apps while the bytes are written;
            // it is reset to 0 after the write.
            put(MediaStore.Downloads.IS_PENDING, 1)
            put(MediaStore.Downloads.RELATIVE_PATH, relativePath)
        }
        val uri = CommonAppConfig.appContext.contentResolver.insert(location, values) ?: throw XqmFileOperationException("图片插入图库失败，请重试")
        CommonAppConfig.appContext.contentResolver.openOutputStream(uri)?.also { os ->
            runCatching {
                os.write(data)
                os.flush()
                os.close()
            }.exceptionOrNull()?.run {
                throw XqmFileOperationException(this)
            }
        }
        values.clear()
        values.put(MediaStore.Downloads.IS_PENDING, 0)
        CommonAppConfig.appContext.contentResolver.update(uri, values, null, null)
        // Resolves the content URI back to a File, which save then passes to the media scanner.
        return UriUtils.uri2File(uri)
    }

    @Throws(XqmFileOperationException::class)
    private fun saveFile(fileName: String, mimeType: String, data: ByteArray): File {
        val path = Paths.get(StorageConfig.externalMedia().pathForMimeType(mimeType), fileName).toString()
        // The false flag replaces an existing file of that name instead of appending to it.
        return if (FileIOUtils.writeFileFromBytesByChannel(path, data, false)) {
            File(path)
        } else {
            throw XqmFileOperationException("文件保存失败，请稍后再试")
        }
    }
}

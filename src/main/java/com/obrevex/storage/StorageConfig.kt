/*
 * Builds storage paths for the app. Each factory function returns a new StorageVolume whose root
 * comes from a PathUtils location. Its path methods add a standard Android folder picked from the
 * MIME type, then a folder named after the app. For example, an image on External gives <external
 * files path>/Pictures/<app name>.
 */
package com.obrevex.storage

import android.os.Environment
import co.vallerel.common.CommonAppConfig
import com.blankj.utilcode.util.PathUtils
import com.vallerel.commonmodle.R
import com.obrevex.constants.MimeType
import java.nio.file.Paths

object StorageConfig {

    const val FILE_DIR = "files"
    const val IMG_DIR = "images"
    const val DOC_DIR = "doc"

    /**
     * Read from the string resources on every access, so the app context must be set before any
     * path is built.
     */
    val BASE_DIR: String
        get() = CommonAppConfig.appContext.getString(R.string.res_app_name)

    fun internal(): StorageVolume {
        return StorageVolume.Internal()
    }

    fun internalCache(): StorageVolume {
        return StorageVolume.InternalCache()
    }

    fun external(): StorageVolume {
        return StorageVolume.External()
    }

    fun externalMedia(): StorageVolume {
        return StorageVolume.ExternalMedia()
    }

    fun externalCache(): StorageVolume {
        return StorageVolume.ExternalCache()
    }

    /**
     * The private constructor means only the nested subclasses can extend this class. Each one
     * reads its root path when it is created.
     */
    abstract class StorageVolume private constructor(val volumePath: String) {
        class Internal : StorageVolume(PathUtils.getInternalAppFilesPath())
        class InternalCache : StorageVolume(PathUtils.getInternalAppCachePath())
        class External : StorageVolume(PathUtils.getExternalAppFilesPath())
        class ExternalCache : StorageVolume(PathUtils.getExternalAppCachePath())
        class ExternalMedia : StorageVolume(PathUtils.getExternalStoragePath())

        fun pathForMimeType(mimeType: String): String {
            return Paths.get(mediaPathForMimeType(mimeType), BASE_DIR).toString()
        }

        fun mediaPathForMimeType(mimeType: String): String {
            return Paths.get(volumePath, mediaDirForMimeType(mimeType)).toString()
        }
    }

    fun mediaDirForMimeType(mimeType: String): String {
        // The image check runs first, so a type that matches both checks is treated as an image.
        // Anything that matches neither goes to Downloads.
        if (with(MimeType) { mimeType.mimeTypeImage }) {
            return Environment.DIRECTORY_PICTURES
        } else if (with(MimeType) { mimeType.mimeTypeDocument }) {
            return Environment.DIRECTORY_DOCUMENTS
        }
        return Environment.DIRECTORY_DOWNLOADS
    }

    fun dirForMimeType(mimeType: String): String {
        // Uses the same check order as mediaDirForMimeType, but returns the short folder-name
        // constants.
        if (with(MimeType) { mimeType.mimeTypeImage }) {
            return IMG_DIR
        } else if (with(MimeType) { mimeType.mimeTypeDocument }) {
            return DOC_DIR
        }
        return FILE_DIR
    }

    /**
     * The same as pathForMimeType but without a volume root, for example Pictures/<app name>.
     */
    fun relativePathForMimeType(mimeType: String): String {
        return Paths.get(mediaDirForMimeType(mimeType), BASE_DIR).toString()
    }
}

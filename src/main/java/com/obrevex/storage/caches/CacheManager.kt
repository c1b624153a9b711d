/*
 * Deletes cache files off the main thread. One overload takes explicit paths and notifies a
 * callback. The other scans database records for expired entries.
 */
package com.obrevex.storage.caches

import co.vallerel.common.utils.LogUtils
import co.vallerel.common.utils.XqmTimeUtil
import com.blankj.utilcode.util.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.litepal.LitePal
import java.io.File

private const val TAG = "XqmCacheManager"

object CacheManager {


    /**
     * Paths are deleted one after another on IO. The callback then runs on Main once every path
     * has been processed, whether or not anything was deleted.
     */
    fun clean(callback: CacheCleanCallback? = null, vararg file: String): Job {
        return CoroutineScope(Dispatchers.Main).launch(Dispatchers.IO) {
            file.forEach {
                // Wrapping the File construction means a path that can't be turned into a File is
                // skipped instead of aborting the loop.
                val f = runCatching { File(it) }.getOrNull()
                if (f != null && f.exists()) {
                    FileUtils.delete(f)
                }
            }
            launch(Dispatchers.Main) {
                callback?.onCacheCleaned()
            }
        }
    }

    /**
     * Cleans the expired cache files recorded in the local db.
     */
    fun clean(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            // Only records with an expiredTime above zero are queried, so records left at the
            // default of zero are never cleaned here.
            val localFileList = LitePal.where("expiredTime>?", "0").find(CacheFileModel::class.java)
            if (localFileList == null || localFileList.isEmpty()) {
                LogUtils.I(TAG, "no data to clean, return.")
                return@launch
            }
            for (cache in localFileList) {
                val expiredTime = XqmTimeUtil.getNetDateBefore(cache.expiredTime)
                // A record counts as expired when its updateTime is at or before the cutoff built
                // from expiredTime. The row is removed only after the file delete succeeds, so a
                // failed delete stays in the database for a later pass.
                if (XqmTimeUtil.compare(cache.updateTime, expiredTime) <= 0) {
                    if (FileUtils.delete(cache.path)) {
                        cache.delete()
                    }
                }
            }
        }
    }

    interface CacheCleanCallback {
        fun onCacheCleaned()
    }
}

/*
 * Saves network log entries to the LitePal database on an IO coroutine and reads them back sorted
 * by date. The overloads turn a null request ID into an empty string before saving.
 */
package co.vallerel.log

import co.vallerel.common.utils.LogUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.litepal.LitePal

private const val TAG = "NetLogger"
// Above this many stored entries the oldest one is removed after each save
private const val MAX_LOG_COUNT = 10000

object NetLogger {
    fun log(requestID: String?) {
        log(NetLogData(requestID ?: ""))
    }

    fun log(requestID: String?, source: String) {
        log(NetLogData(requestID ?: "", source))
    }

    fun log(requestID: String?, source: String, uri: String) {
        log(NetLogData(requestID ?: "", source, uri))
    }

    fun log(logData: NetLogData): Job {
        // The returned Job lets callers wait for the write, and any failure inside is caught and
        // only logged.
        return CoroutineScope(Dispatchers.Default).launch(Dispatchers.IO) {
            kotlin.runCatching {
                // If a row with the same requestID exists, it is updated rather than added again.
                logData.saveOrUpdate("requestID=?", logData.requestID)
                if (LitePal.count(NetLogData::class.java) > MAX_LOG_COUNT) {
                    // Each save removes at most one row, the one findFirst returns.
                    LitePal.findFirst(NetLogData::class.java).delete()
                }
            }.onFailure {
                it.printStackTrace()
                LogUtils.d(TAG, it.message ?: "Failed to save the log $logData")
            }.onSuccess {
                LogUtils.d(TAG, "Save log: $logData")
            }
        }
    }

    fun allLogs(): List<NetLogData> {
        return kotlin.runCatching {
            // Loads only the date, requestID and source columns, sorted by the date text in
            // descending order.
            LitePal.select("date", "requestID", "source")
                    .order("date desc").find(NetLogData::class.java) ?: emptyList()
        }.onFailure {
            it.printStackTrace()
        }.getOrElse {
            listOf()
        }
    }
}

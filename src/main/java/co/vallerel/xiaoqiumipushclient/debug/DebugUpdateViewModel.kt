/*
 * Backs a debug screen that lets a user pick the server base address used for update checks and
 * downloads, keeps that address in MMKV under "cnv_url" and exposes it, download progress and the
 * server's last-update time as LiveData. A download runs on the IO dispatcher through a blocking
 * xUtils request, while the inner callback pushes progress to both a notification and
 * progressLiveData. The result file goes back to the caller on the main thread. checkInitial
 * should run before the other calls so that checkUrl holds the saved address rather than the
 * fallback.
 */
package co.vallerel.xiaoqiumipushclient.debug

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.vallerel.common.CommonAppConfig
import co.vallerel.common.net.RequestService
import co.vallerel.common.utils.XqmTimeUtil
import co.vallerel.xiaoqiumipushclient.bean.NewVersionArrivedEvent
import com.blankj.utilcode.util.PathUtils
import com.tencent.mmkv.MMKV
import com.vallerel.album.notification.DownloadNotificationDisplay
import com.vallerel.utils.notification.NotificationUtil
import java.io.File
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback
import org.xutils.http.HttpMethod
import org.xutils.http.RequestParams
import org.xutils.x

class DebugUpdateViewModel : ViewModel() {
    private val mmkv = MMKV.defaultMMKV()

    /**
     * Holds the base address; downloadNewVersion and checkLastUpdateDate read it when they run.
     */
    val checkUrl: MutableLiveData<String> by lazy { MutableLiveData() }
    /**
     * Percentage from 0 to 100, posted from the download thread.
     */
    val progressLiveData: MutableLiveData<Int> by lazy { MutableLiveData(0) }
    val updateDateLiveData: MutableLiveData<String> by lazy { MutableLiveData("") }

    private var firstLoad = true

    /**
     * Reads the stored address only on the first call for this ViewModel instance, so later calls
     * don't overwrite an address the screen has set. The hard-coded address applies only while
     * nothing is stored yet.
     */
    fun checkInitial() {
        if (firstLoad) {
            checkUrl.value = mmkv.decodeString("cnv_url", "http://203.0.113.10/pushclient/master")
            firstLoad = false
        }
    }

    /**
     * Persists first and then publishes, so the next checkInitial in a fresh ViewModel sees the
     * same value.
     */
    fun updateCheckUrl(url: String) {
        mmkv.encode("cnv_url", url)
        checkUrl.value = url
    }

    fun downloadNewVersion(flavor: String, callback: ((File?) -> Unit)? = null) {
        val downloadLink = getDownloadLink(checkUrl.value ?: "http://203.0.113.10/pushclient/master", flavor)
        viewModelScope.launch(Dispatchers.IO) {
            // Current milliseconds give each download a distinct file name, and isAutoRename is
            // off so the library keeps that exact path.
            var downloadFile = File(PathUtils.getExternalAppDataPath(), System.currentTimeMillis().toString())
            val params = RequestParams(downloadLink)
            params.isAutoRename = false
            params.method = HttpMethod.GET
            params.setSaveFilePath(downloadFile.absolutePath)
            val result = runCatching {
                // requestSync blocks this IO coroutine and returns the saved File, which replaces
                // the planned file.
                downloadFile = x.http().requestSync(params.method, params, DownloadProgressCallback(downloadLink))
            }
            when {
                result.isSuccess -> {
                    // The callback is skipped when the request succeeds but no regular file exists
                    // at the returned path.
                    if (downloadFile.exists() && downloadFile.isFile) {
                        // These child launches belong to viewModelScope, so they are cancelled
                        // together with the download if the ViewModel is cleared.
                        launch(Dispatchers.Main) {
                            // Uses the download link as tag, the same tag the progress
                            // notification was shown with.
                            NotificationUtil.cancel(downloadLink, 900005)
                            callback?.invoke(downloadFile)
                        }
                    }
                }
                result.isFailure -> {
                    result.exceptionOrNull()?.apply {
                        this.printStackTrace()
                        launch(Dispatchers.Main) { callback?.invoke(null) }
                    }
                }
            }
        }
    }

    /**
     * Runs in a standalone scope rather than viewModelScope, so it outlives the ViewModel unless
     * the caller cancels the returned Job.
     */
    fun checkLastUpdateDate(): Job = CoroutineScope(Dispatchers.IO).launch {
        val url = "${checkUrl.value}/version"
        val rsp = x.http().getSync(RequestParams(url), String::class.java)
        // A null or blank reply leaves the label with an empty time.
        var lastUpdate = if (rsp.isNullOrBlank()) "" else rsp!!.trim()
        if (lastUpdate.isNotBlank()) {
            // Expects a 14-digit timestamp in the pattern yyyyMMddHHmmss and reuses the same
            // formatter to rewrite it as yyyy-MM-dd HH:mm:ss.
            val sdf = XqmTimeUtil.dateFormat("yyyyMMddHHmmss")
            val date = sdf.parse(lastUpdate)
            sdf.applyPattern("yyyy-MM-dd HH:mm:ss")
            lastUpdate = sdf.format(date)
        }
        // postValue is required because this runs off the main thread.
        updateDateLiveData.postValue("最近更新：$lastUpdate")
    }

    inner class DownloadProgressCallback(private val url: String) : Callback.TypedCallback<File>, Callback.ProgressCallback<File> {

        private var progress = 0

        override fun onStarted() {
            progress = 0
            // Starts with an indeterminate bar because no size is known yet. onLoading later
            // switches to a determinate bar.
            showNotification()
            progressLiveData.postValue(progress)
        }

        override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
            // Truncates the percentage. For example, with current 512 and total 2048 the result is
            // 0.25 × 100, which gives 25.
            progress = (current * 1.0 / total * 100).toInt()
            showNotification(false)
            progressLiveData.postValue(progress)
        }

        override fun onSuccessWithParams(
            result: File?,
            requestParams: RequestParams?,
            callback: RequestService.LoggerCacheCallback?
        ) {
            TODO("Not yet implemented")
        }

        override fun onSuccess(result: File?) {

        }

        override fun onError(ex: Throwable, isOnCallback: Boolean) {
            DownloadNotificationDisplay.start()
                .setTag(url)
                .setContent("下载失败：${ex.message}").show(CommonAppConfig.appContext)
        }

        override fun onCancelled(cex: Callback.CancelledException) {
            DownloadNotificationDisplay.start()
                .setTag(url)
                .setContent("下载已取消").show(CommonAppConfig.appContext)
        }

        override fun onWaiting() {

        }

        override fun onFinished() {

        }

        /**
         * Tells xUtils to deliver the response as a File.
         */
        override fun getLoadType(): Type {
            return File::class.java
        }

        private fun showNotification(indeterminate: Boolean = true) {
            DownloadNotificationDisplay.start()
                .setTag(url)
                .setProgress(progress).setInProgress(true).setIndeterminateProgress(indeterminate)
                .setContent("正在下载 $progress%")
                .show(CommonAppConfig.appContext)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewVersionEvent(event: NewVersionArrivedEvent) {

    }

    override fun onCleared() {
        super.onCleared()
        // The guard avoids unregistering a ViewModel that was never subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

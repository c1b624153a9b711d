/*
 * Downloads an update JSON and parses it into a VersionBean with fastjson. The host is the debug
 * API config's host when one is set, else a fixed release host. The blocking overload returns a
 * Result and leaves the version comparison to its caller, the worker. The callback overload makes
 * the request through NetworkFactory and compares the server code with VERSION_CODE itself.
 */
package com.vallerel.update

import android.content.Context
import android.net.Uri
import co.vallerel.common.CommonAppConfig
import co.vallerel.common.net.RequestService
import co.vallerel.common.net.XqmApi
import co.vallerel.common.utils.LogUtils
import co.vallerel.common.utils.XqmTimeUtil
import com.alibaba.fastjson.JSON
import com.vallerel.commonbean.VersionBean
import com.vallerel.commonnet.NetworkFactory
import com.vallerel.commonnet.RequestBuilder
import java.nio.charset.StandardCharsets
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import android.text.TextUtils

class NewVersionChecker {
    companion object {

        /**
         * Recomputed on every access, with the current network time in milliseconds as the query
         * string, so each read gives a different URL.
         */
        val url: String
            get() = configuredHost("https://update-resource.example") + "/app/update.json?" +
                    XqmTimeUtil.getNetTimeMillis()

        /**
         * The host of the configured API (the debug API config, MMKV d_api_conf) when one is set,
         * else the release host given.
         */
        @JvmStatic
        fun configuredHost(releaseHost: String): String {
            val baseUrl = XqmApi.loadDebugConfig()?.baseUrl
            if (baseUrl.isNullOrEmpty()) {
                return releaseHost
            }
            // Keeps only scheme and authority (host and any port), so a path or query in the
            // configured base URL is dropped.
            val uri = Uri.parse(baseUrl)
            return uri.scheme + "://" + uri.encodedAuthority
        }
    }

    /**
     * onNewVersion fires only when the server code exceeds VERSION_CODE. An empty body or missing
     * data gives onNoneUpdate.
     */
    interface CheckCallback {
        fun onNewVersion(versionBean: VersionBean.DataBean)
        fun onNoneUpdate()
    }

    /**
     * An empty or null body gives the "Response is null" failure, and a throwing request is
     * wrapped with its cause.
     */
    fun checkNewVersion(context: Context, url: String = Companion.url): Result<VersionBean> {
        LogUtils.i("XqmWorker", "Do check new version work.")
        val response: Result<String>
        //Blocking
        response = runCatching {
            RequestService.getInstance(context)
                .requestSync(RequestBuilder.checkVersion(url))
        }
        if (response.isSuccess) {
            val result = response.getOrNull()
            if (!result.isNullOrEmpty()) {
                return Result.success(JSON.parseObject(
                    String(result.toByteArray(), StandardCharsets.UTF_8),
                    VersionBean::class.java))
            }
        } else {
            return Result.failure(CheckNewVersionException(response.exceptionOrNull()
                ?: Throwable("检查更新失败，请求返回的数据为 null ")))
        }
        return Result.failure(CheckNewVersionException("Response is null"))
    }

    /**
     * A request error is only logged, so the callback gets neither method in that case.
     */
    fun checkNewVersion(context: Context, url: String = Companion.url, callback: CheckCallback? = null) {
        NetworkFactory.checkVersion(context, url, object : RequestService.LoggerCacheCallback() {
            override fun onSuccess(result: String) {
                // With no callback the response is ignored.
                callback ?: return
                if (!TextUtils.isEmpty(result)) {
                    val versionBean = JSON.parseObject(String(result.toByteArray(),
                        StandardCharsets.UTF_8), VersionBean::class.java)
                    if (versionBean != null && versionBean.data != null) {
                        LogUtils.i("Version", JSON.toJSONString(versionBean.data))
                        if (CommonAppConfig.VERSION_CODE < versionBean.data.code) {
                            callback.onNewVersion(versionBean.data)
                        } else {
                            callback.onNoneUpdate()
                        }
                    } else {
                        callback.onNoneUpdate()
                    }
                } else {
                    callback.onNoneUpdate()
                }
            }

            override fun onSuccessWithParams(
                result: String?,
                requestParams: RequestParams?,
                callback: RequestService.LoggerCacheCallback?
            ) {
            }

            override fun onCache(result: String): Boolean {
                return false
            }

            // Logged under its own tag. No CheckCallback method is called from here.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                LogUtils.e("NewVersionChecker", ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {
            }

            override fun onFinished() {
            }
        })
    }
}

/*
 * Outcome of an update check: either the version data or the error raised.
 */
package co.vallerel.xiaoqiumipushclient.debug

import com.vallerel.commonbean.VersionBean

sealed class CheckUpdateResult {
    data class Success(val data: VersionBean.DataBean) : CheckUpdateResult()

    data class Failed(val err: Throwable) : CheckUpdateResult()
}

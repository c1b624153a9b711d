/*
 * A database record pairing a cached file path with an expiry value. The expiry defaults to zero.
 */
package com.obrevex.storage.caches

import com.obrevex.base.XqmDBData

data class CacheFileModel(var path: String, var expiredTime: Long = 0) : XqmDBData() {
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }
}

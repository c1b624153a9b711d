/*
 * Base model for LitePal-backed records: each instance is stamped with createTime and updateTime
 * from XqmTimeUtil when constructed, and can be cloned or turned into a fastjson string.
 */
package com.obrevex.base

import co.vallerel.common.utils.XqmTimeUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.PropertyFilter
import java.io.Serializable
import org.litepal.crud.LitePalSupport

/**
 * 数据库的数据模型，所有数据库表的基础类
 */
abstract class XqmDBData : LitePalSupport(), Cloneable, Serializable {
    var createTime: String = XqmTimeUtil.getNetDateText()
    var updateTime: String = XqmTimeUtil.getNetDateText()

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * The optional PropertyFilter lets callers drop properties from the output; without one, null
     * is passed to fastjson.
     */
    fun toJson(filter: PropertyFilter? = null): String {
        return JSON.toJSONString(this, filter)
    }
}

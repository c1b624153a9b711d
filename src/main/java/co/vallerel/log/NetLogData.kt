/*
 * Defines one network log entry that LitePal stores as a table row, with a default source, a date
 * taken from XqmTimeUtil when built, and JSON text output.
 */
package co.vallerel.log

import co.vallerel.common.utils.XqmTimeUtil

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.PropertyFilter

import java.io.Serializable

import org.litepal.crud.LitePalSupport

data class NetLogData(
        var requestID: String,
        var source: String = "9",
        var uri: String? = "",
        val date: String = XqmTimeUtil.getNetDateText()
) : LitePalSupport(), Serializable {
    override fun toString(): String {
        // The filter leaves the uri and saved properties out of the JSON text.
        return JSON.toJSONString(this, PropertyFilter { _, name, _ ->
            "uri" != name && "saved" != name
        })
    }
}

/*
 * Holds the settings for one notification channel and its notifications, with importance on a
 * -2..2 scale that asImportance and asPriority map to platform values.
 */
package com.vallerel.utils.notification

data class NotificationConf(
    val channelID: String,
    val name: String,
    val descriptions: String = "",
    var id: Int = 0,
    var groupID: String,
    var groupKey: String,
    var importance: Int = IMPORTANCE_DEFAULT
) : Cloneable {
    companion object {
        const val IMPORTANCE_MAX = 2
        const val IMPORTANCE_HIGH = 1
        const val IMPORTANCE_DEFAULT = 0
        const val IMPORTANCE_LOW = -1
        const val IMPORTANCE_MIN = -2
    }

    public override fun clone(): NotificationConf {
        // The copy keeps every field except importance, which is reset to 0, IMPORTANCE_DEFAULT.
        return NotificationConf(channelID, name, descriptions, id, groupID, groupKey, 0)
    }
}

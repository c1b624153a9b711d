/*
 * Defines integer codes for scoreboard screen modes and player-list column layouts, with lookups
 * that turn a code into its Chinese display name or check whether it is a named screen mode.
 * Screen-mode and column codes overlap: PORTRAIT_1 and SINGLE_COLUMN are both 1.
 */
package co.vallerel.common.constants

const val BS_SCOREBOARD_LANDSCAPE_1 = 0 // 横屏 1
const val BS_SCOREBOARD_LANDSCAPE_2 = 5550 // 横屏 2
const val BS_SCOREBOARD_PORTRAIT_1 = 1 // 竖屏 1
const val BS_SCOREBOARD_PORTRAIT_2 = 6105 // 竖屏 2
const val BS_SCOREBOARD_SINGLE_COLUMN = 1 // 单列
const val BS_SCOREBOARD_DOUBLE_COLUMN = 2 // 双列
const val BS_SCOREBOARD_MULTI_COLUMN = 10 // 多列
const val BS_SCREEN_MODE_NONE_CONFIG = -1000 // 未指定显示屏幕模式

object BasketballConst {

    /**
     * Only 1, 2 and 10 have names; any other value, such as 5, gives an empty string.
     */
    fun getPlayerListModeName(mode: Int): String {
        return when (mode) {
            BS_SCOREBOARD_SINGLE_COLUMN -> "单列"
            BS_SCOREBOARD_DOUBLE_COLUMN -> "双列"
            BS_SCOREBOARD_MULTI_COLUMN -> "多列"
            else -> ""
        }
    }

    /**
     * 获取显示屏幕模式名称
     * @param screenMode 显示屏模式
     */
    fun getScreenModeName(screenMode: Int): String {
        // Unnamed codes, including BS_SCREEN_MODE_NONE_CONFIG (-1000), fall to the empty string.
        return when (screenMode) {
            BS_SCOREBOARD_LANDSCAPE_1 -> "横屏1"
            BS_SCOREBOARD_PORTRAIT_1 -> "竖屏1"
            BS_SCOREBOARD_LANDSCAPE_2 -> "横屏2"
            BS_SCOREBOARD_PORTRAIT_2 -> "竖屏2"
            else -> ""
        }
    }

    /**
     * 判断是否是指定的屏幕
     * @param mode 屏幕的显示模式
     */
    fun isScreenModeSpecified(mode: Int): Boolean {
        // True only for 0, 1, 5550 and 6105, so -1000 gives false.
        return (mode == BS_SCOREBOARD_PORTRAIT_1 || mode == BS_SCOREBOARD_PORTRAIT_2 || mode == BS_SCOREBOARD_LANDSCAPE_1 || mode == BS_SCOREBOARD_LANDSCAPE_2)
    }
}

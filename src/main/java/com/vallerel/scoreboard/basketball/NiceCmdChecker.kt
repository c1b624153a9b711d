/*
 * Decides whether a basketball command type should run. The decision depends on the match rules
 * and on per-type switches stored in shared preferences, each of which defaults to enabled.
 */
package com.vallerel.scoreboard.basketball

import co.vallerel.common.CommonAppConfig
import co.vallerel.common.constants.MatchRules
import co.vallerel.common.utils.SharePreUtil

object NiceCmdChecker {

    /**
     * 判断哪些指令需要运行，以及排除无效指令
     */
    fun checkForBasketball(type: Int, matchRules: Int): Boolean {

        // A new SharePreUtil is created on every call.
        val sp = SharePreUtil(CommonAppConfig.appContext)

        // Under 3v3 rules, types 2, 16, 24 and 26 follow the score switch, and 9, 10 and 7 follow
        // their own switches. Type 1 and any other type are rejected.
        if (matchRules == MatchRules.Basketball.RULES_3V3) {
            return when (type) {
                1 -> false
                2, 16, 24, 26 -> sp.getValue("conf_bsnt_score", true)// 投篮得分
                9 -> {
                    sp.getValue("conf_bsnt_steal", true)
                }// 抢断指令
                10 -> sp.getValue("conf_bsnt_block", true)// 盖帽指令
                7 -> sp.getValue("conf_bsnt_assist", true)// 助攻指令
                else -> {
                    false
                }
            }
        }

        // Under other rules, the score switch covers 0, 2, 24 and 26. Type 16 is therefore
        // rejected here, while type 0 is accepted.
        return when (type) {
            1 -> false
            0, 2, // 投篮得分
            24, 26 ->
                return sp.getValue("conf_bsnt_score", true)
            9 -> {
                sp.getValue("conf_bsnt_steal", true)
            }// 抢断指令
            10 -> sp.getValue("conf_bsnt_block", true)// 盖帽指令
            7 -> sp.getValue("conf_bsnt_assist", true)// 助攻指令
            else -> {
                false
            }
        }
    }
}

/*
 * Serializable source of the match list data the match status service reads.
 */
package com.vallerel.services

import com.vallerel.commonbean.MatchListDataBean
import java.io.Serializable

interface MatchDataGetter : Serializable {
    fun getMatchData(): MatchListDataBean
}

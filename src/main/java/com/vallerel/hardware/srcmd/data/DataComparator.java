/*
 * Static predicates that report whether received values differ from what is shown or was last
 * seen, so callers know when to build a new command. They share no state, and each returns true as
 * soon as one compared field differs.
 */
package com.vallerel.hardware.srcmd.data;

import com.vallerel.commonbean.BasketballAttackTimeParam;
import com.vallerel.commonbean.BasketballScoreData;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;

/**
 * Compare the shown data and received data then tell us if there are any updates for assembling command to sender.
 */

public class DataComparator {


    public static boolean isTimeStatusChanged(MatchListDataBean dataBean, BasketballScoreData basketballShownData) {
        return dataBean.isPaused() != basketballShownData.isPaused();
    }

    public static boolean isMatchInfoChanged(MatchListDataBean dataBean, BasketballScoreData basketballShownData) {
        // A change in match status or in either team's total score counts. The home total is
        // compared with aScoreAll and the away total with bScoreAll.
        return dataBean.getStatus() != basketballShownData.getStatus()
               || basketballShownData.getaScoreAll() != dataBean.getHomeScoreAll()
               || basketballShownData.getbScoreAll() != dataBean.getAwayScoreAll();
    }

    public static boolean pauseChanged(SRShownData srShownData, BasketballAttackTimeParam.Data data) {
        // The attack-clock pause is compared only while attack time is enabled; otherwise only the
        // match-clock pause decides.
        return srShownData.isMatchTimePaused() != data.getTimePause()
               || (srShownData.isAttackTimeEnable() && srShownData.isAttackTimePaused() != data.getAttackPause());
    }

    public static boolean hwPauseChanged(BasketballAttackTimeParam.Data oldData, BasketballAttackTimeParam.Data newData) {
        // Pause times are compared by value. Null against non-null counts as a change, and two
        // nulls count as equal.
        return oldData.getTimePause() != newData.getTimePause()
               || (oldData.getPauseTime() == null && newData.getPauseTime() != null)
               || (oldData.getPauseTime() != null && newData.getPauseTime() == null)
               || (oldData.getPauseTime() != null && newData.getPauseTime() != null
                   && oldData.getPauseTime().intValue() != newData.getPauseTime().intValue());
    }

    public static boolean isMatchFoulPauseUpdated(TeamBasketDataBean bean1, TeamBasketDataBean bean2) {

        // Both null means no change; only one null counts as a change.
        if (bean1 == null && bean2 == null) {
            return false;
        } else if (bean1 == null || bean2 == null) {
            return true;
        }

        // Compares total fouls, pause count and quarter fouls.
        return bean1.getFoul() != bean2.getFoul()
               || bean1.getPauseCount() != bean2.getPauseCount()
               || bean1.getQuarterFoul() != bean2.getQuarterFoul();
    }
}

/*
 * Decides whether changing the round-match state from current to changeTo needs a confirmation. A
 * true result makes the list dialog ask before it applies the change.
 */
package com.vallerel.scoreboard;

import co.vallerel.common.bean.PeriodBean;

public class RoundMatchStateRollbackDetector implements StateRollbackDetector {
    @Override
    public boolean isStateRollback(PeriodBean current, PeriodBean changeTo) {
        // From state 0, moving to state 1 or 3 needs no confirmation.
        if (current.periodType == 0 && stateOnlyRemindOnRollback(changeTo.periodType)) {
            return false;
        }
        // Any change away from state 2 is confirmed.
        if (current.periodType == 2) return true;
        if (stateOnlyRemindOnRollback(current.periodType)) {
            if (current.periodType == 1 && changeTo.periodType == current.periodType) {
                // Within state 1, only a lower quarter counts as a rollback: quarter 3 to 2 is
                // confirmed, 2 to 3 is not.
                return current.getQuarter() > changeTo.getQuarter();
            } else if (stateOnlyRemindOnRollback(changeTo.periodType)) {
                // Between states 1 and 3 only going down is confirmed: 3 to 1 is true and 1 to 3
                // is false.
                return current.periodType > changeTo.periodType;
            }
        }
        // Every other combination, such as leaving state 1 or 3 for another type, is confirmed.
        return true;
    }

    private boolean stateOnlyRemindOnRollback(int periodType) {
        return periodType == 1 || periodType == 3;
    }
}

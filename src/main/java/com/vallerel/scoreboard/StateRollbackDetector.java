/*
 * Judges whether a new period state rolls back the old one.
 */
package com.vallerel.scoreboard;

import co.vallerel.common.bean.PeriodBean;

public interface StateRollbackDetector {

    boolean isStateRollback(PeriodBean oldVal, PeriodBean newVal);

}

/*
 * Decides whether a football period change counts as a rollback. A new state of 0 never is. From
 * 0, any new state outside 1, 2, 3, 7, 8, 9 and 11 is a rollback. From a state inside that set,
 * only a lower new state is. From any other nonzero state, every change is a rollback, even one to
 * the same state.
 */
package com.vallerel.scoreboard;

import co.vallerel.common.bean.PeriodBean;

public class FootballStateRollbackDetector implements StateRollbackDetector {

    @Override
    public boolean isStateRollback(PeriodBean oldPeriodBean, PeriodBean newPeriodBean) {
        if (newPeriodBean.periodType == 0) {//越权
            return false;
        } else if (oldPeriodBean.periodType == 0) {// 首次设置状态，不是只用作回滚提醒的状态就算回滚
            return !stateOnlyForRollbackRemind(newPeriodBean.periodType);
        } else if (stateOnlyForRollbackRemind(oldPeriodBean.periodType)) {
            //旧状态属于回滚提醒状态时根据状态大小判断
            return oldPeriodBean.periodType > newPeriodBean.periodType;
        } else {
            //其余情况一律算回滚
            return true;
        }
    }

    /**
     * 是否是只用作回滚提醒的时间段
     *
     * @param newState 状态
     */
    private boolean stateOnlyForRollbackRemind(int newState) {
        switch (newState) {
            case 1://上半场
            case 2://半场
            case 3://下半场
            case 7://加时上半场
            case 8://加时下半场
            case 9://加时半场
            case 11://点球未开始
                return true;
            default:
                return false;
        }
    }
}

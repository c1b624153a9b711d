/*
 * Decides whether a basketball period change counts as a rollback, checking in this order. A new
 * state of 0 never is. From 0, only an always-remind state from 12 to 18 is. Any change to or from
 * 12 to 18 is, and so is any change from state 9. A change from 11 to 10 is not. Within state 10
 * the quarter decides. Otherwise a lower new state is a rollback.
 */
package com.vallerel.scoreboard;

import co.vallerel.common.bean.PeriodBean;

public class BasketballStateRollbackDetector implements StateRollbackDetector {
    @Override
    public boolean isStateRollback(PeriodBean oldPeriodBean, PeriodBean newPeriodBean) {
        int oldState = oldPeriodBean.getPeriodType();
        int newState = newPeriodBean.getPeriodType();
        if (newState == 0) {//越权
            return false;
        } else if (oldState == 0) {// 首次设置状态，只有总是提醒的状态才算回滚
            return stateAlwaysRemind(newState);
        } else if (stateAlwaysRemind(oldState)||stateAlwaysRemind(newState)) {// 任一为总是提醒的状态，一律算回滚
            return true;
        } else if (oldState == 9) {
            return true;
        }else if (oldState == 11 && newState == 10) {//加时未开始变加时中不是回滚，放在排序逻辑前面判断
            return false;
        } else if (oldState == 10 && newState == oldState) {//当前也是加时，加时阶段通过节次进行单独排序
            // For example, quarter 2 to quarter 1 gives true, and equal quarters give false.
            return oldPeriodBean.getQuarter() > newPeriodBean.getQuarter();
        } else {
            return oldState > newState;
        }
    }
    /**
     * 如果前后两个状态到或者来到以下状态，则总是提醒
     */
    private boolean stateAlwaysRemind(int newState) {
        switch (newState) {
            case 12://中断
            case 13://挂起开赛
            case 14://赛前广告
            case 15://赛中广告
            case 16://技术暂停
            case 17://后备人员
            case 18://官方暂停
                return true;
            default:
                return false;
        }
    }
}

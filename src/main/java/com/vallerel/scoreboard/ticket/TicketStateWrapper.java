/*
 * Tallies ticket checks for one match in a single owned TicketStateBean, moving counts between the
 * checked, unsynced, used and failed buckets. load rebuilds the state from stored values for a
 * match and the current user. The transition methods change counters in place. getTicketState
 * hands out a clone. saveLocal writes the bean back and does nothing until load has set a match
 * ID. Bulk transitions clamp at zero, while the single-step ones and synced(int) do not.
 */
package com.vallerel.scoreboard.ticket;

import co.vallerel.common.bean.UserDataManager;

import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;

public class TicketStateWrapper {

    /**
     * The initial empty bean lets counters work before load, but its null match ID blocks
     * saveLocal.
     */
    private TicketStateBean stateBean = new TicketStateBean();

    public TicketStateBean getTicketState(){
        // Returning a clone keeps callers from changing the live counters.
        return stateBean.clone();
    }


    public void load(String matchId, int sportType){
        TicketStateBean stateWrapper = CommonDBUtil.Ticket.getTicketState(matchId, sportType);

        // Replacing the bean drops counts from any earlier match, and the counts stay zero when no
        // stored state exists.
        stateBean = new TicketStateBean();
        stateBean.setMatchID(matchId);
        stateBean.setSportType(sportType);
        // The user ID comes from the current session, not from the stored record.
        stateBean.setUserId(UserDataManager.getInstance().getUserId());

        if(stateWrapper != null){
            stateBean.setCheckCount(stateWrapper.getCheckCount());
            stateBean.setUsedCount(stateWrapper.getUsedCount());
            stateBean.setUnSyncCount(stateWrapper.getUnSyncCount());
            stateBean.setFailedCount(stateWrapper.getFailedCount());
        }

    }

    public void checked(){

        stateBean.checkCount++;

    }

    public void failed(){
        stateBean.failedCount++;
    }

    public void failed(int count){
        // A negative count lowers the total, floored at zero: 2 failed plus -5 gives 0.
        stateBean.failedCount = Math.max(0, stateBean.failedCount + count);
    }

    /**
     * Moves tickets from checked to failed: with 4 checked and 1 failed, a count of 2 leaves 2 and
     * 3.
     */
    public void failedOnTicketUsed(int count){
        failed(count);
        unChecked(count);
    }

    /**
     * Unlike unSync(int), neither step here clamps.
     */
    public void unSync(){
        stateBean.checkCount--;
        stateBean.unSyncCount++;
    }

    public void unSync(int count){
        stateBean.checkCount = Math.max(0, stateBean.checkCount - count);
        stateBean.unSyncCount = Math.max(0, stateBean.unSyncCount + count);
    }

    public void synced(){
        stateBean.unSyncCount--;
    }

    public void synced(int count){
        stateBean.unSyncCount -= count;
    }

    /**
     * 同步失败
     * @param count
     */
    public void syncedFailed(int count){
        // Moves tickets from unsynced to failed, clamping both at zero.
        stateBean.unSyncCount = Math.max(0, stateBean.unSyncCount - count);
        stateBean.failedCount = Math.max(0, stateBean.failedCount + count);
    }

    public void clearUnSync(){
        stateBean.unSyncCount = 0;
    }

    public void verified(int count){
        stateBean.unSyncCount = Math.max(0, stateBean.unSyncCount - count);
        // With 3 unsynced and 0 used, verified(2) leaves 1 unsynced and 2 used.
        stateBean.usedCount = Math.max(0, stateBean.usedCount + count);
    }

    public void verified(){
        verified(1);
    }

    public int getChecked() {
        return stateBean.checkCount;
    }

    public void unChecked(int count) {
        stateBean.checkCount = Math.max(0, stateBean.checkCount - count);
    }

    /**
     * Same sum as TicketStateBean.getTotalCheckCount.
     */
    public int getTotal() {
        return stateBean.checkCount + stateBean.usedCount + stateBean.unSyncCount + stateBean.failedCount;
    }

    public int getVerifiedCount(){
        return stateBean.getUsedCount();
    }

    public int getFailedCount(){
        return stateBean.getFailedCount();
    }

    public int getUnSyncCount(){
        return stateBean.getUnSyncCount();
    }

    public void saveLocal(){
        // Without a match ID, for example before load, nothing is stored.
        if(StringUtil.isEmpty(stateBean.getMatchID())){
            return;
        }
        CommonDBUtil.Ticket.saveState(stateBean);
    }
}

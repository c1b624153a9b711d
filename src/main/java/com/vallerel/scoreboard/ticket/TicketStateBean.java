/*
 * Holds one user's ticket check counters for a match, keyed by match ID and sport type. The
 * counters are package-private so TicketStateWrapper can change them directly. Copies come from
 * clone or the copy constructor. getTickets queries the ticket store with the current matchID and
 * sportType, so both must be set first.
 */
package com.vallerel.scoreboard.ticket;

import co.vallerel.common.bean.LyBaseBean;

import com.alibaba.fastjson.JSON;
import com.vallerel.utils.CommonDBUtil;

import java.util.List;

public class TicketStateBean extends LyBaseBean<TicketStateBean> implements Cloneable{

   private String matchID;
   private int sportType;
   private String userId;
   /**
    * No setter is needed inside the package, since the wrapper increments and decrements these
    * fields directly.
    */
   int checkCount;
   int usedCount;
   int failedCount;
   int unSyncCount;

   /**
    * Nothing is cached, so each call runs a fresh store query.
    */
   public List<TicketsModel> getTickets(){
       return CommonDBUtil.Ticket.find(matchID, sportType);
   }


    public TicketStateBean() {
    }

    /**
     * A null argument leaves the defaults: null IDs and all counts zero.
     */
    public TicketStateBean(TicketStateBean bean){
       if(bean != null){
           this.matchID = bean.matchID;
           this.sportType = bean.sportType;
           this.checkCount = bean.checkCount;
           this.usedCount = bean.usedCount;
           this.failedCount = bean.failedCount;
           this.unSyncCount = bean.unSyncCount;
           this.userId = bean.userId;
       }
    }

    /**
     * super.clone copies every field, and since these are primitives or immutable Strings,
     * changing one copy never affects the other.
     */
    @Override
    public TicketStateBean clone() {
        try {
            return (TicketStateBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // The fallback copies only the fields declared in this class.
        return new TicketStateBean(this);
    }

    @Override
    public String toString() {
        // fastjson serializes through public getters, so this output includes totalCheckCount and
        // also triggers the getTickets store query.
        return JSON.toJSONString(this);
    }

    public int getCheckCount() {
        return checkCount;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public String getMatchID() {
        return matchID;
    }

    public int getSportType() {
        return sportType;
    }

    /**
     * Sums all four buckets, for example 3 checked, 5 used, 1 failed and 2 unsynced give 11.
     */
    public int getTotalCheckCount() {
        return checkCount + usedCount + failedCount + unSyncCount;
    }

    public int getUnSyncCount() {
        return unSyncCount;
    }

    public int getUsedCount() {
       return usedCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }

    public void setMatchID(String matchID) {
       this.matchID = matchID;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setUnSyncCount(int unSyncCount) {
        this.unSyncCount = unSyncCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

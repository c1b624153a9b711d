/*
 * Result bean holding only a ring match ID, read and written through its getter and setter.
 */
package com.vallerel.scoreboard.ringmatch;

import co.vallerel.common.bean.BaseBean;

public class RingMatchRoundResult extends BaseBean<RingMatchRoundResult> {

    private String matchID;

    public RingMatchRoundResult(){
    }

    public String getMatchID() {
        return matchID;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }
}

/*
 * Wraps one MatchListDataBean so it travels as a single event object. The no-argument constructor
 * leaves matchData null until setMatchData is called.
 */
package com.vallerel.commonevent;

import com.vallerel.commonbean.MatchListDataBean;

//首页跳比分参赛
public class JumpParticipatingEvent {
    private MatchListDataBean matchData;

    public JumpParticipatingEvent() {

    }

    public JumpParticipatingEvent(MatchListDataBean matchData) {
        this.matchData = matchData;
    }

    public MatchListDataBean getMatchData() {
        return matchData;
    }

    public void setMatchData(MatchListDataBean matchData) {
        this.matchData = matchData;
    }
}

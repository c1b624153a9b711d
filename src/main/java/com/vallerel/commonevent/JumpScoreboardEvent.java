/*
 * Carries one MatchListDataBean as a single event object. With the no-argument constructor,
 * getMatchData returns null until setMatchData supplies a value.
 */
package com.vallerel.commonevent;

import com.vallerel.commonbean.MatchListDataBean;

//首页跳比分分享
public class JumpScoreboardEvent {
    private MatchListDataBean matchData;

    public JumpScoreboardEvent() {

    }

    public JumpScoreboardEvent(MatchListDataBean matchData) {
        this.matchData = matchData;
    }

    public MatchListDataBean getMatchData() {
        return matchData;
    }

    public void setMatchData(MatchListDataBean matchData) {
        this.matchData = matchData;
    }
}

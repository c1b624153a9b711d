/*
 * Response for a ring match: its id and its rounds, each a MatchListDataBean, on top of the common
 * fields from BaseResponseBean.
 */
package com.vallerel.scoreboard.ringmatch;

import co.vallerel.common.bean.BaseResponseBean;

import com.vallerel.commonbean.MatchListDataBean;

import java.util.List;

/**
 * The rounds of a ring (challenge) match, oldest first.
 */
public class RingMatchListResult extends BaseResponseBean {
    private String challengeMatchID;
    /**
     * The adapter numbers the rounds by their index in this list.
     */
    private List<MatchListDataBean> matchInfos;

    public String getChallengeMatchID() {
        return challengeMatchID;
    }

    public void setChallengeMatchID(String challengeMatchID) {
        this.challengeMatchID = challengeMatchID;
    }

    public List<MatchListDataBean> getMatchInfos() {
        return matchInfos;
    }

    public void setMatchInfos(List<MatchListDataBean> matchInfos) {
        this.matchInfos = matchInfos;
    }
}

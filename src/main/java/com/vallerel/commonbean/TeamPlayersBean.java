/*
 * Groups the people lists for a match: coaching staff and two player lists, plus a stored count,
 * each held through plain getters and setters with no checks.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

import java.util.List;

/**
 * 球员数据
 */
public class TeamPlayersBean extends LyBaseBean {

    private List<MatchStaffBean> matchStaffList;      // 上场比赛的教练
    private List<PlayerPatingBean> noPating;          // 大名单
    private List<PlayerPatingBean> pating;            // 上场
    /**
     * Set independently of pating and never computed from it, so this count can differ from
     * pating.size().
     */
    private int patingCount;                          //上场总数 (包含替补)

    public List<MatchStaffBean> getMatchStaffList() {
        return matchStaffList;
    }

    public void setMatchStaffList(List<MatchStaffBean> matchStaffList) {
        this.matchStaffList = matchStaffList;
    }

    public List<PlayerPatingBean> getNoPating() {
        return noPating;
    }

    public void setNoPating(List<PlayerPatingBean> noPating) {
        this.noPating = noPating;
    }

    public List<PlayerPatingBean> getPating() {
        return pating;
    }

    public void setPating(List<PlayerPatingBean> pating) {
        this.pating = pating;
    }

    public int getPatingCount() {
        return patingCount;
    }

    public void setPatingCount(int patingCount) {
        this.patingCount = patingCount;
    }
}

/*
 * Holds the member list of a team as TeamPlayerBean entries.
 */
package com.vallerel.commonbean;

import java.io.Serializable;
import java.util.List;

/**
 * 球队成员列表，球员在 groupData 中
 */
public class MemberListBean implements Serializable {

    /**
     * Null when the server omits it; this class does not substitute an empty list.
     */
    private List<TeamPlayerBean> groupData;

    public List<TeamPlayerBean> getGroupData() {
        return groupData;
    }

    public void setGroupData(List<TeamPlayerBean> groupData) {
        this.groupData = groupData;
    }
}

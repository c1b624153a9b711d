/*
 * Holds one team staff member's data: an id, a name, a staff type code with its description, a
 * team id and team type, and a foul count. All of it is read and written through plain accessors.
 * As a BasketballPlayerListData item it can be listed with other data of that interface, and it
 * reports the fixed kind 1 through getType.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.LyBaseBean;

/**
 * 文件名：com.vallerel.commonbean</p>
 * 功能：球队职员/成员<p/>
 */

public class MatchStaffBean extends LyBaseBean<MatchStaffBean>
        implements BasketballPlayerListData{

    /**
     * Set directly with no lower bound, unlike the clamped counters of PlayerBasketDataBean.
     */
    private int foul;
    private String staffID;
    private String staffName;
    private int staffType;
    private String staffTypeDesc;
    private int teamType;
    private String teamId;

    /**
     * Constant, whatever staffType holds.
     */
    @Override
    public int getType() {
        return 1;
    }

    public int getFoul() {
        return foul;
    }

    public void setFoul(int foul) {
        this.foul = foul;
    }

    public String getStaffID() {
        return staffID;
    }

    public void setStaffID(String staffID) {
        this.staffID = staffID;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public int getStaffType() {
        return staffType;
    }

    public void setStaffType(int staffType) {
        this.staffType = staffType;
    }

    public String getStaffTypeDesc() {
        return staffTypeDesc;
    }

    public void setStaffTypeDesc(String staffTypeDesc) {
        this.staffTypeDesc = staffTypeDesc;
    }

    public int getTeamType() {
        return teamType;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}

/*
 * Request body for creating a streaming task, a plain bean built on BaseParam.
 * OtherPlatformLive.createTask fills the live room, match, program, push type, push URL and push
 * stream id, and sets the sport type only when a match id is present. aiLivePlanOrderId, dyCode
 * and equipmentID are never set there, so in that path they stay null. Each field has a plain
 * getter and setter with no checks.
 */
package com.obrevex.net.requeset;

import co.vallerel.common.bean.BaseParam;

public class CreateTaskParam extends BaseParam {

    private String aiLivePlanOrderId;

    private String dyCode;

    private String equipmentID;

    private String liveRoomId;

    private String matchID;

    private String programID;

    private String pushStreamID;

    /**
     * A primitive, so it is 0 unless set.
     */
    private int pushStreamType;

    private String pushStreamUrl;

    /**
     * Boxed so it can stay null. createTask leaves it unset when matchID is empty, which keeps the
     * sport type out of the request.
     */
    private Integer sportType;

    public String getAiLivePlanOrderId() {
        return aiLivePlanOrderId;
    }

    public String getDyCode() {
        return dyCode;
    }

    public String getEquipmentID() {
        return equipmentID;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public String getMatchID() {
        return matchID;
    }

    public String getProgramID() {
        return programID;
    }

    public String getPushStreamID() {
        return pushStreamID;
    }

    public int getPushStreamType() {
        return pushStreamType;
    }

    public String getPushStreamUrl() {
        return pushStreamUrl;
    }

    public Integer getSportType() {
        return sportType;
    }

    public void setAiLivePlanOrderId(String aiLivePlanOrderId) {
        this.aiLivePlanOrderId = aiLivePlanOrderId;
    }

    public void setDyCode(String dyCode) {
        this.dyCode = dyCode;
    }

    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public void setPushStreamID(String pushStreamID) {
        this.pushStreamID = pushStreamID;
    }

    public void setPushStreamType(int pushStreamType) {
        this.pushStreamType = pushStreamType;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        this.pushStreamUrl = pushStreamUrl;
    }

    public void setSportType(Integer sportType) {
        this.sportType = sportType;
    }
}

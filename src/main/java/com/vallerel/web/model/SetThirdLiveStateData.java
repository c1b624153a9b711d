/*
 * Data holder extending BaseParam that carries a platform code, nickname, avatar, error text,
 * dyCode, push URL, room ID and an open-or-close integer, read and written as JSON by fastjson.
 */
package com.vallerel.web.model;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;

public class SetThirdLiveStateData extends BaseParam {
    /**
     * fastjson maps avatar to "avantar", pushUrl to "pushurl", roomID to "roomid" and openOrClose
     * to "openorclose". Unannotated fields use their own names.
     */
    @JSONField(name = "dyCode")
    private String dyCode;
    private String error;
    private String nickname;
    @JSONField(name = "avantar")
    private String avatar;
    private int platform;
    @JSONField(name = "pushurl")
    private String pushUrl;
    @JSONField(name = "roomid")
    private String roomID;
    @JSONField(name = "openorclose")
    private int openOrClose;

    public String getAvatar() {
        return avatar;
    }

    public String getDyCode() {
        return dyCode;
    }

    public String getError() {
        return error;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOpenOrClose() {
        return openOrClose;
    }

    public int getPlatform() {
        return platform;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDyCode(String dyCode) {
        this.dyCode = dyCode;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenOrClose(int openOrClose) {
        this.openOrClose = openOrClose;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }
}

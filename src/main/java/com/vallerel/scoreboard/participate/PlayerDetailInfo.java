/*
 * Holds one player's id, name, position, photo and shirt number as plain string fields with
 * getters and setters, on top of the common response fields inherited from BaseResponseBean.
 */
package com.vallerel.scoreboard.participate;

import co.vallerel.common.bean.BaseResponseBean;

/**
 * A player's stored details, as the server answers a player lookup by id.
 */
public class PlayerDetailInfo extends BaseResponseBean {
    private String playerID;
    private String playerName;
    private String position;
    private String photo;
    /**
     * The shirt number is stored as a string, exactly as it is received.
     */
    private String shirtNo;

    public String getPlayerID() {
        return playerID;
    }

    public void setPlayerID(String playerID) {
        this.playerID = playerID;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getShirtNo() {
        return shirtNo;
    }

    public void setShirtNo(String shirtNo) {
        this.shirtNo = shirtNo;
    }
}

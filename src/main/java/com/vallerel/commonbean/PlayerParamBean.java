/*
 * Serializable bean for one row of batch player input. Every field is kept as entered text, with
 * no checks.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 批量添加球员时一行输入的内容
 */
public class PlayerParamBean implements Serializable {

    private String playerName;
    /**
     * A string, so input such as "07" keeps its leading zero.
     */
    private String playerNum;
    /**
     * Stored as typed; this class does not check the format.
     */
    private String phone;
    /**
     * Free text; nothing here limits it to a set of values.
     */
    private String position;

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerNum() {
        return playerNum;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerNum(String playerNum) {
        this.playerNum = playerNum;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}

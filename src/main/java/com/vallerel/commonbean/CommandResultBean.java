/*
 * Holds the id returned for one uploaded scoring command.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 上传计分指令后服务器返回的指令ID
 */
public class CommandResultBean implements Serializable {

    private String commandID;

    public String getCommandID() {
        return commandID;
    }

    public void setCommandID(String commandID) {
        this.commandID = commandID;
    }
}

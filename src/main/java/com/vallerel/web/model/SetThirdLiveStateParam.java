/*
 * Serializable pair of an integer platform code and an open-or-close code; fastjson uses the key
 * "openorclose" for the latter.
 */
package com.vallerel.web.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SetThirdLiveStateParam implements Serializable {

    private int platform;
    @JSONField(name = "openorclose")
    private int openOrClose;

    public int getOpenOrClose() {
        return openOrClose;
    }

    public int getPlatform() {
        return platform;
    }

    public void setOpenOrClose(int openOrClose) {
        this.openOrClose = openOrClose;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}

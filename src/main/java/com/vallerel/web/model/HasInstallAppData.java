/*
 * Plain holder extending BaseParam for a user's avantar, nickname and name, an install flag and an
 * integer platform code. Each field is read and written through a getter/setter pair; install and
 * platform stay false and 0 until set.
 */
package com.vallerel.web.model;

import co.vallerel.common.bean.BaseParam;

public class HasInstallAppData extends BaseParam {
    private String avantar;
    private String nickname;
    private String name;
    private boolean install;
    private int platform;

    public String getAvantar() {
        return avantar;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPlatform() {
        return platform;
    }

    public boolean isInstall() {
        return install;
    }

    public void setAvantar(String avantar) {
        this.avantar = avantar;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}

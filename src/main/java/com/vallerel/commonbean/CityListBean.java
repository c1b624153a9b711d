/*
 * Bean for the name of one city entry.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 按字母分组的城市列表中的一个城市
 */
public class CityListBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

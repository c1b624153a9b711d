/*
 * Bean for one referee, holding a numeric id and a name.
 */
package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 比赛裁判
 */
public class StaffUmpireBean implements Serializable {

    /**
     * Capitalized names map to Id and Name keys. The setters assign them without this because the
     * parameter names differ in case.
     */
    private long Id;
    private String Name;

    public long getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public void setId(long id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }
}

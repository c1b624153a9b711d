package com.vallerel.scoreboard.ringmatch;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A team offered for a ring (challenge) match round. A team typed in by the user has no id until
 * it is created on the server; checkCode is a local number that tells such teams apart meanwhile.
 * groupType: 1 my teams, 2 competition teams, 3 ring match teams, 4 search results.
 */
public class RingTeamBean {
    /**
     * One counter shared by all beans. It is atomic, so beans built on different threads still get
     * distinct codes.
     */
    private static final AtomicLong CHECK_CODE = new AtomicLong();

    /**
     * Fixed at construction and starts at 1. It is unique only within this process run.
     */
    private final long checkCode = CHECK_CODE.incrementAndGet();
    private String id;
    private String name;
    private String logo;
    private int groupType;
    private int sportType;
    private int clothColor;

    public long getCheckCode() {
        return checkCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getClothColor() {
        return clothColor;
    }

    public void setClothColor(int clothColor) {
        this.clothColor = clothColor;
    }
}

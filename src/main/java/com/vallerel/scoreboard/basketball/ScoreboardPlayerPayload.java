/*
 * Carries the names of player or staff fields that changed, using the keys declared below, so a
 * receiver can update just those parts. Names are kept in order in a list that may hold
 * duplicates: add appends, setUpdated replaces the contents, and getUpdateList hands out the live
 * list.
 */
package com.vallerel.scoreboard.basketball;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScoreboardPlayerPayload {

    public final static String SHIRT_NO = "shirtNo";
    public final static String NAME = "playerName";
    public final static String MARKED = "marked";
    public final static String LOGO = "logo";
    public final static String SWITCH = "switch";
    public final static String SHIRT_COLOR = "shirtColor";
    public final static String TEAM_TYPE = "teamType";
    public final static String IS_PLAYING = "isPlaying";
    public final static String FOULS = "fouls";
    public final static String PLAYING_TINE = "playingTime";
    public final static String STAFF_DESC = "staff_desc";
    public final static String STAFF_FOUL = "staff_foul";
    public final static String STAFF_NAME = "staff_name";
    public final static String STAFF_TYPE = "staff_type";

    /**
     * Not null after construction unless setUpdateList passes null, after which add and setUpdated
     * throw.
     */
    private List<String> updateList;

    public ScoreboardPlayerPayload() {
        updateList = new ArrayList<>();
    }

    public ScoreboardPlayerPayload(String name) {
        this();
        add(name);
    }

    public void add(String name) {
        updateList.add(name);
    }

    /**
     * Clears and then copies, so the list object stays the same and anyone holding getUpdateList
     * sees the new names; passing no names leaves it empty.
     */
    public void setUpdated(String... names) {
        updateList.clear();
        updateList.addAll(Arrays.asList(names));
    }

    public List<String> getUpdateList() {
        return updateList;
    }

    /**
     * Keeps the given reference instead of copying, so later add calls change the caller's list.
     */
    public void setUpdateList(List<String> updateList) {
        this.updateList = updateList;
    }
}

package com.vallerel.scoreboard.basketball;

import java.util.ArrayList;
import java.util.List;

/**
 * Change payload of a control button: the names of the ButtonInfo fields that differ between the
 * old and the new button ("name", "shirtNo", "foulCount", ...).
 */
public class ButtonInfoPayload {
    private final List<String> changed;

    public ButtonInfoPayload(List<String> changed) {
        // A null list becomes empty, so isChanged never throws. A given list is kept as is, so
        // later changes to it show here.
        this.changed = changed == null ? new ArrayList<>() : changed;
    }

    public List<String> getChanged() {
        return changed;
    }

    public boolean isChanged(String field) {
        return changed.contains(field);
    }

    @Override
    public String toString() {
        return "ButtonInfoPayload{changed=" + changed + '}';
    }
}

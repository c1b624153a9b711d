package com.vallerel.competition;

/**
 * Posted when a competition's season state was changed, so lists showing that competition can
 * update the item.
 */
public class CompStateEvent {
    private final String compId;
    private final int state;

    /**
     * Fixed at creation; compId identifies the item to update and state is its new value.
     */
    public CompStateEvent(String compId, int state) {
        this.compId = compId;
        this.state = state;
    }

    public String getCompId() {
        return compId;
    }

    public int getState() {
        return state;
    }
}

/*
 * Abstract base for control-button creators: it holds the mode and rules values that subclasses
 * read, lets callers replace either after construction, and fixes the column-count constants.
 */
package com.vallerel.scoreboard.basketball;

public abstract class AbsControlButtonCreator implements ControlButtonCreator {
    protected int rules;
    protected int mode;
    public static final int MAX_COLUMN = 4;
    public static final int LAND_MAX_COLUMN = 6;
    public static final int PORTRAIT_MAX_COLUMN = 4;

    public AbsControlButtonCreator(int mode, int rules) {
        this.mode = mode;
        this.rules = rules;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRules(int rules) {
        this.rules = rules;
    }
}

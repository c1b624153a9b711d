package com.vallerel.scoreboard.nicetime;

/**
 * Maps a scoreboard command of one sport to the highlight event type (NiceEventType) asked for
 * with a great moment.
 */
public interface NiceEventConverter {

    /**
     * @return the NiceEventType code, or NiceEventType.UNKNOWN when the command has none
     */
    int toNiceEvent(int commandType);
}

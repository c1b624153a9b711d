/*
 * Read-only view of one match event as shown in an event list.
 */
package com.vallerel.scoreboard.event;

public interface MatchEventModel {
    String getEventName();

    int getEventType();

    int getSportType();

    String getTeamNTimeInfo();

    int getEventMatchState();
}
